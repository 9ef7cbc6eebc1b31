/*
 * Tests the trade details screen (TradeDetailsActivity) and the bookmarks list
 * (BookmarkedTradesActivity). Listings are put on the backend with Listings.add, then opened with
 * details, which passes them in the Gson form the app uses between screens. The tests check which
 * buttons are shown to another user, to the owner, on a listing marked Scam and to a guest. They
 * also check that a bookmark tap reaches the backend and other open details screens, and that the
 * bookmarks list drops a listing once it is unbookmarked. Visibility is judged by shown, which
 * requires the button and its parent frame to be visible.
 */
package com.dalrotia.rltradingpost.listings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.rltradingpost.Host;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.BookmarkedTradesActivity;
import com.dalrotia.rltradingpost.activities.MainActivity;
import com.dalrotia.rltradingpost.activities.TradeDetailsActivity;
import com.dalrotia.rltradingpost.customui.LikeButtonView;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;

import backend.ListingRoutes;
import backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trade details as owner, guest and other user, bookmarking, and the bookmarks list. */
@RunWith(RobolectricTestRunner.class)
public class TradeDetailsTest {

    @Test
    public void detailsShowWhatOwnerGuestAndOtherUsersMayDo() throws Exception {
        StandInBackend backend = Host.backend();
        StandInBackend.Account bob = Listings.trader(backend, "bob");
        // bob's ordinary listing, shown to alice as another user.
        JSONObject bobs = Listings.add(backend, bob, "pure vantor");
        // The status is set on the returned object, which details serializes as the extra, so the
        // screen sees the listing as Scam.
        JSONObject scam = Listings.add(backend, bob, "pay first").put("status", "Scam");
        Host.startSignedIn(backend, "alice");
        // alice's own listing, added after she signs in.
        JSONObject alices = Listings.add(backend, backend.accountsByUsername.get("alice"), "mine");

        Activity other = details(bobs);
        assertTrue(Host.texts(other).contains("       bob-psn: pure vantor"));
        // Another user may bookmark, message and report the trader.
        assertTrue(shown(other, R.id.btn_bookmark) && shown(other, R.id.btn_messageTrader) && shown(other, R.id.btn_reportUser));
        // The moderation bar stays hidden for alice.
        assertFalse(shown(other, R.id.moderationBar));

        Activity own = details(alices);
        // On her own listing none of the buttons for dealing with another trader are shown.
        assertFalse(shown(own, R.id.btn_bookmark) || shown(own, R.id.btn_messageTrader) || shown(own, R.id.btn_blockUser));

        Activity scamView = details(scam);
        // A Scam listing shows its notes, then a blank line, then the
        // caution_user_is_verified_scammer text.
        assertTrue(Host.texts(scamView).contains("       bob-psn: pay first\n\n" + scamView.getString(R.string.caution_user_is_verified_scammer)));
        // Messaging and reporting are hidden on a Scam listing.
        assertFalse(shown(scamView, R.id.btn_messageTrader) || shown(scamView, R.id.btn_reportUser));

        // Overwrites the stored username, so the next details screen is opened as a guest.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES_USER", 0).edit().putString("PREF_USERNAME", "").commit();
        Activity guest = details(bobs);
        // A guest gets none of the bookmark, message or block buttons.
        assertFalse(shown(guest, R.id.btn_bookmark) || shown(guest, R.id.btn_messageTrader) || shown(guest, R.id.btn_blockUser));
    }

    @Test
    public void bookmarkToggleSavesAndTellsOtherScreens() throws Exception {
        StandInBackend backend = Host.backend();
        JSONObject bobs = Listings.add(backend, Listings.trader(backend, "bob"), "");
        Host.startSignedIn(backend, "alice");
        // Two details screens of the same listing are open at once; only the second is tapped.
        Activity first = details(bobs), second = details(bobs);
        String id = bobs.getString("_id");

        second.findViewById(R.id.btn_bookmark).performClick();
        // getOrDefault copes with alice having no bookmark set yet while the request is still
        // running.
        Host.idleUntil("the bookmark on the server", () -> ListingRoutes.bookmarks.getOrDefault(backend.accountsByUsername.get("alice").uid, new HashSet<>()).contains(id));

        // The first screen shows the bookmark too, without being tapped.
        assertTrue(((LikeButtonView) first.findViewById(R.id.btn_bookmark)).isChecked());
        second.onBackPressed();
        // Going back returns the viewed listing with isBookmarked true, so the screen that opened
        // it can update.
        assertTrue(shadowOf(second).getResultIntent().getStringExtra("EXTRA_VIEWED_TRADE").contains("\"isBookmarked\":true"));
    }

    @Test
    public void bookmarksListOpensDetailsAndDropsUnbookmarkedTrade() throws Exception {
        StandInBackend backend = Host.backend();
        StandInBackend.Account bob = Listings.trader(backend, "bob");
        JSONObject marked = Listings.add(backend, bob, "marked");
        Listings.add(backend, bob, "not marked");
        MainActivity main = Host.startSignedIn(backend, "alice");
        // The bookmark is put straight into the backend, so only "marked" is listed.
        ListingRoutes.bookmarks.put(backend.accountsByUsername.get("alice").uid, new HashSet<>(java.util.List.of(marked.getString("_id"))));

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.bookmarks, 0);
        Activity bookmarks = Host.follow("the bookmarks");
        assertTrue(bookmarks instanceof BookmarkedTradesActivity);
        // One row, for "marked".
        RecyclerView rows = Listings.rows(bookmarks, R.id.bookmarksRecyclerView, 1);
        rows.getChildAt(0).findViewById(R.id.rowContainer).performClick();
        Activity details = Host.follow("the trade details");
        assertTrue(Host.texts(details).contains("       bob-psn: marked"));

        details.findViewById(R.id.btn_bookmark).performClick();
        // The second tap removes the bookmark, leaving alice's set empty.
        Host.idleUntil("the bookmark removed on the server", () -> ListingRoutes.bookmarks.get(backend.accountsByUsername.get("alice").uid).isEmpty());
        details.onBackPressed();
        // Hands the details screen's result to the bookmarks screen, as the return from the
        // details screen would.
        shadowOf(bookmarks).receiveResult(details.getIntent(), shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());

        // A count of 0 checks that the list is empty once the result is handled.
        Listings.rows(bookmarks, R.id.bookmarksRecyclerView, 0);
        // With no rows left, the empty-list placeholder is visible.
        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.emptyRecyclerViewLayout).getVisibility());
    }

    private static Activity details(JSONObject listing) throws Exception {
        // Each call opens a new details screen, so several can be open for one listing.
        return Host.open(new Intent(RuntimeEnvironment.getApplication(), TradeDetailsActivity.class)
                .putExtra("EXTRA_TRADE_DETAILS", Listings.extra(listing)));
    }

    /** Whether the view and the frame around it are shown. */
    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Checks the direct parent only; a hidden frame further up is not seen.
        return view.getVisibility() == View.VISIBLE && ((View) view.getParent()).getVisibility() == View.VISIBLE;
    }
}
