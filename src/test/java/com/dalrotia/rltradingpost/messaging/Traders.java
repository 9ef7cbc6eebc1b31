package com.dalrotia.rltradingpost.messaging;

import android.content.Intent;

import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.firebase.AuthHelper;
import com.dalrotia.rltradingpost.activities.TradeDetailsActivity;
import com.dalrotia.rltradingpost.models.TradeListing;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import backend.StandInBackend;

/** Test helper for the messaging tests: traders, their sign-in on this device, their listings. */
final class Traders {

    private Traders() { }

    /** A trader who signed up on the backend (the same details Host.startSignedIn gives). */
    static StandInBackend.Account account(StandInBackend backend, String username) {
        StandInBackend.Account account = backend.createAccount(username, username + "@example.com", "secret1");
        account.psnId = username + "-psn";
        account.preferredPlatform = "PS4";
        return account;
    }

    /**
     * Switches this device to another trader as the start-up does: the previous user is signed
     * out, the trader signs in to Firebase Auth and the start-up's stored id and username are set.
     */
    static void signIn(StandInBackend.Account account) {
        signOut();
        AuthHelper.getInstance().signInWithEmailAndPassword(account.email, account.password);
        LoggedInUser.setUserId(account.id);
        LoggedInUser.setUsername(RuntimeEnvironment.getApplication(), account.username);
    }

    /** The trader signs out of Firebase (as the app's sign-out does), so the next start-up signs in anew. */
    static void signOut() {
        AuthHelper.getInstance().signOut();
    }

    /**
     * A conversation entry in the owner's inbox as the messaging function leaves it: with the
     * other trader, the last message sent by them at the given time, unread or not.
     */
    static void inboxEntry(StandInBackend.Account owner, String key, String otherUid, String otherName, long time, boolean unread) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("m", Arrays.asList(member(otherUid, otherName), member(owner.uid, owner.username)));
        entry.put("l", "Hello from " + otherName);
        entry.put("s", otherUid);
        entry.put("t", time);
        entry.put("i", time);
        entry.put("u", unread ? 1 : null);
        FirebaseDatabase.getInstance().getReference().child("conversations").child(owner.uid).child(key).setValue(entry);
    }

    private static Map<String, Object> member(String uid, String username) {
        Map<String, Object> member = new HashMap<>();
        member.put("i", uid);
        member.put("n", username);
        return member;
    }

    /**
     * Opens one of the trader's listings (a key for a key) with the intent the feed builds; the
     * image loader's content provider is installed first, as Android does.
     */
    static ActivityController<TradeDetailsActivity> openListing(StandInBackend.Account trader) {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.dalrotia.rltradingpost.com.squareup.picasso");
        return Robolectric.buildActivity(TradeDetailsActivity.class, listingOf(trader)).setup();
    }

    private static Intent listingOf(StandInBackend.Account trader) {
        try {
            JSONObject key = new JSONObject().put("name", "Key").put("color", "None").put("certification", "None").put("quantity", 1);
            JSONObject raw = new JSONObject().put("_id", "listing1").put("userId", trader.uid)
                    .put("have", new JSONArray().put(key)).put("want", new JSONArray().put(key))
                    .put("platform", "PS4").put("platformname", trader.psnId).put("rltpusername", trader.username)
                    .put("notes", "").put("isBookmarked", false).put("lastupdatedtime", "2026-01-01T00:00:00.000Z")
                    .put("status", "Default");
            String listing = new Gson().toJson(new TradeListing(RuntimeEnvironment.getApplication(), raw));
            return new Intent(RuntimeEnvironment.getApplication(), TradeDetailsActivity.class).putExtra("EXTRA_TRADE_DETAILS", listing);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }
}
