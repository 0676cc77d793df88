package com.ixvotro.centersdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the root ConstraintLayout and its keyword text view. There is no inflate or bind here, so
 * the caller supplies both views.
 */
public final class LayoutSearchKeywordAssociationItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView keywordText;

  public LayoutSearchKeywordAssociationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView keywordText) {
    this.rootView = rootView;
    this.keywordText = keywordText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
