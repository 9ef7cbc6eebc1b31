/*
 * Shows details for one conversation and offers actions on its other participant. onCreate logs a
 * page view and rebuilds the Conversation from the JSON string in the "EXTRA_CONVERSATION" extra
 * with Gson. It then builds the toolbar and fills the views, and every later handler reads that
 * same conversation field, so it must be set first. Buttons open the trader's listings or garage,
 * the scammer search or the rules page, while confirmed dialogs block the other member or hide the
 * conversation through the services. Each action logs its own Firebase Analytics event.
 */
package com.dalrotia.rltradingpost.activities.conversation;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.ProfileContainerActivity;
import com.dalrotia.rltradingpost.activities.ReportOptionsActivity;
import com.dalrotia.rltradingpost.activities.SearchScammerListActivity;
import com.dalrotia.rltradingpost.activities.WebViewActivity;
import com.dalrotia.rltradingpost.classes.TimeSinceFormatter;
import com.dalrotia.rltradingpost.customui.PopupAlert;
import com.dalrotia.rltradingpost.firebase.rtdb.BlockedUserService;
import com.dalrotia.rltradingpost.firebase.rtdb.ConversationService;
import com.dalrotia.rltradingpost.models.Conversation;
import com.dalrotia.rltradingpost.models.ConversationMember;

public class ConversationInfoActivity extends AppCompatActivity {

    /**
     * Created in onCreate before any view exists, so every handler below can log through it
     * without a null check.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Held as a field because setConversationMuted reads its checked state after the click.
     */
    private SwitchCompat switch_muteNotifications;

