/*
 * Tests alice's open listings screen (OpenTradesWrapperActivity) and its repost action. The tests
 * put listings on the backend through Listings.add, open the screen from the drawer or by
 * launching it, and read the notes line of each row with notes. The first test checks that only
 * the signed-in user's listings are shown and that the list reloads when the new-trade editor
 * returns OK. The second checks that reposting moves a listing to the top and gives it a later
 * update time.
 */
package com.dalrotia.rltradingpost.listings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.rltradingpost.Host;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.AddNewTradeActivity;
import com.dalrotia.rltradingpost.activities.MainActivity;
import com.dalrotia.rltradingpost.activities.OpenTradesWrapperActivity;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My open listings (OpenTradesWrapperActivity / OpenTradesFragment) and the repost swipe action. */
@RunWith(RobolectricTestRunner.class)
public class OpenTradesTest {

    @Test
    public void drawerOpensMyOwnListingsWithNewTradeButton() throws Exception {
        StandInBackend backend = Host.backend();
        // bob's listing is added before alice signs in; it must not appear among her open trades.
        Listings.add(backend, Listings.trader(backend, "bob"), "bob's trade");
        MainActivity main = Host.startSignedIn(backend, "alice");
        // alice's listing is added after the main screen has started but before the open trades
        // screen loads, so it is in the first load.
        Listings.add(backend, backend.accountsByUsername.get("alice"), "alice's trade");

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.open_trades, 0);
        Activity openTrades = Host.follow("my open trades");
        assertTrue(openTrades instanceof OpenTradesWrapperActivity);
        // Exactly one row: only alice's listing is shown.
        RecyclerView rows = Listings.rows(openTrades, R.id.openTradesRecyclerView, 1);

        // The notes line begins with padding and the PSN id, then a colon, then the notes.
        assertEquals("       alice-psn: alice's trade", notes(rows, 0));
        // The empty-list placeholder is hidden while there are rows.
        assertEquals(View.GONE, openTrades.findViewById(R.id.emptyRecyclerViewLayout).getVisibility());
        openTrades.findViewById(R.id.ib_newTrade).performClick();
        Intent editor = Host.nextStarted();
        assertEquals(AddNewTradeActivity.class.getName(), editor.getComponent().getClassName());

        // A second listing is put on the server while the editor would be open.
        Listings.add(backend, backend.accountsByUsername.get("alice"), "alice's new trade");
        // Returning RESULT_OK with no data makes the screen reload, so the list then shows two
        // rows.
        shadowOf(openTrades).receiveResult(editor, Activity.RESULT_OK, null);
        Listings.rows(openTrades, R.id.openTradesRecyclerView, 2);
    }

    @Test
    public void repostMovesListingToTheTop() throws Exception {
        StandInBackend backend = Host.backend();
        Host.startSignedIn(backend, "alice");
        JSONObject older = Listings.add(backend, backend.accountsByUsername.get("alice"), "older");
        JSONObject newer = Listings.add(backend, backend.accountsByUsername.get("alice"), "newer");
        Activity openTrades = Host.launch(OpenTradesWrapperActivity.class);
        RecyclerView rows = Listings.rows(openTrades, R.id.openTradesRecyclerView, 2);
        // Row 1 holds "older": the newer listing is on top.
        assertEquals("       alice-psn: older", notes(rows, 1));

        // Reposts the older listing from its row.
        rows.getChildAt(1).findViewById(R.id.fl_repost).performClick();
        // Rows are fetched again on each check, since the list is rebuilt after the repost.
        Host.idleUntil("the reposted listing on top", () -> notes(Listings.rows(openTrades, R.id.openTradesRecyclerView, 2), 0).endsWith("older"));

        // The update times are compared as strings, so this holds only while both use a format
        // that sorts in time order.
        assertTrue(older.getString("lastupdatedtime").compareTo(newer.getString("lastupdatedtime")) > 0);
    }

    /**
     * Reads the notes text of one laid-out row; the row must already be a child of the list.
     */
    private static String notes(RecyclerView rows, int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.tv_notes)).getText().toString();
    }
}
