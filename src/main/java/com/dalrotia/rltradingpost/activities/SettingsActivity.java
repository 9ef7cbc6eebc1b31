/*
 * Runs the settings screen. Toggles are stored in the "PREFERENCES_USER" shared preferences file,
 * and buttons open feedback, bug report, rules, privacy, email and social links. Extra controls
 * appear by role: the moderation menu for moderators and admins, and the AppLovin mediation
 * debugger for admins only. The English preference is captured at start and compared on back; if
 * it changed, the app restarts from MainActivity. Tapping the version label 15 times opens a
 * logout dialog. Confirming it removes the push token, then signs out, clears stored user data and
 * the badge, and restarts at MainActivity.
 */
package com.dalrotia.rltradingpost.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.moderation.ModerationHubActivity;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.classes.RLTextTranslator;
import com.dalrotia.rltradingpost.customui.CustomCheckbox;
import com.dalrotia.rltradingpost.firebase.AuthHelper;
import com.dalrotia.rltradingpost.firebase.firestore.UserService;

import java.util.List;
import java.util.Locale;

import me.leolin.shortcutbadger.ShortcutBadger;

public class SettingsActivity extends AppCompatActivity {
    private FirebaseAnalytics mFirebaseAnalytics;

    private SwitchCompat switch_messageVibration;
    private CustomCheckbox cb_preferEnglish;
    /**
     * This is a snapshot taken once in setupLanguagePreference; onBackPressed compares it with the
     * checkbox's current state.
     */
    private boolean initialEnglishPreference;
    /**
     * The count is never reset, so each tap from the fifteenth on opens the logout dialog again.
     */
    private int versionLabelClickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mFirebaseAnalytics.logEvent("settings_page_view", null);

        setupToolbar();
        setupMessageVibrationSwitch();
        setupLanguagePreference();
        setupMediationDebugger();
        setupRltpLabel();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String status = LoggedInUser.getStatus(this);
        // Only these two statuses get the menu; returning true for everyone else just shows an
        // empty menu.
        if (status.equals("Moderator") || status.equals("Admin")) {
            getMenuInflater().inflate(R.menu.settings_menu, menu);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        mFirebaseAnalytics.logEvent("settings_page_exit", null);

        // Restart from the main activity if the user changed the English preference
        if (initialEnglishPreference != cb_preferEnglish.getChecked()) {
            // MainActivity is started before finishAffinity closes this screen and the activities
            // beneath it, so the app is rebuilt from its main screen under the new preference.
            Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
            startActivity(intent);
            ActivityCompat.finishAffinity(SettingsActivity.this);
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This item only exists when the menu was inflated for a moderator or admin.
        if (item.getItemId() == R.id.moderation) {
            startActivity(new Intent(this, ModerationHubActivity.class));
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    // Call this when the check database button is clicked
    public void checkDatabase_onClick(View view) {
        mFirebaseAnalytics.logEvent("settings_check_database_click", null);

        Intent intent = new Intent(SettingsActivity.this, CheckDatabaseActivity.class);
        startActivity(intent);
    }

    // Call this when the feedback button is clicked
    public void feedback_onClick(View view) {
        mFirebaseAnalytics.logEvent("settings_feedback_click", null);

        Intent intent = new Intent(SettingsActivity.this, SubmitFeedbackActivity.class);
        // The category extra is the only difference between the feedback and bug buttons, which
        // open the same screen.
        intent.putExtra("EXTRA_REPORT_CATEGORY", "Feedback");
        startActivity(intent);
    }

    public void reportBug_onClick(View view) {
        mFirebaseAnalytics.logEvent("settings_report_bug_click", null);

        Intent intent = new Intent(SettingsActivity.this, SubmitFeedbackActivity.class);
        intent.putExtra("EXTRA_REPORT_CATEGORY", "Bug");
        startActivity(intent);
    }

    public void email_onClick(View view) {
        mFirebaseAnalytics.logEvent("settings_email_click", null);

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The email intent is sent through a chooser titled from a string resource, so the user
        // picks which app sends it.
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.setType("vnd.android.cursor.item/email");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@contact.example" });
        startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email_using)));
    }

