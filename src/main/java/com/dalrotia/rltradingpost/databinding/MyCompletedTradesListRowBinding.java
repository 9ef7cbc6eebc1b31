/*
 * Binds the my_completed_trades_list_row layout: a RelativeLayout root with have and want labels,
 * a last-active TextView, a platform icon, an items container, and six item rows, three for have
 * and three for want. Each row's view is passed to ListingItemRowBinding.bind and exposed as a
 * nested binding, while its RelativeLayout container is exposed separately. bind walks the ids in
 * a fixed order and stops at the first view that is missing, whether that view sits directly under
 * this root or inside one of the rows.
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

public final class MyCompletedTradesListRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding rather than a view: its getRoot() is the row's ConstraintLayout, and its
   * itemView0 to itemView2 reach that row's three item slots.
   */
  @NonNull
  public final ListingItemRowBinding haveItemRow1;

  /**
   * Separate from the row binding above; the container and the row's root are different views,
   * found by different ids.
   */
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

  /**
   * The same object as getRoot(); bind takes it from rootView rather than looking it up.
   */
  @NonNull
  public final RelativeLayout rowContainer;

  @NonNull
  public final TextView tvHave;

  @NonNull
  public final TextView tvLastActive;

  @NonNull
  public final TextView tvWant;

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
   * Private, so only bind, after all lookups and nested binds succeed, creates instances.
   */
  private MyCompletedTradesListRowBinding(@NonNull RelativeLayout rootView,
      @NonNull ListingItemRowBinding haveItemRow1,
      @NonNull RelativeLayout haveItemRow1Container, @NonNull ListingItemRowBinding haveItemRow2,
      @NonNull RelativeLayout haveItemRow2Container, @NonNull ListingItemRowBinding haveItemRow3,
      @NonNull RelativeLayout haveItemRow3Container, @NonNull LinearLayout itemsContainer,
      @NonNull ImageView ivPlatformIcon, @NonNull RelativeLayout rowContainer,
      @NonNull TextView tvHave, @NonNull TextView tvLastActive, @NonNull TextView tvWant,
      @NonNull ListingItemRowBinding wantItemRow1, @NonNull RelativeLayout wantItemRow1Container,
      @NonNull ListingItemRowBinding wantItemRow2, @NonNull RelativeLayout wantItemRow2Container,
      @NonNull ListingItemRowBinding wantItemRow3, @NonNull RelativeLayout wantItemRow3Container) {
    this.rootView = rootView;
    this.haveItemRow1 = haveItemRow1;
    this.haveItemRow1Container = haveItemRow1Container;
    this.haveItemRow2 = haveItemRow2;
    this.haveItemRow2Container = haveItemRow2Container;
    this.haveItemRow3 = haveItemRow3;
    this.haveItemRow3Container = haveItemRow3Container;
    this.itemsContainer = itemsContainer;
    this.ivPlatformIcon = ivPlatformIcon;
    this.rowContainer = rowContainer;
    this.tvHave = tvHave;
    this.tvLastActive = tvLastActive;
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
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyCompletedTradesListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container layout params are applied and the row is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyCompletedTradesListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the RelativeLayout root is returned to bind; attaching below requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.my_completed_trades_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyCompletedTradesListRowBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Every failed direct lookup breaks here with id still naming the view that was missing.
    missingId: {
      id = R.id.haveItemRow1;
      // Looked up as a plain View; the nested bind below checks its type by casting it to
      // ConstraintLayout.
      View haveItemRow1 = ViewBindings.findChildViewById(rootView, id);
      if (haveItemRow1 == null) {
        break missingId;
      }
      // The nested bind runs immediately. If the row lacks a child, it throws its own
      // NullPointerException naming the inner id, such as itemView1, and that exception leaves
      // this method, so the message names an id inside the row rather than haveItemRow1.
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
      // Same pattern for the second have row: its row is bound before its container is even looked
      // up.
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

      // Taken from the root by a cast, so there is no lookup, no null check and no change to id; a
      // later break still reports the id of the lookup that failed.
      RelativeLayout rowContainer = (RelativeLayout) rootView;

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

      id = R.id.tv_want;
      TextView tvWant = ViewBindings.findChildViewById(rootView, id);
      if (tvWant == null) {
        break missingId;
      }

      // The want rows repeat the have pattern: find the row's view, bind it at once, then check
      // its container.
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

      // The arguments follow the constructor's parameter order, have rows before want rows. The
      // root is passed twice: once as rootView and once as rowContainer.
      return new MyCompletedTradesListRowBinding((RelativeLayout) rootView, binding_haveItemRow1,
          haveItemRow1Container, binding_haveItemRow2, haveItemRow2Container,
          binding_haveItemRow3, haveItemRow3Container, itemsContainer, ivPlatformIcon, rowContainer,
          tvHave, tvLastActive, tvWant, binding_wantItemRow1, wantItemRow1Container,
          binding_wantItemRow2, wantItemRow2Container, binding_wantItemRow3,
          wantItemRow3Container);
    }
    // Only direct lookups reach this point; a failure inside a nested bind has already thrown from
    // that bind with its own message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
