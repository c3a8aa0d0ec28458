/*
 * Renders one menu category as list rows, where each row is either a dish card or, for the offers
 * category, a nested offers list plus a loyalty card. The constructor receives the host fragment,
 * the row count, the category index and the menu list. Every bind reads the item at the row's
 * position in category categoryIndex of the list's first entry, and a saved screen-type preference
 * picks which of two row layouts gets filled. Quantity, customise, offer and loyalty taps are not
 * handled here; they go to the host through ListnerForOneFragment. A description longer than
 * Constants.SHOW_MORE_LENGTH switches between a cut form and a full form through two clickable
 * spans.
 */
package com.dalnebex.adapters;

import android.graphics.Paint;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnebex.R;
import com.dalnebex.expandablelist.MyAdapter;
import com.dalnebex.fragments.OneFragmentForMenu;
import com.dalnebex.pojo.RestaurantMenuList.Details;
import com.dalnebex.utils.ConstantMethods;
import com.dalnebex.utils.Constants;
import com.dalnebex.utils.PreferenceStorage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Showing menu adapter
 */
public class ShowMenuAdapter extends RecyclerView.Adapter<ShowMenuAdapter.MyViewHolder> implements View.OnClickListener {
    /**
     * Host fragment. Its activity is the context for preferences, Picasso and the table dialog,
     * and its resources supply the drawables and colours used while binding.
     */
    OneFragmentForMenu fragment;
    /**
     * length is reported unchanged as the row count, and every position below it is used as an
     * index into the items of category categoryIndex.
     */
    int length, categoryIndex;
    /**
     * Only element 0 of this list is read anywhere in the adapter.
     */
    ArrayList<Details> allNormalMenu;
    MyAdapter myAdapter;
    /**
     * Read on every bind and every click, so a changed screen type, delivery type or dine-in flag
     * shows up on the next bind or tap without rebuilding the adapter.
     */
    PreferenceStorage preferenceStorage;

    /**
     * Receives every user action from the rows; the adapter itself never changes item counts.
     */
    private ListnerForOneFragment listnerForOneFragment;

    /**
     * fragment.getActivity() is called here to build PreferenceStorage, so the fragment must
     * already be attached when the adapter is created.
     */
    public ShowMenuAdapter(OneFragmentForMenu fragment, int length, int categoryIndex, ArrayList<Details> allNormalMenu, ListnerForOneFragment listnerForOneFragment) {
        this.fragment = fragment;
        this.length = length;
        this.categoryIndex = categoryIndex;
        this.allNormalMenu = allNormalMenu;
        this.listnerForOneFragment = listnerForOneFragment;
        preferenceStorage = new PreferenceStorage(fragment.getActivity());

    }

