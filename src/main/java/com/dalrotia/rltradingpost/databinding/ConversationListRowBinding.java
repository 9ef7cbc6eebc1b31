/*
 * Binds the conversation_list_row layout, whose root is a SwipeLayout, to typed fields for each
 * child view. inflate inflates the layout with attachment deferred, optionally adds it to the
 * parent, and hands the root to bind. bind checks each required id in turn and stops at the first
 * absent one with a NullPointerException naming it. Otherwise it passes every view to the private
 * constructor, so a returned binding has all twelve public fields non-null.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daimajia.swipe.SwipeLayout;
import com.dalrotia.rltradingpost.R;

public final class ConversationListRowBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final LinearLayout conversationDataContainer;

  @NonNull
  public final RelativeLayout conversationRowContainer;

  @NonNull
  public final FrameLayout flPin;

  @NonNull
  public final FrameLayout flRemove;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivPin;

  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final TextView tvLastMessage;

  @NonNull
  public final TextView tvPin;

  @NonNull
  public final TextView tvSentTime;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final FrameLayout unreadMessageIndicator;

  /**
   * Stores the views resolved by bind without checking them; it is private so every instance goes
   * through those checks.
   */
  private ConversationListRowBinding(@NonNull SwipeLayout rootView,
      @NonNull LinearLayout conversationDataContainer,
      @NonNull RelativeLayout conversationRowContainer, @NonNull FrameLayout flPin,
      @NonNull FrameLayout flRemove, @NonNull ImageView ivCheck, @NonNull ImageView ivPin,
      @NonNull SwipeLayout swipeLayout, @NonNull TextView tvLastMessage, @NonNull TextView tvPin,
      @NonNull TextView tvSentTime, @NonNull TextView tvUsername,
      @NonNull FrameLayout unreadMessageIndicator) {
    this.rootView = rootView;
    this.conversationDataContainer = conversationDataContainer;
    this.conversationRowContainer = conversationRowContainer;
    this.flPin = flPin;
    this.flRemove = flRemove;
    this.ivCheck = ivCheck;
    this.ivPin = ivPin;
    this.swipeLayout = swipeLayout;
    this.tvLastMessage = tvLastMessage;
    this.tvPin = tvPin;
    this.tvSentTime = tvSentTime;
    this.tvUsername = tvUsername;
    this.unreadMessageIndicator = unreadMessageIndicator;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the row unattached and its root layout_ attributes unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached while still giving the inflater the parent for layout params; attaching
    // happens below only when asked.
    View root = inflater.inflate(R.layout.conversation_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationListRowBinding bind(@NonNull View rootView) {
    // Breaks out to the error below on the first missing view.
    int id;
    // id stays in scope after the block, so the error path knows which lookup was the last one
    // tried.
    missingId: {
      id = R.id.conversationDataContainer;
      LinearLayout conversationDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (conversationDataContainer == null) {
        break missingId;
      }

      id = R.id.conversationRowContainer;
      RelativeLayout conversationRowContainer = ViewBindings.findChildViewById(rootView, id);
      if (conversationRowContainer == null) {
        break missingId;
      }

      id = R.id.fl_pin;
      FrameLayout flPin = ViewBindings.findChildViewById(rootView, id);
      if (flPin == null) {
        break missingId;
      }

      id = R.id.fl_remove;
      FrameLayout flRemove = ViewBindings.findChildViewById(rootView, id);
      if (flRemove == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_pin;
      ImageView ivPin = ViewBindings.findChildViewById(rootView, id);
      if (ivPin == null) {
        break missingId;
      }

      // The root itself, reached by cast rather than by lookup; a root of any other type throws
      // ClassCastException instead of the missing-id error.
      SwipeLayout swipeLayout = (SwipeLayout) rootView;

      id = R.id.tv_lastMessage;
      TextView tvLastMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLastMessage == null) {
        break missingId;
      }

      id = R.id.tv_pin;
      TextView tvPin = ViewBindings.findChildViewById(rootView, id);
      if (tvPin == null) {
        break missingId;
      }

      id = R.id.tv_sentTime;
      TextView tvSentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSentTime == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.unreadMessageIndicator;
      FrameLayout unreadMessageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (unreadMessageIndicator == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast root fills both rootView and
      // swipeLayout.
      return new ConversationListRowBinding((SwipeLayout) rootView, conversationDataContainer,
          conversationRowContainer, flPin, flRemove, ivCheck, ivPin, swipeLayout, tvLastMessage,
          tvPin, tvSentTime, tvUsername, unreadMessageIndicator);
    }
    // Example: if every view up to fl_pin resolves but fl_remove is absent, id still holds
    // R.id.fl_remove, so the message names that entry in package:id/fl_remove form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
