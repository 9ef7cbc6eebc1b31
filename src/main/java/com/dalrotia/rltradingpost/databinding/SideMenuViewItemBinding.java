/*
 * Binds the side_menu_view_item layout to public final fields: a RelativeLayout root holding a
 * search button, an image view, four RelativeLayout containers and eight text views. inflate
 * produces the tree and defers to bind. bind resolves fourteen IDs one after another and throws a
 * NullPointerException naming the first one that is absent, so callers never see a partly filled
 * binding.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrotia.rltradingpost.R;

public final class SideMenuViewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonSearchItem;

  /**
   * The four container fields are typed RelativeLayout; bind's assignments throw
   * ClassCastException if the layout gives any of them another view class.
   */
  @NonNull
  public final RelativeLayout itemCertificationContainer;

  @NonNull
  public final RelativeLayout itemColorContainer;

  @NonNull
  public final RelativeLayout itemNameContainer;

  @NonNull
  public final RelativeLayout itemQuantityContainer;

  @NonNull
  public final ImageView ivItemImage;

  /**
   * textView, textView3, textView4 and textView5 take their names straight from the layout IDs,
   * and they are bound and checked like every other field.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView tvItemCertification;

  @NonNull
  public final TextView tvItemColor;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvItemQuantity;

  /**
   * Only bind calls this private constructor, so each argument is a view already confirmed present
   * under the root.
   */
  private SideMenuViewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonSearchItem, @NonNull RelativeLayout itemCertificationContainer,
      @NonNull RelativeLayout itemColorContainer, @NonNull RelativeLayout itemNameContainer,
      @NonNull RelativeLayout itemQuantityContainer, @NonNull ImageView ivItemImage,
      @NonNull TextView textView, @NonNull TextView textView3, @NonNull TextView textView4,
      @NonNull TextView textView5, @NonNull TextView tvItemCertification,
      @NonNull TextView tvItemColor, @NonNull TextView tvItemName,
      @NonNull TextView tvItemQuantity) {
    this.rootView = rootView;
    this.buttonSearchItem = buttonSearchItem;
    this.itemCertificationContainer = itemCertificationContainer;
    this.itemColorContainer = itemColorContainer;
    this.itemNameContainer = itemNameContainer;
    this.itemQuantityContainer = itemQuantityContainer;
    this.ivItemImage = ivItemImage;
    this.textView = textView;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.tvItemCertification = tvItemCertification;
    this.tvItemColor = tvItemColor;
    this.tvItemName = tvItemName;
    this.tvItemQuantity = tvItemQuantity;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout that bind cast from the supplied root.
    return rootView;
  }

  @NonNull
  public static SideMenuViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have nothing to resolve against, so the
    // root gets layout parameters only when a caller adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideMenuViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sees parent for layout parameters but attaches nothing. Attaching is done by
    // addView below and requires a non-null parent.
    View root = inflater.inflate(R.layout.side_menu_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideMenuViewItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // On a failed lookup the break exits this block with id set to the ID that was just searched.
    // For example, if only tv_itemName is missing, the first twelve lookups succeed and the error
    // names tv_itemName.
    missingId: {
      id = R.id.button_search_item;
      // findChildViewById examines only the root's children and their descendants, returning null
      // rather than throwing when none has this ID.
      Button buttonSearchItem = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearchItem == null) {
        break missingId;
      }

      id = R.id.itemCertificationContainer;
      RelativeLayout itemCertificationContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemCertificationContainer == null) {
        break missingId;
      }

      id = R.id.itemColorContainer;
      RelativeLayout itemColorContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemColorContainer == null) {
        break missingId;
      }

      id = R.id.itemNameContainer;
      RelativeLayout itemNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemNameContainer == null) {
        break missingId;
      }

      id = R.id.itemQuantityContainer;
      RelativeLayout itemQuantityContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemQuantityContainer == null) {
        break missingId;
      }

      id = R.id.iv_itemImage;
      ImageView ivItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ivItemImage == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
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

      id = R.id.tv_itemQuantity;
      TextView tvItemQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvItemQuantity == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a RelativeLayout still has its children
      // checked first and then fails with ClassCastException.
      return new SideMenuViewItemBinding((RelativeLayout) rootView, buttonSearchItem,
          itemCertificationContainer, itemColorContainer, itemNameContainer, itemQuantityContainer,
          ivItemImage, textView, textView3, textView4, textView5, tvItemCertification, tvItemColor,
          tvItemName, tvItemQuantity);
    }
    // Reached only through a break; the lookup uses the root view's resources to get the readable
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
