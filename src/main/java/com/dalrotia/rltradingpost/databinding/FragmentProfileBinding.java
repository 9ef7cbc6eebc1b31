/*
 * Gives typed access to the fragment_profile layout, whose ScrollView root contains three buttons,
 * five LinearLayout containers and seven TextViews. inflate builds the layout and passes its root
 * to bind. bind resolves all fifteen ids in alphabetical order of name, from btn_editProfile to
 * xboxLiveIdContainer, and builds the binding only when every one is found. If any is missing, it
 * stops at the first gap and throws a NullPointerException whose message carries that id's
 * resource name. The fields are public and final, so callers read the views directly and the
 * references never change after binding.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrotia.rltradingpost.R;

public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnEditProfile;

  @NonNull
  public final Button btnModeration;

  @NonNull
  public final Button btnViewReportsOf;

  @NonNull
  public final LinearLayout llModeratorContainer;

  @NonNull
  public final LinearLayout nintendoIdContainer;

  @NonNull
  public final LinearLayout psnIdContainer;

  @NonNull
  public final LinearLayout steamIdContainer;

  @NonNull
  public final TextView tvJoinedDate;

  @NonNull
  public final TextView tvNintendoId;

  @NonNull
  public final TextView tvPsnId;

  @NonNull
  public final TextView tvSteamId;

  @NonNull
  public final TextView tvTimezone;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvXboxLiveId;

  @NonNull
  public final LinearLayout xboxLiveIdContainer;

  /**
   * Private, so the only way to get an instance is through bind, after every one of the fifteen
   * lookups has returned a non-null view.
   */
  private FragmentProfileBinding(@NonNull ScrollView rootView, @NonNull Button btnEditProfile,
      @NonNull Button btnModeration, @NonNull Button btnViewReportsOf,
      @NonNull LinearLayout llModeratorContainer, @NonNull LinearLayout nintendoIdContainer,
      @NonNull LinearLayout psnIdContainer, @NonNull LinearLayout steamIdContainer,
      @NonNull TextView tvJoinedDate, @NonNull TextView tvNintendoId, @NonNull TextView tvPsnId,
      @NonNull TextView tvSteamId, @NonNull TextView tvTimezone, @NonNull TextView tvUsername,
      @NonNull TextView tvXboxLiveId, @NonNull LinearLayout xboxLiveIdContainer) {
    this.rootView = rootView;
    this.btnEditProfile = btnEditProfile;
    this.btnModeration = btnModeration;
    this.btnViewReportsOf = btnViewReportsOf;
    this.llModeratorContainer = llModeratorContainer;
    this.nintendoIdContainer = nintendoIdContainer;
    this.psnIdContainer = psnIdContainer;
    this.steamIdContainer = steamIdContainer;
    this.tvJoinedDate = tvJoinedDate;
    this.tvNintendoId = tvNintendoId;
    this.tvPsnId = tvPsnId;
    this.tvSteamId = tvSteamId;
    this.tvTimezone = tvTimezone;
    this.tvUsername = tvUsername;
    this.tvXboxLiveId = tvXboxLiveId;
    this.xboxLiveIdContainer = xboxLiveIdContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // This returns the ScrollView that was passed to bind, not a copy.
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created with no parent and is left detached, so the caller must add it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the returned view. A non-null parent still provides its
    // layout params, and attaching happens in the next step instead.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true together with a null parent throws a NullPointerException
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before its lookup, so breaking out leaves id at the view that was not
    // found.
    missingId: {
      // The lookups follow alphabetical id order rather than the order of the fields' types. If
      // both btn_moderation and tv_username are missing, the exception reports btn_moderation.
      id = R.id.btn_editProfile;
      Button btnEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnEditProfile == null) {
        break missingId;
      }

      id = R.id.btn_moderation;
      Button btnModeration = ViewBindings.findChildViewById(rootView, id);
      if (btnModeration == null) {
        break missingId;
      }

      // The Java field name btnViewReportsOf comes from the underscored id btn_view_reports_of.
      id = R.id.btn_view_reports_of;
      Button btnViewReportsOf = ViewBindings.findChildViewById(rootView, id);
      if (btnViewReportsOf == null) {
        break missingId;
      }

      id = R.id.ll_moderator_container;
      LinearLayout llModeratorContainer = ViewBindings.findChildViewById(rootView, id);
      if (llModeratorContainer == null) {
        break missingId;
      }

      // Each platform id has a LinearLayout container, looked up here, and a TextView, looked up
      // later. Both must exist for bind to succeed.
      id = R.id.nintendoIdContainer;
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

      id = R.id.tv_joinedDate;
      TextView tvJoinedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinedDate == null) {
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

      id = R.id.tv_timezone;
      TextView tvTimezone = ViewBindings.findChildViewById(rootView, id);
      if (tvTimezone == null) {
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

      // xboxLiveIdContainer sorts after every tv_ id, so it is checked last even though the other
      // containers are checked before the text views.
      id = R.id.xboxLiveIdContainer;
      LinearLayout xboxLiveIdContainer = ViewBindings.findChildViewById(rootView, id);
      if (xboxLiveIdContainer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; any other root type throws a
      // ClassCastException.
      return new FragmentProfileBinding((ScrollView) rootView, btnEditProfile, btnModeration,
          btnViewReportsOf, llModeratorContainer, nintendoIdContainer, psnIdContainer,
          steamIdContainer, tvJoinedDate, tvNintendoId, tvPsnId, tvSteamId, tvTimezone, tvUsername,
          tvXboxLiveId, xboxLiveIdContainer);
    }
    // This line is reached only after a break, and getResourceName turns the numeric id into its
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
