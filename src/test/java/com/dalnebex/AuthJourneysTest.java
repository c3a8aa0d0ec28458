/*
 * Drives the sign-up, sign-in, code and password-reset screens through Robolectric against the
 * server that AppTestBase starts, typing into fields and clicking buttons as a user would.
 * Verification codes are read back from the server with lastCode rather than guessed. Each step
 * waits with nextScreen or waitForToast because answers arrive later on the main looper. All tests
 * share one server, so each signs up with its own email and mobile number.
 */
package com.dalnebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dalnebex.activity.OtpVerification;
import com.dalnebex.activity.ResetPassword;
import com.dalnebex.activity.RestaurentCategoryMenu;
import com.dalnebex.activity.SignIn;
import com.dalnebex.activity.SignUp;
import com.dalnebex.activity.Splash;
import com.dalnebex.utils.PreferenceStorage;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Each job that starts at the app's first screens, from the screen a user sees.
 */
public class AuthJourneysTest extends AppTestBase {

    /**
     * setup() runs create, start, post-create, resume and visible, so the screen is ready to be
     * typed into.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The one-slot array lets the lambda keep the intent it found. getNextStartedActivity removes
     * the intent it returns, so each call yields the next screen started after the previous one.
     */
    private static Intent nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String token(Activity activity) {
        return new PreferenceStorage(activity).getStringData(PreferenceStorage.KEY_LOGIN_TOKEN);
    }

