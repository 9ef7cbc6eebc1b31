/*
 * Moderation screen that looks up users by name and lists them; tapping one opens that user's
 * profile by username. Submitting three or more characters calls searchUsers, which sends the
 * URL-encoded query as a path segment and parses each returned user. It then sorts the users so
 * that those with any account name starting with the query come first. Within each group the most
 * recent login comes first and users with no login date come last. The users list is shared with
 * the adapter and changed in place, with a notify after each change.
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
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.ProfileContainerActivity;
import com.dalrotia.rltradingpost.adapters.SearchUserViewAdapter;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.models.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchUserActivity extends AppCompatActivity {
    /**
     * Shared with the adapter by reference; cleared and refilled, never replaced.
     */
    private List<User> users = new ArrayList<>();
    private SearchUserViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);
        setupToolbar();
        setupRecyclerView();
    }

    private void setupToolbar() {
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        SearchView sv_search = findViewById(R.id.sv_search);
        sv_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // At least three characters are needed, e.g. "abc" searches while "ab" returns
                // false and leaves the submit to the SearchView.
                if (query.length() > 2) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(sv_search.getWindowToken(), 0);
                    }

                    searchUsers(query);
                    return true;
                }

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the field empties the list immediately without a request.
                if (newText.trim().isEmpty()) {
                    users.clear();
                    adapter.notifyDataSetChanged();
                }
                return false;
            }
        });

        EditText searchEditText = sv_search.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.colorLightGrey));

        ImageView searchIcon = sv_search.findViewById(androidx.appcompat.R.id.search_mag_icon);
        searchIcon.setImageDrawable(null);

        ImageView close_icon = sv_search.findViewById(androidx.appcompat.R.id.search_close_btn);
        close_icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        // Focusing the field and requesting a visible soft input opens the keyboard when the
        // screen appears.
        sv_search.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void setupRecyclerView() {
        RecyclerView usersRecyclerView = findViewById(R.id.usersRecyclerView);

        adapter = new SearchUserViewAdapter(users);
        // Only the username is passed; the profile screen looks the user up by that name.
        adapter.setUserSelectedListener(user -> {
            Intent myIntent = new Intent(SearchUserActivity.this, ProfileContainerActivity.class);
            myIntent.putExtra("EXTRA_PROFILE_NAME", user.getUsername());
            startActivity(myIntent);
        });
        usersRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        usersRecyclerView.setItemAnimator(new DefaultItemAnimator());
        usersRecyclerView.setAdapter(adapter);
    }

    private void searchUsers(final String username) {
        // Uri.encode keeps the query inside one path segment, e.g. "a b" becomes "a%20b" and a "/"
        // cannot split the path.
        AndroidNetworking.get(Constants.IP_ADDRESS + "/user/moderation/search/" + Uri.encode(username))
                .addHeaders(LoggedInUser.getAPIHeaders(this))
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Clearing first makes the response replace earlier results rather than
                        // add to them.
                        users.clear();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                // A user that fails to parse is logged and skipped; the others are
                                // still listed.
                                User user = new User(response.getJSONObject(i));
                                users.add(user);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Users matching the query by prefix first, then the most recently logged in
                        final String lowercaseQuery = username.toLowerCase();
                        // Worked example for query "ro": "rover", last seen yesterday, sorts above
                        // "bro", seen today, because only "rover" matches the prefix. Between two
                        // matches the later login wins. Collections.sort is stable, so pairs that
                        // compare as 0 keep the server's order.
                        Collections.sort(users, (o1, o2) -> {
                            // The query was lowercased once outside the comparator; the names are
                            // lowercased in the helper, so matching ignores case.
                            boolean o1StartsWithQuery = usernameStartsWithQuery(o1, lowercaseQuery);
                            boolean o2StartsWithQuery = usernameStartsWithQuery(o2, lowercaseQuery);

                            if (o1StartsWithQuery && !o2StartsWithQuery) {
                                return -1;
                            } else if (!o1StartsWithQuery && o2StartsWithQuery) {
                                return 1;
                            }

                            // Objects.equals also treats two missing dates as equal, so null-null
                            // returns 0 before the null checks below.
                            if (Objects.equals(o1.getLastLoginDate(), o2.getLastLoginDate())) {
                                return 0;
                            } else if (o1.getLastLoginDate() == null) {
                                return 1;
                            } else if (o2.getLastLoginDate() == null) {
                                return -1;
                            } else {
                                // The earlier login returns 1 and moves after the later one,
                                // giving newest first.
                                return o1.getLastLoginDate().before(o2.getLastLoginDate()) ? 1 : -1;
                            }
                        });

                        // Notified only after sorting so the list is drawn once, already ordered.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Failures are only printed; the previous results remain.
                        System.out.println(anError.toString());
                    }
                });
    }

    /**
     * True when the lowercase query is a prefix of the username or any of the four platform ids;
     * each getter's value is lowercased, so each must be non-null.
     */
    private boolean usernameStartsWithQuery(User user, String query) {
        return user.getUsername().toLowerCase().startsWith(query) ||
                user.getPsnId().toLowerCase().startsWith(query) ||
                user.getXboxLiveId().toLowerCase().startsWith(query) ||
                user.getSteamId().toLowerCase().startsWith(query) ||
                user.getNintendoId().toLowerCase().startsWith(query);
    }
}
