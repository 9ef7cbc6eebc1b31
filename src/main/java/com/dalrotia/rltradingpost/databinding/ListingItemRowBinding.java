/*
 * Binds the listing_item_row layout: a ConstraintLayout root with two Guideline views and three
 * ItemView slots, itemView0 to itemView2. Apart from inflate, bind can be called on a view already
 * inside another layout; MyCompletedTradesListRowBinding does this for each of its six item rows.
 * A failure here therefore surfaces from within that outer bind as well.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.customui.ItemView;

public final class ListingItemRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The guidelines are required like any other view, so bind throws if either id is missing.
   */
  @NonNull
  public final Guideline guideline33;

  @NonNull
  public final Guideline guideline66;

  /**
   * The lookup result is cast to ItemView on assignment, so the view under this id must be an
   * ItemView or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final ItemView itemView0;

  @NonNull
  public final ItemView itemView1;

  @NonNull
  public final ItemView itemView2;

  private ListingItemRowBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline33,
      @NonNull Guideline guideline66, @NonNull ItemView itemView0, @NonNull ItemView itemView1,
      @NonNull ItemView itemView2) {
    this.rootView = rootView;
    this.guideline33 = guideline33;
    this.guideline66 = guideline66;
    this.itemView0 = itemView0;
    this.itemView1 = itemView1;
    this.itemView2 = itemView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListingItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListingItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the ConstraintLayout root; attaching below needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.listing_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListingItemRowBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // On any break, id holds the id of the view that was not found.
    missingId: {
      id = R.id.guideline33;
      Guideline guideline33 = ViewBindings.findChildViewById(rootView, id);
      if (guideline33 == null) {
        break missingId;
      }

      id = R.id.guideline66;
      Guideline guideline66 = ViewBindings.findChildViewById(rootView, id);
      if (guideline66 == null) {
        break missingId;
      }

      // The three ItemView lookups run in index order, so a missing itemView0 is reported before
      // itemView1 or itemView2 are checked.
      id = R.id.itemView0;
      ItemView itemView0 = ViewBindings.findChildViewById(rootView, id);
      if (itemView0 == null) {
        break missingId;
      }

      id = R.id.itemView1;
      ItemView itemView1 = ViewBindings.findChildViewById(rootView, id);
      if (itemView1 == null) {
        break missingId;
      }

      id = R.id.itemView2;
      ItemView itemView2 = ViewBindings.findChildViewById(rootView, id);
      if (itemView2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a nested bind call from another binding fails here
      // too if the view it passes has another type.
      return new ListingItemRowBinding((ConstraintLayout) rootView, guideline33, guideline66,
          itemView0, itemView1, itemView2);
    }
    // Resolves the id to its full resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
