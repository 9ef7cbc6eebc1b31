/*
 * Wraps the activity_reset_password layout: two EditText password fields, a reset button, a
 * toolbar with its own title TextView, a prompt TextView and an inner RelativeLayout container,
 * all under a RelativeLayout root. inflate produces the tree and bind collects the views into
 * final fields. getRoot and activityResetPassword both end up pointing at the same root object.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrotia.rltradingpost.R;

public final class ActivityResetPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, exposed publicly while rootView stays private behind getRoot.
   */
  @NonNull
  public final RelativeLayout activityResetPassword;

  @NonNull
  public final Button btnResetPassword;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etReenterPassword;

  @NonNull
  public final Toolbar myToolbar;

  @NonNull
  public final RelativeLayout newPasswordContainer;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvEnterNewPassword;

  private ActivityResetPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityResetPassword, @NonNull Button btnResetPassword,
      @NonNull EditText etPassword, @NonNull EditText etReenterPassword,
      @NonNull Toolbar myToolbar, @NonNull RelativeLayout newPasswordContainer,
      @NonNull TextView toolbarTitle, @NonNull TextView tvEnterNewPassword) {
    this.rootView = rootView;
    this.activityResetPassword = activityResetPassword;
    this.btnResetPassword = btnResetPassword;
    this.etPassword = etPassword;
    this.etReenterPassword = etReenterPassword;
    this.myToolbar = myToolbar;
    this.newPasswordContainer = newPasswordContainer;
    this.toolbarTitle = toolbarTitle;
    this.tvEnterNewPassword = tvEnterNewPassword;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false because with true the inflater returns the parent instead of
    // the layout's root, and bind would then search and cast the wrong view; attaching is done by
    // addView below instead.
    View root = inflater.inflate(R.layout.activity_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetPasswordBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    missingId: {
      // Taken from the root by a cast rather than a child lookup, because the lookups search below
      // rootView. It can never trigger the missing-view path, but a root that is not a
      // RelativeLayout fails here with ClassCastException before any lookup runs.
      RelativeLayout activityResetPassword = (RelativeLayout) rootView;

      // The seven child views are checked in the order written, and the first null ends the block.
      // A layout missing both et_password and toolbar_title reports only et_password.
      id = R.id.btn_resetPassword;
      Button btnResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnResetPassword == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_reenterPassword;
      EditText etReenterPassword = ViewBindings.findChildViewById(rootView, id);
      if (etReenterPassword == null) {
        break missingId;
      }

      id = R.id.my_toolbar;
      Toolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      id = R.id.newPasswordContainer;
      RelativeLayout newPasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_enterNewPassword;
      TextView tvEnterNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvEnterNewPassword == null) {
        break missingId;
      }

      // rootView is cast a second time, so the same root fills both the rootView and
      // activityResetPassword slots.
      return new ActivityResetPasswordBinding((RelativeLayout) rootView, activityResetPassword,
          btnResetPassword, etPassword, etReenterPassword, myToolbar, newPasswordContainer,
          toolbarTitle, tvEnterNewPassword);
    }
    // getResourceName turns the numeric id into package:type/entry form so the message names the
    // view, e.g. com.dalrotia.rltradingpost:id/et_password.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
