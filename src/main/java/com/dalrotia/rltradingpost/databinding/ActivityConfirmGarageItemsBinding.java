/*
 * Binds the activity_confirm_garage_items layout, whose RelativeLayout root is exposed both as the
 * private rootView and as the public activityConfirmGarageItems, alongside a button, a
 * RelativeLayout found under the id my_toolbar, a RecyclerView and two text views. inflate creates
 * the tree and passes it to bind, or bind is called on an existing view. bind takes the root
 * without a lookup, then finds the remaining five children by id and builds the instance only if
 * each is present.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrotia.rltradingpost.R;

public final class ActivityConfirmGarageItemsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same view object as rootView; it is the root, not a nested child.
   */
  @NonNull
  public final RelativeLayout activityConfirmGarageItems;

  @NonNull
  public final Button btnAddItems;

  /**
   * Typed as a plain RelativeLayout, so callers get no toolbar methods through this field.
   */
  @NonNull
  public final RelativeLayout myToolbar;

  @NonNull
  public final RecyclerView newItemsRecyclerView;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvVerify;

  /**
   * Private; only bind calls it, handing the root in for both rootView and
   * activityConfirmGarageItems.
   */
  private ActivityConfirmGarageItemsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityConfirmGarageItems, @NonNull Button btnAddItems,
      @NonNull RelativeLayout myToolbar, @NonNull RecyclerView newItemsRecyclerView,
      @NonNull TextView toolbarTitle, @NonNull TextView tvVerify) {
    this.rootView = rootView;
    this.activityConfirmGarageItems = activityConfirmGarageItems;
    this.btnAddItems = btnAddItems;
    this.myToolbar = myToolbar;
    this.newItemsRecyclerView = newItemsRecyclerView;
    this.toolbarTitle = toolbarTitle;
    this.tvVerify = tvVerify;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirmGarageItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmGarageItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root; with true, LayoutInflater would
    // return the parent instead and bind would search the wrong view.
    View root = inflater.inflate(R.layout.activity_confirm_garage_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmGarageItemsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Casting up front means a non-RelativeLayout root throws ClassCastException before any
      // child lookup.
      RelativeLayout activityConfirmGarageItems = (RelativeLayout) rootView;

      id = R.id.btn_addItems;
      Button btnAddItems = ViewBindings.findChildViewById(rootView, id);
      if (btnAddItems == null) {
        break missingId;
      }

      id = R.id.my_toolbar;
      RelativeLayout myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      id = R.id.newItemsRecyclerView;
      RecyclerView newItemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (newItemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_verify;
      TextView tvVerify = ViewBindings.findChildViewById(rootView, id);
      if (tvVerify == null) {
        break missingId;
      }

      return new ActivityConfirmGarageItemsBinding((RelativeLayout) rootView,
          activityConfirmGarageItems, btnAddItems, myToolbar, newItemsRecyclerView, toolbarTitle,
          tvVerify);
    }
    // id holds the last id tried, e.g. R.id.tv_verify when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
