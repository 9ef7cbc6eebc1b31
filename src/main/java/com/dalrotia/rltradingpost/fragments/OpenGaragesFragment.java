/*
 * Shows a pull-to-refresh list of profiles fetched from the server's openGarages endpoint.
 * onCreateView wires up the refresh layout and the RecyclerView, onActivityCreated starts the
 * first fetch, and every swipe reruns the same request. The profiles list is shared with the
 * adapter, so each response clears it and refills it in place before notifying. scrollToTop lets a
 * caller smooth-scroll back to the first row.
 */
package com.dalrotia.rltradingpost.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.adapters.OpenGarageViewAdapter;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.models.Profile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class OpenGaragesFragment extends Fragment {

    /**
     * The adapter is given this same list instance, so it must be changed in place with clear and
     * add. Assigning a new list would leave the adapter showing the old one.
     */
    private List<Profile> profiles = new ArrayList<>();
    private OpenGarageViewAdapter adapter;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_open_garages, container, false);
        setupRefreshLayout(view);
        setupRecyclerView(view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first load starts here, after onCreateView has created refreshLayout and adapter,
        // which the request callbacks rely on.
        retrieveOpenGarages();
    }

    /**
     * Smooth-scrolls to the first row. It does nothing while the fragment has no context, because
     * the scroller needs one.
     */
    public void scrollToTop(){
        if(getContext() != null){
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()){

                @Override
                protected int getVerticalSnapPreference() {
                    // SNAP_TO_START puts the top of the target row at the top of the list, instead
                    // of scrolling only as far as needed to make it visible.
                    return LinearSmoothScroller.SNAP_TO_START;
                }

            };

            smoothScroller.setTargetPosition(0);
            recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
        }
    }

    private void setupRefreshLayout(View view){
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // A swipe reruns the same fetch. Both request callbacks stop the spinner this swipe
        // starts.
        refreshLayout.setOnRefreshListener( () -> retrieveOpenGarages() );
    }

    private void setupRecyclerView(View view){
        recyclerView = view.findViewById(R.id.openGaragesRecyclerView);

        adapter = new OpenGarageViewAdapter(profiles);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sends a GET with the logged-in user's API headers, and a successful response replaces the
     * whole list. Success and error both stop the refresh spinner. On error the current rows stay
     * as they are.
     */
    private void retrieveOpenGarages(){
        AndroidNetworking.get(Constants.IP_ADDRESS + "/openGarages")
                .addHeaders(LoggedInUser.getAPIHeaders(getContext()))
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Clearing first makes a refresh a replacement rather than an append,
                        // which would duplicate every profile.
                        profiles.clear();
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
        // Each element is parsed on its own, so a malformed object is logged and skipped and the
        // list can end up shorter than the array. An empty array leaves the list empty.
        for(int i = 0; i < array.length(); i++){
            try {
                Profile profile = new Profile(array.getJSONObject(i));
                profiles.add(profile);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // One full-data notification after the loop redraws every row at once.
        adapter.notifyDataSetChanged();
    }

}
