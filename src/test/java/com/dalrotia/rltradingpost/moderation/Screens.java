package com.dalrotia.rltradingpost.moderation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.rltradingpost.Host;
import com.dalrotia.rltradingpost.activities.MainActivity;
import com.dalrotia.rltradingpost.classes.LoggedInUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import backend.ReportRoutes;
import backend.StandInBackend;

/** What the tests of this area do as a person would: sign in with a role, tap texts, rows and dialogs. */
final class Screens {

    private Screens() { }

    /** Host.startSignedIn, for an account that holds this status (as /v2/auth stored it). */
    static MainActivity startAs(StandInBackend backend, String username, String status) {
        MainActivity main = Host.startSignedIn(backend, username);
        backend.accountsByUsername.get(username).status = status;
        LoggedInUser.setStatus(main, status);
        return main;
    }

    /** Taps the visible view showing exactly this text. */
    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no \"" + text + "\" on " + Host.texts(activity));
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits for the list to show a row at this position, then taps its view with that id. */
    static void tapRow(RecyclerView list, int position, int id) {
        Host.idleUntil("row " + position, () -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    /** Waits until the app starts one of its activities and returns the intent (without opening it). */
    static Intent started(String what) {
        Intent[] started = new Intent[1];
        Host.idleUntil(what, () -> (started[0] = Host.nextStarted()) != null);
        return started[0];
    }

    static Activity follow(String what) {
        return Host.follow(what);
    }

    /** Taps a button of the latest dialog (AlertDialog.BUTTON_POSITIVE, ...). */
    static void answer(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(button)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(button)).performClick();
    }

    static String latestDialogMessage() {
        return String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** A listing item (LI) of the catalogue. */
    static JSONObject item(String name) throws Exception {
        return new JSONObject().put("name", name).put("color", "None").put("certification", "None").put("quantity", 1);
    }

    /** A trade listing in its wire shape (TL), as the listing store keeps it (no isBookmarked), updated 3 hours ago. */
    static JSONObject listing(StandInBackend.Account owner, String id, String notes) throws Exception {
        return new JSONObject().put("userId", owner.uid).put("_id", id)
                .put("have", new JSONArray().put(item("Coil Spire"))).put("want", new JSONArray().put(item("Key")))
                .put("platform", "PS4").put("platformname", owner.username + "-psn").put("rltpusername", owner.username)
                .put("notes", notes).put("lastupdatedtime", StandInBackend.isoDate(new Date(System.currentTimeMillis() - 3 * 3600_000L)))
                .put("status", "Default");
    }

    /** A report as POST /report stores it, added to the server's reports. */
    static JSONObject report(String type, String subject, StandInBackend.Account by, String reportedUser, String recordKey, String recordId) throws Exception {
        JSONObject report = new JSONObject().put("_id", subject.replace(" ", "")).put("reportType", type).put("subject", subject)
                .put("createdDate", StandInBackend.isoDate(new Date())).put("reportedByUser", by.username)
                .put("reportedByUserId", by.uid).put("resolved", false).put("reporterDeviceType", "Android")
                .put("reportedUser", reportedUser).put("additionalInfo", "Il m'a vole").put(recordKey, recordId);
        ReportRoutes.reports.add(report);
        return report;
    }
}
