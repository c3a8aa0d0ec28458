/*
 * Requests one type of a merchant's menu for the category screen.
 */
package com.dalnebex.presenter;

public interface RestaurentCategoryMenuPresenter {
    void checkForCategoryMenu(String merchantId, String menuType);
}
