/*
 * Tests MainActivity's navigation and the gates it applies to different users. The five bottom
 * tabs select ViewPager pages and set the toolbar title, the drawer entries start their screens,
 * and back returns to the feed. A guest gets three sign-up placeholders and no drawer; a moderator
 * gets the moderation button. Unread counts written to Firebase reach both the messages tab and
 * the launcher badge, and a bookmark set on a listing's screen shows when the feed reopens it.
 * Host signs users in and follows started screens, and Feed creates listings and reads the feed's
 * rows.
 */
package com.dalrotia.rltradingpost.feed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.dalrotia.rltradingpost.Host;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.BookmarkedTradesActivity;
import com.dalrotia.rltradingpost.activities.CompletedTradesActivity;
import com.dalrotia.rltradingpost.activities.CreateAccountActivity;
import com.dalrotia.rltradingpost.activities.MainActivity;
import com.dalrotia.rltradingpost.activities.OpenTradesWrapperActivity;
import com.dalrotia.rltradingpost.activities.ProfileContainerActivity;
import com.dalrotia.rltradingpost.activities.SettingsActivity;
import com.dalrotia.rltradingpost.activities.SplashActivity;
import com.dalrotia.rltradingpost.activities.moderation.ModerationHubActivity;
import com.dalrotia.rltradingpost.fragments.NeedToSignInFragment;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrotia.rltradingpost.customui.LikeButtonView;
import com.dalrotia.rltradingpost.customui.NotificationBadgeView;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test runs under Robolectric and builds its own backend through Host.backend().
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The bottom navigation switches the five pages, the drawer opens its screens, back returns to the feed. */
    @Test
    public void bottomNavigationAndDrawerOpenTheirPages() {
        MainActivity main = Host.startSignedIn(Host.backend(), "alice");
        ViewPager pager = main.findViewById(R.id.viewpager);
        MaterialToolbar toolbar = main.findViewById(R.id.toolbar);
        // The tab ids and the string names of their titles are parallel arrays. The garage's empty
        // name means its title is expected to be blank.
        int[] tabs = {R.id.prices, R.id.item_shop, R.id.garage, R.id.messages, R.id.browse_trades};
        String[] titles = {"item_list_and_prices", "item_shop", "", "messages", "trade_feed"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Host.idleUntil("the page", () -> true);
            // The tabs are clicked in page order starting from page 1, so the i-th click lands on
            // page (i+1)%5; browse_trades at i=4 gives (4+1)%5=0, the feed page.
            assertEquals((i + 1) % 5, pager.getCurrentItem());
            // The title is looked up by resource name, so the expected text follows the string
            // resources.
            String title = titles[i].isEmpty() ? "" : main.getString(main.getResources().getIdentifier(titles[i], "string", main.getPackageName()));
            assertEquals(title, toolbar.getTitle().toString());
        }
        main.findViewById(R.id.messages).performClick();
        // Pressing back on the messages page returns to page 0 instead of closing the screen.
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());

        NavigationView drawer = main.findViewById(R.id.nav_view);
        int[] entries = {R.id.bookmarks, R.id.open_trades, R.id.completed_trades, R.id.profile};
        Class<?>[] screens = {BookmarkedTradesActivity.class, OpenTradesWrapperActivity.class, CompletedTradesActivity.class, ProfileContainerActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // performIdentifierAction selects the drawer entry as a tap would, and each selection
            // must start its screen before the next one.
            drawer.getMenu().performIdentifierAction(entries[i], 0);
            assertEquals(screens[i].getName(), Host.nextStarted().getComponent().getClassName());
        }
        main.settingsButton_onClick(null);
        assertEquals(SettingsActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        // Alice has no moderator status, so the button stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.btn_moderation).getVisibility());
    }

    /** Gate: a guest gets sign-up placeholders for shop, garage and messages and no drawer. */
    @Test
    public void guestGetsPlaceholderPagesAndNoDrawer() {
        Host.backend();
        Host.launch(SplashActivity.class);
        CreateAccountActivity welcome = (CreateAccountActivity) Host.follow("the welcome screen");
        // Viewing as a guest leads back through the splash to the main screen, hence the two
        // follow calls that come next.
        welcome.viewAsGuest_onClick(null);
        Host.follow("the splash as guest");
        MainActivity main = (MainActivity) Host.follow("the main screen");

        ViewPager pager = main.findViewById(R.id.viewpager);
        main.findViewById(R.id.garage).performClick();
        // The garage is page 3, reached with the same tab id used in the first test.
        Host.idleUntil("the garage page", () -> pager.getCurrentItem() == 3);
        // The three placeholders stand for the shop, garage and messages pages.
        assertTrue(main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof NeedToSignInFragment).count() == 3);
        assertTrue(Host.texts(main).contains("You need an account to use this. Create one below, or sign in."));
        // A guest's drawer is locked closed and the toolbar has no icon to open it.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, ((DrawerLayout) main.findViewById(R.id.drawer_layout)).getDrawerLockMode(android.view.Gravity.START));
        assertNull(((MaterialToolbar) main.findViewById(R.id.toolbar)).getNavigationIcon());
        // A guest can't post either: the feed's new-trade button is gone.
        assertEquals(View.GONE, Feed.fragment(main).requireView().findViewById(R.id.ib_newTrade).getVisibility());
    }

    /** Gate: the drawer's moderation button shows for a moderator and opens the moderation hub. */
    @Test
    public void moderatorGetsTheModerationButton() {
        StandInBackend backend = Host.backend();
        Host.startSignedIn(backend, "alice");
        // The status is changed on the server after the first start, so only the relaunch below
        // reads it.
        backend.accountsByUsername.get("alice").status = "Moderator";
        // Draining earlier started intents means the nextStarted call at the end returns the one
        // from the moderation button.
        while (Host.nextStarted() != null) { } // the first start's requests (notification permission)
        Host.launch(SplashActivity.class);
        MainActivity main = (MainActivity) Host.follow("the main screen as moderator");

        View button = main.findViewById(R.id.btn_moderation);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(ModerationHubActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    /** Unread messages reach the messages tab's badge and the launcher's badge. */
    @Test
    public void unreadMessagesShowOnTheBadges() throws Exception {
        StandInBackend backend = Host.backend();
        StandInBackend.Account bob = Feed.trader(backend, "bob");
        // A receiver registered for BADGE_COUNT_UPDATE gives the app a launcher to send its badge
        // broadcast to.
        ComponentName launcher = new ComponentName("com.example.launcher", "com.example.launcher.BadgeReceiver");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addReceiverIfNotPresent(launcher);
        packages.addIntentFilterForReceiver(launcher, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
        MainActivity main = Host.startSignedIn(backend, "alice");
        String me = backend.accountsByUsername.get("alice").uid;

        Map<String, Object> conversation = new HashMap<>();
        conversation.put("m", Arrays.asList(Map.of("i", me, "n", "alice"), Map.of("i", bob.uid, "n", "bob")));
        conversation.put("l", "still trading?");
        conversation.put("s", bob.uid);
        conversation.put("i", 1L);
        conversation.put("t", System.currentTimeMillis());
        // 3 is the number both badges are expected to show.
        conversation.put("u", 3);
        // The record is written under conversations/<alice's uid>/c1; the badges are expected to
        // follow from this write alone.
        FirebaseDatabase.getInstance().getReference().child("conversations").child(me).child("c1").setValue(conversation);

        ViewGroup messagesTab = main.findViewById(R.id.messages);
        Host.idleUntil("the badge", () -> badge(messagesTab).equals("3"));
        Intent launcherBadge = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())).reduce((a, b) -> b).get();
        assertEquals(3, launcherBadge.getIntExtra("badge_count", -1));
    }

    /**
     * Returns the text of the first TextView in the tab's first NotificationBadgeView, or "" if
     * that count is hidden or the tab has no badge.
     */
    private static String badge(ViewGroup tab) {
        for (int i = 0; i < tab.getChildCount(); i++) {
            if (tab.getChildAt(i) instanceof NotificationBadgeView) {
                TextView count = (TextView) ((ViewGroup) tab.getChildAt(i)).getChildAt(0);
                return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
            }
        }
        return "";
    }

    /** The bookmark broadcast from the listing's screen reaches the feed, which reopens it bookmarked. */
    @Test
    public void bookmarkBroadcastReachesTheFeed() throws Exception {
        StandInBackend backend = Host.backend();
        // One listing by bob, with the notes "bob", is the only row the feed should show.
        Feed.list(backend, Feed.trader(backend, "bob"), "bob", Feed.item("Vantor", "None", "None"), Feed.item("Key", "None", "None"));
        MainActivity main = Host.startSignedIn(backend, "alice");
        Host.idleUntil("the feed", () -> Feed.count(main) == 1);
        // Draining the start's intents means the follow call below gets the listing's screen.
        while (Host.nextStarted() != null) { } // the start's requests (notification permission)

        Feed.rows(main).getChildAt(0).findViewById(R.id.rowContainer).performClick();
        Activity details = Host.follow("the listing's screen");
        LikeButtonView bookmark = details.findViewById(R.id.btn_bookmark);
        bookmark.performClick();
        Host.idleUntil("the broadcast", () -> true);

        // Feed.shown measures and lays out the rows again, so the first row is rebound after the
        // broadcast before it is clicked.
        Feed.shown(main);
        Feed.rows(main).getChildAt(0).findViewById(R.id.rowContainer).performClick();
        Activity again = Host.follow("the listing's screen again");
        // The reopened screen shows the bookmark as set, so the feed passed on the state it
        // received from the broadcast.
        assertTrue(((LikeButtonView) again.findViewById(R.id.btn_bookmark)).isChecked());
    }
}
