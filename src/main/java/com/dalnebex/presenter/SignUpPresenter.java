/*
 * Starts sign-up from the five values of the registration form.
 */
package com.dalnebex.presenter;

public interface SignUpPresenter {
    void GoForSignUp(String Name, String Mobile, String Email, String Password, String ConfirmPassword);
}
