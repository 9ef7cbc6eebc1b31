/*
 * Checks start-up under Robolectric from SplashActivity through to where each case ends. The cases
 * are a stored account signing in, a catalogue rebuild, the check-database screen, guest browsing,
 * wrong credentials, bans and an unreachable server. Each test builds a backend with
 * Host.backend(), seeds accounts and stored credentials in PREFERENCES_USER, launches the splash,
 * and follows or inspects the intents the app starts next. The results are checked against the
 * SQLite ITEMS table, files under the app's files directory, preferences and toasts. Setting
 * backend.unreachable makes requests fail, so one test can cover both a failure and a later
 * success.
 */
package com.dalrotia.rltradingpost.startup;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalrotia.rltradingpost.Host;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.CheckDatabaseActivity;
import com.dalrotia.rltradingpost.activities.CreateAccountActivity;
import com.dalrotia.rltradingpost.activities.DatabaseUpdateActivity;
import com.dalrotia.rltradingpost.activities.MainActivity;
import com.dalrotia.rltradingpost.activities.SettingsActivity;
import com.dalrotia.rltradingpost.activities.SplashActivity;
import com.dalrotia.rltradingpost.activities.UserBannedActivity;
import com.dalrotia.rltradingpost.classes.DatabaseHelper;
import com.dalrotia.rltradingpost.customui.ViewPagerAdapter;
import com.dalrotia.rltradingpost.firebase.AuthHelper;
import com.dalrotia.rltradingpost.fragments.NeedToSignInFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Date;

import backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start-up from the launcher, and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * This is the same preferences file the app reads the stored credentials and catalogue version
     * from.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES_USER", 0);
    }

    /**
     * Counts every row in ITEMS; try-with-resources closes the cursor. After a full load, the
     * count should equal catalogueSize.
     */
    private static int itemRows() {
        try (Cursor c = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT NAME FROM ITEMS", null)) {
            return c.getCount();
        }
    }

    /**
     * This is the length of the backend catalogue's "items" array, the count the loaded database
     * and the check-database screen are compared with.
     */
    private static int catalogueSize(StandInBackend backend) {
        return backend.catalogue.optJSONArray("items").length();
    }

    @Test
    public void storedAccountSignsInLoadsCatalogueAndImagesAndReachesMain() {
        StandInBackend backend = Host.backend();
        MainActivity main = Host.startSignedIn(backend, "alice");
        StandInBackend.Account alice = backend.accountsByUsername.get("alice");

        assertEquals(alice.token, prefs().getString("PREF_TOKEN", null));
        assertEquals("alice", prefs().getString("PREF_USERNAME", null));
        // The -999 default makes the check fail if no version was stored at all.
        assertEquals(3, prefs().getInt("PREF_DB_VERSION", -999));
        assertEquals(catalogueSize(backend), itemRows());
        // Images are stored as category/item/paint files under the files directory, and the
        // downloaded archive is gone once they are extracted.
        assertTrue(new File(main.getFilesDir(), "Wheels/RivetMkII/Black.png").isFile());
        assertTrue(new File(main.getFilesDir(), "PlayerAnthem/HarborHymn.png").isFile());
        assertFalse(new File(main.getFilesDir(), "images.zip").exists());
    }

    @Test
    public void currentCatalogueNotYetRebuiltGoesThroughDatabaseUpdate() {
        StandInBackend backend = Host.backend();
        backend.createAccount("bob", "bob@example.com", "secret1");
        // The stored version is already 3, but PREF_VIEWED143 is false. The splash still routes
        // this account through the catalogue rebuild.
        prefs().edit().putString("PREF_EMAIL", "bob@example.com").putString("PREF_PASSWORD", "secret1")
                .putInt("PREF_DB_VERSION", 3).putBoolean("PREF_VIEWED143", false).commit();

        Host.launch(SplashActivity.class);
        // The rebuild intent is captured without opening it, so the server can be made unreachable
        // before the rebuild runs.
        Intent rebuild = nextIntent();
        backend.unreachable = true;
        Activity failed = Host.open(rebuild);
        // A failed rebuild closes itself and shows "Update Failed".
        Host.idleUntil("the failed rebuild to close", failed::isFinishing);
        assertEquals("Update Failed", ShadowToast.getTextOfLatestToast());

        backend.unreachable = false;
        // With the server back, a fresh launch goes through DatabaseUpdateActivity to
        // MainActivity, fills ITEMS and sets PREF_VIEWED143.
        Host.launch(SplashActivity.class);
        assertTrue(Host.follow("the catalogue rebuild") instanceof DatabaseUpdateActivity);
        assertTrue(Host.follow("the main screen") instanceof MainActivity);
        assertEquals(catalogueSize(backend), itemRows());
        assertTrue(prefs().getBoolean("PREF_VIEWED143", false));
    }

    @Test
    public void checkDatabaseCountsReloadsAndDownloadsImages() {
        StandInBackend backend = Host.backend();
        MainActivity main = Host.startSignedIn(backend, "carol");
        main.settingsButton_onClick(null);
        SettingsActivity settings = (SettingsActivity) Host.follow("settings");
        settings.checkDatabase_onClick(null);
        CheckDatabaseActivity check = (CheckDatabaseActivity) Host.follow("check database");

        TextView serverCount = check.findViewById(R.id.tv_new_item_count);
        Host.idleUntil("the server's item count", () -> serverCount.getText().toString().contains("Current item count: " + catalogueSize(backend)));
        // The initial count matches the catalogue because startSignedIn has already loaded it.
        assertEquals("Initial items count: " + catalogueSize(backend), ((TextView) check.findViewById(R.id.tv_initial_items_count)).getText().toString());

        check.findViewById(R.id.btn_reload_database).performClick();
        Host.idleUntil("the reload", () -> "Done! Your database has been reloaded.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(catalogueSize(backend), itemRows());

        // Deleting one image gives the download button something to restore; the file must exist
        // again afterwards.
        new File(check.getFilesDir(), "Wheels/RivetMkII/Black.png").delete();
        check.findViewById(R.id.btn_download_images).performClick();
        Host.idleUntil("the image download", () -> "Done! Item images have been downloaded.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(check.getFilesDir(), "Wheels/RivetMkII/Black.png").isFile());
    }

    @Test
    public void guestBrowsesWithSignInPagesInsteadOfAccountPages() throws Exception {
        StandInBackend backend = Host.backend();
        backend.createAccount("bob", "bob@example.com", "secret1");
        startAsGuest();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, nextIntent()).setup();
        MainActivity main = screen.get();

        // A guest still gets all five bottom tabs, but pages 2 and 4 are sign-in pages, no token
        // is stored, and the catalogue is loaded anyway.
        assertTrue(((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getMenu().size() == 5);
        ViewPagerAdapter pages = (ViewPagerAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter();
        assertTrue(pages.getItem(2) instanceof NeedToSignInFragment);
        assertTrue(pages.getItem(4) instanceof NeedToSignInFragment);
        assertEquals("", prefs().getString("PREF_TOKEN", ""));
        assertEquals(catalogueSize(backend), itemRows());

        // The guest types a taken name and email into the sign-up form and leaves the app before
        // the server answers.
        View form = pages.getItem(2).getView();
        ((TextView) form.findViewById(R.id.et_username)).setText("bob");
        ((TextView) form.findViewById(R.id.et_email)).setText("bob@example.com");
        // Focus moves from each filled field to the next before the screen is torn down.
        form.findViewById(R.id.et_username).requestFocus();
        form.findViewById(R.id.et_email).requestFocus();
        form.findViewById(R.id.et_password).requestFocus();
        // No assertion follows: the test passes as long as the answers arriving after the activity
        // is destroyed are handled without an exception. The sleep leaves time for their callbacks
        // to be posted, and the last idle runs them.
        screen.pause().stop().destroy();
        Host.settle();
        Thread.sleep(200); // each answer's callback is posted just after its call ends
        Host.idleUntil("their callbacks", () -> true);
    }

    @Test
    public void failedSignInsBansAndNoConnectionEndWhereTheCodeSends() {
        StandInBackend backend = Host.backend();
        backend.createAccount("dave", "dave@example.com", "secret1");
        prefs().edit().putString("PREF_EMAIL", "dave@example.com").putString("PREF_PASSWORD", "wrong-password").commit();
        Host.launch(SplashActivity.class);
        // A wrong stored password sends the launch to the create-account screen.
        assertTrue(Host.follow("create account after a wrong password") instanceof CreateAccountActivity);

        StandInBackend.Account erin = backend.createAccount("erin", "erin@example.com", "secret1");
        erin.status = "Banned";
        erin.banReason = "Scamming";
        // 86,400,000 ms is one day, so the ban is still running at launch.
        erin.banEnd = StandInBackend.isoDate(new java.util.Date(System.currentTimeMillis() + 86_400_000L));
        prefs().edit().putString("PREF_EMAIL", "erin@example.com").putString("PREF_PASSWORD", "secret1").commit();
        // The drain empties the started intents so that nextScreen sees only this launch's screen.
        while (Host.nextStarted() != null) { } // a failed sign-in starts CreateAccountActivity twice
        Host.launch(SplashActivity.class);
        assertEquals(UserBannedActivity.class.getName(), nextScreen());
        // Reaching the ban screen also stores the ban reason in preferences.
        assertEquals("Scamming", prefs().getString("PREF_BAN_REASON", null));

        backend.reset();
        backend.createAccount("frank", "frank@example.com", "secret1");
        // The backend is reset and the preferences cleared, so only frank's credentials remain,
        // with every request failing.
        prefs().edit().clear().putString("PREF_EMAIL", "frank@example.com").putString("PREF_PASSWORD", "secret1").commit();
        backend.unreachable = true;
        while (Host.nextStarted() != null) { }
        Activity splash = Host.launch(SplashActivity.class);
        // Posted work runs once, the 500 ms sleep lets failed calls finish, then posted work runs
        // again so their callbacks have fired.
        Host.idleUntil("the start-up to give up", () -> true);
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        Host.idleUntil("the failed request", () -> true);
        android.content.Intent started = Host.nextStarted();
        // The message is the started class name, if any. With no connection, nothing is started
        // and the splash stays open.
        assertNull(started == null ? null : started.getComponent().getClassName(), started);
        assertFalse(splash.isFinishing());
    }

    /** A device recorded as banned is refused at /v2/auth and, its data cleared, at the guest's /dbVersion, until the ban ends. */
    @Test
    public void bannedDeviceReachesTheBanScreenSignedInOrAsGuest() {
        StandInBackend backend = Host.backend();
        // The backend maps this ANDROID_ID to erin's banned account, so gina is refused even with
        // valid credentials of her own.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "banned-device");
        StandInBackend.Account erin = backend.createAccount("erin", "erin@example.com", "secret1");
        erin.status = "Banned";
        erin.banEnd = StandInBackend.isoDate(new Date(System.currentTimeMillis() + 86_400_000L));
        backend.bannedDevices.put("banned-device", erin);
        backend.createAccount("gina", "gina@example.com", "secret1");
        prefs().edit().putString("PREF_EMAIL", "gina@example.com").putString("PREF_PASSWORD", "secret1").commit();
        Host.launch(SplashActivity.class);
        assertEquals(UserBannedActivity.class.getName(), nextScreen());

        AuthHelper.getInstance().signOut();
        prefs().edit().clear().commit();
        // Even signed out, with preferences cleared, the guest path still reaches the ban screen.
        startAsGuest();
        assertEquals(UserBannedActivity.class.getName(), nextScreen());

        // Once the ban's end is one second in the past, the guest path reaches MainActivity.
        erin.banEnd = StandInBackend.isoDate(new Date(System.currentTimeMillis() - 1000));
        prefs().edit().clear().commit();
        startAsGuest();
        assertTrue(Host.follow("the main screen") instanceof MainActivity);
    }

    /** With no account stored, the launcher's create-account screen goes on as a guest through the guest splash. */
    private static void startAsGuest() {
        // With no account stored, the splash sends the launch to CreateAccountActivity.
        Host.launch(SplashActivity.class);
        ((CreateAccountActivity) Host.follow("create account")).viewAsGuest_onClick(null);
        Host.follow("the guest splash");
    }

    /** The screen the app starts next, without opening it (the ban screen's stars animate for as long as it shows). */
    private static String nextScreen() {
        // Only the class name of the next intent is read; the screen itself is not opened.
        return nextIntent().getComponent().getClassName();
    }

    /** The intent of the screen the app starts next. */
    private static Intent nextIntent() {
        // The one-element array lets the lambda store what it takes. Each poll consumes one
        // started intent, stopping at the first non-null one.
        Intent[] started = new Intent[1];
        Host.idleUntil("the next screen", () -> (started[0] = Host.nextStarted()) != null);
        return started[0];
    }
}
