/*
 * Keeps the cart in a local SQLite file, cart.db, in two tables that share custom_id: an item row
 * with a custom id links to the add-on rows that carry the same id. Writers insert or update rows,
 * readers return them in insertion order as plain objects, and a SUM query gives an item's
 * quantity.
 */
package com.dalnebex.sqlite_database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart kept on the device (each helper does one job and closes the database): CART_ITEMS holds one row per item (or per customised item), and
 * CART_SUB_ITEMS the add-ons of customised rows.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Public so callers can pass it to deleteItem, which takes the table as a parameter.
     */
    public static final String TABLE_CART = "CART_ITEMS";
    private static final String TABLE_SUB_ITEMS = "CART_SUB_ITEMS";

    public DatabaseHelper(Context context) {
        // Version 1: onCreate runs only when cart.db does not exist yet, and raising this number
        // would send existing files through onUpgrade.
        super(context, "cart.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CART + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, custom_id TEXT,"
                + " cat_id TEXT, cat_name TEXT, item_id TEXT, item_name TEXT, qty INTEGER, price TEXT, total_price TEXT,"
                + " size_id TEXT, notes TEXT, dish_icon TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_SUB_ITEMS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, custom_id TEXT,"
                + " parent_id TEXT, parent_name TEXT, sub_cat_id TEXT, sub_cat_name TEXT, sub_item_id TEXT,"
                + " sub_item_name TEXT, price TEXT, description TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A plain item has one row per category and item, so adding it again updates that row; every
     * customised item gets a row of its own. The stored total is quantity x unit price.
     */
    public void addItem(String type, boolean isCustom, String customId, String catId, String catName, String itemId,
                        String itemName, int qty, String price, String sizeId, String notes, String dishIcon) {
        ContentValues values = new ContentValues();
        values.put("qty", qty);
        values.put("price", price);
        // Parsing happens before the database opens, so a null or non-numeric price throws and
        // nothing is written. Example: qty 3 and price "2.50" store a total of "7.5".
        values.put("total_price", String.valueOf(qty * Double.parseDouble(price)));
        values.put("size_id", sizeId);
        values.put("notes", notes);
        values.put("dish_icon", dishIcon);
        SQLiteDatabase db = getWritableDatabase();
        // For a custom item the || skips the update and goes straight to the insert. Otherwise the
        // update replaces qty, price and total rather than adding to them, so adding 2 and then 3
        // of an item leaves 3; the insert happens only when no row matched.
        if (isCustom || db.update(TABLE_CART, values, "type=? AND cat_id=? AND item_id=?",
                new String[]{type, catId, itemId}) == 0) {
            // The identity columns are added only for the insert, so an update never changes them.
            values.put("type", type);
            values.put("custom_id", customId);
            values.put("cat_id", catId);
            values.put("cat_name", catName);
            values.put("item_id", itemId);
            values.put("item_name", itemName);
            db.insert(TABLE_CART, null, values);
        }
        close();
    }

    public void deleteItem(String tableName, String type, String catId, String itemId, String itemName) {
        // Removes every row that matches all four values, several custom rows included.
        getWritableDatabase().delete(tableName, "type=? AND cat_id=? AND item_id=? AND item_name=?",
                new String[]{type, catId, itemId, itemName});
        close();
    }

    public void addSubItem(String customId, String parentId, String parentName, String subCatId, String subCatName,
                           String subItemId, String subItemName, String price, String description) {
        ContentValues values = new ContentValues();
        values.put("custom_id", customId);
        values.put("parent_id", parentId);
        values.put("parent_name", parentName);
        values.put("sub_cat_id", subCatId);
        values.put("sub_cat_name", subCatName);
        values.put("sub_item_id", subItemId);
        values.put("sub_item_name", subItemName);
        values.put("price", price);
        values.put("description", description);
        // Each call inserts a new add-on row; nothing is updated or deduplicated.
        getWritableDatabase().insert(TABLE_SUB_ITEMS, null, values);
        close();
    }

    public List<Sqlite_Pojo> getItems() {
        List<Sqlite_Pojo> items = new ArrayList<>();
        // Ordering by id returns rows in insertion order; the projection's column order must match
        // the indexes below and the Sqlite_Pojo constructor.
        try (Cursor c = getReadableDatabase().query(TABLE_CART, new String[]{"custom_id", "item_id", "item_name", "qty",
                "price", "total_price", "size_id", "dish_icon"}, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                items.add(new Sqlite_Pojo(c.getString(0), c.getString(1), c.getString(2), c.getInt(3),
                        c.getString(4), c.getString(5), c.getString(6), c.getString(7)));
            }
        }
        // The cursor is already closed by try-with-resources before the helper closes.
        close();
        return items;
    }

    public List<Sqlite_Pojo_Custom> getSubItems() {
        List<Sqlite_Pojo_Custom> items = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE_SUB_ITEMS, new String[]{"custom_id", "sub_item_id",
                "sub_item_name", "price"}, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                items.add(new Sqlite_Pojo_Custom(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
            }
        }
        close();
        return items;
    }

    /**
     * Quantity of each plain item in the cart, keyed by category id and item id.
     */
    public int getNormalItemCount(String type, String catId, String itemId) {
        int count;
        // Sums qty over every matching row, including customised rows with the same type, category
        // and item. An aggregate always returns one row, which holds SQL NULL when nothing
        // matches.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT SUM(qty) FROM " + TABLE_CART
                + " WHERE type=? AND cat_id=? AND item_id=?", new String[]{type, catId, itemId})) {
            count = c.moveToFirst() ? c.getInt(0) : 0;
        }
        close();
        return count;
    }
}
