/*
 * Collects a username, an email and a password twice, checks them locally and against the server,
 * and on success passes the three values to LinkAccountsActivity instead of creating the account
 * here. The server checks run when the username or email field loses focus, and they store their
 * outcome in two flags that isValidForm reads at submit time. Because those checks are
 * asynchronous, each flag holds the result of the most recent check that has completed. Every
 * button handler logs a Firebase Analytics event. Viewing as a guest opens SplashActivity unless
 * the stored status is "Scammer".
 */
package com.dalrotia.rltradingpost.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.customui.PopupAlert;

import org.json.JSONObject;

public class CreateAccountActivity extends AppCompatActivity {

    private EditText et_email, et_username, et_password, et_reenterPassword;

    private FirebaseAnalytics mFirebaseAnalytics;

    //Initialize as true so popups aren't shown until user focuses and actually enters into the email/username fields
    private boolean isEmailAvailable = true;
    private boolean isUsernameAvailable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);

        // Obtain the FirebaseAnalytics instance
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("create_account_page_view", null);

        setupEditTexts();
    }

    public void createAccount_onClick(View view) {
        mFirebaseAnalytics.logEvent("create_account_create_account_click", null);

        // isValidForm shows its own popup for the first rule that fails, so there is nothing to do
        // here on failure.
        if (isValidForm()) {
            Intent intentNext = new Intent(CreateAccountActivity.this, LinkAccountsActivity.class);
            intentNext.putExtra("EXTRA_CREATE_ACCOUNT_USERNAME", et_username.getText().toString());
            intentNext.putExtra("EXTRA_CREATE_ACCOUNT_EMAIL", et_email.getText().toString());
            intentNext.putExtra("EXTRA_CREATE_ACCOUNT_PASSWORD", et_password.getText().toString());
            startActivity(intentNext);
        }
    }

    public void signIn_onClick(View view) {
        mFirebaseAnalytics.logEvent("create_account_sign_in_click", null);

        Intent intentSignIn = new Intent(CreateAccountActivity.this, SignInActivity.class);
        startActivity(intentSignIn);
    }

    public void viewAsGuest_onClick(View view) {
        mFirebaseAnalytics.logEvent("create_account_view_as_guest_click", null);

        // A stored status of "Scammer" blocks guest viewing and shows a popup instead.
        if (LoggedInUser.getStatus(this).equals("Scammer")) {
            PopupAlert.show(this, getString(R.string.cannot_view_as_guest), getString(R.string.please_log_in));
        } else {
            Intent intentNext = new Intent(CreateAccountActivity.this, SplashActivity.class);
            intentNext.putExtra("EXTRA_VIEW_AS_GUEST", true);
            startActivity(intentNext);
            // finish() removes this screen, so going back from the splash does not land here.
            finish();
        }
    }

    private void setupEditTexts() {
        et_username = findViewById(R.id.et_username);
        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        et_reenterPassword = findViewById(R.id.et_reenterPassword);

        et_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The server is only asked once focus leaves the field and the name passes both
                // local rules. A name that is too short or has bad characters is never sent, and
                // the availability flag keeps its earlier value.
                if (!hasFocus) {
                    if (validUsernameLength() && validUsernameCharacters()) {
                        checkIfUsernameExists();
                    }
                }
            }
        });

        et_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (validEmail()) {
                        // Only an email matching the local pattern is sent to the server, so an
                        // invalid address leaves isEmailAvailable as it was.
                        checkIfEmailExists();
                    }
                }
            }
        });
    }

    private void checkIfUsernameExists() {
        // Any success reply means the name is free. Any error, including a network failure, marks
        // it taken and shows the server's error body without quotes, or a general message if none.
        AndroidNetworking.get(Constants.IP_ADDRESS + "/user/search/username/" + et_username.getText().toString())
                .addHeaders("mobilekey", "YOUR_MOBILE_KEY")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        isUsernameAvailable = true;
                    }
                    @Override
                    public void onError(ANError error) {
                        isUsernameAvailable = false;
                        String body = error.getErrorBody();
                        PopupAlert.show(CreateAccountActivity.this, getString(R.string.username_unavailable), body != null ? body.replace("\"", "") : getString(R.string.unable_to_use_username));
                    }
                });
    }

    /**
     * Works like checkIfUsernameExists: any success reply marks the email free. Any error marks it
     * taken and shows the server's error body without quotes, or the email_already_in_use text if
     * there is no body.
     */
    private void checkIfEmailExists() {
        AndroidNetworking.get(Constants.IP_ADDRESS + "/user/search/email/" + et_email.getText().toString())
                .addHeaders("mobilekey", "YOUR_MOBILE_KEY")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        isEmailAvailable = true;
                    }
                    @Override
                    public void onError(ANError error) {
                        isEmailAvailable = false;
                        String body = error.getErrorBody();
                        PopupAlert.show(CreateAccountActivity.this, getString(R.string.email_unavailable), body != null ? body.replace("\"", "") : getString(R.string.email_already_in_use));
                    }
                });
    }

    /**
     * The checks run in this fixed order and stop at the first failure, so only one popup appears.
     * For example, mismatched passwords together with a two-letter username report only the
     * mismatch. Username availability is checked before username characters.
     */
    private boolean isValidForm() {
        if (!userEnteredAllFields()) {
            PopupAlert.show(this, getString(R.string.all_fields_required), getString(R.string.please_complete_all_fields));
            return false;
        } else if (!passwordFieldsMatch()) {
            PopupAlert.show(this, getString(R.string.password_mismatch), getString(R.string.passwords_do_not_match));
            return false;
        } else if (!validPasswordLength()) {
            PopupAlert.show(this, getString(R.string.invalid_password), getString(R.string.password_must_be_6_char_long));
            return false;
        } else if (!validUsernameLength()) {
            PopupAlert.show(this, getString(R.string.invalid_username), getString(R.string.username_incorrect_length));
            return false;
        } else if (!validEmail()) {
            PopupAlert.show(this, getString(R.string.invalid_email), getString(R.string.enter_valid_email));
            return false;
        } else if (!isUsernameAvailable) {
            PopupAlert.show(this, getString(R.string.username_unavailable), getString(R.string.unable_to_use_username));
            return false;
        } else if (!validUsernameCharacters()) {
            PopupAlert.show(this, getString(R.string.invalid_username), getString(R.string.username_unsupported_characters));
            return false;
        } else if (!isEmailAvailable) {
            PopupAlert.show(this, getString(R.string.email_unavailable), getString(R.string.email_already_in_use));
            return false;
        } else {
            return true;
        }
    }

    private boolean userEnteredAllFields() {
        // Each of the four fields must hold at least one character. Whitespace counts as content.
        return (et_username.getText().toString().length() > 0 && et_email.getText().toString().length() > 0 &&
                et_password.getText().toString().length() > 0 && et_reenterPassword.getText().toString().length() > 0);
    }

    private boolean passwordFieldsMatch() {
        // The passwords are compared exactly, so case and trailing spaces matter.
        return (et_password.getText().toString().equals(et_reenterPassword.getText().toString()));
    }

    private boolean validPasswordLength() {
        return (et_password.getText().toString().length() >= 6);
    }

    private boolean validUsernameLength() {
        // The username may be 3 to 16 characters long. Because the character pattern allows up to
        // 20, this check is the one that sets the upper limit.
        return (et_username.getText().toString().length() >= 3 && et_username.getText().toString().length() <= 16);
    }

    private boolean validUsernameCharacters() {
        // matches() tests the whole string, so only letters, digits, underscore and hyphen are
        // allowed. "player_one" passes and "name!" fails.
        return et_username.getText().toString().matches("[a-zA-Z0-9_-]{3,20}");
    }

    private boolean validEmail() {
        return et_email.getText().toString().matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{1,64}");
    }
}
