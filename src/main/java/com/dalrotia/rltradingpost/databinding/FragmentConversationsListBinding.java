/*
 * Binds the conversations list layout: two buttons, the conversations RecyclerView, an
 * EmptyRecyclerViewLayout and a RelativeLayout container, all under a RelativeLayout root. Either
 * inflate overload inflates the layout and passes its root to bind. bind resolves the five
 * children in a fixed order and throws a NullPointerException naming the first id it cannot find.
 * The fields are final, so a replaced view tree needs a new binding.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.customui.EmptyRecyclerViewLayout;

public final class FragmentConversationsListBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout and handed out by getRoot; it is the same view that bind received.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnRead;

  @NonNull
  public final RecyclerView conversationsRecyclerView;

  @NonNull
  public final EmptyRecyclerViewLayout emptyRecyclerViewLayout;

  @NonNull
  public final RelativeLayout rlManageMessagesContainer;

  private FragmentConversationsListBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnDelete, @NonNull Button btnRead,
      @NonNull RecyclerView conversationsRecyclerView,
      @NonNull EmptyRecyclerViewLayout emptyRecyclerViewLayout,
      @NonNull RelativeLayout rlManageMessagesContainer) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnRead = btnRead;
    this.conversationsRecyclerView = conversationsRecyclerView;
    this.emptyRecyclerViewLayout = emptyRecyclerViewLayout;
    this.rlManageMessagesContainer = rlManageMessagesContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConversationsListBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload never attaches the view, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConversationsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below rather than by the inflater, so bind always
    // receives the inflated root. With attachToParent true and parent null, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_conversations_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConversationsListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.btn_delete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_read;
      Button btnRead = ViewBindings.findChildViewById(rootView, id);
      if (btnRead == null) {
        break missingId;
      }

      id = R.id.conversationsRecyclerView;
      RecyclerView conversationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (conversationsRecyclerView == null) {
        break missingId;
      }

      id = R.id.emptyRecyclerViewLayout;
      // The variable has the custom type, so the view at this id must be an
      // EmptyRecyclerViewLayout or a subclass. A view of another type fails with
      // ClassCastException at this assignment instead of being reported as missing.
      EmptyRecyclerViewLayout emptyRecyclerViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyRecyclerViewLayout == null) {
        break missingId;
      }

      id = R.id.rl_manage_messages_container;
      RelativeLayout rlManageMessagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlManageMessagesContainer == null) {
        break missingId;
      }

      return new FragmentConversationsListBinding((RelativeLayout) rootView, btnDelete, btnRead,
          conversationsRecyclerView, emptyRecyclerViewLayout, rlManageMessagesContainer);
    }
    // Only the break path reaches here, with id still set to the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
