/*
 * Checks the sign-up, sign-in, password-reset and code presenters against views built by the
 * recorder. Each recorded call is the method name followed by its arguments. Invalid input must
 * produce exactly one callback, for the first rule it breaks, and no request. Requests that do
 * reach the test server must pass its refusals and failures on to the views.
 */
package com.dalnebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalnebex.model.OtpVerificationPresenterImpl;
import com.dalnebex.model.ResetPasswordPresenterImpl;
import com.dalnebex.model.SignInPresenterImpl;
import com.dalnebex.model.SignUpPresenterImpl;
import com.dalnebex.pojo.NewLogin.V1.ParamsForOtpNewLoginFlow;
import com.dalnebex.pojo.SignInResponse.SignInResponse;
import com.dalnebex.pojo.signupresponse.SignUpResponse;
import com.dalnebex.utils.Constants;
import com.dalnebex.view.OtpVerificationView;
import com.dalnebex.view.ResetPasswordView;
import com.dalnebex.view.SignInView;
import com.dalnebex.view.SignUpView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenters' validation order (only the first failing rule is reported, and nothing is
 * sent), and the server's refusals as they reach the views.
 */
public class PresenterRulesTest extends AppTestBase {

    /**
     * JUnit builds a new test instance for each test, so every test starts with an empty list.
     */
    private final List<List<Object>> calls = new ArrayList<>();

    private String lastCall() {
        // Returns the method name of the most recent callback.
        return (String) calls.get(calls.size() - 1).get(0);
    }

    @Test
    public void signUpChecksEmptinessThenEmailThenLengthThenMatch() {
        SignUpPresenterImpl presenter = new SignUpPresenterImpl(recorder(SignUpView.class, calls));
        // The email is bad and the password is short, yet the empty confirmation is reported
        // first.
        presenter.GoForSignUp("A", "1", "not-an-email", "", "x");
        assertEquals("EmptyField", lastCall());
        presenter.GoForSignUp("A", "1", "not-an-email", "12345", "12345");
        assertEquals("EmailPattern", lastCall());
        // Five-character passwords fail the length rule; with six characters, the next attempt
        // reaches the match rule.
        presenter.GoForSignUp("A", "1", "a@b.co", "12345", "12345");
        assertEquals("PasswordLengthErr", lastCall());
        presenter.GoForSignUp("A", "1", "a@b.co", "123456", "123457");
        assertEquals("PasswordDoNotMatch", lastCall());
        // Four attempts gave four callbacks, so none of them sent a request that answered later.
        assertEquals(4, calls.size());
    }

    @Test
    public void signInAndResetCheckFieldsBeforeSending() {
        SignInPresenterImpl signIn = new SignInPresenterImpl(recorder(SignInView.class, calls));
        signIn.SignIn("9876543210", "");
        assertEquals("EmptyField", lastCall());
        // Six characters are still too short for sign-in, while nine ("secret123") pass elsewhere.
        signIn.SignIn("9876543210", "secret");
        assertEquals("PasswordLengthErr", lastCall());

        ResetPasswordPresenterImpl reset = new ResetPasswordPresenterImpl(recorder(ResetPasswordView.class, calls));
        reset.setNewPassword("", "", "1234");
        assertEquals("emptyFields", lastCall());
        reset.setNewPassword("abc", "abd", "1234");
        assertEquals("fieldsNotMatched", lastCall());

        OtpVerificationPresenterImpl otp = new OtpVerificationPresenterImpl(recorder(OtpVerificationView.class, calls));
        otp.OtpVeryfying("", "", "demo@example.com", false, "", null);
        assertEquals("EmptyField", lastCall());
        ParamsForOtpNewLoginFlow params = new ParamsForOtpNewLoginFlow();
        params.setOtp("1234");
        // A code with no other fields set still fails the empty-field rule in the new login flow.
        otp.verifyOtpNewLoginFlow(RuntimeEnvironment.getApplication(), params, "device");
        assertEquals("EmptyField", lastCall());
        // Six invalid calls gave six callbacks.
        assertEquals(6, calls.size());
    }

    @Test
    public void serverRefusesTakenEmailWrongPasswordAndWrongCode() {
        new SignUpPresenterImpl(recorder(SignUpView.class, calls))
                .GoForSignUp("Other", "9000000001", "demo@example.com", "secret123", "secret123");
        waitFor(() -> calls.size() == 1);
        SignUpResponse signUp = (SignUpResponse) calls.get(0).get(1);
        // The server refuses the registered email with code "0", and the message reaches the view.
        assertEquals("0", signUp.getCode());
        assertEquals("Email already registered", signUp.getMsg());

        new SignInPresenterImpl(recorder(SignInView.class, calls)).SignIn("9876543210", "wrong-password");
        waitFor(() -> calls.size() == 2);
        SignInResponse signIn = (SignInResponse) calls.get(1).get(1);
        // A wrong password yields a response without a token, carrying the server's message.
        assertNull(signIn.getDetails().getToken());
        assertEquals("Mobile number or password is wrong", signIn.getMsg());

        new OtpVerificationPresenterImpl(recorder(OtpVerificationView.class, calls))
                .OtpVeryfying("0000", "", "demo@example.com", false, "", null);
        waitFor(() -> calls.size() == 3);
        // A wrong code reaches the view as WrongOtpError together with the server's text.
        assertEquals(List.of("WrongOtpError", "verification code is invalid"), calls.get(2));
    }

    @Test
    public void refusedOrUnreachableSignInAndCodeLoginShowAnError() {
        // The server refuses a path it does not serve (404), and nothing listens on port 1.
        Constants.baseUrl = "http://127.0.0.1:" + server.getPort() + "/gone/";
        // Both requests are in flight at the same time, and the wait ends when both have called
        // back.
        new SignInPresenterImpl(recorder(SignInView.class, calls)).SignIn("9876543210", "secret123");
        OtpVerificationPresenterImpl otp = new OtpVerificationPresenterImpl(recorder(OtpVerificationView.class, calls));
        otp.OtpVeryfying("1234", "", "demo@example.com", false, "", null);
        waitFor(() -> calls.size() == 2);
        List<Object> refused = List.of("errorMsg", "{\"code\":\"0\",\"msg\":\"Not found\"}");
        // A 404 reaches both views as errorMsg with the raw response body.
        assertEquals(List.of(refused, refused), calls);

        Constants.baseUrl = "http://127.0.0.1:1/";
        // With no listener on the port, the connection failure is also reported as errorMsg.
        otp.OtpVeryfying("1234", "", "demo@example.com", false, "", null);
        waitFor(() -> calls.size() == 3);
        assertEquals("errorMsg", lastCall());
    }
}
