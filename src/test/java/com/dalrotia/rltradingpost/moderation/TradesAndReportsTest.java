package com.dalrotia.rltradingpost.moderation;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;


import com.dalrotia.rltradingpost.Host;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.CompletedTradeActivity;
import com.dalrotia.rltradingpost.activities.CompletedTradesActivity;
import com.dalrotia.rltradingpost.activities.MainActivity;
import com.dalrotia.rltradingpost.activities.ReportOptionsActivity;
import com.dalrotia.rltradingpost.activities.SearchScammerListActivity;
import com.dalrotia.rltradingpost.activities.SubmitFeedbackActivity;
import com.dalrotia.rltradingpost.activities.SubmitReportActivity;
import com.dalrotia.rltradingpost.models.RocketLeagueItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import backend.ReportRoutes;
import backend.GarageRoutes;
import backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Completed trades, the scammer list, reports and feedback. */
@RunWith(RobolectricTestRunner.class)
public class TradesAndReportsTest {

    /** A completed trade from the garage: the empty garage conflicts (409), and "Yes" records the trade anyway. */
    @Test
    public void completedTradeConflictIsOverridden() {
        StandInBackend backend = Host.backend();
        MainActivity main = Host.startSignedIn(backend, "alice");
        // The garage side holds one Coil Spire and the received side one Key, so the stored trade
        // should hold those names in tradedItems and receivedItems.
        Intent intent = new Intent(main, CompletedTradeActivity.class)
                .putExtra("EXTRA_CURRENT_PLATFORM", "PS4")
                .putParcelableArrayListExtra("EXTRA_TRADE_COMPLETED_FROM_GARAGE", items("Antenna", "Coil Spire"))
                .putParcelableArrayListExtra("EXTRA_RECEIVED_ITEMS", items("Other", "Key"));
        CompletedTradeActivity screen = (CompletedTradeActivity) Host.open(intent);

        Screens.tap(screen, "Submit");
        // The first positive answer confirms the submit; only after it does the request go out.
        Screens.answer(AlertDialog.BUTTON_POSITIVE);
        // The conflict dialog comes back asynchronously, so the test polls its message instead of
        // reading it at once.
        Host.idleUntil("the garage conflict", () -> Screens.latestDialogMessage().contains("doesn't hold every item"));
        // While the conflict dialog is open nothing is stored, so the record only appears after
        // the second "Yes".
        assertTrue(ReportRoutes.completedTrades.isEmpty());
        // A second positive answer on the conflict dialog makes the screen send the trade again
        // and accept it despite the conflict.
        Screens.answer(AlertDialog.BUTTON_POSITIVE);
        Host.idleUntil("the trade recorded", screen::isFinishing);

        JSONObject trade = ReportRoutes.completedTrades.get(0);
        assertEquals("alice-psn", trade.optString("platformname"));
        assertEquals("Coil Spire", trade.optJSONArray("tradedItems").optJSONObject(0).optString("name"));
        assertEquals("Key", trade.optJSONArray("receivedItems").optJSONObject(0).optString("name"));
    }

    @Test
    public void tradeMovesGarageItems() throws Exception {
        StandInBackend backend = Host.backend();
        MainActivity main = Host.startSignedIn(backend, "alice");
        StandInBackend.Account alice = backend.accountsByUsername.get("alice");
        // The garage starts with two Coil Spire on PS4; add is expected to return null before the
        // trade runs.
        assertEquals(null, GarageRoutes.add(alice, "PS4", Screens.item("Coil Spire").put("quantity", 2)));
        CompletedTradeActivity screen = (CompletedTradeActivity) Host.open(new Intent(main, CompletedTradeActivity.class)
                .putExtra("EXTRA_CURRENT_PLATFORM", "PS4")
                .putParcelableArrayListExtra("EXTRA_TRADE_COMPLETED_FROM_GARAGE", items("Antenna", "Coil Spire"))
                .putParcelableArrayListExtra("EXTRA_RECEIVED_ITEMS", items("Other", "Key")));
        // The garage holds the traded item here, so unlike the conflict test a single positive
        // answer is enough to finish.
        Screens.tap(screen, "Submit");
        Screens.answer(AlertDialog.BUTTON_POSITIVE);
        Host.idleUntil("the trade recorded", screen::isFinishing);
        // Trading one of two Coil Spire leaves one, and the received Key is added with quantity 1,
        // giving "[Coil Spire 1, Key 1]" in garage order.
        assertEquals("[Coil Spire 1, Key 1]", GarageRoutes.garage(alice, "PS4").stream().map(e -> e.optString("name") + " " + e.optInt("quantity")).collect(java.util.stream.Collectors.toList()).toString());
    }

