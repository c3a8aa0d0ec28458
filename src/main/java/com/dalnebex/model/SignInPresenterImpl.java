/*
 * Signs a user in with mobile and password, then registers the device's Firebase token using the
 * session token from the reply. SignIn checks for empty fields and then for password length, and
 * only after both passes sends the request. A 2xx reply runs hitServer when details are present
 * and then calls SuccessSignIn. A refused request or a failure goes to errorMsg. hitServer sends a
 * second request whose reply and failure are both ignored, so the view never learns whether
 * registration worked.
 */
package com.dalnebex.model;

import android.content.Context;

import com.dalnebex.pojo.RegisterMobileRes.RegisterMobileRes;
import com.dalnebex.pojo.SignInResponse.SignInResponse;
import com.dalnebex.presenter.SignInPresenter;
import com.dalnebex.rest_client.RestClient;
import com.dalnebex.utils.ConstantMethods;
import com.dalnebex.utils.Constants;
import com.dalnebex.view.SignInView;
import com.google.firebase.iid.FirebaseInstanceId;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInPresenterImpl implements SignInPresenter {

    private SignInView signInView;
    private Context context;

    public SignInPresenterImpl(SignInView signInView) {
        this.signInView=signInView;
    }

    @Override
    public void SignIn(String Mobile, String Password) {

        // Only the exact empty string counts as empty; a null Mobile or Password throws
        // NullPointerException.
        if (Mobile.equals("") || Password.equals("")){

            signInView.EmptyField();

        } else {

            // Minimum length is 7, so "123456" calls PasswordLengthErr and "1234567" goes on to
            // the request.
            if (Password.length()<7){

                signInView.PasswordLengthErr();

            } else {

                RestClient.getApiClient(Constants.baseUrl).getSignInResponse("YOUR_API_TOKEN","665","YOUR_API_KEY",Mobile,Password)
                        .enqueue(new Callback<SignInResponse>() {
                            @Override
                            public void onResponse(Call<SignInResponse> call, Response<SignInResponse> response) {

                                // hitServer runs before the view is told, and it reads
                                // body.getDetails().getToken(), so it runs only for a body with
                                // details. A refused request shows the server's message.
                                if (response.isSuccessful()) {
                                    if (response.body().getDetails() != null) {
                                        hitServer(response.body());
                                    }
                                    // The view is told of success even when details are null and
                                    // no device registration was sent.
                                    signInView.SuccessSignIn(response.body());
                                } else {
                                    signInView.errorMsg(ConstantMethods.errorText(response));
                                }
                            }

                            @Override
                            public void onFailure(Call<SignInResponse> call, Throwable t) {
                                signInView.errorMsg(t.getLocalizedMessage());
                            }
                        });
            }
        }
    }

    /**
     * Sends the Firebase instance token, the platform "Android", the fixed "665" value and the
     * session token; getToken can return null if no Firebase token exists yet.
     */
    public void hitServer(SignInResponse body) {

        RestClient.getApiClient(Constants.baseUrl).getRegisterMobileResponse(FirebaseInstanceId.getInstance().getToken(),
                "Android","665",body.getDetails().getToken())
                .enqueue(new Callback<RegisterMobileRes>() {
                    // Both callbacks are empty, so the registration outcome is dropped and sign-in
                    // carries on regardless.
                    @Override
                    public void onResponse(Call<RegisterMobileRes> call, Response<RegisterMobileRes> response) {

                    }

                    @Override
                    public void onFailure(Call<RegisterMobileRes> call, Throwable t) {

                    }
                });
    }
}
