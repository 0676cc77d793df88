/*
 * Binds the main screen's ConstraintLayout root: a FrameLayout that hosts page content, a
 * ProgressBar, a back image, a game icon, a ConstraintLayout Group and a bottom bar built from
 * views for home, collection, rank, account and play. bind resolves eighteen children one after
 * another and builds the binding only after every lookup succeeds; the constructor takes them in
 * the same order. inflate is a thin layer that creates the tree and forwards it to bind. Callers
 * then work with the screen through the public final fields, which never change after
 * construction.
 */
package com.ixvotro.centersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvotro.centersdk.R;

/**
 * Binds the main screen: page container, web progress, back button and the bottom tab bar.
 */
public final class LayoutMainActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final FrameLayout flMainContainer;

  /**
   * A ConstraintLayout Group is a helper view that lists other views by id. Setting its visibility
   * applies to each referenced view, so several views can be shown or hidden together.
   */
  @NonNull
  public final Group groupNativeLayoutBar;

  @NonNull
  public final AppCompatImageView ivGameIcon;

  @NonNull
  public final AppCompatImageView ivTabAccount;

  @NonNull
  public final AppCompatImageView ivTabCollection;

  @NonNull
  public final AppCompatImageView ivTabHome;

  @NonNull
  public final AppCompatImageView ivTabRank;

  @NonNull
  public final ProgressBar pbWebLoadProgress;

  @NonNull
  public final AppCompatTextView tvTabAccount;

  @NonNull
  public final AppCompatTextView tvTabCollection;

  @NonNull
  public final AppCompatTextView tvTabHome;

  @NonNull
  public final AppCompatTextView tvTabRank;

  /**
   * The tab bar pairs an icon, a label and a View for account, collection, home and rank. Play has
   * only vTabPlay here, with no icon or label field.
   */
  @NonNull
  public final View vTabAccount;

  @NonNull
  public final View vTabCollection;

  @NonNull
  public final View vTabHome;

  @NonNull
  public final View vTabPlay;

  @NonNull
  public final View vTabRank;

  /**
   * Parameters follow the same order as the lookups in bind, and the arguments of the new
   * expression there must line up with them, so reordering fields means changing both places
   * together.
   */
  public LayoutMainActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnBack,
      @NonNull FrameLayout flMainContainer,
      @NonNull Group groupNativeLayoutBar,
      @NonNull AppCompatImageView ivGameIcon,
      @NonNull AppCompatImageView ivTabAccount,
      @NonNull AppCompatImageView ivTabCollection,
      @NonNull AppCompatImageView ivTabHome,
      @NonNull AppCompatImageView ivTabRank,
      @NonNull ProgressBar pbWebLoadProgress,
      @NonNull AppCompatTextView tvTabAccount,
      @NonNull AppCompatTextView tvTabCollection,
      @NonNull AppCompatTextView tvTabHome,
      @NonNull AppCompatTextView tvTabRank,
      @NonNull View vTabAccount,
      @NonNull View vTabCollection,
      @NonNull View vTabHome,
      @NonNull View vTabPlay,
      @NonNull View vTabRank) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.flMainContainer = flMainContainer;
    this.groupNativeLayoutBar = groupNativeLayoutBar;
    this.ivGameIcon = ivGameIcon;
    this.ivTabAccount = ivTabAccount;
    this.ivTabCollection = ivTabCollection;
    this.ivTabHome = ivTabHome;
    this.ivTabRank = ivTabRank;
    this.pbWebLoadProgress = pbWebLoadProgress;
    this.tvTabAccount = tvTabAccount;
    this.tvTabCollection = tvTabCollection;
    this.tvTabHome = tvTabHome;
    this.tvTabRank = tvTabRank;
    this.vTabAccount = vTabAccount;
    this.vTabCollection = vTabCollection;
    this.vTabHome = vTabHome;
    this.vTabPlay = vTabPlay;
    this.vTabRank = vTabRank;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout attributes are not converted to layout params during
    // inflation, and attachToParent false means nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. When attachToParent is true the root is added with
    // addView after inflation, and a null parent then throws NullPointerException before bind
    // runs.
    View root = inflater.inflate(R.layout.layout_main_activity, parent, false);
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
  public static LayoutMainActivityBinding bind(@NonNull View rootView) {
    // id is rewritten before each lookup, so after a break it still names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.btn_back;
      // findChildViewById looks through the root's children and their subtrees, not at the root
      // itself, so these views can be nested at any depth inside the layout.
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.fl_main_container;
      FrameLayout flMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (flMainContainer == null) {
        break missingId;
      }

      id = R.id.group_native_layout_bar;
      Group groupNativeLayoutBar = ViewBindings.findChildViewById(rootView, id);
      if (groupNativeLayoutBar == null) {
        break missingId;
      }

      id = R.id.iv_game_icon;
      AppCompatImageView ivGameIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGameIcon == null) {
        break missingId;
      }

      id = R.id.iv_tab_account;
      AppCompatImageView ivTabAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivTabAccount == null) {
        break missingId;
      }

      id = R.id.iv_tab_collection;
      AppCompatImageView ivTabCollection = ViewBindings.findChildViewById(rootView, id);
      if (ivTabCollection == null) {
        break missingId;
      }

      id = R.id.iv_tab_home;
      AppCompatImageView ivTabHome = ViewBindings.findChildViewById(rootView, id);
      if (ivTabHome == null) {
        break missingId;
      }

      id = R.id.iv_tab_rank;
      AppCompatImageView ivTabRank = ViewBindings.findChildViewById(rootView, id);
      if (ivTabRank == null) {
        break missingId;
      }

      id = R.id.pb_web_load_progress;
      ProgressBar pbWebLoadProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbWebLoadProgress == null) {
        break missingId;
      }

      id = R.id.tv_tab_account;
      AppCompatTextView tvTabAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvTabAccount == null) {
        break missingId;
      }

      id = R.id.tv_tab_collection;
      AppCompatTextView tvTabCollection = ViewBindings.findChildViewById(rootView, id);
      if (tvTabCollection == null) {
        break missingId;
      }

      id = R.id.tv_tab_home;
      AppCompatTextView tvTabHome = ViewBindings.findChildViewById(rootView, id);
      if (tvTabHome == null) {
        break missingId;
      }

      id = R.id.tv_tab_rank;
      AppCompatTextView tvTabRank = ViewBindings.findChildViewById(rootView, id);
      if (tvTabRank == null) {
        break missingId;
      }

      id = R.id.v_tab_account;
      View vTabAccount = ViewBindings.findChildViewById(rootView, id);
      if (vTabAccount == null) {
        break missingId;
      }

      id = R.id.v_tab_collection;
      View vTabCollection = ViewBindings.findChildViewById(rootView, id);
      if (vTabCollection == null) {
        break missingId;
      }

      id = R.id.v_tab_home;
      View vTabHome = ViewBindings.findChildViewById(rootView, id);
      if (vTabHome == null) {
        break missingId;
      }

      // vTabPlay is required like the other tab views; if its view is removed from the layout,
      // every call to bind fails at this step.
      id = R.id.v_tab_play;
      View vTabPlay = ViewBindings.findChildViewById(rootView, id);
      if (vTabPlay == null) {
        break missingId;
      }

      id = R.id.v_tab_rank;
      View vTabRank = ViewBindings.findChildViewById(rootView, id);
      if (vTabRank == null) {
        break missingId;
      }

      // Reached only if all eighteen lookups returned non-null. The cast throws ClassCastException
      // if the layout's root element is not a ConstraintLayout.
      return new LayoutMainActivityBinding((ConstraintLayout) rootView, btnBack, flMainContainer, groupNativeLayoutBar, ivGameIcon, ivTabAccount, ivTabCollection, ivTabHome, ivTabRank, pbWebLoadProgress, tvTabAccount, tvTabCollection, tvTabHome, tvTabRank, vTabAccount, vTabCollection, vTabHome, vTabPlay, vTabRank);
    }
    // Example: with iv_tab_home absent, the block breaks right after that lookup with id equal to
    // R.id.iv_tab_home. The message then ends with a name of the form package:id/iv_tab_home, and
    // the remaining eleven lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
