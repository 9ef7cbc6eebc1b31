/*
 * Robolectric tests of moderation against the backend's report and moderation routes. They cover
 * the hub's counts, the open report queue, reviewing and resolving reports, searching reports,
 * users and listings by notes, banning, marking listings as scams, deleting a listing, and the
 * server's role check. Each test starts with Host.backend() and Screens.startAs, which starts the
 * app as a user with the given status. Reports are seeded with Screens.report and listings are
 * added to ModerationRoutes.listings. The JSON objects those helpers return are the records the
 * routes work on, so a test can edit one after seeding and read back what a screen's request
 * changed. Screens are reached either by launching them or by following the intents the previous
 * screen started.
 */
package com.dalrotia.rltradingpost.moderation;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.rltradingpost.Host;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.MainActivity;
import com.dalrotia.rltradingpost.activities.SplashActivity;
import com.dalrotia.rltradingpost.activities.TradeDetailsActivity;
import com.dalrotia.rltradingpost.activities.UserBannedActivity;
import com.dalrotia.rltradingpost.activities.conversation.ConversationActivity;
import com.dalrotia.rltradingpost.activities.moderation.BanUserActivity;
import com.dalrotia.rltradingpost.activities.moderation.ModerationHubActivity;
import com.dalrotia.rltradingpost.activities.moderation.ReportsListActivity;
import com.dalrotia.rltradingpost.activities.moderation.ResolvedReportsListActivity;
import com.dalrotia.rltradingpost.activities.moderation.ReviewReportActivity;
import com.dalrotia.rltradingpost.activities.moderation.SearchTradesByNotesActivity;
import com.dalrotia.rltradingpost.activities.moderation.SearchUserActivity;
import com.dalrotia.rltradingpost.models.TradeListing;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import backend.ModerationRoutes;
import backend.ReportRoutes;
import backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The moderation hub and what it leads to, and the server's role check. */
@RunWith(RobolectricTestRunner.class)
public class ModerationTest {

    /** The hub as an Admin: open counts on the buttons, the Admin-only lists and resolutions per moderator. */
    @Test
    public void hubShowsCountsAndResolutions() throws Exception {
        StandInBackend backend = Host.backend();
        // boss is an Admin, so the hub shows the Admin-only parts: the Bugs button and the
        // resolutions per moderator.
        Screens.startAs(backend, "boss", "Admin");
        StandInBackend.Account alice = backend.createAccount("alice", "alice@example.com", "secret1");
        Screens.report("Conversation", "Spam", alice, "bob", "conversationId", "c1");
        Screens.report("Conversation", "Other", alice, "bob", "conversationId", "c2");
        Screens.report("Trade Listing", "Offered item duplication", alice, "bob", "tradeListingId", "L1");
        // The fourth report is marked as resolved just now by mod1. It therefore leaves the open
        // counts, 2 conversation reports rather than 3, but counts in both resolution periods.
        Screens.report("Conversation", "Abusive/offensive language", alice, "bob", "conversationId", "c3")
                .put("resolved", true).put("resolvedBy", "mod1").put("resolvedDate", StandInBackend.isoDate(new java.util.Date()));
        ModerationHubActivity hub = Host.launch(ModerationHubActivity.class);

        Host.idleUntil("the counts", () -> Host.texts(hub).contains("Conversation Reports (2)"));
        assertTrue(Host.texts(hub).contains("Trade Listing Reports (1)"));
        assertTrue(Host.texts(hub).contains("Bugs"));
        // Both the current month and the rolling month show mod1 with one resolution, since the
        // only resolved report was resolved just now.
        assertEquals("mod1: 1", ((TextView) hub.findViewById(R.id.tv_current_month)).getText().toString());
        assertEquals("mod1: 1", ((TextView) hub.findViewById(R.id.tv_rolling_month)).getText().toString());
    }

