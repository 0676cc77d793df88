/*
 * Holds the views of one ranking row: a rank image, a game icon and a game name, plus the row's
 * ConstraintLayout root. It does no lookup of its own, so whoever creates it passes all four views
 * to the constructor, and getRoot simply returns the root it was given.
 */
package com.ixvotro.centersdk.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binds one ranking row: medal, icon and game name.
 */
public final class LayoutRankItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivGameIcon;

  @NonNull
  public final AppCompatImageView ivRankIcon;

  @NonNull
  public final AppCompatTextView tvGameName;

  public LayoutRankItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivGameIcon,
      @NonNull AppCompatImageView ivRankIcon,
      @NonNull AppCompatTextView tvGameName) {
    this.rootView = rootView;
    this.ivGameIcon = ivGameIcon;
    this.ivRankIcon = ivRankIcon;
    this.tvGameName = tvGameName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
