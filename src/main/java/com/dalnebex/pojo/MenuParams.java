/*
 * Holds the menu request body, which Gson writes field by field: unset ints go out as 0 and an
 * unset type is left out.
 */
package com.dalnebex.pojo;

/**
 * Body of the menu request.
 */
public class MenuParams {
    private int merchant_id;
    private int sub_category;
    private String type;

    public void setMerchant_id(int merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setSub_category(int sub_category) {
        this.sub_category = sub_category;
    }

    public void setType(String type) {
        this.type = type;
    }
}
