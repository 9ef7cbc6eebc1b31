/*
 * Holds typed references to the views of the navigation_header layout, whose root is a
 * LinearLayout. The inflate overloads inflate that layout and delegate to bind. bind finds all
 * nine child views by id and then calls the private constructor, or throws with the first id it
 * could not find. Unlike some rows, no field here is the root itself, so every public view is
 * found by a search.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrotia.rltradingpost.R;

public final class NavigationHeaderBinding implements ViewBinding {
  /**
   * Returned by getRoot and not published as a public field; it is the LinearLayout that bind
   * received.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each platform is a pair: a LinearLayout container field and a TextView field for the id text,
   * looked up under separate ids such as psnIdContainer and tv_psnId.
   */
  @NonNull
  public final LinearLayout nintendoIdContainer;

  @NonNull
  public final LinearLayout psnIdContainer;

  @NonNull
  public final LinearLayout steamIdContainer;

  @NonNull
  public final TextView tvNintendoId;

  @NonNull
  public final TextView tvPsnId;

  @NonNull
  public final TextView tvSteamId;

  /**
   * tvUsername has no container partner, unlike the four platform id text views.
   */
  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvXboxLiveId;

  @NonNull
  public final LinearLayout xboxLiveIdContainer;

  /**
   * Only bind constructs instances, so every field is non-null once an object exists.
   */
  private NavigationHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout nintendoIdContainer, @NonNull LinearLayout psnIdContainer,
      @NonNull LinearLayout steamIdContainer, @NonNull TextView tvNintendoId,
      @NonNull TextView tvPsnId, @NonNull TextView tvSteamId, @NonNull TextView tvUsername,
      @NonNull TextView tvXboxLiveId, @NonNull LinearLayout xboxLiveIdContainer) {
    this.rootView = rootView;
    this.nintendoIdContainer = nintendoIdContainer;
    this.psnIdContainer = psnIdContainer;
    this.steamIdContainer = steamIdContainer;
    this.tvNintendoId = tvNintendoId;
    this.tvPsnId = tvPsnId;
    this.tvSteamId = tvSteamId;
    this.tvUsername = tvUsername;
    this.tvXboxLiveId = tvXboxLiveId;
    this.xboxLiveIdContainer = xboxLiveIdContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes get no layout parameters until something
    // adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens through addView so that
    // bind always receives the inflated root view.
    View root = inflater.inflate(R.layout.navigation_header, parent, false);
    // Passing true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in alphabetical field order and halt at the first miss. If both psnIdContainer
    // and tv_username are absent, only psnIdContainer is reported.
    missingId: {
      id = R.id.nintendoIdContainer;
      // The child search does not match the root itself, and a view with this id but a different
      // class throws ClassCastException on assignment.
      LinearLayout nintendoIdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nintendoIdContainer == null) {
        break missingId;
      }

      id = R.id.psnIdContainer;
      LinearLayout psnIdContainer = ViewBindings.findChildViewById(rootView, id);
      if (psnIdContainer == null) {
        break missingId;
      }

      id = R.id.steamIdContainer;
      LinearLayout steamIdContainer = ViewBindings.findChildViewById(rootView, id);
      if (steamIdContainer == null) {
        break missingId;
      }

      id = R.id.tv_nintendoId;
      TextView tvNintendoId = ViewBindings.findChildViewById(rootView, id);
      if (tvNintendoId == null) {
        break missingId;
      }

      id = R.id.tv_psnId;
      TextView tvPsnId = ViewBindings.findChildViewById(rootView, id);
      if (tvPsnId == null) {
        break missingId;
      }

      id = R.id.tv_steamId;
      TextView tvSteamId = ViewBindings.findChildViewById(rootView, id);
      if (tvSteamId == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tv_xboxLiveId;
      TextView tvXboxLiveId = ViewBindings.findChildViewById(rootView, id);
      if (tvXboxLiveId == null) {
        break missingId;
      }

      id = R.id.xboxLiveIdContainer;
      LinearLayout xboxLiveIdContainer = ViewBindings.findChildViewById(rootView, id);
      if (xboxLiveIdContainer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the bound view is not a LinearLayout, even when
      // all nine children were found.
      return new NavigationHeaderBinding((LinearLayout) rootView, nintendoIdContainer,
          psnIdContainer, steamIdContainer, tvNintendoId, tvPsnId, tvSteamId, tvUsername, tvXboxLiveId,
          xboxLiveIdContainer);
    }
    // getResourceName gives the package:type/name form of the saved id, so the message names the
    // exact view the layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
