/*
 * Gives typed access to the collection tab's list, data container, logged-out group,
 * create-account action, ad slot and empty-data include. inflate builds the tree and calls bind,
 * which resolves each child by id in a fixed order, takes the refresh layout from the root itself,
 * and passes everything to the constructor. The resulting holder is immutable, and no state is
 * shared between instances.
 */
package com.ixvotro.centersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvotro.centersdk.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds the collection tab: collected games, the logged-out prompt and ad slot. The root is the refresh layout.
 */
public final class LayoutCollectionFragmentBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final AppCompatTextView btnCreateAccount;

  @NonNull
  public final ConstraintLayout ctlDataContainer;

  @NonNull
  public final FrameLayout flAdvertiseContainer;

  /**
   * A ConstraintLayout Group: changing its visibility shows or hides every view it references in
   * one call.
   */
  @NonNull
  public final Group groupNotLoggedInLayout;

  @NonNull
  public final LayoutEmptyDataBinding includeEmptyLayout;

  /**
   * The same object as rootView, because bind takes it by a cast rather than a lookup.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvCollectionGameContainer;

  public LayoutCollectionFragmentBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull AppCompatTextView btnCreateAccount,
      @NonNull ConstraintLayout ctlDataContainer,
      @NonNull FrameLayout flAdvertiseContainer,
      @NonNull Group groupNotLoggedInLayout,
      @NonNull LayoutEmptyDataBinding includeEmptyLayout,
      @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvCollectionGameContainer) {
    this.rootView = rootView;
    this.btnCreateAccount = btnCreateAccount;
    this.ctlDataContainer = ctlDataContainer;
    this.flAdvertiseContainer = flAdvertiseContainer;
    this.groupNotLoggedInLayout = groupNotLoggedInLayout;
    this.includeEmptyLayout = includeEmptyLayout;
    this.refreshLayout = refreshLayout;
    this.rvCollectionGameContainer = rvCollectionGameContainer;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCollectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout attributes are ignored and the view is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCollectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but attach false lets its layout params apply while inflate still returns
    // the new root. addView then attaches it only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_collection_fragment, parent, false);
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
  public static LayoutCollectionFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_create_account;
      AppCompatTextView btnCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccount == null) {
        break missingId;
      }

      id = R.id.ctl_data_container;
      ConstraintLayout ctlDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (ctlDataContainer == null) {
        break missingId;
      }

      id = R.id.fl_advertise_container;
      FrameLayout flAdvertiseContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdvertiseContainer == null) {
        break missingId;
      }

      id = R.id.group_not_logged_in_layout;
      Group groupNotLoggedInLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupNotLoggedInLayout == null) {
        break missingId;
      }

      id = R.id.include_empty_layout;
      View includeEmptyLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (includeEmptyLayoutView == null) {
        break missingId;
      }
      LayoutEmptyDataBinding includeEmptyLayout = LayoutEmptyDataBinding.bind(includeEmptyLayoutView);

      // The refresh layout is the root itself, so it is cast rather than searched for. The cast
      // sits between lookups, so a root of another type throws ClassCastException only after the
      // first five ids have been found.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;
      id = R.id.rv_collection_game_container;
      RecyclerView rvCollectionGameContainer = ViewBindings.findChildViewById(rootView, id);
      if (rvCollectionGameContainer == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, so rootView and refreshLayout end up as
      // the same object.
      return new LayoutCollectionFragmentBinding((SmartRefreshLayout) rootView, btnCreateAccount, ctlDataContainer, flAdvertiseContainer, groupNotLoggedInLayout, includeEmptyLayout, refreshLayout, rvCollectionGameContainer);
    }
    // Only a break lands here. For example, a layout lacking the ad container ends with a message
    // naming fl_advertise_container, even if later views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
