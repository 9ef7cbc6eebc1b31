/*
 * Binds the activity_conversation_info layout, a LinearLayout root with four buttons, a
 * SwitchCompat, a Material toolbar and two text views. Either inflate method creates the view tree
 * and passes it to bind, or a caller binds a view that already exists. bind resolves the eight
 * children one by one in a fixed order, stops at the first missing one and throws a
 * NullPointerException with its resource name, and otherwise builds the binding, so every public
 * field is non-null. The class holds only references and does no listening or state handling of
 * its own.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dalrotia.rltradingpost.R;

public final class ActivityConversationInfoBinding implements ViewBinding {
  /**
   * The LinearLayout passed to bind, returned from getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBlockUser;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnTradersListings;

  @NonNull
  public final Button btnViewGarage;

  /**
   * AppCompat SwitchCompat, found by R.id.switch_muteNotifications.
   */
  @NonNull
  public final SwitchCompat switchMuteNotifications;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvBeganDate;

  @NonNull
  public final TextView tvParticipants;

  /**
   * Private; bind is the only caller, after each of the eight lookups returned a view.
   */
  private ActivityConversationInfoBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnBlockUser, @NonNull Button btnDelete, @NonNull Button btnTradersListings,
      @NonNull Button btnViewGarage, @NonNull SwitchCompat switchMuteNotifications,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvBeganDate,
      @NonNull TextView tvParticipants) {
    this.rootView = rootView;
    this.btnBlockUser = btnBlockUser;
    this.btnDelete = btnDelete;
    this.btnTradersListings = btnTradersListings;
    this.btnViewGarage = btnViewGarage;
    this.switchMuteNotifications = switchMuteNotifications;
    this.toolbar = toolbar;
    this.tvBeganDate = tvBeganDate;
    this.tvParticipants = tvParticipants;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConversationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand that leaves the root unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConversationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately so the return value stays the inflated root; attachToParent
    // true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.activity_conversation_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConversationInfoBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Order matters only for the message: with btn_delete and tv_participants both absent,
    // btn_delete is reported.
    missingId: {
      id = R.id.btn_blockUser;
      Button btnBlockUser = ViewBindings.findChildViewById(rootView, id);
      if (btnBlockUser == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_tradersListings;
      Button btnTradersListings = ViewBindings.findChildViewById(rootView, id);
      if (btnTradersListings == null) {
        break missingId;
      }

      id = R.id.btn_viewGarage;
      Button btnViewGarage = ViewBindings.findChildViewById(rootView, id);
      if (btnViewGarage == null) {
        break missingId;
      }

      id = R.id.switch_muteNotifications;
      SwitchCompat switchMuteNotifications = ViewBindings.findChildViewById(rootView, id);
      if (switchMuteNotifications == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_beganDate;
      TextView tvBeganDate = ViewBindings.findChildViewById(rootView, id);
      if (tvBeganDate == null) {
        break missingId;
      }

      id = R.id.tv_participants;
      TextView tvParticipants = ViewBindings.findChildViewById(rootView, id);
      if (tvParticipants == null) {
        break missingId;
      }

      // The root cast comes last, so a non-LinearLayout root throws ClassCastException only after
      // all children were found.
      return new ActivityConversationInfoBinding((LinearLayout) rootView, btnBlockUser, btnDelete,
          btnTradersListings, btnViewGarage, switchMuteNotifications, toolbar, tvBeganDate,
          tvParticipants);
    }
    // getResourceName gives the full package:type/entry name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
