/*
 * Gives typed access to the in-app web page layout: a container for the web view, an included
 * title bar and a load progress bar. inflate builds the tree without attaching it and passes the
 * root to bind. bind resolves the children in field order, wraps the included title bar in its own
 * LayoutTitleBinding, and either returns a complete binding or throws naming the first view it
 * could not find.
 */
package com.ixvotro.centersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvotro.centersdk.R;

/**
 * Binds the in-app web page: title bar, web view container and load progress.
 */
public final class LayoutNormalWebFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flWebContainer;

  /**
   * A nested binding rather than a View: bind finds the include's root by id and builds this from
   * it, so the title bar's own children are reached through this field.
   */
  @NonNull
  public final LayoutTitleBinding includeTitle;

  @NonNull
  public final ProgressBar pbWebLoadProgress;

  public LayoutNormalWebFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flWebContainer,
      @NonNull LayoutTitleBinding includeTitle,
      @NonNull ProgressBar pbWebLoadProgress) {
    this.rootView = rootView;
    this.flWebContainer = flWebContainer;
    this.includeTitle = includeTitle;
    this.pbWebLoadProgress = pbWebLoadProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNormalWebFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root comes back detached and without
    // layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNormalWebFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_normal_web_fragment, parent, false);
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
  public static LayoutNormalWebFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss, leaving id on the view that failed for the message below;
    // for example, a layout lacking pb_web_load_progress gets past the container and the title and
    // then throws naming pb_web_load_progress.
    missingId: {
      id = R.id.fl_web_container;
      FrameLayout flWebContainer = ViewBindings.findChildViewById(rootView, id);
      if (flWebContainer == null) {
        break missingId;
      }

      id = R.id.include_title;
      View includeTitleView = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleView == null) {
        break missingId;
      }
      // Runs only after the include's root is known to be non-null, because the nested bind takes
      // a non-null view.
      LayoutTitleBinding includeTitle = LayoutTitleBinding.bind(includeTitleView);

      id = R.id.pb_web_load_progress;
      ProgressBar pbWebLoadProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbWebLoadProgress == null) {
        break missingId;
      }

      return new LayoutNormalWebFragmentBinding((ConstraintLayout) rootView, flWebContainer, includeTitle, pbWebLoadProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
