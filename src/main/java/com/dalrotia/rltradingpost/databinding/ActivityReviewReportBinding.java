/*
 * Wraps the activity_review_report layout: nine buttons, a conversation container with a
 * RecyclerView of messages, a toolbar and six text views, all inside a LinearLayout root. inflate
 * creates the tree and bind resolves every view by id. The constructor then receives twenty views
 * in one call, and the root fills two of the slots. Callers read the public fields; getRoot
 * returns the root.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dalrotia.rltradingpost.R;

public final class ActivityReviewReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Next and previous each come as a top and bottom pair: four separate fields, each bound to its
   * own id, so a listener set on one does not reach its twin.
   */
  @NonNull
  public final Button btnNextBottom;

  @NonNull
  public final Button btnNextTop;

  @NonNull
  public final Button btnPreviousBottom;

  @NonNull
  public final Button btnPreviousTop;

  @NonNull
  public final Button btnReportedByUser;

  @NonNull
  public final Button btnReportedUser;

  @NonNull
  public final Button btnResolve;

  @NonNull
  public final Button btnTranslateFr;

  @NonNull
  public final Button btnViewRecord;

  /**
   * Same object as rootView, so changes made through llContainer show up on getRoot.
   */
  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llConversationContainer;

  @NonNull
  public final RecyclerView rvMessages;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvConversation;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvLink;

  @NonNull
  public final TextView tvLinkToEvidenceLabel;

  @NonNull
  public final TextView tvMiscInfo;

  @NonNull
  public final TextView tvSubject;

  /**
   * Argument order must match the new call in bind exactly. Swapping two arguments of the same
   * type there would still compile but would wire the fields to the wrong views.
   */
  private ActivityReviewReportBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnNextBottom, @NonNull Button btnNextTop, @NonNull Button btnPreviousBottom,
      @NonNull Button btnPreviousTop, @NonNull Button btnReportedByUser,
      @NonNull Button btnReportedUser, @NonNull Button btnResolve, @NonNull Button btnTranslateFr,
      @NonNull Button btnViewRecord, @NonNull LinearLayout llContainer,
      @NonNull LinearLayout llConversationContainer, @NonNull RecyclerView rvMessages,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvConversation, @NonNull TextView tvInfo,
      @NonNull TextView tvLink, @NonNull TextView tvLinkToEvidenceLabel,
      @NonNull TextView tvMiscInfo, @NonNull TextView tvSubject) {
    this.rootView = rootView;
    this.btnNextBottom = btnNextBottom;
    this.btnNextTop = btnNextTop;
    this.btnPreviousBottom = btnPreviousBottom;
    this.btnPreviousTop = btnPreviousTop;
    this.btnReportedByUser = btnReportedByUser;
    this.btnReportedUser = btnReportedUser;
    this.btnResolve = btnResolve;
    this.btnTranslateFr = btnTranslateFr;
    this.btnViewRecord = btnViewRecord;
    this.llContainer = llContainer;
    this.llConversationContainer = llConversationContainer;
    this.rvMessages = rvMessages;
    this.toolbar = toolbar;
    this.tvConversation = tvConversation;
    this.tvInfo = tvInfo;
    this.tvLink = tvLink;
    this.tvLinkToEvidenceLabel = tvLinkToEvidenceLabel;
    this.tvMiscInfo = tvMiscInfo;
    this.tvSubject = tvSubject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReviewReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReviewReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation, so bind always receives this layout's root and
    // not the parent; with attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_review_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReviewReportBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    // Lookups run in the alphabetical order of the field names, and the first null ends the block.
    // A layout missing both btn_resolve and tv_subject reports only btn_resolve, and the lookups
    // after it never run.
    missingId: {
      id = R.id.btn_next_bottom;
      Button btnNextBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnNextBottom == null) {
        break missingId;
      }

      id = R.id.btn_next_top;
      Button btnNextTop = ViewBindings.findChildViewById(rootView, id);
      if (btnNextTop == null) {
        break missingId;
      }

      id = R.id.btn_previous_bottom;
      Button btnPreviousBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviousBottom == null) {
        break missingId;
      }

      id = R.id.btn_previous_top;
      Button btnPreviousTop = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviousTop == null) {
        break missingId;
      }

      id = R.id.btn_reported_by_user;
      Button btnReportedByUser = ViewBindings.findChildViewById(rootView, id);
      if (btnReportedByUser == null) {
        break missingId;
      }

      id = R.id.btn_reported_user;
      Button btnReportedUser = ViewBindings.findChildViewById(rootView, id);
      if (btnReportedUser == null) {
        break missingId;
      }

      id = R.id.btn_resolve;
      Button btnResolve = ViewBindings.findChildViewById(rootView, id);
      if (btnResolve == null) {
        break missingId;
      }

      id = R.id.btn_translate_fr;
      Button btnTranslateFr = ViewBindings.findChildViewById(rootView, id);
      if (btnTranslateFr == null) {
        break missingId;
      }

      id = R.id.btn_view_record;
      Button btnViewRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnViewRecord == null) {
        break missingId;
      }

      // The root itself, cast rather than looked up, so it cannot produce a missing-id error. If
      // the root is not a LinearLayout, this throws ClassCastException after nine successful
      // button lookups.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.ll_conversation_container;
      LinearLayout llConversationContainer = ViewBindings.findChildViewById(rootView, id);
      if (llConversationContainer == null) {
        break missingId;
      }

      id = R.id.rv_messages;
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_conversation;
      TextView tvConversation = ViewBindings.findChildViewById(rootView, id);
      if (tvConversation == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_link;
      TextView tvLink = ViewBindings.findChildViewById(rootView, id);
      if (tvLink == null) {
        break missingId;
      }

      id = R.id.tv_link_to_evidence_label;
      TextView tvLinkToEvidenceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkToEvidenceLabel == null) {
        break missingId;
      }

      id = R.id.tv_misc_info;
      TextView tvMiscInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvMiscInfo == null) {
        break missingId;
      }

      id = R.id.tv_subject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, so the root is passed twice, as rootView
      // and as llContainer.
      return new ActivityReviewReportBinding((LinearLayout) rootView, btnNextBottom, btnNextTop,
          btnPreviousBottom, btnPreviousTop, btnReportedByUser, btnReportedUser, btnResolve,
          btnTranslateFr, btnViewRecord, llContainer, llConversationContainer, rvMessages, toolbar,
          tvConversation, tvInfo, tvLink, tvLinkToEvidenceLabel, tvMiscInfo, tvSubject);
    }
    // id holds whichever lookup failed last, for example R.id.tv_link when that view alone is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
