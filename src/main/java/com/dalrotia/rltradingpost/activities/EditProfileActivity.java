/*
 * Lets the user edit the platform IDs, preferred platform and timezone sharing of a profile, then
 * saves the changes to the server and hands the saved values back to the screen that opened it.
 * onCreate decodes the profile JSON from the intent, and the setup methods fill the views from it,
 * from stored preferences and from LoggedInUser. The save menu item runs saveProfile, which
 * requires at least one platform ID, builds a JSON body and sends a PUT. On success it stores the
 * values the server returned in LoggedInUser and finishes with RESULT_OK and result extras. On
 * failure it shows a popup and allows saving again.
 */
package com.dalrotia.rltradingpost.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.classes.RLTextTranslator;
import com.dalrotia.rltradingpost.customui.CustomPicker;
import com.dalrotia.rltradingpost.customui.PopupAlert;
import com.dalrotia.rltradingpost.models.Profile;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity extends AppCompatActivity {

    private CustomPicker platformPicker;
    private Profile profile;

    /**
     * Cleared as soon as saveProfile starts and set back on a validation failure, a network error
     * or an unreadable response, so repeated taps on save while a request is pending return early.
     */
    private boolean isSaveButtonEnabled = true;

    private EditText et_psnId;
    private EditText et_xboxId;
    private EditText et_steamId;
    private EditText et_nintendoId;
    private SwitchCompat switch_shareTimezone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        Intent startingIntent = getIntent();

        Gson gson = new Gson();
        // The setup calls below read fields from profile, so the caller must pass a profile JSON
        // string under this extra.
        profile = gson.fromJson(startingIntent.getStringExtra("EXTRA_PROFILE"), Profile.class);

        setupToolbar();
        setupAccountInformation();
        setupPlatformAccounts();
        setupPlatformPicker();
        setupTimezone();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_profile_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.save) {

            saveProfile();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void viewBlockedUsers_onClick(View v) {

        startActivity(new Intent(this, BlockedUsersActivity.class));

    }

    private void setupToolbar() {

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    private void setupAccountInformation() {

        SharedPreferences preferences = getSharedPreferences("PREFERENCES_USER", MODE_PRIVATE);
        String email = preferences.getString("PREF_EMAIL", null);

        // With no stored email, neither the username nor the email label is filled in, and both
        // keep their layout text.
        if (email == null) {
            return;
        }

        ((TextView) findViewById(R.id.tv_accountUsername)).setText(profile.getUsername());
        ((TextView) findViewById(R.id.tv_accountEmail)).setText(email);

    }

    private void setupPlatformAccounts() {

        et_psnId = findViewById(R.id.et_psnId);
        et_xboxId = findViewById(R.id.et_xboxId);
        et_steamId = findViewById(R.id.et_steamId);
        et_nintendoId = findViewById(R.id.et_nintendoId);

        et_psnId.setText(profile.getPsnId());
        et_xboxId.setText(profile.getXboxLiveId());
        et_steamId.setText(profile.getSteamId());
        et_nintendoId.setText(profile.getNintendoId());
    }

    private void setupPlatformPicker() {

        platformPicker = findViewById(R.id.picker_platform);
        // The options come from the translator's map of translated platform names to English
        // names.
        platformPicker.setPickerOptions(RLTextTranslator.getInstance(this).getTranslatedPlatformToEnglishPlatform());
        // The localized "any" label is paired with the fixed value "Any" and placed first in the
        // list.
        platformPicker.addPickerOptionToTop(getString(R.string.any), "Any");
        // The stored preferred platform is passed as both arguments.
        platformPicker.setCurrentlySelectedValue(LoggedInUser.getPreferredPlatform(this), LoggedInUser.getPreferredPlatform(this));

    }

    private void setupTimezone() {

        switch_shareTimezone = findViewById(R.id.switch_shareTimezone);
        // An empty timezone string means the user does not share it, which is the same marker
        // saveProfile sends when the switch is off; getTimezone must not return null here.
        switch_shareTimezone.setChecked(!profile.getTimezone().isEmpty());

        TextView tv_shareTimezone = findViewById(R.id.tv_shareTimezone);
        // The label shows the short name and the zone ID of the device's default zone, for example
        // "EDT" and "America/New_York" in summer.
        tv_shareTimezone.setText(getString(R.string.share_timezone_with_abbreviation, getLocaleTimezoneAbbreviation(), getLocaleTimezone()));

    }

    private String getLocaleTimezone() {
        return TimeZone.getDefault().getID();
    }

    private String getLocaleTimezoneAbbreviation() {
        // The daylight flag is taken from the current date, so the abbreviation matches the season
        // at the moment the screen opens, e.g. "EST" in winter and "EDT" in summer for the same
        // zone.
        return TimeZone.getDefault().getDisplayName(TimeZone.getDefault().inDaylightTime(new Date()), TimeZone.SHORT);
    }

    private boolean allPlatformEditTextsEmpty() {

        // Only an empty length counts as empty, so a field holding just spaces counts as a linked
        // platform.
        return et_psnId.getText().toString().length() == 0 &&
                et_xboxId.getText().toString().length() == 0 &&
                et_steamId.getText().toString().length() == 0 &&
                et_nintendoId.getText().toString().length() == 0;
    }

    private void saveProfile() {

        if (!isSaveButtonEnabled) return;

        isSaveButtonEnabled = false;

        // The flag is reset before returning so the user can fill in a platform and tap save
        // again.
        if (allPlatformEditTextsEmpty()) {

            PopupAlert.show(this, getString(R.string.platform_required), getString(R.string.must_link_one_platform));

            isSaveButtonEnabled = true;
            return;
        }

        JSONObject postData = new JSONObject();
        try {
            postData.put("psnId", et_psnId.getText().toString());
            postData.put("xboxLiveId", et_xboxId.getText().toString());
            postData.put("steamId", et_steamId.getText().toString());
            postData.put("nintendoId", et_nintendoId.getText().toString());
            postData.put("username", LoggedInUser.getUsername(this));
            postData.put("preferredPlatform", platformPicker.getValue());

            // The device's current zone ID is sent when sharing is on; otherwise an empty string
            // clears the stored timezone.
            if (switch_shareTimezone.isChecked()) {
                postData.put("timezone", getLocaleTimezone());
            } else {
                postData.put("timezone", "");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // PUT with the logged-in user's API headers; the response is expected to be a JSON object
        // echoing the saved profile fields.
        AndroidNetworking.put(Constants.IP_ADDRESS + "/user/profile/update")
                .addHeaders(LoggedInUser.getAPIHeaders(this))
                .addJSONObjectBody(postData)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // The server's values, not the typed text, are stored locally. If any
                            // key is missing, getString throws, the values stored before that key
                            // stay stored, no result is set and saving is allowed again.
                            LoggedInUser.setPreferredPlatform(EditProfileActivity.this, response.getString("preferredPlatform"));
                            LoggedInUser.setPsnId(EditProfileActivity.this, response.getString("psnId"));
                            LoggedInUser.setXboxLiveId(EditProfileActivity.this, response.getString("xboxLiveId"));
                            LoggedInUser.setSteamId(EditProfileActivity.this, response.getString("steamId"));
                            LoggedInUser.setNintendoId(EditProfileActivity.this, response.getString("nintendoId"));

                            Intent successIntent = new Intent();
                            successIntent.putExtra("PSNID", response.getString("psnId"));
                            successIntent.putExtra("XBOXLIVEID", response.getString("xboxLiveId"));
                            successIntent.putExtra("STEAMID", response.getString("steamId"));
                            successIntent.putExtra("NINTENDOID", response.getString("nintendoId"));

                            // The timezone extra is derived from the switch and the device zone
                            // again, not read from the response.
                            if (switch_shareTimezone.isChecked()) {
                                successIntent.putExtra("TIMEZONE", getLocaleTimezone());
                            } else {
                                successIntent.putExtra("TIMEZONE", "");
                            }

                            // The caller receives RESULT_OK together with the four platform ID
                            // extras and the timezone extra.
                            setResult(Activity.RESULT_OK, successIntent);
                            finish();
                        } catch (JSONException e) {
                            isSaveButtonEnabled = true;
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // The server sends the message as a quoted JSON string with escaped line breaks
                        String errorBody = anError.getErrorBody() != null ? anError.getErrorBody() : String.valueOf(anError.getErrorDetail());
                        // All quotes are stripped and each literal backslash-n becomes a newline.
                        // For example, a body of "Name taken\nTry again" in quotes turns into two
                        // lines without quotes. When there is no body, the error detail is used,
                        // and String.valueOf gives the text "null" if that is also missing.
                        PopupAlert.show(EditProfileActivity.this, getString(R.string.update_failed), errorBody.replace("\"", "").replace("\\n", "\n"));
                        isSaveButtonEnabled = true;
                    }
                });

    }
}
