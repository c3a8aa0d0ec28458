/*
 * Declares the code-check steps: the older email-and-password check and its resend, and the
 * new-flow check and its resend keyed by mobile number.
 */
package com.dalnebex.presenter;

import android.content.Context;

import com.dalnebex.pojo.NewLogin.V1.ParamsForOtpNewLoginFlow;

public interface OtpVerificationPresenter {
    void OtpVeryfying(String number, String name, String email, boolean isGuest, String password, String forget);

    void resendOtp(String email, String name, String mobile, String password, boolean isGuest);

    void verifyOtpNewLoginFlow(Context mContext, ParamsForOtpNewLoginFlow loginParams, String firebaseTokenId);

    void resendOtpNewLoginFlow(String mobileNumber);
}
