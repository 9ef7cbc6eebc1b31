/*
 * Binds the item shop notifications dialog layout, exposing an inner ConstraintLayout, a
 * SwitchCompat and a MaterialToolbar under a ConstraintLayout root. inflate hands the inflated
 * root to bind. bind looks up the three children in order and builds the object only when all of
 * them are present.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dalrotia.rltradingpost.R;

public final class FragmentItemShopNotificationsDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by id in bind rather than assigned from the root, so do not assume it is the view
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final SwitchCompat swShopNotifications;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentItemShopNotificationsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull SwitchCompat swShopNotifications,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.swShopNotifications = swShopNotifications;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemShopNotificationsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied at inflation; callers that
    // need them should use the three-argument overload with a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemShopNotificationsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below so that the binding wraps the inflated root; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_item_shop_notifications_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemShopNotificationsDialogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.sw_shop_notifications;
      SwitchCompat swShopNotifications = ViewBindings.findChildViewById(rootView, id);
      if (swShopNotifications == null) {
        break missingId;
      }

      // If the toolbar id resolves to a view that is not a MaterialToolbar, the assignment throws
      // ClassCastException instead of the missing-view error.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentItemShopNotificationsDialogBinding((ConstraintLayout) rootView,
          constraintLayout, swShopNotifications, toolbar);
    }
    // Builds the message from the id that broke out of the block, in "package:id/name" form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
