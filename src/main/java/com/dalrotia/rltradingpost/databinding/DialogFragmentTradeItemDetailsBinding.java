/*
 * Binds the views of the trade item details dialog layout to typed fields, so callers need no
 * findViewById calls. Callers get an instance from either inflate overload, which inflates the
 * layout and hands its root to bind, or they call bind directly on a view inflated elsewhere. bind
 * looks up eight required children by id and builds the object only when every one of them exists.
 * getRoot then returns the ScrollView that was passed in.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.dalrotia.rltradingpost.R;

public final class DialogFragmentTradeItemDetailsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, cast to ScrollView in bind and returned by getRoot; every public
   * field is a descendant found under it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final Button btnSearchItem;

  @NonNull
  public final Button btnViewPrice;

  @NonNull
  public final FrameLayout flAdContainer;

  @NonNull
  public final ImageView ivItem;

  @NonNull
  public final TextView tvCertification;

  @NonNull
  public final TextView tvColor;

  @NonNull
  public final TextView tvItemName;

  /**
   * Private, so instances come only from bind, after each view has been checked as non-null.
   */
  private DialogFragmentTradeItemDetailsBinding(@NonNull ScrollView rootView,
      @NonNull AdView adView, @NonNull Button btnSearchItem, @NonNull Button btnViewPrice,
      @NonNull FrameLayout flAdContainer, @NonNull ImageView ivItem,
      @NonNull TextView tvCertification, @NonNull TextView tvColor, @NonNull TextView tvItemName) {
    this.rootView = rootView;
    this.adView = adView;
    this.btnSearchItem = btnSearchItem;
    this.btnViewPrice = btnViewPrice;
    this.flAdContainer = flAdContainer;
    this.ivItem = ivItem;
    this.tvCertification = tvCertification;
    this.tvColor = tvColor;
    this.tvItemName = tvItemName;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentTradeItemDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the layout_
    // attributes on the XML root are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentTradeItemDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root rather than the
    // parent; attaching happens below, and bind therefore receives the root itself. Passing
    // attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_fragment_trade_item_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentTradeItemDetailsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are missing the error names the
      // first one checked, here adView.
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btn_search_item;
      Button btnSearchItem = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchItem == null) {
        break missingId;
      }

      id = R.id.btn_view_price;
      Button btnViewPrice = ViewBindings.findChildViewById(rootView, id);
      if (btnViewPrice == null) {
        break missingId;
      }

      id = R.id.fl_ad_container;
      FrameLayout flAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdContainer == null) {
        break missingId;
      }

      id = R.id.iv_item;
      ImageView ivItem = ViewBindings.findChildViewById(rootView, id);
      if (ivItem == null) {
        break missingId;
      }

      id = R.id.tv_certification;
      TextView tvCertification = ViewBindings.findChildViewById(rootView, id);
      if (tvCertification == null) {
        break missingId;
      }

      id = R.id.tv_color;
      TextView tvColor = ViewBindings.findChildViewById(rootView, id);
      if (tvColor == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if the layout root is not a ScrollView, and
      // it runs only after all eight lookups succeed.
      return new DialogFragmentTradeItemDetailsBinding((ScrollView) rootView, adView, btnSearchItem,
          btnViewPrice, flAdContainer, ivItem, tvCertification, tvColor, tvItemName);
    }
    // getResourceName turns the numeric id into its full "package:id/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
