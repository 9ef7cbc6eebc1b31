/*
 * Holds typed references to the views of the open_garage_list_row layout, whose root is a
 * RelativeLayout. Both inflate overloads inflate that layout and hand it to bind. bind finds the
 * four platform icons, the icon container and two text views by id, and then builds the object or
 * throws with the first missing id. The openGarageRowContainer field is the root itself rather
 * than a child.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrotia.rltradingpost.R;

public final class OpenGarageListRowBinding implements ViewBinding {
  /**
   * Private copy of the root; getRoot returns it and openGarageRowContainer refers to the same
   * object.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The four ImageView fields iv_ps4, iv_steam, iv_switch and iv_xbox are separate children found
   * by their own ids.
   */
  @NonNull
  public final ImageView ivPs4;

  @NonNull
  public final ImageView ivSteam;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final ImageView ivXbox;

  /**
   * Never searched for: bind fills it from the root cast, so it always equals getRoot().
   */
  @NonNull
  public final RelativeLayout openGarageRowContainer;

  @NonNull
  public final LinearLayout platformIconsContainer;

  @NonNull
  public final TextView tvLastLogin;

  @NonNull
  public final TextView tvUsername;

  private OpenGarageListRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivPs4,
      @NonNull ImageView ivSteam, @NonNull ImageView ivSwitch, @NonNull ImageView ivXbox,
      @NonNull RelativeLayout openGarageRowContainer,
      @NonNull LinearLayout platformIconsContainer, @NonNull TextView tvLastLogin,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.ivPs4 = ivPs4;
    this.ivSteam = ivSteam;
    this.ivSwitch = ivSwitch;
    this.ivXbox = ivXbox;
    this.openGarageRowContainer = openGarageRowContainer;
    this.platformIconsContainer = platformIconsContainer;
    this.tvLastLogin = tvLastLogin;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenGarageListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes get no layout parameters until the view is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenGarageListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout parameters; attaching is done by addView so bind
    // sees the same root either way.
    View root = inflater.inflate(R.layout.open_garage_list_row, parent, false);
    // A true flag needs a non-null parent, since addView on null throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenGarageListRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Searches proceed in the order below and end at the first absent id, so later views are not
    // checked. If iv_steam is missing, the message names iv_steam even when other views are also
    // absent.
    missingId: {
      id = R.id.iv_ps4;
      ImageView ivPs4 = ViewBindings.findChildViewById(rootView, id);
      if (ivPs4 == null) {
        break missingId;
      }

      id = R.id.iv_steam;
      ImageView ivSteam = ViewBindings.findChildViewById(rootView, id);
      if (ivSteam == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.iv_xbox;
      ImageView ivXbox = ViewBindings.findChildViewById(rootView, id);
      if (ivXbox == null) {
        break missingId;
      }

      // The root is taken by a cast because the child search never returns rootView; a root that
      // is not a RelativeLayout throws ClassCastException.
      RelativeLayout openGarageRowContainer = (RelativeLayout) rootView;

      id = R.id.platformIconsContainer;
      LinearLayout platformIconsContainer = ViewBindings.findChildViewById(rootView, id);
      if (platformIconsContainer == null) {
        break missingId;
      }

      id = R.id.tv_lastLogin;
      TextView tvLastLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLastLogin == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      return new OpenGarageListRowBinding((RelativeLayout) rootView, ivPs4, ivSteam, ivSwitch, ivXbox,
          openGarageRowContainer, platformIconsContainer, tvLastLogin, tvUsername);
    }
    // Turns the saved numeric id into its package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
