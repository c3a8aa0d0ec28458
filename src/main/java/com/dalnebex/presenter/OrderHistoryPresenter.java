/*
 * Asks for the user's past orders at one merchant, using their token.
 */
package com.dalnebex.presenter;

public interface OrderHistoryPresenter {
    void getAllOrderHistory(String token, String merchantId);
}
