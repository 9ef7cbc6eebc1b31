/*
 * Holds typed references to the views of the activity_main layout, whose root is a DrawerLayout.
 * Both inflate overloads inflate that layout and pass its root to bind, and bind also accepts a
 * root inflated elsewhere. bind looks up each required view below the root in a fixed order. It
 * then either passes them all to the private constructor or throws on the first one it cannot
 * find. The fields are final, so a binding keeps pointing at the same views for its whole life.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.customui.CustomViewPager;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The root of the inflated layout, returned by getRoot; drawerLayout holds the same object,
   * because bind takes both from the root.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final Button btnModeration;

  @NonNull
  public final RelativeLayout contentFrame;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout flAdContainer;

  @NonNull
  public final RelativeLayout garageTabContainer;

  @NonNull
  public final View garageTabIndicatorView;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvAllGarages;

  @NonNull
  public final TextView tvMyGarage;

  @NonNull
  public final CustomViewPager viewpager;

  /**
   * Private, so an instance can only come from bind, which has already checked every view it
   * passes in.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull AdView adView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull Button btnModeration,
      @NonNull RelativeLayout contentFrame, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout flAdContainer, @NonNull RelativeLayout garageTabContainer,
      @NonNull View garageTabIndicatorView, @NonNull NavigationView navView,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvAllGarages, @NonNull TextView tvMyGarage,
      @NonNull CustomViewPager viewpager) {
    this.rootView = rootView;
    this.adView = adView;
    this.bottomNavigation = bottomNavigation;
    this.btnModeration = btnModeration;
    this.contentFrame = contentFrame;
    this.drawerLayout = drawerLayout;
    this.flAdContainer = flAdContainer;
    this.garageTabContainer = garageTabContainer;
    this.garageTabIndicatorView = garageTabIndicatorView;
    this.navView = navView;
    this.toolbar = toolbar;
    this.tvAllGarages = tvAllGarages;
    this.tvMyGarage = tvMyGarage;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has nothing to resolve its layout_ attributes against, and it is
    // left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because with attachment on it would return parent
    // rather than the layout root that bind needs. parent is still passed so the root gets layout
    // params suited to it.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // id is set just before each lookup, so after a break it still names the view that was not
    // found. Lookups stop at the first failure, so when several views are missing only the
    // earliest in this order is reported.
    missingId: {
      id = R.id.adView;
      // findChildViewById searches the root's descendants but not the root itself, so the
      // DrawerLayout root cannot be found this way.
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.btn_moderation;
      Button btnModeration = ViewBindings.findChildViewById(rootView, id);
      if (btnModeration == null) {
        break missingId;
      }

      id = R.id.content_frame;
      RelativeLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // The root is taken by cast instead of by id; a root of any other type fails here with
      // ClassCastException rather than reaching the error below.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.fl_ad_container;
      FrameLayout flAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdContainer == null) {
        break missingId;
      }

      id = R.id.garageTabContainer;
      RelativeLayout garageTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (garageTabContainer == null) {
        break missingId;
      }

      id = R.id.garageTabIndicatorView;
      View garageTabIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (garageTabIndicatorView == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_allGarages;
      TextView tvAllGarages = ViewBindings.findChildViewById(rootView, id);
      if (tvAllGarages == null) {
        break missingId;
      }

      id = R.id.tv_myGarage;
      TextView tvMyGarage = ViewBindings.findChildViewById(rootView, id);
      if (tvMyGarage == null) {
        break missingId;
      }

      id = R.id.viewpager;
      CustomViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only after all twelve lookups have found their views.
      return new ActivityMainBinding((DrawerLayout) rootView, adView, bottomNavigation,
          btnModeration, contentFrame, drawerLayout, flAdContainer, garageTabContainer,
          garageTabIndicatorView, navView, toolbar, tvAllGarages, tvMyGarage, viewpager);
    }
    // Turns the numeric id into its resource name for the message. For example, if adView is found
    // but bottom_navigation is not, id still equals R.id.bottom_navigation and the message ends
    // with a name of the form package:id/bottom_navigation.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
