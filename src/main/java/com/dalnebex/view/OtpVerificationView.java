/*
 * Callbacks for the code-verification screen: an empty field, a wrong code, success for sign-up or
 * for a forgotten password, resent codes, the two responses of the newer login flow, and a general
 * error message.
 */
package com.dalnebex.view;

import com.dalnebex.pojo.NewLogin.ResendMobileOtp.ResendMobileOtp;
import com.dalnebex.pojo.NewLogin.V1.LoginResponseNewLoginFlow;
import com.dalnebex.pojo.NewLogin.V1.OtpResponseNewLoginFlow;
import com.dalnebex.pojo.OtpVerificationResponse.OtpVerificationResponse;

public interface OtpVerificationView {
    void EmptyField();

    void WrongOtpError(String msg);

    void SuccessOtpVerification(OtpVerificationResponse response);

    void forgotPassSuccess(OtpVerificationResponse response);

    void successResendOtp(ResendMobileOtp response);

    void successResendOtpNewLoginFlow(LoginResponseNewLoginFlow response);

    void successOtpVerificationNewLoginFlow(OtpResponseNewLoginFlow response);

    void errorMsg(String msg);
}
