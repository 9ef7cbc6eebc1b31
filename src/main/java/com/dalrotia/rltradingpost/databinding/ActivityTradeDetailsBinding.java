/*
 * Gathers the views of the activity_trade_details layout into one object of typed, final
 * references, so callers reach the buttons, item slots, guidelines, toolbar and notes views
 * without repeated lookups. Both inflate overloads inflate the layout and pass its root to bind.
 * bind can also be called on its own with a root that was already inflated. bind resolves each
 * required id in a fixed order and builds the binding only when every view is found; otherwise it
 * throws, naming the first id it could not find. Instances never change after construction, and
 * getRoot returns the root view.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.customui.ItemView;
import com.dalrotia.rltradingpost.customui.LikeButtonView;

/**
 * Implements ViewBinding so generic code can call getRoot. The constructor is private, so the
 * static inflate and bind methods are the only ways to get an instance.
 */
public final class ActivityTradeDetailsBinding implements ViewBinding {
  /**
   * Top-level view of the layout. bind casts it to ConstraintLayout, so a layout whose root is
   * another type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the very same object as rootView, because bind assigns the cast root instead of
   * searching for it; changes made through either reference affect one view.
   */
  @NonNull
  public final ConstraintLayout activityTradeDetails;

  @NonNull
  public final Button btnBlockUser;

  @NonNull
  public final LikeButtonView btnBookmark;

  @NonNull
  public final Button btnDeleteTrade;

  @NonNull
  public final Button btnMessageTrader;

  @NonNull
  public final Button btnModerationStuff;

  @NonNull
  public final Button btnReportUser;

  @NonNull
  public final Button btnTradersListings;

  @NonNull
  public final Button btnViewGarage;

  @NonNull
  public final FrameLayout flAdContainer;

  /**
   * Five guideline references. Guidelines only position other views inside a ConstraintLayout, but
   * each is still a required lookup, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final ConstraintLayout itemSelectionContainer;

  /**
   * Eighteen ItemView slots. Fields, parameters and lookups are ordered by name as strings, so
   * itemView10 through itemView18 sit between itemView1 and itemView2.
   */
  @NonNull
  public final ItemView itemView1;

  @NonNull
  public final ItemView itemView10;

  @NonNull
  public final ItemView itemView11;

  @NonNull
  public final ItemView itemView12;

  @NonNull
  public final ItemView itemView13;

  @NonNull
  public final ItemView itemView14;

  @NonNull
  public final ItemView itemView15;

  @NonNull
  public final ItemView itemView16;

  @NonNull
  public final ItemView itemView17;

  @NonNull
  public final ItemView itemView18;

  @NonNull
  public final ItemView itemView2;

  @NonNull
  public final ItemView itemView3;

  @NonNull
  public final ItemView itemView4;

  @NonNull
  public final ItemView itemView5;

  @NonNull
  public final ItemView itemView6;

  @NonNull
  public final ItemView itemView7;

  @NonNull
  public final ItemView itemView8;

  @NonNull
  public final ItemView itemView9;

  @NonNull
  public final ImageView ivPlatformIcon;

  @NonNull
  public final LinearLayout moderationBar;

  @NonNull
  public final LinearLayout negativeActionButtonContainer;

  @NonNull
  public final RelativeLayout notesContainer;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvNotes;

  @NonNull
  public final View view;

