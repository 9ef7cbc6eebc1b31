/*
 * Shows the logged-in user's completed trades, fetched from the server as a JSON array. onCreate
 * sets up the toolbar, the refresh control and the list before the first fetch, because the fetch
 * callbacks use all three. Each successful fetch, first load or pull-to-refresh, clears the list
 * and rebuilds it. An empty-state layout is shown whenever no trades remain.
 */
package com.dalrotia.rltradingpost.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.google.android.material.appbar.MaterialToolbar;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.adapters.CompletedTradesViewAdapter;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.customui.EmptyRecyclerViewLayout;
import com.dalrotia.rltradingpost.models.CompletedTrade;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CompletedTradesActivity extends AppCompatActivity {
    /**
     * Passed to the adapter at setup; the code clears and refills it in place and then notifies
     * the adapter.
     */
    private List<CompletedTrade> completedTrades = new ArrayList<>();
    private CompletedTradesViewAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private EmptyRecyclerViewLayout emptyRecyclerViewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_trades);
        setupToolbar();
        setupRefreshLayout();
        setupRecyclerView();
        populateCompletedTrades();
    }

    private void setupToolbar() {
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });
    }

    private void setupRefreshLayout() {
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh repeats the same request as the first load.
        refreshLayout.setOnRefreshListener(this::populateCompletedTrades);
    }

    private void setupRecyclerView() {
        RecyclerView completedTradesRecyclerView = findViewById(R.id.completedTradesRecyclerView);
        emptyRecyclerViewLayout = findViewById(R.id.emptyRecyclerViewLayout);
        adapter = new CompletedTradesViewAdapter(this, completedTrades);
        completedTradesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        completedTradesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        completedTradesRecyclerView.setAdapter(adapter);
    }

    private void populateCompletedTrades() {
        AndroidNetworking.get(Constants.IP_ADDRESS + "/myCompletedTrades")
                .addHeaders(LoggedInUser.getAPIHeaders(this))
                .addQueryParameter("rltpusername", LoggedInUser.getUsername(this))
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The list is cleared only on success, so a failed refresh keeps the
                        // trades already shown.
                        completedTrades.clear();
                        populateListWithJsonData(response);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On error, the list and the empty-state layout are left as they were, and
                        // only the refresh spinner stops.
                        System.out.println(anError.toString());
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    private void populateListWithJsonData(JSONArray responseArray) {
        for (int i=0; i<responseArray.length(); i++) {
            try {
                // An entry that fails to parse, or has no "_id", is skipped while the rest are
                // still added.
                CompletedTrade completedTrade = new CompletedTrade(this, responseArray.getJSONObject(i));
                completedTrade.setId(responseArray.getJSONObject(i).getString("_id"));
                completedTrades.add(completedTrade);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The adapter is notified once after all entries are added, then the empty-state layout is
        // updated to match the new count.
        adapter.notifyDataSetChanged();
        setEmptyRecyclerViewLayoutVisibility();
    }

    private void setEmptyRecyclerViewLayoutVisibility() {
        if (completedTrades.size()==0) {
            emptyRecyclerViewLayout.setVisibility(View.VISIBLE);
        } else {
            emptyRecyclerViewLayout.setVisibility(View.GONE);
        }
    }
}
