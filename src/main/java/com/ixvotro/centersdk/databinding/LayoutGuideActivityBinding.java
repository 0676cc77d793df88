/*
 * Holds typed references into a layout whose ConstraintLayout root contains a ViewPager2, a
 * LinearLayout container and a skip text view. The single-argument inflate forwards to the
 * three-argument form with no parent, which inflates and hands the tree to bind. bind resolves all
 * three children or throws, so a returned binding never has an unset field.
 */
package com.ixvotro.centersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.ixvotro.centersdk.R;

/**
 * Binds the onboarding pager with its page dots and skip action.
 */
public final class LayoutGuideActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llIndicatorContainer;

  @NonNull
  public final AppCompatTextView tvSkip;

  @NonNull
  public final ViewPager2 vpGuideContainer;

  public LayoutGuideActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llIndicatorContainer,
      @NonNull AppCompatTextView tvSkip,
      @NonNull ViewPager2 vpGuideContainer) {
    this.rootView = rootView;
    this.llIndicatorContainer = llIndicatorContainer;
    this.tvSkip = tvSkip;
    this.vpGuideContainer = vpGuideContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGuideActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not turned into layout params at
    // inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGuideActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_guide_activity, parent, false);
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
  public static LayoutGuideActivityBinding bind(@NonNull View rootView) {
    // The labeled block lets each failed lookup jump straight to the error code below while id
    // still holds that lookup's resource.
    int id;
    missingId: {
      id = R.id.ll_indicator_container;
      LinearLayout llIndicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (llIndicatorContainer == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      AppCompatTextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.vp_guide_container;
      ViewPager2 vpGuideContainer = ViewBindings.findChildViewById(rootView, id);
      if (vpGuideContainer == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new LayoutGuideActivityBinding((ConstraintLayout) rootView, llIndicatorContainer, tvSkip, vpGuideContainer);
    }
    // getResourceName returns the full resource name, for example one of the form
    // package:id/tv_skip when tv_skip is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
