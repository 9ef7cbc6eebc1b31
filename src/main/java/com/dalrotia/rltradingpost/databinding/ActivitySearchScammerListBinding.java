/*
 * Binds the scammer list search layout, which has a username field, a search button, an info text,
 * a WebView and an ad container, to typed final fields. inflate builds the tree from
 * R.layout.activity_search_scammer_list and always passes it to bind. bind looks up the seven
 * required children in turn and either builds the binding or throws a NullPointerException with
 * the resource name of the first id it could not find.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dalrotia.rltradingpost.R;

public final class ActivitySearchScammerListBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final Button btnSearch;

@NonNull
public final EditText etUsername;

@NonNull
public final FrameLayout flAdContainer;

@NonNull
public final RelativeLayout searchContainer;

@NonNull
public final MaterialToolbar toolbar;

@NonNull
public final TextView tvScammerListInfo;

@NonNull
public final WebView wvScammerList;

/**
 * Private; bind is the only caller, and it passes only views it has already checked for null.
 */
private ActivitySearchScammerListBinding(@NonNull LinearLayout rootView, @NonNull Button btnSearch,
    @NonNull EditText etUsername, @NonNull FrameLayout flAdContainer,
    @NonNull RelativeLayout searchContainer, @NonNull MaterialToolbar toolbar,
    @NonNull TextView tvScammerListInfo, @NonNull WebView wvScammerList) {
  this.rootView = rootView;
  this.btnSearch = btnSearch;
  this.etUsername = etUsername;
  this.flAdContainer = flAdContainer;
  this.searchContainer = searchContainer;
  this.toolbar = toolbar;
  this.tvScammerListInfo = tvScammerListInfo;
  this.wvScammerList = wvScammerList;
}

@Override
@NonNull
public LinearLayout getRoot() {
  return rootView;
}

@NonNull
public static ActivitySearchScammerListBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ActivitySearchScammerListBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // The inflater never attaches the root itself; parent only supplies layout params, and a true
  // attachToParent needs a non-null parent for the addView below.
  View root = inflater.inflate(R.layout.activity_search_scammer_list, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

/**
 * Unlike the search screen binding, no field is taken from the root itself, so every field comes
 * from a child lookup.
 */
@NonNull
public static ActivitySearchScammerListBinding bind(@NonNull View rootView) {
  // The body of this method is generated in a way you would not otherwise write.
  int id;
  // A break jumps past the return with id still set to the lookup that came back null.
  missingId: {
    id = R.id.btn_search;
    Button btnSearch = ViewBindings.findChildViewById(rootView, id);
    if (btnSearch == null) {
      break missingId;
    }

    id = R.id.et_username;
    EditText etUsername = ViewBindings.findChildViewById(rootView, id);
    if (etUsername == null) {
      break missingId;
    }

    id = R.id.fl_ad_container;
    FrameLayout flAdContainer = ViewBindings.findChildViewById(rootView, id);
    if (flAdContainer == null) {
      break missingId;
    }

    // This id is searchContainer in camel case, while most ids here use underscores; a lookup
    // needs the exact name used in the layout.
    id = R.id.searchContainer;
    RelativeLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
    if (searchContainer == null) {
      break missingId;
    }

    id = R.id.toolbar;
    MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
    if (toolbar == null) {
      break missingId;
    }

    id = R.id.tv_scammerListInfo;
    TextView tvScammerListInfo = ViewBindings.findChildViewById(rootView, id);
    if (tvScammerListInfo == null) {
      break missingId;
    }

    id = R.id.wv_scammerList;
    WebView wvScammerList = ViewBindings.findChildViewById(rootView, id);
    if (wvScammerList == null) {
      break missingId;
    }

    // The root is cast to LinearLayout only here, after every lookup has passed, so a root of
    // another type throws ClassCastException only once all children are found.
    return new ActivitySearchScammerListBinding((LinearLayout) rootView, btnSearch, etUsername,
        flAdContainer, searchContainer, toolbar, tvScammerListInfo, wvScammerList);
  }
  // The message names only the first id that could not be found; for example, a layout without a
  // WebView yields a message ending in id/wv_scammerList.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
