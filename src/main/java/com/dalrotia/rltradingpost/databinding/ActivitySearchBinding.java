/*
 * Gives typed, direct access to every view of the search screen layout so that callers don't
 * repeat id lookups. Both inflate methods build the tree from R.layout.activity_search and pass
 * its root to bind. bind finds each required child by id and calls the private constructor only
 * when all of them are present, so a binding never has a null field. A layout that lacks any
 * listed id raises a NullPointerException naming that id. getRoot hands back the top view for
 * setContentView or for adding to a parent.
 */
package com.dalrotia.rltradingpost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.customui.CustomCheckbox;
import com.dalrotia.rltradingpost.customui.CustomPicker;

/**
 * Each field is assigned once, in the private constructor, so every instance comes out of bind
 * with all views already checked.
 */
public final class ActivitySearchBinding implements ViewBinding {
/**
 * Returned by getRoot; bind passes the same cast root object here and as activitySearch, so the
 * two fields refer to one view.
 */
@NonNull
private final RelativeLayout rootView;

/**
 * Not found by id: bind takes it from the root view itself, so no child with a matching id is
 * needed.
 */
@NonNull
public final RelativeLayout activitySearch;

@NonNull
public final LinearLayout bottomRowColorContainersHolder;

/**
 * The thirteen ImageButton fields from buttonBlack to buttonWhite are each a required lookup in
 * bind; lacking any one fails the whole binding.
 */
@NonNull
public final ImageButton buttonBlack;

@NonNull
public final ImageButton buttonBurntSienna;

@NonNull
public final ImageButton buttonCobalt;

@NonNull
public final ImageButton buttonCrimson;

@NonNull
public final ImageButton buttonForestGreen;

@NonNull
public final ImageButton buttonGrey;

@NonNull
public final ImageButton buttonLime;

@NonNull
public final ImageButton buttonOrange;

@NonNull
public final ImageButton buttonPink;

@NonNull
public final ImageButton buttonPurple;

@NonNull
public final ImageButton buttonSaffron;

@NonNull
public final ImageButton buttonSkyBlue;

@NonNull
public final ImageButton buttonWhite;

@NonNull
public final CustomCheckbox cbAny;

@NonNull
public final CustomCheckbox cbNone;

@NonNull
public final EditText etSearch;

@NonNull
public final FrameLayout flAdContainer;

@NonNull
public final LinearLayout middleRowColorContainersHolder;

@NonNull
public final CustomPicker pickerCategory;

@NonNull
public final CustomPicker pickerCertification;

@NonNull
public final CustomPicker pickerItem;

@NonNull
public final CustomPicker pickerPlatform;

@NonNull
public final CustomPicker pickerWantHave;

@NonNull
public final TextView textView5;

@NonNull
public final MaterialToolbar toolbar;

@NonNull
public final LinearLayout topRowColorContainersHolder;

/**
 * Private, so bind is the only way in; it takes views that bind has already checked for null and
 * stores them unchanged.
 */
private ActivitySearchBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout activitySearch,
    @NonNull LinearLayout bottomRowColorContainersHolder, @NonNull ImageButton buttonBlack,
    @NonNull ImageButton buttonBurntSienna, @NonNull ImageButton buttonCobalt,
    @NonNull ImageButton buttonCrimson, @NonNull ImageButton buttonForestGreen,
    @NonNull ImageButton buttonGrey, @NonNull ImageButton buttonLime,
    @NonNull ImageButton buttonOrange, @NonNull ImageButton buttonPink,
    @NonNull ImageButton buttonPurple, @NonNull ImageButton buttonSaffron,
    @NonNull ImageButton buttonSkyBlue, @NonNull ImageButton buttonWhite,
    @NonNull CustomCheckbox cbAny, @NonNull CustomCheckbox cbNone, @NonNull EditText etSearch,
    @NonNull FrameLayout flAdContainer, @NonNull LinearLayout middleRowColorContainersHolder,
    @NonNull CustomPicker pickerCategory, @NonNull CustomPicker pickerCertification,
    @NonNull CustomPicker pickerItem, @NonNull CustomPicker pickerPlatform,
    @NonNull CustomPicker pickerWantHave, @NonNull TextView textView5,
    @NonNull MaterialToolbar toolbar, @NonNull LinearLayout topRowColorContainersHolder) {
  this.rootView = rootView;
  this.activitySearch = activitySearch;
  this.bottomRowColorContainersHolder = bottomRowColorContainersHolder;
  this.buttonBlack = buttonBlack;
  this.buttonBurntSienna = buttonBurntSienna;
  this.buttonCobalt = buttonCobalt;
  this.buttonCrimson = buttonCrimson;
  this.buttonForestGreen = buttonForestGreen;
  this.buttonGrey = buttonGrey;
  this.buttonLime = buttonLime;
  this.buttonOrange = buttonOrange;
  this.buttonPink = buttonPink;
  this.buttonPurple = buttonPurple;
  this.buttonSaffron = buttonSaffron;
  this.buttonSkyBlue = buttonSkyBlue;
  this.buttonWhite = buttonWhite;
  this.cbAny = cbAny;
  this.cbNone = cbNone;
  this.etSearch = etSearch;
  this.flAdContainer = flAdContainer;
  this.middleRowColorContainersHolder = middleRowColorContainersHolder;
  this.pickerCategory = pickerCategory;
  this.pickerCertification = pickerCertification;
  this.pickerItem = pickerItem;
  this.pickerPlatform = pickerPlatform;
  this.pickerWantHave = pickerWantHave;
  this.textView5 = textView5;
  this.toolbar = toolbar;
  this.topRowColorContainersHolder = topRowColorContainersHolder;
}

