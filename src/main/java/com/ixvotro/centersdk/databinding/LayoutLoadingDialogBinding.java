package com.ixvotro.centersdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binds only the root ConstraintLayout. No children are exposed and nothing here builds it.
 */
public final class LayoutLoadingDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public LayoutLoadingDialogBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