    /**
     * Every row inflates the same layout, which holds both dish layouts and the offers block;
     * binding only switches visibility, and viewType is ignored.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_layout_1, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * The whole bind runs inside one try block. Any exception, such as an index past the
     * category's items, is printed and ends the bind at that point, so the views not yet set keep
     * what a recycled row last showed.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            // Every row reads the same category, categoryIndex of the first menu entry. When that
            // category's id matches OFFER_PAGE_ID, each row shows the offers and loyalty block
            // instead of a dish. matches() treats OFFER_PAGE_ID as a regular expression that must
            // match the whole id.
            if (allNormalMenu.get(0).getMenu()[categoryIndex].getCat_id().matches(Constants.OFFER_PAGE_ID)) {
                setOffersPageData(holder);
            } else {
                // Holders are recycled, so a row that last showed the offers block must get its
                // dish card back and the offers layout hidden.
                holder.cardviewMenu_1.setVisibility(View.VISIBLE);
                holder.layout_oofer_page.setVisibility(View.GONE);

                // Worked out once per bind and used twice: passed to the layout fill for the veg
                // icon, and captured by the click listeners that pass it to the host.
                final String dishIcon = ConstantMethods.getDishIcon(allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getDish());

                // These params are changed in place below; the values passed to setMargins are
                // pixels, not density-independent units.
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) holder.cardviewMenu_1.getLayoutParams();

                // matches() needs the whole preference value to equal the digit. Type 1 and any
                // unknown type give layout 1 with no photo and 15/15/15/5 margins, type 2 gives
                // layout 1 with a photo and no margins, and type 3 gives layout 2.
                if (preferenceStorage.getStringData(PreferenceStorage.KEY_REST_MENU_SCREEN_TYPE).matches("1")) {
                    holder.imgMenuItemImage_1.setVisibility(View.GONE);
                    holder.layoutSample_1.setVisibility(View.VISIBLE);
                    holder.layoutSample_2.setVisibility(View.GONE);
                    marginParams.setMargins(15, 15, 15, 5);
                    setLayout_1(fragment, holder, position, dishIcon);
                } else if (preferenceStorage.getStringData(PreferenceStorage.KEY_REST_MENU_SCREEN_TYPE).matches("2")) {
                    // Type 2 uses the photo view of layout 1, unlike types 1 and the default,
                    // which hide it.
                    holder.imgMenuItemImage_1.setVisibility(View.VISIBLE);
                    holder.layoutSample_1.setVisibility(View.VISIBLE);
                    holder.layoutSample_2.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getPhoto())) {
                        // fit() sizes the image to the ImageView, and the default food drawable
                        // shows while loading or on error. When the photo URL is empty the default
                        // food drawable is shown, not a recycled row's photo.
                        Picasso.with(fragment.getActivity()).load(allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getPhoto()).fit().placeholder(R.drawable.img_default_food).error(R.drawable.img_default_food).into(holder.imgMenuItemImage_1);
                    } else {
                        holder.imgMenuItemImage_1.setImageResource(R.drawable.img_default_food);
                    }
                    marginParams.setMargins(0, 0, 0, 0);
                    setLayout_1(fragment, holder, position, dishIcon);
                } else if (preferenceStorage.getStringData(PreferenceStorage.KEY_REST_MENU_SCREEN_TYPE).matches("3")) {
                    // Type 3 shows only layout 2, whose photo view is used instead of the one in
                    // layout 1.
                    holder.imgMenuItemImage_1.setVisibility(View.GONE);
                    holder.layoutSample_1.setVisibility(View.GONE);
                    holder.layoutSample_2.setVisibility(View.VISIBLE);
                    // Unlike type 2, an item without a photo hides the image view entirely instead
                    // of showing the default drawable.
                    if (!TextUtils.isEmpty(allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getPhoto())) {
                        Picasso.with(fragment.getActivity()).load(allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getPhoto()).fit().placeholder(R.drawable.img_default_food).error(R.drawable.img_default_food).into(holder.imgMenuItemImage_2);
                        holder.imgMenuItemImage_2.setVisibility(View.VISIBLE);
                    } else {
                        holder.imgMenuItemImage_2.setVisibility(View.GONE);

                    }
                    // Both photo layouts drop the card margins to zero, while the text-only
                    // layouts keep 15/15/15/5.
                    marginParams.setMargins(0, 0, 0, 0);
                    setLayout_2(fragment, holder, position, dishIcon);

                } else {
                    // Fallback for any screen-type value other than "1", "2" or "3"; it matches
                    // type 1.
                    holder.imgMenuItemImage_1.setVisibility(View.GONE);
                    holder.layoutSample_1.setVisibility(View.VISIBLE);
                    holder.layoutSample_2.setVisibility(View.GONE);
                    marginParams.setMargins(15, 15, 15, 5);
                    setLayout_1(fragment, holder, position, dishIcon);
                }

                // The layout 2 buttons only forward to their layout 1 twins through performClick,
                // so the dine-in check and the callback live in one place. performClick uses
                // whichever listener is set when the tap happens, so it does not matter that the
                // twin's listener is assigned after this one.
                holder.imgIncrease_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.imgIncrease_1.performClick();
                    }
                });
                // In dine-in mode, a TABLE_NUM_SELECTED of 0 means no table is chosen, so the
                // table selection dialog opens and nothing is added. In any other case the host
                // gets a delta of +1. position is captured at bind time, and rebinding the holder
                // replaces this listener.
                holder.imgIncrease_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (preferenceStorage.getBooleanData(PreferenceStorage.KEY_IS_REST_DINEIN)) {
                            if (Constants.TABLE_NUM_SELECTED != 0) {
                                listnerForOneFragment.addNormalItem(position, 1, dishIcon);
                            } else {
                                ConstantMethods.DiningTableSelection(fragment.getActivity(), "Change Table Number For the Order");
                            }
                        } else {
                            listnerForOneFragment.addNormalItem(position, 1, dishIcon);
                        }

                    }
                });
                // Forwards to the layout 1 decrease button, as the increase twin does.
                holder.imgDecrease_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.imgDecrease_1.performClick();
                    }
                });

                // Same table check as increase, but it sends a delta of -1. The adapter does not
                // stop the count from going below zero; the host decides what a decrease at count
                // 0 does.
                holder.imgDecrease_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (preferenceStorage.getBooleanData(PreferenceStorage.KEY_IS_REST_DINEIN)) {
                            if (Constants.TABLE_NUM_SELECTED != 0) {
                                listnerForOneFragment.addNormalItem(position, -1, dishIcon);
                            } else {
                                ConstantMethods.DiningTableSelection(fragment.getActivity(), "Change Table Number For the Order");
                            }
                        } else {
                            listnerForOneFragment.addNormalItem(position, -1, dishIcon);
                        }
                    }
                });
                // Forwards to the layout 1 customise card so that both layouts share one handler.
                holder.layoutCustom_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.layoutCustom_1.performClick();
                    }
                });

                // Items with add-ons go through addCustomizedItem with quantity 0, and the host
                // handles the actual choice; the table check matches the plus and minus buttons.
                holder.layoutCustom_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (preferenceStorage.getBooleanData(PreferenceStorage.KEY_IS_REST_DINEIN)) {
                            if (Constants.TABLE_NUM_SELECTED != 0) {
                                listnerForOneFragment.addCustomizedItem(position, 0, dishIcon);
                            } else {
                                ConstantMethods.DiningTableSelection(fragment.getActivity(), "Change Table Number For the Order");
                            }
                        } else {
                            listnerForOneFragment.addCustomizedItem(position, 0, dishIcon);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Only printed: the bind is abandoned and the row stays partly filled.
            e.printStackTrace();
        }
    }

    /**
     * Fills a row for the offers category. It hides the dish card and builds a fresh layout
     * manager and OfferPageAdapter on every bind from the shared static
     * Constants.offersPageArrayData, so the nested list shows that data as it stands at bind time.
     */
    private void setOffersPageData(MyViewHolder holder) {
        holder.cardviewMenu_1.setVisibility(View.GONE);
        // A null or empty offers list hides the nested list, which also clears a recycled row that
        // had offers before.
        if (Constants.offersPageArrayData != null && Constants.offersPageArrayData.size() > 0) {

            holder.recyclerOffersPageData.setVisibility(View.VISIBLE);
            // Marks the nested list's size as not depending on its adapter contents, so changes to
            // its items do not trigger a full relayout.
            holder.recyclerOffersPageData.setHasFixedSize(true);
            holder.recyclerOffersPageData.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));
            // The positions passed back are indexes into the offers list, not into the menu items,
            // and the host gets them unchanged.
            OfferPageAdapter offersPageAdapter = new OfferPageAdapter(fragment.getActivity(), Constants.offersPageArrayData, new OfferPageAdapter.OfferClicked() {
                @Override
                public void offerClickedPosition(int position) {
                    listnerForOneFragment.offerClicked(position);
                }

                @Override
                public void removeOfferClickedPosition(int position) {
                    listnerForOneFragment.removeOfferClicked(position);
                }
            });
            holder.recyclerOffersPageData.setAdapter(offersPageAdapter);
        } else {
            holder.recyclerOffersPageData.setVisibility(View.GONE);
        }


        // The loyalty card shows only when the KEY_LOYALTY preference is true and the static
        // loyalty data has a non-empty heading; in every other case it is set to GONE, which also
        // resets recycled rows.
        if (preferenceStorage.getBooleanData(PreferenceStorage.KEY_LOYALTY)) {
            if (!(Constants.loyaltyTextData == null || TextUtils.isEmpty(Constants.loyaltyTextData.getHeading()))) {

                holder.cardView_LoyaltyOffer.setVisibility(View.VISIBLE);

                holder.txtLoyaltyTextHeading.setText(Constants.loyaltyTextData.getHeading());

                // The labels have their own try block, so a missing first-order or all-order point
                // object skips the remaining labels but still lets the heading and the View
                // Details link be set. Labels not reached keep their previous text.
                try {
                    holder.txtLoyaltyTextLable_1.setText(Constants.loyaltyTextData.getFirst_order_point().getLabel1());
                    holder.txtLoyaltyTextLable_2.setText(Constants.loyaltyTextData.getFirst_order_point().getLabel2());
                    holder.txtLoyaltyTextLable_3.setText(Constants.loyaltyTextData.getAll_order_point().getLabel1());
                    holder.txtLoyaltyTextLable_4.setText(Constants.loyaltyTextData.getAll_order_point().getLabel2());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.txtLoyaltyTextViewDetails.setText("View Details");
                // The listener reads Constants.loyaltyTextData when tapped, not at bind time, so
                // it passes the link held at the moment of the tap.
                holder.txtLoyaltyTextViewDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listnerForOneFragment.loyaltyTextViewDetails(Constants.loyaltyTextData.getView_detail_link());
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
     * Fills the first row layout, used for screen types 1, 2 and the default, from the item at
     * position in category categoryIndex.
     */
    private void setLayout_1(OneFragmentForMenu fragment, MyViewHolder holder, int position, String dishIcon) {

        // Each field is read again through the full chain each time; nothing here caches the item
        // object.
        String txtItemName = allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getItem_name();
        String txtItemDesc = allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getItem_description();
        String txtItemCount = String.valueOf(allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getCount());

        holder.txtItemName_1.setText(txtItemName);
        holder.txtItemDesc_1.setText(txtItemDesc);
        holder.txtItemCount_1.setText(txtItemCount);

        // A discount that is null, empty or "0" counts as none, and only the first price entry is
        // ever used. For example, with discount "10", price "200" and price_discount "180", the
        // row shows rupeeSymbol+"180" with rupeeSymbol+"200" struck through beside it.
        if (allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getDiscount() == null || allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getDiscount().equals("") || allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getDiscount().equals("0")) {
            // The struck-through view is hidden and emptied here because the strike flag is only
            // ever added, never cleared; hiding it keeps a recycled row from showing a stale
            // struck price.
            holder.txtCancledItemPrice_1.setVisibility(View.GONE);
            holder.txtCancledItemPrice_1.setText("");
            String txtItemPrice = Constants.rupeeSymbol + allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getPrices()[0].getPrice();
            holder.txtItemPrice_1.setText(txtItemPrice);
        } else {
            String txtItemPrice = Constants.rupeeSymbol + allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getPrices()[0].getPrice_discount();
            holder.txtItemPrice_1.setText(txtItemPrice);
            String txtCancledItemPrice = Constants.rupeeSymbol + allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getPrices()[0].getPrice();
            holder.txtCancledItemPrice_1.setText(txtCancledItemPrice);
            holder.txtCancledItemPrice_1.setPaintFlags(holder.txtCancledItemPrice_1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txtCancledItemPrice_1.setVisibility(View.VISIBLE);
        }


        // Only the exact strings "true" and "false" are acted on. Any other value leaves both the
        // customise and plain controls with the visibility of whatever row used this holder last.
        if (allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getAddon_item_exists().equals("true")) {
            holder.layoutNotCustom_1.setVisibility(View.GONE);
            holder.layoutCustom_1.setVisibility(View.VISIBLE);
        } else if (allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getAddon_item_exists().equals("false")) {
            holder.layoutNotCustom_1.setVisibility(View.VISIBLE);
            holder.layoutCustom_1.setVisibility(View.GONE);
        }


        // The decrease button's background marks whether the item is already in the order:
        // circle_2 when the count is above 0, circle otherwise.
        if (allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getCount() > 0) {
            holder.imgDecrease_1.setBackground(fragment.getResources().getDrawable(R.drawable.circle_2));
        } else {
            holder.imgDecrease_1.setBackground(fragment.getResources().getDrawable(R.drawable.circle));
        }

        // This must run after the add-on block, which may have just made the plain controls
        // visible. For the DIGITAL_MENU delivery type the plus and minus controls are hidden,
        // though the customise card can still show.
        if (preferenceStorage.getStringData(PreferenceStorage.KEY_DELIVERY_TYPE).equals(Constants.DIGITAL_MENU)) {
            holder.layoutNotCustom_1.setVisibility(View.GONE);
        }
        // txtIsBogoItem is one view shared by both layouts, and the value is matched against
        // "true" exactly.
        if (allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getIs_bogo_offer().equals("true")) {
            holder.txtIsBogoItem.setVisibility(View.VISIBLE);
            holder.txtIsBogoItem.setText(" Bogo ");
        } else {
            holder.txtIsBogoItem.setVisibility(View.GONE);
        }


        // Dish icon code "1" selects the veg icon, "2" the non-veg icon and "3" the egg icon.
        if (dishIcon.equals("1")) {
            holder.imgVegNonvegIcon_1.setImageResource(R.drawable.icon_veg);
        } else if (dishIcon.equals("2")) {
            holder.imgVegNonvegIcon_1.setImageResource(R.drawable.icon_nonveg);
        } else if (dishIcon.equals("3")) {
            holder.imgVegNonvegIcon_1.setImageResource(R.drawable.icon_egg);
        }


        // Overwrites the description set above. Text longer than the limit gets the Show More
        // toggle; shorter or empty text is shown as is, which also clears any span left by a
        // recycled row.
        final String text = allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getItem_description();
        final int textLength = Constants.SHOW_MORE_LENGTH;
        if (!TextUtils.isEmpty(text) && text.length() > textLength)
            addReadMore(text, holder.txtItemDesc_1, textLength);
        else
            holder.txtItemDesc_1.setText(text);

    }


    /**
     * Same steps as setLayout_1, applied to the _2 views of the second layout. Only the bogo badge
     * is shared between the two, and no margins or photo are set here because onBindViewHolder
     * handles both.
     */
    private void setLayout_2(OneFragmentForMenu fragment, MyViewHolder holder, int position, String dishIcon) {
        String txtItemName = allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getItem_name();
        String txtItemDesc = allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getItem_description();
        String txtItemCount = String.valueOf(allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getCount());

        holder.txtItemName_2.setText(txtItemName);
        holder.txtItemCount_2.setText(txtItemCount);
        holder.txtItemDesc_2.setText(txtItemDesc);

        // Same discount rule as layout 1: null, "" or "0" shows prices[0].getPrice() alone;
        // otherwise the discounted price shows with the original struck through.
        if (allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getDiscount() == null || allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getDiscount().equals("") || allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getDiscount().equals("0")) {

            holder.txtCancledItemPrice_2.setVisibility(View.GONE);
            holder.txtCancledItemPrice_2.setText("");
            String txtItemPrice = Constants.rupeeSymbol + allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getPrices()[0].getPrice();
            holder.txtItemPrice_2.setText(txtItemPrice);

        } else {

            String txtItemPrice = Constants.rupeeSymbol + allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getPrices()[0].getPrice_discount();
            holder.txtItemPrice_2.setText(txtItemPrice);
            String txtCancledItemPrice = Constants.rupeeSymbol + allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getPrices()[0].getPrice();
            holder.txtCancledItemPrice_2.setText(txtCancledItemPrice);
            holder.txtCancledItemPrice_2.setPaintFlags(holder.txtCancledItemPrice_2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txtCancledItemPrice_2.setVisibility(View.VISIBLE);

        }

        // Exact "true"/"false" matching; other values leave this holder's earlier visibility in
        // place.
        if (allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getAddon_item_exists().equals("true")) {
            holder.layoutNotCustom_2.setVisibility(View.GONE);
            holder.layoutCustom_2.setVisibility(View.VISIBLE);
        } else if (allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getAddon_item_exists().equals("false")) {
            holder.layoutNotCustom_2.setVisibility(View.VISIBLE);
            holder.layoutCustom_2.setVisibility(View.GONE);
        }


        // Background marks a count above 0, as in layout 1.
        if (allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getCount() > 0) {
            holder.imgDecrease_2.setBackground(fragment.getResources().getDrawable(R.drawable.circle_2));
        } else {
            holder.imgDecrease_2.setBackground(fragment.getResources().getDrawable(R.drawable.circle));
        }
        // Runs after the add-on decision so that DIGITAL_MENU always hides the plus and minus
        // controls.
        if (preferenceStorage.getStringData(PreferenceStorage.KEY_DELIVERY_TYPE).equals(Constants.DIGITAL_MENU)) {
            holder.layoutNotCustom_2.setVisibility(View.GONE);
        }
        if (allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getIs_bogo_offer().equals("true")) {
            holder.txtIsBogoItem.setVisibility(View.VISIBLE);
            holder.txtIsBogoItem.setText(" Bogo ");
        } else {
            holder.txtIsBogoItem.setVisibility(View.GONE);
        }


        // Same dish icon codes as layout 1, applied to the layout 2 icon; any other code leaves
        // the recycled image in place.
        if (dishIcon.equals("1")) {
            holder.imgVegNonvegIcon_2.setImageResource(R.drawable.icon_veg);
        } else if (dishIcon.equals("2")) {
            holder.imgVegNonvegIcon_2.setImageResource(R.drawable.icon_nonveg);
        } else if (dishIcon.equals("3")) {
            holder.imgVegNonvegIcon_2.setImageResource(R.drawable.icon_egg);
        }


        // Replaces the plain description with the Show More form when it is over the limit.
        final String text = allNormalMenu.get(0).getMenu()[categoryIndex].getItems()[position].getItem_description();
        final int textLength = Constants.SHOW_MORE_LENGTH;
        if (!TextUtils.isEmpty(text) && text.length() > textLength)
            addReadMore(text, holder.txtItemDesc_2, textLength);
        else
            holder.txtItemDesc_2.setText(text);

    }

    /**
     * Shows the first textLength characters, a line break and "... Show More". Callers pass only
     * text longer than textLength, so substring cannot run past the end. The span covers the last
     * 10 characters, " Show More", and tapping it calls addReadLess; the two methods call each
     * other and build a new span on every toggle, so no expanded state is stored and a rebind
     * returns to the cut form.
     */
    private void addReadMore(final String text, final TextView textView, final int textLength) {
        SpannableString ss = new SpannableString(text.substring(0, textLength) + "\n" + "... Show More");
        ClickableSpan readMoreClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                addReadLess(text, textView, textLength);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ds.setColor(fragment.getResources().getColor(R.color.red));
                } else {
                    ds.setColor(fragment.getResources().getColor(R.color.red));
                }
            }
        };
        // For a text limit of textLength, ss has textLength+14 characters, so the span starts at
        // textLength+4, just after "...".
        ss.setSpan(readMoreClickableSpan, ss.length() - 10, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void addReadLess(final String text, final TextView textView, final int textLength) {

        // The full text is followed by a space, a line break and "Show Less". The last 10
        // characters are that line break plus "Show Less", so only the Show Less line can be
        // tapped.
        SpannableString ss = new SpannableString(text + " " + "\nShow Less");
        ClickableSpan readMoreClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                addReadMore(text, textView, textLength);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Same styling as the Show More span: no underline and the red colour.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ds.setColor(fragment.getResources().getColor(R.color.red));
                } else {
                    ds.setColor(fragment.getResources().getColor(R.color.red));
                }
            }
        };
        ss.setSpan(readMoreClickableSpan, ss.length() - 10, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        // Needed again because each toggle replaces the text and its spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());


    }


    @Override
    public int getItemCount() {
        // Returns the count given to the constructor, not the size of the category's items array.
        return length;
    }

    /**
     * Required by the View.OnClickListener interface the adapter implements. It does nothing,
     * because every row tap goes through the per-view listeners set in onBindViewHolder.
     */
    @Override
    public void onClick(View view) {

    }


    /**
     * Callbacks to the hosting fragment. Item positions are indexes into the items of category
     * categoryIndex.
     */
    public interface ListnerForOneFragment {
        /**
         * Called with a delta of +1 or -1 from the plus and minus buttons.
         */
        void addNormalItem(int position, int qty, String dishIcon);

        /**
         * Always called with quantity 0 from this adapter.
         */
        void addCustomizedItem(int position, int qty, String dishIcon);

        /**
         * position is an index into Constants.offersPageArrayData.
         */
        void offerClicked(int position);

        /**
         * Index into the same offers list as offerClicked.
         */
        void removeOfferClicked(int position);

        /**
         * Receives the view-detail link read from Constants.loyaltyTextData when the tap happens.
         */
        void loyaltyTextViewDetails(String link);
    }


    /**
     * Looks up every view of the inflated row once so that binding can reuse them. Views ending in
     * _1 belong to the first dish layout and those ending in _2 to the second, while the offers
     * and loyalty views belong to the offers block; onBindViewHolder decides which group is
     * visible.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        private CardView cardviewMenu_1;
        private CardView layoutCustom_1, layoutCustom_2, layoutNotCustom_1, layoutNotCustom_2;
        private LinearLayout layoutSample_1, layoutSample_2;
        private LinearLayout layout_oofer_page;
        private ImageView imgMenuItemImage_1, imgVegNonvegIcon_1, imgVegNonvegIcon_2, imgMenuItemImage_2;
        private ImageView imgIncrease_1, imgIncrease_2, imgDecrease_1, imgDecrease_2;
        private TextView txtItemName_1, txtItemName_2, txtIsBogoItem, txtCancledItemPrice_1, txtCancledItemPrice_2, txtItemPrice_1, txtItemPrice_2, txtItemDesc_1, txtItemDesc_2, txtItemCount_1, txtItemCount_2;

        private RecyclerView recyclerOffersPageData;
        private CardView cardView_LoyaltyOffer;

        private TextView txtLoyaltyTextHeading, txtLoyaltyTextLable_1, txtLoyaltyTextLable_2, txtLoyaltyTextLable_3, txtLoyaltyTextLable_4, txtLoyaltyTextViewDetails;

        public MyViewHolder(View itemView) {
            super(itemView);

            // Container of the offers block, hidden for dish rows so that a recycled row does not
            // show it.
            layout_oofer_page = itemView.findViewById(R.id.layout_oofer_page);

            layoutSample_1 = itemView.findViewById(R.id.layoutSample_1);
            layoutSample_2 = itemView.findViewById(R.id.layoutSample_2);
            cardviewMenu_1 = itemView.findViewById(R.id.cardviewMenu_1);
            // Nested list for offers, filled only by setOffersPageData.
            recyclerOffersPageData = itemView.findViewById(R.id.recyclerOffersPageData);
            cardView_LoyaltyOffer = itemView.findViewById(R.id.cardView_LoyaltyOffer);
            layoutCustom_1 = itemView.findViewById(R.id.layoutCustom_1);
            layoutCustom_2 = itemView.findViewById(R.id.layoutCustom_2);
            layoutNotCustom_1 = itemView.findViewById(R.id.layoutNotCustom_1);
            layoutNotCustom_2 = itemView.findViewById(R.id.layoutNotCustom_2);
            imgMenuItemImage_1 = itemView.findViewById(R.id.imgMenuItemImage_1);
            imgMenuItemImage_2 = itemView.findViewById(R.id.imgMenuItemImage_2);
            imgVegNonvegIcon_1 = itemView.findViewById(R.id.imgVegNonvegIcon_1);
            imgVegNonvegIcon_2 = itemView.findViewById(R.id.imgVegNonvegIcon_2);
            // The layout 1 buttons carry the real handlers; the layout 2 buttons forward to them
            // through performClick.
            imgIncrease_1 = itemView.findViewById(R.id.imgIncrease_1);
            imgIncrease_2 = itemView.findViewById(R.id.imgIncrease_2);
            imgDecrease_1 = itemView.findViewById(R.id.imgDecrease_1);
            imgDecrease_2 = itemView.findViewById(R.id.imgDecrease_2);
            txtItemName_1 = itemView.findViewById(R.id.txtItemName_1);
            txtItemName_2 = itemView.findViewById(R.id.txtItemName_2);
            // Badge shared by both dish layouts.
            txtIsBogoItem = itemView.findViewById(R.id.txtIsBogoItem);
            txtCancledItemPrice_1 = itemView.findViewById(R.id.txtCancledItemPrice_1);
            txtCancledItemPrice_2 = itemView.findViewById(R.id.txtCancledItemPrice_2);
            txtItemPrice_1 = itemView.findViewById(R.id.txtItemPrice_1);
            txtItemPrice_2 = itemView.findViewById(R.id.txtItemPrice_2);
            txtItemDesc_1 = itemView.findViewById(R.id.txtItemDesc_1);
            txtItemDesc_2 = itemView.findViewById(R.id.txtItemDesc_2);
            txtItemCount_1 = itemView.findViewById(R.id.txtItemCount_1);
            txtItemCount_2 = itemView.findViewById(R.id.txtItemCount_2);

            // Loyalty card texts, set only when the loyalty preference is on and the heading is
            // present.
            txtLoyaltyTextHeading = itemView.findViewById(R.id.txtLoyaltyTextHeading);
            txtLoyaltyTextLable_1 = itemView.findViewById(R.id.txtLoyaltyTextLable_1);
            txtLoyaltyTextLable_2 = itemView.findViewById(R.id.txtLoyaltyTextLable_2);
            txtLoyaltyTextLable_3 = itemView.findViewById(R.id.txtLoyaltyTextLable_3);
            txtLoyaltyTextLable_4 = itemView.findViewById(R.id.txtLoyaltyTextLable_4);
            txtLoyaltyTextViewDetails = itemView.findViewById(R.id.txtLoyaltyTextViewDetails);


        }
    }
}