/**
 * The RelativeLayout return type is backed by bind, which casts the root to that type before
 * anything else.
 */
@Override
@NonNull
public RelativeLayout getRoot() {
  return rootView;
}

/**
 * With no parent the root gets no parent layout params and is attached to nothing; the caller must
 * attach it, for example through setContentView.
 */
@NonNull
public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

/**
 * The inflater is always told not to attach, so parent only supplies layout params; when
 * attachToParent is true, the root is added here instead, which needs a non-null parent.
 */
@NonNull
public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  View root = inflater.inflate(R.layout.activity_search, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

/**
 * Works on any view already inflated from this layout. Lookups run in field order and look only
 * among the views under rootView, not at rootView itself.
 */
@NonNull
public static ActivitySearchBinding bind(@NonNull View rootView) {
  // The body of this method is generated in a way you would not otherwise write.
  int id;
  // id always holds the id of the lookup in progress, so a break leaves it at the first view not
  // found; only a run in which every lookup succeeds reaches the return inside this block.
  missingId: {
    // An unchecked cast: a root that is not a RelativeLayout throws ClassCastException before any
    // id is tested.
    RelativeLayout activitySearch = (RelativeLayout) rootView;

    id = R.id.bottom_row_color_containers_holder;
    // A null result means no view under rootView has this id; a view with the id but of another
    // type throws ClassCastException on this assignment, since the generic result is cast to
    // LinearLayout.
    LinearLayout bottomRowColorContainersHolder = ViewBindings.findChildViewById(rootView, id);
    if (bottomRowColorContainersHolder == null) {
      break missingId;
    }

    id = R.id.button_black;
    ImageButton buttonBlack = ViewBindings.findChildViewById(rootView, id);
    if (buttonBlack == null) {
      break missingId;
    }

    id = R.id.button_burnt_sienna;
    ImageButton buttonBurntSienna = ViewBindings.findChildViewById(rootView, id);
    if (buttonBurntSienna == null) {
      break missingId;
    }

    id = R.id.button_cobalt;
    ImageButton buttonCobalt = ViewBindings.findChildViewById(rootView, id);
    if (buttonCobalt == null) {
      break missingId;
    }

    id = R.id.button_crimson;
    ImageButton buttonCrimson = ViewBindings.findChildViewById(rootView, id);
    if (buttonCrimson == null) {
      break missingId;
    }

    id = R.id.button_forest_green;
    ImageButton buttonForestGreen = ViewBindings.findChildViewById(rootView, id);
    if (buttonForestGreen == null) {
      break missingId;
    }

    id = R.id.button_grey;
    ImageButton buttonGrey = ViewBindings.findChildViewById(rootView, id);
    if (buttonGrey == null) {
      break missingId;
    }

    id = R.id.button_lime;
    ImageButton buttonLime = ViewBindings.findChildViewById(rootView, id);
    if (buttonLime == null) {
      break missingId;
    }

    id = R.id.button_orange;
    ImageButton buttonOrange = ViewBindings.findChildViewById(rootView, id);
    if (buttonOrange == null) {
      break missingId;
    }

    id = R.id.button_pink;
    ImageButton buttonPink = ViewBindings.findChildViewById(rootView, id);
    if (buttonPink == null) {
      break missingId;
    }

    id = R.id.button_purple;
    ImageButton buttonPurple = ViewBindings.findChildViewById(rootView, id);
    if (buttonPurple == null) {
      break missingId;
    }

    id = R.id.button_saffron;
    ImageButton buttonSaffron = ViewBindings.findChildViewById(rootView, id);
    if (buttonSaffron == null) {
      break missingId;
    }

    id = R.id.button_sky_blue;
    ImageButton buttonSkyBlue = ViewBindings.findChildViewById(rootView, id);
    if (buttonSkyBlue == null) {
      break missingId;
    }

    id = R.id.button_white;
    ImageButton buttonWhite = ViewBindings.findChildViewById(rootView, id);
    if (buttonWhite == null) {
      break missingId;
    }

    id = R.id.cb_any;
    CustomCheckbox cbAny = ViewBindings.findChildViewById(rootView, id);
    if (cbAny == null) {
      break missingId;
    }

    id = R.id.cb_none;
    CustomCheckbox cbNone = ViewBindings.findChildViewById(rootView, id);
    if (cbNone == null) {
      break missingId;
    }

    id = R.id.et_search;
    EditText etSearch = ViewBindings.findChildViewById(rootView, id);
    if (etSearch == null) {
      break missingId;
    }

    id = R.id.fl_ad_container;
    FrameLayout flAdContainer = ViewBindings.findChildViewById(rootView, id);
    if (flAdContainer == null) {
      break missingId;
    }

    id = R.id.middle_row_color_containers_holder;
    LinearLayout middleRowColorContainersHolder = ViewBindings.findChildViewById(rootView, id);
    if (middleRowColorContainersHolder == null) {
      break missingId;
    }

    id = R.id.picker_category;
    CustomPicker pickerCategory = ViewBindings.findChildViewById(rootView, id);
    if (pickerCategory == null) {
      break missingId;
    }

    id = R.id.picker_certification;
    CustomPicker pickerCertification = ViewBindings.findChildViewById(rootView, id);
    if (pickerCertification == null) {
      break missingId;
    }

    id = R.id.picker_item;
    CustomPicker pickerItem = ViewBindings.findChildViewById(rootView, id);
    if (pickerItem == null) {
      break missingId;
    }

    id = R.id.picker_platform;
    CustomPicker pickerPlatform = ViewBindings.findChildViewById(rootView, id);
    if (pickerPlatform == null) {
      break missingId;
    }

    id = R.id.picker_want_have;
    CustomPicker pickerWantHave = ViewBindings.findChildViewById(rootView, id);
    if (pickerWantHave == null) {
      break missingId;
    }

    id = R.id.textView5;
    TextView textView5 = ViewBindings.findChildViewById(rootView, id);
    if (textView5 == null) {
      break missingId;
    }

    id = R.id.toolbar;
    MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
    if (toolbar == null) {
      break missingId;
    }

    id = R.id.top_row_color_containers_holder;
    LinearLayout topRowColorContainersHolder = ViewBindings.findChildViewById(rootView, id);
    if (topRowColorContainersHolder == null) {
      break missingId;
    }

    // Reached only after all 27 lookups have found a view; the root is cast again for the rootView
    // argument, giving the same object as activitySearch.
    return new ActivitySearchBinding((RelativeLayout) rootView, activitySearch,
        bottomRowColorContainersHolder, buttonBlack, buttonBurntSienna, buttonCobalt, buttonCrimson,
        buttonForestGreen, buttonGrey, buttonLime, buttonOrange, buttonPink, buttonPurple,
        buttonSaffron, buttonSkyBlue, buttonWhite, cbAny, cbNone, etSearch, flAdContainer,
        middleRowColorContainersHolder, pickerCategory, pickerCertification, pickerItem,
        pickerPlatform, pickerWantHave, textView5, toolbar, topRowColorContainersHolder);
  }
  // getResourceName turns the number into a package:id/entry string; if cb_any were absent, the
  // message would end in com.dalrotia.rltradingpost:id/cb_any. Only the first absent id is
  // reported, even when later ones are also missing.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
