/*
 * Binds the rows of one menu page, read from the shared menu data in Constants.allMenuOriginalData
 * at the category index and page index given to the constructor. If that category matches the
 * offer-page id and title, the list has one row, which shows the offers list and an optional
 * loyalty card. Otherwise each row shows one item with its photo, dish icon, price, count and a
 * description that can be expanded. Plus and minus taps change the shared item's count, rebind the
 * whole list, then pass the item and its new count to ShowCustomisationNew, which reports back
 * through the listener. getItemCount and onBindViewHolder use the same offer check, so the row
 * count and the row contents agree.
 */
package com.dalnebex;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnebex.adapters.OfferPageAdapter;
import com.dalnebex.expandablelist.TitleGroup;
import com.dalnebex.pojo.RestaurantMenuList.Menu_Category;
import com.dalnebex.utils.ConstantMethods;
import com.dalnebex.utils.Constants;
import com.dalnebex.utils.PreferenceStorage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ShowMenuAdapterNewNew extends RecyclerView.Adapter<ShowMenuAdapterNewNew.MyViewHolder> {

    /**
     * Context used for Picasso, resources, preferences and the open check; setOffersPage casts it
     * to FragmentActivity, so it must be one when an offer row is bound.
     */
    private Context mCtx;
    /**
     * Index into the getMenu() array; together with pagePos it picks the item list that every bind
     * and getItemCount reads, and it is fixed for the adapter's life.
     */
    private int catPos = 0;
    private int pagePos = 0;
    /**
     * Receives count changes (through ShowCustomisationNew), offer checks and removals, and the
     * loyalty detail link.
     */
    private MyInterface.MenuSelectionListner listner;

    private PreferenceStorage preferenceStorage;

    /**
     * Chooses which ShowCustomisationNew method handles plus and minus taps.
     */
    private boolean isFromOldMenuType = false;

    private int parentSizeSelectedPos = 0;

    List<TitleGroup> selectedSizeAddOns = new ArrayList<TitleGroup>();
    MyAdapterNew addOnsSelectionExpandableAdapter;

    public ShowMenuAdapterNewNew(Context mCtx, int catPos, int pagePos, boolean isFromOldMenuType,
                                 MyInterface.MenuSelectionListner listner) {
        this.mCtx = mCtx;
        this.isFromOldMenuType = isFromOldMenuType;
        this.catPos = catPos;
        this.pagePos = pagePos;

        // Built once per adapter; it is read for the restaurant-open check on each tap and for the
        // loyalty flag on each offer-row bind.
        preferenceStorage = new PreferenceStorage(mCtx);
        this.listner = listner;
    }

    @NonNull
    @Override
    public ShowMenuAdapterNewNew.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same layout, which holds both the offer section and the item
        // sections; binding hides the ones not needed. attachToRoot is false because RecyclerView
        // adds the view itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.menu_layout_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ShowMenuAdapterNewNew.MyViewHolder holder, final int childPos) {

        // String.matches treats each constant as a regular expression that must cover the whole id
        // or name, and both must match for the offer row.
        if (Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getCat_id().matches(Constants.OFFER_PAGE_ID) &&
                Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getCategory_name().matches(Constants.OFFER_PAGE_TITLE)) {
            setOffersPage(holder);
        } else {

            // The item is the object held in the shared menu data, so the setCount calls below
            // change that data directly and not a copy.
            final Menu_Category.Items_ item = Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getChild_cat().get(pagePos).getItems().get(childPos);

            // A holder may last have shown an offer row, so the offer container and the first
            // sample section are hidden for item rows.
            holder.layoutSample_1.setVisibility(View.GONE);

            holder.imgMenuItemImage_1.setVisibility(View.GONE);
            holder.layout_oofer_page.setVisibility(View.GONE);

            // A null or empty photo hides the image. Otherwise Picasso fits the image to the view
            // and shows the default food image while loading and on error.
            if (!TextUtils.isEmpty(item.getPhoto())) {
                holder.imgMenuItemImage_2.setVisibility(View.VISIBLE);
                Picasso.with(mCtx).load(item.getPhoto())
                        .fit()
                        .placeholder(R.drawable.img_default_food)
                        .error(R.drawable.img_default_food)
                        .into(holder.imgMenuItemImage_2);
            } else {
                holder.imgMenuItemImage_2.setVisibility(View.GONE);
            }

            // Strips spaces, brackets and quotes from the raw dish value, so ["2"] becomes 2. Only
            // "1", "2" and "3" set an icon; any other value clears the recycled row's icon.
            final String dishIcon_2 = item.getDish()
                    .replace(" ", "")
                    .replace("[", "")
                    .replace("]", "")
                    .replace("\"", "");
            if (dishIcon_2.equals("1")) {
                holder.imgVegNonvegIcon_2.setImageResource(R.drawable.icon_veg);
            } else if (dishIcon_2.equals("2")) {
                holder.imgVegNonvegIcon_2.setImageResource(R.drawable.icon_nonveg);
            } else if (dishIcon_2.equals("3")) {
                holder.imgVegNonvegIcon_2.setImageResource(R.drawable.icon_egg);
            } else {
                holder.imgVegNonvegIcon_2.setImageDrawable(null);
            }

            // Only the first price entry is shown. Example: with discount 10, price 200 and
            // price_discount 180, the main text is the rupee symbol plus 180, and 200 is shown
            // struck through beside it.
            if (item.getDiscount() > 0) {
                holder.txtItemPrice_2.setText(Constants.rupeeSymbol + item.getPrices().get(0).getPrice_discount());
                holder.txtCancledItemPrice_2.setText(Constants.rupeeSymbol + item.getPrices().get(0).getPrice());
                holder.txtCancledItemPrice_2.setPaintFlags(holder.txtCancledItemPrice_2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.txtItemPrice_2.setText(Constants.rupeeSymbol + item.getPrices().get(0).getPrice());
                // The strike-through flag is not cleared here, but with empty text nothing is
                // drawn.
                holder.txtCancledItemPrice_2.setText("");
            }

            holder.txtItemName_2.setText(item.getItem_name());

            // Shows the in-memory count, which the plus and minus listeners change before calling
            // notifyDataSetChanged.
            holder.txtItemCount_2.setText(String.valueOf(item.getCount()));

            String details = item.getItem_description();
            int maxLength = Constants.SHOW_MORE_LENGTH;
            // Example: with a limit of 100, a 150-character description becomes its first 100
            // characters, "...", a new line and a tappable Show More. A description of exactly 100
            // characters is shown whole.
            if (!TextUtils.isEmpty(details) && details.length() > maxLength) {
                addReadMore(details, holder.txtItemDesc_2, maxLength);
            } else {
                holder.txtItemDesc_2.setText(details);
            }

            // Items with add-ons show the customise card in place of the plain counter card, so
            // only one of the two is visible.
            if (item.isAddon_item_exists()) {
                holder.layoutCustom_2.setVisibility(View.VISIBLE);
                holder.layoutNotCustom_2.setVisibility(View.GONE);
            } else {
                holder.layoutCustom_2.setVisibility(View.GONE);
                holder.layoutNotCustom_2.setVisibility(View.VISIBLE);
            }


            // The listener is set again on each bind and captures this row's item and childPos, so
            // a recycled holder acts on the item it now shows. When the restaurant is closed the
            // tap does nothing.
            holder.imgIncrease_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ConstantMethods.isRestaurantOpen(mCtx, preferenceStorage)) {
                        // The count is stored on the shared item before the rebind, so the
                        // refreshed row and the following call both see the new count.
                        int newCount = item.getCount() + 1;
                        item.setCount(newCount);
                        // Rebinds every row, not just this one, so all counts on the page are
                        // refreshed.
                        notifyDataSetChanged();

                        // The old menu type uses one method for both adding and removing. The new
                        // type uses addNormalItem here and removeNormalItem on minus.
                        if (isFromOldMenuType) {
                            ShowCustomisationNew.addRemoveOldItemFromNewCategoryMenu(item, catPos, pagePos, childPos,
                                    dishIcon_2, newCount, listner);
                        } else {
                            ShowCustomisationNew.addNormalItem(item, catPos, pagePos, childPos,
                                    dishIcon_2, newCount, listner);
                        }
                    }
                }
            });

            holder.imgDecrease_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ConstantMethods.isRestaurantOpen(mCtx, preferenceStorage)) {
                        // Counts never go below zero: a tap at zero is ignored before any change,
                        // rebind or callback.
                        if (item.getCount() == 0)
                            return;

                        int newCount = item.getCount() - 1;
                        item.setCount(newCount);
                        notifyDataSetChanged();

                        if (isFromOldMenuType) {
                            ShowCustomisationNew.addRemoveOldItemFromNewCategoryMenu(item, catPos, pagePos, childPos,
                                    dishIcon_2, newCount, listner);
                        } else {
                            // Unlike the add path, the remove call takes no dish icon.
                            ShowCustomisationNew.removeNormalItem(item, catPos, pagePos, childPos,
                                    newCount, listner);
                        }
                    }
                }
            });

            // Opens the customisation flow for add-on items. The open check is not made here, but
            // showItem receives the preferences.
            holder.layoutCustom_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShowCustomisationNew.showItem(mCtx, preferenceStorage, item, catPos, pagePos, childPos, dishIcon_2, isFromOldMenuType, listner);
                }
            });
        }
    }


    //  ------------------------- SET OFFER ITEMS ADAPTER --------------------------
    private void setOffersPage(MyViewHolder holder) {
        // Shows the offer container and hides the item sections and the first card, which may be
        // visible from an earlier item bind of this holder.
        holder.layout_oofer_page.setVisibility(View.VISIBLE);

        holder.layoutSample_1.setVisibility(View.GONE);
        holder.layoutSample_2.setVisibility(View.GONE);

        holder.imgMenuItemImage_1.setVisibility(View.GONE);

        holder.cardviewMenu_1.setVisibility(View.GONE);

        // When offers exist, a new layout manager and a new OfferPageAdapter are made on each bind
        // of this row. An empty or null list hides the nested RecyclerView.
        if (Constants.offersPageArrayData != null && Constants.offersPageArrayData.size() > 0) {
            holder.recyclerOffersPageData.setVisibility(View.VISIBLE);
            holder.recyclerOffersPageData.setHasFixedSize(true);
            holder.recyclerOffersPageData.setLayoutManager(new LinearLayoutManager(mCtx));
            OfferPageAdapter adapter = new OfferPageAdapter((FragmentActivity) mCtx, Constants.offersPageArrayData, new OfferPageAdapter.OfferClicked() {
                // Offer taps and removals are passed to the listener by their position in
                // offersPageArrayData.
                @Override
                public void offerClickedPosition(int position) {
                    listner.offerChecked(position);
                }

                @Override
                public void removeOfferClickedPosition(int position) {
                    listner.offerRemoved(position);
                }
            });
            holder.recyclerOffersPageData.setAdapter(adapter);
        } else {
            holder.recyclerOffersPageData.setVisibility(View.GONE);
        }


        // The loyalty card needs both the stored loyalty flag and a non-empty heading; otherwise
        // it is hidden.
        if (preferenceStorage.getBooleanData(PreferenceStorage.KEY_LOYALTY)) {
            if (Constants.loyaltyTextData != null && !TextUtils.isEmpty(Constants.loyaltyTextData.getHeading())) {
                holder.cardView_LoyaltyOffer.setVisibility(View.VISIBLE);
                holder.txtLoyaltyTextHeading.setText(Constants.loyaltyTextData.getHeading());

                // If either point object is missing, the exception is only logged. Labels not yet
                // set keep whatever text the holder had before, and the heading and link still
                // show.
                try {
                    holder.txtLoyaltyTextLable_1.setText(Constants.loyaltyTextData.getFirst_order_point().getLabel1());
                    holder.txtLoyaltyTextLable_2.setText(Constants.loyaltyTextData.getFirst_order_point().getLabel2());

                    holder.txtLoyaltyTextLable_3.setText(Constants.loyaltyTextData.getAll_order_point().getLabel1());
                    holder.txtLoyaltyTextLable_4.setText(Constants.loyaltyTextData.getAll_order_point().getLabel2());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                holder.txtLoyaltyTextViewDetails.setText("View Details");
                holder.txtLoyaltyTextViewDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The link is read from Constants when tapped, not when bound.
                        listner.loyaltyFullDetailWebView(Constants.loyaltyTextData.getView_detail_link());
                    }
                });
            } else {
                holder.cardView_LoyaltyOffer.setVisibility(View.GONE);
            }
        } else {
            holder.cardView_LoyaltyOffer.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the first textLength characters, an ellipsis and a Show More link. text must be at
     * least textLength long or substring throws, which the caller's length check ensures.
     */
    private void addReadMore(final String text, final TextView textView, final int textLength) {
        SpannableString ss = new SpannableString(text.substring(0, textLength) + "..." + "\n" + "Show More");
        // Tapping the link swaps in the full text with Show Less. addReadLess swaps back, so each
        // tap builds a new span and the two methods toggle between each other.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                addReadLess(text, textView, textLength);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Drawn without an underline, in the app's red colour.
                ds.setUnderlineText(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ds.setColor(mCtx.getResources().getColor(R.color.red));
                } else {
                    ds.setColor(mCtx.getResources().getColor(R.color.red));
                }
            }
        };
        // "Show More" is 9 characters, so the last 10 cover the new line plus the label, and only
        // that part is tappable.
        ss.setSpan(clickableSpan, ss.length() - 10, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        // Without LinkMovementMethod the TextView passes no taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows the full text with a Show Less link. A later rebind calls addReadMore again, so an
     * expanded description goes back to collapsed.
     */
    private void addReadLess(final String text, final TextView textView, final int textLength) {
        SpannableString ss = new SpannableString(text + " " + "\n" + "Show Less");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                addReadMore(text, textView, textLength);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ds.setColor(mCtx.getResources().getColor(R.color.red));
                } else {
                    ds.setColor(mCtx.getResources().getColor(R.color.red));
                }
            }
        };
        // "Show Less" is also 9 characters, so the same 10-character span covers the new line and
        // the label.
        ss.setSpan(clickableSpan, ss.length() - 10, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public int getItemCount() {
        // If any lookup throws, such as a null menu or an index out of range, the exception is
        // logged and the list reports 0 rows.
        int size = 0;

        try {
            // The same id-and-name check as when binding.
            if (Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getCat_id().matches(Constants.OFFER_PAGE_ID) &&
                    Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getCategory_name().matches(Constants.OFFER_PAGE_TITLE)) {
                // The offer category always has exactly one row, which holds the whole offers
                // page.
                size = 1;
            } else {
                // Otherwise there is one row per item in the selected page's item list.
                size = Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getChild_cat().get(pagePos).getItems().size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * Holds every view of menu_layout_1, found once per holder so that binds never search the view
     * tree. Offer rows and item rows use the same holder type.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout_oofer_page;
        private LinearLayout layoutSample_1, layoutSample_2;
        private CardView cardviewMenu_1, layoutCustom_1, layoutCustom_2, layoutNotCustom_1, layoutNotCustom_2;
        private CardView cardView_LoyaltyOffer;
        private RecyclerView recyclerOffersPageData;
        private ImageView imgDecrease_1, imgIncrease_1, imgVegNonvegIcon_1, imgMenuItemImage_1;
        private ImageView imgDecrease_2, imgIncrease_2, imgVegNonvegIcon_2, imgMenuItemImage_2;
        private TextView txtItemName_1, txtItemDesc_1, txtItemPrice_1, txtItemCount_1, txtCancledItemPrice_1;
        private TextView txtItemName_2, txtItemDesc_2, txtItemPrice_2, txtItemCount_2, txtCancledItemPrice_2, txtIsBogoItem;
        private TextView txtLoyaltyTextHeading, txtLoyaltyTextLable_1, txtLoyaltyTextLable_2,
                txtLoyaltyTextLable_3, txtLoyaltyTextLable_4, txtLoyaltyTextViewDetails;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            // Container for the offers list and loyalty card, shown only by setOffersPage.
            layout_oofer_page = itemView.findViewById(R.id.layout_oofer_page);
            layoutSample_1 = itemView.findViewById(R.id.layoutSample_1);
            layoutSample_2 = itemView.findViewById(R.id.layoutSample_2);
            cardviewMenu_1 = itemView.findViewById(R.id.cardviewMenu_1);
            recyclerOffersPageData = itemView.findViewById(R.id.recyclerOffersPageData);
            cardView_LoyaltyOffer = itemView.findViewById(R.id.cardView_LoyaltyOffer);

            // The _2 cards switch between customise and counter modes according to the item's
            // add-on flag.
            layoutCustom_1 = itemView.findViewById(R.id.layoutCustom_1);
            layoutCustom_2 = itemView.findViewById(R.id.layoutCustom_2);
            layoutNotCustom_1 = itemView.findViewById(R.id.layoutNotCustom_1);
            layoutNotCustom_2 = itemView.findViewById(R.id.layoutNotCustom_2);

            imgMenuItemImage_1 = itemView.findViewById(R.id.imgMenuItemImage_1);
            imgMenuItemImage_2 = itemView.findViewById(R.id.imgMenuItemImage_2);

            imgVegNonvegIcon_1 = itemView.findViewById(R.id.imgVegNonvegIcon_1);
            imgVegNonvegIcon_2 = itemView.findViewById(R.id.imgVegNonvegIcon_2);

            imgIncrease_1 = itemView.findViewById(R.id.imgIncrease_1);
            imgIncrease_2 = itemView.findViewById(R.id.imgIncrease_2);

            imgDecrease_1 = itemView.findViewById(R.id.imgDecrease_1);
            imgDecrease_2 = itemView.findViewById(R.id.imgDecrease_2);

            txtItemName_1 = itemView.findViewById(R.id.txtItemName_1);
            txtItemName_2 = itemView.findViewById(R.id.txtItemName_2);

            txtIsBogoItem = itemView.findViewById(R.id.txtIsBogoItem);

            txtCancledItemPrice_1 = itemView.findViewById(R.id.txtCancledItemPrice_1);
            txtCancledItemPrice_2 = itemView.findViewById(R.id.txtCancledItemPrice_2);

            txtItemPrice_1 = itemView.findViewById(R.id.txtItemPrice_1);
            txtItemPrice_2 = itemView.findViewById(R.id.txtItemPrice_2);

            txtItemDesc_1 = itemView.findViewById(R.id.txtItemDesc_1);
            txtItemDesc_2 = itemView.findViewById(R.id.txtItemDesc_2);

            txtItemCount_1 = itemView.findViewById(R.id.txtItemCount_1);
            txtItemCount_2 = itemView.findViewById(R.id.txtItemCount_2);

            // Loyalty card views, filled only when the loyalty flag is set and a heading exists.
            txtLoyaltyTextHeading = itemView.findViewById(R.id.txtLoyaltyTextHeading);
            txtLoyaltyTextLable_1 = itemView.findViewById(R.id.txtLoyaltyTextLable_1);
            txtLoyaltyTextLable_2 = itemView.findViewById(R.id.txtLoyaltyTextLable_2);
            txtLoyaltyTextLable_3 = itemView.findViewById(R.id.txtLoyaltyTextLable_3);
            txtLoyaltyTextLable_4 = itemView.findViewById(R.id.txtLoyaltyTextLable_4);
            txtLoyaltyTextViewDetails = itemView.findViewById(R.id.txtLoyaltyTextViewDetails);
        }
    }
}
