/*
 * Gives typed access to a text page layout: an included title bar, an included empty-data layout
 * and a text view for the body. inflate builds the tree detached and hands its root to bind. bind
 * resolves the two includes and then the text view, wraps each include in its own nested binding,
 * and returns the binding or throws naming the first id it could not find.
 */
package com.ixvotro.centersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvotro.centersdk.R;

/**
 * Binds the text page (privacy, about, terms, log).
 */
public final class LayoutTextsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested bindings rather than Views; the included layouts' children are reached through them.
   */
  @NonNull
  public final LayoutEmptyDataBinding includeEmptyLayout;

  @NonNull
  public final LayoutTitleBinding includeTitle;

  @NonNull
  public final AppCompatTextView tvTextsContainer;

  public LayoutTextsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutEmptyDataBinding includeEmptyLayout,
      @NonNull LayoutTitleBinding includeTitle,
      @NonNull AppCompatTextView tvTextsContainer) {
    this.rootView = rootView;
    this.includeEmptyLayout = includeEmptyLayout;
    this.includeTitle = includeTitle;
    this.tvTextsContainer = tvTextsContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root comes back unattached and without layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the page's own root is returned; attachToParent true then
    // adds it explicitly and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_texts_fragment, parent, false);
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
  public static LayoutTextsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each miss breaks out with id on the failed lookup; for example, a layout that has the
    // empty-data include but lacks include_title throws naming include_title, after the empty-data
    // binding has already been built.
    missingId: {
      id = R.id.include_empty_layout;
      View includeEmptyLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (includeEmptyLayoutView == null) {
        break missingId;
      }
      LayoutEmptyDataBinding includeEmptyLayout = LayoutEmptyDataBinding.bind(includeEmptyLayoutView);

      id = R.id.include_title;
      View includeTitleView = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleView == null) {
        break missingId;
      }
      LayoutTitleBinding includeTitle = LayoutTitleBinding.bind(includeTitleView);

      id = R.id.tv_texts_container;
      AppCompatTextView tvTextsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tvTextsContainer == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded, and the root is cast to ConstraintLayout
      // only at this point.
      return new LayoutTextsFragmentBinding((ConstraintLayout) rootView, includeEmptyLayout, includeTitle, tvTextsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
