/*
 * Binds the layout_search_result_title resource, whose root is a single AppCompatTextView with no
 * child lookups. inflate creates it and bind wraps it.
 */
package com.ixvotro.centersdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.ixvotro.centersdk.R;
import androidx.viewbinding.ViewBinding;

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

  public static LayoutSearchResultTitleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
      // Inflated with attach false so bind gets the text view itself rather than parent. A
      // requested attach is done afterwards by addView and needs a non-null parent.
      final View root = inflater.inflate(R.layout.layout_search_result_title, parent, false);
      if (attachToParent) {
      parent.addView(root);
      }
      return bind(root);
  }

  /** The root is the title text itself (tv_search_result_title). */
  @NonNull
  public static LayoutSearchResultTitleBinding bind(@NonNull View rootView) {
    // A root of any other class throws ClassCastException here.
    return new LayoutSearchResultTitleBinding((AppCompatTextView) rootView);
  }
}
