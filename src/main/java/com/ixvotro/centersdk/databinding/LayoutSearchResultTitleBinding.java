package com.ixvotro.centersdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * The root is itself the text view, so getRoot returns the AppCompatTextView with no children
 * bound.
 */
public final class LayoutSearchResultTitleBinding implements ViewBinding {
  @NonNull
  public final AppCompatTextView rootView;

  public LayoutSearchResultTitleBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