    /** The hub as a Moderator (no Admin parts): the hub's button lists the open reports of that type. */
    @Test
    public void openReportsQueue() throws Exception {
        StandInBackend backend = Host.backend();
        // A Moderator sees the counts but not the Bugs button.
        Screens.startAs(backend, "mod", "Moderator");
        StandInBackend.Account alice = backend.createAccount("alice", "alice@example.com", "secret1");
        Screens.report("Conversation", "Spam", alice, "bob", "conversationId", "c1");
        Screens.report("Trade Listing", "Offered item duplication", alice, "bob", "tradeListingId", "L1");
        ModerationHubActivity hub = Host.launch(ModerationHubActivity.class);
        Host.idleUntil("the counts", () -> Host.texts(hub).contains("Conversation Reports (1)"));
        assertFalse(Host.texts(hub).contains("Bugs"));

        Screens.tap(hub, "Conversation Reports (1)");
        // Tapping the count button starts the queue screen, and Screens.follow returns the
        // activity that was started.
        ReportsListActivity list = (ReportsListActivity) Screens.follow("the queue");
        Screens.tapRow(list.findViewById(R.id.reportsRecyclerView), 0, R.id.reportRowContainer);
        Intent review = Screens.started("the report");

        // The review intent carries the tapped report as JSON, and the quoted c1 marks it as the
        // first conversation report. The list extra holds the queue's reports: one here, since the
        // Trade Listing report is in another queue.
        assertTrue(review.getStringExtra("EXTRA_REPORT").contains("\"c1\""));
        assertEquals(1, ((java.util.List<?>) review.getSerializableExtra(ReviewReportActivity.EXTRA_REPORTS)).size());
    }

    /** The reporter's conversation, translation, previous/next, "View record" and delete. */
    @Test
    public void reviewReport() throws Exception {
        StandInBackend backend = Host.backend();
        Screens.startAs(backend, "mod", "Moderator");
        StandInBackend.Account alice = backend.createAccount("alice", "alice@example.com", "secret1");
        Screens.report("Conversation", "Spam", alice, "bob", "conversationId", "c1");
        Screens.report("Conversation", "Other", alice, "carl", "conversationId", "c2");
        // A message is written under messages/c1 so the review screen can preview the reported
        // conversation. It uses the same b, s and t fields the chat writes.
        Map<String, Object> message = new HashMap<>();
        message.put("b", "Donne-moi tes objets");
        message.put("s", "bob-uid");
        message.put("t", 1000L);
        FirebaseDatabase.getInstance().getReference().child("messages").child("c1").child("m1").setValue(message);
        ReviewReportActivity review = openFirstReport("Conversation");

        Host.idleUntil("the conversation preview", () -> Host.texts(review).contains("Conversation (1 messages in preview)"));
        TextView info = review.findViewById(R.id.tv_info);
        // The info text is cleared first, so the wait can pass only on the translation text.
        info.setText("");
        Screens.tap(review, "Translate from French");
        Host.idleUntil("the translation", () -> info.getText().toString().equals("Il m'a vole"));
        // The queue holds two reports, so next moves to carl's report and previous moves back to
        // bob's.
        review.findViewById(R.id.btn_next_top).performClick();
        assertTrue(Host.texts(review).contains("carl"));
        review.findViewById(R.id.btn_previous_top).performClick();
        assertTrue(Host.texts(review).contains("bob"));
        // View record on a conversation report opens the conversation as the reporter, with
        // EXTRA_VIEWING_AS_USER set to alice's uid.
        review.findViewById(R.id.btn_view_record).performClick();
        Intent conversation = Screens.started("the conversation");
        assertEquals(ConversationActivity.class.getName(), conversation.getComponent().getClassName());
        assertEquals(alice.uid, conversation.getStringExtra(ConversationActivity.EXTRA_VIEWING_AS_USER));

        // delete_onClick is called directly with a null view and its confirmation is answered. The
        // screen then finishes, and one of the two reports remains on the backend.
        review.delete_onClick(null);
        Screens.answer(AlertDialog.BUTTON_POSITIVE);
        Host.idleUntil("the report deleted", review::isFinishing);
        assertEquals(1, ReportRoutes.reports.size());
    }

