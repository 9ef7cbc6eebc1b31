/*
 * Binds the browse_trades_list_row layout to typed fields, so callers reach each child view
 * without their own lookups. Callers get an instance from inflate, which inflates the layout and
 * hands its root to bind, or from bind on a view that is already inflated. bind looks up every
 * required id in a fixed order and wraps the three have rows and three want rows in
 * ListingItemRowBinding instances. It then passes everything to the private constructor, so a
 * returned binding always has every field filled. A layout missing any id makes bind throw rather
 * than return a partial binding.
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

/**
 * Instances are immutable holders: every field is final and is set once by the constructor, and
 * only bind calls that constructor.
 */
public final class BrowseTradesListRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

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

  @NonNull
  public final TextView tvHave;

  @NonNull
  public final TextView tvLastActive;

  @NonNull
  public final TextView tvNotes;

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
   * Only stores the views that bind has already resolved and does no checking of its own, which is
   * why it is private.
   */
  private BrowseTradesListRowBinding(@NonNull RelativeLayout rootView,
      @NonNull ListingItemRowBinding haveItemRow1, @NonNull RelativeLayout haveItemRow1Container,
      @NonNull ListingItemRowBinding haveItemRow2, @NonNull RelativeLayout haveItemRow2Container,
      @NonNull ListingItemRowBinding haveItemRow3, @NonNull RelativeLayout haveItemRow3Container,
      @NonNull LinearLayout itemsContainer, @NonNull ImageView ivPlatformIcon,
      @NonNull RelativeLayout notesContainer, @NonNull RelativeLayout rowContainer,
      @NonNull TextView tvHave, @NonNull TextView tvLastActive, @NonNull TextView tvNotes,
      @NonNull TextView tvWant, @NonNull ListingItemRowBinding wantItemRow1,
      @NonNull RelativeLayout wantItemRow1Container, @NonNull ListingItemRowBinding wantItemRow2,
      @NonNull RelativeLayout wantItemRow2Container, @NonNull ListingItemRowBinding wantItemRow3,
      @NonNull RelativeLayout wantItemRow3Container) {
    this.rootView = rootView;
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
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowseTradesListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no container to resolve
    // against and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowseTradesListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when the caller asked to attach, so the inflater still uses parent to
    // build layout params while this method keeps the attach step under its own control.
    View root = inflater.inflate(R.layout.browse_trades_list_row, parent, false);
    if (attachToParent) {
      // Runs before bind, so the root is already in parent when the id lookups start.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowseTradesListRowBinding bind(@NonNull View rootView) {
    // Breaks out to the error below on the first missing view.
    int id;
    // id is declared outside the labeled block, so after a break the code below still knows which
    // lookup failed; each step assigns id before its lookup for that reason.
    missingId: {
      id = R.id.haveItemRow1;
      View haveItemRow1;
      haveItemRow1 = ViewBindings.findChildViewById(rootView, id);
      if (haveItemRow1 == null) {
        break missingId;
      }
      // The nested row is bound right after its view is found and before the next id is checked,
      // so any failure inside ListingItemRowBinding.bind surfaces before the remaining outer ids
      // are examined.
      ListingItemRowBinding binding_haveItemRow1 = ListingItemRowBinding.bind(haveItemRow1);

      id = R.id.haveItemRow1Container;
      RelativeLayout haveItemRow1Container = ViewBindings.findChildViewById(rootView, id);
      if (haveItemRow1Container == null) {
        break missingId;
      }

      id = R.id.haveItemRow2;
      View haveItemRow2;
      haveItemRow2 = ViewBindings.findChildViewById(rootView, id);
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
      View haveItemRow3;
      haveItemRow3 = ViewBindings.findChildViewById(rootView, id);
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

      // The root is the row container itself, so it is taken by cast rather than looked up; a root
      // that is not a RelativeLayout throws ClassCastException here instead of the missing-id
      // error.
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
      View wantItemRow1;
      wantItemRow1 = ViewBindings.findChildViewById(rootView, id);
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
      View wantItemRow2;
      wantItemRow2 = ViewBindings.findChildViewById(rootView, id);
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
      View wantItemRow3;
      wantItemRow3 = ViewBindings.findChildViewById(rootView, id);
      if (wantItemRow3 == null) {
        break missingId;
      }
      ListingItemRowBinding binding_wantItemRow3 = ListingItemRowBinding.bind(wantItemRow3);

      id = R.id.wantItemRow3Container;
      RelativeLayout wantItemRow3Container = ViewBindings.findChildViewById(rootView, id);
      if (wantItemRow3Container == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the root is cast again for the rootView
      // slot, giving the same object as rowContainer.
      return new BrowseTradesListRowBinding((RelativeLayout) rootView, binding_haveItemRow1,
          haveItemRow1Container, binding_haveItemRow2, haveItemRow2Container, binding_haveItemRow3,
          haveItemRow3Container, itemsContainer, ivPlatformIcon, notesContainer, rowContainer,
          tvHave, tvLastActive, tvNotes, tvWant, binding_wantItemRow1, wantItemRow1Container,
          binding_wantItemRow2, wantItemRow2Container, binding_wantItemRow3, wantItemRow3Container);
    }
    // Turns the id stored just before the break into its full resource name. For example, if the
    // three have rows and their containers resolve but itemsContainer is absent, id still holds
    // R.id.itemsContainer and the message names that entry in package:id/itemsContainer form.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the resource name from the line above; which view is missing appears
    // only in the message text, not in a separate field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
