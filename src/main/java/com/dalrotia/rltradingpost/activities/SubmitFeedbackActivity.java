/*
 * Collects a subject and details for feedback in a category passed by the launching intent, and
 * posts them to the server's /report endpoint with the logged-in user's API headers. onCreate
 * reads the category and uses it to set up the screen. The stored category is used again when the
 * request body is built. A successful response returns RESULT_OK and closes the screen. A failure
 * re-enables the button and shows the server's error text in a popup.
 */
package com.dalrotia.rltradingpost.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.appbar.MaterialToolbar;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.customui.PopupAlert;

import java.util.HashMap;

import org.json.JSONObject;

public class SubmitFeedbackActivity extends AppCompatActivity {

    private EditText et_subject, et_additionalInfo;
    /**
     * Read once from the intent in onCreate and sent as reportType; stays null when the extra is
     * absent.
     */
    private String category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_feedback);

        category = getIntent().getStringExtra("EXTRA_REPORT_CATEGORY");
        // With no category extra the bug tip is left visible, and the null category is still
        // formatted into the label below.
        if (category != null) {
            if (!category.equals("Bug")) {
                // The bug report tip is only shown for bug reports
                findViewById(R.id.tv_bugTip).setVisibility(View.GONE);
            }
        }

        et_subject = findViewById(R.id.et_subject);
        et_additionalInfo = findViewById(R.id.et_additionalInfo);

        setupToolbar();

        ((TextView) findViewById(R.id.tv_category)).setText(this.getString(R.string.report_category, category));
    }

    public void report_onClick(View view) {
        // Ensure user has provided a subject and additional info
        if (et_subject.getText().toString().length() == 0 || et_additionalInfo.getText().toString().length() == 0) {
            PopupAlert.show(this, this.getString(R.string.feedback_submission_failed), this.getString(R.string.provide_subject_and_additional_info));
            return;
        }

        // Disabled before the request so repeated taps don't post duplicates; only onError turns
        // it back on, because success finishes the activity.
        view.setEnabled(false);

        // POST report to the server
        AndroidNetworking.post(Constants.IP_ADDRESS + "/report")
                .addHeaders(LoggedInUser.getAPIHeaders(this))
                .addBodyParameter(getJSONBody())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Report was submitted successfully, return to the calling activity
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Server couldn't process the report, notify user that it was not submitted
                        view.setEnabled(true);
                        // A failure with no response body gives an empty message rather than
                        // passing null to replace.
                        String errorBody = anError.getErrorBody() != null ? anError.getErrorBody() : "";
                        // Strips quote characters and turns literal backslash-n sequences into
                        // real line breaks, so a quoted body "A\nB" is shown as two lines, A and
                        // B, with no quotes.
                        PopupAlert.show(SubmitFeedbackActivity.this, SubmitFeedbackActivity.this.getString(R.string.submission_failed), errorBody.replace("\"", "").replace("\\n", "\n"));
                    }
                });
    }

    /**
     * The map is passed to addBodyParameter, so each entry becomes a request body parameter.
     */
    private HashMap<String, String> getJSONBody() {
        HashMap<String, String> map = new HashMap<>();
        map.put("reportedByUser", LoggedInUser.getUsername(this));
        map.put("reportType", category);
        map.put("subject", et_subject.getText().toString());
        // Only additionalInfo is trimmed; the subject is sent exactly as typed.
        map.put("additionalInfo", et_additionalInfo.getText().toString().trim());
        map.put("reporterDeviceType", "Android");
        return map;
    }

    private void setupToolbar() {
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }
}
