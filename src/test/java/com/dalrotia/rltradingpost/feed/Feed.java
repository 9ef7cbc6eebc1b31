package com.dalrotia.rltradingpost.feed;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.MainActivity;
import com.dalrotia.rltradingpost.fragments.TradeFeedFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import backend.ListingRoutes;
import backend.StandInBackend;

/** Helpers for the feed tests: listings on the backend stand-in and what the feed shows. */
final class Feed {

    private Feed() { }

    static JSONObject item(String name, String color, String certification) throws Exception {
        return new JSONObject().put("name", name).put("color", color).put("certification", certification).put("quantity", 1);
    }

    /** A listing of the account with one item each side; notes tell the listings apart. */
    static JSONObject list(StandInBackend backend, StandInBackend.Account owner, String notes, JSONObject have, JSONObject want) throws Exception {
        return ListingRoutes.add(backend, owner, new JSONObject().put("have", new JSONArray().put(have))
                .put("want", new JSONArray().put(want)).put("notes", notes));
    }

    static StandInBackend.Account trader(StandInBackend backend, String name) {
        StandInBackend.Account account = backend.createAccount(name, name + "@example.com", "secret1");
        account.psnId = name + "-psn";
        account.preferredPlatform = "PS4";
        return account;
    }

    static TradeFeedFragment fragment(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TradeFeedFragment) return (TradeFeedFragment) fragment;
        }
        throw new AssertionError("no feed");
    }

    static RecyclerView rows(MainActivity main) {
        return fragment(main).requireView().findViewById(R.id.browseTradesRecyclerView);
    }

    static int count(MainActivity main) {
        return rows(main).getAdapter().getItemCount();
    }

    /** Scrolls the feed as a person would, on a phone-sized screen (rows scrolled past are recycled). */
    static void scrollTo(MainActivity main, int position) {
        RecyclerView rows = rows(main);
        rows.scrollToPosition(position);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
    }

    /** The notes line of every row on screen, top first. */
    static List<String> shown(MainActivity main) {
        RecyclerView rows = rows(main);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 20000);
        List<String> notes = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            notes.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_notes)).getText().toString().trim());
        }
        return notes;
    }
}
