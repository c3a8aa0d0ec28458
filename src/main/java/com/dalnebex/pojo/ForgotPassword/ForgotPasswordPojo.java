package com.dalnebex.pojo.ForgotPassword;

/**
 * Answer of setting a new password.
 */
public class ForgotPasswordPojo {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
