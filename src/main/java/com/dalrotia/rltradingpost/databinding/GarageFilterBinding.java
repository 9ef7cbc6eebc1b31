/*
 * Binds the garage filter layout, whose root is a LinearLayout, to typed final fields. The fields
 * are back and action buttons, two checkboxes, a category picker, a sort control, and eight
 * ItemView fields, each paired by index with a ConstraintLayout field. Both inflate methods end in
 * bind, which looks up every child by id in the same order the fields are declared. A failed
 * lookup ends the labeled block, and the code after it throws with that view's resource name. The
 * root itself is held privately and reached only through getRoot.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.customui.CustomCheckbox;
import com.dalrotia.rltradingpost.customui.CustomPicker;
import com.dalrotia.rltradingpost.customui.CustomSegmentedControl;
import com.dalrotia.rltradingpost.customui.ItemView;

public final class GarageFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnDecrease;

  @NonNull
  public final Button btnFilterGarage;

  @NonNull
  public final Button btnIncrease;

  @NonNull
  public final Button btnResetFilters;

  @NonNull
  public final CustomCheckbox cbCertified;

  @NonNull
  public final CustomCheckbox cbPainted;

  /**
   * The eight ItemView fields are separate fields, not an array, so nothing here looks one up by
   * number. Adding a ninth needs a new field, constructor parameter, assignment, lookup in bind
   * and argument in bind's call.
   */
  @NonNull
  public final ItemView itemView0;

  @NonNull
  public final ItemView itemView1;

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

  /**
   * These containers use the same 0 to 7 numbering as the ItemView fields. bind looks up all eight
   * ItemViews before any container, so if both itemView3 and ivContainer0 are missing, the error
   * names itemView3.
   */
  @NonNull
  public final ConstraintLayout ivContainer0;

  @NonNull
  public final ConstraintLayout ivContainer1;

  @NonNull
  public final ConstraintLayout ivContainer2;

  @NonNull
  public final ConstraintLayout ivContainer3;

  @NonNull
  public final ConstraintLayout ivContainer4;

  @NonNull
  public final ConstraintLayout ivContainer5;

  @NonNull
  public final ConstraintLayout ivContainer6;

  @NonNull
  public final ConstraintLayout ivContainer7;

  @NonNull
  public final CustomPicker pickerCategory;

  @NonNull
  public final CustomSegmentedControl scSort;

  /**
   * Only bind calls this. Its 26 parameters are positional, and many share a type (eight ItemView,
   * eight ConstraintLayout, four Button), so swapping two in bind's call compiles without error
   * but silently binds the wrong view to a field.
   */
  private GarageFilterBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack,
      @NonNull Button btnDecrease, @NonNull Button btnFilterGarage, @NonNull Button btnIncrease,
      @NonNull Button btnResetFilters, @NonNull CustomCheckbox cbCertified,
      @NonNull CustomCheckbox cbPainted, @NonNull ItemView itemView0, @NonNull ItemView itemView1,
      @NonNull ItemView itemView2, @NonNull ItemView itemView3, @NonNull ItemView itemView4,
      @NonNull ItemView itemView5, @NonNull ItemView itemView6, @NonNull ItemView itemView7,
      @NonNull ConstraintLayout ivContainer0, @NonNull ConstraintLayout ivContainer1,
      @NonNull ConstraintLayout ivContainer2, @NonNull ConstraintLayout ivContainer3,
      @NonNull ConstraintLayout ivContainer4, @NonNull ConstraintLayout ivContainer5,
      @NonNull ConstraintLayout ivContainer6, @NonNull ConstraintLayout ivContainer7,
      @NonNull CustomPicker pickerCategory, @NonNull CustomSegmentedControl scSort) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDecrease = btnDecrease;
    this.btnFilterGarage = btnFilterGarage;
    this.btnIncrease = btnIncrease;
    this.btnResetFilters = btnResetFilters;
    this.cbCertified = cbCertified;
    this.cbPainted = cbPainted;
    this.itemView0 = itemView0;
    this.itemView1 = itemView1;
    this.itemView2 = itemView2;
    this.itemView3 = itemView3;
    this.itemView4 = itemView4;
    this.itemView5 = itemView5;
    this.itemView6 = itemView6;
    this.itemView7 = itemView7;
    this.ivContainer0 = ivContainer0;
    this.ivContainer1 = ivContainer1;
    this.ivContainer2 = ivContainer2;
    this.ivContainer3 = ivContainer3;
    this.ivContainer4 = ivContainer4;
    this.ivContainer5 = ivContainer5;
    this.ivContainer6 = ivContainer6;
    this.ivContainer7 = ivContainer7;
    this.pickerCategory = pickerCategory;
    this.scSort = scSort;
  }

  /**
   * Narrowed to LinearLayout from the View that ViewBinding declares, so callers get the root's
   * real type without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent means the root's layout_ attributes have no container to resolve against. Use the
   * three-argument form when the view is meant for a known ViewGroup.
   */
  @NonNull
  public static GarageFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GarageFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here even when attaching, so the inflater returns the new root
    // rather than parent, while parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.garage_filter, parent, false);
    // With attachToParent true, parent must be non-null or addView throws. The view is added
    // before bind runs, so a missing child throws while the view is already in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GarageFilterBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so when a break leaves the block, it names the view that was
    // not found.
    int id;
    // The labeled block gives all 25 null checks one shared exit: each break lands on the single
    // throw after the block instead of repeating it at each check.
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_decrease;
      Button btnDecrease = ViewBindings.findChildViewById(rootView, id);
      if (btnDecrease == null) {
        break missingId;
      }

      id = R.id.btn_filterGarage;
      Button btnFilterGarage = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterGarage == null) {
        break missingId;
      }

      id = R.id.btn_increase;
      Button btnIncrease = ViewBindings.findChildViewById(rootView, id);
      if (btnIncrease == null) {
        break missingId;
      }

      id = R.id.btn_resetFilters;
      Button btnResetFilters = ViewBindings.findChildViewById(rootView, id);
      if (btnResetFilters == null) {
        break missingId;
      }

      id = R.id.cb_certified;
      CustomCheckbox cbCertified = ViewBindings.findChildViewById(rootView, id);
      if (cbCertified == null) {
        break missingId;
      }

      id = R.id.cb_painted;
      CustomCheckbox cbPainted = ViewBindings.findChildViewById(rootView, id);
      if (cbPainted == null) {
        break missingId;
      }

      // ItemView lookups run from 0 to 7 in order, and the first missing index is the one
      // reported.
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

      id = R.id.ivContainer0;
      ConstraintLayout ivContainer0 = ViewBindings.findChildViewById(rootView, id);
      if (ivContainer0 == null) {
        break missingId;
      }

      id = R.id.ivContainer1;
      ConstraintLayout ivContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (ivContainer1 == null) {
        break missingId;
      }

      id = R.id.ivContainer2;
      ConstraintLayout ivContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (ivContainer2 == null) {
        break missingId;
      }

      id = R.id.ivContainer3;
      ConstraintLayout ivContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (ivContainer3 == null) {
        break missingId;
      }

      id = R.id.ivContainer4;
      ConstraintLayout ivContainer4 = ViewBindings.findChildViewById(rootView, id);
      if (ivContainer4 == null) {
        break missingId;
      }

      id = R.id.ivContainer5;
      ConstraintLayout ivContainer5 = ViewBindings.findChildViewById(rootView, id);
      if (ivContainer5 == null) {
        break missingId;
      }

      id = R.id.ivContainer6;
      ConstraintLayout ivContainer6 = ViewBindings.findChildViewById(rootView, id);
      if (ivContainer6 == null) {
        break missingId;
      }

      id = R.id.ivContainer7;
      ConstraintLayout ivContainer7 = ViewBindings.findChildViewById(rootView, id);
      if (ivContainer7 == null) {
        break missingId;
      }

      // findChildViewById is generic, so the cast to CustomPicker happens at this assignment. A
      // view of another class under this id throws ClassCastException rather than the missing-view
      // message.
      id = R.id.picker_category;
      CustomPicker pickerCategory = ViewBindings.findChildViewById(rootView, id);
      if (pickerCategory == null) {
        break missingId;
      }

      id = R.id.sc_sort;
      CustomSegmentedControl scSort = ViewBindings.findChildViewById(rootView, id);
      if (scSort == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root that is not a LinearLayout passes every lookup
      // above and then fails here with ClassCastException.
      return new GarageFilterBinding((LinearLayout) rootView, btnBack, btnDecrease,
          btnFilterGarage, btnIncrease, btnResetFilters, cbCertified, cbPainted, itemView0,
          itemView1, itemView2, itemView3, itemView4, itemView5, itemView6, itemView7, ivContainer0,
          ivContainer1, ivContainer2, ivContainer3, ivContainer4, ivContainer5, ivContainer6,
          ivContainer7, pickerCategory, scSort);
    }
    // Example: "Missing required view with ID: com.dalrotia.rltradingpost:id/sc_sort" when only the
    // segmented control is absent. Throwing instead of returning null means callers never get a
    // partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
