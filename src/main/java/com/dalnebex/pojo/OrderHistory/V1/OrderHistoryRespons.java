/*
 * Maps the order-history answer onto a list of orders; details stays null when the answer has no
 * such key.
 */
package com.dalnebex.pojo.OrderHistory.V1;

import java.util.List;

/**
 * The user's past orders at one merchant.
 */
public class OrderHistoryRespons {
    private List<Order> details;

    public List<Order> getDetails() {
        return details;
    }

    /**
     * Each field keeps the server's text as it is, so dates and totals must be parsed before any
     * arithmetic or sorting.
     */
    public static class Order {
        private String order_id;
        private String order_date;
        private String items;
        private String total;
        private String status;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_date() {
            return order_date;
        }

        public String getItems() {
            return items;
        }

        public String getTotal() {
            return total;
        }

        public String getStatus() {
            return status;
        }
    }
}
