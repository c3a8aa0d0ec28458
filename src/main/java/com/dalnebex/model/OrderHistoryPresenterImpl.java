/*
 * Fetches a merchant's order history for a signed-in client and sends the outcome either to the
 * view or to an alert dialog. getAllOrderHistory builds the request from the token and merchant id
 * and sends it asynchronously to the newer base URL. The callback then picks the path. A 2xx reply
 * goes to the view, a refused request shows an alert with the server's error text, and a transport
 * failure both tells the view and shows an alert.
 */
package com.dalnebex.model;

import android.content.Context;

import com.dalnebex.R;
import com.dalnebex.activity.OrderHistory;
import com.dalnebex.pojo.OrderHistory.V1.OrderHistoryRequest;
import com.dalnebex.pojo.OrderHistory.V1.OrderHistoryRespons;
import com.dalnebex.presenter.OrderHistoryPresenter;
import com.dalnebex.rest_client.RestClient;
import com.dalnebex.utils.ConstantMethods;
import com.dalnebex.utils.Constants;
import com.dalnebex.utils.Dialogs;
import com.dalnebex.view.OrderHistoryView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderHistoryPresenterImpl implements OrderHistoryPresenter {

    OrderHistoryView orderHistoryView;
    /**
     * Used only to build alert dialogs and to read the OK button label, so it must stay usable
     * until the callback runs.
     */
    private Context mCtx;

    public OrderHistoryPresenterImpl(OrderHistoryView orderHistoryView, OrderHistory mCtx) {
        this.orderHistoryView = orderHistoryView;
        this.mCtx = mCtx;
    }

    @Override
    public void getAllOrderHistory(String token, String merchantId) {

        OrderHistoryRequest orderHistoryRequest = new OrderHistoryRequest();
        orderHistoryRequest.setMerchant_id(merchantId);
        orderHistoryRequest.setClient_token(token);

        RestClient.getApiClient(Constants.baseUrlNewV1).getOrderHistory(orderHistoryRequest)
                .enqueue(new Callback<OrderHistoryRespons>() {
                    @Override
                    public void onResponse(Call<OrderHistoryRespons> call, Response<OrderHistoryRespons> response) {
                        // On a refused request only the alert appears and the view is never
                        // called, unlike in onFailure.
                        if (response.isSuccessful()) {
                            // The whole Response is passed rather than its body, so the view reads
                            // the body itself.
                            orderHistoryView.onSuccessFetchHistory(response);
                        } else {
                            Dialogs.showSimpleAlertWithDisMissBtn(mCtx, "Response Error", ConstantMethods.errorText(response), mCtx.getString(R.string.okText));
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderHistoryRespons> call, Throwable t) {
                        orderHistoryView.onError();
                        Dialogs.showSimpleAlertWithDisMissBtn(mCtx, "Response Faliure", t.getLocalizedMessage(), mCtx.getString(R.string.okText));
                    }
                });
    }
}
