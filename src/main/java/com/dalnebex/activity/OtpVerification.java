/*
 * Runs the code step of three flows. onCreate reads the mode and the other extras, falling back to
 * sign-up when no mode is given, and shows only the fields that mode needs. verify and resend then
 * call a different OtpVerificationPresenterImpl method for each mode, and the presenter answers
 * through the OtpVerificationView callbacks. Sign-up and OTP login both end in openMenuWithToken,
 * while forgot mode passes the typed code on to ResetPassword.
 */
package com.dalnebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnebex.R;
import com.dalnebex.model.OtpVerificationPresenterImpl;
import com.dalnebex.pojo.NewLogin.ResendMobileOtp.ResendMobileOtp;
import com.dalnebex.pojo.NewLogin.V1.LoginResponseNewLoginFlow;
import com.dalnebex.pojo.NewLogin.V1.OtpResponseNewLoginFlow;
import com.dalnebex.pojo.NewLogin.V1.ParamsForOtpNewLoginFlow;
import com.dalnebex.pojo.OtpVerificationResponse.OtpVerificationResponse;
import com.dalnebex.utils.ConstantMethods;
import com.dalnebex.utils.Constants;
import com.dalnebex.utils.PreferenceStorage;
import com.dalnebex.view.OtpVerificationView;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * The code step of three flows, chosen by EXTRA_MODE: the code sent after sign-up (MODE_SIGNUP),
 * the code for a forgotten password (MODE_FORGOT, then ResetPassword) and the login by mobile OTP
 * (MODE_OTP_LOGIN). Only the fields of the mode are shown.
 */
public class OtpVerification extends AppCompatActivity implements OtpVerificationView {

    /**
     * These keys are filled by SignUp, which sends all five, and by SignIn, which sends only the
     * mode.
     */
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_MOBILE = "mobile";
    public static final String EXTRA_PASSWORD = "password";

    public static final String MODE_SIGNUP = "signup";
    public static final String MODE_FORGOT = "forgot";
    public static final String MODE_OTP_LOGIN = "otp_login";

