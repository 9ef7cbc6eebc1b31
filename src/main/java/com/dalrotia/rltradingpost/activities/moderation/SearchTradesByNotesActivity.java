/*
 * Moderation screen that searches trade listings by the text of their notes and lists the matches;
 * tapping a match opens the trade details screen with the listing passed as JSON. onCreate builds
 * the search view before the recycler view. Only user events touch the adapter, so it exists by
 * the time any listener runs. Submitting the search view and pulling to refresh both call
 * searchTrades. Its callback empties the shared tradeListings list, refills it from the response
 * and stops the refresh spinner. The adapter holds that same list, so each change is followed by
 * notifyDataSetChanged.
 */
package com.dalrotia.rltradingpost.activities.moderation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.TradeDetailsActivity;
import com.dalrotia.rltradingpost.adapters.TradeListingAdapter;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.models.TradeListing;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchTradesByNotesActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    private SwipeRefreshLayout refreshLayout;
    private SearchView svSearch;
    /**
     * Shared by reference with the adapter, so it is only cleared and refilled in place, never
     * reassigned.
     */
    private List<TradeListing> tradeListings = new ArrayList<>();
    private TradeListingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_trades_by_notes);
        setupToolbar();
        setupRecyclerView();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Only queries of four or more characters are sent, e.g. "abcd" searches while "abc"
        // returns false and lets the SearchView handle the submit itself.
        if (query.length() > 3) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Any view attached to this window supplies a usable token for hiding the
                // keyboard.
                imm.hideSoftInputFromWindow(refreshLayout.getWindowToken(), 0);
            }

            // Dropping focus keeps the keyboard from reappearing over the results.
            svSearch.clearFocus();
            searchTrades(query);
            return true;
        }

        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Emptying the field, or leaving only spaces, clears the results at once without a
        // request; returning false keeps the SearchView's default handling.
        if (newText.trim().isEmpty()) {
            tradeListings.clear();
            adapter.notifyDataSetChanged();
        }
        return false;
    }

    private void setupToolbar() {
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        svSearch = findViewById(R.id.sv_search);
        svSearch.setOnQueryTextListener(this);

        // These are AppCompat's own child view ids inside SearchView, used to restyle it: grey
        // hint, no magnifier icon, white close button.
        EditText searchEditText = svSearch.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.colorLightGrey));

        ImageView searchIcon = svSearch.findViewById(androidx.appcompat.R.id.search_mag_icon);
        searchIcon.setImageDrawable(null);

        ImageView close_icon = svSearch.findViewById(androidx.appcompat.R.id.search_close_btn);
        close_icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        // Focusing the field and asking for a visible soft input opens the keyboard as soon as the
        // screen appears.
        svSearch.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.rv_trades);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(() -> {
            // With fewer than three characters no request is made, so the spinner must be stopped
            // here because no network callback will stop it.
            if (svSearch.getQuery().length() < 3) {
                tradeListings.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
            } else {
                searchTrades(svSearch.getQuery().toString());
            }
        });

        adapter = new TradeListingAdapter(tradeListings);
        adapter.setOnTradeSelectedListener(item -> {
            Intent myIntent = new Intent(SearchTradesByNotesActivity.this, TradeDetailsActivity.class);
            // The listing travels as a Gson JSON string under EXTRA_TRADE_DETAILS, which the
            // details screen must read back under the same key.
            myIntent.putExtra("EXTRA_TRADE_DETAILS", new Gson().toJson(item));
            startActivity(myIntent);
        });

        recyclerView.setAdapter(adapter);
    }

    private void searchTrades(String notes) {
        // The notes go in a query parameter so the networking library encodes them; the headers
        // come from the logged in user.
        AndroidNetworking.get(Constants.IP_ADDRESS + "/tradeListings/admin/search/notes")
                .addHeaders(LoggedInUser.getAPIHeaders(this))
                .addQueryParameter("notes", notes)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Clearing before parsing makes each response replace the previous results
                        // instead of appending to them.
                        tradeListings.clear();
                        populateListWithJsonData(response);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On failure the current results stay on screen; only the spinner is
                        // stopped.
                        System.out.println(anError.toString());
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    private void populateListWithJsonData(JSONArray listingsArray) {
        for (int i = 0; i < listingsArray.length(); i++){
            try {
                // An element that fails to parse is logged and skipped, so one bad entry doesn't
                // drop the rest; the id is read from "_id" separately.
                TradeListing parsedListing = new TradeListing(this.refreshLayout.getContext(), listingsArray.getJSONObject(i));
                parsedListing.setId(listingsArray.getJSONObject(i).getString("_id"));

                tradeListings.add(parsedListing);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A single notify after the loop redraws the list once for the whole batch.
        adapter.notifyDataSetChanged();
    }
}
