/*
 * Gives typed access to the search_user_list_row layout: inflate creates the row and bind locates
 * three text views below its LinearLayout root. A lookup that comes back empty ends binding with a
 * NullPointerException naming that resource. A layout edit that drops or renames one of these IDs
 * therefore shows up at the first bind rather than as a later null.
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

public final class SearchUserListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same view as the private root, because bind hands its single cast root in for both arguments.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tvPlatformNames;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvUsername;

  private SearchUserListRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView tvPlatformNames, @NonNull TextView tvStatus,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.container = container;
    this.tvPlatformNames = tvPlatformNames;
    this.tvStatus = tvStatus;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchUserListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached row whose root gets layout parameters only once a caller adds it to a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchUserListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_user_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchUserListRowBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    LinearLayout rootView1 = (LinearLayout) rootView;
    int id;
    missingId: {
      id = R.id.tv_platformNames;
      // ViewBindings.findChildViewById searches the root's children, not the root itself, and
      // returns null if nothing under it has the ID.
      TextView tvPlatformNames = ViewBindings.findChildViewById(rootView, id);
      if (tvPlatformNames == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      return new SearchUserListRowBinding((LinearLayout) rootView, rootView1, tvPlatformNames,
          tvStatus, tvUsername);
    }
    // Turns the numeric ID left by the failed step into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
