/*
 * Wraps one language pop-up row: a ConstraintLayout holding a checkmark image and a language-name
 * text view. Only the three-argument inflate exists here, so callers must give a parent and say
 * whether to attach. The inflated row is passed to bind, which resolves both children or throws.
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
 * Binds one row of the language pop-up.
 */
public final class LayoutLanguageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivCheckmark;

  @NonNull
  public final AppCompatTextView tvLanguageName;

  public LayoutLanguageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivCheckmark,
      @NonNull AppCompatTextView tvLanguageName) {
    this.rootView = rootView;
    this.ivCheckmark = ivCheckmark;
    this.tvLanguageName = tvLanguageName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false and attaching happens through addView afterwards. A
    // caller can therefore pass a parent for layout params with attachToParent false and get back
    // a detached row.
    View root = inflater.inflate(R.layout.layout_language_item, parent, false);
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
  public static LayoutLanguageItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_checkmark;
      AppCompatImageView ivCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckmark == null) {
        break missingId;
      }

      id = R.id.tv_language_name;
      AppCompatTextView tvLanguageName = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageName == null) {
        break missingId;
      }

      // Reached only after both lookups returned non-null; the root cast requires the layout's top
      // element to be a ConstraintLayout.
      return new LayoutLanguageItemBinding((ConstraintLayout) rootView, ivCheckmark, tvLanguageName);
    }
    // Example: if iv_checkmark is missing, id still holds R.id.iv_checkmark and the message ends
    // with a name of the form package:id/iv_checkmark.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
