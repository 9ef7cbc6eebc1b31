/*
 * Binds the views of the trade feed layout to typed final fields so callers can reach them without
 * their own lookups. Both inflate methods inflate the layout and then hand the new root to bind;
 * callers may also call bind directly on a root they already have. bind looks up every required
 * child by id and calls the private constructor only after each lookup has succeeded. It throws on
 * the first child it cannot find, so no field of a returned binding is null. The root must be a
 * RelativeLayout, and it is stored twice: as rootView and as browseTradesLayout.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.customui.EmptyRecyclerViewLayout;

public final class FragmentTradeFeedBinding implements ViewBinding {
  /**
   * Same object as browseTradesLayout, because bind casts the one root view into both; getRoot
   * hands this back.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Not found by id like the other fields: bind assigns the root view itself here, so changing
   * this field's type means changing the root's type too.
   */
  @NonNull
  public final RelativeLayout browseTradesLayout;

  @NonNull
  public final RecyclerView browseTradesRecyclerView;

  @NonNull
  public final Button btnClearFilter;

  @NonNull
  public final LinearLayout colorContainer;

  @NonNull
  public final EmptyRecyclerViewLayout emptyRecyclerViewLayout;

  @NonNull
  public final RelativeLayout filterBarContainer;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageButton ibNewTrade;

  @NonNull
  public final FrameLayout progressBarHolder;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rltpMessageContainer;

  @NonNull
  public final TextView tvCurrentFilter;

  @NonNull
  public final TextView tvFilterHeader;

  @NonNull
  public final TextView tvRltpNotification;

  /**
   * Only bind calls this, after all lookups pass. The arguments are positional, and several share
   * a type (four RelativeLayout, three TextView, two ImageButton), so swapping two of them in
   * bind's call still compiles but binds the wrong view.
   */
  private FragmentTradeFeedBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull RelativeLayout browseTradesLayout,
      @NonNull RecyclerView browseTradesRecyclerView, @NonNull Button btnClearFilter,
      @NonNull LinearLayout colorContainer,
      @NonNull EmptyRecyclerViewLayout emptyRecyclerViewLayout,
      @NonNull RelativeLayout filterBarContainer, @NonNull ImageButton ibClose,
      @NonNull ImageButton ibNewTrade, @NonNull FrameLayout progressBarHolder,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull RelativeLayout rltpMessageContainer,
      @NonNull TextView tvCurrentFilter, @NonNull TextView tvFilterHeader,
      @NonNull TextView tvRltpNotification) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.browseTradesLayout = browseTradesLayout;
    this.browseTradesRecyclerView = browseTradesRecyclerView;
    this.btnClearFilter = btnClearFilter;
    this.colorContainer = colorContainer;
    this.emptyRecyclerViewLayout = emptyRecyclerViewLayout;
    this.filterBarContainer = filterBarContainer;
    this.ibClose = ibClose;
    this.ibNewTrade = ibNewTrade;
    this.progressBarHolder = progressBarHolder;
    this.refreshLayout = refreshLayout;
    this.rltpMessageContainer = rltpMessageContainer;
    this.tvCurrentFilter = tvCurrentFilter;
    this.tvFilterHeader = tvFilterHeader;
    this.tvRltpNotification = tvRltpNotification;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to resolve the root's layout_ attributes
   * against, so the root gets no layout params until something adds it to a parent.
   */
  @NonNull
  public static FragmentTradeFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTradeFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater returns the new root rather than
    // parent, which is what bind needs; parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_trade_feed, parent, false);
    // When attachToParent is true, parent must not be null or addView throws. The view is added
    // before bind runs, so if a child is missing, bind throws while the view stays attached to
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTradeFeedBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that failed, and the code
    // after the block reports it.
    int id;
    // Every break jumps past the return to the throw below. The lookups stop at the first miss, so
    // if both ib_close and tv_currentFilter were absent, only ib_close would be named.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById searches the children of rootView, not rootView itself, so the root's
      // own view could not be found here and is taken by the cast below instead.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // If the root is not a RelativeLayout, this cast throws ClassCastException, not the
      // missing-view exception. It runs only after the appBarLayout lookup has passed.
      RelativeLayout browseTradesLayout = (RelativeLayout) rootView;

      id = R.id.browseTradesRecyclerView;
      RecyclerView browseTradesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (browseTradesRecyclerView == null) {
        break missingId;
      }

      id = R.id.btn_clearFilter;
      Button btnClearFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnClearFilter == null) {
        break missingId;
      }

      id = R.id.colorContainer;
      LinearLayout colorContainer = ViewBindings.findChildViewById(rootView, id);
      if (colorContainer == null) {
        break missingId;
      }

      id = R.id.emptyRecyclerViewLayout;
      EmptyRecyclerViewLayout emptyRecyclerViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyRecyclerViewLayout == null) {
        break missingId;
      }

      id = R.id.filterBarContainer;
      RelativeLayout filterBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterBarContainer == null) {
        break missingId;
      }

      id = R.id.ib_close;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ib_newTrade;
      ImageButton ibNewTrade = ViewBindings.findChildViewById(rootView, id);
      if (ibNewTrade == null) {
        break missingId;
      }

      id = R.id.progressBarHolder;
      FrameLayout progressBarHolder = ViewBindings.findChildViewById(rootView, id);
      if (progressBarHolder == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rltpMessageContainer;
      RelativeLayout rltpMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (rltpMessageContainer == null) {
        break missingId;
      }

      id = R.id.tv_currentFilter;
      TextView tvCurrentFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentFilter == null) {
        break missingId;
      }

      id = R.id.tv_filterHeader;
      TextView tvFilterHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterHeader == null) {
        break missingId;
      }

      id = R.id.tv_rltpNotification;
      TextView tvRltpNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvRltpNotification == null) {
        break missingId;
      }

      // This repeats the cast above, so rootView and browseTradesLayout hold the same object.
      return new FragmentTradeFeedBinding((RelativeLayout) rootView, appBarLayout,
          browseTradesLayout, browseTradesRecyclerView, btnClearFilter, colorContainer,
          emptyRecyclerViewLayout, filterBarContainer, ibClose, ibNewTrade, progressBarHolder,
          refreshLayout, rltpMessageContainer, tvCurrentFilter, tvFilterHeader, tvRltpNotification);
    }
    // getResourceName gives the "package:id/name" form. For example, a missing close button gives
    // "com.dalrotia.rltradingpost:id/ib_close".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
