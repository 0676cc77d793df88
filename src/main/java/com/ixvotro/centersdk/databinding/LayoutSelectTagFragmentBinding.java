/*
 * Gives typed access to the tag-picking page layout: next and skip text views, a
 * MiniGameTagFlowLayout for the tags and an included empty-data layout. inflate creates the tree
 * detached and passes the root to bind. bind resolves the four children in order, wraps the
 * include in a LayoutEmptyDataBinding, and returns the binding or throws naming the first missing
 * id.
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
import com.ixvotro.centersdk.ui.view.flow.tag.MiniGameTagFlowLayout;

/**
 * Binds the "choose your tags" page.
 */
public final class LayoutSelectTagFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Text views serving as the page's buttons; the binding only holds them and sets no listeners.
   */
  @NonNull
  public final AppCompatTextView btnNext;

  @NonNull
  public final AppCompatTextView btnSkip;

  /**
   * Declared as the SDK's MiniGameTagFlowLayout, so the view under flow_tags must be that class or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MiniGameTagFlowLayout flowTags;

  @NonNull
  public final LayoutEmptyDataBinding includeEmptyLayout;

  public LayoutSelectTagFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnNext,
      @NonNull AppCompatTextView btnSkip,
      @NonNull MiniGameTagFlowLayout flowTags,
      @NonNull LayoutEmptyDataBinding includeEmptyLayout) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnSkip = btnSkip;
    this.flowTags = flowTags;
    this.includeEmptyLayout = includeEmptyLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectTagFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so the root is returned detached and without layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectTagFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the page root itself comes back; attachToParent true then
    // adds it by hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_select_tag_fragment, parent, false);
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
  public static LayoutSelectTagFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides only which id is reported: a layout missing both btn_skip and
    // flow_tags throws naming btn_skip, the earlier lookup.
    missingId: {
      id = R.id.btn_next;
      AppCompatTextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_skip;
      AppCompatTextView btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.flow_tags;
      MiniGameTagFlowLayout flowTags = ViewBindings.findChildViewById(rootView, id);
      if (flowTags == null) {
        break missingId;
      }

      id = R.id.include_empty_layout;
      View includeEmptyLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (includeEmptyLayoutView == null) {
        break missingId;
      }
      // Built only once the include root is known to be non-null.
      LayoutEmptyDataBinding includeEmptyLayout = LayoutEmptyDataBinding.bind(includeEmptyLayoutView);

      return new LayoutSelectTagFragmentBinding((ConstraintLayout) rootView, btnNext, btnSkip, flowTags, includeEmptyLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
