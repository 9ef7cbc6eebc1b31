/*
 * Binds the layout for searching trades by notes to typed fields: a search view, a trade list
 * inside a pull-to-refresh layout, and a toolbar. inflate builds the tree from
 * R.layout.activity_search_trades_by_notes and then calls bind. bind checks the four required
 * children in order and either returns a complete binding or throws a NullPointerException naming
 * the first id it could not find.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dalrotia.rltradingpost.R;

public final class ActivitySearchTradesByNotesBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final SwipeRefreshLayout refreshLayout;

@NonNull
public final RecyclerView rvTrades;

@NonNull
public final SearchView svSearch;

@NonNull
public final MaterialToolbar toolbar;

private ActivitySearchTradesByNotesBinding(@NonNull LinearLayout rootView,
    @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView rvTrades,
    @NonNull SearchView svSearch, @NonNull MaterialToolbar toolbar) {
  this.rootView = rootView;
  this.refreshLayout = refreshLayout;
  this.rvTrades = rvTrades;
  this.svSearch = svSearch;
  this.toolbar = toolbar;
}

@Override
@NonNull
public LinearLayout getRoot() {
  return rootView;
}

@NonNull
public static ActivitySearchTradesByNotesBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ActivitySearchTradesByNotesBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // attachToParent is handled by hand through addView rather than by the inflater; when it is
  // true, parent must not be null.
  View root = inflater.inflate(R.layout.activity_search_trades_by_notes, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ActivitySearchTradesByNotesBinding bind(@NonNull View rootView) {
  // The body of this method is generated in a way you would not otherwise write.
  int id;
  // id follows each lookup, so after a break it names the view that was not found.
  missingId: {
    id = R.id.refresh_layout;
    // The refresh layout is found by searching the whole tree under the root, so it does not need
    // to be a direct child of it.
    SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
    if (refreshLayout == null) {
      break missingId;
    }

    id = R.id.rv_trades;
    RecyclerView rvTrades = ViewBindings.findChildViewById(rootView, id);
    if (rvTrades == null) {
      break missingId;
    }

    id = R.id.sv_search;
    // This field has the androidx appcompat SearchView type; a layout view of a different
    // SearchView class would throw ClassCastException here.
    SearchView svSearch = ViewBindings.findChildViewById(rootView, id);
    if (svSearch == null) {
      break missingId;
    }

    id = R.id.toolbar;
    MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
    if (toolbar == null) {
      break missingId;
    }

    // Reached only when all four lookups returned views; the root is cast to LinearLayout only at
    // this point.
    return new ActivitySearchTradesByNotesBinding((LinearLayout) rootView, refreshLayout, rvTrades,
        svSearch, toolbar);
  }
  // For example, if no view has the id rv_trades, the message ends with that id's full resource
  // name, such as com.dalrotia.rltradingpost:id/rv_trades.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
