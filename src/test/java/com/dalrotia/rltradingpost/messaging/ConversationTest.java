/*
 * Robolectric tests of messaging between traders: starting a conversation from a listing, the
 * inbox's unread marker and read handling, paging of older messages, inbox pin, read-all and
 * delete, and the conversation info screen. Data is seeded in three ways: through the UI, through
 * Traders.inboxEntry, or by writing message maps straight to the conversation's messages node.
 * Screens are then opened with Host helpers and checked against both their views and the database.
 * The static helpers at the end are shared steps. openInbox switches MainActivity to the messages
 * tab and waits for a row count, send types and sends a message, and confirm presses a dialog's
 * positive button.
 */
package com.dalrotia.rltradingpost.messaging;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.rltradingpost.Host;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.MainActivity;
import com.dalrotia.rltradingpost.activities.TradeDetailsActivity;
import com.dalrotia.rltradingpost.activities.ReportOptionsActivity;
import com.dalrotia.rltradingpost.activities.conversation.ConversationActivity;
import com.dalrotia.rltradingpost.activities.conversation.ConversationInfoActivity;
import com.dalrotia.rltradingpost.models.Conversation;
import com.dalrotia.rltradingpost.models.ConversationMember;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    /** Alice messages bob from his listing; bob sees it unread, reads it and replies. */
    @Test
    public void messageTraderThenTheTraderReadsAndReplies() {
        StandInBackend backend = Host.backend();
        StandInBackend.Account bob = Traders.account(backend, "bob");
        StandInBackend.Account alice = Traders.account(backend, "alice");

        Traders.signIn(alice);
        ActivityController<TradeDetailsActivity> details = Traders.openListing(bob);
        details.get().findViewById(R.id.btn_messageTrader).performClick();
        // Tapping Message trader starts ConversationActivity. Host.nextStarted returns that
        // intent, and the test builds the activity from it, so the intent must carry everything
        // the screen needs.
        ActivityController<ConversationActivity> aliceChat = Robolectric.buildActivity(ConversationActivity.class, Host.nextStarted()).setup();
        send(aliceChat.get(), "Hi bob, still have the key?");
        Host.idleUntil("alice's message on her screen", () -> Host.texts(aliceChat.get()).contains("Hi bob, still have the key?"));
        // Both of alice's screens are torn down before she signs out, so their listeners cannot
        // act for bob after the account switch.
        aliceChat.pause().stop().destroy();
        details.pause().stop().destroy();
        Traders.signOut();

        // bob starts the app signed in, and openInbox waits for exactly one row: the conversation
        // alice created.
        MainActivity bobMain = Host.startSignedIn(backend, "bob");
        RecyclerView inbox = openInbox(bobMain, 1);
        View row = inbox.getChildAt(0);
        assertEquals("alice", ((TextView) row.findViewById(R.id.tv_username)).getText().toString());
        // The row's unread indicator comes from the u marker that alice's message left in bob's
        // entry.
        assertEquals(View.VISIBLE, row.findViewById(R.id.unreadMessageIndicator).getVisibility());

        row.findViewById(R.id.conversationRowContainer).performClick();
        ConversationActivity bobChat = (ConversationActivity) Host.follow("bob's conversation");
        Host.idleUntil("alice's message on bob's screen", () -> Host.texts(bobChat).contains("Hi bob, still have the key?"));
        // bob has only one conversation, so the first child of his entries is its key. Both
        // traders' entries use this same key.
        String key = FirebaseDatabase.snapshotNow("conversations/" + bob.uid).getChildren().iterator().next().getKey();
        // Opening the conversation clears the u marker in bob's entry. The wait reads the
        // database, not the row indicator, which is no longer on screen.
        Host.idleUntil("bob's conversation marked read", () -> !FirebaseDatabase.snapshotNow("conversations/" + bob.uid + "/" + key).hasChild("u"));

        send(bobChat, "Yes, it's yours");
        Host.idleUntil("bob's reply on his screen", () -> Host.texts(bobChat).contains("Yes, it's yours"));
        // bob's reply updates alice's copy of the entry: l becomes the reply text and u is 1.
        // bob's own copy stays read because he is the sender.
        DataSnapshot alicesEntry = FirebaseDatabase.snapshotNow("conversations/" + alice.uid + "/" + key);
        assertEquals("Yes, it's yours", alicesEntry.child("l").getValue());
        assertEquals(1L, alicesEntry.child("u").getValue());
        assertFalse(FirebaseDatabase.snapshotNow("conversations/" + bob.uid + "/" + key).hasChild("u"));

        // alice writes again while bob has the conversation open: the inbox's
        // EVENT_CONVERSATION_CHANGED<key> reaches the open screen, which marks it read.
        Traders.inboxEntry(bob, key, alice.uid, "alice", System.currentTimeMillis(), true);
        // inboxEntry rewrites bob's entry with u set, so this wait passes only once the open
        // screen clears it again.
        Host.idleUntil("the new message marked read on the open screen", () -> !FirebaseDatabase.snapshotNow("conversations/" + bob.uid + "/" + key).hasChild("u"));
    }

    /** The conversation's paging: the newest 25 messages first, the older ones when the list is scrolled to the top. */
    @Test
    public void olderMessagesLoadAtTheTop() {
        StandInBackend backend = Host.backend();
        StandInBackend.Account bob = Traders.account(backend, "bob");
        StandInBackend.Account alice = Traders.account(backend, "alice");
        Traders.signIn(alice);
        Conversation conversation = new Conversation(Arrays.asList(new ConversationMember(alice.uid, "alice"), new ConversationMember(bob.uid, "bob")));
        // Message times start a minute in the past and rise by one millisecond each, so message 0
        // is the oldest and message 29 the newest.
        long start = System.currentTimeMillis() - 60_000;
        for (int i = 0; i < 30; i++) {
            Map<String, Object> message = new HashMap<>();
            message.put("b", "message " + i);
            // Senders alternate, even indices from alice and odd ones from bob, so both sides of
            // the conversation appear.
            message.put("s", i % 2 == 0 ? alice.uid : bob.uid);
            message.put("t", start + i);
            // push() gives each message its own generated child key under the conversation's
            // messages node.
            FirebaseDatabase.getInstance().getReference().child("messages").child(conversation.getKey()).push().setValue(message);
        }

        ConversationActivity chat = (ConversationActivity) Host.open(new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
                .putExtra(ConversationActivity.EXTRA_CONVERSATION, new Gson().toJson(conversation)));
        RecyclerView messages = chat.findViewById(R.id.messagesRecyclerView);
        // Only the newest 25 of the 30 messages load first, so message 29 is present and message 0
        // is not yet.
        Host.idleUntil("the newest page", () -> messages.getAdapter().getItemCount() == 25);
        assertTrue(Host.texts(chat).contains("message 29"));
        // A large upward scroll reaches the top of the list. That loads the remaining 5 older
        // messages and brings the count to 30.
        messages.scrollBy(0, -100_000);
        Host.idleUntil("the older messages", () -> messages.getAdapter().getItemCount() == 30);
        // The older messages are added at the top, so the list is scrolled to position 0 before
        // message 0 can be among the laid-out rows.
        messages.scrollToPosition(0);
        Host.idleUntil("the oldest message shown", () -> Host.texts(chat).contains("message 0"));
    }

    /** Pin by swiping, Manage → Read all (confirmed), Manage → select → Delete (confirmed). */
    @Test
    public void inboxPinReadAllAndDelete() {
        StandInBackend backend = Host.backend();
        StandInBackend.Account bob = Traders.account(backend, "bob");
        long now = System.currentTimeMillis();
        // carol's entry is newer and unread, dave's is older and read. Without pins, the inbox
        // therefore lists carol first.
        Traders.inboxEntry(bob, "withCarol", "carol-uid", "carol", now - 1000, true);
        Traders.inboxEntry(bob, "withDave", "dave-uid", "dave", now - 2000, false);
        MainActivity main = Host.startSignedIn(backend, "bob");
        RecyclerView inbox = openInbox(main, 2);
        assertEquals("carol", username(inbox, 0));

        // Pinning dave, the second row, moves him above carol despite his older time and sets p in
        // his entry.
        inbox.getChildAt(1).findViewById(R.id.fl_pin).performClick();
        Host.idleUntil("dave pinned first", () -> "dave".equals(username(inbox, 0)));
        assertEquals(true, FirebaseDatabase.snapshotNow("conversations/" + bob.uid + "/withDave/p").getValue());

        // Manage opens selection mode. Read all asks for confirmation before clearing the unread
        // marker, and carol's is the only one set.
        shadowOf(main).clickMenuItem(R.id.manage_conversations);
        main.findViewById(R.id.btn_read).performClick();
        confirm();
        Host.idleUntil("carol's conversation read", () -> !FirebaseDatabase.snapshotNow("conversations/" + bob.uid + "/withCarol").hasChild("u"));

        shadowOf(main).clickMenuItem(R.id.manage_conversations);
        // Manage is opened again for the delete. Waiting for two laid-out rows makes sure row 0,
        // the pinned dave, exists before it is selected.
        Host.idleUntil("the rows laid out", () -> inbox.getChildCount() == 2);
        inbox.getChildAt(0).findViewById(R.id.conversationRowContainer).performClick();
        main.findViewById(R.id.btn_delete).performClick();
        confirm();
        Host.idleUntil("dave's conversation gone", () -> inbox.getChildCount() == 1);
        assertEquals("carol", username(inbox, 0));
        // After the delete, dave's entry still exists but its t is 0 and its pin is removed, and
        // his row leaves the inbox.
        assertEquals(0L, FirebaseDatabase.snapshotNow("conversations/" + bob.uid + "/withDave/t").getValue());
        assertNull(FirebaseDatabase.snapshotNow("conversations/" + bob.uid + "/withDave/p").getValue());
    }

    /** The conversation info screen: mute, report, the trader's listings and garage, block, delete. */
    @Test
    public void conversationInfo() {
        StandInBackend backend = Host.backend();
        StandInBackend.Account bob = Traders.account(backend, "bob");
        StandInBackend.Account alice = Traders.account(backend, "alice");
        Traders.signIn(alice);
        Conversation conversation = new Conversation(Arrays.asList(new ConversationMember(alice.uid, "alice"), new ConversationMember(bob.uid, "bob")));
        Intent toChat = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
                .putExtra(ConversationActivity.EXTRA_CONVERSATION, new Gson().toJson(conversation));
        // Sending a message creates alice's inbox entry at the entry path. The mute switch and the
        // delete later change that entry.
        ConversationActivity chat = (ConversationActivity) Host.open(toChat);
        send(chat, "Hi bob");
        String entry = "conversations/" + alice.uid + "/" + conversation.getKey();

        // Tapping the toolbar starts the info screen. Its intent is kept in toInfo because the
        // result is later fed back to chat for that same request.
        chat.findViewById(R.id.toolbar).performClick();
        Intent toInfo = Host.nextStarted();
        ConversationInfoActivity info = (ConversationInfoActivity) Host.open(toInfo);
        assertTrue(Host.texts(info).contains("Participants: you and bob"));
        info.findViewById(R.id.switch_muteNotifications).performClick();
        // The mute switch writes q = true into alice's own entry.
        assertEquals(true, FirebaseDatabase.snapshotNow(entry + "/q").getValue());

        shadowOf(info).clickMenuItem(R.id.report_user);
        // The report item and the two profile buttons only start activities, so each is checked
        // through the intent it started. The report screen gets the conversation key, and the
        // profile opens on tab 1 for listings and tab 2 for the garage.
        Intent report = Host.nextStarted();
        assertEquals(ReportOptionsActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(conversation.getKey(), report.getStringExtra("EXTRA_CONVERSATION_ID"));
        info.findViewById(R.id.btn_tradersListings).performClick();
        Intent listings = Host.nextStarted();
        assertEquals("bob", listings.getStringExtra("EXTRA_PROFILE_NAME"));
        assertEquals(1, listings.getIntExtra("EXTRA_PROFILE_TAB_INDEX", 0));
        info.findViewById(R.id.btn_viewGarage).performClick();
        assertEquals(2, Host.nextStarted().getIntExtra("EXTRA_PROFILE_TAB_INDEX", 0));

        info.findViewById(R.id.btn_blockUser).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait allows for no dialog at all before it compares the title with User Blocked.
        Host.idleUntil("the blocked popup", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "User Blocked".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertTrue(FirebaseDatabase.snapshotNow("blockedUsers/" + alice.uid + "/blocking/" + alice.uid + "_" + bob.uid).exists());
        assertTrue(FirebaseDatabase.snapshotNow("blockedUsers/" + bob.uid + "/blockedBy/" + alice.uid + "_" + bob.uid).exists());

        info.findViewById(R.id.btn_delete).performClick();
        // After the delete is confirmed, the info screen finishes with RESULT_OK and alice's entry
        // gets t set to 0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idleUntil("the info screen closed", info::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertEquals(0L, FirebaseDatabase.snapshotNow(entry + "/t").getValue());
        // Robolectric does not deliver the result by itself, so the test hands it to chat for the
        // toInfo request. chat must then finish as well.
        shadowOf(chat).receiveResult(toInfo, Activity.RESULT_OK, new Intent());
        assertTrue(chat.isFinishing());
    }

    /**
     * Selects the messages tab in the bottom navigation and waits until the inbox has exactly the
     * given number of child rows.
     */
    static RecyclerView openInbox(MainActivity main, int rows) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.messages);
        RecyclerView inbox = main.findViewById(R.id.conversationsRecyclerView);
        Host.idleUntil(rows + " conversations in the inbox", () -> inbox.getChildCount() == rows);
        return inbox;
    }

    /**
     * Reads the username from the laid-out row at position. The position counts child views, so
     * the row must be on screen.
     */
    private static String username(RecyclerView inbox, int position) {
        return ((TextView) inbox.getChildAt(position).findViewById(R.id.tv_username)).getText().toString();
    }

    /**
     * The latest dialog must be an androidx AlertDialog, or the cast fails. The wait ends once
     * that dialog is no longer showing.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idleUntil("the dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The message box emptying shows that the screen accepted the message, but not that the server
     * stored it.
     */
    static void send(ConversationActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_message)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        Host.idleUntil("the message box emptied", () -> ((EditText) chat.findViewById(R.id.et_message)).getText().length() == 0);
    }
}
