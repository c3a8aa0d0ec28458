/*
 * Shows a full-screen dialog for customising one menu item, with a size picker, add-on groups,
 * quantity controls and a live total, and writes the chosen item and its add-ons to the cart
 * table. showDialogForCustomizedItem stores the item's page and position in static fields, finds
 * the dialog's views and then calls showCustomizeItems, which reads those fields, so it must only
 * run after that setup. Picking a size calls showCustomizeItems again, which rebuilds the add-on
 * list and re-registers every button listener for the new size. All prices come from
 * normalMenu.get(0), and all state is static, so one dialog is open at a time and opening another
 * replaces it.
 */
package com.dalnebex.utils;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.Toast;

import com.dalnebex.R;
import com.dalnebex.adapters.ShowMenuAdapter;
import com.dalnebex.expandablelist.Child;
import com.dalnebex.expandablelist.MyAdapter;
import com.dalnebex.expandablelist.TitleGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static com.dalnebex.utils.ConstantMethods.AddItemToTable;
import static com.dalnebex.utils.ConstantMethods.ShowToastMsg;
import static com.dalnebex.utils.Constants.DIGITAL_MENU;
import static com.dalnebex.utils.Constants.normalMenu;
import static com.dalnebex.utils.Constants.rupeeSymbol;

/**
 * Holds no instances; every member is static and is overwritten each time a dialog is opened.
 */
public class CustomItemViewOrAdd {

    /**
     * The currently open dialog; the cancel button and a successful add both dismiss it.
     */
    private static Dialog dialodCustomAddOn;
    private static LinearLayout layoutPlusMinusCustomItem;
    private static TextView txtCustomItemName, txtCustomItemBasePrice, txtCustomItemTotlaPrice, txtCustomItemCount_cart;
    private static ImageView imgIncrease, imgDecrease;
    private static Button btnCancleCustonItem, btnAddCustonItem;
    private static ExpandableListView listViewExpandable;
    private static ExpandableListView listViewExpandableSizeSelection;
    private static MyAdapter myAdapter;
    private static MyAdapter myAdapterSizeSelecetion;
    private static ShowMenuAdapter showMenuAdapter;
    /**
     * Indexes into normalMenu.get(0).getMenu()[page_num].getItems()[position], the item every
     * price and add-on below is read from.
     */
    private static int page_num, position;
    private static String dishIcon;
    /**
     * Passed to ConstantMethods.GetItemsFromTable after the cart rows are written.
     */
    private static String activityName;
    /**
     * Unit price of the selected size, truncated to int; add-on prices are added to it whenever a
     * total is recomputed.
     */
    private static int basePrice;
    /**
     * A single group whose children are the item's sizes; the size callback checks and unchecks
     * its children.
     */
    private static ArrayList<TitleGroup> finalListItemsSizeId;
    private static PreferenceStorage preferenceStorage;