    /**
     * Toasts are matched by their start, so the test need not repeat the whole message.
     */
    private static void waitForToast(String start) {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(start));
    }

    /**
     * Without a stored token the splash opens sign-in; once a token is saved, a second splash
     * opens the menu instead.
     */
    @Test
    public void startChecksVersionThenOpensSignInOrTheMenu() {
        Splash splash = open(Splash.class, new Intent());
        assertEquals(SignIn.class.getName(), nextScreen(splash).getComponent().getClassName());

        // The token here comes from no server answer, yet a non-empty value is enough for the
        // splash to choose the menu.
        new PreferenceStorage(splash).saveStringData(PreferenceStorage.KEY_LOGIN_TOKEN, "stored-token");
        assertEquals(RestaurentCategoryMenu.class.getName(), nextScreen(open(Splash.class, new Intent())).getComponent().getClassName());
    }

    /**
     * Both passwords match and are nine characters long, so sign-up is expected to move on, and
     * the next screen can be awaited.
     */
    private Intent signUp(String email, String mobile) {
        SignUp signUp = open(SignUp.class, new Intent());
        type(signUp, R.id.etName, "New User");
        type(signUp, R.id.etMobile, mobile);
        type(signUp, R.id.etEmail, email);
        type(signUp, R.id.etPassword, "secret123");
        type(signUp, R.id.etConfirmPassword, "secret123");
        signUp.findViewById(R.id.btnSignUp).performClick();
        return nextScreen(signUp);
    }

    @Test
    public void signUpOpensCodeVerificationForThatEmail() {
        Intent next = signUp("new1@example.com", "9100000001");
        assertEquals(OtpVerification.class.getName(), next.getComponent().getClassName());
        assertEquals("new1@example.com", next.getStringExtra(OtpVerification.EXTRA_EMAIL));
        // The server keeps the code it issued for that email, and later steps type that code in.
        assertNotNull(server.lastCode("new1@example.com"));
    }

    @Test
    public void signUpCodeIsVerifiedAfterWrongCodeAndResend() {
        OtpVerification otp = open(OtpVerification.class, signUp("new2@example.com", "9100000002"));
        type(otp, R.id.etOtp, "wrong");
        otp.findViewById(R.id.btnVerify).performClick();
        // The wrong code is refused first, which shows that a failed attempt leaves the screen
        // usable for the resend.
        waitForToast("verification code is invalid");

        otp.findViewById(R.id.btnResend).performClick();
        waitForToast("A new code has been sent");
        // The code typed here is the latest one issued, which is the resent one.
        type(otp, R.id.etOtp, server.lastCode("new2@example.com"));
        otp.findViewById(R.id.btnVerify).performClick();
        assertEquals(RestaurentCategoryMenu.class.getName(), nextScreen(otp).getComponent().getClassName());
        assertTrue(!token(otp).isEmpty());
    }

    @Test
    public void passwordSignInStoresTokenAndRegistersDevice() {
        SignIn signIn = open(SignIn.class, new Intent());
        type(signIn, R.id.etMobile, "9876543210");
        type(signIn, R.id.etPassword, "secret123");
        signIn.findViewById(R.id.btnSignIn).performClick();
        assertEquals(RestaurentCategoryMenu.class.getName(), nextScreen(signIn).getComponent().getClassName());
        assertTrue(!token(signIn).isEmpty());
        // Waits until the server has the device's Firebase token recorded for this mobile number,
        // because that registration answers asynchronously after the screen has moved on.
        waitFor(() -> FirebaseInstanceId.getInstance().getToken().equals(server.deviceOf("9876543210")));
    }

    @Test
    public void otpLoginSendsAndVerifiesTheCode() {
        SignIn signIn = open(SignIn.class, new Intent());
        signIn.findViewById(R.id.btnOtpLogin).performClick();
        // The OTP login button starts the verification screen, and its intent is reused to open
        // that screen.
        OtpVerification otp = open(OtpVerification.class, shadowOf(signIn).getNextStartedActivity());
        type(otp, R.id.etMobile, "9200000003");
        type(otp, R.id.etName, "Otp User");
        otp.findViewById(R.id.btnResend).performClick();
        waitForToast("OTP sent to 9200000003");
        type(otp, R.id.etOtp, "wrong");
        otp.findViewById(R.id.btnVerify).performClick();
        waitForToast("Invalid OTP");
        type(otp, R.id.etOtp, server.lastCode("9200000003"));
        otp.findViewById(R.id.btnVerify).performClick();
        assertEquals(RestaurentCategoryMenu.class.getName(), nextScreen(otp).getComponent().getClassName());
        assertTrue(!token(otp).isEmpty());
    }

    @Test
    public void forgottenPasswordIsResetWithTheEmailedCode() {
        // The account has to exist before a reset, and its mobile number is used for the final
        // sign-in.
        signUp("forgot@example.com", "9100000004");
        SignIn signIn = open(SignIn.class, new Intent());
        signIn.findViewById(R.id.btnForgotPassword).performClick();
        OtpVerification otp = open(OtpVerification.class, shadowOf(signIn).getNextStartedActivity());
        type(otp, R.id.etEmail, "forgot@example.com");
        otp.findViewById(R.id.btnResend).performClick();
        waitForToast("A new code has been sent");
        String code = server.lastCode("forgot@example.com");
        type(otp, R.id.etOtp, code);
        otp.findViewById(R.id.btnVerify).performClick();
        Intent resetIntent = nextScreen(otp);
        // The verified code is passed to the reset screen as an extra.
        assertEquals(code, resetIntent.getStringExtra(ResetPassword.EXTRA_CODE));

        ResetPassword reset = open(ResetPassword.class, resetIntent);
        type(reset, R.id.etNewPassword, "newsecret1");
        type(reset, R.id.etConfirmPassword, "newsecret1");
        reset.findViewById(R.id.btnReset).performClick();
        assertEquals(SignIn.class.getName(), nextScreen(reset).getComponent().getClassName());

        // Signing in with the new password shows that the reset took effect on the server.
        SignIn again = open(SignIn.class, new Intent());
        type(again, R.id.etMobile, "9100000004");
        type(again, R.id.etPassword, "newsecret1");
        again.findViewById(R.id.btnSignIn).performClick();
        assertEquals(RestaurentCategoryMenu.class.getName(), nextScreen(again).getComponent().getClassName());
    }
}
