/*
 * Drives the two sign-up screens and AuthHelper against the backend. The tests cover a full
 * sign-up from the launcher, the create-account checks (only the first failing one shows), the
 * link-accounts platform and device-ban checks, and AuthHelper's username look-up and account
 * creation. titleOfSubmit fills all four create-account fields and returns only the popup's title.
 * leave moves focus out of a field, which is what triggers the availability look-ups.
 * usernameAvailable and register turn AuthHelper's callbacks into return values: each waits
 * through Host.idleUntil until a one-element array has been filled.
 */
package com.dalrotia.rltradingpost.account;

import android.content.Intent;
import android.view.View;

import com.dalrotia.rltradingpost.Host;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.CreateAccountActivity;
import com.dalrotia.rltradingpost.activities.LinkAccountsActivity;
import com.dalrotia.rltradingpost.activities.MainActivity;
import com.dalrotia.rltradingpost.activities.SplashActivity;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.firebase.AuthHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.StandInBackend;

import static com.dalrotia.rltradingpost.account.Screen.popupAfter;
import static com.dalrotia.rltradingpost.account.Screen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Create account and link accounts + sign-up, from the launcher, and the checks they make. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /** A new user fills in the two sign-up screens and the restarted app signs them in. */
    @Test
    public void signUp_createsTheAccountAndSignsIn() {
        // Unlike the sign-in test, no account is created first, so "carol" is free.
        StandInBackend backend = Host.backend();
        Host.launch(SplashActivity.class);
        CreateAccountActivity create = (CreateAccountActivity) Host.follow("the create-account screen");
        type(create, R.id.et_username, "carol");
        type(create, R.id.et_email, "carol@example.com");
        type(create, R.id.et_password, "secret1");
        type(create, R.id.et_reenterPassword, "secret1");
        // The create-account screen hands the name, email and password on to the link-accounts
        // screen; the third test passes the same values as intent extras.
        create.createAccount_onClick(null);

        LinkAccountsActivity link = (LinkAccountsActivity) Host.follow("the link-accounts screen");
        // Only the Steam id is given, and one platform id is enough to pass the Platform Required
        // check.
        type(link, R.id.et_steamId, "carol-steam");
        link.findViewById(R.id.btn_signUp).performClick();
        Host.follow("the splash after signing up");
        MainActivity main = (MainActivity) Host.follow("the main screen");

        // Accounts are keyed by username, and the record shows that the fields typed on both
        // screens arrived.
        StandInBackend.Account account = backend.accountsByUsername.get("carol");
        assertEquals("carol@example.com", account.email);
        assertEquals("carol-steam", account.steamId);
        assertEquals("carol", LoggedInUser.getUsername(main));
    }

    /** The create-account checks, first failure only: fields, passwords, username and email format, and the server's availability look-ups. */
    @Test
    public void createAccount_showsTheFirstFailedCheck() {
        StandInBackend backend = Host.backend();
        backend.createAccount("bob", "bob@example.com", "secret1");
        CreateAccountActivity create = Host.launch(CreateAccountActivity.class);
        // Only the re-entered password is empty.
        assertEquals("All Fields Required", titleOfSubmit(create, "carol", "carol@example.com", "secret1", ""));
        // Every call retypes all four fields, so each line breaks exactly one check.
        assertEquals("Password Mismatch", titleOfSubmit(create, "carol", "carol@example.com", "secret1", "secret2"));
        // "abc12" has five characters and matches in both fields, so only the password rule fails.
        assertEquals("Invalid Password", titleOfSubmit(create, "carol", "carol@example.com", "abc12", "abc12"));
        // A two-letter name fails the username rule.
        assertEquals("Invalid Username", titleOfSubmit(create, "ca", "carol@example.com", "secret1", "secret1"));
        // An email with no dot after the @ fails the format check.
        assertEquals("Invalid Email", titleOfSubmit(create, "carol", "carol@example", "secret1", "secret1"));
        // "carol!" is long enough, so the refusal here comes from the "!".
        assertEquals("Invalid Username", titleOfSubmit(create, "carol!", "carol@example.com", "secret1", "secret1"));

        // "BOB" differs only in case from the existing "bob", so the look-up must ignore case for
        // the next line to pass.
        type(create, R.id.et_username, "BOB");
        // The popup comes from leaving the field, not from typing in it.
        assertEquals("Username Unavailable: That username is taken.", popupAfter(() -> leave(create, R.id.et_username)));
        // Submitting afterwards is refused with the same title, so the look-up's result holds
        // until the name changes.
        assertEquals("Username Unavailable", titleOfSubmit(create, "BOB", "carol@example.com", "secret1", "secret1"));
        type(create, R.id.et_username, "carol");
        // Leaving the field with a free name runs the look-up again, so the username no longer
        // fails and the email check is reached.
        leave(create, R.id.et_username);
        type(create, R.id.et_email, "bob@example.com");
        assertEquals("Email Unavailable: An account with that email already exists.", popupAfter(() -> leave(create, R.id.et_email)));
        assertEquals("Email Unavailable", titleOfSubmit(create, "carol", "bob@example.com", "secret1", "secret1"));
    }

    /** The link-accounts checks: one platform id at least, and a device the server has banned can't sign up (the ban then holds locally). */
    @Test
    public void linkAccounts_needsAPlatformAndRefusesABannedDevice() {
        StandInBackend backend = Host.backend();
        StandInBackend.Account banned = backend.createAccount("mallory", "mallory@example.com", "secret1");
        // The status is set to "Banned" before the device is registered, matching what the local
        // status shows later.
        banned.status = "Banned";
        // The ban is keyed by Screen.deviceId(), the id this device is expected to send with the
        // sign-up.
        backend.bannedDevices.put(Screen.deviceId(), banned);
        // The extras stand in for what the create-account screen would pass, so the test starts on
        // the second screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkAccountsActivity.class)
                .putExtra("EXTRA_CREATE_ACCOUNT_USERNAME", "carol")
                .putExtra("EXTRA_CREATE_ACCOUNT_EMAIL", "carol@example.com")
                .putExtra("EXTRA_CREATE_ACCOUNT_PASSWORD", "secret1");
        LinkAccountsActivity link = (LinkAccountsActivity) Host.open(intent);
        View signUp = link.findViewById(R.id.btn_signUp);

        // With no platform id typed, the click is refused before anything is sent.
        assertTrue(popupAfter(signUp::performClick).startsWith("Platform Required"));
        type(link, R.id.et_psnId, "carol-psn");
        assertEquals("Sign Up Failed: This device has been banned.", popupAfter(signUp::performClick));
        // The refusal also saves the "Banned" status in LoggedInUser.
        assertEquals("Banned", LoggedInUser.getStatus(link));
        // The next click is refused again, this time with the Banned title that goes with the
        // saved status.
        assertTrue(popupAfter(signUp::performClick).startsWith("Banned: "));
        // Neither refusal created the account.
        assertEquals(null, backend.accountsByUsername.get("carol"));
    }

    /**
     * The regex removes everything from the first colon onward. For example, "Username
     * Unavailable: That username is taken." becomes "Username Unavailable", while a popup with no
     * colon is returned whole.
     */
    private static String titleOfSubmit(CreateAccountActivity create, String username, String email, String password, String again) {
        type(create, R.id.et_username, username);
        type(create, R.id.et_email, email);
        type(create, R.id.et_password, password);
        type(create, R.id.et_reenterPassword, again);
        return popupAfter(() -> create.createAccount_onClick(null)).replaceAll(":.*", "");
    }

    /** The person moves on from a field (its focus goes to the password field). */
    private static void leave(CreateAccountActivity create, int id) {
        // Focusing the field and then the password field makes it lose focus, which fires its
        // focus-change listener.
        create.findViewById(id).requestFocus();
        create.findViewById(R.id.et_password).requestFocus();
    }

    /** AuthHelper finds a signed-up name in any case; its createAccount function signs up as /signup does and refuses a taken name. */
    @Test
    public void authHelper_checksUsernamesAndCreatesAccounts() {
        StandInBackend backend = Host.backend();
        backend.createAccount("bob", "bob@example.com", "secret1");
        // "Bob" matches the stored "bob" regardless of case.
        assertEquals(false, usernameAvailable("Bob"));
        assertEquals(true, usernameAvailable("carol"));

        Map<String, Object> carol = new HashMap<>();
        carol.put("username", "carol");
        carol.put("email", "carol@example.com");
        carol.put("password", "secret1");
        carol.put("steamId", "carol-steam");
        assertEquals("created", register(carol));
        assertEquals("carol-steam", backend.accountsByUsername.get("carol").steamId);
        assertEquals(false, usernameAvailable("carol"));
        carol.put("email", "carol2@example.com");
        // Only the email changed, so the refusal comes from the name "carol" that the previous
        // call registered.
        assertEquals("That username is taken.", register(carol));
    }

    private static Boolean usernameAvailable(String username) {
        // A lambda can't assign to a local variable, so the result goes into a one-element array;
        // null means the callback has not run yet.
        Boolean[] available = new Boolean[1];
        AuthHelper.getInstance().checkUsernameAvailability(username, isAvailable -> available[0] = isAvailable);
        // Waits until the callback has filled the array.
        Host.idleUntil("the username look-up", () -> available[0] != null);
        return available[0];
    }

    private static String register(Map<String, Object> fields) {
        String[] outcome = new String[1];
        // Both callbacks write to the same array: success writes the marker "created" and failure
        // writes the server's message, so one String carries either outcome.
        AuthHelper.getInstance().createAccount(fields, new AuthHelper.OnAccountRegistrationListener() {
            @Override
            public void onRegistrationSuccess() {
                outcome[0] = "created";
            }

            @Override
            public void onRegistrationFailed(String errorMessage) {
                outcome[0] = errorMessage;
            }
        });
        // Waits until one of the two callbacks has run.
        Host.idleUntil("the createAccount function", () -> outcome[0] != null);
        return outcome[0];
    }
}
