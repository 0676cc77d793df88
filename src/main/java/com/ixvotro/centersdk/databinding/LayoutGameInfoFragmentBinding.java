/*
 * Gives typed access to every view of the game detail page: actions, rating, counts, text
 * sections, groups, lists, the ad slot and the empty-data include. inflate creates the tree and
 * calls bind, which resolves twenty-six children by id in a fixed order, takes the refresh layout
 * from the root itself, and passes everything to the constructor. Three extra fields point at
 * objects already held under longer names, so writing through either name touches the same view.
 */
package com.ixvotro.centersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvotro.centersdk.R;
import com.ixvotro.centersdk.ui.view.like.LikeButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds the game detail page. The root is the refresh layout; b, e and f are the shrunk names of
 * btnCollection, btnThumbUp and flAdvertiseContainer that some callers still use.
 */
public final class LayoutGameInfoFragmentBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final LikeButton btnCollection;

  @NonNull
  public final AppCompatButton btnLogin;

  @NonNull
  public final AppCompatTextView btnPlayNow;

  /**
   * The same LikeButton class serves both the collection and thumb-up actions, and each has its
   * own count text view.
   */
  @NonNull
  public final LikeButton btnThumbUp;

  @NonNull
  public final FrameLayout flAdvertiseContainer;

  /**
   * Each Group toggles the visibility of all its referenced views at once. The four groups here
   * let page sections be shown or hidden independently.
   */
  @NonNull
  public final Group groupAboutTheGame;

  @NonNull
  public final Group groupAvatar;

  @NonNull
  public final Group groupGameInfo;

  @NonNull
  public final Group groupHowToPlay;

  /**
   * A nested binding; the views inside the include are reached through its fields.
   */
  @NonNull
  public final LayoutEmptyDataBinding includeEmptyLayout;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivGameIcon;

  /**
   * The numeric rating text lives in tvRatingValue, a separate view, so the bar and the number are
   * updated independently.
   */
  @NonNull
  public final AppCompatRatingBar ratingbar;

  /**
   * The same object as rootView, taken by a cast in bind.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Two separate lists, rvGameType and rvRecommendCardContainer, each need their own adapter and
   * layout manager before they show items.
   */
  @NonNull
  public final RecyclerView rvGameType;

  @NonNull
  public final RecyclerView rvRecommendCardContainer;

  @NonNull
  public final AppCompatTextView tvCollectionCount;

  @NonNull
  public final AppCompatTextView tvGameDescriptionValue;

  @NonNull
  public final AppCompatTextView tvGameName;

  @NonNull
  public final AppCompatTextView tvGamePlayerCount;

  @NonNull
  public final AppCompatTextView tvHowToPlayValue;

  @NonNull
  public final AppCompatTextView tvRatingValue;

  @NonNull
  public final AppCompatTextView tvThumbUpCount;

  @NonNull
  public final View vCollection;

  @NonNull
  public final View vTextDividerLine;

  @NonNull
  public final View vThumbUp;

  /** Same view as btnCollection. */
  @NonNull
  public final LikeButton b;

  /** Same view as btnThumbUp. */
  @NonNull
  public final LikeButton e;

  /** Same view as flAdvertiseContainer. */
  @NonNull
  public final FrameLayout f;

  /**
   * Takes twenty-eight views in the order bind passes them. The parameter list and bind's call
   * must change together, because neighbouring parameters share types and a swapped pair would
   * still compile.
   */
  public LayoutGameInfoFragmentBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull LikeButton btnCollection,
      @NonNull AppCompatButton btnLogin,
      @NonNull AppCompatTextView btnPlayNow,
      @NonNull LikeButton btnThumbUp,
      @NonNull FrameLayout flAdvertiseContainer,
      @NonNull Group groupAboutTheGame,
      @NonNull Group groupAvatar,
      @NonNull Group groupGameInfo,
      @NonNull Group groupHowToPlay,
      @NonNull LayoutEmptyDataBinding includeEmptyLayout,
      @NonNull AppCompatImageView ivAvatar,
      @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivGameIcon,
      @NonNull AppCompatRatingBar ratingbar,
      @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvGameType,
      @NonNull RecyclerView rvRecommendCardContainer,
      @NonNull AppCompatTextView tvCollectionCount,
      @NonNull AppCompatTextView tvGameDescriptionValue,
      @NonNull AppCompatTextView tvGameName,
      @NonNull AppCompatTextView tvGamePlayerCount,
      @NonNull AppCompatTextView tvHowToPlayValue,
      @NonNull AppCompatTextView tvRatingValue,
      @NonNull AppCompatTextView tvThumbUpCount,
      @NonNull View vCollection,
      @NonNull View vTextDividerLine,
      @NonNull View vThumbUp) {
    this.rootView = rootView;
    this.btnCollection = btnCollection;
    this.btnLogin = btnLogin;
    this.btnPlayNow = btnPlayNow;
    this.btnThumbUp = btnThumbUp;
    this.flAdvertiseContainer = flAdvertiseContainer;
    this.groupAboutTheGame = groupAboutTheGame;
    this.groupAvatar = groupAvatar;
    this.groupGameInfo = groupGameInfo;
    this.groupHowToPlay = groupHowToPlay;
    this.includeEmptyLayout = includeEmptyLayout;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivGameIcon = ivGameIcon;
    this.ratingbar = ratingbar;
    this.refreshLayout = refreshLayout;
    this.rvGameType = rvGameType;
    this.rvRecommendCardContainer = rvRecommendCardContainer;
    this.tvCollectionCount = tvCollectionCount;
    this.tvGameDescriptionValue = tvGameDescriptionValue;
    this.tvGameName = tvGameName;
    this.tvGamePlayerCount = tvGamePlayerCount;
    this.tvHowToPlayValue = tvHowToPlayValue;
    this.tvRatingValue = tvRatingValue;
    this.tvThumbUpCount = tvThumbUpCount;
    this.vCollection = vCollection;
    this.vTextDividerLine = vTextDividerLine;
    this.vThumbUp = vThumbUp;
    // The aliases are set from the same arguments, so b, e and f are always the objects held by
    // the longer-named fields. Being final, neither name can later be pointed elsewhere.
    this.b = btnCollection;
    this.e = btnThumbUp;
    this.f = flAdvertiseContainer;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    // Returns the root refresh layout, which is the same object as refreshLayout when the binding
    // is built by bind.
    return rootView;
  }

  @NonNull
  public static LayoutGameInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout attributes on the XML root are ignored and the page view is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGameInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false applies its layout params and still returns the page
    // root, which bind requires. addView then runs only on request and fails if the parent is
    // null.
    View root = inflater.inflate(R.layout.layout_game_info_fragment, parent, false);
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
  public static LayoutGameInfoFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id under test so that the code after the labeled block can report which lookup
    // broke out.
    int id;
    missingId: {
      // Lookups run in the order written, and the first absent view ends the search. A layout
      // missing both btn_login and v_thumb_up therefore reports btn_login.
      id = R.id.btn_collection;
      LikeButton btnCollection = ViewBindings.findChildViewById(rootView, id);
      if (btnCollection == null) {
        break missingId;
      }

      id = R.id.btn_login;
      AppCompatButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_play_now;
      AppCompatTextView btnPlayNow = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayNow == null) {
        break missingId;
      }

      id = R.id.btn_thumb_up;
      LikeButton btnThumbUp = ViewBindings.findChildViewById(rootView, id);
      if (btnThumbUp == null) {
        break missingId;
      }

      id = R.id.fl_advertise_container;
      FrameLayout flAdvertiseContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdvertiseContainer == null) {
        break missingId;
      }

      id = R.id.group_about_the_game;
      Group groupAboutTheGame = ViewBindings.findChildViewById(rootView, id);
      if (groupAboutTheGame == null) {
        break missingId;
      }

      id = R.id.group_avatar;
      Group groupAvatar = ViewBindings.findChildViewById(rootView, id);
      if (groupAvatar == null) {
        break missingId;
      }

      id = R.id.group_game_info;
      Group groupGameInfo = ViewBindings.findChildViewById(rootView, id);
      if (groupGameInfo == null) {
        break missingId;
      }

      id = R.id.group_how_to_play;
      Group groupHowToPlay = ViewBindings.findChildViewById(rootView, id);
      if (groupHowToPlay == null) {
        break missingId;
      }

      id = R.id.include_empty_layout;
      // The include's root is found like any child; a missing include breaks out before the nested
      // bind runs.
      View includeEmptyLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (includeEmptyLayoutView == null) {
        break missingId;
      }
      // Builds the nested binding from the include root, so its inner views are resolved here as
      // well.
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

      id = R.id.iv_game_icon;
      AppCompatImageView ivGameIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGameIcon == null) {
        break missingId;
      }

      id = R.id.ratingbar;
      AppCompatRatingBar ratingbar = ViewBindings.findChildViewById(rootView, id);
      if (ratingbar == null) {
        break missingId;
      }

      // The refresh layout is the root itself, so it is cast rather than looked up. Because the
      // cast comes after fourteen lookups, a root of the wrong type fails only once those have
      // passed.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;
      id = R.id.rv_game_type;
      RecyclerView rvGameType = ViewBindings.findChildViewById(rootView, id);
      if (rvGameType == null) {
        break missingId;
      }

      id = R.id.rv_recommend_card_container;
      RecyclerView rvRecommendCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommendCardContainer == null) {
        break missingId;
      }

      id = R.id.tv_collection_count;
      AppCompatTextView tvCollectionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectionCount == null) {
        break missingId;
      }

      id = R.id.tv_game_description_value;
      AppCompatTextView tvGameDescriptionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvGameDescriptionValue == null) {
        break missingId;
      }

      id = R.id.tv_game_name;
      AppCompatTextView tvGameName = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName == null) {
        break missingId;
      }

      id = R.id.tv_game_player_count;
      AppCompatTextView tvGamePlayerCount = ViewBindings.findChildViewById(rootView, id);
      if (tvGamePlayerCount == null) {
        break missingId;
      }

      id = R.id.tv_how_to_play_value;
      AppCompatTextView tvHowToPlayValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHowToPlayValue == null) {
        break missingId;
      }

      id = R.id.tv_rating_value;
      AppCompatTextView tvRatingValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingValue == null) {
        break missingId;
      }

      id = R.id.tv_thumb_up_count;
      AppCompatTextView tvThumbUpCount = ViewBindings.findChildViewById(rootView, id);
      if (tvThumbUpCount == null) {
        break missingId;
      }

      // These three lookups ask only for View, so any widget carrying these ids satisfies them.
      id = R.id.v_collection;
      View vCollection = ViewBindings.findChildViewById(rootView, id);
      if (vCollection == null) {
        break missingId;
      }

      id = R.id.v_text_divider_line;
      View vTextDividerLine = ViewBindings.findChildViewById(rootView, id);
      if (vTextDividerLine == null) {
        break missingId;
      }

      id = R.id.v_thumb_up;
      View vThumbUp = ViewBindings.findChildViewById(rootView, id);
      if (vThumbUp == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as refreshLayout, so getRoot and
      // refreshLayout return the same object.
      return new LayoutGameInfoFragmentBinding((SmartRefreshLayout) rootView, btnCollection, btnLogin, btnPlayNow, btnThumbUp, flAdvertiseContainer, groupAboutTheGame, groupAvatar, groupGameInfo, groupHowToPlay, includeEmptyLayout, ivAvatar, ivBack, ivGameIcon, ratingbar, refreshLayout, rvGameType, rvRecommendCardContainer, tvCollectionCount, tvGameDescriptionValue, tvGameName, tvGamePlayerCount, tvHowToPlayValue, tvRatingValue, tvThumbUpCount, vCollection, vTextDividerLine, vThumbUp);
    }
    // Reached only through a break. id still holds the last attempted lookup, and getResourceName
    // turns it into a package:id/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
