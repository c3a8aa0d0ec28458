package com.dalnebex.pojo.NewLogin.V1;

/**
 * Answer of asking for a login OTP.
 */
public class LoginResponseNewLoginFlow {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
