/*
 * Drives the sign-in, forgot-password and reset-password screens under Robolectric against the
 * backend from Host.backend(). Each test first creates the account "dave" on the backend. It then
 * types into fields with Screen.type and clicks buttons or calls the onClick handlers directly.
 * Host.follow returns the screen that opens next, and the assertions read the stored account, the
 * signed-in name or the popup text that popupAfter returns. The failure tests keep one screen open
 * and change one field at a time, so each check runs on the fields left by the step before.
 */
package com.dalrotia.rltradingpost.account;

import android.content.Intent;
import android.view.View;

import com.dalrotia.rltradingpost.Host;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.CreateAccountActivity;
import com.dalrotia.rltradingpost.activities.MainActivity;
import com.dalrotia.rltradingpost.activities.ResetPasswordActivity;
import com.dalrotia.rltradingpost.activities.SignInActivity;
import com.dalrotia.rltradingpost.activities.SplashActivity;
import com.dalrotia.rltradingpost.activities.VerificationActivity;
import com.dalrotia.rltradingpost.classes.LoggedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.AccountRoutes;
import backend.StandInBackend;

import static com.dalrotia.rltradingpost.account.Screen.popupAfter;
import static com.dalrotia.rltradingpost.account.Screen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign in, verify the emailed code and reset the password, and the checks they make. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** A returning user signs in from the create-account screen and the restarted app is signed in. */
    @Test
    public void signIn_storesTheCredentialsAndSignsIn() {
        // The account has to exist on the backend before launch, because the sign-in later in this
        // test matches against it.
        Host.backend().createAccount("dave", "dave@example.com", "secret1");
        Host.launch(SplashActivity.class);
        ((CreateAccountActivity) Host.follow("the create-account screen")).signIn_onClick(null);
        SignInActivity signIn = (SignInActivity) Host.follow("the sign-in screen");
        type(signIn, R.id.et_email, "dave@example.com");
        type(signIn, R.id.et_password, "secret1");
        signIn.findViewById(R.id.btn_signIn).performClick();
        // Signing in passes through the splash before the main screen, so the two follow calls
        // must come in this order or the cast on the next line fails.
        Host.follow("the splash after signing in");
        MainActivity main = (MainActivity) Host.follow("the main screen");

        assertEquals("dave", LoggedInUser.getUsername(main));
    }

    /** "Forgot password" gets a code from the server; with it the user sets a new password and is signed in with it. */
    @Test
    public void forgotPassword_codeThenNewPassword_signsInWithTheNewPassword() {
        // Kept in a local so the stored password can be read back after the reset.
        StandInBackend backend = Host.backend();
        backend.createAccount("dave", "dave@example.com", "secret1");
        SignInActivity signIn = Host.launch(SignInActivity.class);
        // Only the email is filled in; the forgot-password click that follows is expected to work
        // from it alone.
        type(signIn, R.id.et_email, "dave@example.com");
        signIn.forgotPassword_onClick(null);
        VerificationActivity verification = (VerificationActivity) Host.follow("the verification screen");
        // The code is read from AccountRoutes.resetCodes under the account's email, so the test
        // never needs to know the code.
        type(verification, R.id.et_verificationCode, AccountRoutes.resetCodes.get("dave@example.com"));
        verification.verifyAccount_onClick(null);

        ResetPasswordActivity reset = (ResetPasswordActivity) Host.follow("the reset-password screen");
        type(reset, R.id.et_password, "newpass1");
        type(reset, R.id.et_reenterPassword, "newpass1");
        reset.findViewById(R.id.btn_resetPassword).performClick();
        Host.follow("the splash after the reset");
        MainActivity main = (MainActivity) Host.follow("the main screen");

        // This checks the record on the backend as well as the sign-in, so a reset that signed in
        // without saving the new password fails here.
        assertEquals("newpass1", backend.accountsByUsername.get("dave").password);
        assertEquals("dave", LoggedInUser.getUsername(main));
    }

    /** The sign-in checks: empty fields, a wrong password, and a reset asked for an email no account uses. */
    @Test
    public void signIn_refusesEmptyFieldsWrongPasswordAndUnknownEmail() {
        Host.backend().createAccount("dave", "dave@example.com", "secret1");
        SignInActivity signIn = Host.launch(SignInActivity.class);
        View button = signIn.findViewById(R.id.btn_signIn);
        type(signIn, R.id.et_email, "dave@example.com");
        // At this point only the password is empty. The assertion checks just the popup's title,
        // because its message text is not pinned.
        assertTrue(popupAfter(button::performClick).startsWith("All Fields Required"));
        type(signIn, R.id.et_password, "wrong12");
        // The popup reads as a title, a colon and the server's message.
        assertEquals("Sign in failed: The password is invalid or the user does not have a password.", popupAfter(button::performClick));
        // The wrong password stays in its field, but the forgot-password path is expected to use
        // only the email.
        type(signIn, R.id.et_email, "nobody@example.com");
        assertEquals("Forgot password: No account uses that email.", popupAfter(() -> signIn.forgotPassword_onClick(null)));
        // None of the three refusals may start a screen.
        assertNull(Host.nextStarted());
    }

    /** The code and password-reset checks: a code of the wrong length or a wrong code, then mismatched or short passwords; the password stays. */
    @Test
    public void resetPassword_refusesWrongCodesAndBadPasswords() {
        StandInBackend backend = Host.backend();
        backend.createAccount("dave", "dave@example.com", "secret1");
        // The intent is built by hand, so the forgot-password request is never sent and the
        // backend holds no code for this email.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationActivity.class)
                .putExtra("EXTRA_FORGOT_PASSWORD_EMAIL", "dave@example.com");
        VerificationActivity verification = (VerificationActivity) Host.open(intent);
        // Five digits, one fewer than the six at the next step, fail with the Invalid Code title.
        type(verification, R.id.et_verificationCode, "12345");
        assertTrue(popupAfter(() -> verification.verifyAccount_onClick(null)).startsWith("Invalid Code"));
        type(verification, R.id.et_verificationCode, "123456");
        // Six digits get past the length check but are still refused, with the
        // verification_code_not_validated string after the title.
        assertEquals("Invalid Code: " + verification.getString(R.string.verification_code_not_validated),
                popupAfter(() -> verification.verifyAccount_onClick(null)));

        // setClass changes the same intent, so the email extra carries over and only the code
        // extra is added.
        ResetPasswordActivity reset = (ResetPasswordActivity) Host.open(intent.setClass(verification, ResetPasswordActivity.class)
                .putExtra("EXTRA_FORGOT_PASSWORD_CODE", "123456"));
        View button = reset.findViewById(R.id.btn_resetPassword);
        type(reset, R.id.et_password, "newpass1");
        type(reset, R.id.et_reenterPassword, "newpass2");
        assertTrue(popupAfter(button::performClick).startsWith("Password Mismatch"));
        type(reset, R.id.et_password, "short");
        type(reset, R.id.et_reenterPassword, "short");
        // "short" has five characters; the sign-up test refuses "abc12" too, so five characters
        // are below the password rule even when both fields match.
        assertTrue(popupAfter(button::performClick).startsWith("Invalid Password"));
        type(reset, R.id.et_password, "newpass1");
        type(reset, R.id.et_reenterPassword, "newpass1");
        // With valid passwords the request reaches the server, which refuses the code "123456"
        // because it never issued it.
        assertEquals("Error Resetting Password: That code is not valid.", popupAfter(button::performClick));
        // Every refusal above left the stored password as it was.
        assertEquals("secret1", backend.accountsByUsername.get("dave").password);
    }
}
