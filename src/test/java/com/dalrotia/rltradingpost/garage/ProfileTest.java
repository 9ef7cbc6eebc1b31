/*
 * Tests the profile screen (ProfileContainerActivity) as reached from the main screen. Each test
 * starts from startWithOtherTraders, which puts two traders on the backend and signs alice in,
 * then opens a profile through the UI or openProfile. The tests check which tabs another user's
 * profile and alice's own profile show, that a locked garage disables its tab, that edited ids
 * show after the edit screen returns, and that a recreated screen keeps its pages. The backend
 * field is shared so the recreation test can cut the server off and restore it between steps.
 */
package com.dalrotia.rltradingpost.garage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.dalrotia.rltradingpost.Host;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.EditProfileActivity;
import com.dalrotia.rltradingpost.activities.MainActivity;
import com.dalrotia.rltradingpost.activities.ProfileContainerActivity;
import com.dalrotia.rltradingpost.customui.CustomViewPager;
import com.dalrotia.rltradingpost.customui.SingleGarageItemLayout;
import com.dalrotia.rltradingpost.customui.ViewPagerAdapter;
import com.dalrotia.rltradingpost.fragments.GarageFragment;
import com.dalrotia.rltradingpost.fragments.TradersListingsFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Set by startWithOtherTraders on each test, so it is null until that helper has run; the
     * recreation test flips its unreachable flag.
     */
    private StandInBackend backend;

    /** bob: PS4 and XBOX, one item on PS4; carol: a locked garage with one item. */
    private MainActivity startWithOtherTraders() throws Exception {
        // A fresh backend per test: the account names below can be created again in every test
        // without clashing.
        backend = Host.backend();
        StandInBackend.Account bob = backend.createAccount("bob", "bob@example.com", "secret1");
        bob.psnId = "bob-psn";
        bob.xboxLiveId = "bob-xbox";
        // bob's garage gets one PS4 item, which is why the garage checks below wait for exactly
        // one cell.
        Garages.seed("bob", "PS4", "Vantor", "Black", "None", 1);
        // carol's garage is locked but still holds an item (next line), so the tests show that the
        // lock hides a garage that is not empty.
        backend.createAccount("carol", "carol@example.com", "secret1").lockedGarage = true;
        Garages.seed("carol", "PS4", "Orbit Spokes", "None", "None", 1);
        // alice is the signed-in user; her own profile is later expected to show "alice-psn".
        return Host.startSignedIn(backend, "alice");
    }

    /**
     * Opens the profile on tab index 0.
     */
    private static ProfileContainerActivity openProfile(Activity from, String username) {
        return openProfile(from, username, 0);
    }

    private static ProfileContainerActivity openProfile(Activity from, String username, int tabIndex) {
        // The extras carry the profile's username and the tab the pager should start on.
        ProfileContainerActivity profile = (ProfileContainerActivity) Host.open(new Intent(from, ProfileContainerActivity.class)
                .putExtra("EXTRA_PROFILE_NAME", username).putExtra("EXTRA_PROFILE_TAB_INDEX", tabIndex));
        // The pager gets its adapter only once the profile has loaded, so an adapter that is not
        // null is the sign that the pages exist.
        Host.idleUntil("the profile", () -> ((CustomViewPager) profile.findViewById(R.id.profileViewPager)).getAdapter() != null);
        return profile;
    }

    @Test
    public void openGaragesListUnlockedGaragesAndOpenOnTheGarageTab() throws Exception {
        MainActivity main = startWithOtherTraders();
        // Calls the click handler directly, passing the tab view as the clicked view.
        main.allGaragesTab_onClick(main.findViewById(R.id.tv_allGarages));
        Host.idleUntil("the open garages", () -> Host.texts(main).contains("bob"));
        // Only bob is listed, because carol's garage is locked.
        assertFalse(Host.texts(main).contains("carol"));

        // findViewById returns the first row container, which is bob's, since his is the only open
        // garage.
        main.findViewById(R.id.openGarageRowContainer).performClick();
        ProfileContainerActivity profile = (ProfileContainerActivity) Host.follow("bob's profile");

        assertEquals("bob", profile.getIntent().getStringExtra("EXTRA_PROFILE_NAME"));
        // Opening from the open garages list must land on pager index 2, the garage page, showing
        // bob's single item.
        Host.idleUntil("bob's garage", () -> ((CustomViewPager) profile.findViewById(R.id.profileViewPager)).getCurrentItem() == 2
                && Garages.cells(Garages.fragment(profile, GarageFragment.class).getView()).size() == 1);
    }

    @Test
    public void anotherUsersProfileShowsProfileListingsAndReadOnlyGarage() throws Exception {
        MainActivity main = startWithOtherTraders();
        ProfileContainerActivity profile = openProfile(main, "bob");
        // The header shows the username and both linked platform ids set in startWithOtherTraders.
        assertTrue(Host.texts(profile).containsAll(java.util.List.of("bob", "bob-psn", "bob-xbox")));
        CustomViewPager pager = profile.findViewById(R.id.profileViewPager);

        profile.findViewById(R.id.btn_trades).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The listings page is told whose listings to show through its USERNAME argument.
        assertEquals("bob", Garages.fragment(profile, TradersListingsFragment.class).getArguments().getString("USERNAME"));

        profile.findViewById(R.id.btn_garage).performClick();
        assertEquals(2, pager.getCurrentItem());
        GarageFragment garage = Garages.fragment(profile, GarageFragment.class);
        Host.idleUntil("bob's garage", () -> Garages.cells(garage.getView()).size() == 1);
        // On another user's garage the lock button is invisible, so the garage can only be viewed.
        assertEquals(View.INVISIBLE, garage.getView().findViewById(R.id.btn_lockGarage).getVisibility());
        Garages.cells(garage.getView()).get(0).performClick();
        // Tapping the item opens a SingleGarageItemLayout whose delete button is also invisible.
        assertEquals(View.INVISIBLE, Garages.view(profile, SingleGarageItemLayout.class).findViewById(R.id.btn_delete).getVisibility());
    }

    @Test
    public void aLockedGaragesTabIsDisabled() throws Exception {
        MainActivity main = startWithOtherTraders();
        ProfileContainerActivity profile = openProfile(main, "carol");

        Button garageTab = profile.findViewById(R.id.btn_garage);
        // A locked garage keeps its tab button but disables it and swaps its label for the
        // garage_locked string.
        assertFalse(garageTab.isEnabled());
        assertEquals(profile.getString(R.string.garage_locked), garageTab.getText().toString());
    }

    @Test
    public void myOwnProfileHasTwoTabsAndAnEditButton() throws Exception {
        // Picks the profile entry of the navigation drawer, as a tap on it would.
        MainActivity main = startWithOtherTraders();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.profile, 0);
        ProfileContainerActivity profile = (ProfileContainerActivity) Host.follow("my profile");
        Host.idleUntil("my profile", () -> Host.texts(profile).contains("alice-psn"));
        // On alice's own profile the garage tab is GONE, leaving two tabs.
        assertEquals(View.GONE, profile.findViewById(R.id.btn_garage).getVisibility());

        profile.findViewById(R.id.btn_editProfile).performClick();
        // The edit screen is started with the current profile as an extra, which must contain
        // alice's PSN id.
        Intent edit = Host.nextStarted();
        assertEquals(EditProfileActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getStringExtra("EXTRA_PROFILE").contains("alice-psn"));
        // Simulates the edit screen returning new ids: PSN "alice-ps5" and Steam "alice-steam",
        // the other fields empty.
        shadowOf(profile).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("PSNID", "alice-ps5")
                .putExtra("XBOXLIVEID", "").putExtra("STEAMID", "alice-steam").putExtra("NINTENDOID", "").putExtra("TIMEZONE", ""));

        // The profile must show the returned ids without being reloaded by the test.
        Host.idleUntil("the edited labels", () -> Host.texts(profile).containsAll(java.util.List.of("alice-ps5", "alice-steam")));

        // Opening with tab index 1 must start the pager on the trades page.
        ProfileContainerActivity onTrades = openProfile(main, "alice", 1);
        assertEquals(1, ((CustomViewPager) onTrades.findViewById(R.id.profileViewPager)).getCurrentItem());
    }

    /** The screen is rotated after its profile failed to load, and again once it has loaded. */
    @Test
    public void aRecreatedProfileKeepsItsPages() throws Exception {
        MainActivity main = startWithOtherTraders();
        // With the server unreachable, the profile's first load fails.
        backend.unreachable = true;
        ActivityController<ProfileContainerActivity> screen = Robolectric.buildActivity(ProfileContainerActivity.class,
                new Intent(main, ProfileContainerActivity.class).putExtra("EXTRA_PROFILE_NAME", "bob")).setup();
        Thread.sleep(200); // the request reaches the HTTP client from the networking library's own thread
        // Runs whatever the failed request queued on the main thread before the server comes back.
        Host.settle();
        // The server is reachable again, so loads after the next recreation can succeed.
        backend.unreachable = false;

        // The first recreation happens while the profile has failed; the recreated screen must
        // still load it.
        screen.recreate();
        Host.idleUntil("the profile", () -> Host.texts(screen.get()).contains("bob-psn"));

        // The second recreation happens after a successful load.
        screen.recreate();
        CustomViewPager pager = screen.get().findViewById(R.id.profileViewPager);
        Host.idleUntil("the recreated profile", () -> pager.getAdapter() != null);
        ViewPagerAdapter pages = (ViewPagerAdapter) pager.getAdapter();
        // The adapter's garage page must be the same fragment the fragment manager holds, not a
        // second copy created beside the restored one.
        assertSame(Garages.fragment(screen.get(), GarageFragment.class), pages.getItem(ProfileContainerActivity.GARAGE_TAB_INDEX));
    }
}