    /** A resolved report leaves the open queue. */
    @Test
    public void resolvedReportLeavesTheQueue() throws Exception {
        StandInBackend backend = Host.backend();
        Screens.startAs(backend, "mod", "Moderator");
        StandInBackend.Account alice = backend.createAccount("alice", "alice@example.com", "secret1");
        // first is kept so the resolver name written into it can be read after the screen's
        // request.
        JSONObject first = Screens.report("Trade Listing", "Spam", alice, "bob", "tradeListingId", "L1");
        Screens.report("Trade Listing", "Other", alice, "carl", "tradeListingId", "L2");
        ReviewReportActivity review = openFirstReport("Trade Listing");

        Screens.tap(review, "Resolve & Close");
        Host.idleUntil("the report resolved", review::isFinishing);
        // The resolver is recorded by username, mod.
        assertEquals("mod", first.getString("resolvedBy"));

        // A new queue screen is opened so the list is fetched again; only carl's open report
        // should be left in it.
        ReportsListActivity list = queue("Trade Listing");
        RecyclerView rows = list.findViewById(R.id.reportsRecyclerView);
        // The adapter fills asynchronously, so the test first waits for any item and then checks
        // the exact count.
        Host.idleUntil("the queue", () -> rows.getAdapter().getItemCount() > 0);
        assertEquals(1, rows.getAdapter().getItemCount());
        Screens.tapRow(rows, 0, R.id.reportRowContainer);
        assertTrue(Screens.started("the report").getStringExtra("EXTRA_REPORT").contains("carl"));
    }

    /** Reports found by username open without a list; "View record" opens the listing. */
    @Test
    public void searchReportsOpensTheListing() throws Exception {
        StandInBackend backend = Host.backend();
        Screens.startAs(backend, "mod", "Moderator");
        StandInBackend.Account alice = backend.createAccount("alice", "alice@example.com", "secret1");
        StandInBackend.Account bob = backend.createAccount("bob", "bob@example.com", "secret1");
        JSONObject listing = Screens.listing(bob, "L1", "keys");
        // The listing must be in ModerationRoutes.listings for View record to find it by the
        // report's L1 id.
        ModerationRoutes.listings.add(listing);
        // The report is already resolved, so it is reached through this search rather than the
        // open queue, and the review shows Already Resolved.
        Screens.report("Trade Listing", "Spam", alice, "bob", "tradeListingId", "L1").put("resolved", true);
        ResolvedReportsListActivity search = Host.launch(ResolvedReportsListActivity.class);

        ((SearchView) search.findViewById(R.id.sv_search)).setQuery("alice", true);
        // Submitting the reporter's username runs the search, and the first row opens its report
        // directly.
        Screens.tapRow(search.findViewById(R.id.reportsRecyclerView), 0, R.id.reportRowContainer);
        ReviewReportActivity review = (ReviewReportActivity) Screens.follow("the report");
        assertTrue(Host.texts(review).contains("Already Resolved"));
        review.findViewById(R.id.btn_next_top).performClick(); // a search opens one report: there is no next one
        // The listing intent must carry the full listing, including its lastupdatedtime, not only
        // the id taken from the report.
        review.findViewById(R.id.btn_view_record).performClick();

        Intent details = Screens.started("the listing");
        assertEquals(TradeDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getStringExtra("EXTRA_TRADE_DETAILS").contains("\"L1\""));
        assertTrue(details.getStringExtra("EXTRA_TRADE_DETAILS").contains(listing.getString("lastupdatedtime")));
    }

    /** Users found by a part of a platform id; a row opens the profile. */
    @Test
    public void searchUsers() {
        StandInBackend backend = Host.backend();
        Screens.startAs(backend, "mod", "Moderator");
        // Only bob's steam id contains the search term, so the match comes from the platform id
        // and not from the username.
        backend.createAccount("bob", "bob@example.com", "secret1").steamId = "steamy-bob";
        SearchUserActivity search = Host.launch(SearchUserActivity.class);

        ((SearchView) search.findViewById(R.id.sv_search)).setQuery("steamy", true);
        // Rows in this list are tapped on their container view, and the started profile intent
        // carries the username.
        Screens.tapRow(search.findViewById(R.id.usersRecyclerView), 0, R.id.container);

        assertEquals("bob", Screens.started("the profile").getStringExtra("EXTRA_PROFILE_NAME"));
    }