    /**
     * Rebuilt from the intent in onCreate. The title, key, creation date, mute flag and other
     * member all come from here, so the intent must carry the conversation JSON or setupUI fails
     * on its first read.
     */
    private Conversation conversation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_info);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("conversation_info_page_view", null);

        Gson gson = new Gson();
        // Gson maps the JSON string onto a new Conversation object.
        conversation = gson.fromJson(getIntent().getStringExtra("EXTRA_CONVERSATION"), Conversation.class);

        // setupToolbar makes the toolbar the action bar, which is where the report item from
        // onCreateOptionsMenu appears.
        setupToolbar();
        setupUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.conversation_info_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The conversation title doubles as the reported username, and the key ties the report to
        // this conversation.
        if (id == R.id.report_user) {
            mFirebaseAnalytics.logEvent("conversation_info_report_user_click", null);
            Intent toReportOptions = new Intent(this, ReportOptionsActivity.class);
            toReportOptions.putExtra("EXTRA_USERNAME", conversation.getTitle());
            toReportOptions.putExtra("EXTRA_CONVERSATION_ID", conversation.getKey());
            startActivity(toReportOptions);
            return true;
        }

        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The toolbar's navigation button also calls this method, so both ways out log the exit
        // event.
        mFirebaseAnalytics.logEvent("conversation_info_page_exit", null);
        super.onBackPressed();
    }

    public void blockUser_onClick(View view) {
        // Blocking targets the other member's uid and username, not the title shown on screen.
        ConversationMember conversationMember = conversation.getOtherMember();
        // With no other member the tap does nothing and no dialog opens.
        if (conversationMember == null)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.block_user_title));
        builder.setMessage(getString(R.string.are_you_sure_you_want_to_block));
        builder.setPositiveButton(getString(R.string.block), (dialog, which) -> {
            mFirebaseAnalytics.logEvent("conversation_info_block_confirm", null);
            // The button is disabled before the request. A failed block shows the error and
            // re-enables the button.
            view.setEnabled(false);
            BlockedUserService.createBlockedUser(conversationMember.getUid(), conversationMember.getUsername())
                .addOnSuccessListener(aVoid -> {
                    // Success leaves the button disabled for the rest of this screen's life, so
                    // the block cannot be sent again from here.
                    PopupAlert.show(this, getString(R.string.user_blocked), getString(R.string.successfully_blocked_user));
                })
                .addOnFailureListener(e -> {
                    view.setEnabled(true);
                    PopupAlert.show(this, getString(R.string.block_user_title), String.valueOf(e.getLocalizedMessage()));
                });
        });
        // The empty listener only lets the dialog close; nothing is sent.
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {});

        AlertDialog dialog = builder.create();
        dialog.show();
        // The dialog's buttons can only be fetched once it is shown, so the colours are applied
        // after show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorDeleteRed));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.colorBorder));
    }

    /**
     * The confirmed delete calls hideConversation on the shared ConversationService instance.
     */
    public void deleteConversation_onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.delete_conversation));
        builder.setMessage(getString(R.string.are_you_sure_delete_conversation));
        builder.setPositiveButton(getString(R.string.delete), (dialog, which) -> {
            mFirebaseAnalytics.logEvent("conversation_info_delete_confirm", null);
            // Finishes with RESULT_OK only when the hide succeeded; a failure shows the error and
            // keeps the screen open.
            ConversationService.getInstance().hideConversation(conversation)
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Exception e = task.getException();
                        // If the task has no exception, or its message is null, String.valueOf
                        // shows the text "null" instead of throwing.
                        PopupAlert.show(this, getString(R.string.delete_conversation), String.valueOf(e != null ? e.getLocalizedMessage() : null));
                        return;
                    }
                    // RESULT_OK with an empty intent tells the screen that started this one that
                    // the conversation was hidden, before finish returns to it.
                    setResult(RESULT_OK, new Intent());
                    finish();
                });
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {});

        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorDeleteRed));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.colorBorder));
    }

    public void tradersListings_onClick(View view) {
        mFirebaseAnalytics.logEvent("conversation_info_open_listings_click", null);
        Intent profileContainerActivity = new Intent(this, ProfileContainerActivity.class);
        // The conversation title is used as the profile name to open.
        profileContainerActivity.putExtra("EXTRA_PROFILE_NAME", conversation.getTitle());
        // Tab index of the trader's listings
        profileContainerActivity.putExtra("EXTRA_PROFILE_TAB_INDEX", ProfileContainerActivity.TRADERS_LISTINGS_TAB_INDEX);
        // Both profile buttons set this flag so the profile screen can tell it was reached from a
        // conversation.
        profileContainerActivity.putExtra("EXTRA_OPENED_FROM_CONVERSATION", true);
        startActivity(profileContainerActivity);
    }

    public void viewGarage_onClick(View view) {
        mFirebaseAnalytics.logEvent("conversation_info_garage_click", null);
        Intent profileContainerActivity = new Intent(this, ProfileContainerActivity.class);
        profileContainerActivity.putExtra("EXTRA_PROFILE_NAME", conversation.getTitle());
        // Tab index of the trader's garage
        profileContainerActivity.putExtra("EXTRA_PROFILE_TAB_INDEX", ProfileContainerActivity.GARAGE_TAB_INDEX);
        profileContainerActivity.putExtra("EXTRA_OPENED_FROM_CONVERSATION", true);
        startActivity(profileContainerActivity);
    }

    public void searchScammerListButton_onClick(View view) {
        mFirebaseAnalytics.logEvent("conversation_info_search_scammer_click", null);
        Intent searchScammerList = new Intent(this, SearchScammerListActivity.class);
        startActivity(searchScammerList);
    }

    public void viewRules_onClick(View view) {
        mFirebaseAnalytics.logEvent("conversation_info_view_rules_click", null);
        Intent WebView = new Intent(this, WebViewActivity.class);
        // The rules page opens in the in-app web view under a localized title.
        WebView.putExtra(WebViewActivity.EXTRA_URL, "https://app.example/rules");
        WebView.putExtra(WebViewActivity.EXTRA_TITLE, getString(R.string.rl_trading_post_rules_title));
        startActivity(WebView);
    }

    private void setupToolbar() {
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Routing through onBackPressed keeps the exit analytics event for toolbar navigation too.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    private void setupUI() {
        // The title is reused as the user's name in the participants line and in every button
        // label set below.
        String userMentionText = conversation.getTitle();
        TextView tv_participants = findViewById(R.id.tv_participants);
        tv_participants.setText(getString(R.string.participants_list, userMentionText));

        TimeSinceFormatter timeSinceFormatter = new TimeSinceFormatter(this);
        // The creation time is rendered through TimeSinceFormatter's conversation-time format.
        String formattedDate = timeSinceFormatter.getFormattedConversationTime(conversation.getCreateAtDate());
        TextView tv_beganDate = findViewById(R.id.tv_beganDate);
        tv_beganDate.setText(getString(R.string.conversation_began, formattedDate));

        switch_muteNotifications = findViewById(R.id.switch_muteNotifications);
        // A click listener, not a checked-change listener, so the setChecked call below loads the
        // stored state without writing it back to the service.
        switch_muteNotifications.setOnClickListener(v -> setConversationMuted());
        switch_muteNotifications.setChecked(conversation.getIsMutingNotifications());

        Button btn_tradersListings = findViewById(R.id.btn_tradersListings);
        btn_tradersListings.setText(getString(R.string.users_open_listings, userMentionText));
        Button btn_viewGarage = findViewById(R.id.btn_viewGarage);
        btn_viewGarage.setText(getString(R.string.view_users_garage, userMentionText));

        Button btn_blockUser = findViewById(R.id.btn_blockUser);
        btn_blockUser.setText(getString(R.string.block_user, conversation.getTitle()));
    }

    /**
     * Runs after the click has toggled the switch. The new checked state is written as the
     * conversation's muting flag and logged as "is_enabled", so checked means notifications are
     * muted.
     */
    private void setConversationMuted() {
        boolean isNotificationsEnabled = switch_muteNotifications.isChecked();
        ConversationService.getInstance().setIsMutingNotifications(conversation, isNotificationsEnabled);

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_enabled", isNotificationsEnabled);
        mFirebaseAnalytics.logEvent("conversation_info_mute_notifs_click", bundle);
    }
}
