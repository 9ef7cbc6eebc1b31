/*
 * Wraps the activity_reset_status layout: a LinearLayout holding a username field, a reset token
 * field, a button, and a toolbar with its title text. inflate creates the view tree and passes it
 * to bind. bind looks up the five children by id and either returns a binding holding all of them
 * or throws, naming the first one it could not find.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrotia.rltradingpost.R;

public final class ActivityResetStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnResetStatus;

  @NonNull
  public final EditText etResetToken;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final Toolbar myToolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Every argument has already been null-checked by bind, which is the only caller because the
   * constructor is private.
   */
  private ActivityResetStatusBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnResetStatus, @NonNull EditText etResetToken, @NonNull EditText etUsername,
      @NonNull Toolbar myToolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.btnResetStatus = btnResetStatus;
    this.etResetToken = etResetToken;
    this.etUsername = etUsername;
    this.myToolbar = myToolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams for the root even when attachToParent is false. With
    // attachToParent true and a null parent, the addView call below throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_reset_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetStatusBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    // id is reassigned before each lookup, so at the break it always holds the id that just
    // failed. A layout with every view except my_toolbar reaches the break with id equal to
    // R.id.my_toolbar, and et_username has already been found by then.
    missingId: {
      id = R.id.btn_resetStatus;
      Button btnResetStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnResetStatus == null) {
        break missingId;
      }

      id = R.id.et_resetToken;
      EditText etResetToken = ViewBindings.findChildViewById(rootView, id);
      if (etResetToken == null) {
        break missingId;
      }

      id = R.id.et_username;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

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

      return new ActivityResetStatusBinding((LinearLayout) rootView, btnResetStatus, etResetToken,
          etUsername, myToolbar, toolbarTitle);
    }
    // Reached only through a break; getResourceName itself throws if id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
