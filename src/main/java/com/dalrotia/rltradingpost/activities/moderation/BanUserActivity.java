/*
 * Lets a moderator ban one user, named by the "EXTRA_USERNAME" extra, and label that user's trades
 * as scams. onCreate reads the username and starts a GET of the user's moderation info, whose
 * joined time, ban history and status fill three text views when it returns. The standard and
 * permanent buttons set banSeverity. The reason box can be prefilled from EXTRA_BAN_REASON or from
 * a quick-reason button. Submitting sends the severity, the logged-in moderator and the trimmed
 * reason in a PUT after a confirmation dialog. The GET and both PUTs reuse the username field and
 * carry the logged-in user's API headers.
 */
package com.dalrotia.rltradingpost.activities.moderation;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.appbar.MaterialToolbar;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.customui.PopupAlert;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Displays the user's data that is relevant to a ban. The moderator can then choose the type of
 *  ban and enter a ban reason before applying the ban to the user.
 */
public class BanUserActivity extends AppCompatActivity {

    /**
     * The key is the full class name with the suffix joined directly, giving
     * "com.dalrotia.rltradingpost.activities.moderation.BanUserActivityEXTRA_BAN_REASON".
     */
    public static final String EXTRA_BAN_REASON = BanUserActivity.class.getName() + "EXTRA_BAN_REASON";

    /**
     * These strings are sent unchanged as the "severity" body parameter.
     */
    private static final String BAN_SEVERITY_STANDARD = "Standard";
    private static final String BAN_SEVERITY_PERMANENT = "Permanent";
    /**
     * Looked up by each quick-reason button's numeric tag, so tag "3" gives "Phishing". Reordering
     * the array changes every button's reason, and index 0 is special-cased below to pull in the
     * clipboard.
     */
    private static final String[] QUICK_BAN_REASONS = new String[] {
        "Saying '[clipboard]' to another user",
        "Trust trade scam attempt",
        "Bait and switch scam attempt",
        "Phishing",
        "Asking for free items",
        "Coaching/smurfing/carrying/etc",
        "Cash/real money/out of game currency trades",
        "Posting spam/fake trade listings",
        "Offering item duplication",
        "Known scammer",
        "Asking for entry fee for a 1v1",
        "Asking for entry fee for a giveaway",
    };

    /**
     * Set in setupUserInfo during onCreate and used in all three request URLs.
     */
    private String username;
    /**
     * Standard is sent unless the permanent button is tapped.
     */
    private String banSeverity = BAN_SEVERITY_STANDARD;

