/*
 * Binds the dialog_fragment_item_details layout, a ScrollView root, to typed fields that include a
 * Google Mobile Ads AdView, a GridView and several text views. inflate inflates without attaching,
 * optionally adds the root to the parent, and calls bind. bind resolves the ten required ids in a
 * fixed order. It either returns a binding with every field set or throws a NullPointerException
 * carrying the resource name of the first id it could not find.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.dalrotia.rltradingpost.R;

public final class DialogFragmentItemDetailsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Looked up like any other view; the binding only holds the reference and does nothing with ads
   * itself.
   */
  @NonNull
  public final AdView adView;

  @NonNull
  public final Button btnViewPrice;

  @NonNull
  public final FrameLayout flAdContainer;

  @NonNull
  public final ImageView ivItemImage;

  @NonNull
  public final LinearLayout paintedItemsContainer;

  @NonNull
  public final GridView paintedItemsGridView;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvRarity;

  @NonNull
  public final TextView tvRliCredit;

  /**
   * Only stores what bind has already resolved; it is private so no instance exists without the
   * lookups.
   */
  private DialogFragmentItemDetailsBinding(@NonNull ScrollView rootView, @NonNull AdView adView,
      @NonNull Button btnViewPrice, @NonNull FrameLayout flAdContainer,
      @NonNull ImageView ivItemImage, @NonNull LinearLayout paintedItemsContainer,
      @NonNull GridView paintedItemsGridView, @NonNull TextView tvItemName,
      @NonNull TextView tvLocation, @NonNull TextView tvRarity, @NonNull TextView tvRliCredit) {
    this.rootView = rootView;
    this.adView = adView;
    this.btnViewPrice = btnViewPrice;
    this.flAdContainer = flAdContainer;
    this.ivItemImage = ivItemImage;
    this.paintedItemsContainer = paintedItemsContainer;
    this.paintedItemsGridView = paintedItemsGridView;
    this.tvItemName = tvItemName;
    this.tvLocation = tvLocation;
    this.tvRarity = tvRarity;
    this.tvRliCredit = tvRliCredit;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentItemDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentItemDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on, so inflation never attaches; the parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.dialog_fragment_item_details, parent, false);
    if (attachToParent) {
      // Added after inflation and before bind, so the root is already in the parent when the
      // lookups run.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentItemDetailsBinding bind(@NonNull View rootView) {
    // Breaks out to the error below on the first missing view.
    int id;
    // id is declared outside the labeled block, so the error path can still read which lookup was
    // last attempted.
    missingId: {
      // adView comes first in the order, so a layout missing several ids reports adView ahead of
      // the others.
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btn_viewPrice;
      Button btnViewPrice = ViewBindings.findChildViewById(rootView, id);
      if (btnViewPrice == null) {
        break missingId;
      }

      id = R.id.fl_ad_container;
      FrameLayout flAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdContainer == null) {
        break missingId;
      }

      id = R.id.iv_itemImage;
      ImageView ivItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ivItemImage == null) {
        break missingId;
      }

      id = R.id.paintedItemsContainer;
      LinearLayout paintedItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (paintedItemsContainer == null) {
        break missingId;
      }

      id = R.id.paintedItemsGridView;
      GridView paintedItemsGridView = ViewBindings.findChildViewById(rootView, id);
      if (paintedItemsGridView == null) {
        break missingId;
      }

      id = R.id.tv_itemName;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_rarity;
      TextView tvRarity = ViewBindings.findChildViewById(rootView, id);
      if (tvRarity == null) {
        break missingId;
      }

      id = R.id.tv_rliCredit;
      TextView tvRliCredit = ViewBindings.findChildViewById(rootView, id);
      if (tvRliCredit == null) {
        break missingId;
      }

      // Reached only after all ten lookups returned views; the cast fails with ClassCastException
      // if the layout's root is not a ScrollView.
      return new DialogFragmentItemDetailsBinding((ScrollView) rootView, adView, btnViewPrice,
          flAdContainer, ivItemImage, paintedItemsContainer, paintedItemsGridView, tvItemName,
          tvLocation, tvRarity, tvRliCredit);
    }
    // Example: if the views through paintedItemsContainer are found but paintedItemsGridView is
    // absent, id holds R.id.paintedItemsGridView and the message ends with that name in
    // package:id/paintedItemsGridView form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
