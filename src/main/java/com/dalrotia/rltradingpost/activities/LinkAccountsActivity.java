/*
 * Handles the last step of registration. It collects platform IDs, a preferred platform and the
 * timezone choice, adds the username, email and password passed in by the previous screen, and
 * posts a sign-up request. Firebase Analytics events record the page view, exit, sign-up click,
 * platform selection and success. On success the credentials are saved to preferences and the app
 * restarts at SplashActivity with this task's activities closed. On error the button is re-enabled
 * and the server message is shown, and a message containing "banned" records a Banned status that
 * blocks later sign-up attempts on this device.
 */
package com.dalrotia.rltradingpost.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.classes.RLTextTranslator;
import com.dalrotia.rltradingpost.customui.CustomPicker;
import com.dalrotia.rltradingpost.customui.PopupAlert;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkAccountsActivity extends AppCompatActivity {

    private EditText et_psnAccount;
    private EditText et_xboxAccount;
    private EditText et_steamAccount;
    private EditText et_nintendoAccount;
    private CustomPicker platformPicker;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Held from the starting intent, sent in the sign-up body and, after success, written to the
     * user preferences.
     */
    private String username;
    private String email;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_accounts);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("complete_registration_page_view", null);

        Intent startingIntent = getIntent();

        username = startingIntent.getStringExtra("EXTRA_CREATE_ACCOUNT_USERNAME");
        email = startingIntent.getStringExtra("EXTRA_CREATE_ACCOUNT_EMAIL");
        password = startingIntent.getStringExtra("EXTRA_CREATE_ACCOUNT_PASSWORD");

        setupToolbar();
        setupEditTexts();
        setupPlatformPicker();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in setupToolbar is routed through onBackPressed, so leaving this
        // way also logs the exit event.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mFirebaseAnalytics.logEvent("complete_registration_page_exit", null);
    }

    public void signUp_onClick(View v) {

        mFirebaseAnalytics.logEvent("complete_registration_sign_up_click", null);

        // The check uses the locally stored status, which onError sets when the server mentions a
        // ban, so a known banned user gets no further request; equals is called on the returned
        // status, so it must not be null.
        if (LoggedInUser.getStatus(this).equals("Banned")) {

            PopupAlert.show(this, "Banned", "You have been banned from using RL Trading Post. Please email support@mail.example if you would like to appeal the ban. Please include your username or your email will not be read.");

            return;
        }

        // At least one platform ID is required, the same rule the profile editor applies when
        // saving.
        if (allPlatformEditTextsEmpty()) {

            PopupAlert.show(this, getString(R.string.platform_required), getString(R.string.must_link_one_platform));

            return;
        }

        signUp();
    }

    private void setupToolbar() {

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    private void setupEditTexts() {
        et_psnAccount = findViewById(R.id.et_psnId);
        et_xboxAccount = findViewById(R.id.et_xboxId);
        et_steamAccount = findViewById(R.id.et_steamId);
        et_nintendoAccount = findViewById(R.id.et_nintendoId);
    }

    private void setupPlatformPicker() {

        platformPicker = findViewById(R.id.picker_platform);
        platformPicker.setPickerOptions(RLTextTranslator.getInstance(this).getTranslatedPlatformToEnglishPlatform());
        platformPicker.addPickerOptionToTop(getString(R.string.any), "Any");
        // Every change of the picker logs an event carrying the newly chosen value.
        platformPicker.setOnPicklistValueChangedListener(() -> {
            Bundle selectPreferredPlatformBundle = new Bundle();
            selectPreferredPlatformBundle.putString("platform", platformPicker.getValue());
            mFirebaseAnalytics.logEvent("complete_registration_platform_select", selectPreferredPlatformBundle);
        });

    }

    private boolean allPlatformEditTextsEmpty() {
        return et_psnAccount.getText().toString().length() == 0 &&
               et_xboxAccount.getText().toString().length() == 0 &&
               et_steamAccount.getText().toString().length() == 0 &&
               et_nintendoAccount.getText().toString().length() == 0;
    }

    private void signUp() {

        JSONObject postData = new JSONObject();
        try {
            postData.put("psnId", et_psnAccount.getText().toString());
            postData.put("xboxLiveId", et_xboxAccount.getText().toString());
            postData.put("steamId", et_steamAccount.getText().toString());
            postData.put("nintendoId", et_nintendoAccount.getText().toString());
            postData.put("username", username);
            postData.put("email", email);
            postData.put("password", password);
            postData.put("preferredPlatform", platformPicker.getValue());
            // The device model name and Android release string are sent along with the account
            // data.
            postData.put("device", Build.MODEL);
            postData.put("deviceOS", Build.VERSION.RELEASE);

            // The switch is looked up when sign-up runs, not kept in a field, so its current state
            // is what gets sent.
            if (((SwitchCompat) findViewById(R.id.switch_shareTimezone)).isChecked()) {

                postData.put("timezone", TimeZone.getDefault().getID());
            } else {
                postData.put("timezone", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Button btn_signUp = findViewById(R.id.btn_signUp);
        // Disabled before the request to block duplicate sign-ups; only onError enables it again,
        // since success leaves this screen.
        btn_signUp.setEnabled(false);

        // The request carries a fixed mobile key header plus the device ID header from
        // LoggedInUser, because no logged-in API headers exist yet.
        AndroidNetworking.post(Constants.IP_ADDRESS + "/signup")
                .addHeaders("mobilekey", "YOUR_MOBILE_KEY")
                .addHeaders(LoggedInUser.getAndroidIdHeader(this))
                .addJSONObjectBody(postData)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        mFirebaseAnalytics.logEvent("complete_registration_sign_up_success", null);

                        // The saved email and password let the splash screen log the new account
                        // in.
                        SharedPreferences.Editor editor = getSharedPreferences("PREFERENCES_USER", MODE_PRIVATE).edit();
                        editor.putString("PREF_EMAIL", email);
                        editor.putString("PREF_PASSWORD", password);
                        editor.apply();

                        // Restart from the splash screen so the new account gets logged in
                        startActivity(new Intent(LinkAccountsActivity.this, SplashActivity.class));
                        // finishAffinity closes this activity and the ones below it in the same
                        // task, so pressing back from the splash screen cannot return to
                        // registration.
                        ActivityCompat.finishAffinity(LinkAccountsActivity.this);
                    }

                    @Override
                    public void onError(ANError anError) {

                        btn_signUp.setEnabled(true);

                        // The error text falls back from the response body to the error detail and
                        // then to an empty string, so errorBody is never null below.
                        String errorBody = anError.getErrorBody();
                        if (errorBody == null) {
                            errorBody = anError.getErrorDetail() != null ? anError.getErrorDetail() : "";
                        }
                        // Only quotes are removed here; escaped line breaks are left as they are.
                        String errorMessage = errorBody.replace("\"", "");

                        // The match is case-sensitive, so only a lowercase "banned" in the message
                        // sets the stored status.
                        if (errorMessage.contains("banned")) {

                            LoggedInUser.setStatus(LinkAccountsActivity.this, "Banned");
                        }

                        PopupAlert.show(LinkAccountsActivity.this, getString(R.string.sign_up_failed), errorMessage);
                    }
                });

    }
}
