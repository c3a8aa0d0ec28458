package com.dalnebex.pojo.SignInResponse;

/**
 * Answer of password sign-in; details carry the session token when the password is right.
 */
public class SignInResponse {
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
