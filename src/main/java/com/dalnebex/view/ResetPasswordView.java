/*
 * Callbacks for resetting a password: empty or mismatched fields, the reset result, or an error
 * message.
 */
package com.dalnebex.view;

import com.dalnebex.pojo.ForgotPassword.ForgotPasswordPojo;

public interface ResetPasswordView {
    void emptyFields();

    void fieldsNotMatched();

    void successPasswordReset(ForgotPasswordPojo forgotPasswordPojo);

    void errorMsg(String msg);
}
