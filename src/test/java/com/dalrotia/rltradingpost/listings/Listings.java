package com.dalrotia.rltradingpost.listings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.rltradingpost.Host;
import com.dalrotia.rltradingpost.customui.CustomPicker;
import com.dalrotia.rltradingpost.models.TradeListing;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.ListingRoutes;
import backend.StandInBackend;

import static org.robolectric.Shadows.shadowOf;

/** What the listings tests share: traders and listings on the server, and a person's gestures. */
final class Listings {

    private Listings() { }

    /** Another user of the app, with a linked PSN id. */
    static StandInBackend.Account trader(StandInBackend backend, String name) {
        StandInBackend.Account account = backend.createAccount(name, name + "@example.com", "secret1");
        account.psnId = name + "-psn";
        return account;
    }

    /** A PS4 listing of the owner on the server: a black Vantor for 10 keys. */
    static JSONObject add(StandInBackend backend, StandInBackend.Account owner, String notes) throws Exception {
        return ListingRoutes.add(backend, owner, new JSONObject()
                .put("have", new JSONArray().put(new JSONObject().put("name", "Vantor").put("color", "Black").put("certification", "None").put("quantity", 1)))
                .put("want", new JSONArray().put(new JSONObject().put("name", "Key").put("color", "None").put("certification", "None").put("quantity", 10)))
                .put("platform", "PS4")
                .put("notes", notes));
    }

    /** The listing as the app passes it between screens (Gson of TradeListing), as seen by a user who did not bookmark it. */
    static String extra(JSONObject listing) throws Exception {
        return new Gson().toJson(new TradeListing(RuntimeEnvironment.getApplication(), new JSONObject(listing.toString()).put("isBookmarked", false)));
    }

    /** Opens the picker's wheel, turns it to the label and taps OK. */
    static void choose(CustomPicker picker, String label) {
        picker.performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker wheel = wheel(dialog.getWindow().getDecorView());
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(label));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a button of the alert the app shows last (Complete/Delete/Cancel, OK). */
    static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NumberPicker wheel(View view) {
        if (view instanceof NumberPicker) return (NumberPicker) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NumberPicker found = wheel(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The list's rows once it shows `count` of them. */
    static RecyclerView rows(Activity activity, int listId, int count) {
        RecyclerView list = activity.findViewById(listId);
        Host.idleUntil(count + " rows", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getAdapter().getItemCount() == count && list.getChildCount() == count;
        });
        return list;
    }

    /** The message of the alert the app shows last. */
    static String alert() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
