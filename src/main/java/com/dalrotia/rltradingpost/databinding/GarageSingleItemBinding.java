/*
 * Holds direct references to the sixteen required child views of the garage_single_item layout,
 * plus its LinearLayout root, so callers reach each view through a field instead of repeated id
 * lookups. Instances come only from bind, which both inflate methods call after inflating the
 * layout. bind looks each view up by id in a fixed order and builds the object only when every
 * lookup succeeds. All fields are final and set once in the private constructor, so a binding
 * always refers to the views under the one root it was built from.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrotia.rltradingpost.R;

public final class GarageSingleItemBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; the cast in bind makes it the LinearLayout passed to
   * bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAddToTrade;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnTradedItem;

  @NonNull
  public final EditText etQuantity;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageButton ibLockItem;

  @NonNull
  public final ImageView ivEditCertification;

  @NonNull
  public final ImageView ivEditQuantity;

  @NonNull
  public final ImageView ivItemImage;

  @NonNull
  public final RelativeLayout pickerCertification;

  @NonNull
  public final RelativeLayout pickerQuantity;

  @NonNull
  public final TextView tvCertLabel;

  @NonNull
  public final TextView tvItemCertification;

  @NonNull
  public final TextView tvItemColor;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvQuantity;

  /**
   * Private so that bind, after checking every view is non-null, is the only way to create an
   * instance; it just stores the references.
   */
  private GarageSingleItemBinding(@NonNull LinearLayout rootView, @NonNull Button btnAddToTrade,
      @NonNull Button btnDelete, @NonNull Button btnTradedItem, @NonNull EditText etQuantity,
      @NonNull ImageButton ibClose, @NonNull ImageButton ibLockItem,
      @NonNull ImageView ivEditCertification, @NonNull ImageView ivEditQuantity,
      @NonNull ImageView ivItemImage, @NonNull RelativeLayout pickerCertification,
      @NonNull RelativeLayout pickerQuantity, @NonNull TextView tvCertLabel,
      @NonNull TextView tvItemCertification, @NonNull TextView tvItemColor,
      @NonNull TextView tvItemName, @NonNull TextView tvQuantity) {
    this.rootView = rootView;
    this.btnAddToTrade = btnAddToTrade;
    this.btnDelete = btnDelete;
    this.btnTradedItem = btnTradedItem;
    this.etQuantity = etQuantity;
    this.ibClose = ibClose;
    this.ibLockItem = ibLockItem;
    this.ivEditCertification = ivEditCertification;
    this.ivEditQuantity = ivEditQuantity;
    this.ivItemImage = ivItemImage;
    this.pickerCertification = pickerCertification;
    this.pickerQuantity = pickerQuantity;
    this.tvCertLabel = tvCertLabel;
    this.tvItemCertification = tvItemCertification;
    this.tvItemColor = tvItemColor;
    this.tvItemName = tvItemName;
    this.tvQuantity = tvQuantity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view handed to bind, so adding it to a container shows exactly the views
    // the fields point to.
    return rootView;
  }

  @NonNull
  public static GarageSingleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached, so the
    // caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GarageSingleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; parent is passed only so the root gets layout params for it.
    // Attaching through the inflater would make this call return parent instead of the layout's
    // root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.garage_single_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding for rootView, or throws NullPointerException naming the first required id
   * that is not found; rootView must be a LinearLayout, or the cast at the end throws
   * ClassCastException.
   */
  @NonNull
  public static GarageSingleItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The labelled block gives every failed lookup one exit to the error path below, with id still
    // holding the view that was missing; reaching the return means all sixteen lookups succeeded.
    missingId: {
      // id is set before each lookup, so at any break it names the view just searched for.
      id = R.id.btn_addToTrade;
      // findChildViewById searches the descendants of rootView, not rootView itself, and yields
      // null when nothing matches.
      Button btnAddToTrade = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToTrade == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_tradedItem;
      Button btnTradedItem = ViewBindings.findChildViewById(rootView, id);
      if (btnTradedItem == null) {
        break missingId;
      }

      id = R.id.et_quantity;
      EditText etQuantity = ViewBindings.findChildViewById(rootView, id);
      if (etQuantity == null) {
        break missingId;
      }

      id = R.id.ib_close;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ib_lockItem;
      ImageButton ibLockItem = ViewBindings.findChildViewById(rootView, id);
      if (ibLockItem == null) {
        break missingId;
      }

      id = R.id.iv_editCertification;
      ImageView ivEditCertification = ViewBindings.findChildViewById(rootView, id);
      if (ivEditCertification == null) {
        break missingId;
      }

      id = R.id.iv_editQuantity;
      ImageView ivEditQuantity = ViewBindings.findChildViewById(rootView, id);
      if (ivEditQuantity == null) {
        break missingId;
      }

      id = R.id.iv_itemImage;
      ImageView ivItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ivItemImage == null) {
        break missingId;
      }

      id = R.id.picker_certification;
      RelativeLayout pickerCertification = ViewBindings.findChildViewById(rootView, id);
      if (pickerCertification == null) {
        break missingId;
      }

      id = R.id.picker_quantity;
      RelativeLayout pickerQuantity = ViewBindings.findChildViewById(rootView, id);
      if (pickerQuantity == null) {
        break missingId;
      }

      id = R.id.tv_certLabel;
      TextView tvCertLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCertLabel == null) {
        break missingId;
      }

      id = R.id.tv_itemCertification;
      TextView tvItemCertification = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCertification == null) {
        break missingId;
      }

      id = R.id.tv_itemColor;
      TextView tvItemColor = ViewBindings.findChildViewById(rootView, id);
      if (tvItemColor == null) {
        break missingId;
      }

      id = R.id.tv_itemName;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      // tv_quantity is checked last; if only it is absent, the error names it even though the
      // fifteen earlier views were found.
      id = R.id.tv_quantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      // The lookups do not check the root's type, so a root that is not a LinearLayout fails here
      // with ClassCastException even when every child exists.
      return new GarageSingleItemBinding((LinearLayout) rootView, btnAddToTrade, btnDelete,
          btnTradedItem, etQuantity, ibClose, ibLockItem, ivEditCertification, ivEditQuantity,
          ivItemImage, pickerCertification, pickerQuantity, tvCertLabel, tvItemCertification,
          tvItemColor, tvItemName, tvQuantity);
    }
    // getResourceName turns the numeric id into its full name in package:type/entry form, so a
    // missing quantity field yields a message ending in id/tv_quantity.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never get a binding with an absent field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
