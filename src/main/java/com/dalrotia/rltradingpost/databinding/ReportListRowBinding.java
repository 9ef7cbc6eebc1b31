/*
 * Holds typed references to the views of the report_list_row layout so callers avoid repeated ID
 * lookups. Either inflate overload builds the view tree and hands it to bind, which finds five
 * text views beneath the LinearLayout root and fails fast with the missing view's resource name.
 * bind can also be called directly on a row view inflated elsewhere. The fields are final, so one
 * instance stays tied to the one view tree it was built from.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrotia.rltradingpost.R;

public final class ReportListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Points at the same LinearLayout as the root, since bind passes the root view for both
   * constructor arguments.
   */
  @NonNull
  public final LinearLayout reportRowContainer;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvReportType;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUsername;

  private ReportListRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout reportRowContainer, @NonNull TextView tvInfo,
      @NonNull TextView tvReportType, @NonNull TextView tvSubject, @NonNull TextView tvTime,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.reportRowContainer = reportRowContainer;
    this.tvInfo = tvInfo;
    this.tvReportType = tvReportType;
    this.tvSubject = tvSubject;
    this.tvTime = tvTime;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the inflater use parent's layout parameters for
    // the root without adding it. The add happens separately below and needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.report_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportListRowBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    LinearLayout rootView1 = (LinearLayout) rootView;
    int id;
    // A break out of this labeled block skips the return and lands on the throw, with id still
    // holding the ID that was just tried.
    missingId: {
      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_reportType;
      TextView tvReportType = ViewBindings.findChildViewById(rootView, id);
      if (tvReportType == null) {
        break missingId;
      }

      id = R.id.tv_subject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      return new ReportListRowBinding((LinearLayout) rootView, rootView1, tvInfo, tvReportType,
          tvSubject, tvTime, tvUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
