package com.dalrotia.rltradingpost.messaging;

import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.rltradingpost.Host;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.BlockedUsersActivity;
import com.dalrotia.rltradingpost.activities.TradeDetailsActivity;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BlockingTest {

    /** J44 from a listing, then J45: the blocked list shows bob, and unblocking removes both edges. */
    @Test
    public void blockFromListingThenUnblock() {
        StandInBackend backend = Host.backend();
        StandInBackend.Account bob = Traders.account(backend, "bob");
        StandInBackend.Account alice = Traders.account(backend, "alice");
        Traders.signIn(alice);
        TradeDetailsActivity details = Traders.openListing(bob).get();

        details.findViewById(R.id.btn_blockUser).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idleUntil("the blocked popup", () -> "User Blocked".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        String blocking = "blockedUsers/" + alice.uid + "/blocking/" + alice.uid + "_" + bob.uid;
        String blockedBy = "blockedUsers/" + bob.uid + "/blockedBy/" + alice.uid + "_" + bob.uid;
        assertEquals("bob", FirebaseDatabase.snapshotNow(blocking + "/username").getValue());
        assertEquals(bob.uid, FirebaseDatabase.snapshotNow(blocking + "/userId").getValue());
        assertEquals(alice.uid, FirebaseDatabase.snapshotNow(blockedBy + "/userId").getValue());

        BlockedUsersActivity blocked = Host.launch(BlockedUsersActivity.class);
        RecyclerView list = blocked.findViewById(R.id.blockedUsersRecyclerView);
        Host.idleUntil("bob in the blocked list", () -> list.getChildCount() == 1);
        assertTrue(Host.texts(blocked).contains("bob"));
        list.getChildAt(0).findViewById(R.id.btn_unblock).performClick();
        Host.idleUntil("the list emptied", () -> blocked.findViewById(R.id.emptyRecyclerViewLayout).getVisibility() == View.VISIBLE);
        assertFalse(FirebaseDatabase.snapshotNow(blocking).exists());
        assertFalse(FirebaseDatabase.snapshotNow(blockedBy).exists());
    }

    /** The guest gate: a guest viewing a listing is offered neither "Message trader" nor "Block". */
    @Test
    public void guestIsNotOfferedMessageTrader() {
        StandInBackend backend = Host.backend();
        StandInBackend.Account bob = Traders.account(backend, "bob");
        TradeDetailsActivity details = Traders.openListing(bob).get();

        assertFalse(Host.texts(details).contains("Message bob"));
        assertFalse(Host.texts(details).contains("Block bob"));
    }
}
