/*
 * Gives typed access to one ranking list page: a RecyclerView for the ranked games and an included
 * empty-data layout. inflate creates the view tree and hands its root to bind. bind resolves both
 * children by id, wraps the include in its own LayoutEmptyDataBinding, and returns the binding or
 * throws naming the first id it could not find.
 */
package com.ixvotro.centersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvotro.centersdk.R;

/**
 * Binds one ranking list page.
 */
public final class LayoutRankItemFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutEmptyDataBinding includeEmptyLayout;

  @NonNull
  public final RecyclerView rvRankGameContainer;

  public LayoutRankItemFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutEmptyDataBinding includeEmptyLayout,
      @NonNull RecyclerView rvRankGameContainer) {
    this.rootView = rootView;
    this.includeEmptyLayout = includeEmptyLayout;
    this.rvRankGameContainer = rvRankGameContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRankItemFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root is returned detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRankItemFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the page root itself, not the parent; when
    // attachToParent is true the root is added explicitly, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_rank_item_fragment, parent, false);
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
  public static LayoutRankItemFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The include is looked up first, so if it is absent the method throws naming
      // include_empty_layout even when the list view is missing too.
      id = R.id.include_empty_layout;
      View includeEmptyLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (includeEmptyLayoutView == null) {
        break missingId;
      }
      LayoutEmptyDataBinding includeEmptyLayout = LayoutEmptyDataBinding.bind(includeEmptyLayoutView);

      id = R.id.rv_rank_game_container;
      RecyclerView rvRankGameContainer = ViewBindings.findChildViewById(rootView, id);
      if (rvRankGameContainer == null) {
        break missingId;
      }

      return new LayoutRankItemFragmentBinding((ConstraintLayout) rootView, includeEmptyLayout, rvRankGameContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
