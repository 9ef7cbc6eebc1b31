/*
 * Lets the user report another user, tied either to a conversation or to a trade listing depending
 * on which id the launching intent supplies. onCreate reads the extras and shows the username and
 * translated category. For scam reports it reveals an evidence-link field. For conversation
 * reports it locks the report button behind two acknowledgement checkboxes. The link field is
 * filled from the clipboard by link_onClick. report_onClick checks the rules for each category,
 * then posts the map from getJSONBody to /report; success returns RESULT_OK and finishes, failure
 * re-enables the button and shows the error.
 */
package com.dalrotia.rltradingpost.activities;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.dalrotia.rltradingpost.customui.CustomCheckbox;
import com.dalrotia.rltradingpost.customui.PopupAlert;

import java.util.HashMap;

import org.json.JSONObject;

public class SubmitReportActivity extends AppCompatActivity {

    private EditText et_additionalInfo, et_link;
    private Button btnReport;
    private String username, reportCategory;
    /**
     * conversationId is checked first everywhere, so a non-null conversation id makes this a
     * conversation report even if a listing id is also present.
     */
    private String tradeListingId, conversationId;
    /**
     * Only looked up when conversationId is non-null; otherwise both stay null and are never used.
     */
    private CustomCheckbox cbAck1, cbAck2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_report);

        setupToolbar();

        et_additionalInfo = findViewById(R.id.et_additionalInfo);
        et_link = findViewById(R.id.et_link);
        // Not focusable, so the keyboard can't edit it; its text comes from link_onClick copying a
        // URL off the clipboard.
        et_link.setFocusable(false);
        btnReport = findViewById(R.id.btn_report);

        username = getIntent().getStringExtra("EXTRA_USERNAME");

        conversationId = getIntent().getStringExtra("EXTRA_CONVERSATION_ID");
        tradeListingId = getIntent().getStringExtra("EXTRA_TRADE_LISTING_ID");
        // The untranslated category is compared against literal strings below and sent to the
        // server, while the translated one is only displayed. It must be present because equals is
        // called on it directly.
        reportCategory = getIntent().getStringExtra("EXTRA_REPORT_CATEGORY");

        TextView tv_username = findViewById(R.id.tv_username);
        TextView tv_category = findViewById(R.id.tv_category);

        tv_username.setText(this.getString(R.string.report_username, username));

        String translatedReportCategory = getIntent().getStringExtra("EXTRA_TRANSLATED_REPORT_CATEGORY");

        tv_category.setText(this.getString(R.string.report_category, translatedReportCategory));

        // If the user is reporting an attempted in-game scam, show the link container where the user can provide a link as evidence
        if (reportCategory.equals("Attempted in-game scam")) {
            LinearLayout evidenceLinkContainer = findViewById(R.id.evidenceLinkContainer);
            evidenceLinkContainer.setVisibility(View.VISIBLE);
        }

        // Conversation reports require both acknowledgements to be checked before submitting
        if (conversationId != null) {
            // Starts disabled and half-transparent until both acknowledgements are ticked.
            btnReport.setEnabled(false);
            btnReport.setAlpha(0.5f);

            LinearLayout ll_ack_container = findViewById(R.id.ll_ack_container);
            ll_ack_container.setVisibility(View.VISIBLE);

            cbAck1 = findViewById(R.id.cb_ack1);
            cbAck1.setOnClickListener(v -> {
                // Flips this box first, then derives the button state from both boxes; for
                // example, ack1 ticked and ack2 not leaves the button disabled at alpha 0.5.
                cbAck1.invertIsChecked();
                btnReport.setEnabled(cbAck1.getChecked() && cbAck2.getChecked());
                btnReport.setAlpha((cbAck1.getChecked() && cbAck2.getChecked()) ? 1f : 0.5f);
            });

            cbAck2 = findViewById(R.id.cb_ack2);
            // Both boxes are assigned before either listener can fire, so reading the other box
            // here is never done on a null field.
            cbAck2.setOnClickListener(v -> {
                cbAck2.invertIsChecked();
                btnReport.setEnabled(cbAck1.getChecked() && cbAck2.getChecked());
                btnReport.setAlpha((cbAck1.getChecked() && cbAck2.getChecked()) ? 1f : 0.5f);
            });
        }
    }

    public void cancelButton_onClick(View view) {
        // Cancelling sets the same RESULT_OK as a successful submission, so the caller can't tell
        // them apart by result code.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    public void link_onClick(View view) {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboardHasNoText(cm)) return;

        // Only the first clip item is read; clipboardHasNoText has already ruled out a missing
        // clip or null text.
        String clipboardText = cm.getPrimaryClip().getItemAt(0).getText().toString();

        // The field is replaced only by a valid URL that differs from its current text; anything
        // else leaves it unchanged.
        if (URLUtil.isValidUrl(clipboardText) && !et_link.getText().toString().equals(clipboardText))
            et_link.setText(clipboardText);

    }

    public void report_onClick(View view) {
        //ensure there is a link given if scamming
        if (reportCategory.equals("Attempted in-game scam") && et_link.getText().toString().trim().length() == 0) {
            PopupAlert.show(this, this.getString(R.string.report_submission_failed), this.getString(R.string.provide_link_to_evidence));
            return;
        }

        // The "Other" category is the only one that requires additional info.
        if (reportCategory.equals("Other") && et_additionalInfo.getText().toString().trim().length() == 0) {
            PopupAlert.show(this, this.getString(R.string.report_submission_failed), this.getString(R.string.provide_additional_report_info));
            return;
        }


        // Disabled to block duplicate posts; re-enabled only in onError.
        view.setEnabled(false);

        HashMap<String, String> jsonBody = getJSONBody();
        // POST report to server
        AndroidNetworking.post(Constants.IP_ADDRESS + "/report")
                .addHeaders(LoggedInUser.getAPIHeaders(this))
                .addBodyParameter(jsonBody)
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
                        view.setEnabled(true);
                        // Without a body it falls back to the error detail; String.valueOf turns a
                        // null detail into the text "null" instead of throwing.
                        String errorBody = anError.getErrorBody() != null ? anError.getErrorBody() : String.valueOf(anError.getErrorDetail());
                        PopupAlert.show(SubmitReportActivity.this, SubmitReportActivity.this.getString(R.string.report_submission_failed), errorBody.replace("\"", "").replace("\\n", "\n"));
                    }
                });
    }

    private HashMap<String, String> getJSONBody() {
        HashMap<String, String> map = new HashMap<>();
        map.put("reportedUser", username);
        map.put("reportedByUser", LoggedInUser.getUsername(this));
        // subject carries the untranslated category, while reportType below is derived from which
        // id was supplied.
        map.put("subject", reportCategory);
        map.put("additionalInfo", et_additionalInfo.getText().toString().trim());
        map.put("reporterDeviceType", "Android");

        // The link is sent untrimmed and only when the field is non-empty.
        if (et_link.getText().toString().length() > 0)
            map.put("link", et_link.getText().toString());

        if (conversationId != null) {
            map.put("conversationId", conversationId);
            map.put("reportType", "Conversation");
        } else {
            map.put("tradeListingId", tradeListingId);
            map.put("reportType", "Trade Listing");
        }

        return map;
    }

    private boolean clipboardHasNoText(ClipboardManager cm) {
        // Returns true for no clipboard service, no primary clip, or a first item with no text,
        // such as a copied URI.
        return (cm == null || cm.getPrimaryClip() == null || cm.getPrimaryClip().getItemAt(0).getText() == null);
    }

    private void setupToolbar() {
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar's navigation icon behaves like the system back action.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }
}
