/*
 * Maps one restaurant from the menu answer. Gson fills fields by JSON key, and any flag missing
 * from the answer stays false.
 */
package com.dalnebex.pojo.RestaurantMenuList;

import java.util.List;

/**
 * One restaurant: its menu categories and the settings the menu screen takes from it.
 */
public class Details {
    /**
     * Null when the answer has no menu key; each entry holds child categories or items, depending
     * on the shape the server sent.
     */
    private Menu_Category[] menu;
    private boolean order_now;
    private boolean order_for_later;
    private boolean is_dinein;
    private boolean loyalty;
    private boolean is_new_ui;
    private boolean is_old_menu_type;
    private String screen_type;
    private String delivery_type;
    /**
     * Both offers and loyalty_text stay null when the answer omits them, so readers must check
     * before iterating or reading labels.
     */
    private List<Offer> offers;
    private LoyaltyText loyalty_text;

    public Menu_Category[] getMenu() {
        return menu;
    }

    public boolean isOrder_now() {
        return order_now;
    }

    public boolean isOrder_for_later() {
        return order_for_later;
    }

    public boolean isIs_dinein() {
        return is_dinein;
    }

    public boolean isLoyalty() {
        return loyalty;
    }

    public boolean isIs_new_ui() {
        return is_new_ui;
    }

    public boolean isIs_old_menu_type() {
        return is_old_menu_type;
    }

    public String getScreen_type() {
        return screen_type;
    }

    public String getDelivery_type() {
        return delivery_type;
    }

    public List<Offer> getOffers() {
        return offers;
    }

    public LoyaltyText getLoyalty_text() {
        return loyalty_text;
    }
}
