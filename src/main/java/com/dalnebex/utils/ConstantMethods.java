/*
 * Static helpers the screens share, most of them built around the cart table in DatabaseHelper and
 * the shared lists in Constants. AddItemToTable and addCustomSubItemsToTable write an item and its
 * add-ons under a common custom id. GetItemsFromTable then reads both tables back and rebuilds
 * Constants.cartItems, so after any write that call is needed before the shared list matches the
 * table. MergerDataTogetherly flattens the nested menu into the old category shape and takes each
 * item's count from the same table. The other methods show toasts, log, read error bodies, check
 * the order flags and ask for a dining table.
 */
package com.dalnebex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.dalnebex.MyInterface;
import com.dalnebex.R;
import com.dalnebex.activity.SearchMenu;
import com.dalnebex.pojo.LoadCartItems.LoadCartItemsInJsonObject;
import com.dalnebex.pojo.RegisterMobileRes.RegisterMobileRes;
import com.dalnebex.pojo.RestaurantMenuList.Details;
import com.dalnebex.pojo.RestaurantMenuList.Menu_Category;
import com.dalnebex.rest_client.RestClient;
import com.dalnebex.sqlite_database.DatabaseHelper;
import com.dalnebex.sqlite_database.Sqlite_Pojo;
import com.dalnebex.sqlite_database.Sqlite_Pojo_Custom;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Helpers the screens share: messages, menu shapes, the open check, and the cart table.
 */
public class ConstantMethods {

