/*
 * Callbacks for signing in: missing fields, a too-short password, the sign-in result, or an error
 * message.
 */
package com.dalnebex.view;

import com.dalnebex.pojo.SignInResponse.SignInResponse;

public interface SignInView {
    void EmptyField();

    void PasswordLengthErr();

    void SuccessSignIn(SignInResponse signInResponse);

    void errorMsg(String msg);
}
