/*
 * Carries the body that otpVerificationResponse sends: the same three fields as the OTP request
 * plus the code the user typed. Unset ints are sent as 0 and unset strings are omitted.
 */
package com.dalnebex.pojo.NewLogin.V1;

/**
 * Body of verifying a login OTP.
 */
public class ParamsForOtpNewLoginFlow {
    private int main_merchant_id;
    private String mobile;
    private String name;
    private String otp;

    public void setMain_merchant_id(int main_merchant_id) {
        this.main_merchant_id = main_merchant_id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