    public static void ShowToastMsg(Context mCtx, String msg) {
        Toast.makeText(mCtx, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * String.valueOf turns a null message into the text "null" instead of passing null to Log.i.
     */
    public static void printResponse(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * The text of a refused response's body, i.e. the server's message.
     */
    public static String errorText(Response<?> response) {
        // The error body is read as a string; if reading fails, the exception's message is
        // returned instead of the exception being thrown to the caller.
        try {
            return response.errorBody().string();
        } catch (IOException e) {
            return e.getLocalizedMessage();
        }
    }

    public static String firstLetterToCap(String text) {
        // Null and empty text come back unchanged, because substring(0, 1) needs at least one
        // character; "pizza" becomes "Pizza", and the rest is left as it is, so "pIZZA" becomes
        // "PIZZA".
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * The dish code without spaces, brackets and quotes, so ["2"] becomes 2.
     */
    public static String getDishIcon(String dish) {
        // A null dish gives the empty string, so callers can use the result without a null check.
        if (dish == null) {
            return "";
        }
        return dish.replace(" ", "").replace("[", "").replace("]", "").replace("\"", "");
    }

    /**
     * Orders are taken while the restaurant takes orders now or for later.
     */
    public static boolean isRestaurantOpen(Context mCtx, PreferenceStorage preferenceStorage) {
        // Either flag on its own is enough to open. Both flags read false when they were never
        // saved, so the restaurant counts as closed until its settings have been stored.
        if (preferenceStorage.getBooleanData(PreferenceStorage.KEY_ORDER_NOW) || preferenceStorage.getBooleanData(PreferenceStorage.KEY_ORDER_FOR_LATER)) {
            return true;
        }
        ShowToastMsg(mCtx, "Restaurant is closed. Please try later");
        return false;
    }

    /**
     * Asks for the table number of a dine-in order; a number above 0 becomes TABLE_NUM_SELECTED.
     */
    public static void DiningTableSelection(final Activity activity, String title) {
        final EditText etTableNumber = new EditText(activity);
        // The number class without the signed flag offers digits with no minus sign, and the parse
        // below expects that text.
        etTableNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        etTableNumber.setHint("Table number");
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(etTableNumber)
                .setPositiveButton(activity.getString(R.string.okText), (dialog, which) -> {
                    String number = etTableNumber.getText().toString();
                    // Empty text and 0 are refused with a toast and leave TABLE_NUM_SELECTED as it
                    // was, while "05" is stored as 5. The dialog closes in both cases, so after a
                    // refusal the dialog has to be opened again.
                    if (!TextUtils.isEmpty(number) && Integer.parseInt(number) > 0) {
                        Constants.TABLE_NUM_SELECTED = Integer.parseInt(number);
                        // Only an activity that implements the menu listener gets its cart amount
                        // refreshed; any other activity just keeps the new table number.
                        if (activity instanceof MyInterface.MenuSelectionListner) {
                            ((MyInterface.MenuSelectionListner) activity).updatecartAmount();
                        }
                    } else {
                        ShowToastMsg(activity, "Please enter a table number");
                    }
                })
                .show();
    }

    /**
     * The old menu shape: each category holds the items of all its child categories, with their
     * positions and their quantities in the cart table.
     */
    public static ArrayList<Details> MergerDataTogetherly(Context mCtx, Details details) {
        Gson gson = new Gson();
        DatabaseHelper db = new DatabaseHelper(mCtx);
        String normalItem = mCtx.getString(R.string.normalItem);
        JsonArray menu = new JsonArray();
        // The top-level index i becomes CategoryPosition, so positions follow the order of
        // details.getMenu().
        for (int i = 0; i < details.getMenu().length; i++) {
            Menu_Category category = details.getMenu()[i];
            JsonArray items = new JsonArray();
            // A category with no child categories still gets an entry, with an empty items array.
            if (category.getChild_cat() != null) {
                for (Menu_Category.Child_Cat childCat : category.getChild_cat()) {
                    for (Menu_Category.Items_ item : childCat.getItems()) {
                        // Each item is serialised as it is, and the old-shape keys are added on
                        // top; when this JSON is parsed back, Gson ignores any key that Details
                        // has no field for.
                        JsonObject oldItem = gson.toJsonTree(item).getAsJsonObject();
                        JsonObject singleDetails = new JsonObject();
                        // The shown price is the discounted price of the first price entry: with
                        // price 100 and price_discount 90, single_details.price is "90".
                        singleDetails.addProperty("price", item.getPrices().get(0).getPrice_discount());
                        oldItem.add("single_details", singleDetails);
                        oldItem.addProperty("CategoryPosition", i);
                        // itemPosition is the index in the merged list, not the index within the
                        // child category: one item in each of two child categories gives positions
                        // 0 and 1.
                        oldItem.addProperty("itemPosition", items.size());
                        // The count is looked up by category id and item id, with the normal-item
                        // type string.
                        oldItem.addProperty("count", db.getNormalItemCount(normalItem, category.getCat_id(), String.valueOf(item.getItem_id())));
                        items.add(oldItem);
                    }
                }
            }
            JsonObject oldCategory = new JsonObject();
            oldCategory.addProperty("cat_id", category.getCat_id());
            oldCategory.addProperty("category_name", category.getCategory_name());
            oldCategory.add("items", items);
            menu.add(oldCategory);
        }
        JsonObject oldDetails = new JsonObject();
        oldDetails.add("menu", menu);
        ArrayList<Details> normalMenu = new ArrayList<>();
        // The rebuilt JSON is parsed once into a single Details and returned as a one-element
        // list.
        normalMenu.add(gson.fromJson(oldDetails, Details.class));
        return normalMenu;
    }

    /**
     * Registers this device's push token under the session token (the old API's register call).
     */
    public static void upDateFirebaseTokenIdToServer(Context mCtx, String token, String firebaseTokenId) {
        // This goes to baseUrl, not baseUrlNewV1. The call is queued and returns at once, and both
        // outcomes are only logged, so the user is not told about a failed registration and it is
        // not retried.
        RestClient.getApiClient(Constants.baseUrl).getRegisterMobileResponse(firebaseTokenId, "Android", Constants.MERCHANT_ID, token)
                .enqueue(new Callback<RegisterMobileRes>() {
                    @Override
                    public void onResponse(Call<RegisterMobileRes> call, Response<RegisterMobileRes> response) {
                        printResponse("RegisterDevice", String.valueOf(response.code()));
                    }

                    @Override
                    public void onFailure(Call<RegisterMobileRes> call, Throwable t) {
                        printResponse("RegisterDevice", t.getLocalizedMessage());
                    }
                });
    }

    /**
     * Puts an item in the cart table; price is the unit price (with a customised item's add-ons).
     */
    public static void AddItemToTable(Context mCtx, String type, boolean fromAddToCartBtn, String customId, String catId,
                                      String catName, String itemId, String itemName, int qty, String price,
                                      String totalPrice, String sizeId, String notes, String dishIcon) {
        // The customised flag comes from comparing type with the customisedItem string, so type is
        // expected to be one of the two item-type resource strings.
        new DatabaseHelper(mCtx).addItem(type, type.equals(mCtx.getString(R.string.customisedItem)), customId, catId,
                catName, itemId, itemName, qty, price, sizeId, notes, dishIcon);
    }

    public static void DeleteItem(Context mCtx, String type, String catId, String itemId, String itemName, String tableName) {
        // The table name goes first to deleteItem although it comes last here; the tests pass
        // "CART_ITEMS".
        new DatabaseHelper(mCtx).deleteItem(tableName, type, catId, itemId, itemName);
    }

    public static void addCustomSubItemsToTable(Context mCtx, String customId, String parentId, String parentName,
                                                String subCatId, String subCatName, String subItemId, String subItemName,
                                                String price, String description) {
        // GetItemsFromTable later matches customId against the parent row's custom id, so it has
        // to equal the id given to AddItemToTable.
        new DatabaseHelper(mCtx).addSubItem(customId, parentId, parentName, subCatId, subCatName, subItemId,
                subItemName, price, description);
    }

    public static List<Sqlite_Pojo_Custom> GetCustomItemsFromTable(Context mCtx) {
        return new DatabaseHelper(mCtx).getSubItems();
    }

    /**
     * Reads the cart table and rebuilds Constants.cartItems from it: a customised row's unit price
     * is split into the item's price and its add-ons. Search's cart bar, or a menu screen that
     * listens, is refreshed.
     */
    public static List<Sqlite_Pojo> GetItemsFromTable(Context mCtx, String from) {
        List<Sqlite_Pojo> items = new DatabaseHelper(mCtx).getItems();
        List<Sqlite_Pojo_Custom> subItems = GetCustomItemsFromTable(mCtx);
        // The shared list is cleared and refilled on every call, so it mirrors the table only
        // after this has run.
        Constants.cartItems.clear();
        for (Sqlite_Pojo row : items) {
            // This starts from the stored unit price, which for a customised row already includes
            // its add-ons.
            double price = Double.parseDouble(row.getPrice());
            List<LoadCartItemsInJsonObject.CartItemsArray.CustomItemsSeleceted> subItemList = new ArrayList<>();
            for (Sqlite_Pojo_Custom sub : subItems) {
                // A row with an empty custom id never collects add-ons, even when some add-on rows
                // also carry an empty id.
                if (!TextUtils.isEmpty(row.getCustom_id()) && row.getCustom_id().equals(sub.getCustom_id())) {
                    LoadCartItemsInJsonObject.CartItemsArray.CustomItemsSeleceted customItem =
                            new LoadCartItemsInJsonObject.CartItemsArray.CustomItemsSeleceted();
                    customItem.setQty(1);
                    customItem.setSub_item_id(sub.getSub_item_id());
                    customItem.setSubcat_name(sub.getSub_item_name());
                    customItem.setPrice(sub.getPrice());
                    subItemList.add(customItem);
                    // Each add-on's price is taken back out: a row of 250 with add-ons of 30 and
                    // 20 gives a price_1 of 200.
                    price -= Double.parseDouble(sub.getPrice());
                }
            }
            LoadCartItemsInJsonObject.CartItemsArray cartItem = new LoadCartItemsInJsonObject.CartItemsArray();
            cartItem.setName(row.getItem_name());
            // An item id that is not made of digits alone becomes 0.
            cartItem.setItem_id(TextUtils.isDigitsOnly(row.getItem_id()) ? Integer.parseInt(row.getItem_id()) : 0);
            cartItem.setQty(row.getQty());
            cartItem.setDishIcon(row.getDish_icon());
            // price keeps the full unit price joined to the size id, for example "250|4".
            cartItem.setPrice(row.getPrice() + "|" + row.getSize_id());
            cartItem.setPrice_1(String.valueOf(price));
            cartItem.setSub_item(subItemList);
            Constants.cartItems.add(cartItem);
        }
        // The search screen receives the rows themselves. Any other caller is refreshed only if it
        // is a menu listener, and an empty from counts as not search.
        if ("search".equals(from)) {
            SearchMenu.UpdateCartCount(mCtx, items);
        } else if (mCtx instanceof MyInterface.MenuSelectionListner) {
            ((MyInterface.MenuSelectionListner) mCtx).updatecartAmount();
        }
        return items;
    }
}
