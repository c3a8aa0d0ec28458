/*
 * Checks a new password against its confirmation and, if both are filled in and equal, sends it
 * with the verification code to set the password. setNewPassword runs its checks in order, empty
 * first and then mismatch. A failed check calls its own view method and stops, so no request is
 * sent. A 2xx reply goes to successPasswordReset; a refused request or a failure reaches errorMsg
 * with a message.
 */
package com.dalnebex.model;

import android.util.Log;

import com.dalnebex.pojo.ForgotPassword.ForgotPasswordPojo;
import com.dalnebex.presenter.ResetPasswordPresenter;
import com.dalnebex.rest_client.RestClient;
import com.dalnebex.utils.ConstantMethods;
import com.dalnebex.utils.Constants;
import com.dalnebex.view.ResetPasswordView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordPresenterImpl implements ResetPasswordPresenter {

    ResetPasswordView resetPasswordView;

    public ResetPasswordPresenterImpl(ResetPasswordView resetPasswordView) {
        this.resetPasswordView=resetPasswordView;
    }

    @Override
    public void setNewPassword(String newPassword, String confirm,String verificationCode) {

        // Only the exact empty string counts as empty, so a whitespace-only value passes, and a
        // null throws. For example, "abc" with "" calls emptyFields, not fieldsNotMatched.
        if (newPassword.equals("") || confirm.equals("")){

            resetPasswordView.emptyFields();

        } else {

            // The comparison is exact and case-sensitive: "Abc" against "abc" calls
            // fieldsNotMatched.
            if (!newPassword.equals(confirm)){

                resetPasswordView.fieldsNotMatched();

            } else {

                // The verification code is sent as given, with no check here, and no length rule
                // is applied to the new password.
                RestClient.getApiClient(Constants.baseUrl).setNewPassword("YOUR_API_TOKEN","YOUR_API_KEY",verificationCode,newPassword)
                        .enqueue(new Callback<ForgotPasswordPojo>() {
                            @Override
                            public void onResponse(Call<ForgotPasswordPojo> call, Response<ForgotPasswordPojo> response) {

                                // A refused request and a failure show their message.
                                if (response.isSuccessful()){
                                    resetPasswordView.successPasswordReset(response.body());
                                } else {

                                    String error = ConstantMethods.errorText(response);
                                    // Logged under the tag "errorBody" before the view shows it.
                                    Log.i("errorBody",error);
                                    resetPasswordView.errorMsg(error);
                                }
                            }

                            @Override
                            public void onFailure(Call<ForgotPasswordPojo> call, Throwable t) {
                                t.printStackTrace();
                                resetPasswordView.errorMsg(t.getLocalizedMessage());
                            }
                        });

            }

        }

    }

}
