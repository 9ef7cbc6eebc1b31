/*
 * Gathers the views of the activity_user_banned layout, whose root is a RelativeLayout, into typed
 * final fields: eight LikeButtonView references, an appcompat Toolbar and four TextViews. The
 * inflate overloads inflate the layout and hand its root to bind. bind looks up each id in order
 * and either builds the binding or throws, naming the first missing id. Every field except the
 * root comes from a descendant lookup, and unlike the trade details binding no public field refers
 * to the root.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.customui.LikeButtonView;

public final class ActivityUserBannedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * First of eight LikeButtonView fields numbered 0 to 7; all eight must exist in the layout or
   * bind throws.
   */
  @NonNull
  public final LikeButtonView btnLike0;

  @NonNull
  public final LikeButtonView btnLike1;

  @NonNull
  public final LikeButtonView btnLike2;

  @NonNull
  public final LikeButtonView btnLike3;

  @NonNull
  public final LikeButtonView btnLike4;

  @NonNull
  public final LikeButtonView btnLike5;

  @NonNull
  public final LikeButtonView btnLike6;

  @NonNull
  public final LikeButtonView btnLike7;

  @NonNull
  public final Toolbar myToolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvBanEnd;

  @NonNull
  public final TextView tvBannedReason;

  @NonNull
  public final TextView tvUsername;

  /**
   * Private and called only from bind after every lookup succeeded, so no field is ever null. The
   * argument order must match that call, since most parameters share a type.
   */
  private ActivityUserBannedBinding(@NonNull RelativeLayout rootView,
      @NonNull LikeButtonView btnLike0, @NonNull LikeButtonView btnLike1,
      @NonNull LikeButtonView btnLike2, @NonNull LikeButtonView btnLike3,
      @NonNull LikeButtonView btnLike4, @NonNull LikeButtonView btnLike5,
      @NonNull LikeButtonView btnLike6, @NonNull LikeButtonView btnLike7,
      @NonNull Toolbar myToolbar, @NonNull TextView toolbarTitle, @NonNull TextView tvBanEnd,
      @NonNull TextView tvBannedReason, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.btnLike0 = btnLike0;
    this.btnLike1 = btnLike1;
    this.btnLike2 = btnLike2;
    this.btnLike3 = btnLike3;
    this.btnLike4 = btnLike4;
    this.btnLike5 = btnLike5;
    this.btnLike6 = btnLike6;
    this.btnLike7 = btnLike7;
    this.myToolbar = myToolbar;
    this.toolbarTitle = toolbarTitle;
    this.tvBanEnd = tvBanEnd;
    this.tvBannedReason = tvBannedReason;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserBannedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserBannedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself. parent still supplies layout
    // params, and attaching happens below only when asked.
    View root = inflater.inflate(R.layout.activity_user_banned, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserBannedBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup, so a break leaves it pointing at the missing view.
    int id;
    missingId: {
      // Checks run from btn_like0 through btn_like7, then the toolbar and the text views. The
      // first absent id ends the search: without btn_like3, for example, the message names
      // btn_like3 whatever later views are also missing.
      id = R.id.btn_like0;
      LikeButtonView btnLike0 = ViewBindings.findChildViewById(rootView, id);
      if (btnLike0 == null) {
        break missingId;
      }

      id = R.id.btn_like1;
      LikeButtonView btnLike1 = ViewBindings.findChildViewById(rootView, id);
      if (btnLike1 == null) {
        break missingId;
      }

      id = R.id.btn_like2;
      LikeButtonView btnLike2 = ViewBindings.findChildViewById(rootView, id);
      if (btnLike2 == null) {
        break missingId;
      }

      id = R.id.btn_like3;
      LikeButtonView btnLike3 = ViewBindings.findChildViewById(rootView, id);
      if (btnLike3 == null) {
        break missingId;
      }

      id = R.id.btn_like4;
      LikeButtonView btnLike4 = ViewBindings.findChildViewById(rootView, id);
      if (btnLike4 == null) {
        break missingId;
      }

      id = R.id.btn_like5;
      LikeButtonView btnLike5 = ViewBindings.findChildViewById(rootView, id);
      if (btnLike5 == null) {
        break missingId;
      }

      id = R.id.btn_like6;
      LikeButtonView btnLike6 = ViewBindings.findChildViewById(rootView, id);
      if (btnLike6 == null) {
        break missingId;
      }

      id = R.id.btn_like7;
      LikeButtonView btnLike7 = ViewBindings.findChildViewById(rootView, id);
      if (btnLike7 == null) {
        break missingId;
      }

      id = R.id.my_toolbar;
      Toolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_banEnd;
      TextView tvBanEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvBanEnd == null) {
        break missingId;
      }

      id = R.id.tv_bannedReason;
      TextView tvBannedReason = ViewBindings.findChildViewById(rootView, id);
      if (tvBannedReason == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, so a root of another type fails with
      // ClassCastException even after all lookups succeeded.
      return new ActivityUserBannedBinding((RelativeLayout) rootView, btnLike0, btnLike1, btnLike2,
          btnLike3, btnLike4, btnLike5, btnLike6, btnLike7, myToolbar, toolbarTitle, tvBanEnd,
          tvBannedReason, tvUsername);
    }
    // Translates the numeric id into its resource name for the message. The NullPointerException
    // makes a mismatched layout fail at bind time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