    private Button btn_standard;
    private Button btn_permanent;
    private EditText et_banReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ban_user);

        setupToolbar();
        // Must run here so username is set before any click handler can build a URL from it.
        setupUserInfo();

        btn_standard = findViewById(R.id.btn_standard);
        btn_permanent = findViewById(R.id.btn_permanent);
        et_banReason = findViewById(R.id.et_banReason);

        // Prefill the ban reason if one was passed to this activity
        String incomingBanReason = getIntent().getStringExtra(EXTRA_BAN_REASON);
        if (incomingBanReason != null) {
            et_banReason.setText(incomingBanReason);
        }
    }

    public void quickBanReason_onClick(View view) {
        // The tag must be a decimal string from 0 to 11; anything else throws while parsing or
        // indexing.
        int quickBanReasonIndex = Integer.parseInt((String) view.getTag());
        String quickBanReason = QUICK_BAN_REASONS[quickBanReasonIndex];

        // hardcoded. if the ban reason is the clipboard one, replace [clipboard] with actual clipboard
        if (quickBanReasonIndex == 0) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            // Only text in the first clip item is used. An empty or non-text clipboard leaves the
            // literal placeholder reason. For a copied "hello" the reason becomes Saying "hello"
            // to another user.
            if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
                quickBanReason = "Saying \"" + clip.getItemAt(0).getText().toString() + "\" to another user";
            }
        }
        // Replaces anything already typed or prefilled.
        et_banReason.setText(quickBanReason);
    }

    public void standard_onClick(View view) {
        // Full opacity marks the chosen severity and half opacity the other; the buttons have no
        // other selected state.
        btn_standard.setAlpha(1.0f);
        btn_permanent.setAlpha(0.5f);
        banSeverity = BAN_SEVERITY_STANDARD;
    }

    public void permanent_onClick(View view) {
        btn_standard.setAlpha(0.5f);
        btn_permanent.setAlpha(1.0f);
        banSeverity = BAN_SEVERITY_PERMANENT;
    }

    public void submitBan_onClick(View view) {
        // An empty reason returns silently with no dialog. The check uses the untrimmed text.
        if (et_banReason.getText().toString().isEmpty()) return;
        // Disabled before the dialog so the ban cannot be submitted twice. Cancel and back-dismiss
        // re-enable it, and a confirmed submit re-enables it only when the request fails.
        view.setEnabled(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
        builder.setTitle("Ban User");
        builder.setMessage("Are you sure you want to ban this user?");
        builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> {
            // The username goes straight into the path. The reason is trimmed only here, after the
            // empty check.
            AndroidNetworking.put(Constants.IP_ADDRESS + "/user/moderation/ban/" + username)
                .addHeaders(LoggedInUser.getAPIHeaders(this))
                .addBodyParameter("severity", banSeverity)
                .addBodyParameter("issuedBy", LoggedInUser.getUsername(this))
                .addBodyParameter("reason", et_banReason.getText().toString().trim())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject object) {
                        // A successful ban closes the screen; the response body is not read.
                        finish();
                    }

                    @Override
                    public void onError(ANError error) {
                        view.setEnabled(true);
                        // Quote characters are stripped from the error body, so a JSON string body
                        // such as "Already banned" shows without its quotes. With no body, a
                        // connection message is shown.
                        String message = error.getErrorBody() != null
                                ? error.getErrorBody().replace("\"", "")
                                : "Could not connect to the server.";
                        PopupAlert.show(BanUserActivity.this, "Submission Failed", message);
                    }
                });
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
            view.setEnabled(true);
        });

        // If cancelled, enable the button again
        builder.setOnCancelListener(dialog -> view.setEnabled(true));

        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorDeleteRed));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.colorBorder));
    }

    /**
     * Labelling does not depend on the ban form: it needs no reason or severity, and it leaves
     * this screen open afterwards.
     */
    public void markTradesAsScams_onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
        builder.setTitle("Label User As Scammer");
        builder.setMessage("Are you sure you want to label this user as a scammer? " +
                "All of their trades will appear as a potential scam to all users.");

        builder.setPositiveButton("Confirm", (dialog, which) -> {
            // Success shows a toast. Failures are logged and shown in a popup.
            AndroidNetworking.put(Constants.IP_ADDRESS + "/tradeListings/admin/scam/" + username)
                .addHeaders(LoggedInUser.getAPIHeaders(BanUserActivity.this))
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Toast.makeText(BanUserActivity.this,
                                "This trader has been marked as a scammer.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(ANError anError) {
                        anError.printStackTrace();
                        PopupAlert.show(BanUserActivity.this, "Labelling Failed",
                                "The user's trades could not be marked as scams.");
                    }
                });
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {});

        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorDeleteRed));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.colorBorder));
    }

    /**
     * Turns an ISO-8601 UTC timestamp into a long, locale-formatted date inside the joined_date
     * string, or returns a fixed fallback text when parsing fails. For "2021-03-04T05:06:07.000Z"
     * the date reads like "March 4, 2021" in a US English locale, shifted to the device's time
     * zone.
     */
    private String getJoinedDateText(String joinedDate) {
        // The 'Z' is matched as a literal letter, not as a zone, so the parser's time zone must be
        // set to UTC for the instant to come out right.
        DateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        dateParser.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date date;
        try {
            date = dateParser.parse(joinedDate);
            String dateStr = DateFormat.getDateInstance(DateFormat.LONG).format(date);
            return getString(R.string.joined_date, dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "Could not parse Joined Date";
    }

    /**
     * Builds one line per past ban, in array order, and returns the "none" string for an empty
     * array. A missing field throws JSONException to the caller.
     */
    private String getPreviousBansText(JSONArray bansJson) throws JSONException {
        if (bansJson.length() == 0) {
            return getString(R.string.none);
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bansJson.length(); i++) {
            DateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            dateParser.setTimeZone(TimeZone.getTimeZone("UTC"));

            String banDateStr;
            String endDateStr;
            try {
                Date date = dateParser.parse(bansJson.getJSONObject(i).getString("banDate"));
                banDateStr = DateFormat.getDateInstance(DateFormat.SHORT).format(date);
                date = dateParser.parse(bansJson.getJSONObject(i).getString("endDate"));
                endDateStr = DateFormat.getDateInstance(DateFormat.SHORT).format(date);
            } catch (ParseException e) {
                e.printStackTrace();
                banDateStr = "[Could Not Retrieve]";
                endDateStr = "[Could Not Retrieve]";
            }

            // Each entry reads like "Banned on 3/4/21 by X. Reason: Spam (Ban End: 3/11/21)", with
            // short dates in the device locale.
            builder.append("Banned on ").append(banDateStr);
            builder.append(" by ").append(bansJson.getJSONObject(i).getString("issuedBy"));
            builder.append(". Reason: ").append(bansJson.getJSONObject(i).getString("reason"));
            builder.append(" (Ban End: ").append(endDateStr).append(")\n");
        }
        // trim drops the newline after the last entry.
        return builder.toString().trim();
    }

    private void setupToolbar() {
        // The toolbar only handles navigation here; it is not set as the action bar.
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    private void setupUserInfo() {
        username = getIntent().getStringExtra("EXTRA_USERNAME");
        TextView tv_username = findViewById(R.id.tv_username);
        tv_username.setText(username);

        TextView tv_joinedDate = findViewById(R.id.tv_joinedDate);
        TextView tv_previousBans = findViewById(R.id.tv_previousBans);
        TextView tv_currentStatus = findViewById(R.id.tv_currentStatus);

        // The info loads asynchronously. The text views keep their layout text until a response
        // arrives or an error popup appears.
        AndroidNetworking.get(Constants.IP_ADDRESS + "/user/moderation/info/" + username)
            .addHeaders(LoggedInUser.getAPIHeaders(BanUserActivity.this))
            .setPriority(Priority.HIGH)
            .build()
            .getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Fields are set in order, so a missing or malformed field stops the ones
                        // after it. A bad bans array, for example, leaves the status unset while
                        // the joined date is already shown.
                        tv_joinedDate.setText(getJoinedDateText(response.getString("joinedTime")));
                        tv_previousBans.setText(getPreviousBansText(response.getJSONArray("bans")));
                        tv_currentStatus.setText(response.getString("status"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ANError anError) {
                    anError.printStackTrace();
                    PopupAlert.show(BanUserActivity.this, "Loading Failed",
                            "The user's moderation info could not be loaded.");
                }
            });
    }
}
