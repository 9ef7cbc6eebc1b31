/*
 * Holds typed references to the views of the add-garage-item layout. inflate creates the layout
 * without attaching it, adds it to the parent if asked, and hands the root to bind. bind looks up
 * each required child by id and builds the holder only when all of them are found. The root view
 * also serves as the activityAddGarageItem field. If a child is missing, the lookups stop and an
 * exception names that child's id.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrotia.rltradingpost.R;

public final class ActivityAddGarageItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as activityAddGarageItem.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityAddGarageItem;

  @NonNull
  public final RecyclerView addGarageItemRecyclerView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final FrameLayout searchContainer;

  @NonNull
  public final RecyclerView selectedItemsRecyclerView;

  @NonNull
  public final SearchView svSearch;

  @NonNull
  public final TextView tvNumberOfItems;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivityAddGarageItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityAddGarageItem,
      @NonNull RecyclerView addGarageItemRecyclerView, @NonNull ImageButton btnBack,
      @NonNull Button btnDone, @NonNull RelativeLayout headerContainer,
      @NonNull FrameLayout searchContainer, @NonNull RecyclerView selectedItemsRecyclerView,
      @NonNull SearchView svSearch, @NonNull TextView tvNumberOfItems, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.activityAddGarageItem = activityAddGarageItem;
    this.addGarageItemRecyclerView = addGarageItemRecyclerView;
    this.btnBack = btnBack;
    this.btnDone = btnDone;
    this.headerContainer = headerContainer;
    this.searchContainer = searchContainer;
    this.selectedItemsRecyclerView = selectedItemsRecyclerView;
    this.svSearch = svSearch;
    this.tvNumberOfItems = tvNumberOfItems;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddGarageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddGarageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the root by hand keeps root as the layout's
    // own top view, so bind receives that view rather than the parent. Parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_add_garage_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddGarageItemBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the error path after the block can name the view
    // that was not found.
    int id;
    // Every null lookup breaks out of this labelled block, skipping the return and falling through
    // to the exception.
    missingId: {
      // The root is cast rather than looked up; a root that is not a RelativeLayout throws
      // ClassCastException here.
      RelativeLayout activityAddGarageItem = (RelativeLayout) rootView;

      id = R.id.addGarageItemRecyclerView;
      RecyclerView addGarageItemRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (addGarageItemRecyclerView == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      RelativeLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      FrameLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.selectedItemsRecyclerView;
      RecyclerView selectedItemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.sv_search;
      SearchView svSearch = ViewBindings.findChildViewById(rootView, id);
      if (svSearch == null) {
        break missingId;
      }

      id = R.id.tv_numberOfItems;
      TextView tvNumberOfItems = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberOfItems == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityAddGarageItemBinding((RelativeLayout) rootView, activityAddGarageItem,
          addGarageItemRecyclerView, btnBack, btnDone, headerContainer, searchContainer,
          selectedItemsRecyclerView, svSearch, tvNumberOfItems, tvTitle);
    }
    // Converts the numeric id into its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
