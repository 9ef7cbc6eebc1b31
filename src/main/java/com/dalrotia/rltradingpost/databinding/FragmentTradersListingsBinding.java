/*
 * Binds the traders listings layout, a RelativeLayout root holding an empty-state view and a
 * recycler view, to typed final fields. Both inflate methods end in bind. bind looks up the two
 * children by id in field order and throws with the resource name of the first one it cannot find,
 * so a returned binding never holds a null field.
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

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.customui.EmptyRecyclerViewLayout;

public final class FragmentTradersListingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EmptyRecyclerViewLayout emptyRecyclerViewLayout;

  @NonNull
  public final RecyclerView tradersListingsRecyclerView;

  private FragmentTradersListingsBinding(@NonNull RelativeLayout rootView,
      @NonNull EmptyRecyclerViewLayout emptyRecyclerViewLayout,
      @NonNull RecyclerView tradersListingsRecyclerView) {
    this.rootView = rootView;
    this.emptyRecyclerViewLayout = emptyRecyclerViewLayout;
    this.tradersListingsRecyclerView = tradersListingsRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTradersListingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTradersListingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The view is added by hand below, so bind gets the
    // new root, not parent. With attachToParent true and parent null, addView throws.
    View root = inflater.inflate(R.layout.fragment_traders_listings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTradersListingsBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the constructor call, and id still holds the lookup that failed. For example,
    // if only the recycler view is missing, id is R.id.tradersListingsRecyclerView when the block
    // ends.
    missingId: {
      id = R.id.emptyRecyclerViewLayout;
      EmptyRecyclerViewLayout emptyRecyclerViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyRecyclerViewLayout == null) {
        break missingId;
      }

      id = R.id.tradersListingsRecyclerView;
      RecyclerView tradersListingsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tradersListingsRecyclerView == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a RelativeLayout passes both
      // lookups and then fails here with ClassCastException.
      return new FragmentTradersListingsBinding((RelativeLayout) rootView,
          emptyRecyclerViewLayout, tradersListingsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
