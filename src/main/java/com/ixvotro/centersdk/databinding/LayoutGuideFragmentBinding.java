/*
 * Exposes the views of a single onboarding page rooted in a ConstraintLayout: a text view used as
 * a button, a large logo image, a page icon and a label. A binding comes from inflate, which
 * inflates the page and passes it to bind, or from bind called directly on an existing tree. bind
 * checks the four children in a fixed order and throws at the first one that is absent.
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
 * Binds one onboarding page.
 */
public final class LayoutGuideFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnEnterNext;

  @NonNull
  public final AppCompatImageView ivBigLogo;

  @NonNull
  public final AppCompatImageView ivGuideIcon;

  @NonNull
  public final AppCompatTextView tvGuideLabel;

  public LayoutGuideFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnEnterNext,
      @NonNull AppCompatImageView ivBigLogo,
      @NonNull AppCompatImageView ivGuideIcon,
      @NonNull AppCompatTextView tvGuideLabel) {
    this.rootView = rootView;
    this.btnEnterNext = btnEnterNext;
    this.ivBigLogo = ivBigLogo;
    this.ivGuideIcon = ivGuideIcon;
    this.tvGuideLabel = tvGuideLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGuideFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGuideFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches on its own. Passing the parent still lets it build layout params
    // for the root, and addView is then called only when requested.
    View root = inflater.inflate(R.layout.layout_guide_fragment, parent, false);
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
  public static LayoutGuideFragmentBinding bind(@NonNull View rootView) {
    // Lookups run in id-name order. If both iv_big_logo and tv_guide_label are missing, only
    // iv_big_logo is reported, because the block exits at the first null.
    int id;
    missingId: {
      id = R.id.btn_enter_next;
      // findChildViewById searches the root's children and their subtrees, so these views may sit
      // at any depth below the root but cannot be the root itself.
      AppCompatTextView btnEnterNext = ViewBindings.findChildViewById(rootView, id);
      if (btnEnterNext == null) {
        break missingId;
      }

      id = R.id.iv_big_logo;
      AppCompatImageView ivBigLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivBigLogo == null) {
        break missingId;
      }

      id = R.id.iv_guide_icon;
      AppCompatImageView ivGuideIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideIcon == null) {
        break missingId;
      }

      id = R.id.tv_guide_label;
      AppCompatTextView tvGuideLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideLabel == null) {
        break missingId;
      }

      return new LayoutGuideFragmentBinding((ConstraintLayout) rootView, btnEnterNext, ivBigLogo, ivGuideIcon, tvGuideLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
