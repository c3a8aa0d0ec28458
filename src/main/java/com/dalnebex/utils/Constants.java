/*
 * Holds the server locations and merchant id, a few display constants, and the mutable menu, cart
 * and table state that screens read and write directly. The base URLs and the merchant id are not
 * final, so the test base can repoint them before each test.
 */
package com.dalnebex.utils;

import com.dalnebex.pojo.LoadCartItems.LoadCartItemsInJsonObject;
import com.dalnebex.pojo.RestaurantMenuList.Details;
import com.dalnebex.pojo.RestaurantMenuList.LoyaltyText;
import com.dalnebex.pojo.RestaurantMenuList.Offer;
import com.dalnebex.pojo.RestaurantMenuList.RestaurantMenuList;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide settings and the menu and cart state the screens share.
 */
public class Constants {

    // The restaurant's server; both point at this machine (see README, stubs/server).
    public static String baseUrl = "http://127.0.0.1:8765/api/";
    public static String baseUrlNewV1 = "http://127.0.0.1:8765/v1/";

    // The restaurant this app serves.
    public static String MERCHANT_ID = "665";
    public static final String rupeeSymbol = "₹";
    public static final String DIGITAL_MENU = "DIGITAL_MENU";
    public static final String OFFER_PAGE_ID = "offers";
    public static final String OFFER_PAGE_TITLE = "Offers";
    public static final int SHOW_MORE_LENGTH = 60;

    public static RestaurantMenuList allMenuOriginalData;
    public static ArrayList<Details> normalMenu = new ArrayList<>();
    /**
     * ConstantMethods.GetItemsFromTable rebuilds this list from the cart table, so direct edits
     * are lost on its next call.
     */
    public static List<LoadCartItemsInJsonObject.CartItemsArray> cartItems = new ArrayList<>();
    public static List<Offer> offersPageArrayData;
    public static LoyaltyText loyaltyTextData;
    public static boolean IS_NEW_UI_CATEGORY_MENU;
    /**
     * 0 means no table has been chosen; DiningTableSelection stores only values above 0.
     */
    public static int TABLE_NUM_SELECTED;
    /**
     * The cart tests expect this to equal the cart total once
     * ShowCustomisationNew.getCartTotlPriceNew has run.
     */
    public static int priceOfCartItems;
}
