package com.dalnebex.pojo.RestaurantMenuList;

/**
 * Answer of the menu request: code "1" and the restaurant in details.
 */
public class RestaurantMenuList {
    private String code;
    private Details details;

    public String getCode() {
        return code;
    }

    public Details getDetails() {
        return details;
    }
}
