/*
 * Wraps the account game list layout so callers reach its title bar, list, refresh layout and
 * empty-data views through typed fields instead of repeated id lookups. Control runs from inflate,
 * which builds the view tree, into bind, which resolves each child by id in a fixed order and
 * hands them all to the constructor. The finished object only holds final references and keeps no
 * other state.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds the liked / collected / played games page: title bar, refreshable game list and empty tips.
 */
public final class LayoutAccountGameDataFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a binding of the included empty-data layout rather than a plain view, and its own
   * fields reach the views inside the include.
   */
  @NonNull
  public final LayoutEmptyDataBinding includeEmptyLayout;

  @NonNull
  public final LayoutTitleBinding includeTitle;

  @NonNull
  public final RecyclerView rvGameDataContainer;

  @NonNull
  public final SmartRefreshLayout srlCollectionContainer;

  public LayoutAccountGameDataFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutEmptyDataBinding includeEmptyLayout,
      @NonNull LayoutTitleBinding includeTitle,
      @NonNull RecyclerView rvGameDataContainer,
      @NonNull SmartRefreshLayout srlCollectionContainer) {
    this.rootView = rootView;
    this.includeEmptyLayout = includeEmptyLayout;
    this.includeTitle = includeTitle;
    this.rvGameDataContainer = rvGameDataContainer;
    this.srlCollectionContainer = srlCollectionContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAccountGameDataFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the XML root's layout attributes are not applied and the view
    // stays detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAccountGameDataFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets its layout params apply, while the false flag keeps inflate
    // returning the new root rather than the parent, which is the view bind needs. With a null
    // parent and attachToParent true, the addView call fails.
    View root = inflater.inflate(R.layout.layout_account_game_data_fragment, parent, false);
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
  public static LayoutAccountGameDataFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup being tried, so after a break it still names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.include_empty_layout;
      View includeEmptyLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (includeEmptyLayoutView == null) {
        break missingId;
      }
      // Only the include's root view is found here; the nested binding is then built from that
      // view.
      LayoutEmptyDataBinding includeEmptyLayout = LayoutEmptyDataBinding.bind(includeEmptyLayoutView);

      id = R.id.include_title;
      View includeTitleView = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleView == null) {
        break missingId;
      }
      LayoutTitleBinding includeTitle = LayoutTitleBinding.bind(includeTitleView);

      id = R.id.rv_game_data_container;
      RecyclerView rvGameDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (rvGameDataContainer == null) {
        break missingId;
      }

      id = R.id.srl_collection_container;
      SmartRefreshLayout srlCollectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (srlCollectionContainer == null) {
        break missingId;
      }

      return new LayoutAccountGameDataFragmentBinding((ConstraintLayout) rootView, includeEmptyLayout, includeTitle, rvGameDataContainer, srlCollectionContainer);
    }
    // Reached only by a break. The id is turned into its full package:id/entry resource name, such
    // as the name of srl_collection_container when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
