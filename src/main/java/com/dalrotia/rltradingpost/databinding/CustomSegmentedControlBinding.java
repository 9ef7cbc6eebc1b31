/*
 * Binds the custom_segmented_control layout, a LinearLayout root holding two buttons, to typed
 * fields. inflate defers attachment during inflation, adds the root to the parent only when asked,
 * and then calls bind. bind looks up both button ids and throws a NullPointerException naming the
 * first one that is absent.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrotia.rltradingpost.R;

public final class CustomSegmentedControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLeftControl;

  @NonNull
  public final Button btnRightControl;

  private CustomSegmentedControlBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnLeftControl, @NonNull Button btnRightControl) {
    this.rootView = rootView;
    this.btnLeftControl = btnLeftControl;
    this.btnRightControl = btnRightControl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSegmentedControlBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays unattached and its layout_ attributes are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSegmentedControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the step below.
    View root = inflater.inflate(R.layout.custom_segmented_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSegmentedControlBinding bind(@NonNull View rootView) {
    // Breaks out to the error below on the first missing view.
    int id;
    missingId: {
      // The left button is checked first, so when both buttons are absent the error names
      // btn_leftControl.
      id = R.id.btn_leftControl;
      Button btnLeftControl = ViewBindings.findChildViewById(rootView, id);
      if (btnLeftControl == null) {
        break missingId;
      }

      id = R.id.btn_rightControl;
      Button btnRightControl = ViewBindings.findChildViewById(rootView, id);
      if (btnRightControl == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here; a root of another type throws ClassCastException
      // rather than the missing-id error.
      return new CustomSegmentedControlBinding((LinearLayout) rootView, btnLeftControl,
          btnRightControl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
