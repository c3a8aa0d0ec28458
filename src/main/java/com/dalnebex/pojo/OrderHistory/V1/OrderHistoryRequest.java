/*
 * Carries the getOrderHistory body; both values go out as JSON strings, the merchant id included.
 */
package com.dalnebex.pojo.OrderHistory.V1;

/**
 * Body of the order-history request.
 */
public class OrderHistoryRequest {
    private String merchant_id;
    private String client_token;

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setClient_token(String client_token) {
        this.client_token = client_token;
    }
}
