/*
 * Exercises ConstantMethods against the real cart table: writing and reading rows, splitting
 * add-ons from customised rows, building the old menu shape, and the open check. Each test adds
 * rows and then calls GetItemsFromTable, so Constants.cartItems is rebuilt before it is checked.
 */
package com.dalnebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalnebex.pojo.RestaurantMenuList.Details;
import com.dalnebex.pojo.RestaurantMenuList.Items;
import com.dalnebex.sqlite_database.Sqlite_Pojo;
import com.dalnebex.utils.ConstantMethods;
import com.dalnebex.utils.Constants;
import com.dalnebex.utils.PreferenceStorage;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart table, the old menu shape built from the new one, the cart total and the open check.
 */
public class CartRulesTest extends AppTestBase {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Adds a normal item in category 11 with size 1, passing the price as both the unit price and
     * the total price.
     */
    private void addPlain(String itemId, int qty, String price) {
        ConstantMethods.AddItemToTable(ctx, ctx.getString(R.string.normalItem), false, "", "11", "Starters", itemId,
                "Item " + itemId, qty, price, price, "1", "", "1");
    }

    @Test
    public void sameItemUpdatesItsRowAndTotalIsQuantityTimesPrice() {
        addPlain("101", 1, "180");
        // The second add of item 101 replaces the quantity instead of adding to it: 1 and then 3
        // leaves one row with qty 3.
        addPlain("101", 3, "180");
        addPlain("102", 2, "95.5");
        List<Sqlite_Pojo> rows = ConstantMethods.GetItemsFromTable(ctx, "");
        assertEquals(2, rows.size());
        assertEquals(3, rows.get(0).getQty());
        // The total is quantity times unit price: 3 × 180 = 540, and 2 × 95.5 = 191.
        assertEquals(540.0, Double.parseDouble(rows.get(0).getTotal_price()), 0.001);
        assertEquals(191.0, Double.parseDouble(rows.get(1).getTotal_price()), 0.001);

        ConstantMethods.DeleteItem(ctx, ctx.getString(R.string.normalItem), "11", "101", "Item 101", "CART_ITEMS");
        assertEquals(1, ConstantMethods.GetItemsFromTable(ctx, "").size());
        // The shared list follows the table because GetItemsFromTable rebuilt it.
        assertEquals(1, Constants.cartItems.size());
    }

    @Test
    public void customisedRowsStaySeparateAndSplitTheirAddOns() {
        for (String id : new String[]{"7", "8"}) {
            // The same item and price are added under custom ids 7 and 8; each id gets its own row
            // and its own two add-ons.
            ConstantMethods.AddItemToTable(ctx, ctx.getString(R.string.customisedItem), false, id, "11", "Starters", "103",
                    "Pizza", 2, "250", "250", "4", "", "1");
            ConstantMethods.addCustomSubItemsToTable(ctx, id, "103", "Pizza", "5", "Toppings", "51", "Cheese", "30", "");
            ConstantMethods.addCustomSubItemsToTable(ctx, id, "103", "Pizza", "5", "Toppings", "52", "Olives", "20", "");
        }
        ConstantMethods.GetItemsFromTable(ctx, "");
        assertEquals(2, Constants.cartItems.size());
        // A unit price of 250 less add-ons of 30 and 20 leaves 200 as price_1.
        assertEquals(200.0, Double.parseDouble(Constants.cartItems.get(0).getPrice_1()), 0.001);
        assertEquals("Olives", Constants.cartItems.get(0).getSub_item().get(1).getSubcat_name());
        // (200 + 30 + 20) x 2 for each of the two rows
        assertEquals(1000.0, ShowCustomisationNew.getCartTotlPriceNew(), 0.001);
        assertEquals(1000, Constants.priceOfCartItems);
    }

    @Test
    public void oldShapeHoldsAllChildItemsWithPositionsAndCartCounts() {
        String json = "{\"menu\":[{\"cat_id\":\"11\",\"category_name\":\"Starters\",\"child_cat\":["
                + "{\"category_name\":\"Veg\",\"items\":[" + item(101, 0) + "]},"
                + "{\"category_name\":\"Non Veg\",\"items\":[" + item(102, 10) + "]}]}]}";
        // Item 102 goes into the cart with quantity 4, so its merged count reads 4, while 101 is
        // not in the cart and reads 0.
        addPlain("102", 4, "90");
        ArrayList<Details> old = ConstantMethods.MergerDataTogetherly(ctx, new Gson().fromJson(json, Details.class));
        Items[] items = old.get(0).getMenu()[0].getItems();
        assertEquals(2, items.length);
        assertEquals("102", items[1].getItem_id());
        assertEquals(4, items[1].getCount());
        assertEquals(0, items[0].getCount());
        // The discount, given as a number in the JSON, comes back as the string "10".
        assertEquals("10", items[1].getDiscount());
        // The add-on group's min of 1 is read back as selection_min.
        assertEquals(1, items[0].getPrices()[0].getAdd_on_item()[0].getSelection_min());
        String oldJson = new Gson().toJson(items[1]);
        assertTrue(oldJson.contains("\"CategoryPosition\":0") && oldJson.contains("\"itemPosition\":1"));
        // single_details.price is the price_discount "90", not the list price "100".
        assertTrue(oldJson.contains("\"single_details\":{\"price\":\"90\"}"));
    }

    private String item(int id, int discount) {
        // Builds one item with a price entry of 100 (90 after discount), size id 1, and one add-on
        // group with min 1 and max 2.
        return "{\"item_id\":" + id + ",\"item_name\":\"Dish " + id + "\",\"dish\":\"[\\\"1\\\"]\",\"discount\":" + discount
                + ",\"addon_item_exists\":true,\"prices\":[{\"price\":\"100\",\"price_discount\":\"90\",\"size\":\"\",\"size_id\":1,"
                + "\"add_on_item\":[{\"subcat_id\":5,\"subcat_name\":\"Dips\",\"min\":1,\"max\":2,\"sub_item\":[]}]}]}";
    }

    @Test
    public void restaurantIsOpenForOrdersNowOrForLater() {
        PreferenceStorage preferences = new PreferenceStorage(ctx);
        preferences.saveBooleanData(PreferenceStorage.KEY_ORDER_NOW, false);
        preferences.saveBooleanData(PreferenceStorage.KEY_ORDER_FOR_LATER, false);
        assertFalse(ConstantMethods.isRestaurantOpen(ctx, preferences));
        // A closed restaurant also shows this toast.
        assertEquals("Restaurant is closed. Please try later", ShadowToast.getTextOfLatestToast());
        // Ordering for later on its own is enough to open.
        preferences.saveBooleanData(PreferenceStorage.KEY_ORDER_FOR_LATER, true);
        assertTrue(ConstantMethods.isRestaurantOpen(ctx, preferences));
    }
}
