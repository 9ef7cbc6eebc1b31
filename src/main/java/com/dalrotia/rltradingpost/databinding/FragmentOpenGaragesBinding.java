/*
 * Gives typed access to the two required views of the fragment_open_garages layout, a RecyclerView
 * and a SwipeRefreshLayout under a FrameLayout root. inflate builds the layout and hands it to
 * bind. bind finds both views or throws, naming the first id it could not find.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrotia.rltradingpost.R;

public final class FragmentOpenGaragesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView openGaragesRecyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Private, so only bind creates instances, and only after both lookups have succeeded.
   */
  private FragmentOpenGaragesBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView openGaragesRecyclerView, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.openGaragesRecyclerView = openGaragesRecyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOpenGaragesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOpenGaragesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root; attaching is handled below.
    View root = inflater.inflate(R.layout.fragment_open_garages, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOpenGaragesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The recycler view is checked before the refresh layout, so it is the one reported if both
      // are missing.
      id = R.id.openGaragesRecyclerView;
      RecyclerView openGaragesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (openGaragesRecyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new FragmentOpenGaragesBinding((FrameLayout) rootView, openGaragesRecyclerView,
          refreshLayout);
    }
    // This line is reached only after a break, with id holding the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
