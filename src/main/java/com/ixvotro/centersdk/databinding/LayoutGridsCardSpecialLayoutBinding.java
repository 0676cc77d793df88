/*
 * Inflates the layout_grids_card_special_layout resource and holds typed references to its root
 * ConstraintLayout and 24 child views, kept as four sets of six numbered 1 to 6: a
 * ConstraintLayout, an image view and two text views per number. The static inflate method is the
 * class's only factory. It inflates without a parent and looks up each child id in a fixed order.
 * It then either passes all 24 views to the constructor or throws, naming the first id it could
 * not find. Fields are final and set once, so a binding reflects the view tree as it was when
 * inflate ran.
 */
package com.ixvotro.centersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvotro.centersdk.R;

public final class LayoutGridsCardSpecialLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value getRoot returns. inflate casts it to
   * ConstraintLayout only after every child lookup has succeeded.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * ctlGame1 to ctlGame6 come from ids ctl_game1 to ctl_game6. Each is a descendant of rootView
   * and never rootView itself, because findChildViewById searches only below the root.
   */
  @NonNull
  public final ConstraintLayout ctlGame1;

  @NonNull
  public final ConstraintLayout ctlGame2;

  @NonNull
  public final ConstraintLayout ctlGame3;

  @NonNull
  public final ConstraintLayout ctlGame4;

  @NonNull
  public final ConstraintLayout ctlGame5;

  @NonNull
  public final ConstraintLayout ctlGame6;

  /**
   * ivGameIcon1 to ivGameIcon6 come from iv_game_icon1 to iv_game_icon6, checked after all six
   * ctl_game ids.
   */
  @NonNull
  public final AppCompatImageView ivGameIcon1;

  @NonNull
  public final AppCompatImageView ivGameIcon2;

  @NonNull
  public final AppCompatImageView ivGameIcon3;

  @NonNull
  public final AppCompatImageView ivGameIcon4;

  @NonNull
  public final AppCompatImageView ivGameIcon5;

  @NonNull
  public final AppCompatImageView ivGameIcon6;

  /**
   * tvGameBrand1 to tvGameBrand6 come from tv_game_brand1 to tv_game_brand6.
   */
  @NonNull
  public final AppCompatTextView tvGameBrand1;

  @NonNull
  public final AppCompatTextView tvGameBrand2;

  @NonNull
  public final AppCompatTextView tvGameBrand3;

  @NonNull
  public final AppCompatTextView tvGameBrand4;

  @NonNull
  public final AppCompatTextView tvGameBrand5;

  @NonNull
  public final AppCompatTextView tvGameBrand6;

  /**
   * tvGameName1 to tvGameName6 come from tv_game_name1 to tv_game_name6, the last six ids inflate
   * checks.
   */
  @NonNull
  public final AppCompatTextView tvGameName1;

  @NonNull
  public final AppCompatTextView tvGameName2;

  @NonNull
  public final AppCompatTextView tvGameName3;

  @NonNull
  public final AppCompatTextView tvGameName4;

  @NonNull
  public final AppCompatTextView tvGameName5;

  @NonNull
  public final AppCompatTextView tvGameName6;

  public LayoutGridsCardSpecialLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctlGame1, @NonNull ConstraintLayout ctlGame2,
      @NonNull ConstraintLayout ctlGame3, @NonNull ConstraintLayout ctlGame4,
      @NonNull ConstraintLayout ctlGame5, @NonNull ConstraintLayout ctlGame6,
      @NonNull AppCompatImageView ivGameIcon1, @NonNull AppCompatImageView ivGameIcon2,
      @NonNull AppCompatImageView ivGameIcon3, @NonNull AppCompatImageView ivGameIcon4,
      @NonNull AppCompatImageView ivGameIcon5, @NonNull AppCompatImageView ivGameIcon6,
      @NonNull AppCompatTextView tvGameBrand1, @NonNull AppCompatTextView tvGameBrand2,
      @NonNull AppCompatTextView tvGameBrand3, @NonNull AppCompatTextView tvGameBrand4,
      @NonNull AppCompatTextView tvGameBrand5, @NonNull AppCompatTextView tvGameBrand6,
      @NonNull AppCompatTextView tvGameName1, @NonNull AppCompatTextView tvGameName2,
      @NonNull AppCompatTextView tvGameName3, @NonNull AppCompatTextView tvGameName4,
      @NonNull AppCompatTextView tvGameName5, @NonNull AppCompatTextView tvGameName6) {
    this.rootView = rootView;
    this.ctlGame1 = ctlGame1;
    this.ctlGame2 = ctlGame2;
    this.ctlGame3 = ctlGame3;
    this.ctlGame4 = ctlGame4;
    this.ctlGame5 = ctlGame5;
    this.ctlGame6 = ctlGame6;
    this.ivGameIcon1 = ivGameIcon1;
    this.ivGameIcon2 = ivGameIcon2;
    this.ivGameIcon3 = ivGameIcon3;
    this.ivGameIcon4 = ivGameIcon4;
    this.ivGameIcon5 = ivGameIcon5;
    this.ivGameIcon6 = ivGameIcon6;
    this.tvGameBrand1 = tvGameBrand1;
    this.tvGameBrand2 = tvGameBrand2;
    this.tvGameBrand3 = tvGameBrand3;
    this.tvGameBrand4 = tvGameBrand4;
    this.tvGameBrand5 = tvGameBrand5;
    this.tvGameBrand6 = tvGameBrand6;
    this.tvGameName1 = tvGameName1;
    this.tvGameName2 = tvGameName2;
    this.tvGameName3 = tvGameName3;
    this.tvGameName4 = tvGameName4;
    this.tvGameName5 = tvGameName5;
    this.tvGameName6 = tvGameName6;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Returns the same root on every call and creates nothing.
    return rootView;
  }

  @NonNull
  public static LayoutGridsCardSpecialLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes produce no LayoutParams here, so whoever
    // later adds getRoot to a parent must supply them.
    View rootView = inflater.inflate(R.layout.layout_grids_card_special_layout, null, false);
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // id is set before each lookup, so a break leaves the block holding the id that failed. The
    // code after the block runs only through a break, since the block's last statement returns.
    missingId: {
      id = R.id.ctl_game1;
      // The generic result is cast to ConstraintLayout on assignment, so a view with this id but
      // another class throws ClassCastException rather than reaching the missing-id path. If
      // rootView is not a ViewGroup, this first lookup already returns null.
      ConstraintLayout ctlGame1 = ViewBindings.findChildViewById(rootView, id);
      if (ctlGame1 == null) {
        break missingId;
      }

      id = R.id.ctl_game2;
      ConstraintLayout ctlGame2 = ViewBindings.findChildViewById(rootView, id);
      if (ctlGame2 == null) {
        break missingId;
      }

      id = R.id.ctl_game3;
      ConstraintLayout ctlGame3 = ViewBindings.findChildViewById(rootView, id);
      if (ctlGame3 == null) {
        break missingId;
      }

      id = R.id.ctl_game4;
      ConstraintLayout ctlGame4 = ViewBindings.findChildViewById(rootView, id);
      if (ctlGame4 == null) {
        break missingId;
      }

      id = R.id.ctl_game5;
      ConstraintLayout ctlGame5 = ViewBindings.findChildViewById(rootView, id);
      if (ctlGame5 == null) {
        break missingId;
      }

      id = R.id.ctl_game6;
      ConstraintLayout ctlGame6 = ViewBindings.findChildViewById(rootView, id);
      if (ctlGame6 == null) {
        break missingId;
      }

      // Example: if only iv_game_icon3 is absent, the six ctl_game lookups and the first two icon
      // lookups pass. The ninth lookup fails, and the message ends with that id's resource name.
      id = R.id.iv_game_icon1;
      AppCompatImageView ivGameIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (ivGameIcon1 == null) {
        break missingId;
      }

      id = R.id.iv_game_icon2;
      AppCompatImageView ivGameIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (ivGameIcon2 == null) {
        break missingId;
      }

      id = R.id.iv_game_icon3;
      AppCompatImageView ivGameIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (ivGameIcon3 == null) {
        break missingId;
      }

      id = R.id.iv_game_icon4;
      AppCompatImageView ivGameIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (ivGameIcon4 == null) {
        break missingId;
      }

      id = R.id.iv_game_icon5;
      AppCompatImageView ivGameIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (ivGameIcon5 == null) {
        break missingId;
      }

      id = R.id.iv_game_icon6;
      AppCompatImageView ivGameIcon6 = ViewBindings.findChildViewById(rootView, id);
      if (ivGameIcon6 == null) {
        break missingId;
      }

      id = R.id.tv_game_brand1;
      AppCompatTextView tvGameBrand1 = ViewBindings.findChildViewById(rootView, id);
      if (tvGameBrand1 == null) {
        break missingId;
      }

      id = R.id.tv_game_brand2;
      AppCompatTextView tvGameBrand2 = ViewBindings.findChildViewById(rootView, id);
      if (tvGameBrand2 == null) {
        break missingId;
      }

      id = R.id.tv_game_brand3;
      AppCompatTextView tvGameBrand3 = ViewBindings.findChildViewById(rootView, id);
      if (tvGameBrand3 == null) {
        break missingId;
      }

      id = R.id.tv_game_brand4;
      AppCompatTextView tvGameBrand4 = ViewBindings.findChildViewById(rootView, id);
      if (tvGameBrand4 == null) {
        break missingId;
      }

      id = R.id.tv_game_brand5;
      AppCompatTextView tvGameBrand5 = ViewBindings.findChildViewById(rootView, id);
      if (tvGameBrand5 == null) {
        break missingId;
      }

      id = R.id.tv_game_brand6;
      AppCompatTextView tvGameBrand6 = ViewBindings.findChildViewById(rootView, id);
      if (tvGameBrand6 == null) {
        break missingId;
      }

      id = R.id.tv_game_name1;
      AppCompatTextView tvGameName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName1 == null) {
        break missingId;
      }

      id = R.id.tv_game_name2;
      AppCompatTextView tvGameName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName2 == null) {
        break missingId;
      }

      id = R.id.tv_game_name3;
      AppCompatTextView tvGameName3 = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName3 == null) {
        break missingId;
      }

      id = R.id.tv_game_name4;
      AppCompatTextView tvGameName4 = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName4 == null) {
        break missingId;
      }

      id = R.id.tv_game_name5;
      AppCompatTextView tvGameName5 = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName5 == null) {
        break missingId;
      }

      // Last of the 24 checks; reaching the return below means no lookup returned null.
      id = R.id.tv_game_name6;
      AppCompatTextView tvGameName6 = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName6 == null) {
        break missingId;
      }

      // rootView is cast only here, so a layout whose root is not a ConstraintLayout fails with
      // ClassCastException rather than a missing-id message.
      return new LayoutGridsCardSpecialLayoutBinding((ConstraintLayout) rootView, ctlGame1, ctlGame2,
          ctlGame3, ctlGame4, ctlGame5, ctlGame6, ivGameIcon1, ivGameIcon2, ivGameIcon3, ivGameIcon4,
          ivGameIcon5, ivGameIcon6, tvGameBrand1, tvGameBrand2, tvGameBrand3, tvGameBrand4,
          tvGameBrand5, tvGameBrand6, tvGameName1, tvGameName2, tvGameName3, tvGameName4,
          tvGameName5, tvGameName6);
    }
    // getResourceName renders the numeric id as package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
