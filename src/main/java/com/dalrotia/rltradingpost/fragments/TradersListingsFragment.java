/*
 * Lists the trade listings of a single user, whose name comes from the USERNAME argument and is
 * sent as the rltpusername query parameter to /tradeListings. onCreateView builds the list and
 * adapter, then onActivityCreated reads the argument and starts the request. The response handler
 * refills tradeListings and toggles an empty-state view whose message names that user. A
 * viewed-listing result copies its bookmark flag back to the matching row.
 */
package com.dalrotia.rltradingpost.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.google.gson.Gson;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.adapters.TradeListingsViewAdapter;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.customui.EmptyRecyclerViewLayout;
import com.dalrotia.rltradingpost.models.TradeListing;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TradersListingsFragment extends Fragment {
    /**
     * Owned by this fragment and shared with the adapter; only cleared and refilled, never
     * reassigned.
     */
    private List<TradeListing> tradeListings = new ArrayList<>();

    private EmptyRecyclerViewLayout emptyRecyclerViewLayout;
    private TradeListingsViewAdapter adapter;
    private String rltpUsername;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_traders_listings, container, false);
        setupRecyclerView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments no username is set and no request is made, so the list stays empty.
        if(getArguments() == null) return;
        rltpUsername = getArguments().getString("USERNAME");
        pullDataFromServer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the matching listing's bookmark flag changes; the feed is not reloaded.
        if(requestCode == Constants.VIEWED_TRADE_LISTING_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String viewedTradeJsonString = data.getStringExtra("EXTRA_VIEWED_TRADE");
            TradeListing viewedTrade = new Gson().fromJson(viewedTradeJsonString, TradeListing.class);
            for(int i=0; i<tradeListings.size(); i++) {
                // Stops at the first id match and redraws just that row.
                if(tradeListings.get(i).getId().equals(viewedTrade.getId())) {
                    tradeListings.get(i).setBookmarked(viewedTrade.isBookmarked());
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    private void setupRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.tradersListingsRecyclerView);
        emptyRecyclerViewLayout = view.findViewById(R.id.emptyRecyclerViewLayout);
        // The adapter gets the list that the response handler clears and refills in place.
        adapter = new TradeListingsViewAdapter(this, tradeListings);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private void pullDataFromServer() {
        AndroidNetworking.get(Constants.IP_ADDRESS + "/tradeListings")
                .addHeaders(LoggedInUser.getAPIHeaders(getContext()))
                .addQueryParameter("rltpusername", rltpUsername)
                .setPriority(Priority.HIGH)
                .build().getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                // Previous results are replaced, not appended to.
                tradeListings.clear();
                populateListWithJsonData(jsonArray);
            }
            @Override
            public void onError(ANError anError) {
                // Errors are only printed; the list and the empty view keep their state.
                System.out.println(anError.toString());
            }
        });
    }
    private void populateListWithJsonData(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // A malformed entry is printed and skipped while the remaining entries still load.
                TradeListing tradeListing = new TradeListing(emptyRecyclerViewLayout.getContext(), jsonArray.getJSONObject(i));
                tradeListings.add(tradeListing);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        adapter.notifyDataSetChanged();
        setEmptyRecyclerViewLayoutVisibility();
    }
    private void setEmptyRecyclerViewLayoutVisibility() {
        // Looks the view up again if the field is null, and does nothing once the fragment has no
        // view.
        if(this.emptyRecyclerViewLayout == null) {
            if(this.getView() == null) return;
            this.emptyRecyclerViewLayout = this.getView().findViewById(R.id.emptyRecyclerViewLayout);
        }

        if(tradeListings.size() == 0) {
            this.emptyRecyclerViewLayout.setVisibility(View.VISIBLE);
            // The empty message is formatted with rltpUsername so it names the user whose listings
            // were requested.
            this.emptyRecyclerViewLayout.setBodyText(emptyRecyclerViewLayout.getContext().getString(R.string.no_trade_listings_found_body, rltpUsername));
        }
        else {
            this.emptyRecyclerViewLayout.setVisibility(View.GONE);
        }
    }
}
