/*
 * Shows one user report in full and lets a moderator act on it: open either user's profile, open
 * the reported conversation or trade listing, resolve or delete the report, and step back and
 * forth through the list it was opened from. The report comes in as JSON and the optional list as
 * a serializable extra; stepping finds the current report's position in the list by id, writes
 * back any local change and redraws through setupUI. For conversation reports, setupUI attaches a
 * realtime database listener that fills a preview of messages, which the French-to-English
 * translation can rewrite in place. The listener is swapped on every redraw and removed in
 * onDestroy.
 */
package com.dalrotia.rltradingpost.activities.moderation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.gson.Gson;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.nl.translate.TranslateLanguage;
import com.google.mlkit.nl.translate.Translation;
import com.google.mlkit.nl.translate.Translator;
import com.google.mlkit.nl.translate.TranslatorOptions;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.ProfileContainerActivity;
import com.dalrotia.rltradingpost.activities.TradeDetailsActivity;
import com.dalrotia.rltradingpost.activities.conversation.ConversationActivity;
import com.dalrotia.rltradingpost.adapters.MessageViewAdapter;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.firebase.rtdb.ConversationService;
import com.dalrotia.rltradingpost.models.Conversation;
import com.dalrotia.rltradingpost.models.Message;
import com.dalrotia.rltradingpost.models.Report;
import com.dalrotia.rltradingpost.models.TradeListing;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReviewReportActivity extends AppCompatActivity {

    /**
     * Prefixed with the class name so the key is unique across screens; callers that omit it leave
     * reports null.
     */
    public static final String EXTRA_REPORTS = ReviewReportActivity.class.getName() + "EXTRA_REPORTS";

    private MaterialToolbar toolbar;
    private Report report;
    /**
     * Null when the caller passed no list; getReportIndex then returns -1, so previous and next do
     * nothing.
     */
    private List<Report> reports = new ArrayList<>();
    private MessageViewAdapter adapter;
    /**
     * Holds the preview messages of the current report's conversation; the adapter and the
     * translation callbacks both index into it.
     */
    private List<Message> messages = new ArrayList<>();
    private TextView tvConversation;
    /**
     * Kept together with the listener below so the listener can be detached from the same query
     * when the report changes or the screen closes.
     */
    private Query messagesQuery;
    private ChildEventListener messagesEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_report);

        // The report arrives as a Gson JSON string, so this is a fresh object and local edits such
        // as setResolved do not reach the caller's copy.
        report = new Gson().fromJson(getIntent().getStringExtra("EXTRA_REPORT"), Report.class);
        // Gets null when the extra is absent; getExtras is non-null here as long as EXTRA_REPORT
        // was supplied.
        reports = (ArrayList<Report>) getIntent().getExtras().getSerializable(EXTRA_REPORTS);

        setupToolbar();
        setupUI();
    }

    @Override
    protected void onDestroy() {
        // Detaches the realtime listener so new messages are not delivered to a destroyed screen.
        if (messagesQuery != null && messagesEventListener != null) {
            messagesQuery.removeEventListener(messagesEventListener);
        }
        super.onDestroy();
    }

    public void reportedUser_onClick(View view) {
        // A report can have no reported user, and then the tap is ignored.
        if (report.getReportedUser() == null) return;

        Intent intent = new Intent(ReviewReportActivity.this, ProfileContainerActivity.class);
        intent.putExtra("EXTRA_PROFILE_NAME", report.getReportedUser());
        startActivity(intent);
    }

    public void reportedByUser_onClick(View view) {
        Intent intent = new Intent(ReviewReportActivity.this, ProfileContainerActivity.class);
        intent.putExtra("EXTRA_PROFILE_NAME", report.getReportedByUser());
        startActivity(intent);
    }

    /**
     * Translates the report text and every preview message from French to English in place;
     * translated message bodies replace the originals in the list.
     */
    public void translateFromFr_onClick(View view) {
        TextView tvInfo = findViewById(R.id.tv_info);

        TranslatorOptions options = new TranslatorOptions.Builder()
                .setSourceLanguage(TranslateLanguage.FRENCH)
                .setTargetLanguage(TranslateLanguage.ENGLISH)
                .build();

        // A new client is made on each tap; adding it as a lifecycle observer lets ML Kit close it
        // when the activity is destroyed.
        final Translator englishFrenchTranslator = Translation.getClient(options);
        getLifecycle().addObserver(englishFrenchTranslator);

        // The language model is downloaded only over Wi-Fi; without it and with no cached model
        // the download fails and only the stack trace is printed.
        DownloadConditions conditions = new DownloadConditions.Builder()
                .requireWifi()
                .build();

        englishFrenchTranslator.downloadModelIfNeeded(conditions)
                .addOnSuccessListener(v -> {
                    // The result is written straight into the on-screen text and not into the
                    // report, so moving to another report and back shows the original text.
                    englishFrenchTranslator.translate(report.getAdditionalInfo())
                            .addOnSuccessListener(tvInfo::setText);
                    for (int i = 0; i < messages.size(); i++) {
                        Message message = messages.get(i);
                        // The index is captured because each translation completes on its own.
                        // Every finished translation whose message is still listed overwrites that
                        // message's body and refreshes only its row.
                        final int index = i;
                        englishFrenchTranslator.translate(message.getBody())
                                .addOnSuccessListener(translatedBody -> {
                                    // The list may have been cleared and refilled by
                                    // refreshMessages while the translation was running; the
                                    // identity check stops a late result from overwriting a
                                    // different message.
                                    if (index >= messages.size() || messages.get(index) != message) return;
                                    message.setBody(translatedBody);
                                    messages.set(index, message);
                                    adapter.notifyItemChanged(index);
                                });
                    }
                })
                .addOnFailureListener(Throwable::printStackTrace);
    }

    /**
     * A conversation id takes precedence; a trade listing is opened only when the report has no
     * conversation id, and with neither the tap does nothing.
     */
    public void viewRecord_onClick(View view) {
        if (report.getConversationId() != null) {
            getAndDisplayConversation();
        } else if (report.getTradeListingId() != null) {
            getAndDisplayTradeListing();
        }
    }

    public void resolve_onClick(View view) {
        Button resolveBtn = findViewById(R.id.btn_resolve);
        // Disabled up front so repeated taps cannot send several resolve requests; the screen
        // finishes afterwards either way.
        resolveBtn.setEnabled(false);

        AndroidNetworking.put(Constants.IP_ADDRESS + "/report/admin")
                .addHeaders(LoggedInUser.getAPIHeaders(this))
                .addBodyParameter("reportId", report.getId())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        finish();
                    }

                    @Override
                    public void onError(ANError anError) {
                        String errorBody = anError.getErrorBody();
                        // Quotes are stripped from the error body, which suggests it arrives as a
                        // JSON string; with no body the library's error detail is shown instead.
                        Toast.makeText(ReviewReportActivity.this, errorBody != null ? errorBody.replace("\"","") : anError.getErrorDetail(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    /**
     * Asks for confirmation first; the delete request is sent only from the positive button, and
     * the screen closes only when it succeeds.
     */
    public void delete_onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete Report");
        builder.setMessage("Are you sure you want to delete this report? The admin (sitemod01) does not want reports deleted unless they are duplicates.");
        builder.setPositiveButton(getString(R.string.delete), (dialog, which) -> {
            AndroidNetworking.delete(Constants.IP_ADDRESS + "/report/admin")
                    .addHeaders(LoggedInUser.getAPIHeaders(this))
                    .addQueryParameter("_id", report.getId())
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            finish();
                        }

                        @Override
                        public void onError(ANError anError) {
                            anError.printStackTrace();
                        }
                    });
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {});
        AlertDialog dialog = builder.create();
        dialog.show();
        // Button colours can only be set after show(), because getButton returns the buttons only
        // once the dialog is built.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorDeleteRed));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.colorBorder));
    }

    public void previousButton_onClick(View view) {
        goToPreviousReport();
    }

    public void resolveAndPreviousButton_onClick(View view) {
        // The local flag is set before moving on so that the report written back to the list shows
        // as resolved when revisited, whatever the request's outcome.
        report.setResolved(true);
        resolveReport();
        goToPreviousReport();
    }

    public void nextButton_onClick(View view) {
        goToNextReport();
    }

    public void resolveAndNextButton_onClick(View view) {
        report.setResolved(true);
        resolveReport();
        goToNextReport();
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /**
     * Redraws every field from the current report; called on create and again after each previous
     * or next step.
     */
    private void setupUI() {
        ((LinearLayout) findViewById(R.id.ll_container)).setBackgroundColor(
                ContextCompat.getColor(
                        this,
                        (report.getSubject().equals("Attempted in-game scam") ? R.color.colorDeleteRed : R.color.colorPrimary)));
        ((TextView) findViewById(R.id.tv_misc_info)).setText(
                report.getReportType()
                        + " - "
                        + report.getReporterDeviceType()
                        + " - "
                        + report.getCreatedDate().toString());
        ((Button) findViewById(R.id.btn_reported_user)).setText(report.getReportedUser());
        ((TextView) findViewById(R.id.tv_subject)).setText(report.getSubject());
        ((TextView) findViewById(R.id.tv_info)).setText(report.getAdditionalInfo());
        TextView tvLink = findViewById(R.id.tv_link);
        TextView tvLinkToEvidenceLabel = findViewById(R.id.tv_link_to_evidence_label);
        // Both the label and the link are hidden for a null or empty link, so no empty evidence
        // row is shown.
        if (report.getLink() == null || report.getLink().isEmpty()) {
            tvLinkToEvidenceLabel.setVisibility(View.GONE);
            tvLink.setVisibility(View.GONE);
        } else {
            tvLink.setText(report.getLink());
            tvLinkToEvidenceLabel.setVisibility(View.VISIBLE);
            tvLink.setVisibility(View.VISIBLE);
        }
        ((Button) findViewById(R.id.btn_reported_by_user)).setText(report.getReportedByUser());

        Button resolveBtn = findViewById(R.id.btn_resolve);
        // A resolved report shows a disabled, half-transparent button labelled as already
        // resolved.
        resolveBtn.setEnabled(!report.isResolved());
        resolveBtn.setAlpha((report.isResolved() ? 0.5f : 1.0f));
        resolveBtn.setText((report.isResolved() ? "Already Resolved" : "Resolve & Close"));

        LinearLayout llConversationContainer = findViewById(R.id.ll_conversation_container);
        // The preview block appears only for conversation reports opened with a report list;
        // without the list it stays hidden even though messages are still loaded.
        llConversationContainer.setVisibility((report.getReportType().equals("Conversation") && reports != null ? View.VISIBLE : View.GONE));

        // A new adapter is made for each redraw and bound to the same messages list, with the
        // reporter's id passed in.
        if (report.getConversationId() != null) {
            tvConversation = findViewById(R.id.tv_conversation);
            adapter = new MessageViewAdapter(this, messages, report.getReportedByUserId());
            RecyclerView rvMessages = findViewById(R.id.rv_messages);
            // Vertical scrolling is turned off for the message list itself.
            rvMessages.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            rvMessages.setItemAnimator(new DefaultItemAnimator());
            rvMessages.setAdapter(adapter);
            refreshMessages();
        }
    }

    /**
     * Example: at index 3 of 10 the screen shows the report at index 2, whose 1-based number is 3,
     * hence "User Report 3 of 10"; at index 0 or with no list nothing happens.
     */
    private void goToPreviousReport() {
        int reportIndex = getReportIndex();
        if (reportIndex > 0) {
            reports.set(reportIndex, report); // get potentially updated report and replace current report in list
            report = reports.get(reportIndex - 1);
            setupUI();
            toolbar.setTitle("User Report " + (reportIndex) + " of " + reports.size());
        }
    }

    private void goToNextReport() {
        int reportIndex = getReportIndex();
        // Stops at the last report: with 10 reports, index 9 fails the check, and -1 (no list or
        // not found) is excluded too.
        if (reportIndex >= 0 && reportIndex < reports.size() - 1) {
            reports.set(reportIndex, report); // get potentially updated report and replace current report in list
            report = reports.get(reportIndex + 1);
            setupUI();
            // Moving to index reportIndex + 1 gives the 1-based position reportIndex + 2; from
            // index 0 the title reads "User Report 2 of N".
            toolbar.setTitle("User Report " + (reportIndex + 2) + " of " + reports.size());
        }
    }

    private void getAndDisplayConversation() {
        // With an empty reporter id there is no user to view the conversation as, so nothing
        // opens.
        if (report.getReportedByUserId().isEmpty()) return;

        Conversation conversation = new Conversation(report.getConversationId());
        Intent intent = new Intent(ReviewReportActivity.this, ConversationActivity.class);
        intent.putExtra(ConversationActivity.EXTRA_CONVERSATION, new Gson().toJson(conversation));
        // The conversation screen is opened as the reporting user, so the moderator sees the
        // exchange from their side.
        intent.putExtra(ConversationActivity.EXTRA_VIEWING_AS_USER, report.getReportedByUserId());
        startActivity(intent);
    }

    private void getAndDisplayTradeListing() {
        Button btnViewRecord = findViewById(R.id.btn_view_record);
        // Greyed out while the listing loads so it cannot be requested twice.
        btnViewRecord.setEnabled(false);
        btnViewRecord.setAlpha(0.5f);

        AndroidNetworking.get(Constants.IP_ADDRESS + "/tradeListings/admin")
                .addHeaders(LoggedInUser.getAPIHeaders(this))
                .addQueryParameter("_id", report.getTradeListingId())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        TradeListing tradeListing = new TradeListing(ReviewReportActivity.this, response);

                        Intent intent = new Intent(ReviewReportActivity.this, TradeDetailsActivity.class);
                        intent.putExtra("EXTRA_TRADE_DETAILS", new Gson().toJson(tradeListing));
                        startActivity(intent);

                        // Re-enabled only after a success; on error the button stays disabled
                        // until the screen is recreated.
                        btnViewRecord.setEnabled(true);
                        btnViewRecord.setAlpha(1.0f);
                    }

                    @Override
                    public void onError(ANError anError) {
                        System.out.println(anError.toString());
                    }
                });
    }

    /**
     * Called on every redraw: it empties the list and swaps the listener, so a report change
     * starts from an empty preview.
     */
    private void refreshMessages() {
        messages.clear();

        // Removing the old listener first stops the previous report's messages from arriving in
        // the new preview.
        if (messagesQuery != null && messagesEventListener != null) {
            messagesQuery.removeEventListener(messagesEventListener);
        }
        // The service singleton builds the query for the current report's conversation.
        messagesQuery = ConversationService.getInstance().getMessagesByConversationId(report.getConversationId());

        messagesEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                final Message message = snapshot.getValue(Message.class);

                // Null entries and entries with a zero timestamp are skipped.
                if (message == null || message.getTimestamp() == 0) return;

                // Ensure seen messages aren't added to the list.
                for (Message msg : messages) {
                    if (msg.getKey().equals(snapshot.getKey())) return;
                }

                // The snapshot key is copied into the message because the key comparison above
                // depends on it for later snapshots.
                message.setKey(snapshot.getKey());
                messages.add(message);

                // The heading shows the running count, for example "Conversation (4 messages in
                // preview)" after the fourth message.
                tvConversation.setText("Conversation (" + messages.size() + " messages in preview)");
                // Messages are only ever added at the end, so only the new last row is inserted.
                adapter.notifyItemInserted(messages.size() - 1);
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) { }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) { }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) { }

            @Override
            public void onCancelled(@NonNull DatabaseError error) { }
        };
        messagesQuery.addChildEventListener(messagesEventListener);
    }

    /**
     * Same request as resolve_onClick but the screen stays open, so the previous and next buttons
     * can move on at once.
     */
    private void resolveReport() {
        AndroidNetworking.put(Constants.IP_ADDRESS + "/report/admin")
                .addHeaders(LoggedInUser.getAPIHeaders(this))
                .addBodyParameter("reportId", report.getId())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {}

                    @Override
                    public void onError(ANError anError) {
                        String errorBody = anError.getErrorBody();
                        Toast.makeText(ReviewReportActivity.this, errorBody != null ? errorBody.replace("\"","") : anError.getErrorDetail(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Returns -1 when there is no list or when no entry's id matches the current report.
     */
    private int getReportIndex() {
        if (reports == null) return -1;
        for (int i = 0; i < reports.size(); i++) {
            // Reports are matched by id and not by object identity, because the shown report was
            // rebuilt from JSON and is a different object from the list entry.
            if (reports.get(i).getId().equals(report.getId())) {
                return i;
            }
        }
        return -1;
    }

}
