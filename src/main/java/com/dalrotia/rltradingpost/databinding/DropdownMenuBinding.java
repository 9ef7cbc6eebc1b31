/*
 * Binds the dropdown menu layout, giving typed access to its two buttons, its quantity field and
 * its root LinearLayout. inflate creates the views and passes the root to bind, which checks the
 * three looked-up children and then builds the object. dropdownMenu is never looked up; it is the
 * root itself.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrotia.rltradingpost.R;

public final class DropdownMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final LinearLayout dropdownMenu;

  @NonNull
  public final EditText etQuantity;

  /**
   * bind passes the same object as rootView and dropdownMenu, so either field refers to the whole
   * menu.
   */
  private DropdownMenuBinding(@NonNull LinearLayout rootView, @NonNull Button btnDelete,
      @NonNull Button btnSave, @NonNull LinearLayout dropdownMenu, @NonNull EditText etQuantity) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnSave = btnSave;
    this.dropdownMenu = dropdownMenu;
    this.etQuantity = etQuantity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropdownMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropdownMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation so that bind gets the menu root; attachToParent
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dropdown_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropdownMenuBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.btn_delete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // The root doubles as the dropdownMenu view, so it needs no lookup or null check. This cast
      // runs before et_quantity is checked, so a root of another type fails with
      // ClassCastException even when et_quantity is also missing.
      LinearLayout dropdownMenu = (LinearLayout) rootView;

      id = R.id.et_quantity;
      EditText etQuantity = ViewBindings.findChildViewById(rootView, id);
      if (etQuantity == null) {
        break missingId;
      }

      return new DropdownMenuBinding((LinearLayout) rootView, btnDelete, btnSave, dropdownMenu,
          etQuantity);
    }
    // Reached only through a break, with id holding the last id tried, which is the one that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
