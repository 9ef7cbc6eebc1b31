/*
 * Holds typed references to the views of the my_open_trades_list_row layout, whose root is a
 * SwipeLayout. Both inflate overloads turn that layout into a view tree and pass it to bind. bind
 * looks up each required view by id and then builds the object through the private constructor, or
 * throws with the name of the first id it could not find. Six nested ListingItemRowBinding
 * objects, three from the haveItemRow ids and three from the wantItemRow ids, are bound during the
 * same pass. Every field is final, so an instance describes one inflated tree for its whole life.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daimajia.swipe.SwipeLayout;
import com.dalrotia.rltradingpost.R;

public final class MyOpenTradesListRowBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; the same SwipeLayout object is also published as the public
   * swipeLayout field.
   */
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final LinearLayout bottomWrapper;

  @NonNull
  public final FrameLayout flEdit;

  @NonNull
  public final FrameLayout flRemove;

  @NonNull
  public final FrameLayout flRepost;

  /**
   * The three haveItemRow fields are bindings, not views: bind wraps each included row in its own
   * ListingItemRowBinding, while the matching Container field holds a RelativeLayout found under a
   * separate id.
   */
  @NonNull
  public final ListingItemRowBinding haveItemRow1;

  @NonNull
  public final RelativeLayout haveItemRow1Container;

  @NonNull
  public final ListingItemRowBinding haveItemRow2;

  @NonNull
  public final RelativeLayout haveItemRow2Container;

  @NonNull
  public final ListingItemRowBinding haveItemRow3;

  @NonNull
  public final RelativeLayout haveItemRow3Container;

  @NonNull
  public final LinearLayout itemsContainer;

  @NonNull
  public final ImageView ivPlatformIcon;

  @NonNull
  public final RelativeLayout notesContainer;

  @NonNull
  public final RelativeLayout rowContainer;

  /**
   * Never looked up by id; bind assigns the cast root here, so swipeLayout and getRoot() are
   * always the same object.
   */
  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final TextView tvHave;

  @NonNull
  public final TextView tvLastActive;

  @NonNull
  public final TextView tvNotes;

  @NonNull
  public final TextView tvWant;

  /**
   * The wantItemRow fields follow the same binding-plus-container pairing as the haveItemRow
   * fields, with six distinct ids.
   */
  @NonNull
  public final ListingItemRowBinding wantItemRow1;

  @NonNull
  public final RelativeLayout wantItemRow1Container;

  @NonNull
  public final ListingItemRowBinding wantItemRow2;

  @NonNull
  public final RelativeLayout wantItemRow2Container;

  @NonNull
  public final ListingItemRowBinding wantItemRow3;

  @NonNull
  public final RelativeLayout wantItemRow3Container;

  /**
   * Only bind calls this, and only after every argument was found non-null; the parameters arrive
   * in the same order as the field declarations.
   */
  private MyOpenTradesListRowBinding(@NonNull SwipeLayout rootView,
      @NonNull LinearLayout bottomWrapper, @NonNull FrameLayout flEdit,
      @NonNull FrameLayout flRemove, @NonNull FrameLayout flRepost,
      @NonNull ListingItemRowBinding haveItemRow1,
      @NonNull RelativeLayout haveItemRow1Container,
      @NonNull ListingItemRowBinding haveItemRow2,
      @NonNull RelativeLayout haveItemRow2Container,
      @NonNull ListingItemRowBinding haveItemRow3,
      @NonNull RelativeLayout haveItemRow3Container, @NonNull LinearLayout itemsContainer,
      @NonNull ImageView ivPlatformIcon, @NonNull RelativeLayout notesContainer,
      @NonNull RelativeLayout rowContainer, @NonNull SwipeLayout swipeLayout,
      @NonNull TextView tvHave, @NonNull TextView tvLastActive, @NonNull TextView tvNotes,
      @NonNull TextView tvWant, @NonNull ListingItemRowBinding wantItemRow1,
      @NonNull RelativeLayout wantItemRow1Container,
      @NonNull ListingItemRowBinding wantItemRow2,
      @NonNull RelativeLayout wantItemRow2Container,
      @NonNull ListingItemRowBinding wantItemRow3,
      @NonNull RelativeLayout wantItemRow3Container) {
    this.rootView = rootView;
    this.bottomWrapper = bottomWrapper;
    this.flEdit = flEdit;
    this.flRemove = flRemove;
    this.flRepost = flRepost;
    this.haveItemRow1 = haveItemRow1;
    this.haveItemRow1Container = haveItemRow1Container;
    this.haveItemRow2 = haveItemRow2;
    this.haveItemRow2Container = haveItemRow2Container;
    this.haveItemRow3 = haveItemRow3;
    this.haveItemRow3Container = haveItemRow3Container;
    this.itemsContainer = itemsContainer;
    this.ivPlatformIcon = ivPlatformIcon;
    this.notesContainer = notesContainer;
    this.rowContainer = rowContainer;
    this.swipeLayout = swipeLayout;
    this.tvHave = tvHave;
    this.tvLastActive = tvLastActive;
    this.tvNotes = tvNotes;
    this.tvWant = tvWant;
    this.wantItemRow1 = wantItemRow1;
    this.wantItemRow1Container = wantItemRow1Container;
    this.wantItemRow2 = wantItemRow2;
    this.wantItemRow2Container = wantItemRow2Container;
    this.wantItemRow3 = wantItemRow3;
    this.wantItemRow3Container = wantItemRow3Container;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyOpenTradesListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to create layout parameters from, so the root's
    // layout_ attributes are not applied until some container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyOpenTradesListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters suited to that parent;
    // attaching is always refused here and done by addView below instead.
    View root = inflater.inflate(R.layout.my_open_trades_list_row, parent, false);
    // When attachToParent is true a non-null parent is required, because a null parent makes
    // addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyOpenTradesListRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order below and stop at the first miss, because each step stores its id
    // before searching. For example, if fl_edit and tv_notes are both absent, only fl_edit is
    // reported and tv_notes is never searched.
    missingId: {
      id = R.id.bottom_wrapper;
      // findChildViewById searches below rootView and not rootView itself. The result is cast to
      // the declared type, so a view with this id but of another class throws ClassCastException
      // instead of breaking out.
      LinearLayout bottomWrapper = ViewBindings.findChildViewById(rootView, id);
      if (bottomWrapper == null) {
        break missingId;
      }

      id = R.id.fl_edit;
      FrameLayout flEdit = ViewBindings.findChildViewById(rootView, id);
      if (flEdit == null) {
        break missingId;
      }

      id = R.id.fl_remove;
      FrameLayout flRemove = ViewBindings.findChildViewById(rootView, id);
      if (flRemove == null) {
        break missingId;
      }

      id = R.id.fl_repost;
      FrameLayout flRepost = ViewBindings.findChildViewById(rootView, id);
      if (flRepost == null) {
        break missingId;
      }

      id = R.id.haveItemRow1;
      View haveItemRow1 = ViewBindings.findChildViewById(rootView, id);
      if (haveItemRow1 == null) {
        break missingId;
      }
      // The included row is wrapped at once, before its container is looked up, so its inner views
      // are resolved during this same call.
      ListingItemRowBinding binding_haveItemRow1 = ListingItemRowBinding.bind(haveItemRow1);

      id = R.id.haveItemRow1Container;
      RelativeLayout haveItemRow1Container = ViewBindings.findChildViewById(rootView, id);
      if (haveItemRow1Container == null) {
        break missingId;
      }

      id = R.id.haveItemRow2;
      View haveItemRow2 = ViewBindings.findChildViewById(rootView, id);
      if (haveItemRow2 == null) {
        break missingId;
      }
      ListingItemRowBinding binding_haveItemRow2 = ListingItemRowBinding.bind(haveItemRow2);

      id = R.id.haveItemRow2Container;
      RelativeLayout haveItemRow2Container = ViewBindings.findChildViewById(rootView, id);
      if (haveItemRow2Container == null) {
        break missingId;
      }

      id = R.id.haveItemRow3;
      View haveItemRow3 = ViewBindings.findChildViewById(rootView, id);
      if (haveItemRow3 == null) {
        break missingId;
      }
      ListingItemRowBinding binding_haveItemRow3 = ListingItemRowBinding.bind(haveItemRow3);

      id = R.id.haveItemRow3Container;
      RelativeLayout haveItemRow3Container = ViewBindings.findChildViewById(rootView, id);
      if (haveItemRow3Container == null) {
        break missingId;
      }

      id = R.id.itemsContainer;
      LinearLayout itemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemsContainer == null) {
        break missingId;
      }

      id = R.id.iv_platformIcon;
      ImageView ivPlatformIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPlatformIcon == null) {
        break missingId;
      }

      id = R.id.notesContainer;
      RelativeLayout notesContainer = ViewBindings.findChildViewById(rootView, id);
      if (notesContainer == null) {
        break missingId;
      }

      id = R.id.rowContainer;
      RelativeLayout rowContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowContainer == null) {
        break missingId;
      }

      // The SwipeLayout is the root itself, which the child search would not return, so it is
      // taken by a cast; a root of any other class throws ClassCastException here.
      SwipeLayout swipeLayout = (SwipeLayout) rootView;

      id = R.id.tv_have;
      TextView tvHave = ViewBindings.findChildViewById(rootView, id);
      if (tvHave == null) {
        break missingId;
      }

      id = R.id.tv_lastActive;
      TextView tvLastActive = ViewBindings.findChildViewById(rootView, id);
      if (tvLastActive == null) {
        break missingId;
      }

      id = R.id.tv_notes;
      TextView tvNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvNotes == null) {
        break missingId;
      }

      id = R.id.tv_want;
      TextView tvWant = ViewBindings.findChildViewById(rootView, id);
      if (tvWant == null) {
        break missingId;
      }

      id = R.id.wantItemRow1;
      View wantItemRow1 = ViewBindings.findChildViewById(rootView, id);
      if (wantItemRow1 == null) {
        break missingId;
      }
      ListingItemRowBinding binding_wantItemRow1 = ListingItemRowBinding.bind(wantItemRow1);

      id = R.id.wantItemRow1Container;
      RelativeLayout wantItemRow1Container = ViewBindings.findChildViewById(rootView, id);
      if (wantItemRow1Container == null) {
        break missingId;
      }

      id = R.id.wantItemRow2;
      View wantItemRow2 = ViewBindings.findChildViewById(rootView, id);
      if (wantItemRow2 == null) {
        break missingId;
      }
      ListingItemRowBinding binding_wantItemRow2 = ListingItemRowBinding.bind(wantItemRow2);

      id = R.id.wantItemRow2Container;
      RelativeLayout wantItemRow2Container = ViewBindings.findChildViewById(rootView, id);
      if (wantItemRow2Container == null) {
        break missingId;
      }

      id = R.id.wantItemRow3;
      View wantItemRow3 = ViewBindings.findChildViewById(rootView, id);
      if (wantItemRow3 == null) {
        break missingId;
      }
      ListingItemRowBinding binding_wantItemRow3 = ListingItemRowBinding.bind(wantItemRow3);

      id = R.id.wantItemRow3Container;
      RelativeLayout wantItemRow3Container = ViewBindings.findChildViewById(rootView, id);
      if (wantItemRow3Container == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView is cast again for the private root
      // field, giving the same object already stored in swipeLayout.
      return new MyOpenTradesListRowBinding((SwipeLayout) rootView, bottomWrapper, flEdit, flRemove,
          flRepost, binding_haveItemRow1, haveItemRow1Container, binding_haveItemRow2,
          haveItemRow2Container, binding_haveItemRow3, haveItemRow3Container, itemsContainer,
          ivPlatformIcon, notesContainer, rowContainer, swipeLayout, tvHave, tvLastActive, tvNotes,
          tvWant, binding_wantItemRow1, wantItemRow1Container, binding_wantItemRow2,
          wantItemRow2Container, binding_wantItemRow3, wantItemRow3Container);
    }
    // getResourceName turns the numeric id into its package:type/name form, so a missing tv_want
    // yields a message ending in id/tv_want.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view ends in this exception, so callers of inflate or bind
    // never receive a partly filled object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
