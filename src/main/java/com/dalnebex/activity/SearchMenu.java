/*
 * Runs a menu search screen that filters dishes by name as the user types and lets them change
 * cart quantities from the results. Constants.IS_NEW_UI_CATEGORY_MENU chooses between two paths.
 * The new path flattens the child-category items of the menu into a list and shows it with
 * SearchMenuAdapterNew. The older path turns the merged menu into a JSONArray with Gson, shows it
 * with SearchMenuAdapter, and writes count changes to the cart table through ConstantMethods. The
 * cart bar views and totals are static so the static UpdateCartCount can refresh them; init binds
 * them, so calls made before onCreate would meet null views.
 */
package com.dalnebex.activity;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnebex.MyInterface;
import com.dalnebex.R;
import com.dalnebex.SearchMenuAdapterNew;
import com.dalnebex.ShowCustomisationNew;
import com.dalnebex.adapters.SearchMenuAdapter;
import com.dalnebex.pojo.RestaurantMenuList.Items;
import com.dalnebex.pojo.RestaurantMenuList.Menu_Category;
import com.dalnebex.sqlite_database.Sqlite_Pojo;
import com.dalnebex.sqlite_database.Sqlite_Pojo_Custom;
import com.dalnebex.utils.ConstantMethods;
import com.dalnebex.utils.Constants;
import com.dalnebex.utils.CustomItemViewOrAdd;
import com.dalnebex.utils.PreferenceStorage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchMenu extends AppCompatActivity {


    /**
     * Static, like the other cart views, so UpdateCartCount can reach them without an instance;
     * each onCreate overwrites them with the newest activity's views.
     */
    private static LinearLayout showCartItemLayout;
    private RecyclerView recyclerViewSearchMenu;
    /**
     * Items shown by the older adapter, as JSON objects whose "count" field holds the quantity
     * picked on this screen; showAllMenu and getFilteredMenu replace it.
     */
    private JSONArray jsonArrayFilterMenu;
    /**
     * Flat list of the child-category items outside the offer category, built once in onCreate for
     * the new path and used as the source for every filter.
     */
    private List<Menu_Category.Items_> items;
    private SearchMenuAdapter searchMenuAdapter;
    private static TextView txtCartItemCount;
    private EditText etSearchedMenu;
    static Button btnTotleItemsPrice;
    private Gson gson;
    private static PreferenceStorage preferenceStorage;
    static Button btnShowCartItems;
    /**
     * Recomputed from zero on each UpdateCartCount call, as is itemAddedCount.
     */
    static Double totalPrizeOfIems;
    static int itemAddedCount;

    /**
     * Sums quantities and total_price over all rows, then animates the price label toward the new
     * total. Example: rows with qty 2 at 150.00 and qty 1 at 25.50 give a count of 3 and a total
     * of 175.50, and Constants.priceOfCartItems becomes 175 because intValue truncates.
     */
    public static void UpdateCartCount(Context mContext, List<Sqlite_Pojo> ItemsList) {

        if (ItemsList.size() > 0) {
            showCartItemLayout.setVisibility(View.VISIBLE);
            // The animation starts from the number read back from the label, so the label must
            // hold a rupee sign plus a parseable number; an empty label counts as 0.
            String Amount = btnTotleItemsPrice.getText().toString();
            if (TextUtils.isEmpty(Amount)) {
                Amount = "0";
            }

            Amount = Amount.replace("₹", "");
            Double currentAmount = new Double(Amount);
            totalPrizeOfIems = 0.0;

            itemAddedCount = 0;
            for (int i = 0; i < ItemsList.size(); i++) {
                itemAddedCount = itemAddedCount + ItemsList.get(i).getQty();
                totalPrizeOfIems = totalPrizeOfIems + Double.parseDouble(ItemsList.get(i).getTotal_price());
            }
            Constants.priceOfCartItems = totalPrizeOfIems.intValue();

            // Object values of type Double need the custom evaluator set below; the listener
            // rewrites the label on each frame over the 800 ms run.
            ValueAnimator priceAnimator = new ValueAnimator();
            priceAnimator.setObjectValues(currentAmount, totalPrizeOfIems);
            priceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Double glanceSummary = new Double(String.valueOf(animation.getAnimatedValue()));
                    // The pattern always prints two decimals: 175 becomes "175.00". It has no
                    // required integer digit, so 0.5 shows as ".50". The separator is always "."
                    // whatever the device locale, because the next update parses this text.
                    DecimalFormat finalF = new DecimalFormat("####.00", DecimalFormatSymbols.getInstance(Locale.US));
                    btnTotleItemsPrice.setText(Constants.rupeeSymbol + finalF.format(glanceSummary));
                }
            });
            priceAnimator.setEvaluator(new TypeEvaluator<Double>() {
                @Override
                public Double evaluate(float fraction, Double startValue, Double endValue) {

                    // Linear interpolation: from 100.0 to 175.5 at fraction 0.5 this gives 137.75.
                    return startValue + (endValue - startValue) * fraction;
                }
            });
            priceAnimator.setDuration(800);
            priceAnimator.start();
            // The item count is set at once and is not animated.
            txtCartItemCount.setText(String.valueOf(itemAddedCount));
        } else {
            // An empty list hides the bar and resets the count, leaving the price label as it was.
            txtCartItemCount.setText("0");
            showCartItemLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_menu);
        getSupportActionBar().hide();
        gson = new GsonBuilder().create();
        preferenceStorage = new PreferenceStorage(this);
        // init must run first: it binds the views that showAllMenu, the adapters and the cart
        // updates use.
        init();
        // Runs on both paths, because it also rebuilds Constants.normalMenu, which getFilteredMenu
        // reads later; on the new path its adapter is then replaced by setAdapterNew.
        showAllMenu("");
        if (Constants.IS_NEW_UI_CATEGORY_MENU) {
            // items must be set before any text is typed, since the new path of filterMenuData
            // loops over it.
            items = getAllChildCategoriesFromMenu();
            updateBottomCartNew();

            setAdapterNew(items, "");
        } else
            checkCartCount();
    }

    private void init() {
        recyclerViewSearchMenu = findViewById(R.id.recyclerViewSearchMenu);
        recyclerViewSearchMenu.setLayoutManager(new LinearLayoutManager(this));
        // Fixed size tells RecyclerView that adapter changes do not alter the view's own size.
        recyclerViewSearchMenu.setHasFixedSize(true);
        recyclerViewSearchMenu.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        showCartItemLayout = findViewById(R.id.showCartItemLayout);
        btnTotleItemsPrice = findViewById(R.id.btnTotleItemsPrice);
        btnShowCartItems = findViewById(R.id.btnShowCartItems);
        txtCartItemCount = findViewById(R.id.txtCartItemCount);

        etSearchedMenu = findViewById(R.id.etSearchedMenu);
        // Only afterTextChanged does work; the other two callbacks are required by TextWatcher and
        // left empty.
        etSearchedMenu.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Empty text resets the list, so clearing the field shows the whole menu again.
                filterMenuData(s.toString());
            }


            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


    }

    /**
     * Shows the bar, and never hides it, when the plain or the customized cart table has rows; on
     * the new path it does nothing.
     */
    private void checkCartCount() {
        if (!Constants.IS_NEW_UI_CATEGORY_MENU) {
            List<Sqlite_Pojo> CartItems = ConstantMethods.GetItemsFromTable(this, "search");
            List<Sqlite_Pojo_Custom> CustomizedItemList = ConstantMethods.GetCustomItemsFromTable(this);
            if (CartItems.size() > 0 || CustomizedItemList.size() > 0)
                showCartItemLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On the new path a name matches when it contains the text, ignoring case; with no match, a
     * toast appears and the previous list stays. On the older path, no match leaves an empty array
     * shown with an empty keyword.
     */
    private void filterMenuData(String data) {
        if (Constants.IS_NEW_UI_CATEGORY_MENU) {
            if (data.length() > 0) {


                List<Menu_Category.Items_> items_filter_list = new ArrayList<>();
                for (int datacat = 0; datacat < items.size(); datacat++) {
                    if (items.get(datacat).getItem_name().toLowerCase().contains(data.toLowerCase())) {
                        items_filter_list.add(items.get(datacat));
                    }
                }

                if (items_filter_list.size() > 0) {
                    setAdapterNew(items_filter_list, data);
                } else {
                    Toast.makeText(this, "Empty Search", Toast.LENGTH_SHORT).show();
                }

            } else {
                setAdapterNew(items, "");
            }

        } else {
            if (data.length() > 0) {
                jsonArrayFilterMenu = getFilteredMenu(data);

                if (jsonArrayFilterMenu != null && jsonArrayFilterMenu.length() > 0) {
                    showUpdatedItems(data);
                } else {
                    // An empty array makes the list show nothing rather than keep the previous
                    // results.
                    jsonArrayFilterMenu = new JSONArray();
                    showUpdatedItems("");
                }
            } else {

                showAllMenu("");
            }
        }
    }

    /**
     * Builds a fresh adapter on each call; only updatecartAmount acts, refreshing the bottom bar,
     * while the offer and loyalty callbacks are empty.
     */
    private void setAdapterNew(List<Menu_Category.Items_> items, String data) {

        recyclerViewSearchMenu.removeAllViews();
        SearchMenuAdapterNew adapterNew = new SearchMenuAdapterNew(this, items, data, new MyInterface.MenuSelectionListner() {
            @Override
            public void offerChecked(int dishOfferPosition) {

            }

            @Override
            public void loyaltyFullDetailWebView(String webViewMessage) {

            }


            @Override
            public void updatecartAmount() {
                updateBottomCartNew();
            }


            @Override
            public void offerRemoved(int dishOfferPosition) {

            }
        });
        recyclerViewSearchMenu.setAdapter(adapterNew);
    }

    /**
     * String.matches treats OFFER_PAGE_TITLE as a regular expression that must match the whole
     * category name. Each kept item is tagged with its main index i and child index j; for
     * example, an item in the second child of main category 0 gets catPos 0 and pagePos 1.
     */
    private List<Menu_Category.Items_> getAllChildCategoriesFromMenu() {
        List<Menu_Category.Items_> items = new ArrayList<>();
        Menu_Category[] menuItem = Constants.allMenuOriginalData.getDetails().getMenu();

        for (int i = 0; i < menuItem.length; i++) {
            if (!menuItem[i].getCategory_name().matches(Constants.OFFER_PAGE_TITLE)) {
                for (int j = 0; j < menuItem[i].getChild_cat().size(); j++) {
                    for (int k = 0; k < menuItem[i].getChild_cat().get(j).getItems().size(); k++) {
                        menuItem[i].getChild_cat().get(j).getItems().get(k).setCatPos(i); //setting Main Category position
                        menuItem[i].getChild_cat().get(j).getItems().get(k).setPagePos(j);//setting Child Category position
                        items.add(menuItem[i].getChild_cat().get(j).getItems().get(k));
                    }
                }
            }

        }
        return items;
    }

    /**
     * Rebuilds Constants.normalMenu from the original data on each call, flattens the items of its
     * first entry in category order, and tags each with its category id and name. The list then
     * goes through Gson into a JSONArray so the older adapter can read and edit fields by key.
     */
    private void showAllMenu(String KeyWord) {
        List<Items> Items = new ArrayList<>();
        Items.clear();
        int Length_All_Items = 0;

        Constants.normalMenu = ConstantMethods.MergerDataTogetherly(this, Constants.allMenuOriginalData.getDetails());
        for (int k = 0; k < Constants.normalMenu.get(0).getMenu().length; k++) {
            // Items of the offer page are not listed
            if (Constants.normalMenu.get(0).getMenu()[k].getCat_id().matches(Constants.OFFER_PAGE_ID)) {
                continue;
            }

            for (int z = 0; z < Constants.normalMenu.get(0).getMenu()[k].getItems().length; z++) {
                // Length_All_Items always equals the current list size, so add at that index
                // appends.
                Items.add(Length_All_Items, Constants.normalMenu.get(0).getMenu()[k].getItems()[z]);
                Items.get(Length_All_Items).setCatID(Constants.normalMenu.get(0).getMenu()[k].getCat_id());
                Items.get(Length_All_Items).setCatName(Constants.normalMenu.get(0).getMenu()[k].getCategory_name());
                Length_All_Items += 1;
            }
        }
        String json_out = gson.toJson(Items);

        try {
            // If parsing fails, the exception is only printed and jsonArrayFilterMenu keeps its
            // earlier contents.
            jsonArrayFilterMenu = new JSONArray(json_out);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showUpdatedItems(KeyWord);
    }


    /**
     * Reads Constants.normalMenu as last built by showAllMenu, so showAllMenu must have run first.
     * Returns the matches and also stores them in jsonArrayFilterMenu; an empty keyword sets the
     * field to null and returns null.
     */
    private JSONArray getFilteredMenu(String KeyWord) {
        List<Items> Items = new ArrayList<>();
        Items.clear();
        int Length_All_Items = 0;
        if (KeyWord.length() > 0) {
            // Example: "pan" gives a capitalized form from firstLetterToCap and "PAN" as its
            // uppercase form, both tried against the name as written.
            String KeyWordCapitalized = ConstantMethods.firstLetterToCap(KeyWord);
            String KeyWordUpperCase = KeyWord.toUpperCase();
            for (int k = 0; k < Constants.normalMenu.get(0).getMenu().length; k++) {
                // Items of the offer page are not searched
                if (Constants.normalMenu.get(0).getMenu()[k].getCat_id().matches(Constants.OFFER_PAGE_ID)) {
                    continue;
                }
                for (int z = 0; z < Constants.normalMenu.get(0).getMenu()[k].getItems().length; z++) {
                    String KeyWord_tempcheck = Constants.normalMenu.get(0).getMenu()[k].getItems()[z].getItem_name().toLowerCase();
                    // A name matches if it contains the capitalized keyword, the fully uppercased
                    // keyword or, ignoring case, the keyword itself.
                    if (Constants.normalMenu.get(0).getMenu()[k].getItems()[z].getItem_name().contains(KeyWordCapitalized) || KeyWord_tempcheck.contains(KeyWord.toLowerCase())) {
                        Items.add(Length_All_Items, Constants.normalMenu.get(0).getMenu()[k].getItems()[z]);
                        Items.get(Length_All_Items).setCatID(Constants.normalMenu.get(0).getMenu()[k].getCat_id());
                        Items.get(Length_All_Items).setCatName(Constants.normalMenu.get(0).getMenu()[k].getCategory_name());
                        Length_All_Items += 1;
                    } else if (Constants.normalMenu.get(0).getMenu()[k].getItems()[z].getItem_name().contains(KeyWordUpperCase)) {
                        Items.add(Length_All_Items, Constants.normalMenu.get(0).getMenu()[k].getItems()[z]);
                        Items.get(Length_All_Items).setCatID(Constants.normalMenu.get(0).getMenu()[k].getCat_id());
                        Items.get(Length_All_Items).setCatName(Constants.normalMenu.get(0).getMenu()[k].getCategory_name());
                        Length_All_Items += 1;
                    }
                }
            }
            String json_out = gson.toJson(Items);

            try {
                jsonArrayFilterMenu = new JSONArray(json_out);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {

            Items.clear();
            jsonArrayFilterMenu = null;

        }

        return jsonArrayFilterMenu;
    }

    /**
     * Builds a new SearchMenuAdapter on the current jsonArrayFilterMenu each time. Its callback
     * passes the tapped position, a count change and whether the item has customizations.
     */
    private void showUpdatedItems(String KeyWord) {
        searchMenuAdapter = new SearchMenuAdapter(this, jsonArrayFilterMenu, KeyWord, new SearchMenuAdapter.SearchedMenuListner() {
            @Override
            public void sendPosition(int position, int count, boolean containCustom) {
                // Cart changes are allowed only when the order-now or order-for-later flag is set;
                // otherwise a toast says the restaurant is closed.
                if (preferenceStorage.getBooleanData(PreferenceStorage.KEY_ORDER_NOW) || preferenceStorage.getBooleanData(PreferenceStorage.KEY_ORDER_FOR_LATER)) {
                    try {
                        String icon = ConstantMethods.getDishIcon(jsonArrayFilterMenu.getJSONObject(position).getString("dish"));
                        if (containCustom) {
                            // Customized items open the customization dialog with the stored
                            // CategoryPosition and itemPosition instead of changing the count
                            // here.
                            showCustomizedItem(jsonArrayFilterMenu.getJSONObject(position).getString("CategoryPosition"), jsonArrayFilterMenu.getJSONObject(position).getString("itemPosition"), icon);
                        } else {
                            // Applies the change when the item already has a count or the change
                            // is not -1, so a decrement at zero is ignored. Example: count "0"
                            // with -1 does nothing; count "0" with +1 goes on to updateNormalItem.
                            if (!jsonArrayFilterMenu.getJSONObject(position).getString("count").equals("0") || count != -1) {
                                updateNormalItem(position, count, icon, false);
                                checkCartCount();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ConstantMethods.ShowToastMsg(SearchMenu.this, "Restaurant is closed. Please try later");
                }
            }
        });
        recyclerViewSearchMenu.setAdapter(searchMenuAdapter);
        searchMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Both positions are parsed to int; a non-numeric value would throw NumberFormatException,
     * which is not caught here.
     */
    private void showCustomizedItem(String CategoryPosition, String ItemsPosition, String icon) {

        CustomItemViewOrAdd.showDialogForCustomizedItem(this, Integer.parseInt(CategoryPosition), Integer.parseInt(ItemsPosition), icon, "search");

    }


    /**
     * Adds setcount to the item's JSON count, then deletes the cart row when the result is 0 or
     * writes the row otherwise. Example: count 2 with setcount -1 stores 1 and writes quantity 1;
     * count 1 with -1 stores 0 and deletes the row.
     */
    private void updateNormalItem(int position, int setcount, String dishIcon, boolean fromAddToCartBtn) {
        try {
            int count_quntity_item = Integer.parseInt(jsonArrayFilterMenu.getJSONObject(position).getString("count"));

            int CurrentUpdatedCount = count_quntity_item + setcount; //.this item count relative to UI
            jsonArrayFilterMenu.getJSONObject(position).put("count", CurrentUpdatedCount);
            // Read back from the JSON after the put; it holds the same value as
            // CurrentUpdatedCount.
            int NewCountAdded = Integer.parseInt(jsonArrayFilterMenu.getJSONObject(position).getString("count")); //.new Item added/removed to cart
            if (NewCountAdded == 0) {
                ConstantMethods.DeleteItem(this, getString(R.string.normalItem), jsonArrayFilterMenu.getJSONObject(position).getString("CatID"), jsonArrayFilterMenu.getJSONObject(position).getString("item_id"), jsonArrayFilterMenu.getJSONObject(position).getString("item_name"), "CART_ITEMS");
            } else {
                //.Discount values
                String GotDiscount = jsonArrayFilterMenu.getJSONObject(position).getString("discount");
                String discountedPrice = "";
                // A discount other than empty or "0" takes the price from single_details;
                // otherwise the first entry of prices is used.
                if (!TextUtils.isEmpty(GotDiscount) && !GotDiscount.equals("0"))
                    discountedPrice = jsonArrayFilterMenu.getJSONObject(position).getJSONObject("single_details").getString("price");
                else {
                    discountedPrice = jsonArrayFilterMenu.getJSONObject(position).getJSONArray("prices").getJSONObject(0).getString("price");
                }

                // Passed as the row's total_price, it is the same unit price and is not multiplied
                // by the count.
                String total_price = discountedPrice;
                ConstantMethods.AddItemToTable(this, getString(R.string.normalItem), fromAddToCartBtn,
                        "",
                        jsonArrayFilterMenu.getJSONObject(position).getString("CatID"),
                        jsonArrayFilterMenu.getJSONObject(position).getString("CatName"),
                        jsonArrayFilterMenu.getJSONObject(position).getString("item_id"),
                        jsonArrayFilterMenu.getJSONObject(position).getString("item_name"),
                        Integer.parseInt(jsonArrayFilterMenu.getJSONObject(position).getString("count")),
                        discountedPrice,
                        total_price,
                        jsonArrayFilterMenu.getJSONObject(position).getJSONArray("prices").getJSONObject(0).getString("size_id"),
                        "",
                        dishIcon);
            }

        } catch (
                JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a JSONException, so the list redraws whatever state the array reached.
        searchMenuAdapter.notifyDataSetChanged();
        ConstantMethods.GetItemsFromTable(this, "");

    }

    /**
     * Public with a View parameter, the form of a layout onClick handler; finish closes this
     * screen, so going back from the cart does not return to it.
     */
    public void ShowCartItems(View v) {
        Intent intent = new Intent(this, ShowCartItems.class);
        startActivity(intent);
        finish();

    }

    /**
     * The price label shows the raw double after the rupee symbol, so 175.5 appears with one
     * decimal, and the count label is the number of entries in Constants.cartItems, not a quantity
     * sum. The bar shows only when the total is above zero; if reading the total throws, it stays
     * 0.0 and the bar hides.
     */
    public void updateBottomCartNew() {
        double CostFromAddOn = 0.0;
        try {
            CostFromAddOn = ShowCustomisationNew.getCartTotlPriceNew();
            btnTotleItemsPrice.setText(Constants.rupeeSymbol + CostFromAddOn);
            txtCartItemCount.setText(String.valueOf(Constants.cartItems.size()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (CostFromAddOn > 0) {
            showCartItemLayout.setVisibility(View.VISIBLE);
        } else {
            showCartItemLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to this
        // activity's views.
        Context context = ViewPumpContextWrapper.wrap(newBase);
        super.attachBaseContext(context);
    }
}
