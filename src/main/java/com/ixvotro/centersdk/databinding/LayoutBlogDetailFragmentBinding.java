package com.ixvotro.centersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvotro.centersdk.R;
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

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatTextView tvBlogContent;

  @NonNull
  public final AppCompatTextView tvBlogTitle;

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
    return rootView;
  }

  @NonNull
  public static LayoutBlogDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_blog_detail_fragment, parent, false);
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
  public static LayoutBlogDetailFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_login;
      AppCompatButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.fl_advertise_container;
      FrameLayout flAdvertiseContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdvertiseContainer == null) {
        break missingId;
      }

      id = R.id.group_avatar;
      Group groupAvatar = ViewBindings.findChildViewById(rootView, id);
      if (groupAvatar == null) {
        break missingId;
      }

      id = R.id.group_blog_info;
      Group groupBlogInfo = ViewBindings.findChildViewById(rootView, id);
      if (groupBlogInfo == null) {
        break missingId;
      }

      id = R.id.include_empty_layout;
      View includeEmptyLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (includeEmptyLayoutView == null) {
        break missingId;
      }
      LayoutEmptyDataBinding includeEmptyLayout = LayoutEmptyDataBinding.bind(includeEmptyLayoutView);

      id = R.id.iv_avatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_blog_cover;
      AppCompatImageView ivBlogCover = ViewBindings.findChildViewById(rootView, id);
      if (ivBlogCover == null) {
        break missingId;
      }

      id = R.id.rv_recommend_card_container;
      RecyclerView rvRecommendCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommendCardContainer == null) {
        break missingId;
      }

      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;
      id = R.id.tv_blog_content;
      AppCompatTextView tvBlogContent = ViewBindings.findChildViewById(rootView, id);
      if (tvBlogContent == null) {
        break missingId;
      }

      id = R.id.tv_blog_title;
      AppCompatTextView tvBlogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBlogTitle == null) {
        break missingId;
      }

      return new LayoutBlogDetailFragmentBinding((SmartRefreshLayout) rootView, btnLogin, flAdvertiseContainer, groupAvatar, groupBlogInfo, includeEmptyLayout, ivAvatar, ivBack, ivBlogCover, rvRecommendCardContainer, refreshLayout, tvBlogContent, tvBlogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
