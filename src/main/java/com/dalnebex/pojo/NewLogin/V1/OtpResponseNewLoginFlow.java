package com.dalnebex.pojo.NewLogin.V1;

/**
 * Answer of a verified login OTP; details carry the session token.
 */
public class OtpResponseNewLoginFlow {
    private String msg;
    private Details details;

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
