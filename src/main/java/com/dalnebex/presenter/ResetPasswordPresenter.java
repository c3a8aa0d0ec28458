/*
 * Takes a new password, its confirmation and the verification code to submit.
 */
package com.dalnebex.presenter;

public interface ResetPasswordPresenter {
    void setNewPassword(String newPassword, String confirm, String verificationCode);
}
