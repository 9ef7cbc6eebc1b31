/*
 * Robolectric tests of the trade feed on the main screen: which listings it shows and in what
 * order, the server notification banner, the clear-filter button, paging, and hiding the listings
 * of blocked users. Each test fills a fresh backend through Feed.trader and Feed.list and then
 * signs a user in. It waits on Feed.count before asserting on Feed.shown, since rows arrive only
 * after the requests finish.
 */
package com.dalrotia.rltradingpost.feed;

import android.view.View;

import com.dalrotia.rltradingpost.Host;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.MainActivity;
import com.dalrotia.rltradingpost.firebase.rtdb.BlockedUserService;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import backend.StandInBackend;

import static com.dalrotia.rltradingpost.feed.Feed.item;
import static com.dalrotia.rltradingpost.feed.Feed.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TradeFeedTest {

    /** The feed shows the listings on the preferred platform, newest first; the banner; clear filter. */
    @Test
    public void feedShowsListingsNewestFirstWithBannerAndClearFilter() throws Exception {
        StandInBackend backend = Host.backend();
        StandInBackend.Account bob = Feed.trader(backend, "bob");
        list(backend, bob, "older", item("Vantor", "None", "None"), item("Key", "None", "None"));
        list(backend, bob, "newer", item("Comet Tail", "Crimson", "Striker"), item("Key", "None", "None"));
        // The preferred platform is set on the lister's account; the feed still shows the two
        // listings without a PC platform, so the lister's preference does not choose what the
        // signed-in user sees.
        bob.preferredPlatform = "PC";
        list(backend, bob, "on pc", item("Vantor", "None", "None"), item("Key", "None", "None")).put("platform", "PC");
        backend.notification = "Servers are back";

        MainActivity main = Host.startSignedIn(backend, "alice");
        Host.idleUntil("the feed", () -> Feed.count(main) == 2);
        // "newer" was listed after "older", so it comes first.
        assertEquals(Arrays.asList("bob-psn: newer", "bob-psn: older"), Feed.shown(main));
        View feed = Feed.fragment(main).requireView();
        assertTrue(Host.texts(main).contains("Servers are back"));
        feed.findViewById(R.id.ib_close).performClick();
        // Closing the banner hides its whole container, not just the text.
        assertEquals(View.GONE, feed.findViewById(R.id.rltpMessageContainer).getVisibility());

        // The map is copied into a HashMap because that is the type the method takes, and Map.of
        // alone is immutable. With platform PC, only the "on pc" listing matches.
        Feed.fragment(main).selectItemSearchButton(new HashMap<>(Map.of("platform", "PC", "searchType", "want")));
        Host.idleUntil("the PC listings", () -> Feed.count(main) == 1);
        feed.findViewById(R.id.btn_clearFilter).performClick();
        // Clearing the filter brings back the 2 default listings and then hides the clear button
        // itself.
        Host.idleUntil("the default feed", () -> Feed.count(main) == 2);
        assertEquals(View.GONE, feed.findViewById(R.id.btn_clearFilter).getVisibility());
    }

    /** Paging: 30 a page, the next page older than the last row, and no page after a short one. */
    @Test
    public void pagingLoadsOlderListingsAndStopsAtTheLastPage() throws Exception {
        StandInBackend backend = Host.backend();
        StandInBackend.Account bob = Feed.trader(backend, "bob");
        // 31 listings give one full page of 30 and a second page with 1 listing.
        for (int i = 0; i < 31; i++) list(backend, bob, "n" + i, item("Vantor", "None", "None"), item("Key", "None", "None"));

        MainActivity main = Host.startSignedIn(backend, "alice");
        Host.idleUntil("the first page", () -> Feed.count(main) == 30);
        // Reaching row 29, the last of the first page, is what requests the next page.
        Feed.scrollTo(main, 29);
        Host.idleUntil("the second page", () -> Feed.count(main) == 31);
        // an older listing appears on the server: a feed that kept paging would fetch it
        list(backend, bob, "old", item("Vantor", "None", "None"), item("Key", "None", "None")).put("lastupdatedtime", "2020-01-01T00:00:00.000Z");
        // Scrolling away and back to the end gives the feed a second chance to request another
        // page.
        Feed.scrollTo(main, 0);
        Feed.scrollTo(main, 30);
        // Nothing happens when the test passes, so there is no event to wait on; the test waits
        // 1.5 seconds of wall-clock time instead.
        long end = System.currentTimeMillis() + 1500;
        Host.idleUntil("time for a third page", () -> System.currentTimeMillis() > end);
        // Still 31: the second page held 1 row, fewer than 30, so paging stopped and the older
        // listing was never fetched.
        assertEquals(31, Feed.count(main));
        // n0 was listed first, so it is the oldest and sits last at index 30.
        assertEquals("bob-psn: n0", Feed.shown(main).get(30));
    }

    /** Listings of users I block and of users who block me are hidden, live and on reload. */
    @Test
    public void blockedUsersListingsAreHiddenBothWays() throws Exception {
        StandInBackend backend = Host.backend();
        StandInBackend.Account bob = Feed.trader(backend, "bob"), carol = Feed.trader(backend, "carol");
        list(backend, bob, "bob", item("Vantor", "None", "None"), item("Key", "None", "None"));
        list(backend, carol, "carol", item("Vantor", "None", "None"), item("Key", "None", "None"));
        list(backend, Feed.trader(backend, "dave"), "dave", item("Vantor", "None", "None"), item("Key", "None", "None"));
        MainActivity main = Host.startSignedIn(backend, "alice");
        Host.idleUntil("the feed", () -> Feed.count(main) == 3);

        // The signed-in user blocks bob through the app's own service.
        BlockedUserService.createBlockedUser(bob.uid, "bob");
        String me = backend.accountsByUsername.get("alice").uid;
        Map<String, Object> carolBlocksMe = new HashMap<>();
        // Carol's block is written directly into the database under the signed-in user's blockedBy
        // node, with the key carol's uid, "_", my uid, as the feed would see it when another user
        // blocks.
        carolBlocksMe.put("/blockedUsers/" + me + "/blockedBy/" + carol.uid + "_" + me + "/userId", carol.uid);
        carolBlocksMe.put("/blockedUsers/" + me + "/blockedBy/" + carol.uid + "_" + me + "/timestamp", 1L);
        FirebaseDatabase.getInstance().getReference().updateChildren(carolBlocksMe);
        // Both listings vanish without a reload, leaving only dave's.
        Host.idleUntil("the blocked listings to go", () -> Feed.count(main) == 1);

        // Eve lists only after the blocks, so her row can appear only through the reload that
        // follows.
        list(backend, Feed.trader(backend, "eve"), "eve", item("Vantor", "None", "None"), item("Key", "None", "None"));
        Feed.fragment(main).selectItemSearchButton(new HashMap<>(Map.of("platform", "PS4")));
        Host.idleUntil("the reload", () -> Feed.count(main) == 2);
        // After the reload, bob and carol stay hidden, and eve, the newest, comes before dave.
        assertEquals(Arrays.asList("eve-psn: eve", "dave-psn: dave"), Feed.shown(main));
    }
}
