/*
 * Binds menu items found by a search into a RecyclerView row layout, filling only the second
 * sample block of each row. For each row it shows the name, price, dish-type icon, photo, count
 * and description, and colours the searched text inside the name. The plus and minus buttons find
 * the same item in the static Constants.allMenuOriginalData, using the category and child-category
 * positions stored on the item, and pass it to ShowCustomisationNew. Adding only happens when
 * ConstantMethods.isRestaurantOpen allows it, and every count change rebinds all rows.
 */
package com.dalnebex;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnebex.pojo.RestaurantMenuList.Menu_Category;
import com.dalnebex.utils.ConstantMethods;
import com.dalnebex.utils.Constants;
import com.dalnebex.utils.PreferenceStorage;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SearchMenuAdapterNew extends RecyclerView.Adapter<SearchMenuAdapterNew.MyViewHolder> implements View.OnClickListener{
    private Context mCtx;
    /**
     * Search results to display, held by reference; each entry carries its catPos and pagePos into
     * the full menu data.
     */
    private List<Menu_Category.Items_> items;
    /**
     * Text typed by the user, used only to colour the matching part of each item name.
     */
    private String searchecText;
    /**
     * Passed on to every ShowCustomisationNew call so those calls can report changes to the
     * selection.
     */
    private MyInterface.MenuSelectionListner listner;

    private PreferenceStorage preferenceStorage;



    /**
     * Looks up the views of both sample blocks in menu_layout_1, but binding fills only the _2
     * views and hides the others.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder  {
        private LinearLayout layout_oofer_page, layoutSample_1, layoutSample_2;
        private RecyclerView recyclerOffersPageData;

        private TextView txtItemDesc_2, txtItemName_2, txtItemCount_2, txtItemName, txtCancledItemPrice_2, txtItemPrice_2, txtItemCount, txtItemPrice_1, txtItemDesc, txtCancledItemPrice;
        private CardView layoutCustom, layoutNotCustom;
        private ImageView imgDecrease, imgDecrease_2,imgIncrease, imgIncrease_2, imgVegNonvegIcon, imgMenuItemImage,imgMenuItemImage_2;
        private CardView layoutCustom_2,layoutNotCustom_2;

        public MyViewHolder(View view) {
            super(view);


            layout_oofer_page = view.findViewById(R.id.layout_oofer_page);
            layoutSample_1 = view.findViewById(R.id.layoutSample_1);
            layoutSample_2 = view.findViewById(R.id.layoutSample_2);
            recyclerOffersPageData = view.findViewById(R.id.recyclerOffersPageData);



            txtItemDesc_2 = view.findViewById(R.id.txtItemDesc_2);
            txtItemName_2 = view.findViewById(R.id.txtItemName_2);
            txtItemCount_2 = view.findViewById(R.id.txtItemCount_2);
            txtItemName = view.findViewById(R.id.txtItemName_1);
            txtCancledItemPrice_2 = view.findViewById(R.id.txtCancledItemPrice_2);
            txtItemPrice_2 = view.findViewById(R.id.txtItemPrice_2);
            txtItemCount = view.findViewById(R.id.txtItemCount_1);
            txtItemPrice_1 = view.findViewById(R.id.txtItemPrice_1);
            txtItemDesc = view.findViewById(R.id.txtItemDesc_1);
            txtCancledItemPrice = view.findViewById(R.id.txtCancledItemPrice_1);


            layoutCustom = view.findViewById(R.id.layoutCustom_1);
            layoutNotCustom = view.findViewById(R.id.layoutNotCustom_1);


            imgDecrease = view.findViewById(R.id.imgDecrease_1);
            imgDecrease_2 = view.findViewById(R.id.imgDecrease_2);
            imgIncrease = view.findViewById(R.id.imgIncrease_1);
            imgIncrease_2 = view.findViewById(R.id.imgIncrease_2);
            imgVegNonvegIcon = view.findViewById(R.id.imgVegNonvegIcon_1);
            imgMenuItemImage = view.findViewById(R.id.imgMenuItemImage_1);
            imgMenuItemImage_2 = view.findViewById(R.id.imgMenuItemImage_2);


            layoutCustom_2 = view.findViewById(R.id.layoutCustom_2);
            layoutNotCustom_2 = view.findViewById(R.id.layoutNotCustom_2);
        }
    }

    public SearchMenuAdapterNew(Context mCtx, List<Menu_Category.Items_> item, String searchStr, MyInterface.MenuSelectionListner listner) {
        this.mCtx = mCtx;
        this.items = item;
        this.searchecText = searchStr;
        this.listner = listner;
        // Needed by isRestaurantOpen and by ShowCustomisationNew.showItem.
        preferenceStorage = new PreferenceStorage(mCtx);
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_layout_1, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        try {
            // The offers section of the shared row layout is never used for search results.
            holder.layout_oofer_page.setVisibility(View.GONE);

            holder.txtItemName_2.setText(items.get(position).getItem_name());

            holder.imgMenuItemImage.setVisibility(View.GONE);
            holder.layoutSample_1.setVisibility(View.GONE);
            holder.layoutSample_2.setVisibility(View.VISIBLE);


            // With a discount, the first price entry's discounted value is the main price and the
            // full price is struck through; for example, a discount price of 180 and a price of
            // 200 show rupeeSymbol+"180" with rupeeSymbol+"200" crossed out.
            if (items.get(position).getDiscount() > 0) {
                holder.txtItemPrice_2.setText(Constants.rupeeSymbol + items.get(position).getPrices().get(0).getPrice_discount());
                holder.txtCancledItemPrice_2.setText(Constants.rupeeSymbol + items.get(position).getPrices().get(0).getPrice());
                holder.txtCancledItemPrice_2.setPaintFlags(holder.txtCancledItemPrice_2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            } else {
                holder.txtItemPrice_2.setText(Constants.rupeeSymbol + items.get(position).getPrices().get(0).getPrice());
                // The strike flag is never cleared on a recycled row, but the empty text leaves it
                // nothing to draw.
                holder.txtCancledItemPrice_2.setText("");
            }


            // Items with add-ons get the customise card instead of the plain plus/minus card.
            if (items.get(position).isAddon_item_exists()) {
                holder.layoutCustom_2.setVisibility(View.VISIBLE);
                holder.layoutNotCustom_2.setVisibility(View.GONE);
            } else {
                holder.layoutCustom_2.setVisibility(View.GONE);
                holder.layoutNotCustom_2.setVisibility(View.VISIBLE);
            }

            // Codes other than "1", "2" and "3" leave whatever image the recycled view already
            // held.
            String dishImage = ConstantMethods.getDishIcon(items.get(position).getDish());
            if (dishImage.equals("1")) {
                holder.imgMenuItemImage_2.setImageResource(R.drawable.icon_veg);
            } else if (dishImage.equals("2")) {
                holder.imgMenuItemImage_2.setImageResource(R.drawable.icon_nonveg);
            } else if (dishImage.equals("3")) {
                holder.imgMenuItemImage_2.setImageResource(R.drawable.icon_egg);
            }

            // checking item Count
            if (items.get(position).getCount() > 0) {

                // The minus button's background shows whether any of this item is already
                // selected.
                holder.imgDecrease_2.setBackground(mCtx.getResources().getDrawable(R.drawable.circle_2));
            } else {
                holder.imgDecrease_2.setBackground(mCtx.getResources().getDrawable(R.drawable.circle));
            }

            // set item image
            if (!TextUtils.isEmpty(items.get(position).getPhoto())) {

                // fit() scales the downloaded image to the ImageView's measured size.
                Picasso.with(mCtx).load(items.get(position).getPhoto()).fit().into(holder.imgMenuItemImage_2);
                holder.imgMenuItemImage_2.setVisibility(View.VISIBLE);

            } else {
                holder.imgMenuItemImage_2.setVisibility(View.GONE);

            }

            // set description

            String sDescriptionMessage = items.get(position).getItem_description();
            int sLengthForUsMoreText = Constants.SHOW_MORE_LENGTH;

            // Longer descriptions are cut to SHOW_MORE_LENGTH characters with a toggle; null or
            // short text is shown as is.
            if (!TextUtils.isEmpty(sDescriptionMessage) && sDescriptionMessage.length() > sLengthForUsMoreText) {

                addReadMore(sDescriptionMessage, holder.txtItemDesc_2, sLengthForUsMoreText);

            } else {
                holder.txtItemDesc_2.setText(sDescriptionMessage); // this line handle the case if text is too small
            }

            // set items Count

            holder.txtItemCount_2.setText(String.valueOf(items.get(position).getCount()));

            // set values to find items from master data

            final int catPos = items.get(position).getCatPos();    // menu category position
            // The two positions are final so the click listeners below can capture them; they
            // index the menu array and the child_cat list of the master data.
            final int pagePos = items.get(position).getPagePos();   // child cat position

            // add increase decrease button


            holder.imgIncrease_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Adding is ignored entirely while the restaurant is closed.
                    if (ConstantMethods.isRestaurantOpen(mCtx, preferenceStorage)) {
                        int itemCount = items.get(position).getCount();


                        // current increase count
                        itemCount = itemCount + 1;

                        items.get(position).setCount(itemCount);

                        // Rebinding every row refreshes the count text and the minus button
                        // background.
                        notifyDataSetChanged();

                        // The master list is searched for entries matching both the id and the
                        // name; each match is added with its index i in that list and the new
                        // count.
                        List<Menu_Category.Items_> itemlist = Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getChild_cat().get(pagePos).getItems();

                        for (int i = 0; i < itemlist.size(); i++) {
                            if (itemlist.get(i).getItem_id() == items.get(position).getItem_id() && itemlist.get(i).getItem_name() == items.get(position).getItem_name()) {
                                // execute add method
                                ShowCustomisationNew.addNormalItem(itemlist.get(i), catPos, pagePos, i, dishImage, itemCount, listner);

                            }
                        }
                    }

                }


            });

            holder.imgDecrease_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Nothing is removed when the search copy already shows zero.
                    if (items.get(position).getCount() == 0) {

                        return;
                    }

                    List<Menu_Category.Items_> itemlist = Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getChild_cat().get(pagePos).getItems();


                    for (int i = 0; i < itemlist.size(); i++) {
                        if (itemlist.get(i).getItem_id() == items.get(position).getItem_id() && itemlist.get(i).getItem_name().equalsIgnoreCase(items.get(position).getItem_name())) {


                            // The master entry's own count is checked too, and it is this master
                            // count that is decremented and passed to removeNormalItem.
                            if (itemlist.get(i).getCount() == 0) {

                                return;
                            }

                            int itemCount = itemlist.get(i).getCount();

                            // current decrease count
                            itemCount = itemCount - 1;
                            itemlist.get(i).setCount(itemCount);

                            notifyDataSetChanged();

                            ShowCustomisationNew.removeNormalItem(itemlist.get(i), catPos, pagePos, i, itemCount, listner);
                        }
                    }

                }
            });


            holder.layoutCustom_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // show item for custom selection

                    ShowCustomisationNew.showItem(mCtx,preferenceStorage, items.get(position), catPos, pagePos, position, dishImage, false, listner);
                }
            });


            // The search text goes through firstLetterToCap and is then matched case-sensitively,
            // and only the first occurrence is coloured; if the converted text is "Tikka" in
            // "Paneer Tikka", from is 7 and to is 12.
            if (!TextUtils.isEmpty(searchecText)) {
                // highlight item
                String matchFrom = items.get(position).getItem_name();
                String searchItem = ConstantMethods.firstLetterToCap(searchecText);

                if (matchFrom.contains(searchItem)) {
                    int from = matchFrom.indexOf(searchItem);
                    int to = from + searchItem.length();
                    // The span is built on the plain name set at the start of binding, so a
                    // recycled row never keeps an earlier highlight.
                    Spannable spannable = Spannable.Factory.getInstance().newSpannable(holder.txtItemName_2.getText());
                    spannable.setSpan(new ForegroundColorSpan(mCtx.getResources().getColor(R.color.mainColor)), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.txtItemName_2.setText(spannable, TextView.BufferType.SPANNABLE);

                }
            }
        }catch (Exception e){
            // Any failure while binding is only logged, so the row keeps whatever was set before
            // the failing step.
            e.printStackTrace();
        }
    }


    /**
     * Shows the first sLengthForUsMoreText characters plus "...", a newline and a clickable "Show
     * More"; with a limit of 50 the text is 63 characters long and the span runs from 53 to 63.
     */
    private void addReadMore(final String text, final TextView textView, final int sLengthForUsMoreText) {
        String sShowMore = text.substring(0, sLengthForUsMoreText) + "..." + "\n" + "Show More";

        SpannableString ss = new SpannableString(sShowMore);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                // addReadMore and addReadLess call each other, and each click rebuilds the whole
                // text of the same TextView.
                addReadLess(text, textView, sLengthForUsMoreText); // call read less

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The toggle link is drawn in red without the default underline.
                ds.setUnderlineText(false);

                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

                    ds.setColor(mCtx.getResources().getColor(R.color.red));

                } else {
                    ds.setColor(mCtx.getResources().getColor(R.color.red));
                }
            }
        };


        // span covers the line break before "Show More" as well
        ss.setSpan(clickableSpan, ss.length() - 10, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(ss);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }


    private void addReadLess(final String text, final TextView textView, final int sLengthForUsMoreText) {

        // Shows the full description with a clickable "Show Less" that returns to the cut version.
        String sShowMore = text + " \n" + "Show Less";

        SpannableString ss = new SpannableString(sShowMore);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                addReadMore(text, textView, sLengthForUsMoreText); //call read more

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);

                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

                    ds.setColor(mCtx.getResources().getColor(R.color.red));

                } else {

                    ds.setColor(mCtx.getResources().getColor(R.color.red));

                }
            }
        };


        // span covers the line break before "Show Less" as well
        ss.setSpan(clickableSpan, ss.length() - 10, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(ss);

        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list passed to the constructor.
        return items.size();
    }


    @Override
    public void onClick(View view) {

    }

}
