/*
 * Binds the garage screen layout, exposing seven image buttons, a header container, a platform
 * name label, the garage RecyclerView and the root RelativeLayout. inflate builds the view tree
 * and passes its root to bind. bind checks ten children by id in declaration order and stops at
 * the first one that is missing. garageLayout is not looked up but is the root itself, so it and
 * getRoot() return one object.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrotia.rltradingpost.R;

public final class FragmentGarageBinding implements ViewBinding {
  /**
   * Shared with garageLayout, because bind passes the same root reference into both constructor
   * slots.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnAddItems;

  @NonNull
  public final ImageButton btnFilter;

  @NonNull
  public final ImageButton btnLockGarage;

  @NonNull
  public final ImageButton btnNintendo;

  @NonNull
  public final ImageButton btnPsn;

  @NonNull
  public final ImageButton btnSteam;

  @NonNull
  public final ImageButton btnXbox;

  @NonNull
  public final RelativeLayout garageLayout;

  @NonNull
  public final RecyclerView garageRecyclerView;

  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final TextView tvPlatformName;

  /**
   * The parameter order must match the call at the end of bind, where garageLayout comes right
   * after btnXbox.
   */
  private FragmentGarageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnAddItems, @NonNull ImageButton btnFilter,
      @NonNull ImageButton btnLockGarage, @NonNull ImageButton btnNintendo,
      @NonNull ImageButton btnPsn, @NonNull ImageButton btnSteam, @NonNull ImageButton btnXbox,
      @NonNull RelativeLayout garageLayout, @NonNull RecyclerView garageRecyclerView,
      @NonNull RelativeLayout headerContainer, @NonNull TextView tvPlatformName) {
    this.rootView = rootView;
    this.btnAddItems = btnAddItems;
    this.btnFilter = btnFilter;
    this.btnLockGarage = btnLockGarage;
    this.btnNintendo = btnNintendo;
    this.btnPsn = btnPsn;
    this.btnSteam = btnSteam;
    this.btnXbox = btnXbox;
    this.garageLayout = garageLayout;
    this.garageRecyclerView = garageRecyclerView;
    this.headerContainer = headerContainer;
    this.tvPlatformName = tvPlatformName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGarageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGarageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand only if requested, so bind sees the layout
    // root and not the parent. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_garage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGarageBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // With ten required lookups the exception reports only the first missing id in this order,
      // so several gaps surface one per run as the earlier ones are fixed.
      id = R.id.btn_addItems;
      ImageButton btnAddItems = ViewBindings.findChildViewById(rootView, id);
      if (btnAddItems == null) {
        break missingId;
      }

      id = R.id.btn_filter;
      ImageButton btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.btn_lockGarage;
      ImageButton btnLockGarage = ViewBindings.findChildViewById(rootView, id);
      if (btnLockGarage == null) {
        break missingId;
      }

      id = R.id.btn_nintendo;
      ImageButton btnNintendo = ViewBindings.findChildViewById(rootView, id);
      if (btnNintendo == null) {
        break missingId;
      }

      id = R.id.btn_psn;
      ImageButton btnPsn = ViewBindings.findChildViewById(rootView, id);
      if (btnPsn == null) {
        break missingId;
      }

      id = R.id.btn_steam;
      ImageButton btnSteam = ViewBindings.findChildViewById(rootView, id);
      if (btnSteam == null) {
        break missingId;
      }

      id = R.id.btn_xbox;
      ImageButton btnXbox = ViewBindings.findChildViewById(rootView, id);
      if (btnXbox == null) {
        break missingId;
      }

      // There is no id check here because this view is the root. The cast runs before the last
      // three lookups, so a root of another type throws ClassCastException even if those children
      // are also missing.
      RelativeLayout garageLayout = (RelativeLayout) rootView;

      id = R.id.garageRecyclerView;
      RecyclerView garageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (garageRecyclerView == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      // Found by id, unlike garageLayout, which is taken directly from the root.
      RelativeLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.tv_platformName;
      TextView tvPlatformName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlatformName == null) {
        break missingId;
      }

      return new FragmentGarageBinding((RelativeLayout) rootView, btnAddItems, btnFilter,
          btnLockGarage, btnNintendo, btnPsn, btnSteam, btnXbox, garageLayout, garageRecyclerView,
          headerContainer, tvPlatformName);
    }
    // getResourceName gives the full resource name, for example one ending in id/tv_platformName
    // when the label is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
