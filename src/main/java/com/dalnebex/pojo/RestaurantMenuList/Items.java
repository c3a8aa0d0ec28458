/*
 * Describes a menu item in the old shape, holding every id, flag and discount as a String. Gson
 * reads a JSON number or boolean into such a field as its text, so item_id 12 becomes "12" and
 * addon_item_exists true becomes "true". Nested Prices and Add_on_item mirror the new shape's
 * price and add-on lists as arrays.
 */
package com.dalnebex.pojo.RestaurantMenuList;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * An item of the old menu shape, built from the new one by ConstantMethods.MergerDataTogetherly.
 * CategoryPosition, itemPosition, CatID, CatName and single_details are read by name from its JSON.
 */
public class Items {
    private String item_id;
    private String item_name;
    private String item_description;
    private String photo;
    private String dish;
    private String discount;
    private String addon_item_exists;
    private String is_bogo_offer;
    /**
     * Null when the JSON has no prices key; otherwise there is one entry per size.
     */
    private Prices[] prices;
    /**
     * Quantity the app tracks for this item; it starts at 0 unless the JSON carries a count.
     */
    private int count;
    private int CategoryPosition;
    private int itemPosition;
    private JsonObject single_details;
    private String CatID;
    private String CatName;

    public String getItem_id() {
        return item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getItem_description() {
        return item_description;
    }

    public String getPhoto() {
        return photo;
    }

    public String getDish() {
        return dish;
    }

    public String getDiscount() {
        return discount;
    }

    public String getAddon_item_exists() {
        return addon_item_exists;
    }

    public String getIs_bogo_offer() {
        return is_bogo_offer;
    }

    public Prices[] getPrices() {
        return prices;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCatID(String CatID) {
        this.CatID = CatID;
    }

    public void setCatName(String CatName) {
        this.CatName = CatName;
    }

    public static class Prices {
        private String price;
        private String price_discount;
        private String size;
        /**
         * size_id is text here, but an int in the new shape's Prices.
         */
        private String size_id;
        private Add_on_item[] add_on_item;

        public String getPrice() {
            return price;
        }

        public String getPrice_discount() {
            return price_discount;
        }

        public String getSize() {
            return size;
        }

        public String getSize_id() {
            return size_id;
        }

        public Add_on_item[] getAdd_on_item() {
            return add_on_item;
        }
    }

    public static class Add_on_item {
        private String subcat_id;
        private String subcat_name;
        /**
         * The alternate name lets the new shape's min and max keys fill these fields; if both
         * names appear, Gson keeps the one it reads last.
         */
        @SerializedName(value = "selection_min", alternate = "min")
        private int selection_min;
        @SerializedName(value = "selection_max", alternate = "max")
        private int selection_max;
        /**
         * Uses the new shape's Sub_item type directly, so add-on choices read the same way in both
         * shapes.
         */
        private Menu_Category.Items_.Sub_item[] sub_item;

        public String getSubcat_id() {
            return subcat_id;
        }

        public String getSubcat_name() {
            return subcat_name;
        }

        public int getSelection_min() {
            return selection_min;
        }

        public int getSelection_max() {
            return selection_max;
        }

        public Menu_Category.Items_.Sub_item[] getSub_item() {
            return sub_item;
        }
    }
}
