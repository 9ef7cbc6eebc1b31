/*
 * Holds typed references to the views of the activity_my_garage_wrapper layout, whose root is a
 * RelativeLayout. The inflate overloads inflate that layout and end in bind. bind checks six
 * required views under the root and builds the binding, or throws naming the first absent one.
 * activityMyGarageWrapper is not looked up; it is the root itself.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.dalrotia.rltradingpost.R;

public final class ActivityMyGarageWrapperBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind fills both from the root view.
   */
  @NonNull
  public final RelativeLayout activityMyGarageWrapper;

  @NonNull
  public final AdView adView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final FrameLayout flAdContainer;

  @NonNull
  public final RelativeLayout myToolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private; bind supplies each argument after its null check.
   */
  private ActivityMyGarageWrapperBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMyGarageWrapper, @NonNull AdView adView,
      @NonNull ImageButton btnBack, @NonNull FrameLayout contentView,
      @NonNull FrameLayout flAdContainer, @NonNull RelativeLayout myToolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.activityMyGarageWrapper = activityMyGarageWrapper;
    this.adView = adView;
    this.btnBack = btnBack;
    this.contentView = contentView;
    this.flAdContainer = flAdContainer;
    this.myToolbar = myToolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyGarageWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyGarageWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root, not parent. Attaching,
    // if asked for, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_garage_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyGarageWrapperBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // id is set in lookup order, so after a break it holds the first view not found.
    missingId: {
      // The root is cast before any lookup, because findChildViewById never matches the root
      // itself. A root that is not a RelativeLayout therefore fails with ClassCastException before
      // any missing-view check runs.
      RelativeLayout activityMyGarageWrapper = (RelativeLayout) rootView;

      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.contentView;
      FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.fl_ad_container;
      FrameLayout flAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdContainer == null) {
        break missingId;
      }

      id = R.id.my_toolbar;
      RelativeLayout myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ActivityMyGarageWrapperBinding((RelativeLayout) rootView,
          activityMyGarageWrapper, adView, btnBack, contentView, flAdContainer, myToolbar,
          toolbarTitle);
    }
    // For example, with adView present and btn_back absent, id equals R.id.btn_back and the
    // message ends with its resource name, of the form package:id/btn_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