    /**
     * mode is never null after onCreate, so the equals checks in verify and resend cannot throw.
     */
    private String mode;
    private String email;
    /**
     * name, mobile and password are only filled when SignUp opens this screen. In the other modes
     * they stay null, and only the sign-up branches read them.
     */
    private String name;
    private String mobile;
    private String password;
    private EditText etEmail;
    private EditText etMobile;
    private EditText etName;
    private EditText etOtp;
    private OtpVerificationPresenterImpl otpVerificationPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification);
        setTitle(R.string.verificationTitle);
        otpVerificationPresenter = new OtpVerificationPresenterImpl(this);

        Intent intent = getIntent();
        mode = intent.getStringExtra(EXTRA_MODE);
        // For example, SignIn's forgot link sends "forgot"; an intent without the extra is treated
        // as "signup".
        if (mode == null) {
            mode = MODE_SIGNUP;
        }
        email = intent.getStringExtra(EXTRA_EMAIL);
        name = intent.getStringExtra(EXTRA_NAME);
        mobile = intent.getStringExtra(EXTRA_MOBILE);
        password = intent.getStringExtra(EXTRA_PASSWORD);

        etEmail = findViewById(R.id.etEmail);
        etMobile = findViewById(R.id.etMobile);
        etName = findViewById(R.id.etName);
        etOtp = findViewById(R.id.etOtp);
        Button btnResend = findViewById(R.id.btnResend);

        etEmail.setVisibility(mode.equals(MODE_FORGOT) ? View.VISIBLE : View.GONE);
        etMobile.setVisibility(mode.equals(MODE_OTP_LOGIN) ? View.VISIBLE : View.GONE);
        etName.setVisibility(mode.equals(MODE_OTP_LOGIN) ? View.VISIBLE : View.GONE);
        // SignIn opens the OTP-login and forgot modes without sending anything, so the button
        // relabels to request the first code. Sign-up keeps the layout's label, because a code has
        // already been sent for the new account.
        if (mode.equals(MODE_OTP_LOGIN)) {
            btnResend.setText(R.string.sendOtpText);
        } else if (mode.equals(MODE_FORGOT)) {
            btnResend.setText(R.string.sendCodeText);
        }

        findViewById(R.id.btnVerify).setOnClickListener(v -> verify());
        btnResend.setOnClickListener(v -> resend());
    }

    private void verify() {
        String code = etOtp.getText().toString().trim();
        if (mode.equals(MODE_OTP_LOGIN)) {
            ParamsForOtpNewLoginFlow params = new ParamsForOtpNewLoginFlow();
            // Integer.parseInt throws NumberFormatException if MERCHANT_ID is not a plain integer
            // string.
            params.setMain_merchant_id(Integer.parseInt(Constants.MERCHANT_ID));
            params.setMobile(etMobile.getText().toString().trim());
            params.setName(etName.getText().toString().trim());
            params.setOtp(code);
            // The device's Firebase instance token is sent together with the mobile, name and
            // code.
            otpVerificationPresenter.verifyOtpNewLoginFlow(this, params, FirebaseInstanceId.getInstance().getToken());
        } else if (mode.equals(MODE_FORGOT)) {
            // Forgot mode sends the email typed on this screen with an empty name and password.
            // The last argument, "forgot", sets this call apart from the sign-up call, which
            // passes null.
            otpVerificationPresenter.OtpVeryfying(code, "", etEmail.getText().toString().trim(), false, "", "forgot");
        } else {
            // Sign-up checks the code against the details passed in from SignUp, not against any
            // field on this screen.
            otpVerificationPresenter.OtpVeryfying(code, name, email, false, password, null);
        }
    }

    /**
     * resend picks its branch by mode the same way verify does, so both buttons always act on the
     * same flow.
     */
    private void resend() {
        if (mode.equals(MODE_OTP_LOGIN)) {
            otpVerificationPresenter.resendOtpNewLoginFlow(etMobile.getText().toString().trim());
        } else if (mode.equals(MODE_FORGOT)) {
            // Sends the code for the email typed here.
            otpVerificationPresenter.resendOtp(etEmail.getText().toString().trim(), "", "", "", false);
        } else {
            otpVerificationPresenter.resendOtp(email, name, mobile, password, false);
        }
    }

    /**
     * Stores the session token and opens the menu as the only screen; without a token shows msg.
     */
    private void openMenuWithToken(String token, String msg) {
        // TextUtils.isEmpty is true for null and for "", so a missing details object or an empty
        // token ends in the server's message as a toast.
        if (!TextUtils.isEmpty(token)) {
            new PreferenceStorage(this).saveStringData(PreferenceStorage.KEY_LOGIN_TOKEN, token);
            Intent intent = new Intent(this, RestaurentCategoryMenu.class);
            // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the menu does not
            // return to the sign-in or code screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            ConstantMethods.ShowToastMsg(this, msg);
        }
    }

    @Override
    public void EmptyField() {
        ConstantMethods.ShowToastMsg(this, getString(R.string.enterTheCode));
    }

    @Override
    public void WrongOtpError(String msg) {
        ConstantMethods.ShowToastMsg(this, msg);
    }

    @Override
    public void SuccessOtpVerification(OtpVerificationResponse response) {
        // Sign-up verification and OTP login share the same token handling in openMenuWithToken.
        openMenuWithToken(response.getDetails() == null ? null : response.getDetails().getToken(), response.getMsg());
    }

    @Override
    public void forgotPassSuccess(OtpVerificationResponse response) {
        // Only code "1" moves on. The typed code is forwarded because ResetPassword sends it with
        // the new password; this screen then finishes, so Back skips it.
        if ("1".equals(response.getCode())) {
            Intent intent = new Intent(this, ResetPassword.class);
            intent.putExtra(ResetPassword.EXTRA_CODE, etOtp.getText().toString().trim());
            startActivity(intent);
            finish();
        } else {
            ConstantMethods.ShowToastMsg(this, response.getMsg());
        }
    }

    @Override
    public void successResendOtp(ResendMobileOtp response) {
        ConstantMethods.ShowToastMsg(this, response.getMsg());
    }

    @Override
    public void successResendOtpNewLoginFlow(LoginResponseNewLoginFlow response) {
        ConstantMethods.ShowToastMsg(this, response.getMsg());
    }

    @Override
    public void successOtpVerificationNewLoginFlow(OtpResponseNewLoginFlow response) {
        openMenuWithToken(response.getDetails() == null ? null : response.getDetails().getToken(), response.getMsg());
    }

    @Override
    public void errorMsg(String msg) {
        ConstantMethods.ShowToastMsg(this, msg);
    }
}
