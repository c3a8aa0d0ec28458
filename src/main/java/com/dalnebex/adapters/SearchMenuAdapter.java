/*
 * RecyclerView adapter that renders search hits from a JSONArray of item objects into the second
 * dish layout of menu_layout_1. Each bind reads the item's fields with opt lookups, so missing
 * keys give empty text or zero rather than exceptions. It marks the first case-insensitive match
 * of the keyword in the name, then picks the price, icon, photo and either the plus/minus or the
 * customise controls. The three click handlers capture the bound position and pass it back through
 * SearchedMenuListner with the change; the adapter never writes to the array.
 */
package com.dalnebex.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnebex.R;
import com.dalnebex.utils.ConstantMethods;
import com.dalnebex.utils.Constants;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search results of the old menu UI. Each entry of the JSONArray is an old-shape item (see
 * pojo.RestaurantMenuList.Items) as SearchMenu builds it. Taps are only reported back with the row
 * position; SearchMenu changes the count and the cart.
 */
public class SearchMenuAdapter extends RecyclerView.Adapter<SearchMenuAdapter.MyViewHolder> {

    private Context mCtx;
    /**
     * Held by reference, so count changes the caller makes in these objects show up once it
     * notifies the adapter.
     */
    private JSONArray items;
    /**
     * Text to mark in each name; a null or empty keyword turns the highlight off.
     */
    private String keyword;
    private SearchedMenuListner listner;

    public SearchMenuAdapter(Context mCtx, JSONArray items, String keyword, SearchedMenuListner listner) {
        this.mCtx = mCtx;
        this.items = items;
        this.keyword = keyword;
        this.listner = listner;
    }

    /**
     * count is +1 or -1 for the plus and minus buttons; containCustom is true when the item has
     * add-ons and its customisation dialog should open instead.
     */
    public interface SearchedMenuListner {
        void sendPosition(int position, int count, boolean containCustom);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_layout_1, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Only the second dish layout is used here.
        holder.layout_oofer_page.setVisibility(View.GONE);
        holder.layoutSample_1.setVisibility(View.GONE);
        holder.imgMenuItemImage_1.setVisibility(View.GONE);
        holder.layoutSample_2.setVisibility(View.VISIBLE);

