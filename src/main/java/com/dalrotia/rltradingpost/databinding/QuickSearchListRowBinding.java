/*
 * Holds typed references to the views of the quick_search_list_row layout, whose root is a
 * RelativeLayout. The inflate overloads inflate that layout and delegate to bind. bind finds an
 * ImageButton, an ItemView and a TextView by id, takes the row container from the root itself, and
 * then builds the object or throws with the first missing id.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.customui.ItemView;

public final class QuickSearchListRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnIsBlueprint;

  /**
   * Typed as the project's own ItemView class, so the view inflated under this id must be of that
   * class.
   */
  @NonNull
  public final ItemView itemView;

  /**
   * The same object as the root; bind fills it by a cast, not by a search.
   */
  @NonNull
  public final RelativeLayout quickSearchRowContainer;

  @NonNull
  public final TextView tvItemName;

  private QuickSearchListRowBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnIsBlueprint, @NonNull ItemView itemView,
      @NonNull RelativeLayout quickSearchRowContainer, @NonNull TextView tvItemName) {
    this.rootView = rootView;
    this.btnIsBlueprint = btnIsBlueprint;
    this.itemView = itemView;
    this.quickSearchRowContainer = quickSearchRowContainer;
    this.tvItemName = tvItemName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickSearchListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickSearchListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters; attaching is left to addView, which needs a
    // non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.quick_search_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickSearchListRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups stop at the first null, so with both btn_isBlueprint and tv_itemName absent only
    // btn_isBlueprint is reported.
    missingId: {
      id = R.id.btn_isBlueprint;
      ImageButton btnIsBlueprint = ViewBindings.findChildViewById(rootView, id);
      if (btnIsBlueprint == null) {
        break missingId;
      }

      id = R.id.itemView;
      // Assigning to ItemView casts the result, so a view with this id but a different class
      // throws ClassCastException.
      ItemView itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      // The root is cast because the child search excludes rootView itself; a root of another
      // class throws ClassCastException.
      RelativeLayout quickSearchRowContainer = (RelativeLayout) rootView;

      id = R.id.tv_itemName;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      return new QuickSearchListRowBinding((RelativeLayout) rootView, btnIsBlueprint, itemView,
          quickSearchRowContainer, tvItemName);
    }
    // getResourceName turns the saved id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
