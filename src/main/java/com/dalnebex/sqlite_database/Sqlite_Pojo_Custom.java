package com.dalnebex.sqlite_database;

/**
 * One add-on row of a customised cart row, linked to it by the custom id.
 */
public class Sqlite_Pojo_Custom {
    private String custom_id;
    private String sub_item_id;
    private String sub_item_name;
    private String price;

    public Sqlite_Pojo_Custom(String custom_id, String sub_item_id, String sub_item_name, String price) {
        this.custom_id = custom_id;
        this.sub_item_id = sub_item_id;
        this.sub_item_name = sub_item_name;
        this.price = price;
    }

    public String getCustom_id() {
        return custom_id;
    }

    public String getSub_item_id() {
        return sub_item_id;
    }

    public String getSub_item_name() {
        return sub_item_name;
    }

    public String getPrice() {
        return price;
    }
}