    /** A moderator bans a user with a quick reason; the user's next start lands on the ban screen, and once the ban ends, on the main screen. */
    @Test
    public void banUser() {
        StandInBackend backend = Host.backend();
        MainActivity main = Screens.startAs(backend, "mod", "Moderator");
        StandInBackend.Account bob = backend.createAccount("bob", "bob@example.com", "secret1");
        BanUserActivity ban = (BanUserActivity) Host.open(new Intent(main, BanUserActivity.class).putExtra("EXTRA_USERNAME", "bob"));
        // The wait on the text User is for bob's record to load before any button is tapped.
        Host.idleUntil("bob's record", () -> Host.texts(ban).contains("User"));

        // Phishing fills the reason, and Submit Ban asks for confirmation. Once the screen
        // finishes, bob's account holds status Banned and reason Phishing.
        Screens.tap(ban, "Phishing");
        Screens.tap(ban, "Submit Ban");
        Screens.answer(AlertDialog.BUTTON_POSITIVE);
        Host.idleUntil("the ban", ban::isFinishing);
        assertEquals("Banned Phishing", bob.status + " " + bob.banReason);

        com.google.firebase.auth.FirebaseAuth.getInstance().signOut(); // bob starts on his own phone
        // SplashActivity is launched with bob's email and password stored in PREFERENCES_USER, so
        // the next launch is checked as bob's start.
        main.getSharedPreferences("PREFERENCES_USER", 0).edit()
                .putString("PREF_EMAIL", bob.email).putString("PREF_PASSWORD", bob.password).commit();
        Host.launch(SplashActivity.class);
        // A banned account's start is sent to UserBannedActivity instead of MainActivity.
        assertEquals(UserBannedActivity.class.getName(), Screens.started("bob's start").getComponent().getClassName());

        // a week on: the ban's end has passed, on the server and on bob's phone
        String past = StandInBackend.isoDate(new java.util.Date(System.currentTimeMillis() - 1000));
        // The ban end is moved into the past both in the backend record and in the stored
        // PREF_BAN_END, so both sides see the ban as over.
        bob.banEnd = past;
        main.getSharedPreferences("PREFERENCES_USER", 0).edit().putString("PREF_BAN_END", past).commit();
        Host.launch(SplashActivity.class);
        // After an ended ban, the start goes to MainActivity. bob's record is back to status User
        // with an empty reason, and the backend has no banned devices left.
        assertEquals(MainActivity.class.getName(), Screens.started("bob's start after the ban").getComponent().getClassName());
        assertEquals("User", bob.status);
        assertTrue(bob.banReason.isEmpty() && backend.bannedDevices.isEmpty());
    }

    /** "Mark Trades As Scams" gives every listing of that trader the Scam status, no one else's. */
    @Test
    public void markListingsAsScams() throws Exception {
        StandInBackend backend = Host.backend();
        MainActivity main = Screens.startAs(backend, "mod", "Moderator");
        StandInBackend.Account bob = backend.createAccount("bob", "bob@example.com", "secret1");
        // Two of bob's listings and one of carl's are seeded, so the check shows that the scam
        // marking reaches only bob's listings.
        JSONObject first = Screens.listing(bob, "L1", ""), second = Screens.listing(bob, "L2", "");
        JSONObject other = Screens.listing(backend.createAccount("carl", "carl@example.com", "secret1"), "L3", "");
        ModerationRoutes.listings.add(first);
        ModerationRoutes.listings.add(second);
        ModerationRoutes.listings.add(other);
        BanUserActivity ban = (BanUserActivity) Host.open(new Intent(main, BanUserActivity.class).putExtra("EXTRA_USERNAME", "bob"));

        Screens.tap(ban, "Mark Trades As Scams");
        Screens.answer(AlertDialog.BUTTON_POSITIVE);
        Host.idleUntil("the toast", () -> "This trader has been marked as a scammer.".equals(ShadowToast.getTextOfLatestToast()));

        // The statuses are joined in order, so the expected string reads first, second, then
        // other.
        assertEquals("Scam Scam Default", first.getString("status") + " " + second.getString("status") + " " + other.getString("status"));
    }

