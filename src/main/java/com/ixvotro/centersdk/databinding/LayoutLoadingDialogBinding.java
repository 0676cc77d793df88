/*
 * Inflates or binds the layout_loading_dialog resource and keeps only its root, cast to
 * ConstraintLayout.
 */
package com.ixvotro.centersdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.ixvotro.centersdk.R;
import androidx.viewbinding.ViewBinding;

/**
 * Binds only the root ConstraintLayout (it holds the pb_loading spinner). No children are
 * exposed.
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

  public static LayoutLoadingDialogBinding inflate(LayoutInflater inflater) {
      // Inflates with no parent, so the root gets no LayoutParams until a caller adds it
      // somewhere.
      return inflate(inflater, null, false);
  }

  public static LayoutLoadingDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
      // Passing parent with attach false lets the inflater build LayoutParams from it while
      // returning the layout's own root, which bind needs. An attach is then done by addView and
      // requires a non-null parent.
      final View root = inflater.inflate(R.layout.layout_loading_dialog, parent, false);
      if (attachToParent) {
      parent.addView(root);
      }
      return bind(root);
  }

  @NonNull
  public static LayoutLoadingDialogBinding bind(@NonNull View rootView) {
    // A root of any other class throws ClassCastException; nothing else is checked.
    return new LayoutLoadingDialogBinding((ConstraintLayout) rootView);
  }
}
