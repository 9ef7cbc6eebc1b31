package com.dalrotia.rltradingpost;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.dalrotia.rltradingpost.activities.MainActivity;
import com.dalrotia.rltradingpost.activities.SplashActivity;
import com.dalrotia.rltradingpost.classes.RLTextTranslator;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StandInBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric: starts the backend stand-in, runs the main looper while the
 * app's background work (HTTP, Firebase stand-ins) comes back, and opens the activities the app
 * starts, as Android would.
 */
public final class Host {

    private Host() { }

    /** The backend stand-in, emptied, with the Firebase stand-ins emptied too. */
    public static StandInBackend backend() {
        StandInBackend backend = StandInBackend.start();
        // the last test's requests reach the server before it forgets (a late one must not change this test's state)
        long end = System.currentTimeMillis() + 5_000;
        while (AndroidNetworking.getClient().dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        backend.reset();
        FirebaseAuth.reset();
        FirebaseDatabase.reset();
        FirebaseFirestore.reset();
        FirebaseRemoteConfig.reset();
        FirebaseMessaging.reset();
        // each test is a new app process: the translator singleton must not keep the last test's app
        try {
            java.lang.reflect.Field translator = RLTextTranslator.class.getDeclaredField("mInstance");
            translator.setAccessible(true);
            translator.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return backend;
    }

    /**
     * A user who signed up earlier (the account exists on the backend stand-in and its
     * credentials are stored as sign-up stores them) starts the app: the start-up signs in, loads
     * the item catalogue and the image pack and opens the main screen, which is returned.
     */
    public static MainActivity startSignedIn(StandInBackend backend, String username) {
        return startSignedIn(backend, username, "User", "PS4");
    }

    /** As above, for an account with the given status and preferred platform. */
    public static MainActivity startSignedIn(StandInBackend backend, String username, String status, String preferredPlatform) {
        StandInBackend.Account account = backend.createAccount(username, username + "@example.com", "secret1");
        account.psnId = username + "-psn";
        account.status = status;
        account.preferredPlatform = preferredPlatform;
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES_USER", 0).edit()
                .putString("PREF_EMAIL", account.email).putString("PREF_PASSWORD", account.password).commit();
        launch(SplashActivity.class);
        return (MainActivity) follow("the main screen after the start-up");
    }

    /**
     * Launches an activity as Android would after installing the app: with the content providers
     * the manifest declares (Robolectric doesn't create them by itself).
     */
    public static <T extends Activity> T launch(Class<T> type) {
        if (!providersInstalled) {
            Robolectric.setupContentProvider(PicassoProvider.class, "com.dalrotia.rltradingpost.com.squareup.picasso");
            providersInstalled = true;
        }
        return Robolectric.buildActivity(type).setup().get();
    }

    private static boolean providersInstalled;

    /** Runs the main looper until every request sent so far has been answered and its callback has run. */
    public static void settle() {
        idleUntil("the server's answers", () -> AndroidNetworking.getClient().dispatcher().runningCallsCount()
                + AndroidNetworking.getClient().dispatcher().queuedCallsCount() == 0);
    }

    /** Runs the main looper until the condition holds (or fails after thirty seconds). */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The next activity the app started, or null. System screens (such as the notification
     * permission request) are left unanswered, as a user who hasn't decided yet.
     */
    public static Intent nextStarted() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Waits until the app starts an activity and opens it. */
    public static Activity follow(String what) {
        Intent[] started = new Intent[1];
        idleUntil(what, () -> (started[0] = nextStarted()) != null);
        return open(started[0]);
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Every text a person can see on the activity's screen. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
