/*
 * Maps the loyalty texts: a heading, two label pairs for first-order and every-order points, and a
 * link to the details.
 */
package com.dalnebex.pojo.RestaurantMenuList;

/**
 * Texts of the loyalty card on the offers page.
 */
public class LoyaltyText {
    private String heading;
    private Point first_order_point;
    private Point all_order_point;
    private String view_detail_link;

    public String getHeading() {
        return heading;
    }

    public Point getFirst_order_point() {
        return first_order_point;
    }

    public Point getAll_order_point() {
        return all_order_point;
    }

    public String getView_detail_link() {
        return view_detail_link;
    }

    /**
     * A pair of labels; either one is null when its key is missing from the answer.
     */
    public static class Point {
        private String label1;
        private String label2;

        public String getLabel1() {
            return label1;
        }

        public String getLabel2() {
            return label2;
        }
    }
}
