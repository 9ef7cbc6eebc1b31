/*
 * Gives typed access to the fragment_rotation_builder_dialog layout: a LinearLayout root holding a
 * ComposeView and a MaterialToolbar. inflate builds the layout from the resource and passes it to
 * bind. bind finds both views or throws, naming the id that is missing.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dalrotia.rltradingpost.R;

public final class FragmentRotationBuilderDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so only bind creates instances, and only after both views were found.
   */
  private FragmentRotationBuilderDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView composeView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRotationBuilderDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left unattached and is not given layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRotationBuilderDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root; any attaching is done explicitly below.
    View root = inflater.inflate(R.layout.fragment_rotation_builder_dialog, parent, false);
    if (attachToParent) {
      // If the flag is true and parent is null, this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRotationBuilderDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // compose_view is checked before toolbar, so it is the one named when both are absent.
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new FragmentRotationBuilderDialogBinding((LinearLayout) rootView, composeView, toolbar);
    }
    // Only a failed lookup reaches this line, and id still names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
