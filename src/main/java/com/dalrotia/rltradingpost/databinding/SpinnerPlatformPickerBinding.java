/*
 * Wraps the spinner_platform_picker layout, whose root is itself a TextView with no child views to
 * look up, so binding only checks and casts the root.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalrotia.rltradingpost.R;

public final class SpinnerPlatformPickerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SpinnerPlatformPickerBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerPlatformPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerPlatformPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Requires parent to be non-null when attachToParent is true, since addView is then called on
    // it.
    View root = inflater.inflate(R.layout.spinner_platform_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerPlatformPickerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view that is not a TextView fails here with ClassCastException; there is no per-ID lookup
    // and so no missing-ID message.
    return new SpinnerPlatformPickerBinding((TextView) rootView);
  }
}
