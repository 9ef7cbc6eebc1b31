/*
 * Gives typed access to the views of the fragment_need_to_sign_in layout, whose root is a
 * RelativeLayout holding two buttons, four text fields, a nested RelativeLayout and a TextView. An
 * instance comes either from inflate, which builds the layout from the resource and then hands the
 * root to bind, or from bind called on a view that is already inflated. bind looks up each of the
 * eight required ids in turn and builds the object only when all are found. Otherwise it throws,
 * naming the first id that is missing. All fields are final, so the references never change after
 * construction.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrotia.rltradingpost.R;

public final class FragmentNeedToSignInBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCreateAccount;

  @NonNull
  public final Button btnSignIn;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etReenterPassword;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final RelativeLayout signupFormContainer;

  @NonNull
  public final TextView tvNeedAccount;

  /**
   * Private, so bind is the only way to create an instance, and every argument has already been
   * checked for null there.
   */
  private FragmentNeedToSignInBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCreateAccount, @NonNull Button btnSignIn, @NonNull EditText etEmail,
      @NonNull EditText etPassword, @NonNull EditText etReenterPassword,
      @NonNull EditText etUsername, @NonNull RelativeLayout signupFormContainer,
      @NonNull TextView tvNeedAccount) {
    this.rootView = rootView;
    this.btnCreateAccount = btnCreateAccount;
    this.btnSignIn = btnSignIn;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.etReenterPassword = etReenterPassword;
    this.etUsername = etUsername;
    this.signupFormContainer = signupFormContainer;
    this.tvNeedAccount = tvNeedAccount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // This is the same view that bind received, cast to RelativeLayout.
    return rootView;
  }

  @NonNull
  public static FragmentNeedToSignInBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created with no parent, so it is not attached anywhere and the caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNeedToSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here so the inflater returns the layout's own root rather than the
    // parent. Any parent is still used to build the root's layout params, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.fragment_need_to_sign_in, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws a NullPointerException, so
      // callers that want the view attached must pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNeedToSignInBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so when a search returns null the break leaves
    // this block with id still holding the id that failed.
    missingId: {
      // The checks run in alphabetical order of id name. If both btn_createAccount and et_email
      // are absent, the exception names btn_createAccount.
      id = R.id.btn_createAccount;
      Button btnCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccount == null) {
        break missingId;
      }

      id = R.id.btn_signIn;
      Button btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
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

      id = R.id.et_username;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.signupFormContainer;
      RelativeLayout signupFormContainer = ViewBindings.findChildViewById(rootView, id);
      if (signupFormContainer == null) {
        break missingId;
      }

      id = R.id.tv_needAccount;
      TextView tvNeedAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvNeedAccount == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type fails here with
      // a ClassCastException.
      return new FragmentNeedToSignInBinding((RelativeLayout) rootView, btnCreateAccount, btnSignIn,
          etEmail, etPassword, etReenterPassword, etUsername, signupFormContainer, tvNeedAccount);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
