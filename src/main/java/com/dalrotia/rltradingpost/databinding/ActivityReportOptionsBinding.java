/*
 * Wraps the activity_report_options layout by inflating it and handing the resulting view tree to
 * bind. bind finds the toolbar and the tv_whatsWrong text view beneath the root and stores them,
 * with the root, in final fields. Callers then use those fields and getRoot instead of repeated id
 * lookups.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dalrotia.rltradingpost.R;

public final class ActivityReportOptionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvWhatsWrong;

  /**
   * Private, so the only way to get an instance is through bind, which has already null-checked
   * both child views.
   */
  private ActivityReportOptionsBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvWhatsWrong) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvWhatsWrong = tvWhatsWrong;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is added on the next line, and only
    // when asked. With attachToParent true, parent must not be null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_report_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportOptionsBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_whatsWrong;
      TextView tvWhatsWrong = ViewBindings.findChildViewById(rootView, id);
      if (tvWhatsWrong == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ActivityReportOptionsBinding((RelativeLayout) rootView, toolbar, tvWhatsWrong);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