    /**
     * Builds and shows the dialog for item `item` on menu page `page`, then fills it with
     * showCustomizeItems for the first size. When the item has more than one price, a size list
     * with the first size preselected is shown as well; with a single price that list is hidden.
     */
    public static void showDialogForCustomizedItem(Context mCtx, int page, int item, String dishIcon, String from_activity) {

        // Resets the shared fields so nothing from a previous dialog carries over; basePrice
        // starts at 0 until showCustomizeItems sets it.
        preferenceStorage = new PreferenceStorage(mCtx);
        page_num = page;
        position = item;
        activityName = from_activity;
        CustomItemViewOrAdd.dishIcon = dishIcon;
        basePrice = 0;
        dialodCustomAddOn = new Dialog(mCtx);
        dialodCustomAddOn.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialodCustomAddOn.setContentView(R.layout.layout_custom_add_on);
        // Copies the current window attributes and widens them to fill the screen in both
        // directions, with the DialogAnimation style and centred gravity.
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.copyFrom(dialodCustomAddOn.getWindow().getAttributes());
        lWindowParams.width = WindowManager.LayoutParams.FILL_PARENT;
        lWindowParams.height = WindowManager.LayoutParams.FILL_PARENT;
        lWindowParams.windowAnimations = R.style.DialogAnimation;
        lWindowParams.gravity = Gravity.CENTER;


        dialodCustomAddOn.getWindow().setAttributes(lWindowParams);
        // A transparent decor background leaves only the layout's own background visible around
        // the content.
        dialodCustomAddOn.getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialodCustomAddOn.setCancelable(true);

        layoutPlusMinusCustomItem = dialodCustomAddOn.findViewById(R.id.layoutPlusMinusCustomItem);
        txtCustomItemName = dialodCustomAddOn.findViewById(R.id.txtCustomItemName);
        txtCustomItemBasePrice = dialodCustomAddOn.findViewById(R.id.txtCustomItemBasePrice);
        txtCustomItemTotlaPrice = dialodCustomAddOn.findViewById(R.id.txtCustomItemTotlaPrice);
        txtCustomItemCount_cart = dialodCustomAddOn.findViewById(R.id.txtCustomItemCount_cart);
        imgIncrease = dialodCustomAddOn.findViewById(R.id.imgIncrease_1);
        imgDecrease = dialodCustomAddOn.findViewById(R.id.imgDecrease_1);
        btnCancleCustonItem = dialodCustomAddOn.findViewById(R.id.btnCancleCustonItem);
        btnAddCustonItem = dialodCustomAddOn.findViewById(R.id.btnAddCustonItem);
        listViewExpandable = dialodCustomAddOn.findViewById(R.id.addOnsExpandableListView);
        listViewExpandableSizeSelection = dialodCustomAddOn.findViewById(R.id.listViewExpandableSizeSelection);


        // Digital menu is view-only: no quantity controls and no add button
        if (preferenceStorage.getStringData(PreferenceStorage.KEY_DELIVERY_TYPE).equals(DIGITAL_MENU)) {
            layoutPlusMinusCustomItem.setVisibility(View.GONE);
            btnAddCustonItem.setVisibility(View.GONE);
            btnCancleCustonItem.setText(mCtx.getString(R.string.okText));

        }
        // The dialog is shown before the lists are filled; the adapters are set on its
        // already-found views afterwards.
        dialodCustomAddOn.show();

        // Size selection applies only when the item has two or more prices; e.g. an item with
        // prices for two sizes gets a two-row size list.
        if (normalMenu.get(0).getMenu()[page_num].getItems()[position].getPrices().length > 1) {
            // Builds the add-ons for size 0 first, matching the first size being preselected just
            // below.
            showCustomizeItems(mCtx, 0);
            finalListItemsSizeId = createSizeListMenuItems(mCtx);
            // Checks the first size so the picker matches the add-ons already built for price
            // position 0.
            finalListItemsSizeId.get(0).getCustomGrpChildItems().get(0).setItemCheckedStatus(true);
            // The add-on callback is empty here because this adapter only lists sizes.
            myAdapterSizeSelecetion = new MyAdapter(mCtx, finalListItemsSizeId, new MyAdapter.CustomItemClick() {
                @Override
                public void customItemClicked(int groupPosition, int childPosition, boolean checkedItemStatus, int mCount_cartChange) {

                }

                @Override
                public void customSizeClicked(int groupPosition, int childPosition, boolean checkedItemStatus) {
                    // Keeps one size checked at most: the clicked child gets the reported status
                    // and every other child is unchecked.
                    for (int i = 0; i < finalListItemsSizeId.get(0).getCustomGrpChildItems().size(); i++) {
                        if (i == childPosition) {
                            finalListItemsSizeId.get(0).getCustomGrpChildItems().get(i).setItemCheckedStatus(checkedItemStatus);

                        } else {

                            finalListItemsSizeId.get(0).getCustomGrpChildItems().get(i).setItemCheckedStatus(false);
                        }

                    }


                    // The size price is truncated to an int, e.g. "149.5" gives 149.
                    // showCustomizeItems then reassigns basePrice from the chosen size's
                    // discounted or full price.
                    basePrice = (int) Double.parseDouble(finalListItemsSizeId.get(0).getCustomGrpChildItems().get(childPosition).getChildItemPrice());

                    // Rebuilds the add-on groups and all button listeners for the newly chosen
                    // size.
                    showCustomizeItems(mCtx, childPosition);
                    myAdapterSizeSelecetion.notifyDataSetChanged();
                }
            });


            // The single size group is expanded so its sizes are visible without a tap.
            listViewExpandableSizeSelection.setAdapter(myAdapterSizeSelecetion);
            listViewExpandableSizeSelection.expandGroup(0);
            listViewExpandableSizeSelection.setVisibility(View.VISIBLE);
        } else {
            // Items with a single price skip the picker and use price position 0.
            listViewExpandableSizeSelection.setVisibility(View.GONE);
            showCustomizeItems(mCtx, 0);
        }

    }

