package com.dalnebex.pojo.OtpVerificationResponse;

/**
 * Answer of a code check; details carry a session token after a sign-up code.
 */
public class OtpVerificationResponse {
    private String code;
    private String msg;
    private Details details;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Details getDetails() {
        return details;
    }

    public static class Details {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
