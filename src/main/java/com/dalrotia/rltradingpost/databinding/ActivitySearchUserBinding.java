/*
 * Binds the user search layout, a search view, a toolbar and a user list, to typed final fields.
 * inflate builds the tree from R.layout.activity_search_user and passes it to bind. bind looks up
 * the three children in order and constructs the binding only when all of them exist; otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dalrotia.rltradingpost.R;

public final class ActivitySearchUserBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final SearchView svSearch;

@NonNull
public final MaterialToolbar toolbar;

@NonNull
public final RecyclerView usersRecyclerView;

private ActivitySearchUserBinding(@NonNull LinearLayout rootView, @NonNull SearchView svSearch,
    @NonNull MaterialToolbar toolbar, @NonNull RecyclerView usersRecyclerView) {
  this.rootView = rootView;
  this.svSearch = svSearch;
  this.toolbar = toolbar;
  this.usersRecyclerView = usersRecyclerView;
}

@Override
@NonNull
public LinearLayout getRoot() {
  return rootView;
}

@NonNull
public static ActivitySearchUserBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ActivitySearchUserBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Always inflates without attaching and then adds the root to parent itself when asked, so
  // attachToParent true needs a non-null parent.
  View root = inflater.inflate(R.layout.activity_search_user, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ActivitySearchUserBinding bind(@NonNull View rootView) {
  // The body of this method is generated in a way you would not otherwise write.
  int id;
  // Each step sets id before looking up; a null result breaks out with id still naming that view.
  missingId: {
    id = R.id.sv_search;
    SearchView svSearch = ViewBindings.findChildViewById(rootView, id);
    if (svSearch == null) {
      break missingId;
    }

    id = R.id.toolbar;
    MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
    if (toolbar == null) {
      break missingId;
    }

    // The id usersRecyclerView is camel case; it must match the layout's spelling exactly for this
    // lookup to succeed.
    id = R.id.usersRecyclerView;
    RecyclerView usersRecyclerView = ViewBindings.findChildViewById(rootView, id);
    if (usersRecyclerView == null) {
      break missingId;
    }

    // The root is cast to LinearLayout only after the three lookups succeed, so a root of another
    // type throws ClassCastException here.
    return new ActivitySearchUserBinding((LinearLayout) rootView, svSearch, toolbar,
        usersRecyclerView);
  }
  // Only the first unresolved id is named, in package:id/entry form; for example, a missing
  // toolbar gives a message ending in id/toolbar.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