        JSONObject item;
        try {
            // If the entry at this position is not a JSON object, the row gets only the visibility
            // changes above and nothing else is bound.
            item = items.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Name, with the searched text marked (span end is exclusive).
        String name = item.optString("item_name");
        // The plain name is set first, so a row with no keyword or no match shows unmarked text
        // even when its recycled holder had a span.
        holder.txtItemName_2.setText(name);
        if (!TextUtils.isEmpty(keyword)) {
            // Both sides are lower-cased, so the match ignores case and only the first occurrence
            // is marked; for the name "Paneer Tikka" and keyword "tik", from is 7 and the span
            // covers 7 to 10, the letters "Tik".
            int from = name.toLowerCase().indexOf(keyword.toLowerCase());
            if (from >= 0) {
                Spannable spannable = Spannable.Factory.getInstance().newSpannable(name);
                spannable.setSpan(new ForegroundColorSpan(mCtx.getResources().getColor(R.color.mainColor)),
                        from, from + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.txtItemName_2.setText(spannable, TextView.BufferType.SPANNABLE);
            }
        }

        // Price: a discount other than "" or "0" shows single_details.price, with the full price
        // struck through.
        JSONArray prices = item.optJSONArray("prices");
        // A missing or empty "prices" array leaves firstPrice null and the full price an empty
        // string, so the row shows the rupee symbol alone.
        JSONObject firstPrice = prices == null ? null : prices.optJSONObject(0);
        String fullPrice = firstPrice == null ? "" : firstPrice.optString("price");
        String discount = item.optString("discount");
        JSONObject singleDetails = item.optJSONObject("single_details");
        // Without a single_details object the discount is ignored and the full price is shown.
        if (!TextUtils.isEmpty(discount) && !discount.equals("0") && singleDetails != null) {
            holder.txtItemPrice_2.setText(Constants.rupeeSymbol + singleDetails.optString("price"));
            holder.txtCancledItemPrice_2.setText(Constants.rupeeSymbol + fullPrice);
            // The strike-through flag is OR-ed into the view's existing paint flags, so its other
            // flags are kept.
            holder.txtCancledItemPrice_2.setPaintFlags(holder.txtCancledItemPrice_2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.txtItemPrice_2.setText(Constants.rupeeSymbol + fullPrice);
            holder.txtCancledItemPrice_2.setText("");
        }

        holder.txtItemDesc_2.setText(item.optString("item_description"));

        // optInt returns 0 when "count" is missing or not a number, so such items show 0.
        int count = item.optInt("count");
        holder.txtItemCount_2.setText(String.valueOf(count));
        // circle_2 marks the minus button of an item already in the cart; at 0 the plain circle is
        // used.
        holder.imgDecrease_2.setBackgroundResource(count > 0 ? R.drawable.circle_2 : R.drawable.circle);

        String dishIcon = ConstantMethods.getDishIcon(item.optString("dish"));
        // Only the codes "1", "2" and "3" from getDishIcon get an icon; any other value clears the
        // image so a recycled row shows none.
        if (dishIcon.equals("1")) {
            holder.imgVegNonvegIcon_2.setImageResource(R.drawable.icon_veg);
        } else if (dishIcon.equals("2")) {
            holder.imgVegNonvegIcon_2.setImageResource(R.drawable.icon_nonveg);
        } else if (dishIcon.equals("3")) {
            holder.imgVegNonvegIcon_2.setImageResource(R.drawable.icon_egg);
        } else {
            holder.imgVegNonvegIcon_2.setImageDrawable(null);
        }

        String photo = item.optString("photo");
        if (!TextUtils.isEmpty(photo)) {
            holder.imgMenuItemImage_2.setVisibility(View.VISIBLE);
            // Picasso sizes the image to the view with fit() and shows img_default_food both while
            // loading and when loading fails.
            Picasso.with(mCtx).load(photo).fit()
                    .placeholder(R.drawable.img_default_food)
                    .error(R.drawable.img_default_food)
                    .into(holder.imgMenuItemImage_2);
        } else {
            holder.imgMenuItemImage_2.setVisibility(View.GONE);
        }

        // Items with add-ons show the customise card in place of plus/minus.
        final boolean hasAddOns = item.optString("addon_item_exists").equals("true");
        holder.layoutCustom_2.setVisibility(hasAddOns ? View.VISIBLE : View.GONE);
        holder.layoutNotCustom_2.setVisibility(hasAddOns ? View.GONE : View.VISIBLE);

        holder.imgIncrease_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured bind position identifies the item; the listener applies the +1 to
                // the caller's data.
                listner.sendPosition(position, 1, false);
            }
        });
        holder.imgDecrease_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.sendPosition(position, -1, false);
            }
        });
        holder.layoutCustom_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customise card always reports +1 with containCustom true, leaving the dialog
                // and any count change to the listener.
                listner.sendPosition(position, 1, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array gives zero rows.
        return items == null ? 0 : items.length();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout_oofer_page, layoutSample_1, layoutSample_2;
        private CardView layoutCustom_2, layoutNotCustom_2;
        private ImageView imgMenuItemImage_1, imgMenuItemImage_2, imgVegNonvegIcon_2, imgIncrease_2, imgDecrease_2;
        private TextView txtItemName_2, txtItemDesc_2, txtItemPrice_2, txtCancledItemPrice_2, txtItemCount_2;

        public MyViewHolder(View itemView) {
            super(itemView);
            layout_oofer_page = itemView.findViewById(R.id.layout_oofer_page);
            layoutSample_1 = itemView.findViewById(R.id.layoutSample_1);
            layoutSample_2 = itemView.findViewById(R.id.layoutSample_2);
            layoutCustom_2 = itemView.findViewById(R.id.layoutCustom_2);
            layoutNotCustom_2 = itemView.findViewById(R.id.layoutNotCustom_2);
            imgMenuItemImage_1 = itemView.findViewById(R.id.imgMenuItemImage_1);
            imgMenuItemImage_2 = itemView.findViewById(R.id.imgMenuItemImage_2);
            imgVegNonvegIcon_2 = itemView.findViewById(R.id.imgVegNonvegIcon_2);
            imgIncrease_2 = itemView.findViewById(R.id.imgIncrease_2);
            imgDecrease_2 = itemView.findViewById(R.id.imgDecrease_2);
            txtItemName_2 = itemView.findViewById(R.id.txtItemName_2);
            txtItemDesc_2 = itemView.findViewById(R.id.txtItemDesc_2);
            txtItemPrice_2 = itemView.findViewById(R.id.txtItemPrice_2);
            txtCancledItemPrice_2 = itemView.findViewById(R.id.txtCancledItemPrice_2);
            txtItemCount_2 = itemView.findViewById(R.id.txtItemCount_2);
        }
    }
}
