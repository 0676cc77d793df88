/*
 * Binds the layout_search_keyword_association_item resource. inflate creates the view tree and
 * hands its root to bind, which finds the one required text view and throws if it is absent. The
 * text view is stored under both keywordText and tvKeywordAssociationContent, so both names reach
 * one object.
 */
package com.ixvotro.centersdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.ixvotro.centersdk.R;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the root ConstraintLayout and its keyword text view.
 */
public final class LayoutSearchKeywordAssociationItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView keywordText;

  /** Same view as keywordText (tv_keyword_association_content). */
  @NonNull
  public final AppCompatTextView tvKeywordAssociationContent;

  public LayoutSearchKeywordAssociationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView keywordText) {
    this.rootView = rootView;
    this.keywordText = keywordText;
    this.tvKeywordAssociationContent = keywordText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  public static LayoutSearchKeywordAssociationItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
      // Attach stays false here with addView after, so bind always receives the layout's root
      // rather than parent. Passing attachToParent true requires a non-null parent.
      final View root = inflater.inflate(R.layout.layout_search_keyword_association_item, parent, false);
      if (attachToParent) {
      parent.addView(root);
      }
      return bind(root);
  }

  @NonNull
  public static LayoutSearchKeywordAssociationItemBinding bind(@NonNull View rootView) {
    // Searches only below rootView, and the generic result is cast to AppCompatTextView on
    // assignment.
    AppCompatTextView keywordText = ViewBindings.findChildViewById(rootView, R.id.tv_keyword_association_content);
    if (keywordText == null) {
      // Turns the id into its package:type/entry name for the message, so no binding is ever built
      // without this view.
      String missingId = rootView.getResources().getResourceName(R.id.tv_keyword_association_content);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // This cast runs after the lookup, so a missing text view is reported before a wrong root type
    // would be.
    return new LayoutSearchKeywordAssociationItemBinding((ConstraintLayout) rootView, keywordText);
  }
}
