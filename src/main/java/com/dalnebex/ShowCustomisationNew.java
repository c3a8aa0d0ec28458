/*
 * Shows a full-screen dialog where a menu item's size, add-ons and quantity are chosen, keeps the
 * running price up to date, and then stores the chosen item either in the in-memory cart list or,
 * on the older menu path, in the item table. It also adds, removes and totals plain cart items.
 * showItem keeps the context, listener and category position in static fields, builds one size
 * group and one add-on list per price, and wires click handlers that read and rewrite the shared
 * static views and lists. A size click clears every add-on choice and rebuilds the add-on list
 * through setAddOnsForSelectedSize. The Add button checks minimum selections in addCustomlItem
 * before anything is stored.
 */
package com.dalnebex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnebex.expandablelist.Child;
import com.dalnebex.expandablelist.TitleGroup;
import com.dalnebex.pojo.LoadCartItems.LoadCartItemsInJsonObject;
import com.dalnebex.pojo.RestaurantMenuList.Menu_Category;
import com.dalnebex.utils.ConstantMethods;
import com.dalnebex.utils.Constants;
import com.dalnebex.utils.PreferenceStorage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Every member is static, so one dialog's state is held at a time. A second showItem call replaces
 * the views and lists that the earlier dialog's handlers also read.
 */
public class ShowCustomisationNew {

    /**
     * Used for strings, toasts and table calls. It is set by showItem, and also by
     * addRemoveOldItemFromNewCategoryMenu when its listener is a Context.
     */
    private static Context mCtx;
    private static PreferenceStorage preferenceStorage;
    /**
     * Index into Constants.allMenuOriginalData's menu array. It is read when a customised item is
     * written to the table, so it always comes from the most recent showItem call.
     */
    private static int catPos;
    private static int pagePos;

    /**
     * These views double as the dialog's state. The handlers parse the count and base-price texts
     * back with Integer.parseInt, so the totals depend on them holding whole numbers.
     */
    private static TextView txtCustomItemBasePrice, txtCustomItemTotlaPrice, txtCustomItemCount_cart;

    private static ExpandableListView addOnsExpandableListView;
    private static MyAdapterNew addOnsSelectionExpandableAdapter;
    /**
     * Add-on groups of the size currently shown. The Add handler reads this field when clicked,
     * not when created, so it always gets the groups of the last chosen size.
     */
    private static List<TitleGroup> selectedSizeAddOns;
    /**
     * Holds one Customization per entry of item.getPrices(), in the same order. That is why a
     * size's child index also picks that size's add-on groups.
     */
    private static List<Customization> addOnsList;

    /**
     * Told to refresh the cart amount after Constants.cartItems changes.
     */
    private static MyInterface.MenuSelectionListner listner;

