/*
 * Verifies one-time codes and resends them for two login flows, passing each outcome to the view.
 * The older flow starts at OtpVeryfying. It sends form fields with fixed key and "665" values to
 * the original base URL, and it picks forgot-password or login verification by whether forget is
 * null; resendOtp belongs to the same flow. The newer flow posts parameter objects to the newer
 * base URL. verifyOtpNewLoginFlow checks otp and name, and on success hands the reply's token to
 * hitServer, which sends the Firebase token id. resendOtpNewLoginFlow requests a fresh code for a
 * mobile number. Every request is asynchronous, so results reach the view later through the
 * callbacks.
 */
package com.dalnebex.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalnebex.pojo.NewLogin.ResendMobileOtp.ResendMobileOtp;
import com.dalnebex.pojo.NewLogin.V1.LoginResponseNewLoginFlow;
import com.dalnebex.pojo.NewLogin.V1.OtpResponseNewLoginFlow;
import com.dalnebex.pojo.NewLogin.V1.ParamsForNewLoginFlow;
import com.dalnebex.pojo.NewLogin.V1.ParamsForOtpNewLoginFlow;
import com.dalnebex.pojo.OtpVerificationResponse.OtpVerificationResponse;
import com.dalnebex.presenter.OtpVerificationPresenter;
import com.dalnebex.rest_client.RestClient;
import com.dalnebex.utils.ConstantMethods;
import com.dalnebex.utils.Constants;
import com.dalnebex.view.OtpVerificationView;
import com.google.gson.GsonBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpVerificationPresenterImpl implements OtpVerificationPresenter {

    /**
     * The only state this class keeps; every callback reports through it, so it must outlive the
     * pending requests.
     */
    OtpVerificationView otpVerificationView;

    public OtpVerificationPresenterImpl(OtpVerificationView otpVerificationView) {
        this.otpVerificationView=otpVerificationView;
    }

    @Override
    public void OtpVeryfying(String number,String name,String email,boolean isGuest,String password,String forget) {

        // Only number is checked. Name, email and password go on unchecked, and a null number
        // throws NullPointerException before any request.
        if (number.equals("")){

            otpVerificationView.EmptyField();

        }else {

            // Only a null forget leads to oldLogin; any other value selects forgotPass, whatever
            // its content.
            if (forget != null) {
                forgotPass(number,name,email,isGuest,password,forget);
            }else {
                oldLogin(number,name,email,isGuest,password);
            }
        }
    }

    /**
     * Verifies the forgot-password code. Only a 2xx response or a failure reaches the view; error
     * responses are only logged.
     */
    private void forgotPass(String number,String name,String email,boolean isGuest,String password,String type) {

        // Sends email, number and password with the fixed "665" value. Name, isGuest and type are
        // not part of the request.
        RestClient.getApiClient(Constants.baseUrl).VerifyForgotPasswordCode("YOUR_API_TOKEN","YOUR_API_KEY","665",
                email,number,password).enqueue(new Callback<OtpVerificationResponse>() {
            @Override
            public void onResponse(Call<OtpVerificationResponse> call, Response<OtpVerificationResponse> response) {

                if (response.isSuccessful()){

                    otpVerificationView.forgotPassSuccess(response.body());
                } else {
                    Log.i("errorBody", String.valueOf(response.errorBody()));
                }

            }

            @Override
            public void onFailure(Call<OtpVerificationResponse> call, Throwable t) {

                t.printStackTrace();
                // getLocalizedMessage can be null, and that is passed to the view as is.
                otpVerificationView.errorMsg(t.getLocalizedMessage());
            }
        });
    }

    private void oldLogin(String number,String name,String email,boolean isGuest,String password) {

        // Takes the same arguments as forgotPass but calls the login verification endpoint.
        RestClient.getApiClient(Constants.baseUrl).getOtpVerfication("YOUR_API_TOKEN","YOUR_API_KEY","665",
                email,number,password).enqueue(new Callback<OtpVerificationResponse>() {
            @Override
            public void onResponse(Call<OtpVerificationResponse> call, Response<OtpVerificationResponse> response) {

                // A refused request shows the server's message.
                // Matching is exact and case-sensitive. Any other wording, including a reworded
                // version of these two messages, goes to SuccessOtpVerification.
                if (!response.isSuccessful()){

                    // errorText reads the server's error body, so the view shows the server's own
                    // wording.
                    otpVerificationView.errorMsg(ConstantMethods.errorText(response));

                } else if (response.body().getMsg().equals("validation type unrecognize") || response.body().getMsg().equals("verification code is invalid")){

                    // The matched message is passed on, so the view receives one of the two exact
                    // strings.
                    otpVerificationView.WrongOtpError(response.body().getMsg());

                } else {

                    otpVerificationView.SuccessOtpVerification(response.body());
                }

            }

            @Override
            public void onFailure(Call<OtpVerificationResponse> call, Throwable t) {

                otpVerificationView.errorMsg(t.getLocalizedMessage());
            }
        });
    }

    /**
     * Requests a new mobile code using the email only. Only a 2xx response or a failure reaches the
     * view; error responses are only logged.
     */
    @Override
    public void resendOtp(String email, String name, String mobile,String password,boolean isGuest) {

        // Sends only the email with the fixed "665" value. The other parameters are accepted to
        // fit the interface but are not sent.
        RestClient.getApiClient(Constants.baseUrl).resendMobileCode("YOUR_API_TOKEN","YOUR_API_KEY","665", email)
                .enqueue(new Callback<ResendMobileOtp>() {
            @Override
            public void onResponse(Call<ResendMobileOtp> call, Response<ResendMobileOtp> response) {

                if (response.isSuccessful()){

                    otpVerificationView.successResendOtp(response.body());
                }else {

                    Log.i("errorBody",String.valueOf(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ResendMobileOtp> call, Throwable t) {

                // A failure is both logged and reported, whereas a refused request above is only
                // logged.
                Log.i("errorBody",String.valueOf(t.getMessage()));
                otpVerificationView.errorMsg(t.getLocalizedMessage());
            }
        });
    }

    @Override
    public void verifyOtpNewLoginFlow(Context mContext, ParamsForOtpNewLoginFlow loginParams, String firebaseTokenId) {

        // TextUtils.isEmpty treats null and "" alike, so a missing otp or a missing name each
        // stops before the request with the same EmptyField call.
        if (TextUtils.isEmpty(loginParams.getOtp())) {

            otpVerificationView.EmptyField();

        } else if (TextUtils.isEmpty(loginParams.getName())){
            otpVerificationView.EmptyField();
        } else {

            // The parameters are turned into JSON only to log them; the request itself is
            // serialized separately by the API client.
            ConstantMethods.printResponse("OTP Params ",new GsonBuilder().create().toJson(loginParams));

            RestClient.getApiClient(Constants.baseUrlNewV1).otpVerificationResponse(loginParams)
                    .enqueue(new Callback<OtpResponseNewLoginFlow>() {
                        @Override
                        public void onResponse(Call<OtpResponseNewLoginFlow> call, Response<OtpResponseNewLoginFlow> response) {

                            if (response.isSuccessful()){

                                // The view hears of success before the Firebase token id is sent.
                                // hitServer reads the session token from the reply's details, and
                                // its result is not reported back here.
                                otpVerificationView.successOtpVerificationNewLoginFlow(response.body());

                                hitServer(mContext,response.body().getDetails().getToken(),firebaseTokenId);

                            } else {
                                // The error text is computed once and used for both the log and
                                // the view.
                                String error = ConstantMethods.errorText(response);
                                ConstantMethods.printResponse("Response Error ", error);
                                otpVerificationView.errorMsg(error);
                            }

                        }

                        @Override
                        public void onFailure(Call<OtpResponseNewLoginFlow> call, Throwable t) {
                            ConstantMethods.printResponse("Response Failure ", t.getLocalizedMessage());
                            otpVerificationView.errorMsg(t.getLocalizedMessage());
                        }
                    });
        }
    }

    @Override
    public void resendOtpNewLoginFlow(String mobileNumber) {
        ConstantMethods.printResponse("WhichLoginFlow", "New Login Flow" + " : Mob Num "+mobileNumber);
        ParamsForNewLoginFlow loginParams = new ParamsForNewLoginFlow();
        // The resend reuses the login request body with merchant 665 and an empty name, so only
        // the mobile number changes between calls.
        loginParams.setMain_merchant_id(665);
        loginParams.setMobile(mobileNumber);
        loginParams.setName("");
        ConstantMethods.printResponse("LoginParams",new GsonBuilder().create().toJson(loginParams));
        RestClient.getApiClient(Constants.baseUrlNewV1).getOtpResponse(loginParams).enqueue(new Callback<LoginResponseNewLoginFlow>() {
            @Override
            public void onResponse(Call<LoginResponseNewLoginFlow> call, Response<LoginResponseNewLoginFlow> response) {

                if (response.isSuccessful()){

                    // Success goes to a resend-specific view method, kept apart from
                    // successOtpVerificationNewLoginFlow so the view can react differently.
                    otpVerificationView.successResendOtpNewLoginFlow(response.body());
                } else {
                    String error = ConstantMethods.errorText(response);
                    ConstantMethods.printResponse("Response Error ", error);
                    otpVerificationView.errorMsg(error);
                }

            }

            @Override
            public void onFailure(Call<LoginResponseNewLoginFlow> call, Throwable t) {
                ConstantMethods.printResponse("Response Error ", t.getLocalizedMessage());
                otpVerificationView.errorMsg(t.getLocalizedMessage());

            }
        });
    }

    /**
     * Delegates to ConstantMethods with the context and the session token; nothing here waits for
     * or reports the outcome.
     */
    public void hitServer(Context mContext, String token, String firebaseTokenId) {
        ConstantMethods.upDateFirebaseTokenIdToServer(mContext, token, firebaseTokenId);
    }


}
