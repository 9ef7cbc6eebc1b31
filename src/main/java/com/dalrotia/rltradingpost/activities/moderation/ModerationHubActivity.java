/*
 * Moderator landing screen that shows open report counts and links to the report lists and other
 * moderation tools. onCreate builds the toolbar, shows the welcome text and admin-only controls,
 * and starts the first overview fetch. It then fills the queries list, which maps each report
 * button's tag to the filter map handed to ReportsListActivity. Pulling down reruns the fetch. Its
 * response relabels the conversation and trade-listing buttons with their counts and, for the
 * Admin status only, lists per-moderator resolved counts.
 */
package com.dalrotia.rltradingpost.activities.moderation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.error.ANError;
import com.google.android.material.appbar.MaterialToolbar;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.api.AdminApi;
import com.dalrotia.rltradingpost.api.ApiResponseListener;
import com.dalrotia.rltradingpost.classes.LoggedInUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModerationHubActivity extends AppCompatActivity {

    private SwipeRefreshLayout refreshLayout;
    /**
     * Filled once by setupParameters and indexed by button tag: 0 conversation, 1 trade listing, 2
     * bug and 3 feedback, all unresolved, then 4 for resolved reports of any type.
     */
    private List<HashMap<String, String>> queries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moderation_hub);

        setupToolbar();
        setupUI();
        // The queries are read only by report_onClick, so building them after the fetch has
        // started does not affect the display.
        setupParameters();
    }

    public void report_onClick(View view) {
        // The button's current text becomes the page title. After a refresh, the conversation and
        // trade-listing buttons also carry their count, such as " (3)".
        String title = getTitleFromButton(view);
        // The tag must be a decimal string from 0 to 4; tag "2" opens unresolved bug reports.
        int index = Integer.parseInt((String) view.getTag());
        HashMap<String, String> params = queries.get(index);

        openReportsPage(title, params);
    }

    public void resolvedReports_onClick(View view) {
        Intent resolvedReportsListActivity = new Intent(this, ResolvedReportsListActivity.class);
        startActivity(resolvedReportsListActivity);
    }

    public void searchTradesByNotes_onClick(View view) {
        Intent searchTradesByNotesActivity = new Intent(this, SearchTradesByNotesActivity.class);
        startActivity(searchTradesByNotesActivity);
    }

    public void userSearch_onClick(View view) {
        Intent searchUserActivity = new Intent(this, SearchUserActivity.class);
        startActivity(searchUserActivity);
    }

    private String getTitleFromButton(View button) {
        Button btn_clicked = (Button) button;
        return btn_clicked.getText().toString();
    }

    private void openReportsPage(String title, HashMap<String, String> params) {
        Intent reportsListActivity = new Intent(this, ReportsListActivity.class);
        reportsListActivity.putExtra("EXTRA_REPORT_TITLE", title);
        // HashMap is Serializable, so the map travels as a serializable extra.
        reportsListActivity.putExtra("EXTRA_REPORT_PARAMS", params);
        startActivity(reportsListActivity);
    }

    private void setupToolbar() {
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    private void setupUI() {
        TextView tv_welcome = findViewById(R.id.tv_welcome);
        tv_welcome.setText(getString(R.string.welcome_moderator, LoggedInUser.getUsername(this)));

        String userStatus = LoggedInUser.getStatus(this);
        // The check is an exact, case-sensitive match on "Admin". Other statuses keep the layout's
        // visibility for these views.
        if (userStatus.equals("Admin")) {
            Button btn_bugs = findViewById(R.id.btn_bugs);
            btn_bugs.setVisibility(View.VISIBLE);
            Button btn_feedback = findViewById(R.id.btn_feedback);
            btn_feedback.setVisibility(View.VISIBLE);

            LinearLayout ll_admin_container = findViewById(R.id.ll_admin_container);
            ll_admin_container.setVisibility(View.VISIBLE);
        }

        refreshLayout = findViewById(R.id.refresh_layout);
        // Pull-to-refresh reruns the same overview request.
        refreshLayout.setOnRefreshListener(this::refreshModerationData);

        refreshModerationData();
    }

    private void setupParameters() {
        HashMap<String, String> conversation_params = new HashMap<>();
        HashMap<String, String> trade_listing_params = new HashMap<>();
        HashMap<String, String> bugs_params = new HashMap<>();
        HashMap<String, String> feedback_params = new HashMap<>();

        HashMap<String, String> resolved_reports_params = new HashMap<>();

        conversation_params.put("reportType", "Conversation");
        conversation_params.put("resolved", "false");

        trade_listing_params.put("reportType", "Trade Listing");
        trade_listing_params.put("resolved", "false");

        bugs_params.put("reportType", "Bug");
        bugs_params.put("resolved", "false");

        feedback_params.put("reportType", "Feedback");
        feedback_params.put("resolved", "false");

        // With no reportType key, this filter covers resolved reports of every type.
        resolved_reports_params.put("resolved", "true");

        queries.add(conversation_params);
        queries.add(trade_listing_params);
        queries.add(bugs_params);
        queries.add(feedback_params);
        queries.add(resolved_reports_params);
    }

    private void refreshModerationData() {
        // The spinner is shown before the request. Both callbacks hide it, including when the JSON
        // fails to parse.
        refreshLayout.setRefreshing(true);

        AdminApi.getOverview(this, new ApiResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                refreshLayout.setRefreshing(false);
                try {
                    // A JSON error here leaves whatever labels were already updated.
                    displayModerationData(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The raw response and the error body are only printed to standard output.
                System.out.println(response);
            }

            @Override
            public void onError(ANError error) {
                refreshLayout.setRefreshing(false);
                System.out.println(error.getErrorBody());
            }
        });
    }

    private void displayModerationData(JSONObject response) throws JSONException {
        int openConversationReportCount = response.getInt("openConversationReportCount");
        int openTradeListingReportCount = response.getInt("openTradeListingReportCount");

        Button btn_conversation_reports = findViewById(R.id.btn_conversation_reports);
        // With 3 open reports the button reads the conversation_reports text followed by " (3)".
        btn_conversation_reports.setText(getText(R.string.conversation_reports) + " (" + openConversationReportCount + ")");
        Button btn_trade_listing_reports = findViewById(R.id.btn_trade_listing_reports);
        btn_trade_listing_reports.setText(getText(R.string.trade_listing_reports) + " (" + openTradeListingReportCount + ")");

        String userStatus = LoggedInUser.getStatus(this);
        // Non-admins stop after the counts, so the resolution arrays are needed only in an admin's
        // response.
        if (!userStatus.equals("Admin")) return;

        JSONArray currentMonthReportResolutions = response.getJSONArray("currentMonthReportResolutions");
        JSONArray rollingMonthReportResolutions = response.getJSONArray("rollingMonthReportResolutions");

        StringBuilder currentMonths = new StringBuilder();
        JSONObject resolutionJson;
        // Each entry becomes a "username: count" line, such as "a: 4". Trimming removes the last
        // newline, and an empty array leaves the view empty.
        for (int i = 0; i < currentMonthReportResolutions.length(); i++) {
            resolutionJson = currentMonthReportResolutions.getJSONObject(i);

            currentMonths.append(resolutionJson.getString("username"));
            currentMonths.append(": ");
            currentMonths.append(resolutionJson.getInt("resolvedCount"));
            currentMonths.append("\n");
        }
        StringBuilder rollingMonths = new StringBuilder();
        // The rolling list is built the same way from its own array.
        for (int i = 0; i < rollingMonthReportResolutions.length(); i++) {
            resolutionJson = rollingMonthReportResolutions.getJSONObject(i);

            rollingMonths.append(resolutionJson.getString("username"));
            rollingMonths.append(": ");
            rollingMonths.append(resolutionJson.getInt("resolvedCount"));
            rollingMonths.append("\n");
        }

        TextView tv_current_month = findViewById(R.id.tv_current_month);
        tv_current_month.setText(currentMonths.toString().trim());
        TextView tv_rolling_month = findViewById(R.id.tv_rolling_month);
        tv_rolling_month.setText(rollingMonths.toString().trim());
    }
}