  private ActivityTradeDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityTradeDetails, @NonNull Button btnBlockUser,
      @NonNull LikeButtonView btnBookmark, @NonNull Button btnDeleteTrade,
      @NonNull Button btnMessageTrader, @NonNull Button btnModerationStuff,
      @NonNull Button btnReportUser, @NonNull Button btnTradersListings,
      @NonNull Button btnViewGarage, @NonNull FrameLayout flAdContainer,
      @NonNull Guideline guideline, @NonNull Guideline guideline2, @NonNull Guideline guideline3,
      @NonNull Guideline guideline4, @NonNull Guideline guideline5,
      @NonNull ConstraintLayout itemSelectionContainer, @NonNull ItemView itemView1,
      @NonNull ItemView itemView10, @NonNull ItemView itemView11, @NonNull ItemView itemView12,
      @NonNull ItemView itemView13, @NonNull ItemView itemView14, @NonNull ItemView itemView15,
      @NonNull ItemView itemView16, @NonNull ItemView itemView17, @NonNull ItemView itemView18,
      @NonNull ItemView itemView2, @NonNull ItemView itemView3, @NonNull ItemView itemView4,
      @NonNull ItemView itemView5, @NonNull ItemView itemView6, @NonNull ItemView itemView7,
      @NonNull ItemView itemView8, @NonNull ItemView itemView9, @NonNull ImageView ivPlatformIcon,
      @NonNull LinearLayout moderationBar, @NonNull LinearLayout negativeActionButtonContainer,
      @NonNull RelativeLayout notesContainer, @NonNull TextView textView7,
      @NonNull TextView textView8, @NonNull MaterialToolbar toolbar, @NonNull TextView tvNotes,
      @NonNull View view) {
    this.rootView = rootView;
    this.activityTradeDetails = activityTradeDetails;
    this.btnBlockUser = btnBlockUser;
    this.btnBookmark = btnBookmark;
    this.btnDeleteTrade = btnDeleteTrade;
    this.btnMessageTrader = btnMessageTrader;
    this.btnModerationStuff = btnModerationStuff;
    this.btnReportUser = btnReportUser;
    this.btnTradersListings = btnTradersListings;
    this.btnViewGarage = btnViewGarage;
    this.flAdContainer = flAdContainer;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.itemSelectionContainer = itemSelectionContainer;
    this.itemView1 = itemView1;
    this.itemView10 = itemView10;
    this.itemView11 = itemView11;
    this.itemView12 = itemView12;
    this.itemView13 = itemView13;
    this.itemView14 = itemView14;
    this.itemView15 = itemView15;
    this.itemView16 = itemView16;
    this.itemView17 = itemView17;
    this.itemView18 = itemView18;
    this.itemView2 = itemView2;
    this.itemView3 = itemView3;
    this.itemView4 = itemView4;
    this.itemView5 = itemView5;
    this.itemView6 = itemView6;
    this.itemView7 = itemView7;
    this.itemView8 = itemView8;
    this.itemView9 = itemView9;
    this.ivPlatformIcon = ivPlatformIcon;
    this.moderationBar = moderationBar;
    this.negativeActionButtonContainer = negativeActionButtonContainer;
    this.notesContainer = notesContainer;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.toolbar = toolbar;
    this.tvNotes = tvNotes;
    this.view = view;
  }

  /**
   * Returns the same ConstraintLayout that activityTradeDetails refers to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: the root is inflated detached, and no parent is available to generate its
   * layout params.
   */
  @NonNull
  public static ActivityTradeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTradeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent, and bind receives that root in both cases. parent is still passed so the root gets
    // layout params suited to it; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_trade_details, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a root inflated elsewhere, but that root must be this layout's ConstraintLayout, with
   * every listed id among its descendants.
   */
  @NonNull
  public static ActivityTradeDetailsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After a break it still names the view that was not
    // found, which the code after the labeled block reports.
    int id;
    // Labeled block used as a forward jump. Any failed lookup breaks out and skips the return, so
    // control reaches the throw below only when a view is missing.
    missingId: {
      // The root is cast, not searched for; the cast throws ClassCastException if the root is not
      // a ConstraintLayout.
      ConstraintLayout activityTradeDetails = (ConstraintLayout) rootView;

      // Lookups run in this fixed order and stop at the first miss. For example, if both
      // btn_bookmark and tv_notes were absent, id would hold R.id.btn_bookmark at the break, and
      // only that name would appear in the exception.
      id = R.id.btn_blockUser;
      Button btnBlockUser = ViewBindings.findChildViewById(rootView, id);
      if (btnBlockUser == null) {
        break missingId;
      }

      id = R.id.btn_bookmark;
      LikeButtonView btnBookmark = ViewBindings.findChildViewById(rootView, id);
      if (btnBookmark == null) {
        break missingId;
      }

      id = R.id.btn_deleteTrade;
      Button btnDeleteTrade = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteTrade == null) {
        break missingId;
      }

      id = R.id.btn_messageTrader;
      Button btnMessageTrader = ViewBindings.findChildViewById(rootView, id);
      if (btnMessageTrader == null) {
        break missingId;
      }

      id = R.id.btn_moderationStuff;
      Button btnModerationStuff = ViewBindings.findChildViewById(rootView, id);
      if (btnModerationStuff == null) {
        break missingId;
      }

      id = R.id.btn_reportUser;
      Button btnReportUser = ViewBindings.findChildViewById(rootView, id);
      if (btnReportUser == null) {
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

      id = R.id.fl_ad_container;
      FrameLayout flAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdContainer == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.itemSelectionContainer;
      ConstraintLayout itemSelectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemSelectionContainer == null) {
        break missingId;
      }

      id = R.id.itemView1;
      ItemView itemView1 = ViewBindings.findChildViewById(rootView, id);
      if (itemView1 == null) {
        break missingId;
      }

      // Checked right after itemView1 and before itemView2, following the string order of the
      // names.
      id = R.id.itemView10;
      ItemView itemView10 = ViewBindings.findChildViewById(rootView, id);
      if (itemView10 == null) {
        break missingId;
      }

      id = R.id.itemView11;
      ItemView itemView11 = ViewBindings.findChildViewById(rootView, id);
      if (itemView11 == null) {
        break missingId;
      }

      id = R.id.itemView12;
      ItemView itemView12 = ViewBindings.findChildViewById(rootView, id);
      if (itemView12 == null) {
        break missingId;
      }

      id = R.id.itemView13;
      ItemView itemView13 = ViewBindings.findChildViewById(rootView, id);
      if (itemView13 == null) {
        break missingId;
      }

      id = R.id.itemView14;
      ItemView itemView14 = ViewBindings.findChildViewById(rootView, id);
      if (itemView14 == null) {
        break missingId;
      }

      id = R.id.itemView15;
      ItemView itemView15 = ViewBindings.findChildViewById(rootView, id);
      if (itemView15 == null) {
        break missingId;
      }

      id = R.id.itemView16;
      ItemView itemView16 = ViewBindings.findChildViewById(rootView, id);
      if (itemView16 == null) {
        break missingId;
      }

      id = R.id.itemView17;
      ItemView itemView17 = ViewBindings.findChildViewById(rootView, id);
      if (itemView17 == null) {
        break missingId;
      }

      id = R.id.itemView18;
      ItemView itemView18 = ViewBindings.findChildViewById(rootView, id);
      if (itemView18 == null) {
        break missingId;
      }

      id = R.id.itemView2;
      ItemView itemView2 = ViewBindings.findChildViewById(rootView, id);
      if (itemView2 == null) {
        break missingId;
      }

      id = R.id.itemView3;
      ItemView itemView3 = ViewBindings.findChildViewById(rootView, id);
      if (itemView3 == null) {
        break missingId;
      }

      id = R.id.itemView4;
      ItemView itemView4 = ViewBindings.findChildViewById(rootView, id);
      if (itemView4 == null) {
        break missingId;
      }

      id = R.id.itemView5;
      ItemView itemView5 = ViewBindings.findChildViewById(rootView, id);
      if (itemView5 == null) {
        break missingId;
      }

      id = R.id.itemView6;
      ItemView itemView6 = ViewBindings.findChildViewById(rootView, id);
      if (itemView6 == null) {
        break missingId;
      }

      id = R.id.itemView7;
      ItemView itemView7 = ViewBindings.findChildViewById(rootView, id);
      if (itemView7 == null) {
        break missingId;
      }

      id = R.id.itemView8;
      ItemView itemView8 = ViewBindings.findChildViewById(rootView, id);
      if (itemView8 == null) {
        break missingId;
      }

      id = R.id.itemView9;
      ItemView itemView9 = ViewBindings.findChildViewById(rootView, id);
      if (itemView9 == null) {
        break missingId;
      }

      id = R.id.iv_platformIcon;
      ImageView ivPlatformIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPlatformIcon == null) {
        break missingId;
      }

      id = R.id.moderationBar;
      LinearLayout moderationBar = ViewBindings.findChildViewById(rootView, id);
      if (moderationBar == null) {
        break missingId;
      }

      id = R.id.negativeActionButtonContainer;
      LinearLayout negativeActionButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (negativeActionButtonContainer == null) {
        break missingId;
      }

      id = R.id.notesContainer;
      RelativeLayout notesContainer = ViewBindings.findChildViewById(rootView, id);
      if (notesContainer == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_notes;
      TextView tvNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvNotes == null) {
        break missingId;
      }

      // Last lookup. Its type is a plain View, so any widget with this id satisfies it.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The root is cast again and passed both as
      // rootView and as activityTradeDetails.
      return new ActivityTradeDetailsBinding((ConstraintLayout) rootView, activityTradeDetails,
          btnBlockUser, btnBookmark, btnDeleteTrade, btnMessageTrader, btnModerationStuff,
          btnReportUser, btnTradersListings, btnViewGarage, flAdContainer, guideline, guideline2,
          guideline3, guideline4, guideline5, itemSelectionContainer, itemView1, itemView10,
          itemView11, itemView12, itemView13, itemView14, itemView15, itemView16, itemView17,
          itemView18, itemView2, itemView3, itemView4, itemView5, itemView6, itemView7, itemView8,
          itemView9, ivPlatformIcon, moderationBar, negativeActionButtonContainer, notesContainer,
          textView7, textView8, toolbar, tvNotes, view);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view, for example ending in id/btn_bookmark.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing an unchecked NullPointerException means callers of bind and inflate need no throws
    // clause. A layout missing a required view fails at bind time instead of on first use of the
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
