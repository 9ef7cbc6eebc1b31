/*
 * Shows the signed-in user's bookmarked trade listings in a list that is fetched from the server's
 * bookmarks endpoint when the screen is created. The tradeListings list is shared with the
 * adapter, so each change to it is followed by an adapter notify call and a refresh of the
 * empty-state layout. When a viewed listing comes back with its bookmark removed, it is dropped
 * from the list in place rather than reloaded. Page view, load count and exit are logged to
 * analytics.
 */
package com.dalrotia.rltradingpost.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.adapters.TradeListingsViewAdapter;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.customui.EmptyRecyclerViewLayout;
import com.dalrotia.rltradingpost.models.TradeListing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookmarkedTradesActivity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The adapter receives this same list object in setupRecyclerView, and the code only changes
     * it in place before notifying the adapter.
     */
    private List<TradeListing> tradeListings = new ArrayList<>();
    private TradeListingsViewAdapter adapter;
    private EmptyRecyclerViewLayout emptyRecyclerViewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bookmarked_trades);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("bookmarks_page_view", null);

        setupToolbar();
        setupRecyclerView();

        pullDataFromServer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return with the viewed-listing request code is handled; the result
        // carries the listing as JSON under EXTRA_VIEWED_TRADE.
        if ((requestCode == Constants.VIEWED_TRADE_LISTING_REQUEST_CODE) && (resultCode == RESULT_OK)) {
            Gson gson = new Gson();
            TradeListing viewedTradeListing = gson.fromJson(data.getStringExtra("EXTRA_VIEWED_TRADE"), TradeListing.class);

            // A listing that is still bookmarked changes nothing on this screen, so the list is
            // left alone.
            if (viewedTradeListing.isBookmarked()) {
                return;
            }

            // Listings are matched by id, and only the first match is removed;
            // notifyItemRemoved(i) lets the animator remove that one row. If no id matches,
            // nothing changes.
            for (int i = 0; i < this.tradeListings.size(); i++) {
                if (this.tradeListings.get(i).getId().equals(viewedTradeListing.getId())) {
                    this.tradeListings.remove(i);
                    adapter.notifyItemRemoved(i);
                    setEmptyRecyclerViewLayoutVisibility();
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        mFirebaseAnalytics.logEvent("bookmarks_page_exit", null);
        super.onBackPressed();
    }

    private void setupToolbar() {
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    private void setupRecyclerView() {
        final RecyclerView bookmarksRecyclerView = findViewById(R.id.bookmarksRecyclerView);
        emptyRecyclerViewLayout = findViewById(R.id.emptyRecyclerViewLayout);

        adapter = new TradeListingsViewAdapter(this, this.tradeListings);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);

        bookmarksRecyclerView.setLayoutManager(layoutManager);
        bookmarksRecyclerView.setItemAnimator(new DefaultItemAnimator());
        bookmarksRecyclerView.setAdapter(adapter);
    }

    private void pullDataFromServer() {
        String url = Constants.IP_ADDRESS + "/bookmarks";
        Map<String, String> apiHeaders = LoggedInUser.getAPIHeaders(this);

        AndroidNetworking.get(url)
                .addHeaders(apiHeaders)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray listings) {
                        // The list is cleared before adding, so a repeated load cannot duplicate
                        // entries.
                        tradeListings.clear();
                        populateListWithJsonData(listings);

                        Bundle params = new Bundle();
                        // count is the raw array length, which can be larger than the number of
                        // listings added if some elements fail to parse.
                        params.putInt("count", listings.length());
                        mFirebaseAnalytics.logEvent("bookmarks_load", params);
                    }

                    @Override
                    public void onError(ANError anError) {
                        System.out.println(anError.toString());
                        // On failure the list is left unchanged (empty on the first load), so the
                        // empty layout is shown along with a toast.
                        setEmptyRecyclerViewLayoutVisibility();
                        Toast.makeText(BookmarkedTradesActivity.this, "Could not load bookmarks", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void populateListWithJsonData(JSONArray jsonListings) {
        // A malformed element is logged and skipped while the others are still added; the adapter
        // is notified once, after the loop.
        for (int i = 0; i < jsonListings.length(); i++){
            try {
                JSONObject jsonTradeListing = jsonListings.getJSONObject(i);
                TradeListing tradeListing = new TradeListing(this, jsonTradeListing);

                this.tradeListings.add(tradeListing);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        adapter.notifyDataSetChanged();
        setEmptyRecyclerViewLayoutVisibility();
    }

    private void setEmptyRecyclerViewLayoutVisibility() {
        // An empty list shows the placeholder; otherwise the placeholder is set to GONE so it
        // takes no space.
        if (this.tradeListings.size() == 0) {
            emptyRecyclerViewLayout.setVisibility(View.VISIBLE);
        } else {
            emptyRecyclerViewLayout.setVisibility(View.GONE);
        }
    }
}
