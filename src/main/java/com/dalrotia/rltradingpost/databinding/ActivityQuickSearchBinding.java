/*
 * Holds typed references to the views of the activity_quick_search layout, whose root is a
 * ConstraintLayout. The inflate overloads inflate that layout and pass the root to bind. bind
 * checks four required views below it and builds the binding, or throws naming the first absent
 * one. activityQuickSearch is the root itself rather than a looked-up child.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dalrotia.rltradingpost.R;

public final class ActivityQuickSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final ConstraintLayout activityQuickSearch;

  @NonNull
  public final FrameLayout flAdContainer;

  @NonNull
  public final RecyclerView quickSearchItemsRecyclerView;

  @NonNull
  public final SearchView svSearch;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityQuickSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityQuickSearch, @NonNull FrameLayout flAdContainer,
      @NonNull RecyclerView quickSearchItemsRecyclerView, @NonNull SearchView svSearch,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.activityQuickSearch = activityQuickSearch;
    this.flAdContainer = flAdContainer;
    this.quickSearchItemsRecyclerView = quickSearchItemsRecyclerView;
    this.svSearch = svSearch;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuickSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller adds getRoot() wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuickSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so the call returns the layout root for bind. If attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_quick_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuickSearchBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // Each id is assigned before its lookup, so a break leaves id naming the first missing view in
    // this order.
    missingId: {
      // Cast first because findChildViewById never matches the root; any other root type throws
      // ClassCastException here.
      ConstraintLayout activityQuickSearch = (ConstraintLayout) rootView;

      id = R.id.fl_ad_container;
      FrameLayout flAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdContainer == null) {
        break missingId;
      }

      id = R.id.quickSearchItemsRecyclerView;
      // Only the root's descendants are searched for each id.
      RecyclerView quickSearchItemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (quickSearchItemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.sv_search;
      SearchView svSearch = ViewBindings.findChildViewById(rootView, id);
      if (svSearch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityQuickSearchBinding((ConstraintLayout) rootView, activityQuickSearch,
          flAdContainer, quickSearchItemsRecyclerView, svSearch, toolbar);
    }
    // For example, if fl_ad_container is found but quickSearchItemsRecyclerView is not, id holds
    // R.id.quickSearchItemsRecyclerView. Its resource name, of the form
    // package:id/quickSearchItemsRecyclerView, ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
