/*
 * Binds the activity_completed_trade layout, exposing its RelativeLayout root twice, once as the
 * private rootView and once as the public activityCompletedTrade, plus a button, a RecyclerView,
 * an AppCompat Toolbar and a text view. Either inflate method creates the view tree and routes it
 * through bind. bind takes the root as activityCompletedTrade without any lookup, then finds the
 * other four children by id in order and builds the instance only when none is missing.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrotia.rltradingpost.R;

public final class ActivityCompletedTradeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the very same view as rootView and getRoot, not a child.
   */
  @NonNull
  public final RelativeLayout activityCompletedTrade;

  @NonNull
  public final Button btnCompleteTrade;

  @NonNull
  public final RecyclerView completedTradeRecyclerView;

  @NonNull
  public final Toolbar myToolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private; bind is the only caller and passes the same root for both RelativeLayout parameters.
   */
  private ActivityCompletedTradeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityCompletedTrade, @NonNull Button btnCompleteTrade,
      @NonNull RecyclerView completedTradeRecyclerView, @NonNull Toolbar myToolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.activityCompletedTrade = activityCompletedTrade;
    this.btnCompleteTrade = btnCompleteTrade;
    this.completedTradeRecyclerView = completedTradeRecyclerView;
    this.myToolbar = myToolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompletedTradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompletedTradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here; attachToParent true with a null parent
    // makes the addView below throw.
    View root = inflater.inflate(R.layout.activity_completed_trade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompletedTradeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException before any missing-child check.
      RelativeLayout activityCompletedTrade = (RelativeLayout) rootView;

      id = R.id.btn_completeTrade;
      Button btnCompleteTrade = ViewBindings.findChildViewById(rootView, id);
      if (btnCompleteTrade == null) {
        break missingId;
      }

      id = R.id.completedTradeRecyclerView;
      RecyclerView completedTradeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (completedTradeRecyclerView == null) {
        break missingId;
      }

      // The toolbar here is androidx.appcompat's Toolbar, not the Material one, so callers get
      // that type.
      id = R.id.my_toolbar;
      Toolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ActivityCompletedTradeBinding((RelativeLayout) rootView, activityCompletedTrade,
          btnCompleteTrade, completedTradeRecyclerView, myToolbar, toolbarTitle);
    }
    // Reached only through a break, when id names the child that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
