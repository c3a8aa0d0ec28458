/*
 * Callbacks for loading the restaurant menu: the parsed menu on success, or an error text.
 */
package com.dalnebex.view;

import com.dalnebex.pojo.RestaurantMenuList.RestaurantMenuList;

public interface RestaurentCategoryMenuView {
    void onSuccessFetchMenu(RestaurantMenuList restaurantMenuList);

    void onErrorFetchMenu(String error);
}
