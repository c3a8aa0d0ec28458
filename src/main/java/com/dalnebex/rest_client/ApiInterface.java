/*
 * Declares every server call the app makes, one Retrofit method per endpoint, each returning a
 * Call that the caller runs. The form methods send each @Field as a key=value pair in the request
 * body, and Retrofit leaves out any field whose value is null. The JSON methods let Gson write the
 * whole @Body object and read the answer into the named type. Paths have no leading slash, so they
 * are appended to the base URL's path.
 */
package com.dalnebex.rest_client;

import com.dalnebex.pojo.ForgotPassword.ForgotPasswordPojo;
import com.dalnebex.pojo.MenuParams;
import com.dalnebex.pojo.NewLogin.ResendMobileOtp.ResendMobileOtp;
import com.dalnebex.pojo.NewLogin.V1.LoginResponseNewLoginFlow;
import com.dalnebex.pojo.NewLogin.V1.OtpResponseNewLoginFlow;
import com.dalnebex.pojo.NewLogin.V1.ParamsForNewLoginFlow;
import com.dalnebex.pojo.NewLogin.V1.ParamsForOtpNewLoginFlow;
import com.dalnebex.pojo.OrderHistory.V1.OrderHistoryRequest;
import com.dalnebex.pojo.OrderHistory.V1.OrderHistoryRespons;
import com.dalnebex.pojo.OtpVerificationResponse.OtpVerificationResponse;
import com.dalnebex.pojo.RegisterMobileRes.RegisterMobileRes;
import com.dalnebex.pojo.RestaurantMenuList.RestaurantMenuList;
import com.dalnebex.pojo.SignInResponse.SignInResponse;
import com.dalnebex.pojo.signupresponse.SignUpResponse;
import com.dalnebex.pojo.versioncode.SendInputParamsForVer_Code;
import com.dalnebex.pojo.versioncode.V1.VersionCode;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The restaurant's API: form posts on the old base URL, JSON bodies on the V1 base URL.
 */
public interface ApiInterface {

    /**
     * Answers with SignUpResponse, whose code field tells whether the account was made.
     */
    @FormUrlEncoded
    @POST("signup")
    Call<SignUpResponse> getSignupResponse(@Field("api_token") String apiToken, @Field("merchant_id") String merchantId,
                                           @Field("api_key") String apiKey, @Field("name") String name,
                                           @Field("mobile") String mobile, @Field("email") String email,
                                           @Field("password") String password);

    /**
     * Sign-in identifies the user by mobile number, not by email.
     */
    @FormUrlEncoded
    @POST("signin")
    Call<SignInResponse> getSignInResponse(@Field("api_token") String apiToken, @Field("merchant_id") String merchantId,
                                           @Field("api_key") String apiKey, @Field("mobile") String mobile,
                                           @Field("password") String password);

    /**
     * Registers a device for one merchant; it sends no api token or api key, only the client
     * token.
     */
    @FormUrlEncoded
    @POST("register_mobile")
    Call<RegisterMobileRes> getRegisterMobileResponse(@Field("device_id") String deviceId, @Field("device_platform") String platform,
                                                      @Field("merchant_id") String merchantId, @Field("client_token") String clientToken);

    /**
     * Both code checks send identical fields and share OtpVerificationResponse; only the path
     * tells the server which check to run.
     */
    @FormUrlEncoded
    @POST("verify_code")
    Call<OtpVerificationResponse> getOtpVerfication(@Field("api_token") String apiToken, @Field("api_key") String apiKey,
                                                    @Field("merchant_id") String merchantId, @Field("email") String email,
                                                    @Field("code") String code, @Field("password") String password);

    @FormUrlEncoded
    @POST("verify_forgot_password_code")
    Call<OtpVerificationResponse> VerifyForgotPasswordCode(@Field("api_token") String apiToken, @Field("api_key") String apiKey,
                                                           @Field("merchant_id") String merchantId, @Field("email") String email,
                                                           @Field("code") String code, @Field("password") String password);

    /**
     * Resending needs only the email, besides the credentials and the merchant.
     */
    @FormUrlEncoded
    @POST("resend_code")
    Call<ResendMobileOtp> resendMobileCode(@Field("api_token") String apiToken, @Field("api_key") String apiKey,
                                           @Field("merchant_id") String merchantId, @Field("email") String email);

    /**
     * Sends no merchant_id, unlike the other form calls that carry credentials.
     */
    @FormUrlEncoded
    @POST("set_new_password")
    Call<ForgotPasswordPojo> setNewPassword(@Field("api_token") String apiToken, @Field("api_key") String apiKey,
                                            @Field("code") String code, @Field("password") String password);

    /**
     * Requests a login OTP; the answer carries only a message.
     */
    @POST("login/otp")
    Call<LoginResponseNewLoginFlow> getOtpResponse(@Body ParamsForNewLoginFlow params);

    /**
     * Sends the same fields as the OTP request plus the otp, to check it.
     */
    @POST("login/verify")
    Call<OtpResponseNewLoginFlow> otpVerificationResponse(@Body ParamsForOtpNewLoginFlow params);

    /**
     * version_code is a Double, so Gson writes it as a JSON number, for example 12.0.
     */
    @POST("version")
    Call<VersionCode> getVersionCode(@Body SendInputParamsForVer_Code params);

    /**
     * The ints in MenuParams go out as JSON numbers, 0 when they are unset.
     */
    @POST("menu")
    Call<RestaurantMenuList> getRestaurantMenu_(@Body MenuParams params);

    /**
     * The merchant id goes out as a JSON string here, unlike the int in MenuParams.
     */
    @POST("order_history")
    Call<OrderHistoryRespons> getOrderHistory(@Body OrderHistoryRequest params);
}
