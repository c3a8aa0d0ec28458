/*
 * Runs the menu screen. onCreate binds the views and requests the menu. onSuccessFetchMenu stores
 * the response and the restaurant's settings in Constants and PreferenceStorage, then builds the
 * pager one of two ways: a category spinner that swaps in a HorizontalSwipeAdapter, or
 * OldMenuPagerAdapter over Constants.normalMenu. onResume and offer changes reload the cart where
 * needed and rebind every page, because other screens change the same shared state.
 * updatecartAmount redraws the cart bar and the table label.
 */
package com.dalnebex.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalnebex.HorizontalSwipeAdapter;
import com.dalnebex.MyInterface;
import com.dalnebex.R;
import com.dalnebex.ShowCustomisationNew;
import com.dalnebex.ShowMenu_NewFragment;
import com.dalnebex.fragments.OneFragmentForMenu;
import com.dalnebex.model.RestaurentCategoryMenuPresenterImpl;
import com.dalnebex.pojo.LoadCartItems.LoadCartItemsInJsonObject;
import com.dalnebex.pojo.RestaurantMenuList.Details;
import com.dalnebex.pojo.RestaurantMenuList.Menu_Category;
import com.dalnebex.pojo.RestaurantMenuList.RestaurantMenuList;
import com.dalnebex.utils.ConstantMethods;
import com.dalnebex.utils.Constants;
import com.dalnebex.utils.PreferenceStorage;
import com.dalnebex.view.RestaurentCategoryMenuView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The menu screen. Loads the menu, keeps the restaurant's settings it carries and pages through
 * the categories: new UI with a category picker and HorizontalSwipeAdapter, old UI with one
 * OneFragmentForMenu page per category of Constants.normalMenu.
 */
public class RestaurentCategoryMenu extends AppCompatActivity implements RestaurentCategoryMenuView, MyInterface.MenuSelectionListner {

