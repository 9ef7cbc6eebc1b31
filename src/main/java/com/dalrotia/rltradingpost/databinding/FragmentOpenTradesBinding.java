/*
 * Gives typed access to the fragment_open_trades layout: a RelativeLayout root holding an
 * EmptyRecyclerViewLayout, an ImageButton, a RecyclerView and a SwipeRefreshLayout. inflate
 * creates the view tree from the resource and passes its root to bind. bind resolves each of the
 * four ids in alphabetical order of name and returns a binding only when every view is present.
 * Otherwise it throws a NullPointerException naming the first id not found.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.customui.EmptyRecyclerViewLayout;

public final class FragmentOpenTradesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EmptyRecyclerViewLayout emptyRecyclerViewLayout;

  @NonNull
  public final ImageButton ibNewTrade;

  @NonNull
  public final RecyclerView openTradesRecyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Private; instances come only from bind, which has already checked every argument for null.
   */
  private FragmentOpenTradesBinding(@NonNull RelativeLayout rootView,
      @NonNull EmptyRecyclerViewLayout emptyRecyclerViewLayout, @NonNull ImageButton ibNewTrade,
      @NonNull RecyclerView openTradesRecyclerView, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.emptyRecyclerViewLayout = emptyRecyclerViewLayout;
    this.ibNewTrade = ibNewTrade;
    this.openTradesRecyclerView = openTradesRecyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOpenTradesBinding inflate(@NonNull LayoutInflater inflater) {
    // The view is built with no parent, so the caller is responsible for placing getRoot() in the
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOpenTradesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root even when a parent is given, and the
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_open_trades, parent, false);
    if (attachToParent) {
      // A true flag with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOpenTradesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The lookup uses the custom EmptyRecyclerViewLayout type, so the view with this id must be
      // of that class or a subclass for the assignment to hold.
      id = R.id.emptyRecyclerViewLayout;
      EmptyRecyclerViewLayout emptyRecyclerViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyRecyclerViewLayout == null) {
        break missingId;
      }

      id = R.id.ib_newTrade;
      ImageButton ibNewTrade = ViewBindings.findChildViewById(rootView, id);
      if (ibNewTrade == null) {
        break missingId;
      }

      id = R.id.openTradesRecyclerView;
      RecyclerView openTradesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (openTradesRecyclerView == null) {
        break missingId;
      }

      // The refreshLayout id name also appears in the open garages layout. Each binding searches
      // only under its own root, so the two do not interfere.
      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new FragmentOpenTradesBinding((RelativeLayout) rootView, emptyRecyclerViewLayout,
          ibNewTrade, openTradesRecyclerView, refreshLayout);
    }
    // This line is reached only after a break, with id left at the id that failed, and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
