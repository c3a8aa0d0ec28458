/*
 * Holds one cart row as DatabaseHelper.getItems reads it. It has no setters, so changing the cart
 * means writing the table and reading it again.
 */
package com.dalnebex.sqlite_database;

/**
 * One row of the cart table. A customised row has a custom id that links it to its add-on rows.
 */
public class Sqlite_Pojo {
    private String custom_id;
    private String item_id;
    private String item_name;
    private int qty;
    private String price;
    /**
     * The total is the text that addItem stored, such as "7.5" for 3 at "2.50".
     */
    private String total_price;
    private String size_id;
    private String dish_icon;

    /**
     * Arguments follow the column order of the getItems projection; swapping two String parameters
     * still compiles but mixes up the fields.
     */
    public Sqlite_Pojo(String custom_id, String item_id, String item_name, int qty, String price,
                       String total_price, String size_id, String dish_icon) {
        this.custom_id = custom_id;
        this.item_id = item_id;
        this.item_name = item_name;
        this.qty = qty;
        this.price = price;
        this.total_price = total_price;
        this.size_id = size_id;
        this.dish_icon = dish_icon;
    }

    public String getCustom_id() {
        return custom_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public int getQty() {
        return qty;
    }

    public String getPrice() {
        return price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getSize_id() {
        return size_id;
    }

    public String getDish_icon() {
        return dish_icon;
    }
}