    private PreferenceStorage preferenceStorage;
    private Spinner spinnerCategories;
    private ViewPager viewPagerMenu;
    private TextView txtTableNumber;
    private LinearLayout showCartItemLayout;
    private TextView txtCartItemCount;
    private Button btnTotleItemsPrice;
    /**
     * The loaded restaurant, null until the menu arrives.
     */
    private Details details;
    /**
     * Copied from the loaded details. In the new UI it decides whether the cart is loaded from the
     * table and is passed on to every HorizontalSwipeAdapter.
     */
    private boolean isOldMenuType;
    /**
     * Starts at -1 so that the first showCategory(0) is not skipped as a repeat.
     */
    private int selectedCategory = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurent_category_menu);
        preferenceStorage = new PreferenceStorage(this);
        // The views are bound before the request starts, because onSuccessFetchMenu uses all of
        // them.
        init();
        // The server ignores the type; the presenter only sends it.
        new RestaurentCategoryMenuPresenterImpl(this).checkForCategoryMenu(Constants.MERCHANT_ID, "DELIVERY");
    }

    private void init() {
        spinnerCategories = findViewById(R.id.spinnerCategories);
        viewPagerMenu = findViewById(R.id.viewPagerMenu);
        txtTableNumber = findViewById(R.id.txtTableNumber);
        showCartItemLayout = findViewById(R.id.showCartItemLayout);
        txtCartItemCount = findViewById(R.id.txtCartItemCount);
        btnTotleItemsPrice = findViewById(R.id.btnTotleItemsPrice);

        // Before the menu arrives, details is null and a tap on search does nothing.
        findViewById(R.id.btnSearchMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SearchMenu reads the loaded menu.
                if (details != null) {
                    startActivity(new Intent(RestaurentCategoryMenu.this, SearchMenu.class));
                }
            }
        });
        findViewById(R.id.btnOrderHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RestaurentCategoryMenu.this, OrderHistory.class));
            }
        });
        txtTableNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The string is passed as the prompt for the table picker.
                ConstantMethods.DiningTableSelection(RestaurentCategoryMenu.this, "Choose Table Number For the Order");
            }
        });
    }

    @Override
    public void onSuccessFetchMenu(RestaurantMenuList restaurantMenuList) {
        // The whole response is stored globally before anything else, since the pages and
        // SearchMenu read the menu from Constants.allMenuOriginalData.
        Constants.allMenuOriginalData = restaurantMenuList;
        details = restaurantMenuList.getDetails();
        // These settings are written to preferences, so they stay available to screens that read
        // PreferenceStorage rather than this activity.
        preferenceStorage.saveBooleanData(PreferenceStorage.KEY_ORDER_NOW, details.isOrder_now());
        preferenceStorage.saveBooleanData(PreferenceStorage.KEY_ORDER_FOR_LATER, details.isOrder_for_later());
        preferenceStorage.saveBooleanData(PreferenceStorage.KEY_IS_REST_DINEIN, details.isIs_dinein());
        preferenceStorage.saveBooleanData(PreferenceStorage.KEY_LOYALTY, details.isLoyalty());
        preferenceStorage.saveStringData(PreferenceStorage.KEY_REST_MENU_SCREEN_TYPE, details.getScreen_type());
        preferenceStorage.saveStringData(PreferenceStorage.KEY_DELIVERY_TYPE, details.getDelivery_type());
        Constants.IS_NEW_UI_CATEGORY_MENU = details.isIs_new_ui();
        Constants.offersPageArrayData = details.getOffers();
        Constants.loyaltyTextData = details.getLoyalty_text();
        isOldMenuType = details.isIs_old_menu_type();

        // The flag has just been set from details, so this branch follows the restaurant's current
        // setting.
        if (Constants.IS_NEW_UI_CATEGORY_MENU) {
            // The old menu type keeps its cart in the table, so load it first.
            if (isOldMenuType) {
                ConstantMethods.GetItemsFromTable(this, "menu");
            }
            List<String> categoryNames = new ArrayList<>();
            // The spinner entries keep the order of details.getMenu(), so a spinner position is
            // the same index that HorizontalSwipeAdapter receives.
            for (Menu_Category category : details.getMenu()) {
                categoryNames.add(category.getCategory_name());
            }
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, categoryNames);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerCategories.setAdapter(spinnerAdapter);
            spinnerCategories.setVisibility(View.VISIBLE);
            // The spinner also reports its first selection, position 0, after the adapter is set.
            // showCategory ignores that repeat.
            spinnerCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    showCategory(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            showCategory(0);
        } else {
            // normalMenu must be built before the adapter is attached, because getCount and
            // getPageTitle read normalMenu.get(0) right away.
            Constants.normalMenu = ConstantMethods.MergerDataTogetherly(this, details);
            spinnerCategories.setVisibility(View.GONE);
            viewPagerMenu.setAdapter(new OldMenuPagerAdapter(getSupportFragmentManager()));
            ConstantMethods.GetItemsFromTable(this, "menu");
        }

        // The table label is only ever made visible here, never hidden again.
        if (details.isIs_dinein()) {
            txtTableNumber.setVisibility(View.VISIBLE);
        }
        updatecartAmount();
    }

    @Override
    public void onErrorFetchMenu(String error) {
        ConstantMethods.ShowToastMsg(this, "Could not load the menu: " + error);
    }

    /**
     * New UI: pages over the child categories of top category "position".
     */
    private void showCategory(int position) {
        if (position == selectedCategory) {
            return;
        }
        selectedCategory = position;
        // A new adapter per category makes the pager show the child categories of the chosen top
        // category from its first page.
        viewPagerMenu.setAdapter(new HorizontalSwipeAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, position, isOldMenuType));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the first load, nothing is built yet, so there is nothing to refresh.
        if (details == null) {
            return;
        }
        // The cart may have changed on another screen.
        if (!Constants.IS_NEW_UI_CATEGORY_MENU) {
            Constants.normalMenu = ConstantMethods.MergerDataTogetherly(this, details);
            ConstantMethods.GetItemsFromTable(this, "menu");
        } else if (isOldMenuType) {
            ConstantMethods.GetItemsFromTable(this, "menu");
        }
        refreshPages();
        updatecartAmount();
    }

    private void updateTableNumber() {
        // 0 means no table is chosen. For example, a selected table 4 shows "Table: 4".
        txtTableNumber.setText(Constants.TABLE_NUM_SELECTED != 0 ? "Table: " + Constants.TABLE_NUM_SELECTED : "Choose table");
    }

    /**
     * Rebinds every page the pager holds.
     */
    private void refreshPages() {
        // This walks the fragments held by the activity's fragment manager, which include the
        // pager's pages; fragments of any other type are skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShowMenu_NewFragment) {
                ((ShowMenu_NewFragment) fragment).refresh();
            } else if (fragment instanceof OneFragmentForMenu) {
                ((OneFragmentForMenu) fragment).refresh();
            }
        }
    }

    /**
     * The count is the sum of quantities in Constants.cartItems and the price its total.
     */
    @Override
    public void updatecartAmount() {
        // For example, two cart rows with quantities 2 and 1 show a count of 3, and a total of
        // 150.5 is formatted as "150.50".
        double total = ShowCustomisationNew.getCartTotlPriceNew();
        int itemCount = 0;
        for (LoadCartItemsInJsonObject.CartItemsArray cartItem : Constants.cartItems) {
            itemCount = itemCount + cartItem.getQty();
        }
        txtCartItemCount.setText(String.valueOf(itemCount));
        btnTotleItemsPrice.setText(Constants.rupeeSymbol + new DecimalFormat("0.00").format(total));
        // The cart bar is hidden whenever Constants.cartItems is empty.
        showCartItemLayout.setVisibility(Constants.cartItems.isEmpty() ? View.GONE : View.VISIBLE);
        // Every cart refresh also re-reads TABLE_NUM_SELECTED for the table label.
        updateTableNumber();
    }

    @Override
    public void loyaltyFullDetailWebView(String url) {
        // A null or empty url is ignored. An intent that no app can handle throws
        // ActivityNotFoundException, which is turned into a toast.
        try {
            if (!TextUtils.isEmpty(url)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } catch (ActivityNotFoundException e) {
            ConstantMethods.ShowToastMsg(this, "No app can open this link");
        }
    }

    @Override
    public void offerChecked(int pos) {
        // pos indexes Constants.offersPageArrayData. The flag is set on the shared list, and the
        // pages are then rebound so they show it.
        Constants.offersPageArrayData.get(pos).setApplied(true);
        ConstantMethods.ShowToastMsg(this, "Offer applied: " + Constants.offersPageArrayData.get(pos).getTitle());
        refreshPages();
    }

    @Override
    public void offerRemoved(int pos) {
        Constants.offersPageArrayData.get(pos).setApplied(false);
        ConstantMethods.ShowToastMsg(this, "Offer removed");
        refreshPages();
    }

    /**
     * A public method taking a View matches the signature that android:onClick in a layout needs.
     */
    public void ShowCartItems(View v) {
        startActivity(new Intent(this, ShowCartItems.class));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the base context so that its inflation interceptors apply to this
        // activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Old UI: one page per category of Constants.normalMenu.get(0).
     */
    private static class OldMenuPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed; the pages
         * next to it stop at started.
         */
        OldMenuPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // The page index is passed on, so each page shows the category at the same index that
            // getPageTitle names.
            return OneFragmentForMenu.newInstance(position);
        }

        @Override
        public int getCount() {
            // The page count is the number of categories in the first entry of normalMenu, so
            // normalMenu must be set before this adapter is attached.
            return Constants.normalMenu.get(0).getMenu().length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Constants.normalMenu.get(0).getMenu()[position].getCategory_name();
        }
    }
}
