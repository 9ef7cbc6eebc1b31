/*
 * Binds the activity_conversation layout to typed references: an ImageView, an EditText, a
 * FrameLayout, a ConstraintLayout, a RecyclerView and a Material toolbar, plus the RelativeLayout
 * root. The root is held twice, privately as root, which getRoot returns, and publicly as
 * rootView. inflate produces the view tree and hands it to bind, which finds the six children in a
 * fixed order and constructs the binding only when all of them exist.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dalrotia.rltradingpost.R;

public final class ActivityConversationBinding implements ViewBinding {
  /**
   * The inflated root; getRoot returns this field, not the public rootView.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView btnSend;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final FrameLayout flAdContainer;

  @NonNull
  public final ConstraintLayout messageBoxContainer;

  @NonNull
  public final RecyclerView messagesRecyclerView;

  /**
   * Holds the same RelativeLayout as root, set from the view passed to bind rather than found by
   * id.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private; bind passes the one root view for both the root and rootView parameters.
   */
  private ActivityConversationBinding(@NonNull RelativeLayout root, @NonNull ImageView btnSend,
      @NonNull EditText etMessage, @NonNull FrameLayout flAdContainer,
      @NonNull ConstraintLayout messageBoxContainer, @NonNull RecyclerView messagesRecyclerView,
      @NonNull RelativeLayout rootView, @NonNull MaterialToolbar toolbar) {
    this.root = root;
    this.btnSend = btnSend;
    this.etMessage = etMessage;
    this.flAdContainer = flAdContainer;
    this.messageBoxContainer = messageBoxContainer;
    this.messagesRecyclerView = messagesRecyclerView;
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller must attach getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the inflated root, not parent, is what bind receives;
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConversationBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The labeled block acts as a single exit: each failed lookup breaks out with id naming that
    // view, skipping the constructor.
    missingId: {
      id = R.id.btn_send;
      ImageView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.et_message;
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.fl_ad_container;
      FrameLayout flAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdContainer == null) {
        break missingId;
      }

      id = R.id.messageBoxContainer;
      ConstraintLayout messageBoxContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageBoxContainer == null) {
        break missingId;
      }

      id = R.id.messagesRecyclerView;
      RecyclerView messagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (messagesRecyclerView == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root that is not a RelativeLayout throws
      // ClassCastException only after the first five children were found.
      RelativeLayout rootViewLayout = (RelativeLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityConversationBinding((RelativeLayout) rootView, btnSend, etMessage,
          flAdContainer, messageBoxContainer, messagesRecyclerView, rootViewLayout, toolbar);
    }
    // Reports the id left by the last assignment, e.g. R.id.toolbar if every other child resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
