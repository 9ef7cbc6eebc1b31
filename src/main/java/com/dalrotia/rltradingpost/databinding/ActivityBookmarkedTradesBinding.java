/*
 * Wraps the inflated activity_bookmarked_trades layout and holds typed references to its
 * RelativeLayout root and three child views, so callers avoid repeated findViewById calls. A
 * caller either inflates the layout through one of the inflate methods, which hand the new view to
 * bind, or calls bind directly on a view it already has. bind resolves each child by id and builds
 * the instance only when all three exist, so every public field is non-null for the binding's
 * life.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.customui.EmptyRecyclerViewLayout;

public final class ActivityBookmarkedTradesBinding implements ViewBinding {
  /**
   * Same object as the view passed to bind, cast to RelativeLayout; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView bookmarksRecyclerView;

  @NonNull
  public final EmptyRecyclerViewLayout emptyRecyclerViewLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private so that instances come only from bind, which has already checked each argument.
   */
  private ActivityBookmarkedTradesBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView bookmarksRecyclerView,
      @NonNull EmptyRecyclerViewLayout emptyRecyclerViewLayout,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.bookmarksRecyclerView = bookmarksRecyclerView;
    this.emptyRecyclerViewLayout = emptyRecyclerViewLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookmarkedTradesBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is not attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookmarkedTradesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when attachToParent is true; the parent is still passed so
    // the root's layout params are built for it. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_bookmarked_trades, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookmarkedTradesBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.bookmarksRecyclerView;
      RecyclerView bookmarksRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksRecyclerView == null) {
        break missingId;
      }

      id = R.id.emptyRecyclerViewLayout;
      EmptyRecyclerViewLayout emptyRecyclerViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyRecyclerViewLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ActivityBookmarkedTradesBinding((RelativeLayout) rootView, bookmarksRecyclerView,
          emptyRecyclerViewLayout, toolbar);
    }
    // id still holds the id whose lookup just failed, e.g. R.id.emptyRecyclerViewLayout when only
    // that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
