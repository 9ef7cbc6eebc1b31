/*
 * Binds the activity_completed_trades layout: a RelativeLayout root holding a RecyclerView, an
 * EmptyRecyclerViewLayout, a SwipeRefreshLayout and a Material toolbar. The inflate methods
 * produce the view tree and call bind, which checks each child in order and only then constructs
 * the binding, so the four public fields are always non-null once it exists. If any child is
 * missing, bind throws a NullPointerException carrying that child's resource name instead of
 * returning a partial binding.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.customui.EmptyRecyclerViewLayout;

public final class ActivityCompletedTradesBinding implements ViewBinding {
  /**
   * The inflated root as passed to bind, returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView completedTradesRecyclerView;

  /**
   * Custom view from the app's customui package, looked up by R.id.emptyRecyclerViewLayout.
   */
  @NonNull
  public final EmptyRecyclerViewLayout emptyRecyclerViewLayout;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private; only bind constructs instances, after every lookup succeeded.
   */
  private ActivityCompletedTradesBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView completedTradesRecyclerView,
      @NonNull EmptyRecyclerViewLayout emptyRecyclerViewLayout,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.completedTradesRecyclerView = completedTradesRecyclerView;
    this.emptyRecyclerViewLayout = emptyRecyclerViewLayout;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompletedTradesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompletedTradesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflate, because LayoutInflater would then return the parent;
    // attaching by a separate addView keeps bind working on the layout's own root.
    View root = inflater.inflate(R.layout.activity_completed_trades, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompletedTradesBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in field order, so with both refreshLayout and toolbar absent the message names
    // refreshLayout.
    missingId: {
      id = R.id.completedTradesRecyclerView;
      RecyclerView completedTradesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (completedTradesRecyclerView == null) {
        break missingId;
      }

      id = R.id.emptyRecyclerViewLayout;
      EmptyRecyclerViewLayout emptyRecyclerViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyRecyclerViewLayout == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Cast throws ClassCastException if the root is not a RelativeLayout.
      return new ActivityCompletedTradesBinding((RelativeLayout) rootView,
          completedTradesRecyclerView, emptyRecyclerViewLayout, refreshLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
