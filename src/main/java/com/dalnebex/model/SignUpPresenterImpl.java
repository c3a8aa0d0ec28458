/*
 * Validates a sign-up form and, if every check passes, registers the user and hands back whatever
 * body came in. GoForSignUp checks in a fixed order: all five fields non-empty, email pattern,
 * password length of at least 6, then password equal to its confirmation. The first failed check
 * calls its view method and stops. The reply is not split by status: every response goes to
 * SuccessSignUp with its body, so the view must tell success from failure by that body.
 */
package com.dalnebex.model;

import android.util.Patterns;

import com.dalnebex.pojo.signupresponse.SignUpResponse;
import com.dalnebex.presenter.SignUpPresenter;
import com.dalnebex.rest_client.RestClient;
import com.dalnebex.utils.Constants;
import com.dalnebex.view.SignUpView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpPresenterImpl implements SignUpPresenter {

    private SignUpView signUpView;

    public SignUpPresenterImpl(SignUpView signUpView) {
        this.signUpView=signUpView;
    }

    @Override
    public void GoForSignUp(String Name, String Mobile, String Email, String Password, String ConfirmPassword) {

        // Only the exact empty string counts as empty; a null field throws NullPointerException.
        if (Name.equals("") || Mobile.equals("")
                || Email.equals("") || Password.equals("") || ConfirmPassword.equals("")){

            signUpView.EmptyField();

        } else {

            if (!Patterns.EMAIL_ADDRESS.matcher(Email).matches()){

                signUpView.EmailPattern();

            } else {

                // "12345" calls PasswordLengthErr; "123456" passes to the match check.
                if (Password.length()<6){

                    signUpView.PasswordLengthErr();

                } else{

                    // The comparison is exact and case-sensitive.
                    if (!Password.equals(ConfirmPassword)){

                        signUpView.PasswordDoNotMatch();

                    } else {

                        RestClient.getApiClient(Constants.baseUrl).getSignupResponse("YOUR_API_TOKEN","665","YOUR_API_KEY",
                                Name,Mobile,Email,Password).enqueue(new Callback<SignUpResponse>() {
                            @Override
                            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {

                                    // Retrofit gives a null body for a non-2xx reply, so a refused
                                    // request also arrives here with null.
                                    signUpView.SuccessSignUp(response.body());
                            }

                            @Override
                            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                                t.printStackTrace();
                                // No body, as for a refused request: the view shows that sign-up failed.
                                signUpView.SuccessSignUp(null);
                            }
                        });
                    }
                }
            }
        }
    }
}