    /**
     * Returns a list holding one group titled by the selectSize string, with min and max selection
     * both 1 and one child per entry of the item's prices. Each child's name is the size and its
     * price is the full price as a string; every child shares the parentIdForSizes id.
     */
    private static ArrayList<TitleGroup> createSizeListMenuItems(Context mCtx) {

        ArrayList<TitleGroup> finalListItems = new ArrayList<>();
        TitleGroup titleGroup = new TitleGroup();
        titleGroup.setParentID(mCtx.getString(R.string.parentIdForSizes));
        titleGroup.setParentName("");
        titleGroup.setCustomTitleId("");
        titleGroup.setName(mCtx.getString(R.string.selectSize));
        // Min and max of 1 describe a pick of exactly one size.
        titleGroup.setCustomGrpMinSelection(String.valueOf(1));
        titleGroup.setCustomGrpMaxSelection(String.valueOf(1));
        titleGroup.setCustomGrpSelectedItemCount(0);
        ArrayList<Child> subItemList = new ArrayList<Child>();
        // One child per price entry, in the same order as getPrices(), so a child position is also
        // a price position.
        for (int i = 0; i < normalMenu.get(0).getMenu()[page_num].getItems()[position].getPrices().length; i++) {
            Child child = new Child();
            child.setChildItemId(mCtx.getString(R.string.parentIdForSizes));
            child.setChildItemName(String.valueOf(normalMenu.get(0).getMenu()[page_num].getItems()[position].getPrices()[i].getSize()));
            child.setChildItemPrice(String.valueOf(normalMenu.get(0).getMenu()[page_num].getItems()[position].getPrices()[i].getPrice()));
            subItemList.add(child);

        }
        titleGroup.setCustomGrpChildItems(subItemList);

        finalListItems.add(titleGroup);
        return finalListItems;

    }

