package com.dalrotia.rltradingpost.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.dalrotia.rltradingpost.Host;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/** What a person does on the account screens: types into fields and reads the popup that comes up. */
final class Screen {

    private Screen() { }

    /** This device's ANDROID_ID, which the ban screens send (Robolectric leaves it unset). */
    static String deviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        return "robolectric-device";
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Runs the action and returns the popup it brings up (at once or after the server answers), as "title: message". */
    static String popupAfter(Runnable action) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        Host.idleUntil("a popup", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(popup).getTitle() + ": " + shadowOf(popup).getMessage();
    }

    /**
     * Waits until the app starts the given activity and opens it. Unlike Host.follow it passes
     * over the system's intents (the main screen asks for the notification permission).
     */
    static <T extends Activity> T follow(Class<T> type) {
        Intent[] hit = new Intent[1];
        Host.idleUntil(type.getSimpleName(), () -> {
            for (Intent next; (next = Host.nextStarted()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) hit[0] = next;
            }
            return hit[0] != null;
        });
        return type.cast(Host.open(hit[0]));
    }
}
