/*
 * Gives typed access to one banner cell's icon, rating and text views, either by inflating the
 * layout or by wrapping a view that already exists. inflate creates the tree and passes it to
 * bind, which checks the five child ids in a fixed order and builds an immutable holder. No state
 * is shared between instances.
 */
package com.ixvotro.centersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvotro.centersdk.R;

/**
 * Binds one banner cell of a home card. The root is the banner container.
 */
public final class LayoutBannerCardItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is always the same object as rootView, because bind takes it by casting the root rather
   * than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout ctlBannerCardContainer;

  @NonNull
  public final AppCompatImageView ivGameIcon;

  @NonNull
  public final AppCompatImageView ivRatingStar;

  @NonNull
  public final AppCompatTextView tvBrand;

  @NonNull
  public final AppCompatTextView tvGameName;

  @NonNull
  public final AppCompatTextView tvRatingValue;

  public LayoutBannerCardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctlBannerCardContainer,
      @NonNull AppCompatImageView ivGameIcon,
      @NonNull AppCompatImageView ivRatingStar,
      @NonNull AppCompatTextView tvBrand,
      @NonNull AppCompatTextView tvGameName,
      @NonNull AppCompatTextView tvRatingValue) {
    this.rootView = rootView;
    this.ctlBannerCardContainer = ctlBannerCardContainer;
    this.ivGameIcon = ivGameIcon;
    this.ivRatingStar = ivRatingStar;
    this.tvBrand = tvBrand;
    this.tvGameName = tvGameName;
    this.tvRatingValue = tvRatingValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBannerCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes inflate return the cell itself, not the parent, and still
    // lets the parent's layout params apply. The parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_banner_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child by id; the first one missing is named in the thrown
   * NullPointerException.
   */
  @NonNull
  public static LayoutBannerCardItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is the root view itself, so it is cast instead of searched for. A root of
      // any other type throws ClassCastException here, before any lookup runs.
      ConstraintLayout ctlBannerCardContainer = (ConstraintLayout) rootView;
      id = R.id.iv_game_icon;
      AppCompatImageView ivGameIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGameIcon == null) {
        break missingId;
      }

      // Checks run in the order written, and the first break wins. If both the rating star and
      // tv_brand were absent, the message would name iv_rating_star.
      id = R.id.iv_rating_star;
      AppCompatImageView ivRatingStar = ViewBindings.findChildViewById(rootView, id);
      if (ivRatingStar == null) {
        break missingId;
      }

      id = R.id.tv_brand;
      AppCompatTextView tvBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvBrand == null) {
        break missingId;
      }

      id = R.id.tv_game_name;
      AppCompatTextView tvGameName = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName == null) {
        break missingId;
      }

      id = R.id.tv_rating_value;
      AppCompatTextView tvRatingValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingValue == null) {
        break missingId;
      }

      return new LayoutBannerCardItemBinding((ConstraintLayout) rootView, ctlBannerCardContainer, ivGameIcon, ivRatingStar, tvBrand, tvGameName, tvRatingValue);
    }
    // Only a break gets here. id still holds the failed lookup, which getResourceName turns into a
    // full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
