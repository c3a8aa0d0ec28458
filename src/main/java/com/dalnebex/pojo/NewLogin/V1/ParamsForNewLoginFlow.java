/*
 * Carries the body of the login OTP request sent by getOtpResponse. An unset main_merchant_id is
 * written as 0, and an unset mobile or name is dropped.
 */
package com.dalnebex.pojo.NewLogin.V1;

/**
 * Body of asking for a login OTP.
 */
public class ParamsForNewLoginFlow {
    private int main_merchant_id;
    private String mobile;
    private String name;

    public void setMain_merchant_id(int main_merchant_id) {
        this.main_merchant_id = main_merchant_id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }
}
