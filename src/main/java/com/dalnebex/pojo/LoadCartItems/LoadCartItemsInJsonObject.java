/*
 * Nested plain holders for one cart entry and the add-ons picked for it, with no logic beyond
 * getters and setters. CartItemsArray carries the item's name, id, quantity, dish icon code, two
 * price strings, order notes and a list of CustomItemsSeleceted. Each of those carries one chosen
 * add-on's id, group id and name, price, quantity and value.
 */
package com.dalnebex.pojo.LoadCartItems;

import java.util.List;

/**
 * A cart entry (CartItemsArray) and the add-ons chosen for it.
 */
public class LoadCartItemsInJsonObject {

    /**
     * Static, so it can be created without an outer instance.
     */
    public static class CartItemsArray {
        private String name;
        private int item_id;
        private int qty;
        private String dishIcon;
        /**
         * price and price_1 are separate strings; only price_1 can be read back through a getter
         * here.
         */
        private String price;
        private String price_1;
        /**
         * The list is stored and returned as given, so changes made through getSub_item alter this
         * entry.
         */
        private List<CustomItemsSeleceted> sub_item;
        private String order_notes;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getItem_id() {
            return item_id;
        }

        public void setItem_id(int item_id) {
            this.item_id = item_id;
        }

        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public String getDishIcon() {
            return dishIcon;
        }

        public void setDishIcon(String dishIcon) {
            this.dishIcon = dishIcon;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice_1() {
            return price_1;
        }

        public void setPrice_1(String price_1) {
            this.price_1 = price_1;
        }

        public List<CustomItemsSeleceted> getSub_item() {
            return sub_item;
        }

        public void setSub_item(List<CustomItemsSeleceted> sub_item) {
            this.sub_item = sub_item;
        }

        public String getOrder_notes() {
            return order_notes;
        }

        public void setOrder_notes(String order_notes) {
            this.order_notes = order_notes;
        }

        /**
         * Also static; there is one entry for each chosen add-on in sub_item.
         */
        public static class CustomItemsSeleceted {
            private int qty;
            private String sub_item_id;
            private String sub_cat_id;
            private String subcat_name;
            private String price;
            private String value;

            public void setQty(int qty) {
                this.qty = qty;
            }

            public String getSub_item_id() {
                return sub_item_id;
            }

            public void setSub_item_id(String sub_item_id) {
                this.sub_item_id = sub_item_id;
            }

            public void setSub_cat_id(String sub_cat_id) {
                this.sub_cat_id = sub_cat_id;
            }

            public String getSubcat_name() {
                return subcat_name;
            }

            public void setSubcat_name(String subcat_name) {
                this.subcat_name = subcat_name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