    /** The history lists my trade; a row opens it read-only (no Complete button). */
    @Test
    public void completedTradesOpenReadOnly() throws Exception {
        StandInBackend backend = Host.backend();
        Host.startSignedIn(backend, "alice");
        // The trade is put straight into the server's store with rltpusername alice, so the
        // history list loaded for alice has exactly this row at position 0.
        ReportRoutes.completedTrades.add(new JSONObject().put("_id", "t1").put("rltpusername", "alice").put("platform", "PS4")
                .put("tradedItems", new JSONArray().put(Screens.item("Coil Spire"))).put("receivedItems", new JSONArray().put(Screens.item("Key")))
                .put("createdtime", StandInBackend.isoDate(new java.util.Date())));
        CompletedTradesActivity list = Host.launch(CompletedTradesActivity.class);

        // tapRow waits until the list has laid out row 0, then clicks that row's container view.
        Screens.tapRow(list.findViewById(R.id.completedTradesRecyclerView), 0, R.id.rowContainer);
        CompletedTradeActivity trade = (CompletedTradeActivity) Screens.follow("the completed trade");

        assertTrue(Host.texts(trade).contains("Completed Trade"));
        // Opening from the history hides the complete button, while the same activity opened with
        // garage extras shows a Submit text.
        assertEquals(View.GONE, trade.findViewById(R.id.btn_completeTrade).getVisibility());
    }

    /** An empty field shows the hint; a name loads the scam list's search page. */
    @Test
    public void scammerListSearch() {
        Host.backend();
        SearchScammerListActivity screen = Host.launch(SearchScammerListActivity.class);
        WebView page = screen.findViewById(R.id.wv_scammerList);

        // With the username field empty, the click shows the info hint and loads no page, so the
        // WebView has no last URL.
        screen.searchButton_onClick(null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_scammerListInfo).getVisibility());
        assertEquals(null, shadowOf(page).getLastLoadedUrl());

        ((EditText) screen.findViewById(R.id.et_username)).setText("bad guy");
        screen.searchButton_onClick(null);
        // The typed name is URL-encoded into the q parameter, so the space in "bad guy" becomes
        // "+".
        assertEquals("https://rltracker.pro/scam_list?q=bad+guy", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    /** A scam report on a listing is refused without a link, then sent with one pasted. */
    @Test
    public void scamReportNeedsALink() {
        StandInBackend backend = Host.backend();
        MainActivity main = Host.startSignedIn(backend, "alice");
        ReportOptionsActivity options = (ReportOptionsActivity) Host.open(new Intent(main, ReportOptionsActivity.class)
                .putExtra("EXTRA_USERNAME", "bob").putExtra("EXTRA_TRADE_LISTING_ID", "L1"));
        // The extras carry the reported user bob and listing L1, which the form later sends as
        // reportedUser and tradeListingId.
        Screens.tap(options, "Attempted in-game scam");
        SubmitReportActivity report = (SubmitReportActivity) Screens.follow("the report form");

        Screens.tap(report, "Report");
        // Without a link, the form shows the evidence dialog and sends nothing, so
        // ReportRoutes.reports stays empty until the second tap.
        assertEquals(main.getString(R.string.provide_link_to_evidence), Screens.latestDialogMessage());
        ((ClipboardManager) report.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "https://example.com/proof.png"));
        // Clicking the link field takes the clipboard text, which is why the stored report's link
        // equals the URL placed on the clipboard.
        report.findViewById(R.id.et_link).performClick();
        Screens.tap(report, "Report");
        Host.idleUntil("the report sent", report::isFinishing);

        JSONObject sent = ReportRoutes.reports.get(0);
        // The six fields are joined into one string so that a single assertion shows every
        // mismatch at once.
        assertEquals("Trade Listing L1 bob alice https://example.com/proof.png " + backend.accountsByUsername.get("alice").uid,
                String.join(" ", sent.optString("reportType"), sent.optString("tradeListingId"), sent.optString("reportedUser"),
                        sent.optString("reportedByUser"), sent.optString("link"), sent.optString("reportedByUserId")));
    }

    /** Feedback without a subject is refused; with one it reaches the server. */
    @Test
    public void feedbackNeedsASubject() {
        StandInBackend backend = Host.backend();
        MainActivity main = Host.startSignedIn(backend, "alice");
        SubmitFeedbackActivity screen = (SubmitFeedbackActivity) Host.open(new Intent(main, SubmitFeedbackActivity.class)
                .putExtra("EXTRA_REPORT_CATEGORY", "Bug"));
        ((EditText) screen.findViewById(R.id.et_additionalInfo)).setText("The list is empty");

        Screens.tap(screen, "Submit");
        // Additional info alone is refused; both subject and additional info must be filled before
        // anything is sent.
        assertEquals(main.getString(R.string.provide_subject_and_additional_info), Screens.latestDialogMessage());
        ((EditText) screen.findViewById(R.id.et_subject)).setText("Empty list");
        Screens.tap(screen, "Submit");
        Host.idleUntil("the feedback sent", screen::isFinishing);

        // The report type comes from the EXTRA_REPORT_CATEGORY extra, the subject from the field
        // and the reporter from the signed-in user.
        assertEquals("Bug Empty list alice", ReportRoutes.reports.get(0).optString("reportType") + " "
                + ReportRoutes.reports.get(0).optString("subject") + " " + ReportRoutes.reports.get(0).optString("reportedByUser"));
    }

    /**
     * The first argument becomes the item's category and the second its name, with color and
     * certification "None" and quantity 1.
     */
    private static ArrayList<RocketLeagueItem> items(String category, String name) {
        ArrayList<RocketLeagueItem> items = new ArrayList<>();
        RocketLeagueItem item = new RocketLeagueItem(category, name, "None", "None");
        item.setQuantity(1);
        items.add(item);
        return items;
    }
}
