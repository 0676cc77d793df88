package com.ixvotro.centersdk.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvotro.centersdk.R;

/**
 * Binds the video card: a clickable container with the cover, the player and the title. b to e
 * are the shrunk names of ctlCardContainer, ivVideoCover, playerView and tvTitle that some
 * callers still use.
 */
public final class LayoutVideoCardItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final AppCompatTextView tvTitle;

  /** Same view as ivVideoCover. */
  @NonNull
  public final AppCompatImageView coverView;

  /** Same view as ctlCardContainer. */
  @NonNull
  public final ConstraintLayout b;

  /** Same view as ivVideoCover. */
  @NonNull
  public final AppCompatImageView c;

  /** Same view as playerView. */
  @NonNull
  public final PlayerView d;

  /** Same view as tvTitle. */
  @NonNull
  public final AppCompatTextView e;

  public LayoutVideoCardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctlCardContainer,
      @NonNull AppCompatImageView ivVideoCover,
      @NonNull PlayerView playerView,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.tvTitle = tvTitle;
    this.coverView = ivVideoCover;
    this.b = ctlCardContainer;
    this.c = ivVideoCover;
    this.d = playerView;
    this.e = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up every child by id; the first one missing is named in the thrown
   * NullPointerException.
   */
  @NonNull
  public static LayoutVideoCardItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ctl_card_container;
      ConstraintLayout ctlCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (ctlCardContainer == null) {
        break missingId;
      }

      id = R.id.iv_video_cover;
      AppCompatImageView ivVideoCover = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoCover == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutVideoCardItemBinding((ConstraintLayout) rootView, ctlCardContainer, ivVideoCover, playerView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
