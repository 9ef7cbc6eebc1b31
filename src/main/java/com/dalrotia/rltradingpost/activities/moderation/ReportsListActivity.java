/*
 * Loads a filtered list of user reports from the moderation API and shows them in a
 * swipe-to-refresh list that opens the review screen for a chosen report. The caller supplies the
 * query filters and the toolbar title through intent extras. onCreate wires the toolbar, refresh
 * layout and RecyclerView before the first fetch, because the response callbacks use the refresh
 * layout and the adapter. The reports list is one shared instance: the adapter reads it, every
 * fetch clears and refills it in place, and it is passed whole to the review screen so the
 * reviewer can step between reports.
 */
package com.dalrotia.rltradingpost.activities.moderation;

import android.content.Intent;
import android.os.Bundle;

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
import com.google.gson.Gson;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.adapters.ReportViewAdapter;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.models.Report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportsListActivity extends AppCompatActivity {

    private ReportViewAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The adapter keeps this exact instance, so it must be cleared and refilled in place and never
     * reassigned, or the list on screen stops following fetched data.
     */
    private List<Report> reports = new ArrayList<>();
    /**
     * Every key/value pair is sent as a query parameter on each fetch, so the caller decides which
     * reports the admin endpoint returns.
     */
    private HashMap<String, String> reportQuery;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports_list);

        Intent intent = getIntent();
        // An unchecked cast of the serialized extra; a caller must put a HashMap<String, String>
        // under this key.
        reportQuery = (HashMap<String, String>) intent.getSerializableExtra("EXTRA_REPORT_PARAMS");

        setupToolbar();
        setupRefreshLayout();
        setupRecyclerView();
        // Runs after the setup calls because the response handler uses both refreshLayout and
        // adapter.
        retrieveReports();
    }

    private void setupToolbar() {
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        toolbar.setTitle(getIntent().getStringExtra("EXTRA_REPORT_TITLE"));
    }

    private void setupRefreshLayout() {
        refreshLayout = findViewById(R.id.refreshLayout);
        // A swipe runs the same fetch as the first load, which replaces the list contents rather
        // than adding to them.
        refreshLayout.setOnRefreshListener(this::retrieveReports);
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.reportsRecyclerView);
        adapter = new ReportViewAdapter(reports);
        adapter.setReportSelectedListener(report -> {
            Intent intent = new Intent(ReportsListActivity.this, ReviewReportActivity.class);
            intent.putExtra("EXTRA_REPORT", new Gson().toJson(report));
            // Sends the whole current list so the review screen can find the chosen report's
            // position by id and move to neighbouring reports; the cast holds because the field is
            // an ArrayList.
            intent.putExtra(ReviewReportActivity.EXTRA_REPORTS, (Serializable) reports);
            startActivity(intent);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private void retrieveReports() {
        AndroidNetworking.get(Constants.IP_ADDRESS + "/report/admin")
                .addHeaders(LoggedInUser.getAPIHeaders(this))
                .addQueryParameter(reportQuery)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Cleared before repopulating so a refresh replaces the old entries
                        // instead of adding duplicates.
                        reports.clear();
                        populateListWithJsonData(response);
                        // The spinner is stopped on both success and error, so a failed refresh
                        // does not leave it spinning.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(ANError anError) {
                        System.out.println(anError.toString());
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * An entry that fails to parse is skipped alone, so one bad object does not drop the rest;
     * with 5 entries and 1 bad, 4 are shown.
     */
    private void populateListWithJsonData(JSONArray response) {
        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject reportObj = response.getJSONObject(i);
                Report report = new Report(reportObj);
                reports.add(report);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A single notification after the loop redraws the whole list once instead of once per
        // added report.
        adapter.notifyDataSetChanged();
    }
}
