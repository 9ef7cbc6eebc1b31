package com.dalrotia.rltradingpost.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalrotia.rltradingpost.Host;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.MainActivity;
import com.dalrotia.rltradingpost.activities.ResetStatusActivity;
import com.dalrotia.rltradingpost.activities.SplashActivity;
import com.dalrotia.rltradingpost.activities.UserBannedActivity;
import com.dalrotia.rltradingpost.classes.LoggedInUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Date;

import backend.StandInBackend;

import static com.dalrotia.rltradingpost.account.Screen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ban notice and the hidden ban reset, with the token the server issued for the ban. */
@RunWith(RobolectricTestRunner.class)
public class BanTest {

    /**
     * The ban notice's star animation never ends: with Robolectric's default, each animation frame
     * moves the clock on, so the looper is never idle while the notice is in front. Frames wait
     * while it is; afterwards the held frame must run, as its layout barrier holds the other
     * messages back.
     */
    @After
    public void runAnimationFrames() {
        ShadowChoreographer.setPaused(false);
    }

    /** On a banned device with nothing cached, the notice asks the server and shows who is banned, until when and why. */
    @Test
    public void banNotice_showsTheBanTheServerHoldsForThisDevice() throws InterruptedException {
        StandInBackend backend = Host.backend();
        StandInBackend.Account erin = banned(backend, "erin", new Date(System.currentTimeMillis() + 400L * 86_400_000));
        backend.bannedDevices.put(Screen.deviceId(), erin);
        LoggedInUser.setStatus(RuntimeEnvironment.getApplication(), "Banned");
        ShadowChoreographer.setPaused(true);
        UserBannedActivity notice = Host.launch(UserBannedActivity.class);
        // the clock moves a frame at a time, so a frame held meanwhile runs and its layout barrier
        // doesn't hold the server's answer back
        long end = System.currentTimeMillis() + 30_000;
        while (!Host.texts(notice).contains("erin")) {
            assertTrue("timed out waiting for the ban details", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }

        assertTrue(Host.texts(notice).contains("Indefinite"));
        assertTrue(Host.texts(notice).contains("Scamming"));
        notice.onBackPressed();
        assertTrue(!notice.isFinishing());
    }

    /** The banned user taps their name 30 times and enters the token support gave them; the server lifts the ban and the app signs in again. */
    @Test
    public void resetStatus_withTheBansToken_liftsTheBan() {
        StandInBackend backend = Host.backend();
        StandInBackend.Account erin = bannedAndSignedUp(backend);
        Host.launch(SplashActivity.class);
        Intent[] started = new Intent[1];
        Host.idleUntil("the ban notice", () -> (started[0] = Host.nextStarted()) != null);
        ShadowChoreographer.setPaused(true);
        ActivityController<UserBannedActivity> notice = Robolectric.buildActivity(UserBannedActivity.class, started[0]).setup();
        View name = notice.get().findViewById(R.id.tv_username);
        for (int i = 0; i < 30; i++) name.performClick();
        notice.pause().stop();
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the frame that was held back
        ResetStatusActivity reset = (ResetStatusActivity) Host.follow("the reset-status screen");
        type(reset, R.id.et_username, "erin");
        type(reset, R.id.et_resetToken, erin.resetStatusToken);
        reset.findViewById(R.id.btn_resetStatus).performClick();
        Host.follow("the splash after the reset");
        MainActivity main = (MainActivity) Host.follow("the main screen");

        assertEquals("User", erin.status);
        assertTrue(backend.bannedDevices.isEmpty());
        assertEquals("User", LoggedInUser.getStatus(main));
    }

    /** The ban reset's gate: a wrong token changes nothing, on the server or on the device. */
    @Test
    public void resetStatus_withAWrongToken_keepsTheBan() {
        StandInBackend backend = Host.backend();
        StandInBackend.Account erin = bannedAndSignedUp(backend);
        erin.resetStatusToken = "from-support";
        LoggedInUser.setStatus(RuntimeEnvironment.getApplication(), "Banned");
        ResetStatusActivity reset = Host.launch(ResetStatusActivity.class);
        type(reset, R.id.et_username, "erin");
        type(reset, R.id.et_resetToken, "guessed");
        reset.findViewById(R.id.btn_resetStatus).performClick();
        Host.settle();

        assertNull(Host.nextStarted());
        assertEquals("Banned", erin.status);
        assertEquals("Banned", LoggedInUser.getStatus(reset));
    }

    private static StandInBackend.Account banned(StandInBackend backend, String username, Date end) {
        StandInBackend.Account account = backend.createAccount(username, username + "@example.com", "secret1");
        account.psnId = username + "-psn";
        account.status = "Banned";
        account.banEnd = StandInBackend.isoDate(end);
        account.banReason = "Scamming";
        return account;
    }

    /** erin, banned for a week, whose credentials are stored on this device. */
    private static StandInBackend.Account bannedAndSignedUp(StandInBackend backend) {
        Screen.deviceId();
        StandInBackend.Account erin = banned(backend, "erin", new Date(System.currentTimeMillis() + 7L * 86_400_000));
        SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES_USER", 0).edit();
        prefs.putString("PREF_EMAIL", erin.email).putString("PREF_PASSWORD", erin.password).commit();
        return erin;
    }
}
