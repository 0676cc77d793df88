/*
 * Holds references to the blog article page views, handed in ready-made through the constructor
 * rather than found by id. Nothing here inflates or looks anything up, so whoever builds the
 * object must supply every view, including the empty-data binding, already resolved from one tree.
 */
package com.ixvotro.centersdk.databinding;

import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds the blog article page. The root is the refresh layout.
 */
public final class LayoutBlogDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final AppCompatButton btnLogin;

  @NonNull
  public final FrameLayout flAdvertiseContainer;

  @NonNull
  public final Group groupAvatar;

  @NonNull
  public final Group groupBlogInfo;

  /**
   * A nested binding whose views are reached through its own fields.
   */
  @NonNull
  public final LayoutEmptyDataBinding includeEmptyLayout;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivBlogCover;

  @NonNull
  public final RecyclerView rvRecommendCardContainer;

  /**
   * Passed separately from rootView, so the two fields hold the same layout only if the caller
   * passes the same object for both.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatTextView tvBlogContent;

  @NonNull
  public final AppCompatTextView tvBlogTitle;

  /**
   * Stores the thirteen arguments as given, with no run-time null checks. The NonNull marks only
   * inform tooling and the compiler's warnings.
   */
  public LayoutBlogDetailFragmentBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull AppCompatButton btnLogin,
      @NonNull FrameLayout flAdvertiseContainer,
      @NonNull Group groupAvatar,
      @NonNull Group groupBlogInfo,
      @NonNull LayoutEmptyDataBinding includeEmptyLayout,
      @NonNull AppCompatImageView ivAvatar,
      @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivBlogCover,
      @NonNull RecyclerView rvRecommendCardContainer,
      @NonNull SmartRefreshLayout refreshLayout,
      @NonNull AppCompatTextView tvBlogContent,
      @NonNull AppCompatTextView tvBlogTitle) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.flAdvertiseContainer = flAdvertiseContainer;
    this.groupAvatar = groupAvatar;
    this.groupBlogInfo = groupBlogInfo;
    this.includeEmptyLayout = includeEmptyLayout;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivBlogCover = ivBlogCover;
    this.rvRecommendCardContainer = rvRecommendCardContainer;
    this.refreshLayout = refreshLayout;
    this.tvBlogContent = tvBlogContent;
    this.tvBlogTitle = tvBlogTitle;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    // Returns the first constructor argument, not refreshLayout, although the two may be the same
    // object.
    return rootView;
  }
}
