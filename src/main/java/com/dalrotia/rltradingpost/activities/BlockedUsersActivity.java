/*
 * Shows the blocked users delivered by BlockedUserService and keeps the list current while the
 * screen is visible. The service is created in onCreate, this activity is attached as its listener
 * in onResume and removed in onPause, so updates arrive only in the foreground. Each update copies
 * the new list into the one the adapter holds and toggles the empty-state layout. Page views and
 * exits are logged to Firebase Analytics.
 */
package com.dalrotia.rltradingpost.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.adapters.BlockedUserViewAdapter;
import com.dalrotia.rltradingpost.customui.EmptyRecyclerViewLayout;
import com.dalrotia.rltradingpost.firebase.rtdb.BlockedUserService;
import com.dalrotia.rltradingpost.models.BlockedUser;

import java.util.ArrayList;
import java.util.List;

public class BlockedUsersActivity extends AppCompatActivity implements BlockedUserService.BlockingUserEventListener {

    private BlockedUserService mBlockedUserService;
    private BlockedUserViewAdapter adapter;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The same instance the adapter holds; it is refilled in place and never replaced, so the
     * adapter always sees current data.
     */
    private List<BlockedUser> blockingUsers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_users);

        // Obtain the FirebaseAnalytics instance
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Logged on every onCreate, including recreation after a configuration change.
        mFirebaseAnalytics.logEvent("blocked_users_page_view", null);
        
        setupToolbar();
        setupRecyclerView();

        // Created after the adapter exists; it delivers nothing until onResume registers this
        // activity as its listener.
        mBlockedUserService = new BlockedUserService();
    }

    @Override
    protected void onResume() {
        super.onResume();

        mBlockedUserService.setBlockingUserEventListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        mBlockedUserService.removeEventListeners();
    }

    @Override
    public void onBackPressed() {
        // Logged on every exit, including the toolbar arrow, which routes through this method.
        mFirebaseAnalytics.logEvent("blocked_users_page_edit", null);

        super.onBackPressed();
    }

    @Override
    public void onBlockingUsersChanged(List<BlockedUser> blockingUsers) {
        // Clear and addAll keep the adapter's list reference valid while its contents change.
        this.blockingUsers.clear();
        this.blockingUsers.addAll(blockingUsers);

        adapter.notifyDataSetChanged();

        // The empty-state layout is updated only here, so before the first callback it keeps its
        // initial visibility.
        setupEmptyRecyclerViewLayout();
    }
    
    private void setupToolbar() {
        MaterialToolbar materialToolbar = findViewById(R.id.toolbar);
        materialToolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });
    }
    
    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.blockedUsersRecyclerView);
        adapter = new BlockedUserViewAdapter(blockingUsers);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private void setupEmptyRecyclerViewLayout() {
        EmptyRecyclerViewLayout emptyRecyclerViewLayout = findViewById(R.id.emptyRecyclerViewLayout);
        emptyRecyclerViewLayout.setVisibility(blockingUsers == null || blockingUsers.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
