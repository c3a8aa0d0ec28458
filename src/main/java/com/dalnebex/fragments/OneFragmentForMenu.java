/*
 * Fragment whose whole view is a RecyclerView, filled by ShowMenuAdapter for one category of the
 * first entry in the shared Constants.normalMenu. The category index travels in the arguments
 * bundle, and refresh swaps in a new adapter whenever the shared menu is rebuilt. Plain items are
 * changed in place: the count on the shared Items object is updated, the cart table row is written
 * or deleted, and the cart list is reloaded. Customised items go to the dialog; offers and the
 * loyalty link go to the host activity.
 */
package com.dalnebex.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnebex.MyInterface;
import com.dalnebex.R;
import com.dalnebex.adapters.ShowMenuAdapter;
import com.dalnebex.pojo.RestaurantMenuList.Items;
import com.dalnebex.pojo.RestaurantMenuList.Menu_Category;
import com.dalnebex.utils.ConstantMethods;
import com.dalnebex.utils.Constants;
import com.dalnebex.utils.CustomItemViewOrAdd;
import com.dalnebex.utils.PreferenceStorage;

/**
 * Old-UI page: the items of category "categoryIndex" of Constants.normalMenu.get(0), or the offers block
 * when that category is the offers page. Quantity changes go straight to the cart table. The
 * hosting activity must implement MyInterface.MenuSelectionListner.
 */
public class OneFragmentForMenu extends Fragment implements ShowMenuAdapter.ListnerForOneFragment {

    private static final String ARG_CATEGORY_INDEX = "categoryIndex";

    private RecyclerView recyclerViewMenu;
    private ShowMenuAdapter showMenuAdapter;
    private PreferenceStorage preferenceStorage;
    private int categoryIndex;

    /**
     * Keeping the index in the arguments lets it survive when the framework recreates the
     * fragment.
     */
    public static OneFragmentForMenu newInstance(int categoryIndex) {
        OneFragmentForMenu fragment = new OneFragmentForMenu();
        Bundle args = new Bundle();
        args.putInt(ARG_CATEGORY_INDEX, categoryIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        categoryIndex = getArguments().getInt(ARG_CATEGORY_INDEX);
        preferenceStorage = new PreferenceStorage(getActivity());
        // The layout's root view is the RecyclerView itself, so it is returned as the fragment's
        // view.
        recyclerViewMenu = (RecyclerView) inflater.inflate(R.layout.fragment_menu_page, container, false);
        recyclerViewMenu.setLayoutManager(new LinearLayoutManager(getActivity()));
        refresh();
        return recyclerViewMenu;
    }

    /**
     * Builds a new adapter over the current Constants.normalMenu, which the activity replaces when
     * it merges the cart counts again. Swapping keeps the scroll position.
     */
    public void refresh() {
        // This does nothing if called before onCreateView or before the menu has loaded.
        if (recyclerViewMenu == null || Constants.normalMenu.isEmpty()) {
            return;
        }
        Menu_Category category = Constants.normalMenu.get(0).getMenu()[categoryIndex];
        // The offers page is a single row holding the offers and loyalty block.
        int length = category.getCat_id().matches(Constants.OFFER_PAGE_ID) ? 1 : category.getItems().length;
        // The row count above uses String.matches, so OFFER_PAGE_ID acts as a regular expression
        // that must match the whole category id.
        showMenuAdapter = new ShowMenuAdapter(this, length, categoryIndex, Constants.normalMenu, this);
        recyclerViewMenu.swapAdapter(showMenuAdapter, false);
    }

    @Override
    public void addNormalItem(int position, int qty, String dishIcon) {
        // A tap while the restaurant is reported closed changes nothing.
        if (!ConstantMethods.isRestaurantOpen(getActivity(), preferenceStorage)) {
            return;
        }
        Menu_Category category = Constants.normalMenu.get(0).getMenu()[categoryIndex];
        Items item = category.getItems()[position];
        // A count is never taken below zero.
        if (item.getCount() == 0 && qty < 0) {
            return;
        }
        // For a count of 1 and qty -1 the new count is 0 and the cart row is deleted; for a count
        // of 2 and qty +1 the row is written with 3.
        int newCount = item.getCount() + qty;
        item.setCount(newCount);
        if (newCount == 0) {
            ConstantMethods.DeleteItem(getActivity(), getString(R.string.normalItem), category.getCat_id(),
                    item.getItem_id(), item.getItem_name(), "CART_ITEMS");
        } else {
            // Only the first price entry is used. With a discount other than empty or "0", its
            // discounted price becomes the unit price, and that value fills both price arguments.
            Items.Prices price = item.getPrices()[0];
            String discount = item.getDiscount();
            String unitPrice = !TextUtils.isEmpty(discount) && !discount.equals("0")
                    ? price.getPrice_discount() : price.getPrice();
            ConstantMethods.AddItemToTable(getActivity(), getString(R.string.normalItem), false, "",
                    category.getCat_id(), category.getCategory_name(), item.getItem_id(), item.getItem_name(),
                    newCount, unitPrice, unitPrice, price.getSize_id(), "", dishIcon);
        }
        // The adapter still reads the same Items objects, so the redraw shows the new count.
        showMenuAdapter.notifyDataSetChanged();
        // Rebuilds Constants.cartItems and refreshes the host's cart bar.
        ConstantMethods.GetItemsFromTable(getActivity(), "menu");
    }

    @Override
    public void addCustomizedItem(int position, int qty, String dishIcon) {
        if (ConstantMethods.isRestaurantOpen(getActivity(), preferenceStorage)) {
            // The dialog gets the category index, the row position and the "menu" source, and
            // finds the item from those.
            CustomItemViewOrAdd.showDialogForCustomizedItem(getActivity(), categoryIndex, position, dishIcon, "menu");
        }
    }

    /**
     * Offer and loyalty taps cast the host to MyInterface.MenuSelectionListner and forward the
     * call; a host that does not implement it throws ClassCastException.
     */
    @Override
    public void offerClicked(int position) {
        ((MyInterface.MenuSelectionListner) getActivity()).offerChecked(position);
    }

    @Override
    public void removeOfferClicked(int position) {
        ((MyInterface.MenuSelectionListner) getActivity()).offerRemoved(position);
    }

    @Override
    public void loyaltyTextViewDetails(String link) {
        ((MyInterface.MenuSelectionListner) getActivity()).loyaltyFullDetailWebView(link);
    }
}
