/*
 * Robolectric tests of blocking between two traders: blocking from a listing's details, unblocking
 * from the blocked-users screen, the server refusing a blocked trader's message, and the listing's
 * buttons for a guest. Each test takes a backend from Host.backend(), creates accounts with
 * Traders.account and signs in with Traders.signIn before any screen opens, so the screen reads
 * the right user. Results are checked on screen and in the realtime database through
 * FirebaseDatabase.snapshotNow. A block is stored as two mirrored entries, both keyed by the
 * blocker's uid, an underscore and the blocked uid.
 */
package com.dalrotia.rltradingpost.messaging;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.rltradingpost.Host;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.BlockedUsersActivity;
import com.dalrotia.rltradingpost.activities.TradeDetailsActivity;
import com.dalrotia.rltradingpost.activities.conversation.ConversationActivity;
import com.dalrotia.rltradingpost.firebase.rtdb.BlockedUserService;
import com.dalrotia.rltradingpost.models.Conversation;
import com.dalrotia.rltradingpost.models.ConversationMember;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric lets activities, dialogs and toasts run on the JVM; shadowOf, ShadowAlertDialog and
 * ShadowToast rely on this runner.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockingTest {

    /** Blocking from a listing, then the blocked list: it shows bob, and unblocking removes both edges. */
    @Test
    public void blockFromListingThenUnblock() {
        // Both accounts exist on the backend before the sign-in. alice is the viewer and bob owns
        // the listing, so the block button on the listing acts against bob.
        StandInBackend backend = Host.backend();
        StandInBackend.Account bob = Traders.account(backend, "bob");
        StandInBackend.Account alice = Traders.account(backend, "alice");
        Traders.signIn(alice);
        TradeDetailsActivity details = Traders.openListing(bob).get();

        details.findViewById(R.id.btn_blockUser).performClick();
        // The first dialog only asks for confirmation; the block is written only after its
        // positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The block is written asynchronously, so the test waits for the follow-up dialog titled
        // User Blocked before it reads the database. contentEquals is used because the title is a
        // CharSequence.
        Host.idleUntil("the blocked popup", () -> "User Blocked".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        // Both entries use the same key, blocker uid then blocked uid. With uids a1 and b2 they
        // are blockedUsers/a1/blocking/a1_b2 and blockedUsers/b2/blockedBy/a1_b2.
        String blocking = "blockedUsers/" + alice.uid + "/blocking/" + alice.uid + "_" + bob.uid;
        String blockedBy = "blockedUsers/" + bob.uid + "/blockedBy/" + alice.uid + "_" + bob.uid;
        // The blocker's entry records who was blocked, by username and id. The blocked user's
        // entry records the blocker's id.
        assertEquals("bob", FirebaseDatabase.snapshotNow(blocking + "/username").getValue());
        assertEquals(bob.uid, FirebaseDatabase.snapshotNow(blocking + "/userId").getValue());
        assertEquals(alice.uid, FirebaseDatabase.snapshotNow(blockedBy + "/userId").getValue());

        BlockedUsersActivity blocked = Host.launch(BlockedUsersActivity.class);
        RecyclerView list = blocked.findViewById(R.id.blockedUsersRecyclerView);
        // Rows bind only after the list loads, so the test waits on the child count. Exactly one
        // row means bob and no one else.
        Host.idleUntil("bob in the blocked list", () -> list.getChildCount() == 1);
        assertTrue(Host.texts(blocked).contains("bob"));
        // Unblocking from the row must remove both mirrored entries, not only the one the list
        // reads. The empty-list layout becoming visible marks that the removal finished.
        list.getChildAt(0).findViewById(R.id.btn_unblock).performClick();
        Host.idleUntil("the list emptied", () -> blocked.findViewById(R.id.emptyRecyclerViewLayout).getVisibility() == View.VISIBLE);
        assertFalse(FirebaseDatabase.snapshotNow(blocking).exists());
        assertFalse(FirebaseDatabase.snapshotNow(blockedBy).exists());
    }

    /** Once alice blocks bob, the message function refuses bob's message to her and stores nothing. */
    @Test
    public void blockedTraderCannotMessage() {
        StandInBackend backend = Host.backend();
        StandInBackend.Account bob = Traders.account(backend, "bob");
        StandInBackend.Account alice = Traders.account(backend, "alice");
        // alice must be signed in when createBlockedUser runs, because the call is given only the
        // blocked user's id and name. The block is made through the service here, not through the
        // UI.
        Traders.signIn(alice);
        BlockedUserService.createBlockedUser(bob.uid, "bob");
        // Switching to bob afterwards makes the conversation screen send as the blocked trader.
        Traders.signIn(bob);
        // The conversation is built locally and handed to the screen as Gson JSON in the extra. No
        // inbox entry exists for it beforehand.
        Conversation conversation = new Conversation(Arrays.asList(new ConversationMember(bob.uid, "bob"), new ConversationMember(alice.uid, "alice")));
        ActivityController<ConversationActivity> chat = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
                        .putExtra(ConversationActivity.EXTRA_CONVERSATION, new Gson().toJson(conversation))).setup();

        ((EditText) chat.get().findViewById(R.id.et_message)).setText("Hi alice");
        chat.get().findViewById(R.id.btn_send).performClick();
        // The refusal shows only as a toast. The assertions below then check that neither the
        // message list nor alice's inbox received anything.
        Host.idleUntil("the refusal", () -> "Message not sent".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(FirebaseDatabase.snapshotNow("messages/" + conversation.getKey()).exists());
        assertFalse(FirebaseDatabase.snapshotNow("conversations/" + alice.uid).exists());
        chat.pause().stop().destroy(); // its broadcast receiver must not hear the next test's conversation
    }

    /** The guest gate: a guest viewing a listing is offered neither "Message trader" nor "Block". */
    @Test
    public void guestIsNotOfferedMessageTrader() {
        StandInBackend backend = Host.backend();
        StandInBackend.Account bob = Traders.account(backend, "bob");
        // This test signs no one in before opening the listing, which is the guest case.
        TradeDetailsActivity details = Traders.openListing(bob).get();

        // The button labels include the owner's username, so their absence is checked by the exact
        // label texts rather than by view ids.
        assertFalse(Host.texts(details).contains("Message bob"));
        assertFalse(Host.texts(details).contains("Block bob"));
    }
}