    /** Listings found by their notes, with their time; a row opens the listing. */
    @Test
    public void searchTradesByNotes() throws Exception {
        StandInBackend backend = Host.backend();
        Screens.startAs(backend, "mod", "Moderator");
        StandInBackend.Account bob = backend.createAccount("bob", "bob@example.com", "secret1");
        // Only L1's notes contain cash, so the search should return a single row.
        ModerationRoutes.listings.add(Screens.listing(bob, "L1", "Paying cash for keys"));
        ModerationRoutes.listings.add(Screens.listing(bob, "L2", "Fair trades only"));
        SearchTradesByNotesActivity search = Host.launch(SearchTradesByNotesActivity.class);

        ((SearchView) search.findViewById(R.id.sv_search)).setQuery("cash", true);
        RecyclerView rows = search.findViewById(R.id.rv_trades);
        Screens.tapRow(rows, 0, R.id.rowContainer);

        assertEquals(1, rows.getAdapter().getItemCount());
        // The row shows the listing's time as a relative age.
        assertTrue(Host.texts(search).contains("Active 3h ago"));
        assertTrue(Screens.started("the listing").getStringExtra("EXTRA_TRADE_DETAILS").contains("\"L1\""));
    }

    /** A moderator deletes another user's listing from its details. */
    @Test
    public void deleteSomeonesListing() throws Exception {
        StandInBackend backend = Host.backend();
        MainActivity main = Screens.startAs(backend, "mod", "Moderator");
        JSONObject listing = Screens.listing(backend.createAccount("bob", "bob@example.com", "secret1"), "L1", "");
        ModerationRoutes.listings.add(listing);
        // The listing JSON is wrapped in a TradeListing and passed as Gson JSON, the form this
        // screen receives in EXTRA_TRADE_DETAILS.
        TradeDetailsActivity details = (TradeDetailsActivity) Host.open(new Intent(main, TradeDetailsActivity.class)
                .putExtra("EXTRA_TRADE_DETAILS", new Gson().toJson(new TradeListing(main, listing))));

        // A moderator gets the delete button on someone else's listing. After confirming, the
        // backend's listing store must be empty.
        details.findViewById(R.id.btn_deleteTrade).performClick();
        Screens.answer(AlertDialog.BUTTON_POSITIVE);
        Host.idleUntil("the toast", () -> "This trade has been deleted.".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(ModerationRoutes.listings.isEmpty());
    }

    /** Every moderation route refuses a plain User, whatever status the app claims; a Moderator passes. */
    @Test
    public void plainUserIsRefused() throws Exception {
        StandInBackend backend = Host.backend();
        StandInBackend.Account joe = backend.createAccount("joe", "joe@example.com", "secret1");
        // A token is set so the request carries credentials, and any refusal then comes from the
        // role check.
        joe.token = "joe-token";
        String[] routes = {"/report/admin/overview", "/report/admin?resolved=true", "/report/admin/search/alice",
                "/user/moderation/search/joe", "/user/moderation/info/joe", "/tradeListings/admin/search/notes?notes=cash"};
        // Each route must answer 403 while joe is a plain User. The route is used as the assertion
        // message, so a failure names it.
        for (String route : routes) assertEquals(route, 403, status(backend, route, joe));
        // Changing only the backend's record of joe to Moderator must turn every route to 200,
        // with the same headers sent.
        joe.status = "Moderator";
        for (String route : routes) assertEquals(route, 200, status(backend, route, joe));
    }

    /**
     * Returns the HTTP status of a GET on the route. The status header always claims Admin, so the
     * 403s show that the server ignores the role the request claims.
     */
    private static int status(StandInBackend backend, String route, StandInBackend.Account account) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + route).openConnection();
        connection.setRequestProperty("username", account.username);
        connection.setRequestProperty("token", account.token);
        connection.setRequestProperty("status", "Admin");
        return connection.getResponseCode();
    }

    /**
     * Opens the open queue of the given type and follows its first row into the review screen.
     */
    private static ReviewReportActivity openFirstReport(String type) {
        ReportsListActivity list = queue(type);
        Screens.tapRow(list.findViewById(R.id.reportsRecyclerView), 0, R.id.reportRowContainer);
        return (ReviewReportActivity) Screens.follow("the report");
    }

    /**
     * Opens the report list with the type and resolved=false in EXTRA_REPORT_PARAMS, so only open
     * reports of that type are listed. The type also serves as the screen's title.
     */
    private static ReportsListActivity queue(String type) {
        HashMap<String, String> open = new HashMap<>();
        open.put("reportType", type);
        open.put("resolved", "false");
        return (ReportsListActivity) Host.open(new Intent(RuntimeEnvironment.getApplication(), ReportsListActivity.class)
                .putExtra("EXTRA_REPORT_TITLE", type).putExtra("EXTRA_REPORT_PARAMS", open));
    }
}
