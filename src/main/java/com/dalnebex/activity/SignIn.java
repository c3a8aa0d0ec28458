/*
 * Signs in with mobile number and password through SignInPresenterImpl, which reports empty
 * fields, a short password, the response or an error through the SignInView callbacks. A token in
 * the response is stored and the menu opens. The other buttons open SignUp or OtpVerification in
 * OTP-login or forgot mode.
 */
package com.dalnebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnebex.R;
import com.dalnebex.model.SignInPresenterImpl;
import com.dalnebex.pojo.SignInResponse.SignInResponse;
import com.dalnebex.utils.ConstantMethods;
import com.dalnebex.utils.PreferenceStorage;
import com.dalnebex.view.SignInView;

/**
 * Sign-in with mobile number and password, with links to sign-up, OTP login and the forgotten
 * password flow.
 */
public class SignIn extends AppCompatActivity implements SignInView {

    private EditText etMobile;
    private EditText etPassword;
    private SignInPresenterImpl signInPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        setTitle(R.string.signInText);
        signInPresenter = new SignInPresenterImpl(this);

        etMobile = findViewById(R.id.etMobile);
        etPassword = findViewById(R.id.etPassword);

        // The mobile number is trimmed but the password is not, so spaces in the password are sent
        // as typed.
        findViewById(R.id.btnSignIn).setOnClickListener(v -> signInPresenter.SignIn(
                etMobile.getText().toString().trim(), etPassword.getText().toString()));
        findViewById(R.id.btnGoSignUp).setOnClickListener(v ->
                startActivity(new Intent(this, SignUp.class)));
        findViewById(R.id.btnOtpLogin).setOnClickListener(v ->
                openOtpVerification(OtpVerification.MODE_OTP_LOGIN));
        findViewById(R.id.btnForgotPassword).setOnClickListener(v ->
                openOtpVerification(OtpVerification.MODE_FORGOT));
    }

    /**
     * Only the mode is passed; the mobile number or email is typed on the next screen.
     */
    private void openOtpVerification(String mode) {
        Intent intent = new Intent(this, OtpVerification.class);
        intent.putExtra(OtpVerification.EXTRA_MODE, mode);
        startActivity(intent);
    }

    @Override
    public void EmptyField() {
        ConstantMethods.ShowToastMsg(this, getString(R.string.fillAllFields));
    }

    @Override
    public void PasswordLengthErr() {
        ConstantMethods.ShowToastMsg(this, getString(R.string.signInPasswordLength));
    }

    @Override
    public void SuccessSignIn(SignInResponse signInResponse) {
        // A null details object, a null token or an empty token all end in the server's message as
        // a toast.
        String token = signInResponse.getDetails() == null ? null : signInResponse.getDetails().getToken();
        if (!TextUtils.isEmpty(token)) {
            new PreferenceStorage(this).saveStringData(PreferenceStorage.KEY_LOGIN_TOKEN, token);
            // The menu is started without clearing the task. Only this screen is finished, so
            // screens below it, such as ResetPassword's return target, are left as they are.
            startActivity(new Intent(this, RestaurentCategoryMenu.class));
            finish();
        } else {
            ConstantMethods.ShowToastMsg(this, signInResponse.getMsg());
        }
    }

    @Override
    public void errorMsg(String msg) {
        ConstantMethods.ShowToastMsg(this, msg);
    }
}
