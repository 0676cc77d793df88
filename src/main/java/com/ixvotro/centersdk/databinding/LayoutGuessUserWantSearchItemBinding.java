/*
 * Wraps an inflated search-suggestion row whose root is a ConstraintLayout, holding direct
 * references to its text view and trailing Space so callers skip repeated findViewById calls.
 * Callers get it from inflate, which builds the view tree and then passes it to bind, or by
 * calling bind on a tree they inflated themselves. In both cases bind is where the children are
 * checked.
 */
package com.ixvotro.centersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvotro.centersdk.R;

/**
 * Binds one "guess you want" name of the search page.
 */
public final class LayoutGuessUserWantSearchItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space spaceEnd;

  @NonNull
  public final AppCompatTextView tvGuessSearchContent;

  public LayoutGuessUserWantSearchItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space spaceEnd,
      @NonNull AppCompatTextView tvGuessSearchContent) {
    this.rootView = rootView;
    this.spaceEnd = spaceEnd;
    this.tvGuessSearchContent = tvGuessSearchContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGuessUserWantSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false, so the parent only supplies layout params and attaching is
    // done by hand below. A null parent with attachToParent true fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_guess_user_want_search_item, parent, false);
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
  public static LayoutGuessUserWantSearchItemBinding bind(@NonNull View rootView) {
    // id always holds the lookup being tried, so after a break it names the view that came back
    // null.
    int id;
    missingId: {
      id = R.id.space_end;
      Space spaceEnd = ViewBindings.findChildViewById(rootView, id);
      if (spaceEnd == null) {
        break missingId;
      }

      id = R.id.tv_guess_search_content;
      AppCompatTextView tvGuessSearchContent = ViewBindings.findChildViewById(rootView, id);
      if (tvGuessSearchContent == null) {
        break missingId;
      }

      return new LayoutGuessUserWantSearchItemBinding((ConstraintLayout) rootView, spaceEnd, tvGuessSearchContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
