/*
 * Binds the side_menu_select_item layout, whose root is a RelativeLayout, to thirteen typed
 * fields: three buttons, a checkbox, two edit texts, a toolbar, four CustomPicker views and two
 * layout containers. Both inflate overloads funnel into bind. bind looks the children up in a
 * fixed order and throws a NullPointerException naming the first ID it cannot find, so no binding
 * object ever exists with a null field. Callers read the public final fields directly; the root is
 * reachable only through getRoot.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.customui.CustomCheckbox;
import com.dalrotia.rltradingpost.customui.CustomPicker;

public final class SideMenuSelectItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSearchGarage;

  @NonNull
  public final Button buttonAddItem;

  @NonNull
  public final Button buttonDeleteItem;

  @NonNull
  public final CustomCheckbox cbIsBlueprint;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout isBlueprintContainer;

  /**
   * The type is the androidx Toolbar from the appcompat import, and the view with this ID in the
   * layout must be an instance of it.
   */
  @NonNull
  public final Toolbar myToolbar;

  @NonNull
  public final CustomPicker pickerCategory;

  @NonNull
  public final CustomPicker pickerCertification;

  @NonNull
  public final CustomPicker pickerColor;

  @NonNull
  public final CustomPicker pickerItem;

  /**
   * Typed as a plain RelativeLayout rather than a CustomPicker; if the layout's view with this ID
   * is another class, the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final RelativeLayout pickerQuantity;

  @NonNull
  public final EditText textViewQuantity;

  /**
   * Private, so bind is the only way an instance is made and every argument has already been
   * checked for null.
   */
  private SideMenuSelectItemBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnSearchGarage, @NonNull Button buttonAddItem,
      @NonNull Button buttonDeleteItem, @NonNull CustomCheckbox cbIsBlueprint,
      @NonNull EditText etSearch, @NonNull LinearLayout isBlueprintContainer,
      @NonNull Toolbar myToolbar, @NonNull CustomPicker pickerCategory,
      @NonNull CustomPicker pickerCertification, @NonNull CustomPicker pickerColor,
      @NonNull CustomPicker pickerItem, @NonNull RelativeLayout pickerQuantity,
      @NonNull EditText textViewQuantity) {
    this.rootView = rootView;
    this.btnSearchGarage = btnSearchGarage;
    this.buttonAddItem = buttonAddItem;
    this.buttonDeleteItem = buttonDeleteItem;
    this.cbIsBlueprint = cbIsBlueprint;
    this.etSearch = etSearch;
    this.isBlueprintContainer = isBlueprintContainer;
    this.myToolbar = myToolbar;
    this.pickerCategory = pickerCategory;
    this.pickerCertification = pickerCertification;
    this.pickerColor = pickerColor;
    this.pickerItem = pickerItem;
    this.pickerQuantity = pickerQuantity;
    this.textViewQuantity = textViewQuantity;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideMenuSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, leaving the caller to attach getRoot() later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideMenuSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the root keeps parent-derived layout parameters but is added
    // only when attachToParent asks for it. In that case parent must be non-null.
    View root = inflater.inflate(R.layout.side_menu_select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideMenuSelectItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Each step overwrites id before its lookup, so at the break id names exactly the view that
    // was absent. For example, a layout lacking picker_color fails after the first nine lookups
    // succeed.
    missingId: {
      id = R.id.btn_searchGarage;
      Button btnSearchGarage = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchGarage == null) {
        break missingId;
      }

      id = R.id.button_add_item;
      Button buttonAddItem = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddItem == null) {
        break missingId;
      }

      id = R.id.button_delete_item;
      Button buttonDeleteItem = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteItem == null) {
        break missingId;
      }

      id = R.id.cb_isBlueprint;
      // The generic lookup infers CustomCheckbox from the assignment, so a view of another class
      // with this ID throws ClassCastException here rather than producing null.
      CustomCheckbox cbIsBlueprint = ViewBindings.findChildViewById(rootView, id);
      if (cbIsBlueprint == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.isBlueprintContainer;
      LinearLayout isBlueprintContainer = ViewBindings.findChildViewById(rootView, id);
      if (isBlueprintContainer == null) {
        break missingId;
      }

      id = R.id.my_toolbar;
      Toolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      id = R.id.picker_category;
      CustomPicker pickerCategory = ViewBindings.findChildViewById(rootView, id);
      if (pickerCategory == null) {
        break missingId;
      }

      id = R.id.picker_certification;
      CustomPicker pickerCertification = ViewBindings.findChildViewById(rootView, id);
      if (pickerCertification == null) {
        break missingId;
      }

      id = R.id.picker_color;
      CustomPicker pickerColor = ViewBindings.findChildViewById(rootView, id);
      if (pickerColor == null) {
        break missingId;
      }

      id = R.id.picker_item;
      CustomPicker pickerItem = ViewBindings.findChildViewById(rootView, id);
      if (pickerItem == null) {
        break missingId;
      }

      id = R.id.picker_quantity;
      RelativeLayout pickerQuantity = ViewBindings.findChildViewById(rootView, id);
      if (pickerQuantity == null) {
        break missingId;
      }

      id = R.id.textView_quantity;
      EditText textViewQuantity = ViewBindings.findChildViewById(rootView, id);
      if (textViewQuantity == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout only after all lookups pass, so a root of the wrong
      // type surfaces as a ClassCastException instead of a missing-ID message.
      return new SideMenuSelectItemBinding((RelativeLayout) rootView, btnSearchGarage, buttonAddItem,
          buttonDeleteItem, cbIsBlueprint, etSearch, isBlueprintContainer, myToolbar,
          pickerCategory, pickerCertification, pickerColor, pickerItem, pickerQuantity,
          textViewQuantity);
    }
    // Runs only after a break; the message carries the package-qualified entry name resolved
    // through the root view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
