/*
 * Binds the activity_check_database layout, whose root is a LinearLayout, to seven typed child
 * references: two buttons, a LinearLayout container, a toolbar and three text views. inflate
 * builds the view tree and passes it to bind, and bind may also be called on an existing view.
 * bind checks the children one by one in a fixed order and constructs the binding only after all
 * seven are found, so the public fields are never null. Any missing child ends binding with a
 * NullPointerException naming that child's resource.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dalrotia.rltradingpost.R;

public final class ActivityCheckDatabaseBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDownloadImages;

  @NonNull
  public final Button btnReloadDatabase;

  /**
   * A LinearLayout nested under the root, found by id, separate from the root itself.
   */
  @NonNull
  public final LinearLayout llFixContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvInitialImagesMissingCount;

  @NonNull
  public final TextView tvInitialItemsCount;

  @NonNull
  public final TextView tvNewItemCount;

  /**
   * Reachable only from bind, so each argument has already been checked non-null.
   */
  private ActivityCheckDatabaseBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDownloadImages, @NonNull Button btnReloadDatabase,
      @NonNull LinearLayout llFixContainer, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvInitialImagesMissingCount, @NonNull TextView tvInitialItemsCount,
      @NonNull TextView tvNewItemCount) {
    this.rootView = rootView;
    this.btnDownloadImages = btnDownloadImages;
    this.btnReloadDatabase = btnReloadDatabase;
    this.llFixContainer = llFixContainer;
    this.toolbar = toolbar;
    this.tvInitialImagesMissingCount = tvInitialImagesMissingCount;
    this.tvInitialItemsCount = tvInitialItemsCount;
    this.tvNewItemCount = tvNewItemCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckDatabaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckDatabaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attaching, if asked, happens in the next step
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_check_database, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckDatabaseBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets any failed lookup jump past the constructor to the error path with id
    // already set to that view's id.
    missingId: {
      id = R.id.btn_download_images;
      Button btnDownloadImages = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadImages == null) {
        break missingId;
      }

      id = R.id.btn_reload_database;
      Button btnReloadDatabase = ViewBindings.findChildViewById(rootView, id);
      if (btnReloadDatabase == null) {
        break missingId;
      }

      id = R.id.ll_fix_container;
      LinearLayout llFixContainer = ViewBindings.findChildViewById(rootView, id);
      if (llFixContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_initial_images_missing_count;
      TextView tvInitialImagesMissingCount = ViewBindings.findChildViewById(rootView, id);
      if (tvInitialImagesMissingCount == null) {
        break missingId;
      }

      id = R.id.tv_initial_items_count;
      TextView tvInitialItemsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvInitialItemsCount == null) {
        break missingId;
      }

      id = R.id.tv_new_item_count;
      TextView tvNewItemCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNewItemCount == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout, even though all
      // lookups succeeded.
      return new ActivityCheckDatabaseBinding((LinearLayout) rootView, btnDownloadImages,
          btnReloadDatabase, llFixContainer, toolbar, tvInitialImagesMissingCount,
          tvInitialItemsCount, tvNewItemCount);
    }
    // Turns the failing int id into its full resource name for the message; getResourceName throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
