package com.dalnebex.pojo.NewLogin.ResendMobileOtp;

/**
 * Answer of resending the verification code.
 */
public class ResendMobileOtp {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
