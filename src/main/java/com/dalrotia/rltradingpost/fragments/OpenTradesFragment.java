/*
 * Shows the trade listings the server returns for the logged-in username, with pull-to-refresh, an
 * empty-state layout and a button that opens AddNewTradeActivity. Creating a listing (request code
 * 1), deleting one (request code 2, or a direct call to the public deleteTradeListing) and swiping
 * all end in pullDataFromServer. That fetch clears the list it shares with the adapter, refills it
 * from the response, then shows or hides the empty-state layout by the resulting count.
 */
package com.dalrotia.rltradingpost.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.AddNewTradeActivity;
import com.dalrotia.rltradingpost.adapters.OpenTradesViewAdapter;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.customui.EmptyRecyclerViewLayout;
import com.dalrotia.rltradingpost.models.TradeListing;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenTradesFragment extends Fragment {

    private OpenTradesViewAdapter adapter;
    /**
     * This is shared with the adapter by reference, so it is changed in place and never
     * reassigned.
     */
    private List<TradeListing> tradeListings = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    /**
     * This is kept so the empty state can be toggled after each load.
     * setEmptyRecyclerViewLayoutVisibility looks it up again if it is null.
     */
    private EmptyRecyclerViewLayout emptyRecyclerViewLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_open_trades, container, false);
        setupRefreshLayout(view);
        setupRecyclerView(view);
        setupCreateCreateButton(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first fetch runs once the views from onCreateView exist, because the callbacks use
        // refreshLayout and adapter.
        pullDataFromServer();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the new-trade button, so a successful create triggers a refetch
        // and the new listing appears. A cancelled result does nothing.
        if(requestCode ==  1 && resultCode == Activity.RESULT_OK){
            pullDataFromServer();

        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK){
            String extraTradeListingId = data.getStringExtra("EXTRA_TRADE_LISTING_ID");
            deleteTradeListing(extraTradeListingId);
        }
    }

    /**
     * Sends a DELETE with the listing id as _id and the current username as rltpusername. Only a
     * successful response refetches, so the list always reflects the server's state. A failure is
     * only logged and the rows stay unchanged.
     */
    public void deleteTradeListing(String tradeListingId) {
        AndroidNetworking.delete(Constants.IP_ADDRESS + "/tradeListings")
                .addHeaders(LoggedInUser.getAPIHeaders(getContext()))
                .addQueryParameter("_id", tradeListingId)
                .addQueryParameter("rltpusername", LoggedInUser.getUsername(getContext()))
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pullDataFromServer();
                    }

                    @Override
                    public void onError(ANError error) {
                        System.out.println(error.toString());
                    }
                });
    }

    private void setupRefreshLayout(View view){
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // A swipe reruns the fetch, and both of its callbacks stop the spinner.
        refreshLayout.setOnRefreshListener( () -> pullDataFromServer() );
    }

    private void setupRecyclerView(View view){
        RecyclerView recyclerView = view.findViewById(R.id.openTradesRecyclerView);
        emptyRecyclerViewLayout = view.findViewById(R.id.emptyRecyclerViewLayout);
        // The adapter receives this fragment as well as the shared list.
        adapter = new OpenTradesViewAdapter(this, tradeListings);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private void setupCreateCreateButton(View view){
        ImageButton btnNewTrade = view.findViewById(R.id.ib_newTrade);
        // Request code 1 ties this launch to the first branch of onActivityResult.
        btnNewTrade.setOnClickListener( (View v) -> startActivityForResult(new Intent(v.getContext(), AddNewTradeActivity.class), 1) );
    }

    /**
     * Sends a GET filtered by the rltpusername parameter. Success and error both stop the spinner.
     * On error, the list and the empty state keep their previous values.
     */
    private void pullDataFromServer(){
        AndroidNetworking.get(Constants.IP_ADDRESS + "/tradeListings")
                .addHeaders(LoggedInUser.getAPIHeaders(getContext()))
                .addQueryParameter("rltpusername", LoggedInUser.getUsername(getContext()))
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Clearing before repopulating makes each load a replacement, not an
                        // append.
                        tradeListings.clear();
                        populateListWithJsonData(response);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(ANError error) {
                        System.out.println(error.toString());
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    private void populateListWithJsonData(JSONArray array){
        for(int i = 0; i < array.length(); i++){
            try {
                // Each listing is built with the refresh layout's context, and its id is copied
                // separately from the _id field. getString throws if _id is missing, so that
                // element is skipped whole and never added.
                TradeListing tradeListing = new TradeListing(refreshLayout.getContext(), array.getJSONObject(i));
                tradeListing.setId( array.getJSONObject(i).getString("_id") );

                tradeListings.add(tradeListing);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The empty state is set after the list is complete, so it reflects the final count,
        // including any skipped elements.
        adapter.notifyDataSetChanged();
        setEmptyRecyclerViewLayoutVisibility();
    }

    /**
     * Shows the empty-state layout when the list has zero items and sets it to GONE otherwise. If
     * the field is null it tries the fragment's view, and it returns quietly when there is no view
     * yet.
     */
    private void setEmptyRecyclerViewLayoutVisibility(){
        if(emptyRecyclerViewLayout == null){
            if(getView() == null)
                return;
            emptyRecyclerViewLayout = getView().findViewById(R.id.emptyRecyclerViewLayout);
        }

        // If a non-empty response has every element fail to parse, the list is empty and the
        // empty-state layout is still shown.
        if(tradeListings.size() == 0){
            emptyRecyclerViewLayout.setVisibility(View.VISIBLE);
        } else {
            emptyRecyclerViewLayout.setVisibility(View.GONE);
        }
    }

}
