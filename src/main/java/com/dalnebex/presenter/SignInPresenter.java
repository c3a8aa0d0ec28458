/*
 * Signs a user in with a mobile number and a password.
 */
package com.dalnebex.presenter;

public interface SignInPresenter {
    void SignIn(String Mobile, String Password);
}
