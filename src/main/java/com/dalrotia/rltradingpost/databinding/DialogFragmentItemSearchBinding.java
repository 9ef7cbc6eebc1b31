/*
 * Binds the dialog_fragment_item_search layout, a FrameLayout root holding a RecyclerView, an
 * AppCompat SearchView and a Material toolbar, to typed fields. inflate defers attachment, adds
 * the root to the parent only when asked, and then calls bind. bind checks the three ids in order
 * and throws a NullPointerException naming the first absent one; otherwise every field is
 * non-null.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dalrotia.rltradingpost.R;

public final class DialogFragmentItemSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView itemsSearchRecyclerView;

  /**
   * The generic lookup result is assigned to the AppCompat SearchView type, so a view of another
   * class under sv_search fails with ClassCastException during bind.
   */
  @NonNull
  public final SearchView svSearch;

  @NonNull
  public final MaterialToolbar toolbar;

  private DialogFragmentItemSearchBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView itemsSearchRecyclerView, @NonNull SearchView svSearch,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.itemsSearchRecyclerView = itemsSearchRecyclerView;
    this.svSearch = svSearch;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentItemSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is unattached and its layout_ attributes have nothing to
    // resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentItemSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only informs layout params, and attaching happens just
    // below when requested.
    View root = inflater.inflate(R.layout.dialog_fragment_item_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentItemSearchBinding bind(@NonNull View rootView) {
    // Breaks out to the error below on the first missing view.
    int id;
    // id is kept outside the block, so after a break it still names the lookup that failed, for
    // example R.id.sv_search when only the recycler view was found.
    missingId: {
      id = R.id.itemsSearchRecyclerView;
      RecyclerView itemsSearchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (itemsSearchRecyclerView == null) {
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

      // Reached only when all three lookups succeeded; the root is cast to FrameLayout, so any
      // other root type throws ClassCastException here.
      return new DialogFragmentItemSearchBinding((FrameLayout) rootView, itemsSearchRecyclerView,
          svSearch, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
