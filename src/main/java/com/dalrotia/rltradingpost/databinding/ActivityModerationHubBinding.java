/*
 * Holds typed references to the views of the activity_moderation_hub layout, whose root is a
 * LinearLayout. The inflate overloads inflate that layout and end in bind, which can also take a
 * root inflated elsewhere. bind finds ten required views below the root. It then either builds the
 * binding from them or throws, naming the first one missing. Every field is found by id, and none
 * refers to the root itself.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dalrotia.rltradingpost.R;

public final class ActivityModerationHubBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the given view to LinearLayout only after every lookup
   * has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBugs;

  @NonNull
  public final Button btnConversationReports;

  @NonNull
  public final Button btnFeedback;

  @NonNull
  public final Button btnTradeListingReports;

  /**
   * Found by id below the root, so it is a separate LinearLayout from rootView even though both
   * have that type.
   */
  @NonNull
  public final LinearLayout llAdminContainer;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvCurrentMonth;

  @NonNull
  public final TextView tvRollingMonth;

  @NonNull
  public final TextView tvWelcome;

  /**
   * Only bind calls this, after every argument has passed its null check.
   */
  private ActivityModerationHubBinding(@NonNull LinearLayout rootView, @NonNull Button btnBugs,
      @NonNull Button btnConversationReports, @NonNull Button btnFeedback,
      @NonNull Button btnTradeListingReports, @NonNull LinearLayout llAdminContainer,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvCurrentMonth, @NonNull TextView tvRollingMonth,
      @NonNull TextView tvWelcome) {
    this.rootView = rootView;
    this.btnBugs = btnBugs;
    this.btnConversationReports = btnConversationReports;
    this.btnFeedback = btnFeedback;
    this.btnTradeListingReports = btnTradeListingReports;
    this.llAdminContainer = llAdminContainer;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
    this.tvCurrentMonth = tvCurrentMonth;
    this.tvRollingMonth = tvRollingMonth;
    this.tvWelcome = tvWelcome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModerationHubBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment; the caller adds getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModerationHubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded, since the inflater would then return parent instead of
    // the layout root that bind expects. Passing parent still gives the root matching layout
    // params.
    View root = inflater.inflate(R.layout.activity_moderation_hub, parent, false);
    // A null parent with attachToParent true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModerationHubBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // Each assignment to id comes right before its lookup, so on a break id names the missing
    // view. When more than one is missing, the first in this order is the one reported.
    missingId: {
      id = R.id.btn_bugs;
      // Only descendants of rootView are searched, not rootView itself.
      Button btnBugs = ViewBindings.findChildViewById(rootView, id);
      if (btnBugs == null) {
        break missingId;
      }

      id = R.id.btn_conversation_reports;
      Button btnConversationReports = ViewBindings.findChildViewById(rootView, id);
      if (btnConversationReports == null) {
        break missingId;
      }

      id = R.id.btn_feedback;
      Button btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.btn_trade_listing_reports;
      Button btnTradeListingReports = ViewBindings.findChildViewById(rootView, id);
      if (btnTradeListingReports == null) {
        break missingId;
      }

      id = R.id.ll_admin_container;
      LinearLayout llAdminContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAdminContainer == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_current_month;
      TextView tvCurrentMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentMonth == null) {
        break missingId;
      }

      id = R.id.tv_rolling_month;
      TextView tvRollingMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvRollingMonth == null) {
        break missingId;
      }

      id = R.id.tv_welcome;
      TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      // A root that is not a LinearLayout but contains all ten views fails this cast with
      // ClassCastException.
      return new ActivityModerationHubBinding((LinearLayout) rootView, btnBugs,
          btnConversationReports, btnFeedback, btnTradeListingReports, llAdminContainer,
          refreshLayout, toolbar, tvCurrentMonth, tvRollingMonth, tvWelcome);
    }
    // For example, if btn_bugs is present but btn_conversation_reports is not, id equals
    // R.id.btn_conversation_reports and getResourceName gives a name of the form
    // package:id/btn_conversation_reports for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
