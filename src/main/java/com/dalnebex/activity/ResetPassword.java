/*
 * Sets a new password. When Reset is tapped, both typed passwords and the code from the intent go
 * to ResetPasswordPresenterImpl. The presenter reports empty fields, a mismatch, the server result
 * or an error through the view callbacks, and a success code returns the user to SignIn.
 */
package com.dalnebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnebex.R;
import com.dalnebex.model.ResetPasswordPresenterImpl;
import com.dalnebex.pojo.ForgotPassword.ForgotPasswordPojo;
import com.dalnebex.utils.ConstantMethods;
import com.dalnebex.view.ResetPasswordView;

/**
 * Sets a new password with the verification code that OtpVerification's forgot mode checked.
 */
public class ResetPassword extends AppCompatActivity implements ResetPasswordView {

    /** The verified code, sent along with the new password. */
    public static final String EXTRA_CODE = "code";

    private EditText etNewPassword;
    private EditText etConfirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        setTitle(R.string.resetPasswordTitle);
        ResetPasswordPresenterImpl resetPasswordPresenter = new ResetPasswordPresenterImpl(this);
        // The code is read once and captured by the click lambda; it is null if the intent lacks
        // the extra.
        String code = getIntent().getStringExtra(EXTRA_CODE);

        etNewPassword = findViewById(R.id.etNewPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);

        // The passwords are not trimmed, so leading or trailing spaces count as part of them.
        findViewById(R.id.btnReset).setOnClickListener(v -> resetPasswordPresenter.setNewPassword(
                etNewPassword.getText().toString(), etConfirmPassword.getText().toString(), code));
    }

    @Override
    public void emptyFields() {
        ConstantMethods.ShowToastMsg(this, getString(R.string.fillAllFields));
    }

    @Override
    public void fieldsNotMatched() {
        ConstantMethods.ShowToastMsg(this, getString(R.string.passwordsDoNotMatch));
    }

    @Override
    public void successPasswordReset(ForgotPasswordPojo forgotPasswordPojo) {
        ConstantMethods.ShowToastMsg(this, forgotPasswordPojo.getMsg());
        // The server message is shown for every result, but only code "1" leaves. CLEAR_TOP brings
        // back an existing SignIn and removes the screens above it, instead of stacking a second
        // copy.
        if ("1".equals(forgotPasswordPojo.getCode())) {
            Intent intent = new Intent(this, SignIn.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void errorMsg(String msg) {
        ConstantMethods.ShowToastMsg(this, msg);
    }
}