    /**
     * Fills the dialog for the size at priceSelectedPosition: sets the name, base price and total,
     * builds one add-on group per add-on category of that size, attaches a new adapter, and
     * replaces the click listeners of the increase, decrease, cancel and add buttons. The
     * listeners capture this call's list and size position, so after a size change they act on the
     * new size.
     */
    private static void showCustomizeItems(Context mCtx, int priceSelectedPosition) {
        // The label ends in " Base Price " and is followed by the price text set below.
        txtCustomItemName.setText(normalMenu.get(0).getMenu()[page_num].getItems()[position].getItem_name() + " Base Price ");
        // When the item has a discount and the size a discounted price, the base comes from the
        // price's price_discount; otherwise from the full price. Either is truncated to int, e.g.
        // 149.75 becomes 149. The total is the base times the quantity shown.
        if (normalMenu.get(0).getMenu()[page_num].getItems()[position].getDiscount() != null &&
                !normalMenu.get(0).getMenu()[page_num].getItems()[position].getDiscount().equals("") &&
                !TextUtils.isEmpty(normalMenu.get(0).getMenu()[page_num].getItems()[position].getPrices()[priceSelectedPosition].getPrice_discount())) {
            txtCustomItemBasePrice.setText(rupeeSymbol + normalMenu.get(0).getMenu()[page_num].getItems()[position].getPrices()
                    [priceSelectedPosition].getPrice_discount());
            basePrice = (int) Double.parseDouble(normalMenu.get(0).getMenu()[page_num].getItems()[position].getPrices()[priceSelectedPosition].getPrice_discount());

            // The quantity is parsed from the count text, so a size change keeps the current
            // quantity; e.g. a base of 149 at quantity 2 shows 298.
            txtCustomItemTotlaPrice.setText("Total Price : " + rupeeSymbol + basePrice * Integer.parseInt(txtCustomItemCount_cart.getText().toString()));
        } else {
            txtCustomItemBasePrice.setText(rupeeSymbol + normalMenu.get(0).getMenu()[page_num].getItems()[position].getPrices()[priceSelectedPosition].getPrice());


            basePrice = (int) Double.parseDouble(normalMenu.get(0).getMenu()[page_num].getItems()[position].getPrices()[priceSelectedPosition].getPrice());
            txtCustomItemTotlaPrice.setText("Total Price : " + rupeeSymbol + basePrice * Integer.parseInt(txtCustomItemCount_cart.getText().toString()));
        }


        // One TitleGroup per add-on category of the selected size, each holding that category's
        // sub-items as children.
        TitleGroup titleGroup;
        final ArrayList<TitleGroup> finalListItems = new ArrayList<>();

        for (int i = 0; i < normalMenu.get(0).getMenu()[page_num].getItems()[position].getPrices()[priceSelectedPosition].getAdd_on_item().length; i++) {
            titleGroup = new TitleGroup();
            // Parent id and name are the item's own, and are later written with each add-on row.
            titleGroup.setParentID(String.valueOf(normalMenu.get(0).getMenu()[page_num].getItems()[position].getItem_id()));
            titleGroup.setParentName(String.valueOf(normalMenu.get(0).getMenu()[page_num].getItems()[position].getItem_name()));
            titleGroup.setCustomTitleId(String.valueOf(normalMenu.get(0).getMenu()[page_num].getItems()[position].getPrices()[priceSelectedPosition].getAdd_on_item()[i].getSubcat_id()));
            titleGroup.setName(String.valueOf(normalMenu.get(0).getMenu()[page_num].getItems()[position].getPrices()[priceSelectedPosition].getAdd_on_item()[i].getSubcat_name()));

            // When the size's price_discount is the empty string the group's base price is the
            // full price; otherwise it is the discounted price.
            if (normalMenu.get(0).getMenu()[page_num].getItems()[position].getPrices()[priceSelectedPosition].getPrice_discount().equals("") &&
                    !normalMenu.get(0).getMenu()[page_num].getItems()[position].getPrices()[priceSelectedPosition].getPrice_discount().equals(null)) {
                titleGroup.setCustomItemBasePrice(String.valueOf(normalMenu.get(0).getMenu()[page_num].getItems()[position].getPrices()[priceSelectedPosition].getPrice()));
            } else {
                titleGroup.setCustomItemBasePrice(String.valueOf(normalMenu.get(0).getMenu()[page_num].getItems()[position].getPrices()[priceSelectedPosition].getPrice_discount()));
            }

            // Min and max selection are stored as strings; the add button later compares the min
            // against the group's selected count.
            titleGroup.setCustomGrpMinSelection(String.valueOf(normalMenu.get(0).getMenu()[page_num].getItems()[position].getPrices()[priceSelectedPosition].getAdd_on_item()[i].getSelection_min()));
            titleGroup.setCustomGrpMaxSelection(String.valueOf(normalMenu.get(0).getMenu()[page_num].getItems()[position].getPrices()[priceSelectedPosition].getAdd_on_item()[i].getSelection_max()));
            titleGroup.setCustomGrpSelectedItemCount(0);
            // A category with a minimum of 0 needs no pick, so it starts out marked as satisfied.
            if (normalMenu.get(0).getMenu()[page_num].getItems()[position].getPrices()[priceSelectedPosition].getAdd_on_item()[i].getSelection_min() == 0) {
                titleGroup.setCustomGrpSelectedStatus(true);
            } else {
                titleGroup.setCustomGrpSelectedStatus(false);
            }

            // Each sub-item becomes a child with its id, name and price as strings; children start
            // unchecked.
            ArrayList<Child> subItemList = new ArrayList<Child>();
            for (int j = 0; j < normalMenu.get(0).getMenu()[page_num].getItems()[position].getPrices()[priceSelectedPosition].getAdd_on_item()[i].getSub_item().length; j++) {
                Child child = new Child();
                child.setChildItemId(String.valueOf(normalMenu.get(0).getMenu()[page_num].getItems()[position].getPrices()[priceSelectedPosition].getAdd_on_item()[i].getSub_item()[j].getSub_item_id()));
                child.setChildItemName(String.valueOf(normalMenu.get(0).getMenu()[page_num].getItems()[position].getPrices()[priceSelectedPosition].getAdd_on_item()[i].getSub_item()[j].getSub_item_name()));
                child.setChildItemPrice(String.valueOf(normalMenu.get(0).getMenu()[page_num].getItems()[position].getPrices()[priceSelectedPosition].getAdd_on_item()[i].getSub_item()[j].getPrice()));
                subItemList.add(child);

            }


            titleGroup.setCustomGrpChildItems(subItemList);

            finalListItems.add(titleGroup);
        }

        // The callback receives the clicked child, its new checked status and a change to apply to
        // the group's selected count.
        myAdapter = new MyAdapter(mCtx, finalListItems, new MyAdapter.CustomItemClick() {
            @Override
            public void customItemClicked(int groupPosition, int childPosition, boolean checkedItemStatus, int mCount_cartChange) {

                // The unit price is rebuilt from basePrice on each click rather than adjusted, so
                // checks and unchecks cannot drift.
                int unitPrice = basePrice;
                finalListItems.get(groupPosition).getCustomGrpChildItems().get(childPosition).setItemCheckedStatus(checkedItemStatus);
                // Adds the reported change to the group's count, which the add button checks
                // against the group minimum.
                finalListItems.get(groupPosition).setCustomGrpSelectedItemCount(finalListItems.get(groupPosition).getCustomGrpSelectedItemCount() + mCount_cartChange);

                for (int i = 0; i < finalListItems.size(); i++) {
                    for (int j = 0; j < finalListItems.get(i).getCustomGrpChildItems().size(); j++) {
                        if (finalListItems.get(i).getCustomGrpChildItems().get(j).isChildItemCheckedStatus()) {
                            try {
                                // An empty add-on price counts as 0; each price is truncated to
                                // int, e.g. "20.5" adds 20, and a price that fails to parse is
                                // skipped.
                                String priceWithAddOnItem = !TextUtils.isEmpty(finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemPrice()) ?
                                        finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemPrice() : "0";
                                unitPrice = unitPrice + (int) Double.parseDouble(priceWithAddOnItem);

                            } catch (NumberFormatException e) {

                            }


                        }
                    }
                }

                // Total is the unit price times the quantity text, e.g. base 149 plus add-ons 20
                // and 30 at quantity 2 gives 398.
                int totalPrice = unitPrice * Integer.parseInt(txtCustomItemCount_cart.getText().toString());
                txtCustomItemTotlaPrice.setText("Total Price : " + rupeeSymbol + totalPrice);
                // Refreshes the list so the changed checked states are drawn.
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void customSizeClicked(int groupPosition, int childPosition, boolean checkedItemStatus) {

            }

        });
        // An exception from attaching the adapter or expanding group 0 is printed and the rest of
        // the setup still runs.
        try {
            listViewExpandable.setAdapter(myAdapter);
            listViewExpandable.expandGroup(0);
        } catch (Exception e) {
            e.printStackTrace();

        }
        myAdapter.notifyDataSetChanged();


        // Adds one to the quantity and recomputes the total from the checked add-ons.
        imgIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add-on prices are summed as doubles here without truncation, and the total is
                // printed as a double, e.g. base 100 plus add-on "20.5" at quantity 2 shows 241.0.
                double unitPrice = basePrice;
                for (int i = 0; i < finalListItems.size(); i++) {
                    for (int j = 0; j < finalListItems.get(i).getCustomGrpChildItems().size(); j++) {
                        if (finalListItems.get(i).getCustomGrpChildItems().get(j).isChildItemCheckedStatus()) {


                            String priceWithAddOnItem = !TextUtils.isEmpty(finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemPrice()) ?
                                    finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemPrice() : "0";
                            unitPrice = unitPrice + Double.parseDouble(priceWithAddOnItem);
                        }
                    }
                }

                // The count is raised before the total is computed, so the total uses the new
                // quantity.
                txtCustomItemCount_cart.setText(String.valueOf(Integer.parseInt(txtCustomItemCount_cart.getText().toString()) + 1));

                double totalPrice = unitPrice * Double.parseDouble(txtCustomItemCount_cart.getText().toString());
                txtCustomItemTotlaPrice.setText("Total Price : " + rupeeSymbol + totalPrice);
            }
        });

        // Lowers the quantity by one but never below 1.
        imgDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double unitPrice = basePrice;
                for (int i = 0; i < finalListItems.size(); i++) {
                    for (int j = 0; j < finalListItems.get(i).getCustomGrpChildItems().size(); j++) {
                        if (finalListItems.get(i).getCustomGrpChildItems().get(j).isChildItemCheckedStatus()) {


                            String priceWithAddOnItem = !TextUtils.isEmpty(finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemPrice()) ?
                                    finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemPrice() : "0";
                            unitPrice = unitPrice + Double.parseDouble(priceWithAddOnItem);
                        }
                    }
                }

                // At a quantity of 1 or less the count is reset to "1" with a toast and the total
                // text is left unchanged.
                if (Integer.parseInt(txtCustomItemCount_cart.getText().toString()) <= 1) {
                    ShowToastMsg(mCtx, "Minimum one selection mandatory");
                    txtCustomItemCount_cart.setText("1");
                } else {
                    // The count is lowered first, so the total below multiplies by the new
                    // quantity.
                    txtCustomItemCount_cart.setText(String.valueOf(Integer.parseInt(txtCustomItemCount_cart.getText().toString()) - 1));

                    txtCustomItemTotlaPrice.setText("Total Price : " + rupeeSymbol
                            + (unitPrice * Integer.parseInt(txtCustomItemCount_cart.getText().toString())));
                }
            }
        });

        // Closes the dialog without writing anything; in digital-menu mode this is the only button
        // and reads okText.
        btnCancleCustonItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialodCustomAddOn.dismiss();
            }
        });

        // Checks each group's minimum, sums the unit price, then writes one cart row for the item
        // and one row per checked add-on, refreshes the cart via GetItemsFromTable and closes the
        // dialog.
        btnAddCustonItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects indexes of groups that meet their minimum; a min of "0" or "" always
                // counts as met.
                List<Integer> customItemRequiredSelectionarrayList = new ArrayList<>();
                for (int i = 0; i < finalListItems.size(); i++) {
                    if (!finalListItems.get(i).getCustomGrpMinSelection().equals("0") && !finalListItems.get(i).getCustomGrpMinSelection().equals("")) {
                        // A group whose selected count is below its minimum stops the add with a
                        // toast naming the group, e.g. "Select minimum 1 for Toppings".
                        if (Integer.parseInt(finalListItems.get(i).getCustomGrpMinSelection()) >
                                finalListItems.get(i).getCustomGrpSelectedItemCount()) {

                            ShowToastMsg(mCtx, "Select minimum " + finalListItems.get(i).getCustomGrpMinSelection() + " for " + finalListItems.get(i).getName());
                            return;
                        } else
                            customItemRequiredSelectionarrayList.add(i);


                    } else {
                        customItemRequiredSelectionarrayList.add(i);
                    }

                }


                // Same truncating sum as the item-click callback, so the stored unit price matches
                // the total shown after the last add-on click.
                int unitPrice = basePrice;
                for (int i = 0; i < finalListItems.size(); i++) {
                    for (int j = 0; j < finalListItems.get(i).getCustomGrpChildItems().size(); j++) {
                        if (finalListItems.get(i).getCustomGrpChildItems().get(j).isChildItemCheckedStatus()) {
                            try {
                                String priceWithAddOnItem = !TextUtils.isEmpty(finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemPrice()) ?
                                        finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemPrice() : "0";
                                unitPrice = unitPrice + (int) Double.parseDouble(priceWithAddOnItem);

                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                }


                if (customItemRequiredSelectionarrayList.size() == finalListItems.size()) {

                    // Random id linking the customised cart row to its add-on rows
                    Random rand = new Random();
                    // The same id is written to the main cart row and to each of its add-on rows.
                    int customizedUniqueId = rand.nextInt(Integer.MAX_VALUE);
                    // A unit price of 0 stops the add with a toast and leaves the dialog open.
                    if (unitPrice == 0) {
                        Toast.makeText(mCtx, "Select addon", Toast.LENGTH_SHORT).show();
                    } else {

                        try {
                            // The item row stores the quantity from the count text, the unit price
                            // as both price strings, and the size id of the selected price
                            // position.
                            AddItemToTable(mCtx, mCtx.getString(R.string.customisedItem), false, String.valueOf(customizedUniqueId),
                                    normalMenu.get(0).getMenu()[page_num].getCat_id(), normalMenu.get(0).getMenu()[page_num].getCategory_name(),
                                    normalMenu.get(0).getMenu()[page_num].getItems()[position].getItem_id(),
                                    normalMenu.get(0).getMenu()[page_num].getItems()[position].getItem_name(),
                                    Integer.parseInt(txtCustomItemCount_cart.getText().toString()),
                                    String.valueOf(unitPrice),
                                    String.valueOf(unitPrice),
                                    normalMenu.get(0).getMenu()[page_num].getItems()[position].getPrices()[priceSelectedPosition].getSize_id(),
                                    "", dishIcon);
                        } catch (Exception e) {
                            // A failure writing the item row is printed and the add-on rows below
                            // are still written.
                            e.printStackTrace();
                        }

                        // One add-on row per checked child, each tagged with the same
                        // customizedUniqueId as the item row plus its group's parent, category and
                        // sub-item fields.
                        for (int i = 0; i < finalListItems.size(); i++) {
                            for (int j = 0; j < finalListItems.get(i).getCustomGrpChildItems().size(); j++) {
                                if (finalListItems.get(i).getCustomGrpChildItems().get(j).isChildItemCheckedStatus()) {
                                    ConstantMethods.addCustomSubItemsToTable(mCtx, String.valueOf(customizedUniqueId), finalListItems.get(i).getParentID(), finalListItems.get(i).getParentName(),
                                            finalListItems.get(i).getCustomTitleId(),
                                            finalListItems.get(i).getName(), finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemId(),
                                            finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemName(),
                                            finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemPrice(),
                                            finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemDescrp());

                                }
                            }
                        }
                        // Refreshes the cart for the calling activity before closing the dialog.
                        ConstantMethods.GetItemsFromTable(mCtx, activityName);
                        dialodCustomAddOn.dismiss();
                    }


                } else {
                    // Shown when the count of groups meeting their minimum differs from the number
                    // of groups.
                    Toast.makeText(mCtx, "Something left to select", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

}
