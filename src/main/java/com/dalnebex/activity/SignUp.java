/*
 * Collects the sign-up details and passes them to SignUpPresenterImpl, which checks them and
 * reports each problem through its own SignUpView callback. When the server returns code "1", the
 * typed details go to OtpVerification in sign-up mode, where they are used to verify or resend the
 * code. This screen stays open in the back stack.
 */
package com.dalnebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnebex.R;
import com.dalnebex.model.SignUpPresenterImpl;
import com.dalnebex.pojo.signupresponse.SignUpResponse;
import com.dalnebex.utils.ConstantMethods;
import com.dalnebex.view.SignUpView;

/**
 * Sign-up form. A made account goes on to OtpVerification to confirm the code sent for its email.
 */
public class SignUp extends AppCompatActivity implements SignUpView {

    private EditText etName;
    private EditText etMobile;
    private EditText etEmail;
    private EditText etPassword;
    private EditText etConfirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        setTitle(R.string.signUpText);
        SignUpPresenterImpl signUpPresenter = new SignUpPresenterImpl(this);

        etName = findViewById(R.id.etName);
        etMobile = findViewById(R.id.etMobile);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);

        // Name, mobile and email are trimmed; both passwords go through exactly as typed.
        findViewById(R.id.btnSignUp).setOnClickListener(v -> signUpPresenter.GoForSignUp(
                etName.getText().toString().trim(), etMobile.getText().toString().trim(),
                etEmail.getText().toString().trim(), etPassword.getText().toString(),
                etConfirmPassword.getText().toString()));
    }

    @Override
    public void EmptyField() {
        ConstantMethods.ShowToastMsg(this, getString(R.string.fillAllFields));
    }

    @Override
    public void EmailPattern() {
        ConstantMethods.ShowToastMsg(this, getString(R.string.invalidEmail));
    }

    @Override
    public void PasswordLengthErr() {
        ConstantMethods.ShowToastMsg(this, getString(R.string.signUpPasswordLength));
    }

    @Override
    public void PasswordDoNotMatch() {
        ConstantMethods.ShowToastMsg(this, getString(R.string.passwordsDoNotMatch));
    }

    @Override
    public void SuccessSignUp(SignUpResponse signUpResponse) {
        // The presenter passes a null body on a non-2xx answer or a failure.
        if (signUpResponse == null) {
            ConstantMethods.ShowToastMsg(this, getString(R.string.signUpFailed));
        } else if ("1".equals(signUpResponse.getCode())) {
            Intent intent = new Intent(this, OtpVerification.class);
            intent.putExtra(OtpVerification.EXTRA_MODE, OtpVerification.MODE_SIGNUP);
            intent.putExtra(OtpVerification.EXTRA_EMAIL, etEmail.getText().toString().trim());
            intent.putExtra(OtpVerification.EXTRA_NAME, etName.getText().toString().trim());
            intent.putExtra(OtpVerification.EXTRA_MOBILE, etMobile.getText().toString().trim());
            intent.putExtra(OtpVerification.EXTRA_PASSWORD, etPassword.getText().toString());
            startActivity(intent);
            // The server's message is shown on success too, and this screen is not finished, so
            // Back from the code screen returns to the filled form.
            ConstantMethods.ShowToastMsg(this, signUpResponse.getMsg());
        } else {
            // Any code other than "1" only shows the server's message and leaves the form for
            // another try.
            ConstantMethods.ShowToastMsg(this, signUpResponse.getMsg());
        }
    }
}
