/*
 * Callbacks through which the order history fetch reports back: the whole Retrofit response on
 * success, or a bare error signal.
 */
package com.dalnebex.view;

import com.dalnebex.pojo.OrderHistory.V1.OrderHistoryRespons;

import retrofit2.Response;

public interface OrderHistoryView {
    void onSuccessFetchHistory(Response<OrderHistoryRespons> response);

    void onError();
}
