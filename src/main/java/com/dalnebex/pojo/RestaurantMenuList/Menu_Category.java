/*
 * Maps one top category of the menu answer and, nested inside it, the new shape's items with their
 * sizes, add-on groups and add-on choices. A category fills child_cat when the answer uses the new
 * shape and items when it uses the old one; the other list stays null. Items_ mixes server data
 * with three fields that only the app sets, and the Items class in this package reuses
 * Items_.Sub_item for its add-ons.
 */
package com.dalnebex.pojo.RestaurantMenuList;

import java.util.List;

/**
 * A top category: child categories in the new shape, or items in the old one.
 */
public class Menu_Category {
    private String cat_id;
    private String category_name;
    /**
     * Each child category has its own name and item list; this is null under the old shape.
     */
    private List<Child_Cat> child_cat;
    /**
     * Old-shape items, typed as this package's Items class rather than Items_.
     */
    private Items[] items;

    public String getCat_id() {
        return cat_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public List<Child_Cat> getChild_cat() {
        return child_cat;
    }

    public Items[] getItems() {
        return items;
    }

    /**
     * An item of the new menu shape; count, catPos and pagePos are kept by the app.
     */
    public static class Items_ {
        /**
         * Numeric here, unlike the text item_id of the old-shape Items.
         */
        private int item_id;
        private String item_name;
        private String item_description;
        private String photo;
        private String dish;
        /**
         * Discount arrives as an int, and the add-on and BOGO flags arrive as booleans.
         */
        private int discount;
        private boolean addon_item_exists;
        private String base_price;
        private boolean is_bogo_offer;
        private List<Prices> prices;
        /**
         * count, catPos and pagePos start at 0 unless the answer carries keys with those names,
         * because Gson fills any field whose name matches.
         */
        private int count;
        private int catPos;
        private int pagePos;

        public int getItem_id() {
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

        public int getDiscount() {
            return discount;
        }

        public boolean isAddon_item_exists() {
            return addon_item_exists;
        }

        public String getBase_price() {
            return base_price;
        }

        public List<Prices> getPrices() {
            return prices;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getCatPos() {
            return catPos;
        }

        public void setCatPos(int catPos) {
            this.catPos = catPos;
        }

        public int getPagePos() {
            return pagePos;
        }

        public void setPagePos(int pagePos) {
            this.pagePos = pagePos;
        }

        public static class Prices {
            private String price;
            private String price_discount;
            /**
             * All four prices stay text; any arithmetic needs parsing first.
             */
            private String price_pretty;
            private String price_discount_pretty;
            private String size;
            /**
             * size_id is an int here, but text in the old-shape Items.Prices.
             */
            private int size_id;
            private List<Add_on_item> add_on_item;

            public String getPrice() {
                return price;
            }

            public String getPrice_discount() {
                return price_discount;
            }

            public String getPrice_pretty() {
                return price_pretty;
            }

            public String getPrice_discount_pretty() {
                return price_discount_pretty;
            }

            public String getSize() {
                return size;
            }

            public int getSize_id() {
                return size_id;
            }

            public List<Add_on_item> getAdd_on_item() {
                return add_on_item;
            }
        }

        public static class Add_on_item {
            private int subcat_id;
            private String subcat_name;
            private int min;
            private int max;
            private List<Sub_item> sub_item;

            public int getSubcat_id() {
                return subcat_id;
            }

            public String getSubcat_name() {
                return subcat_name;
            }

            public int getMin() {
                return min;
            }

            public int getMax() {
                return max;
            }

            public List<Sub_item> getSub_item() {
                return sub_item;
            }
        }

        public static class Sub_item {
            private int sub_item_id;
            private String sub_item_name;
            /**
             * An add-on's price is text, unlike its int id.
             */
            private String price;

            public int getSub_item_id() {
                return sub_item_id;
            }

            public String getSub_item_name() {
                return sub_item_name;
            }

            public String getPrice() {
                return price;
            }
        }
    }

    /**
     * A child category groups a name with its items; items is null when its key is absent.
     */
    public static class Child_Cat {
        private String category_name;
        private List<Items_> items;

        public String getCategory_name() {
            return category_name;
        }

        public List<Items_> getItems() {
            return items;
        }
    }
}
