/*
 * Wraps the activity_rli_price layout: a ConstraintLayout root holding a FrameLayout, a
 * MaterialToolbar and a WebView. inflate builds the tree and bind resolves the three children by
 * id. The public parent field is the root itself, not a container passed in by a caller.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dalrotia.rltradingpost.R;

public final class ActivityRliPriceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flAdContainer;

  /**
   * Same object as rootView. It is unrelated to the ViewGroup parameter named parent in inflate.
   */
  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final WebView wvRli;

  private ActivityRliPriceBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flAdContainer, @NonNull ConstraintLayout parent,
      @NonNull MaterialToolbar toolbar, @NonNull WebView wvRli) {
    this.rootView = rootView;
    this.flAdContainer = flAdContainer;
    this.parent = parent;
    this.toolbar = toolbar;
    this.wvRli = wvRli;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRliPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRliPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent is the method argument, the container, not the field; it only provides layout
    // params unless attachToParent is true.
    View root = inflater.inflate(R.layout.activity_rli_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRliPriceBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.fl_ad_container;
      FrameLayout flAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdContainer == null) {
        break missingId;
      }

      // The root is cast between two lookups. If fl_ad_container is missing, bind throws before
      // this cast runs; if the root is not a ConstraintLayout, the cast throws ClassCastException
      // before toolbar is checked.
      ConstraintLayout parent = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wv_rli;
      WebView wvRli = ViewBindings.findChildViewById(rootView, id);
      if (wvRli == null) {
        break missingId;
      }

      // The root is cast a second time, so it fills both the rootView and parent slots.
      return new ActivityRliPriceBinding((ConstraintLayout) rootView, flAdContainer, parent,
          toolbar, wvRli);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
