/*
 * Searches reports by username through the moderation API and lists the matches, opening the
 * review screen for a tapped report. The search box lives in the toolbar and drives everything: a
 * submitted query of more than three characters hides the keyboard and fires a request, and
 * clearing the box empties the results. A username passed in the intent runs the search right
 * away; without one the box gets focus with the keyboard shown. Each response replaces the
 * contents of the list the adapter shares, and only the selected report is passed on, not the
 * whole list.
 */
package com.dalrotia.rltradingpost.activities.moderation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResolvedReportsListActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Prefixed with the class name so the key cannot clash with extras from other screens.
     */
    public static final String EXTRA_USERNAME = ResolvedReportsListActivity.class.getName() + "EXTRA_USERNAME";

    private ReportViewAdapter adapter;
    private SearchView svSearch;
    /**
     * Shared with the adapter by reference; responses clear and refill it rather than replacing
     * it.
     */
    private List<Report> reports = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resolved_reports_list);

        setupToolbar();
        setupRecyclerView();

        // setupToolbar must run first, since svSearch is assigned there.
        String query = getIntent().getStringExtra(EXTRA_USERNAME);
        if (query != null) {
            // Passing false only fills the box without firing onQueryTextSubmit, so the search is
            // started directly on the next line.
            svSearch.setQuery(query, false);
            searchReports(query);
        } else {
            // With no preset username the field is focused and the keyboard forced visible, so the
            // user can type at once.
            svSearch.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String searchQuery) {
        // Only queries longer than three characters are sent: "abcd" searches, "abc" does not.
        if (searchQuery.length() > 3) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(svSearch.getWindowToken(), 0);
            }
            searchReports(searchQuery);
            return true;
        }
        // Returning false leaves a short query to the SearchView's default handling and sends no
        // request.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Emptying the box, or leaving only whitespace, clears the shown results; the method
        // returns false so typing never starts a search.
        if (newText.trim().isEmpty()) {
            reports.clear();
            adapter.notifyDataSetChanged();
        }
        return false;
    }

    private void setupToolbar() {
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        svSearch = findViewById(R.id.sv_search);
        svSearch.setOnQueryTextListener(this);
        // Reaches into the SearchView's own text field, icon and close button by their library ids
        // to restyle them: lighter hint, no magnifier icon, white close button.
        EditText searchEditText = svSearch.findViewById(R.id.search_src_text);
        searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.colorLightGrey));
        ((ImageView) svSearch.findViewById(R.id.search_mag_icon)).setImageDrawable(null);
        ((ImageView) svSearch.findViewById(R.id.search_close_btn)).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.reportsRecyclerView);
        adapter = new ReportViewAdapter(reports);
        adapter.setReportSelectedListener(report -> {
            Intent intent = new Intent(ResolvedReportsListActivity.this, ReviewReportActivity.class);
            // Only the selected report is sent, with no report list, so the review screen has
            // nothing to step through from here.
            intent.putExtra("EXTRA_REPORT", new Gson().toJson(report));
            startActivity(intent);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each call replaces the shown results with the server's matches for the given text.
     */
    private void searchReports(String query) {
        // The query is encoded so it stays a single path segment
        AndroidNetworking.get(Constants.IP_ADDRESS + "/report/admin/search/" + Uri.encode(query))
                .addHeaders(LoggedInUser.getAPIHeaders(this))
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Previous results are dropped first; entries that fail to parse are
                        // skipped one by one.
                        reports.clear();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject reportObj = response.getJSONObject(i);
                                Report report = new Report(reportObj);
                                reports.add(report);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On error only the message is printed, so the results of the last
                        // successful search stay on screen.
                        System.out.println(anError.toString());
                    }
                });
    }
}
