/*
 * BaseExpandableListAdapter over a list of TitleGroup. Each group shows its name and its min/max
 * limits as a header, and its Child entries as checkable rows. A tap computes the flipped checked
 * state and passes it to CustomItemClick without changing the model. For add-on groups, it first
 * refuses a check that would go past the group's maximum. After the listener returns,
 * notifyDataSetChanged redraws every row from the Child and TitleGroup state that the listener has
 * updated.
 */
package com.dalnebex.expandablelist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.dalnebex.R;
import com.dalnebex.utils.ConstantMethods;
import com.dalnebex.utils.Constants;

import java.util.List;

/**
 * Expandable list of the old customisation dialog (CustomItemViewOrAdd). A tap on a size row reports
 * customSizeClicked, a tap on an add-on row customItemClicked with the change to the group's
 * selected count; the listener keeps the checked state in each Child.
 */
public class MyAdapter extends BaseExpandableListAdapter {

    private Context mCtx;
    private List<TitleGroup> allGroupItems;
    private CustomItemClick customItemClick;

    public MyAdapter(Context ctx, List<TitleGroup> groupItems, CustomItemClick customItemClick) {
        mCtx = ctx;
        allGroupItems = groupItems;
        this.customItemClick = customItemClick;
    }

    @Override
    public int getGroupCount() {
        // The group list and each group's child list must be non-null; neither count checks for
        // null.
        return allGroupItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return allGroupItems.get(groupPosition).getCustomGrpChildItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return allGroupItems.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return allGroupItems.get(groupPosition).getCustomGrpChildItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are simply their positions.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TitleGroup group = allGroupItems.get(groupPosition);
        if (convertView == null) {
            // Inflating with a null parent means the layout root's own layout params are not
            // applied.
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.layout_list_parent, null);
        }
        ((TextView) convertView.findViewById(R.id.txt_parent_title)).setText(group.getName());
        setLimit((TextView) convertView.findViewById(R.id.txtSelectionMin), "Min : ", group.getCustomGrpMinSelection());
        setLimit((TextView) convertView.findViewById(R.id.txtSelectionMax), "Max : ", group.getCustomGrpMaxSelection());
        return convertView;
    }

    // An empty or "0" limit is not shown.
    private void setLimit(TextView textView, String label, String limit) {
        // For a limit of "2" the label reads "Max : 2" and is visible; for "0", empty or null it
        // is blank and gone.
        boolean show = !TextUtils.isEmpty(limit) && !limit.equals("0");
        textView.setText(show ? label + limit : "");
        textView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final TitleGroup group = allGroupItems.get(groupPosition);
        final Child child = group.getCustomGrpChildItems().get(childPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.layout_list_child, null);
        }
        CheckedTextView txtChildTitle = convertView.findViewById(R.id.txt_child_title);
        txtChildTitle.setText(child.getChildItemName());
        // The check mark always comes from the Child, so a recycled row shows the state of the
        // entry it is now bound to.
        txtChildTitle.setChecked(child.isChildItemCheckedStatus());
        ((TextView) convertView.findViewById(R.id.txtCustomItemPrice)).setText(Constants.rupeeSymbol + child.getChildItemPrice());

        txtChildTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean newState = !child.isChildItemCheckedStatus();
                // Size groups are recognised by a parentID equal to the parentIdForSizes string
                // resource; they skip the maximum check and go to customSizeClicked.
                if (mCtx.getString(R.string.parentIdForSizes).equals(group.getParentID())) {
                    customItemClick.customSizeClicked(groupPosition, childPosition, newState);
                } else {
                    // A group with a maximum takes no more checked add-ons once it is reached.
                    if (newState && !TextUtils.isEmpty(group.getCustomGrpMaxSelection()) && !group.getCustomGrpMaxSelection().equals("0")
                            && group.getCustomGrpSelectedItemCount() >= Integer.parseInt(group.getCustomGrpMaxSelection())) {
                        // For a maximum of "2" with two add-ons already counted, a third check
                        // shows the toast and returns before any callback or redraw; unchecking is
                        // never blocked.
                        ConstantMethods.ShowToastMsg(mCtx, "You can only select " + group.getCustomGrpMaxSelection());
                        return;
                    }
                    // The last argument is the change to the group's selected count, +1 on check
                    // and -1 on uncheck. The listener must apply it, because the maximum test
                    // above reads getCustomGrpSelectedItemCount.
                    customItemClick.customItemClicked(groupPosition, childPosition, newState, newState ? 1 : -1);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface CustomItemClick {
        void customItemClicked(int groupPosition, int childPosition, boolean checkedItemStatus, int mCount_cartChange);

        void customSizeClicked(int groupPosition, int childPosition, boolean checkedItemStatus);
    }
}
