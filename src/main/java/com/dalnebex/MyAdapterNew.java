/*
 * Backs an expandable list in which each TitleGroup is a header showing its name and any min/max
 * selection limits, and each Child row shows its name, checked state and price. Groups are read
 * straight from the caller's list, so later changes to it show up after notifyAdapter. A tap on a
 * child title goes to the CustomItemClick callback with the group and child positions and the
 * current checked state, and then the adapter redraws. The adapter never changes a Child's checked
 * flag itself, so the redraw shows whatever the callback left in the data.
 */
package com.dalnebex;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnebex.expandablelist.Child;
import com.dalnebex.expandablelist.TitleGroup;
import com.dalnebex.utils.Constants;
import com.dalnebex.utils.PreferenceStorage;

import java.util.ArrayList;
import java.util.List;

public class MyAdapterNew extends BaseExpandableListAdapter {

    private Context mCtx;
    private PreferenceStorage preferenceStorage;
    private List<TitleGroup> allGroupItems;
    private CustomItemClick customItemClick;


    public MyAdapterNew(Context ctx, List<TitleGroup> groupItems, CustomItemClick customItemClick) {
        allGroupItems = groupItems;
        mCtx = ctx;
        preferenceStorage = new PreferenceStorage(mCtx);
        this.customItemClick = customItemClick;
    }

    /**
     * Lets callers redraw the list after they change the shared group list or its children.
     */
    public void notifyAdapter() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return allGroupItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An exception from the lookup, such as an out-of-range group, leaves this empty list in
        // place, so the group reports zero children.
        ArrayList<Child> singleChildList = new ArrayList<>();
        try {
            singleChildList = allGroupItems.get(groupPosition).getCustomGrpChildItems();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Math.max(singleChildList.size(), 0);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return allGroupItems.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // If the group lookup fails, the empty fallback list makes get(childPosition) throw
        // IndexOutOfBoundsException.
        ArrayList<Child> childList = new ArrayList<>();
        try {
            childList = allGroupItems.get(groupPosition).getCustomGrpChildItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return childList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions from getGroupId and getChildId. So the list treats whatever item
     * sits at a given position as the same item across refreshes.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TitleGroup parentList = (TitleGroup) getGroup(groupPosition);
        // Recycled views keep their old text and visibility. That is why every label below is set,
        // or cleared, on each call.
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.layout_list_parent, null);
        }
        TextView parent_title = convertView.findViewById(R.id.txt_parent_title);
        TextView txtSelectionMin = convertView.findViewById(R.id.txtSelectionMin);
        TextView txtSelectionMax = convertView.findViewById(R.id.txtSelectionMax);
        ImageView imgCustomItemChecked = convertView.findViewById(R.id.imgCustomItemChecked);

        parent_title.setText(parentList.getName());

        // TextUtils.isEmpty also accepts null, so the equals call never sees null. A value of "2"
        // shows "Min : 2", while empty or "0" hides the label.
        if (TextUtils.isEmpty(parentList.getCustomGrpMinSelection()) || parentList.getCustomGrpMinSelection().equals("0")) {
            txtSelectionMin.setText("");
            txtSelectionMin.setVisibility(View.GONE);
        } else {
            txtSelectionMin.setVisibility(View.VISIBLE);
            txtSelectionMin.setText("Min : " + parentList.getCustomGrpMinSelection());
        }

        // Same rule as the minimum. For example "5" shows "Max : 5", while empty or "0" hides the
        // label.
        if (TextUtils.isEmpty(parentList.getCustomGrpMaxSelection()) || parentList.getCustomGrpMaxSelection().equals("0")) {
            txtSelectionMax.setText("");
            txtSelectionMax.setVisibility(View.GONE);
        } else {
            txtSelectionMax.setVisibility(View.VISIBLE);
            txtSelectionMax.setText("Max : " + parentList.getCustomGrpMaxSelection());
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        TitleGroup parentList = (TitleGroup) getGroup(groupPosition);
        final Child childList = (Child) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.layout_list_child, null);
        }


        final CheckedTextView txt_child_title = convertView.findViewById(R.id.txt_child_title);
        final TextView txtCustomItemPrice = convertView.findViewById(R.id.txtCustomItemPrice);

        txt_child_title.setText(childList.getChildItemName());
        // Both branches are needed so a recycled row does not keep the checked state of its
        // previous Child.
        if (childList.isChildItemCheckedStatus()) {
            txt_child_title.setChecked(true);
        } else {
            txt_child_title.setChecked(false);
        }
        // The symbol constant is joined directly to the price value with no space between them.
        txtCustomItemPrice.setText(Constants.rupeeSymbol + childList.getChildItemPrice());

        // A new listener is attached on each bind, so the positions it captures always match the
        // row now shown.
        txt_child_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sends the checked state bound from the Child, which is the state before this
                // tap, since nothing here toggles the view.
                customItemClick.itemClicked(groupPosition, childPosition, txt_child_title.isChecked());
                // Redraws the rows so they re-read the checked flags the callback may have
                // updated.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Receives taps on child rows. groupId and itemId are the group and child positions, not data
     * ids.
     */
    public interface CustomItemClick {
        void itemClicked(int groupId, int itemId, boolean isChecked);
    }
}
