/*
 * Callbacks for signing up: empty fields, a bad email, a short or mismatched password, or the
 * sign-up result.
 */
package com.dalnebex.view;

import com.dalnebex.pojo.signupresponse.SignUpResponse;

public interface SignUpView {
    void EmptyField();

    void EmailPattern();

    void PasswordLengthErr();

    void PasswordDoNotMatch();

    void SuccessSignUp(SignUpResponse signUpResponse);
}
