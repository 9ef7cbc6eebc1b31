package com.dalrotia.rltradingpost.account;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import com.dalrotia.rltradingpost.Host;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.CheckDatabaseActivity;
import com.dalrotia.rltradingpost.activities.EditProfileActivity;
import com.dalrotia.rltradingpost.activities.MainActivity;
import com.dalrotia.rltradingpost.activities.SettingsActivity;
import com.dalrotia.rltradingpost.activities.SubmitFeedbackActivity;
import com.dalrotia.rltradingpost.activities.WebViewActivity;
import com.dalrotia.rltradingpost.activities.moderation.ModerationHubActivity;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.StandInBackend;

import static com.dalrotia.rltradingpost.account.Screen.popupAfter;
import static com.dalrotia.rltradingpost.account.Screen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit profile, settings, log out and the in-app web page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** The owner changes a platform id and the preferred platform; the server and the stored session take them. */
    @Test
    public void editProfile_savesToTheServerAndTheSession() {
        // Host.backend() comes first so the accounts and Firebase data left by the previous test
        // are gone before alice is created.
        StandInBackend backend = Host.backend();
        StandInBackend.Account alice = session(backend, "alice", "User");
        // The form is filled from the EXTRA_PROFILE JSON, where only psnId is set; typing a Steam
        // id below adds a second platform.
        EditProfileActivity edit = (EditProfileActivity) Host.open(new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class)
                .putExtra("EXTRA_PROFILE", "{\"username\":\"alice\",\"psnId\":\"alice-psn\",\"xboxLiveId\":\"\",\"steamId\":\"\",\"nintendoId\":\"\",\"timezone\":\"\"}"));
        type(edit, R.id.et_steamId, "alice-steam");
        shadowOf(edit).clickMenuItem(R.id.save);
        // The activity finishes once the save has been handled, so isFinishing is the wait
        // condition rather than Host.settle.
        Host.idleUntil("the profile to be saved", edit::isFinishing);

        assertEquals("alice-steam", alice.steamId);
        // The PSN id, not touched in the form, must survive the save on the server.
        assertEquals("alice-psn", alice.psnId);
        assertEquals("alice-steam", LoggedInUser.getSteamId(edit));
        // The caller gets RESULT_OK and the new Steam id under STEAMID in the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("alice-steam", shadowOf(edit).getResultIntent().getStringExtra("STEAMID"));
    }

    /** The profile edit's check: with every platform id emptied nothing is sent. */
    @Test
    public void editProfile_needsAPlatform() {
        StandInBackend backend = Host.backend();
        StandInBackend.Account alice = session(backend, "alice", "User");
        EditProfileActivity edit = (EditProfileActivity) Host.open(new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class)
                .putExtra("EXTRA_PROFILE", "{\"username\":\"alice\",\"psnId\":\"alice-psn\",\"xboxLiveId\":\"\",\"steamId\":\"\",\"nintendoId\":\"\",\"timezone\":\"\"}"));
        // The Xbox, Steam and Nintendo ids are already empty in the JSON, so clearing the PSN id
        // leaves every platform id empty.
        type(edit, R.id.et_psnId, "");
        // popupAfter waits for a new AlertDialog; only the title prefix is checked.
        assertTrue(popupAfter(() -> shadowOf(edit).clickMenuItem(R.id.save)).startsWith("Platform Required"));
        assertFalse(edit.isFinishing());
        // The server account still has the old PSN id, so nothing was sent.
        assertEquals("alice-psn", alice.psnId);
    }

    /** The vibration preference is stored, and the settings open the database check and the feedback form; no moderation menu for a user. */
    @Test
    public void settings_storePreferencesAndOpenTheirScreens() {
        session(Host.backend(), "alice", "User");
        SettingsActivity settings = Host.launch(SettingsActivity.class);
        // The assertion below reads the preference with default true, so it passes only if this
        // click stored false.
        settings.findViewById(R.id.switch_messageVibration).performClick();
        settings.checkDatabase_onClick(null);
        // Each nextStarted call follows its own click, which pairs each intent with the button
        // that started it.
        Intent checkDatabase = Host.nextStarted();
        settings.feedback_onClick(null);
        Intent feedback = Host.nextStarted();

        assertFalse(settings.getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE).getBoolean("PREF_MESSAGE_VIBRATION", true));
        assertEquals(CheckDatabaseActivity.class.getName(), checkDatabase.getComponent().getClassName());
        assertEquals(SubmitFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("Feedback", feedback.getStringExtra("EXTRA_REPORT_CATEGORY"));
        // No moderation item is inflated for the status User.
        assertNull(optionsMenu(settings).findItem(R.id.moderation));
        assertEquals(View.GONE, settings.findViewById(R.id.ll_max_mediation_debugger_container).getVisibility());
    }

    /** The settings' gates: moderators get the moderation menu (it opens the hub); only admins get the mediation debugger. */
    @Test
    public void settings_moderationMenuOnlyForModerators() {
        session(Host.backend(), "mod", "Moderator");
        SettingsActivity settings = Host.launch(SettingsActivity.class);
        Menu menu = optionsMenu(settings);
        settings.onOptionsItemSelected(menu.findItem(R.id.moderation));

        assertEquals(ModerationHubActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertEquals(View.GONE, settings.findViewById(R.id.ll_max_mediation_debugger_container).getVisibility());
        // A fresh SettingsActivity is launched after the status becomes Admin; the check is made
        // on that new screen.
        LoggedInUser.setStatus(settings, "Admin");
        assertEquals(View.VISIBLE, Host.launch(SettingsActivity.class).findViewById(R.id.ll_max_mediation_debugger_container).getVisibility());
    }

    /** 15 taps on the version label and OK sign the user out everywhere and open the guest main screen. */
    @Test
    public void logOut_signsOutAndOpensTheGuestMainScreen() {
        StandInBackend backend = Host.backend();
        // The real start-up runs here, and it stores the device's push token in Firestore under
        // users/{uid}/pushTokens.
        MainActivity main = Host.startSignedIn(backend, "alice");
        String uid = backend.accountsByUsername.get("alice").uid;
        String pushToken = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // This precondition makes the later assertFalse show that log-out deleted the token,
        // rather than that it was never written.
        assertTrue(pushTokenStored(uid, pushToken));
        main.settingsButton_onClick(null);
        SettingsActivity settings = (SettingsActivity) Host.follow("the settings");
        View version = settings.findViewById(R.id.tv_rltpVersionInfo);
        // Fifteen taps on the version label bring up the log-out confirmation, whose positive
        // button is pressed next.
        for (int i = 0; i < 15; i++) version.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Screen.follow passes over system intents such as the notification permission request
        // that the main screen sends.
        Screen.follow(MainActivity.class);

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(pushTokenStored(uid, pushToken));
        assertNull(settings.getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE).getString("PREF_EMAIL", null));
        // The session fields are cleared to empty strings, not null.
        assertEquals("", LoggedInUser.getToken(settings));
        assertEquals("", LoggedInUser.getUsername(settings));
    }

    /** The privacy policy opens in the in-app web page, which loads its address under its title. */
    @Test
    public void webPage_loadsTheAddressItWasGiven() {
        session(Host.backend(), "alice", "User");
        Host.launch(SettingsActivity.class).privacyPolicy_onClick(null);
        WebViewActivity page = (WebViewActivity) Host.follow("the web page");

        // The web view's last loaded URL is the privacy policy address, and the toolbar title is
        // the privacy_policy string.
        assertEquals("https://app-site.example/privacy", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(page.getString(R.string.privacy_policy), ((MaterialToolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
    }

    /** An account on the server and the session the start-up stores for it (without running the start-up). */
    private static StandInBackend.Account session(StandInBackend backend, String username, String status) {
        StandInBackend.Account account = backend.createAccount(username, username + "@example.com", "secret1");
        account.psnId = username + "-psn";
        account.status = status;
        // The same token is set on the server account and in LoggedInUser, so device and server
        // match.
        account.token = "token-" + username;
        Context app = RuntimeEnvironment.getApplication();
        // Only the email is stored here; startSignedIn stores the password as well.
        app.getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE).edit().putString("PREF_EMAIL", account.email).commit();
        LoggedInUser.setUsername(app, username);
        LoggedInUser.setToken(app, account.token);
        LoggedInUser.setStatus(app, status);
        LoggedInUser.setPsnId(app, account.psnId);
        return account;
    }

    /**
     * The menu is filled by calling onCreateOptionsMenu on a RoboMenu, so its items can be looked
     * up and passed to onOptionsItemSelected.
     */
    private static Menu optionsMenu(SettingsActivity settings) {
        Menu menu = new RoboMenu(settings);
        settings.onCreateOptionsMenu(menu);
        return menu;
    }

    private static boolean pushTokenStored(String uid, String token) {
        return FirebaseFirestore.getInstance().collection("users").document(uid).collection("pushTokens")
                .document(token).get().getResult().exists();
    }
}
