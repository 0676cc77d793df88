/*
 * Collects the home tab's views under a ConstraintLayout root: two image views and a background
 * view at the top, a RecyclerView for tags, a RecyclerView for cards and a SmartRefreshLayout
 * pull-to-refresh container. bind resolves all six children in turn, and the inflate overloads
 * only produce a view tree and forward it to bind. Fields are final and set once in the
 * constructor, so a binding points at the same views for its whole life.
 */
package com.ixvotro.centersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvotro.centersdk.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds the home tab: top bar (logo, search, language), tag bar and the refreshable card list.
 */
public final class LayoutHomeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivChangeLanguage;

  @NonNull
  public final AppCompatImageView ivSearch;

  @NonNull
  public final RecyclerView rvCardContainer;

  @NonNull
  public final RecyclerView rvTagContainer;

  /**
   * Comes from the SmartRefreshLayout library rather than AndroidX. It is looked up separately
   * from rvCardContainer, so how the two are nested in the layout does not matter to this class.
   */
  @NonNull
  public final SmartRefreshLayout srlHomeContainer;

  @NonNull
  public final View vTopBarBg;

  public LayoutHomeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivChangeLanguage,
      @NonNull AppCompatImageView ivSearch,
      @NonNull RecyclerView rvCardContainer,
      @NonNull RecyclerView rvTagContainer,
      @NonNull SmartRefreshLayout srlHomeContainer,
      @NonNull View vTopBarBg) {
    this.rootView = rootView;
    this.ivChangeLanguage = ivChangeLanguage;
    this.ivSearch = ivSearch;
    this.rvCardContainer = rvCardContainer;
    this.rvTagContainer = rvTagContainer;
    this.srlHomeContainer = srlHomeContainer;
    this.vTopBarBg = vTopBarBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root that parent's layout params.
    // addView then attaches it when attachToParent is true, and a null parent in that case throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_home_fragment, parent, false);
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
  public static LayoutHomeFragmentBinding bind(@NonNull View rootView) {
    // Each step overwrites id before its lookup, so when the block is left early id is the
    // resource of the view that came back null, for example R.id.srl_home_container if the refresh
    // layout is absent.
    int id;
    missingId: {
      id = R.id.iv_change_language;
      AppCompatImageView ivChangeLanguage = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeLanguage == null) {
        break missingId;
      }

      id = R.id.iv_search;
      AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.rv_card_container;
      RecyclerView rvCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (rvCardContainer == null) {
        break missingId;
      }

      id = R.id.rv_tag_container;
      RecyclerView rvTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (rvTagContainer == null) {
        break missingId;
      }

      id = R.id.srl_home_container;
      SmartRefreshLayout srlHomeContainer = ViewBindings.findChildViewById(rootView, id);
      if (srlHomeContainer == null) {
        break missingId;
      }

      id = R.id.v_top_bar_bg;
      View vTopBarBg = ViewBindings.findChildViewById(rootView, id);
      if (vTopBarBg == null) {
        break missingId;
      }

      // The root itself is never searched by id, only cast, and the cast fails with
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new LayoutHomeFragmentBinding((ConstraintLayout) rootView, ivChangeLanguage, ivSearch, rvCardContainer, rvTagContainer, srlHomeContainer, vTopBarBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