    public void twitter_onClick(View view) {
        mFirebaseAnalytics.logEvent("settings_twitter_click", null);

        try {
            // The app-specific link is tried first; if no installed app handles that scheme,
            // ActivityNotFoundException is thrown and the web profile opens instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=000000000000000000")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/example_account")));
        }
    }

    public void privacyPolicy_onClick(View view) {
        mFirebaseAnalytics.logEvent("settings_privacy_policy_click", null);

        // The privacy policy and the rules both open in WebViewActivity, which receives the page
        // address and a title through its extras.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, "https://app-site.example/privacy");
        intent.putExtra(WebViewActivity.EXTRA_TITLE, getString(R.string.privacy_policy));
        startActivity(intent);
    }

    public void viewRules_onClick(View view) {
        mFirebaseAnalytics.logEvent("settings_view_rules_click", null);

        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, "https://app-site.example/rules");
        intent.putExtra(WebViewActivity.EXTRA_TITLE, getString(R.string.rl_trading_post_rules_title));
        startActivity(intent);
    }

    private void setupToolbar() {
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        // Setting the toolbar as the support action bar makes the options menu from
        // onCreateOptionsMenu appear on it.
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
    }

    // Message vibration switch
    private void setupMessageVibrationSwitch() {
        switch_messageVibration = findViewById(R.id.switch_messageVibration);
        // A click listener is used, not a change listener, so only user taps are saved; the
        // setChecked call below does not fire it.
        switch_messageVibration.setOnClickListener(view -> {
            // Update the preference
            SharedPreferences.Editor editor = SettingsActivity.this
                    .getSharedPreferences("PREFERENCES_USER", MODE_PRIVATE)
                    .edit();
            editor.putBoolean("PREF_MESSAGE_VIBRATION", switch_messageVibration.isChecked());
            editor.apply();

            Bundle bundle = new Bundle();
            bundle.putBoolean("is_enabled", switch_messageVibration.isChecked());
            mFirebaseAnalytics.logEvent("settings_message_vibration_click", bundle);
        });

        SharedPreferences preferences = SettingsActivity.this
                .getSharedPreferences("PREFERENCES_USER", MODE_PRIVATE);
        // If nothing has been stored yet, vibration defaults to on.
        switch_messageVibration.setChecked(preferences.getBoolean("PREF_MESSAGE_VIBRATION", true));
    }

    // Prefer English checkbox and description
    private void setupLanguagePreference() {
        SharedPreferences preferences = SettingsActivity.this
                .getSharedPreferences("PREFERENCES_USER", MODE_PRIVATE);
        // If nothing has been stored yet, the English preference defaults to off.
        initialEnglishPreference = preferences.getBoolean("PREF_PREFER_ENGLISH", false);

        cb_preferEnglish = findViewById(R.id.cb_preferEnglish);
        cb_preferEnglish.setChecked(initialEnglishPreference);

        // Hide the prefer English preference if the device language isn't one of the supported
        // locales.
        List<String> supportedLocales = Constants.getSupportedLocales();
        // The device's language code, such as "de", must be in the supported list. Otherwise the
        // row is hidden, no listener is attached, and the preference cannot change on this screen,
        // so back never restarts the app.
        if (!supportedLocales.contains(Locale.getDefault().getLanguage())) {
            LinearLayout linearLayout = findViewById(R.id.preferEnglishContainer);
            linearLayout.setVisibility(View.GONE);
        }
        else {
            cb_preferEnglish.setOnClickListener(view -> {
                // The handler flips the checkbox itself, so the value saved and logged below is
                // the state after the tap.
                cb_preferEnglish.invertIsChecked();

                // Update the preference
                SharedPreferences.Editor editor = SettingsActivity.this
                        .getSharedPreferences("PREFERENCES_USER", MODE_PRIVATE)
                        .edit();
                editor.putBoolean("PREF_PREFER_ENGLISH", cb_preferEnglish.getChecked());
                editor.apply();

                // The translator rereads the preference at once instead of waiting for a restart.
                RLTextTranslator.getInstance(view.getContext()).refreshLanguagePreference();

                Bundle bundle = new Bundle();
                bundle.putBoolean("is_enabled", cb_preferEnglish.getChecked());
                mFirebaseAnalytics.logEvent("settings_prefer_english_click", bundle);
            });
        }
    }

    private void setupMediationDebugger() {
        String userStatus = LoggedInUser.getStatus(this);

        // Allow access to the mediation debugger if the user is an admin
        if (userStatus.equals("Admin")) {
            LinearLayout ll_applovinMaxMediationDebugger = findViewById(R.id.ll_max_mediation_debugger_container);
            ll_applovinMaxMediationDebugger.setVisibility(View.VISIBLE);

            ll_applovinMaxMediationDebugger.setOnClickListener(view -> {
                AppLovinSdk.getInstance(this).showMediationDebugger();
            });
        }
    }

    private void setupRltpLabel() {
        TextView tv_rltpVersionInfo = findViewById(R.id.tv_rltpVersionInfo);
        // The version text is formatted into the credit string resource.
        tv_rltpVersionInfo.setText(
                getString(R.string.version_and_dalrotia_credit, "1.6.11")
        );
        tv_rltpVersionInfo.setOnClickListener(view -> {
            versionLabelClickCount++;

            // 15 clicks to log out
            if (versionLabelClickCount >= 15) {
                logout();
            }
        });
    }

    // Show an alert and log out if the user presses "OK"
    private void logout() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.log_out));
        alert.setMessage(getString(R.string.are_you_sure_log_out));

        // The steps run in order: fetch this device's token, remove it from the user record, then
        // on completion sign out and clear local data.
        alert.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            // Remove this device's push token
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(this, instanceIdResult -> {
                        String deviceToken = instanceIdResult.getToken();
                        // A complete listener runs whether or not the removal succeeds, so
                        // sign-out still happens when the server call fails.
                        UserService.getInstance().removePushToken(deviceToken)
                                .addOnCompleteListener(task -> {
                                    // Sign out the user
                                    AuthHelper.getInstance().signOut();

                                    removePreferences();

                                    // Remove the badge icon
                                    ShortcutBadger.applyCount(this, 0);

                                    // Navigate to the Main Activity
                                    Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    ActivityCompat.finishAffinity(SettingsActivity.this);
                                });
                    });
        });

        // No action is needed; the dialog closes on its own when a button is pressed.
        alert.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
            // Close the alert if they press "Cancel"
        });

        AlertDialog dialog = alert.create();
        dialog.show();

        // Once the dialog is shown, change the buttons' text color
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(ContextCompat.getColor(this, R.color.colorBorder));

        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setTextColor(ContextCompat.getColor(this, R.color.colorBorder));
    }

    private void removePreferences() {
        SharedPreferences.Editor editor = getSharedPreferences("PREFERENCES_USER", MODE_PRIVATE).edit();

        // Remove the email and password from preferences
        editor.remove("PREF_EMAIL");
        editor.remove("PREF_PASSWORD");
        // Marking the device token as unregistered lets a later login register a token again.
        editor.putBoolean("PREF_HAS_REGISTERED_DEVICE_TOKEN(4)", false);

        editor.apply();

        // Remove user data
        LoggedInUser.setUsername(this, "");
        LoggedInUser.setPreferredPlatform(this, "Any");
        LoggedInUser.setPsnId(this, "");
        LoggedInUser.setXboxLiveId(this, "");
        LoggedInUser.setSteamId(this, "");
        LoggedInUser.setNintendoId(this, "");
        LoggedInUser.setToken(this, "");
        LoggedInUser.setStatus(this, "User");
        LoggedInUser.setAdFree(false);
    }
}
