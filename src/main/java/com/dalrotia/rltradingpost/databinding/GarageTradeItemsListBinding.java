/*
 * Binds the garage_trade_items_list layout: a LinearLayout root holding a done Button, a close
 * ImageButton, a RecyclerView and a selected-count TextView, all required. inflate inflates the
 * layout and passes the root to bind. bind looks up the four ids in order and either builds the
 * binding or throws for the first view it cannot find.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrotia.rltradingpost.R;

public final class GarageTradeItemsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final ImageButton ibClose;

  /**
   * Exposed as the RecyclerView itself; this binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView tradeItemsRecyclerView;

  @NonNull
  public final TextView tvItemsSelectedCount;

  private GarageTradeItemsListBinding(@NonNull LinearLayout rootView, @NonNull Button btnDone,
      @NonNull ImageButton ibClose, @NonNull RecyclerView tradeItemsRecyclerView,
      @NonNull TextView tvItemsSelectedCount) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.ibClose = ibClose;
    this.tradeItemsRecyclerView = tradeItemsRecyclerView;
    this.tvItemsSelectedCount = tvItemsSelectedCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GarageTradeItemsListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GarageTradeItemsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so this call returns the layout root rather than parent; attaching happens
    // below only if requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.garage_trade_items_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GarageTradeItemsListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each failed lookup breaks out with id still set to the missing view's id, so the message
    // below names exactly that view.
    missingId: {
      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.ib_close;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      // A missing RecyclerView stops bind here, before the count TextView is searched for.
      id = R.id.tradeItemsRecyclerView;
      RecyclerView tradeItemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tradeItemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_itemsSelectedCount;
      TextView tvItemsSelectedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvItemsSelectedCount == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; any other root type throws ClassCastException at this
      // cast.
      return new GarageTradeItemsListBinding((LinearLayout) rootView, btnDone, ibClose,
          tradeItemsRecyclerView, tvItemsSelectedCount);
    }
    // Resolves the numeric id to its resource name so the NullPointerException message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