    public static void showItem(Context mCtx, PreferenceStorage preferenceStorage, final Menu_Category.Items_ item,
                                int catPos, int pagePos, final int itemPos, String dishIcon,
                                boolean fromOldMenuItemClick, MyInterface.MenuSelectionListner listner) {

        // These statics outlive the dialog and are read later by the table methods and the click
        // handlers.
        ShowCustomisationNew.mCtx = mCtx;
        ShowCustomisationNew.preferenceStorage = preferenceStorage;
        ShowCustomisationNew.listner = listner;
        ShowCustomisationNew.catPos = catPos;
        ShowCustomisationNew.pagePos = pagePos;

        // A fresh empty list. When the item has no prices, setAddOnsForSelectedSize leaves this
        // list in place, so no groups from an earlier dialog leak in.
        selectedSizeAddOns = new ArrayList<>();

        final Dialog dialodCustomAddOn = new Dialog(mCtx);
        dialodCustomAddOn.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialodCustomAddOn.setContentView(R.layout.layout_custom_add_on);
        // The dialog's current attributes are copied, then overridden to fill the screen, use the
        // dialog animation and centre the window.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialodCustomAddOn.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.windowAnimations = R.style.DialogAnimation;
        lp.gravity = Gravity.CENTER;
        dialodCustomAddOn.getWindow().setAttributes(lp);
        // A transparent decor background drops the default dialog window colour, so only the
        // layout's own content is drawn.
        dialodCustomAddOn.getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialodCustomAddOn.setCancelable(true);

        LinearLayout layoutPlusMinus = dialodCustomAddOn.findViewById(R.id.layoutPlusMinusCustomItem);
        TextView txtCustomItemName = dialodCustomAddOn.findViewById(R.id.txtCustomItemName);
        txtCustomItemBasePrice = dialodCustomAddOn.findViewById(R.id.txtCustomItemBasePrice);
        txtCustomItemTotlaPrice = dialodCustomAddOn.findViewById(R.id.txtCustomItemTotlaPrice);
        txtCustomItemCount_cart = dialodCustomAddOn.findViewById(R.id.txtCustomItemCount_cart);
        ImageView imgIncrease = dialodCustomAddOn.findViewById(R.id.imgIncrease_1);
        ImageView imgDecrease = dialodCustomAddOn.findViewById(R.id.imgDecrease_1);
        Button btnCancel = dialodCustomAddOn.findViewById(R.id.btnCancleCustonItem);
        Button btnAdd = dialodCustomAddOn.findViewById(R.id.btnAddCustonItem);
        ExpandableListView listViewExpandableSizeSelection = dialodCustomAddOn.findViewById(R.id.listViewExpandableSizeSelection);
        addOnsExpandableListView = dialodCustomAddOn.findViewById(R.id.addOnsExpandableListView);

        // setContentView has already inflated the views, so they can be filled after the dialog is
        // shown.
        dialodCustomAddOn.show();

        txtCustomItemName.setText(item.getItem_name());
        // The first price is shown until a size is clicked; a discounted item shows its discounted
        // price, as the sizes and the cart do.
        String firstPrice = item.getDiscount() > 0 ? item.getPrices().get(0).getPrice_discount() : item.getPrices().get(0).getPrice();
        txtCustomItemBasePrice.setText(firstPrice);
        txtCustomItemTotlaPrice.setText(firstPrice);
        // The quantity starts at 1. Every handler reads the quantity back from this text.
        txtCustomItemCount_cart.setText("1");

        // This list holds either no group or exactly one size group.
        final ArrayList<TitleGroup> sizesList = createSizeListMenuItems(item, itemPos);

        // The add-on lists are built before the size adapter, because both the size click handler
        // and setAddOnsForSelectedSize index into addOnsList.
        addOnsList = addOnsListMenuItems(item, itemPos, 0);

        MyAdapterNew myAdapterNew = new MyAdapterNew(mCtx, sizesList, new MyAdapterNew.CustomItemClick() {
            @Override
            public void itemClicked(int parent, int child, boolean status) {

                //  When max selection is 1, only one size may be selected,
                //  so uncheck the other already selected items
                if (sizesList.get(parent).getCustomGrpMaxSelection().equalsIgnoreCase("1")) {
                    for (int i = 0; i < sizesList.get(parent).getCustomGrpChildItems().size(); i++) {
                        sizesList.get(parent).getCustomGrpChildItems().get(i).setItemCheckedStatus(false);
                    }
                }
                // status is the child's state before the click. With a maximum of "1", clicking an
                // unchecked size leaves only that size checked. Clicking the checked size clears
                // every child, so no size stays selected.
                sizesList.get(parent).getCustomGrpChildItems().get(child).setItemCheckedStatus(!status);

                //  if size is changed, then reset add on item's status.
                for (int i = 0; i < addOnsList.size(); i++) {
                    for (int m = 0; m < addOnsList.get(i).getTitleGroup().size(); m++) {
                        addOnsList.get(i).getTitleGroup().get(m).setChildSelectionCount("0");
                        // Every size's groups are cleared, not just the shown one. This is what
                        // lets getAddOnTotal sum over all sizes and still count only the current
                        // choices.
                        for (int k = 0; k < addOnsList.get(i).getTitleGroup().get(m).getCustomGrpChildItems().size(); k++) {
                            addOnsList.get(i).getTitleGroup().get(m).getCustomGrpChildItems().get(k).setChildItemCheckedStatus(false);
                        }
                    }
                }
                //  when click on size, then get addons first.
                setAddOnsForSelectedSize(child);


                int count = Integer.parseInt(txtCustomItemCount_cart.getText().toString());
                // The add-ons were just cleared, so this total is only the checked size price
                // times the quantity. For example, size 180 at quantity 2 gives 360; with no size
                // checked it gives 0.
                int total = getAddOnTotal(sizesList, addOnsList);
                total *= count;

                txtCustomItemCount_cart.setText(String.valueOf(count));
                txtCustomItemTotlaPrice.setText(String.valueOf(total));
                // The base price always takes the clicked size's price, whatever its new checked
                // state. The add-on handler later adds this text to its own total.
                txtCustomItemBasePrice.setText(String.valueOf(sizesList.get(parent).getCustomGrpChildItems().get(child).getChildItemPrice()));
            }
        });
        listViewExpandableSizeSelection.setAdapter(myAdapterNew);
        // Only the first group is expanded. A hidden size list means the item has no sizes, and
        // the quantity handlers and Add read this visibility to know that.
        if (sizesList.size() > 0) {
            listViewExpandableSizeSelection.expandGroup(0);
            listViewExpandableSizeSelection.setVisibility(View.VISIBLE);
        } else
            listViewExpandableSizeSelection.setVisibility(View.GONE);

        // Shows the first price's add-ons, matching the size that createSizeListMenuItems checks
        // by default.
        setAddOnsForSelectedSize(0);

        imgIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The total is worked out again from the checked state rather than by scaling the
                // shown total, so it stays in step with the current choices.
                int count = Integer.parseInt(txtCustomItemCount_cart.getText().toString());
                count += 1;
                int total = getAddOnTotal(sizesList, addOnsList);
                total *= count;

                try {
                    // Without a size group, getAddOnTotal has no size price, so the base price is
                    // added per unit. For example, base 100 with a 20 add-on going from quantity 1
                    // to 2 gives 20*2 + 100*2 = 240. If the base text is not a whole number, the
                    // error is printed and the base is left out.
                    if (listViewExpandableSizeSelection.getVisibility() == View.GONE) {
                        total += (Integer.parseInt(txtCustomItemBasePrice.getText().toString()) * count);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                txtCustomItemCount_cart.setText(String.valueOf(count));
                txtCustomItemTotlaPrice.setText(String.valueOf(total));
            }
        });

        imgDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int count = Integer.parseInt(txtCustomItemCount_cart.getText().toString());
                // The quantity never goes below 1; at 1 this click changes nothing.
                if (count > 1) {
                    count -= 1;
                    int total = getAddOnTotal(sizesList, addOnsList);
                    total *= count;

                    try {
                        if (listViewExpandableSizeSelection.getVisibility() == View.GONE) {
                            total += (Integer.parseInt(txtCustomItemBasePrice.getText().toString()) * count);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    txtCustomItemCount_cart.setText(String.valueOf(count));
                    txtCustomItemTotlaPrice.setText(String.valueOf(total));
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialodCustomAddOn.dismiss();
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Add does nothing, and shows no message here, unless
                // ConstantMethods.isRestaurantOpen reports the restaurant open.
                if (ConstantMethods.isRestaurantOpen(ShowCustomisationNew.mCtx, ShowCustomisationNew.preferenceStorage)) {
                    int count = Integer.parseInt(txtCustomItemCount_cart.getText().toString());
                    // Whether the size list is shown decides the id part of the cart price tag in
                    // addCustomlItem.
                    boolean isSizeAvailable = listViewExpandableSizeSelection.getVisibility() ==
                            View.VISIBLE;
                    addCustomlItem(item, itemPos, sizesList, selectedSizeAddOns, count, dishIcon,
                            fromOldMenuItemClick, dialodCustomAddOn, isSizeAvailable);
                }
            }
        });
    }

    /**
     * Rebuilds the add-on list for the price at index sizeSelected. The chosen groups become
     * selectedSizeAddOns, which the Add button later checks for minimum selections.
     */
    private static void setAddOnsForSelectedSize(final int sizeSelected) {
        try {
            if (addOnsList.size() > 0) {
                selectedSizeAddOns = addOnsList.get(sizeSelected).getTitleGroup();
                addOnsExpandableListView.setVisibility(View.VISIBLE);
                try {
                    // The placeholder group from addOnsListMenuItems has no children, so a size
                    // without add-ons hides the list here. An exception in this check hides the
                    // list as well.
                    if (selectedSizeAddOns.get(0).getCustomGrpChildItems().size() <= 0)
                        addOnsExpandableListView.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    addOnsExpandableListView.setVisibility(View.INVISIBLE);
                }
            } else {
                // With no prices at all, selectedSizeAddOns keeps its earlier value, which is the
                // empty list from showItem.
                addOnsExpandableListView.setVisibility(View.INVISIBLE);
            }

            // A new adapter is made on each call so it binds to the newly chosen groups. Its click
            // handler captures sizeSelected and uses it to find the stored selection counts.
            addOnsSelectionExpandableAdapter = new MyAdapterNew(mCtx, selectedSizeAddOns,
                    new MyAdapterNew.CustomItemClick() {
                        @Override
                        public void itemClicked(int parentPos, int childPos, boolean status) {
                            int maxSelection, currentSelectionCount;
                            //  Get child selection count
                            if (!TextUtils.isEmpty(addOnsList.get(sizeSelected).getTitleGroup()
                                    .get(parentPos).getChildSelectionCount())) {
                                currentSelectionCount = Integer.parseInt(addOnsList
                                        .get(sizeSelected).getTitleGroup()
                                        .get(parentPos).getChildSelectionCount());
                            } else {
                                currentSelectionCount = 0;
                            }

                            //  if status is false, it means. you have to increase child selection count
                            //  so check, you are not crossing max selection
                            if (!status) {
                                if (TextUtils.isEmpty(addOnsList.get(sizeSelected).getTitleGroup()
                                        .get(parentPos).getCustomGrpMaxSelection())) {
                                    // An empty or zero limit becomes 69, and the check below skips
                                    // it, so it places no limit on selection.
                                    maxSelection = 69;
                                } else {
                                    maxSelection = Integer.parseInt(addOnsList
                                            .get(sizeSelected).getTitleGroup()
                                            .get(parentPos).getCustomGrpMaxSelection());
                                    if (maxSelection == 0)
                                        maxSelection = 69;
                                }

                                // Selecting is refused once the stored count reaches the maximum
                                // limit (the minimum is checked when the item is added). The child
                                // stays unchecked and the totals are left unchanged.
                                if (maxSelection != 69 && currentSelectionCount != 69 &&
                                        currentSelectionCount >= maxSelection) {
                                    ConstantMethods.ShowToastMsg(mCtx, "You can only select " + maxSelection);
                                    return;
                                } else {
                                    currentSelectionCount++;
                                }
                            } else {
                                // Deselecting lowers the count, but never below 0.
                                if (currentSelectionCount != 0) {
                                    currentSelectionCount--;
                                }
                            }

                            // The checked state and the count are written before the sum below, so
                            // the clicked add-on is included in, or left out of, the new total.
                            addOnsList.get(sizeSelected).getTitleGroup().get(parentPos)
                                    .getCustomGrpChildItems().get(childPos)
                                    .setChildItemCheckedStatus(!status);
                            addOnsList.get(sizeSelected).getTitleGroup().get(parentPos)
                                    .setChildSelectionCount(String.valueOf(currentSelectionCount));

                            // Sums only the shown size's checked add-ons. The size's own price
                            // comes from the base-price text instead of the size group.
                            int addOnTotal = 0;
                            for (int i = 0; i < selectedSizeAddOns.size(); i++) {
                                for (int j = 0; j < selectedSizeAddOns.get(i).getCustomGrpChildItems().size(); j++) {
                                    if (selectedSizeAddOns.get(i).getCustomGrpChildItems().get(j).isChildItemCheckedStatus()) {
                                        addOnTotal = addOnTotal + Integer.parseInt(selectedSizeAddOns
                                                .get(i).getCustomGrpChildItems().get(j).getChildItemPrice());
                                    }
                                }
                            }

                            int count = Integer.parseInt(txtCustomItemCount_cart.getText().toString());
                            // For example, base 150 with add-ons of 20 and 30 at quantity 2 gives
                            // (150 + 50) * 2 = 400.
                            addOnTotal = Integer.parseInt(txtCustomItemBasePrice.getText().toString()) + addOnTotal;
                            addOnTotal *= count;

                            txtCustomItemCount_cart.setText(String.valueOf(count));
                            txtCustomItemTotlaPrice.setText(String.valueOf(addOnTotal));
                        }
                    });
            addOnsExpandableListView.setAdapter(addOnsSelectionExpandableAdapter);
            // Every group is expanded so all choices are visible without tapping the headers.
            for (int i = 0; i < selectedSizeAddOns.size(); i++) {
                addOnsExpandableListView.expandGroup(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the single size group with a minimum and maximum of 1. addCustomlItem enforces the
     * minimum, and the size click handler keeps the maximum by clearing the other sizes.
     */
    private static ArrayList<TitleGroup> createSizeListMenuItems(Menu_Category.Items_ item, int itemPos) {
        ArrayList<TitleGroup> sizesList = new ArrayList<>();
        TitleGroup titleGroup = new TitleGroup();
        // The parent ID and the title come from string resources, while the other identifying
        // fields stay empty.
        titleGroup.setParentID(mCtx.getString(R.string.parentIdForSizes));
        titleGroup.setParentName("");
        titleGroup.setCustomTitleId("");
        titleGroup.setName(mCtx.getString(R.string.selectSize));
        titleGroup.setCustomGrpMinSelection(String.valueOf(1));
        titleGroup.setCustomGrpMaxSelection(String.valueOf(1));
        titleGroup.setCustomGrpSelectedItemCount(0);

        //  Now get all prices and their sizes.
        ArrayList<Child> sizeList = new ArrayList<>();
        // Children follow the price order and stop at the first price without a size name. Prices
        // named S, M and "" give two sizes. A first price without a name gives no group, which
        // hides the size list.
        for (int i = 0; i < item.getPrices().size(); i++) {
            if (TextUtils.isEmpty(item.getPrices().get(i).getSize()))
                break;
            Child sizeItem = new Child();
            sizeItem.setChildItemId(String.valueOf(item.getPrices().get(i).getSize_id()));
            sizeItem.setChildItemName(item.getPrices().get(i).getSize());
            String price = item.getPrices().get(i).getPrice();
            // The discounted price replaces the normal one when the item's discount is above 0. An
            // empty price becomes "0" so getAddOnTotal's parseInt gets a number.
            if (item.getDiscount() > 0) {
                price = String.valueOf(item.getPrices().get(i).getPrice_discount());
            }
            if (TextUtils.isEmpty(price)) {
                price = "0";
            }
            sizeItem.setChildItemPrice(price);

            //  By default, make it checked
            if (i == 0) {
                sizeItem.setChildItemCheckedStatus(true);
            }
            sizeList.add(sizeItem);
        }

        // The group is only added when it has children; an empty result means the item has no
        // sizes.
        if (sizeList.size() > 0) {
            titleGroup.setCustomGrpChildItems(sizeList);
            sizesList.add(titleGroup);
        }
        return sizesList;
    }

    //  Builds one customization per price (size), holding that size's add-on groups
    private static ArrayList<Customization> addOnsListMenuItems(Menu_Category.Items_ item, int itemPos, int childSelected) {
        ArrayList<Customization> customizationList = new ArrayList<>();
        // Every price gets an entry, even one without a size name, so that positions match the
        // size children.
        for (int i = 0; i < item.getPrices().size(); i++) {
            ArrayList<TitleGroup> titleGroupList = new ArrayList<>();

            boolean isAnyAddOnAvailable = false;
            for (int p = 0; p < item.getPrices().get(i).getAdd_on_item().size(); p++) {
                isAnyAddOnAvailable = true;
                TitleGroup titleGroup = new TitleGroup();
                // Each group carries the item as its parent. Its sub-category id later becomes the
                // cart sub item's sub_cat_id. Its minimum and maximum are kept as strings for the
                // click handler and addCustomlItem to parse.
                titleGroup.setParentID(String.valueOf(item.getItem_id()));
                titleGroup.setParentName(item.getItem_name());
                titleGroup.setCustomTitleId(String.valueOf(item.getPrices().get(i).getAdd_on_item().get(p).getSubcat_id()));
                titleGroup.setName(item.getPrices().get(i).getAdd_on_item().get(p).getSubcat_name());
                titleGroup.setCustomGrpMinSelection(String.valueOf(item.getPrices().get(i).getAdd_on_item().get(p).getMin()));
                titleGroup.setCustomGrpMaxSelection(String.valueOf(item.getPrices().get(i).
                        getAdd_on_item().get(p).getMax()));

                ArrayList<Child> childList = new ArrayList<>();
                for (int q = 0; q < item.getPrices().get(i).getAdd_on_item().get(p).getSub_item().size(); q++) {
                    Child child = new Child();
                    child.setChildItemId(String.valueOf(item.getPrices().get(i).getAdd_on_item().get(p).getSub_item().get(q).getSub_item_id()));
                    child.setChildItemName(item.getPrices().get(i).getAdd_on_item().get(p).getSub_item().get(q).getSub_item_name());
                    String price = item.getPrices().get(i).getAdd_on_item().get(p).getSub_item().get(q).getPrice();
                    // An empty add-on price becomes "0" so the totals can parse it.
                    if (TextUtils.isEmpty(price)) {
                        price = "0";
                    }
                    child.setChildItemPrice(price);

                    childList.add(child);
                }
                titleGroup.setCustomGrpChildItems(childList);
                titleGroupList.add(titleGroup);
            }

            Customization customization = new Customization();
            customization.setTitleGroup(titleGroupList);
            customizationList.add(customization);

            //  No add-ons for this price, so keep a single empty group
            if (!isAnyAddOnAvailable) {
                // The placeholder is added to the same list the Customization already holds. It
                // gives setAddOnsForSelectedSize a first group to test, and its empty children
                // hide the add-on list.
                TitleGroup titleGroup = new TitleGroup();
                titleGroup.setCustomGrpChildItems(new ArrayList<Child>());
                titleGroupList.add(titleGroup);
                customization.setTitleGroup(titleGroupList);
            }
        }
        return customizationList;
    }

    /**
     * Adds the checked size prices to the checked add-on prices across every size's groups. This
     * is correct only because a size click clears all add-ons. For example, size 120 with add-ons
     * 20 and 15 gives 155. Each loop has its own try, so a non-integer price ends that loop but
     * keeps what was already summed.
     */
    private static int getAddOnTotal(ArrayList<TitleGroup> sizesList,
                                     List<Customization> addOnsList) {
        int addOnTotal = 0;
        try {
            //  Calculate price for prices selected
            for (int i = 0; i < sizesList.size(); i++) {
                for (int j = 0; j < sizesList.get(i).getCustomGrpChildItems().size(); j++) {
                    if (sizesList.get(i).getCustomGrpChildItems().get(j).isChildItemCheckedStatus()) {
                        addOnTotal = addOnTotal + Integer.parseInt(sizesList.get(i).
                                getCustomGrpChildItems().get(j).getChildItemPrice());
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        try {
            //  Calculate price for add on's selected
            for (int k = 0; k < addOnsList.size(); k++) {
                for (int i = 0; i < addOnsList.get(k).getTitleGroup().size(); i++) {
                    for (int j = 0; j < addOnsList.get(k).getTitleGroup().get(i).getCustomGrpChildItems().size(); j++) {
                        if (addOnsList.get(k).getTitleGroup().get(i).getCustomGrpChildItems().get(j).isChildItemCheckedStatus()) {
                            addOnTotal = addOnTotal + Integer.parseInt(addOnsList.get(k).getTitleGroup().get(i).
                                    getCustomGrpChildItems().get(j).getChildItemPrice());
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return addOnTotal;
    }

    /**
     * Builds a cart entry from the chosen size and add-ons and checks minimum selections. Only
     * after that does it close the dialog. On a failed check it shows a toast and returns, leaving
     * the dialog open with the choices intact.
     */
    private static void addCustomlItem(Menu_Category.Items_ item, final int itemPos,
                                       ArrayList<TitleGroup> sizesList,
                                       List<TitleGroup> addOnsList, int count, String dishIcon,
                                       boolean isOldMenuType, Dialog dialogCustom, boolean isSizeAvailable) {

        List<LoadCartItemsInJsonObject.CartItemsArray.CustomItemsSeleceted> subItemList =
                new ArrayList<>();

        // The starting price is the item's base price, or the first price's discounted price when
        // discounted. A checked size below replaces it.
        String price_normal = String.valueOf(item.getBase_price());
        if (item.getDiscount() > 0) {
            price_normal = String.valueOf(item.getPrices().get(0).getPrice_discount());
        }
        LoadCartItemsInJsonObject.CartItemsArray cartItem = new
                LoadCartItemsInJsonObject.CartItemsArray();
        cartItem.setName(item.getItem_name());
        cartItem.setItem_id(item.getItem_id());
        cartItem.setQty(count);
        cartItem.setDishIcon(dishIcon);
        // The price field holds "price|id". Here the id is the item id when sizes exist and "0"
        // otherwise; a checked size replaces it with the size price and size id.
        cartItem.setPrice(price_normal + "|" + (isSizeAvailable ? String.valueOf(item.getItem_id()) : "0"));
        cartItem.setPrice_1(price_normal);

        for (TitleGroup titleGroup : sizesList) {
            boolean isItemChecked = false;
            Iterator<Child> iteratorChild = titleGroup.getCustomGrpChildItems().iterator();

            //  Take the first checked size, then check whether
            //  minimum selection is done for this group or not
            while (iteratorChild.hasNext()) {
                Child sizeChild = iteratorChild.next();
                // The first checked child wins; any later checked child in the group is ignored.
                if (sizeChild.isChildItemCheckedStatus()) {
                    isItemChecked = true;
                    cartItem.setPrice(sizeChild.getChildItemPrice() + "|" +
                            sizeChild.getChildItemId());
                    cartItem.setPrice_1(sizeChild.getChildItemPrice());
                    break;
                }
            }

            try {
                String minSelection = titleGroup.getCustomGrpMinSelection();
                if (!TextUtils.isEmpty(minSelection)) {
                    // The size group's minimum is 1, so with no size checked this shows "Please
                    // select" plus the group name and returns before anything is stored. If the
                    // minimum cannot be parsed, the error is printed and the check is skipped.
                    if ((isItemChecked ? 1 : 0) < Integer.parseInt(minSelection)) {
                        ConstantMethods.ShowToastMsg(mCtx, "Please select " + titleGroup.getName());
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only the groups passed in are checked, which are those of the size shown when Add was
        // pressed.
        for (int j = 0; j < addOnsList.size(); j++) {
            int itemSelectedCount = 0;
            for (int k = 0; k < addOnsList.get(j).getCustomGrpChildItems().size(); k++) {
                if (addOnsList.get(j).getCustomGrpChildItems().get(k).isChildItemCheckedStatus()) {
                    LoadCartItemsInJsonObject.CartItemsArray.CustomItemsSeleceted
                            customItemsSeleceted = new LoadCartItemsInJsonObject.CartItemsArray.
                            CustomItemsSeleceted();
                    // Each chosen add-on is stored with quantity 1. The child id is used both as
                    // sub item id and as value, and the group's title id becomes the sub category
                    // id.
                    customItemsSeleceted.setQty(1);
                    customItemsSeleceted.setSub_item_id(addOnsList.get(j).getCustomGrpChildItems().get(k).getChildItemId());
                    customItemsSeleceted.setSub_cat_id(addOnsList.get(j).getCustomTitleId());
                    customItemsSeleceted.setSubcat_name(addOnsList.get(j).getCustomGrpChildItems().get(k).getChildItemName());
                    customItemsSeleceted.setPrice(addOnsList.get(j).getCustomGrpChildItems().get(k).getChildItemPrice());
                    customItemsSeleceted.setValue(addOnsList.get(j).getCustomGrpChildItems().get(k).getChildItemId());
                    subItemList.add(customItemsSeleceted);
                    itemSelectedCount++;
                }
            }
            try {
                String minSelection = addOnsList.get(j).getCustomGrpMinSelection();
                if (!TextUtils.isEmpty(minSelection)) {
                    // For example, a group with a minimum of 2 and one add-on chosen shows the
                    // toast and returns, leaving earlier groups' sub items unused.
                    if (itemSelectedCount < Integer.parseInt(minSelection)) {
                        ConstantMethods.ShowToastMsg(mCtx, "Please select " + addOnsList.get(j).getName());
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only after every size group and add-on group passes its minimum check.
        dialogCustom.dismiss();
        item.setCount(count);
        cartItem.setSub_item(subItemList);
        // The old menu path writes the entry to the table. Otherwise the entry is appended to
        // Constants.cartItems, so the same item added again, even with different choices, appears
        // as a separate entry.
        if (isOldMenuType)
            addRemoveCustomOldItemFromNewCategoryMenu(item, cartItem, dishIcon);
        else {
            Constants.cartItems.add(cartItem);
            listner.updatecartAmount();
        }
    }

    /**
     * Sets the count on the menu data item found by category, child category and item position. It
     * then updates an existing cart entry or appends a new one, and tells the listener.
     */
    public static void addNormalItem(Menu_Category.Items_ item, final int catPos, int categoryItem,
                                     int itemPos, String dishIcon, int count,
                                     MyInterface.MenuSelectionListner listner) {
        ShowCustomisationNew.listner = listner;
        Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getChild_cat()
                .get(categoryItem).getItems().get(itemPos).setCount(count);

        Iterator<LoadCartItemsInJsonObject.CartItemsArray> itemIterator = Constants.cartItems.iterator();
        while (itemIterator.hasNext()) {
            LoadCartItemsInJsonObject.CartItemsArray cartItem = itemIterator.next();
            // Matching uses the item id only, so the first cart entry with that id, customised or
            // not, gets its quantity set to item.getCount(). The method returns after that first
            // match.
            if (cartItem.getItem_id() == item.getItem_id()) {
                Constants.cartItems.get(Constants.cartItems.indexOf(cartItem)).setQty(item.getCount());
                ShowCustomisationNew.listner.updatecartAmount();
                return;
            }
        }

        // New entries use the pretty price, or the discounted pretty price when discounted, with a
        // "|0" tag that carries no size id.
        String price_normal = item.getPrices().get(0).getPrice_pretty();
        if (item.getDiscount() > 0) {
            price_normal = item.getPrices().get(0).getPrice_discount_pretty();
        }

        LoadCartItemsInJsonObject.CartItemsArray cartItem = new LoadCartItemsInJsonObject.CartItemsArray();
        cartItem.setName(item.getItem_name());
        cartItem.setItem_id(item.getItem_id());
        cartItem.setQty(item.getCount());
        cartItem.setPrice(price_normal + "|0");
        cartItem.setPrice_1(price_normal);
        cartItem.setDishIcon(dishIcon);
        Constants.cartItems.add(cartItem);
        ShowCustomisationNew.listner.updatecartAmount();
    }

    public static void removeNormalItem(Menu_Category.Items_ item, final int catPos, int categoryItem,
                                        int itemPos, int count, MyInterface.MenuSelectionListner listner) {
        ShowCustomisationNew.listner = listner;
        // The count is recorded in the menu data before the cart is searched, so it is set even
        // when no cart entry matches.
        Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getChild_cat().get(categoryItem).
                getItems().get(itemPos).setCount(count);

        Iterator<LoadCartItemsInJsonObject.CartItemsArray> itemIterator = Constants.cartItems.iterator();
        while (itemIterator.hasNext()) {
            LoadCartItemsInJsonObject.CartItemsArray cartItem = itemIterator.next();
            if (cartItem.getItem_id() == item.getItem_id()) {
                // A count of 0 removes the entry. The loop breaks right after, so the iterator is
                // never advanced past the removal. The listener is told only when a match is
                // found.
                if (item.getCount() == 0) {
                    Constants.cartItems.remove(cartItem);
                } else {
                    Constants.cartItems.get(Constants.cartItems.indexOf(cartItem))
                            .setQty(item.getCount());
                }
                ShowCustomisationNew.listner.updatecartAmount();
                break;
            }
        }
    }

    /**
     * Sums (price_1 + every sub item price) * qty over the cart. For example, price_1 "8.5" with
     * subs "1" and "0.5" at quantity 2 gives 20. A NumberFormatException stops the sum and keeps
     * the partial total. priceOfCartItems gets the total cut to an int, so 20.75 becomes 20.
     */
    public static double getCartTotlPriceNew() {
        double price = 0;

        try {
            for (LoadCartItemsInJsonObject.CartItemsArray array : Constants.cartItems) {
                double custtomPrice = 0;
                // Entries without sub items skip the inner loop and count only price_1.
                if (array.getSub_item() != null)
                    for (LoadCartItemsInJsonObject.CartItemsArray.CustomItemsSeleceted sub :
                            array.getSub_item()) {
                        custtomPrice = custtomPrice + Double.parseDouble(sub.getPrice());
                    }
                price = price + (Double.parseDouble(array.getPrice_1()) + custtomPrice) * array.getQty();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        Constants.priceOfCartItems = (int) price;
        return price;
    }

    /**
     * Records the count in the menu data and mirrors it into the item table. A count of 0 deletes
     * the row; any other count adds it with the pretty price, discounted when the item has a
     * discount.
     */
    public static void addRemoveOldItemFromNewCategoryMenu(Menu_Category.Items_ item, final int catPos, int categoryItem, int itemPos,
                                                           String dishIcon, int count, MyInterface.MenuSelectionListner listner) {
        // The table needs a context even before any customisation dialog has set one; the
        // listener is the hosting screen.
        if (listner instanceof Context) {
            mCtx = (Context) listner;
        }
        Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getChild_cat().get(categoryItem).
                getItems().get(itemPos).setCount(count);

        if (count == 0) {
            ConstantMethods.DeleteItem(mCtx, mCtx.getString(R.string.normalItem),
                    Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getCat_id(),
                    String.valueOf(item.getItem_id()), item.getItem_name(), "CART_ITEMS");
        } else {
            String price_normal;
            if (item.getDiscount() > 0) {
                price_normal = item.getPrices().get(0).getPrice_discount_pretty();
            } else {
                price_normal = item.getPrices().get(0).getPrice_pretty();
            }
            ConstantMethods.AddItemToTable(mCtx, mCtx.getString(R.string.normalItem), false, "",
                    Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getCat_id(),
                    Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getCategory_name(),
                    String.valueOf(item.getItem_id()), item.getItem_name(), count, price_normal,
                    price_normal, "0", "", dishIcon);
        }
        // The table is read back after either change.
        ConstantMethods.GetItemsFromTable(mCtx, "");
    }

    /**
     * Writes one customised item row and one row per sub item, all tied together by a single
     * random id. It reads catPos and mCtx from the most recent showItem call.
     */
    public static void addRemoveCustomOldItemFromNewCategoryMenu(Menu_Category.Items_ item,
                                                                 LoadCartItemsInJsonObject.CartItemsArray customCartItem, String dishIcon) {
        Random generator = new Random();
        // The same number links the item row with its sub-item rows in the table.
        int customItemID_foDb = generator.nextInt(Integer.MAX_VALUE);
        try {
            // The table keeps the unit price with the add-ons, as the old dialog stores it.
            double unitPrice = Double.parseDouble(customCartItem.getPrice_1());
            for (LoadCartItemsInJsonObject.CartItemsArray.CustomItemsSeleceted subItem : customCartItem.getSub_item()) {
                unitPrice += Double.parseDouble(subItem.getPrice());
            }
            ConstantMethods.AddItemToTable(mCtx, mCtx.getString(R.string.customisedItem), false,
                    String.valueOf(customItemID_foDb),
                    Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getCat_id(),
                    Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getCategory_name(),
                    String.valueOf(item.getItem_id()), item.getItem_name(), customCartItem.getQty(),
                    String.valueOf(unitPrice), String.valueOf(unitPrice), "", "",
                    dishIcon);

            // Each sub item row gets the same generated id as the item row. The sub item name
            // fills several of the name fields.
            for (int i = 0; i < customCartItem.getSub_item().size(); i++) {
                ConstantMethods.addCustomSubItemsToTable(mCtx, String.valueOf(customItemID_foDb),
                        Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getCat_id(),
                        Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getCategory_name(),
                        customCartItem.getSub_item().get(i).getSubcat_name(),
                        customCartItem.getSub_item().get(i).getSubcat_name(),
                        customCartItem.getSub_item().get(i).getSub_item_id(),
                        customCartItem.getSub_item().get(i).getSubcat_name(),
                        customCartItem.getSub_item().get(i).getPrice(), "");
            }
            ConstantMethods.GetItemsFromTable(mCtx, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
