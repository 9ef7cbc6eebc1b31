/*
 * Holds typed references to the views of the activity_profile_container layout, whose root is a
 * RelativeLayout. The inflate overloads inflate that layout and end in bind, which also accepts a
 * root inflated elsewhere. bind finds nine required views below the root in a fixed order. It
 * builds the binding from them, or throws naming the first one absent.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.customui.CustomViewPager;

public final class ActivityProfileContainerBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is cast only at the end of bind, after every lookup has succeeded.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnGarage;

  @NonNull
  public final Button btnProfile;

  @NonNull
  public final Button btnTrades;

  @NonNull
  public final FrameLayout flAdContainer;

  /**
   * Found by id among the root's descendants, so it is a RelativeLayout distinct from rootView
   * even though both share that type.
   */
  @NonNull
  public final RelativeLayout profileContainerParent;

  @NonNull
  public final View profileTabIndicatorView;

  @NonNull
  public final CustomViewPager profileViewPager;

  @NonNull
  public final LinearLayout tabButtonContainerView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private; instances come only from bind.
   */
  private ActivityProfileContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnGarage, @NonNull Button btnProfile, @NonNull Button btnTrades,
      @NonNull FrameLayout flAdContainer, @NonNull RelativeLayout profileContainerParent,
      @NonNull View profileTabIndicatorView, @NonNull CustomViewPager profileViewPager,
      @NonNull LinearLayout tabButtonContainerView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnGarage = btnGarage;
    this.btnProfile = btnProfile;
    this.btnTrades = btnTrades;
    this.flAdContainer = flAdContainer;
    this.profileContainerParent = profileContainerParent;
    this.profileTabIndicatorView = profileTabIndicatorView;
    this.profileViewPager = profileViewPager;
    this.tabButtonContainerView = tabButtonContainerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, leaving the caller to place getRoot() in the
    // view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, since attaching inside inflate would return parent and bind
    // needs the layout root. parent is still given so the root gets fitting layout params.
    View root = inflater.inflate(R.layout.activity_profile_container, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileContainerBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // id is updated before each lookup so that a break leaves it naming the missing view; only the
    // earliest missing view in this order is reported.
    missingId: {
      id = R.id.btn_garage;
      // Searches below rootView only; the root itself is never matched.
      Button btnGarage = ViewBindings.findChildViewById(rootView, id);
      if (btnGarage == null) {
        break missingId;
      }

      id = R.id.btn_profile;
      Button btnProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnProfile == null) {
        break missingId;
      }

      id = R.id.btn_trades;
      Button btnTrades = ViewBindings.findChildViewById(rootView, id);
      if (btnTrades == null) {
        break missingId;
      }

      id = R.id.fl_ad_container;
      FrameLayout flAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdContainer == null) {
        break missingId;
      }

      id = R.id.profileContainerParent;
      RelativeLayout profileContainerParent = ViewBindings.findChildViewById(rootView, id);
      if (profileContainerParent == null) {
        break missingId;
      }

      id = R.id.profileTabIndicatorView;
      View profileTabIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (profileTabIndicatorView == null) {
        break missingId;
      }

      id = R.id.profileViewPager;
      CustomViewPager profileViewPager = ViewBindings.findChildViewById(rootView, id);
      if (profileViewPager == null) {
        break missingId;
      }

      id = R.id.tabButtonContainerView;
      LinearLayout tabButtonContainerView = ViewBindings.findChildViewById(rootView, id);
      if (tabButtonContainerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout but holds all nine views fails this cast with
      // ClassCastException.
      return new ActivityProfileContainerBinding((RelativeLayout) rootView, btnGarage, btnProfile,
          btnTrades, flAdContainer, profileContainerParent, profileTabIndicatorView,
          profileViewPager, tabButtonContainerView, toolbar);
    }
    // For example, with btn_garage and btn_profile found but btn_trades missing, id equals
    // R.id.btn_trades and the message ends with its name, of the form package:id/btn_trades.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
