/*
 * Binds the view_like_button layout, whose root is the caller-supplied parent rather than a view
 * of its own. inflate adds the layout's content into parent, and bind then finds an ImageView, a
 * CircleView and a DotsView among parent's children. Without a parent there is no root, so only
 * the two-argument inflate exists, and it rejects null.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.customui.CircleView;
import com.dalrotia.rltradingpost.customui.DotsView;

public final class ViewLikeButtonBinding implements ViewBinding {
  /**
   * Typed as a plain View because it is whatever view bind received, which inflate sets to the
   * parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivStar;

  @NonNull
  public final CircleView vCircle;

  @NonNull
  public final DotsView vDotsView;

  private ViewLikeButtonBinding(@NonNull View rootView, @NonNull ImageView ivStar,
      @NonNull CircleView vCircle, @NonNull DotsView vDotsView) {
    this.rootView = rootView;
    this.ivStar = ivStar;
    this.vCircle = vCircle;
    this.vDotsView = vDotsView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLikeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload attaches the inflated views to parent immediately, which is why bind receives
    // parent and not a separate inflated root.
    inflater.inflate(R.layout.view_like_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewLikeButtonBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // A break leaves id at the last ID tried, for example vCircle when ivStar was found but
    // vCircle was not.
    missingId: {
      id = R.id.ivStar;
      ImageView ivStar = ViewBindings.findChildViewById(rootView, id);
      if (ivStar == null) {
        break missingId;
      }

      id = R.id.vCircle;
      CircleView vCircle = ViewBindings.findChildViewById(rootView, id);
      if (vCircle == null) {
        break missingId;
      }

      id = R.id.vDotsView;
      DotsView vDotsView = ViewBindings.findChildViewById(rootView, id);
      if (vDotsView == null) {
        break missingId;
      }

      return new ViewLikeButtonBinding(rootView, ivStar, vCircle, vDotsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
