/*
 * Shows a full-screen item search: onCreateView makes a SearchItemsHelper that ignores color and
 * certification, then wires the toolbar and search view before the result list. Each text change
 * hands the shared searchResults list to the helper and refreshes the adapter, which was built on
 * that same list. Tapping a row logs a click, passes the item name to the listener and dismisses
 * the dialog. Open and exit analytics events are logged in onCreate and onDismiss.
 */
package com.dalrotia.rltradingpost.fragments.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.adapters.ItemSearchViewAdapter;
import com.dalrotia.rltradingpost.classes.SearchItemsHelper;
import com.dalrotia.rltradingpost.models.RocketLeagueItem;

import java.util.ArrayList;
import java.util.Objects;

public class ItemSearchDialogFragment extends BaseDialogFragment {
    private SearchItemsHelper searchItemsHelper;
    /**
     * The adapter is built on this same list instance, and search receives it rather than
     * returning a new list. notifyDataSetChanged alone is therefore enough to show fresh results.
     */
    private ArrayList<RocketLeagueItem> searchResults = new ArrayList<>();
    private ItemSearchViewAdapter adapter;
    private SearchItemSelectedListener listener;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        mFirebaseAnalytics.logEvent("item_list_search_modal_view", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_fragment_item_search, container);
        searchItemsHelper = new SearchItemsHelper(view.getContext());
        searchItemsHelper.setIgnoreColorAndCert(true);

        // Setup components
        setupToolbar(view);
        // Creates the adapter that the query listener from setupToolbar dereferences, so it must
        // exist before the first text change.
        setupRecyclerView(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs in onResume, when the dialog window exists, to stretch it to the full screen in
        // both directions.
        Objects.requireNonNull(getDialog()).getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Logged before super so the exit event is recorded on every dismissal, including via the
        // toolbar or a row tap.
        mFirebaseAnalytics.logEvent("item_list_search_modal_exit", null);
        super.onDismiss(dialogInterface);
    }

    public void setSearchItemSelectedListener(SearchItemSelectedListener listener) {
        this.listener = listener;
    }

    private void setupToolbar(View view) {
        MaterialToolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> dismiss());

        SearchView sv_search = view.findViewById(R.id.sv_search);

        // Reaches into the AppCompat SearchView's own child views to restyle it: hint color, no
        // magnifier icon, white close button.
        EditText et_search = sv_search.findViewById(androidx.appcompat.R.id.search_src_text);
        et_search.setHintTextColor(ContextCompat.getColor(view.getContext(), R.color.colorLightGrey));

        sv_search.<ImageView>findViewById(androidx.appcompat.R.id.search_mag_icon).setImageDrawable(null);
        sv_search.<ImageView>findViewById(androidx.appcompat.R.id.search_close_btn).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        sv_search.requestFocus();

        // Together with requestFocus above, this asks for the soft keyboard to be shown as soon as
        // the dialog opens.
        Objects.requireNonNull(getDialog()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        sv_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only clears focus, which hides the keyboard. Returning true tells
                // SearchView the event is handled.
                sv_search.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Searches on every keystroke, so the list tracks the text without needing a
                // submit.
                searchItemsHelper.search(searchResults, newText);
                adapter.notifyDataSetChanged();
                return false;
            }
        });
    }

    private void setupRecyclerView(View view) {
        RecyclerView itemSearchRecyclerView = view.findViewById(R.id.itemsSearchRecyclerView);
        itemSearchRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        itemSearchRecyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new ItemSearchViewAdapter(view.getContext(), searchResults);
        itemSearchRecyclerView.setAdapter(adapter);

        // Only the item name leaves the dialog; the listener gets no color or certification.
        adapter.setSearchItemSelectedListener(item -> {
            Bundle analyticBundle = new Bundle();
            analyticBundle.putString("item_name", item.getName());

            mFirebaseAnalytics.logEvent("item_list_search_row_click", analyticBundle);

            if(listener != null) {
                listener.onItemSelected(item.getName());
            }
            dismiss();
        });
    }

    /**
     * Implemented by the host to receive the name of the tapped search result.
     */
    public interface SearchItemSelectedListener {
        void onItemSelected(String name);
    }
}
