/*
 * Exposes the retaining dialog layout as typed fields: a container for a recommended-game card and
 * a close image. A caller uses inflate, which inflates the layout detached and passes its root to
 * bind, or calls bind on a root it already has. bind resolves both children by id and returns the
 * binding or throws naming the first missing one.
 */
package com.ixvotro.centersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvotro.centersdk.R;

/**
 * Binds the retaining dialog: tips, a recommended games card and a close button.
 */
public final class LayoutRetainingDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A plain FrameLayout container; nothing placed inside it is bound here.
   */
  @NonNull
  public final FrameLayout flRetainingRecommendGameContainer;

  @NonNull
  public final AppCompatImageView ivClose;

  public LayoutRetainingDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flRetainingRecommendGameContainer,
      @NonNull AppCompatImageView ivClose) {
    this.rootView = rootView;
    this.flRetainingRecommendGameContainer = flRetainingRecommendGameContainer;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRetainingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the result is this layout's own root; a true
    // attachToParent then adds it by hand and requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_retaining_dialog, parent, false);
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
  public static LayoutRetainingDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss, leaving id on the view that failed; for example, a layout
    // lacking iv_close passes the container lookup and then throws naming iv_close.
    missingId: {
      id = R.id.fl_retaining_recommend_game_container;
      FrameLayout flRetainingRecommendGameContainer = ViewBindings.findChildViewById(rootView, id);
      if (flRetainingRecommendGameContainer == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      return new LayoutRetainingDialogBinding((ConstraintLayout) rootView, flRetainingRecommendGameContainer, ivClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
