/*
 * Holds typed references to the views of the activity_open_trades_wrapper layout, whose root is a
 * LinearLayout. Both inflate overloads inflate that layout and pass its root to bind. bind finds
 * the two required child views, contentView and toolbar, and builds the binding, or throws naming
 * the one missing.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dalrotia.rltradingpost.R;

public final class ActivityOpenTradesWrapperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself held a second time under this name; it and rootView are the same object.
   */
  @NonNull
  public final LinearLayout activityOpenTrades;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityOpenTradesWrapperBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityOpenTrades, @NonNull FrameLayout contentView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.activityOpenTrades = activityOpenTrades;
    this.contentView = contentView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOpenTradesWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpenTradesWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done separately so bind receives the
    // layout root, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_open_trades_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOpenTradesWrapperBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // Taken from the root by cast because the lookups below search only its descendants; a root
      // of another type throws ClassCastException here.
      LinearLayout activityOpenTrades = (LinearLayout) rootView;

      id = R.id.contentView;
      FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityOpenTradesWrapperBinding((LinearLayout) rootView, activityOpenTrades,
          contentView, toolbar);
    }
    // If contentView is found but toolbar is not, id still holds R.id.toolbar and its resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
