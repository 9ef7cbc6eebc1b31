/*
 * Binds a small wrapper layout whose FrameLayout root holds a single CustomViewPager. inflate
 * creates the tree and passes its root to bind, which requires that one child and otherwise throws
 * a NullPointerException naming its id.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.customui.CustomViewPager;

public final class FragmentGarageTabWrapperBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomViewPager garageViewAdapter;

  private FragmentGarageTabWrapperBinding(@NonNull FrameLayout rootView,
      @NonNull CustomViewPager garageViewAdapter) {
    this.rootView = rootView;
    this.garageViewAdapter = garageViewAdapter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGarageTabWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGarageTabWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; addView below does so when asked, and bind gets the
    // FrameLayout itself. Passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_garage_tab_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGarageTabWrapperBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.garageViewAdapter;
      // This is the only lookup, so the NullPointerException from this method always names
      // garageViewAdapter.
      CustomViewPager garageViewAdapter = ViewBindings.findChildViewById(rootView, id);
      if (garageViewAdapter == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new FragmentGarageTabWrapperBinding((FrameLayout) rootView, garageViewAdapter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
