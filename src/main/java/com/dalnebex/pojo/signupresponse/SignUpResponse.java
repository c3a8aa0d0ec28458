package com.dalnebex.pojo.signupresponse;

/**
 * Answer of sign-up; code "1" means the account was made and a code sent.
 */
public class SignUpResponse {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
