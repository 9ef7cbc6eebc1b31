/*
 * Binds the items list layout: four image buttons, the items RecyclerView and a CustomPicker, all
 * under a LinearLayout root. Both inflate overloads inflate the layout and feed its root to bind.
 * bind requires all six children, checks them in the order shown and returns an instance holding
 * final references to them. Nothing is cached, so each bind call repeats the full set of lookups.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.customui.CustomPicker;

public final class FragmentItemsListBinding implements ViewBinding {
  /**
   * The LinearLayout handed to bind; getRoot returns it, and the public fields are children found
   * beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnPsn;

  @NonNull
  public final ImageButton btnSteam;

  @NonNull
  public final ImageButton btnSwitch;

  @NonNull
  public final ImageButton btnXbox;

  @NonNull
  public final RecyclerView itemsRecyclerView;

  @NonNull
  public final CustomPicker pickerCategory;

  /**
   * Private; bind is its only caller and passes views it has already null-checked.
   */
  private FragmentItemsListBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnPsn,
      @NonNull ImageButton btnSteam, @NonNull ImageButton btnSwitch, @NonNull ImageButton btnXbox,
      @NonNull RecyclerView itemsRecyclerView, @NonNull CustomPicker pickerCategory) {
    this.rootView = rootView;
    this.btnPsn = btnPsn;
    this.btnSteam = btnSteam;
    this.btnSwitch = btnSwitch;
    this.btnXbox = btnXbox;
    this.itemsRecyclerView = itemsRecyclerView;
    this.pickerCategory = pickerCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the caller must place getRoot() in a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning the parent. The addView below then attaches
    // only when requested and throws a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_items_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemsListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.btn_psn;
      ImageButton btnPsn = ViewBindings.findChildViewById(rootView, id);
      if (btnPsn == null) {
        break missingId;
      }

      id = R.id.btn_steam;
      ImageButton btnSteam = ViewBindings.findChildViewById(rootView, id);
      if (btnSteam == null) {
        break missingId;
      }

      id = R.id.btn_switch;
      ImageButton btnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitch == null) {
        break missingId;
      }

      id = R.id.btn_xbox;
      ImageButton btnXbox = ViewBindings.findChildViewById(rootView, id);
      if (btnXbox == null) {
        break missingId;
      }

      id = R.id.itemsRecyclerView;
      RecyclerView itemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (itemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.picker_category;
      // CustomPicker is a custom type, so the view at picker_category must be that class or a
      // subclass, or the assignment throws ClassCastException.
      CustomPicker pickerCategory = ViewBindings.findChildViewById(rootView, id);
      if (pickerCategory == null) {
        break missingId;
      }

      return new FragmentItemsListBinding((LinearLayout) rootView, btnPsn, btnSteam, btnSwitch,
          btnXbox, itemsRecyclerView, pickerCategory);
    }
    // Reached only by a break. id then holds the lookup that returned null, for example
    // picker_category if only the picker is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
