/*
 * Wraps the activity_resolved_reports_list layout: a RecyclerView, an appcompat SearchView and a
 * MaterialToolbar under a LinearLayout root. inflate builds the tree and bind resolves the three
 * views. They are kept in final fields, so one binding refers to the same view objects for its
 * whole life.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dalrotia.rltradingpost.R;

public final class ActivityResolvedReportsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView reportsRecyclerView;

  /**
   * This is androidx.appcompat.widget.SearchView, not android.widget.SearchView. The layout must
   * declare the matching class, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final SearchView svSearch;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityResolvedReportsListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView reportsRecyclerView, @NonNull SearchView svSearch,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.reportsRecyclerView = reportsRecyclerView;
    this.svSearch = svSearch;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResolvedReportsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResolvedReportsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation, so the returned root is always the layout's own
    // root and never the parent.
    View root = inflater.inflate(R.layout.activity_resolved_reports_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResolvedReportsListBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    // Checked in the order reportsRecyclerView, sv_search, toolbar. Only the first missing id
    // reaches the exception message.
    missingId: {
      id = R.id.reportsRecyclerView;
      RecyclerView reportsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (reportsRecyclerView == null) {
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

      // The root must be a LinearLayout or this cast throws ClassCastException, even after every
      // lookup has succeeded.
      return new ActivityResolvedReportsListBinding((LinearLayout) rootView, reportsRecyclerView,
          svSearch, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
