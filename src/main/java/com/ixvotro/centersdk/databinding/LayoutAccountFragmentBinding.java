/*
 * Turns the account page layout into typed view references. inflate builds the view tree from the
 * layout resource and passes its root to bind, which looks up each required child by id and hands
 * them all, in constructor order, to the constructor that stores them in final fields. A caller
 * that already holds an inflated view can call bind directly. Nothing is reassigned after
 * construction, so getRoot and every field keep pointing at the same views for the binding's
 * lifetime.
 */
package com.ixvotro.centersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvotro.centersdk.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds the account page: user header, liked / history / collection counters, function list and ad slot. The root is the refresh layout.
 */
public final class LayoutAccountFragmentBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final ConstraintLayout ctlCollection;

  @NonNull
  public final ConstraintLayout ctlDataContainer;

  @NonNull
  public final ConstraintLayout ctlHistory;

  @NonNull
  public final ConstraintLayout ctlLikes;

  @NonNull
  public final FrameLayout flAdvertiseContainer;

  @NonNull
  public final AppCompatImageView ivAvatar;

  /**
   * Holds the same object as rootView, because bind fills it by casting the root rather than by an
   * id lookup.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvFunctionContainer;

  @NonNull
  public final AppCompatTextView tvCollectionValue;

  @NonNull
  public final AppCompatTextView tvHistoryValue;

  @NonNull
  public final AppCompatTextView tvLikesValue;

  @NonNull
  public final AppCompatTextView tvUsername;

  /**
   * bind passes the views by position, so the parameter order must match that call. Swapping two
   * parameters of the same type would still compile but bind the wrong views.
   */
  public LayoutAccountFragmentBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull ConstraintLayout ctlCollection,
      @NonNull ConstraintLayout ctlDataContainer,
      @NonNull ConstraintLayout ctlHistory,
      @NonNull ConstraintLayout ctlLikes,
      @NonNull FrameLayout flAdvertiseContainer,
      @NonNull AppCompatImageView ivAvatar,
      @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvFunctionContainer,
      @NonNull AppCompatTextView tvCollectionValue,
      @NonNull AppCompatTextView tvHistoryValue,
      @NonNull AppCompatTextView tvLikesValue,
      @NonNull AppCompatTextView tvUsername) {
    this.rootView = rootView;
    this.ctlCollection = ctlCollection;
    this.ctlDataContainer = ctlDataContainer;
    this.ctlHistory = ctlHistory;
    this.ctlLikes = ctlLikes;
    this.flAdvertiseContainer = flAdvertiseContainer;
    this.ivAvatar = ivAvatar;
    this.refreshLayout = refreshLayout;
    this.rvFunctionContainer = rvFunctionContainer;
    this.tvCollectionValue = tvCollectionValue;
    this.tvHistoryValue = tvHistoryValue;
    this.tvLikesValue = tvLikesValue;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, while a non-null parent still
    // supplies its layout params. Attaching is then done by hand below.
    View root = inflater.inflate(R.layout.layout_account_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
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
  public static LayoutAccountFragmentBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so when the labelled block is left by break, it names the
    // child that was missing.
    int id;
    missingId: {
      id = R.id.ctl_collection;
      // The search covers the views under rootView, not rootView itself.
      ConstraintLayout ctlCollection = ViewBindings.findChildViewById(rootView, id);
      if (ctlCollection == null) {
        break missingId;
      }

      id = R.id.ctl_data_container;
      ConstraintLayout ctlDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (ctlDataContainer == null) {
        break missingId;
      }

      // Ids are checked in this fixed order. For example, if ctl_history is absent, ctl_collection
      // and ctl_data_container are found first, and then the break leaves id at R.id.ctl_history.
      id = R.id.ctl_history;
      ConstraintLayout ctlHistory = ViewBindings.findChildViewById(rootView, id);
      if (ctlHistory == null) {
        break missingId;
      }

      id = R.id.ctl_likes;
      ConstraintLayout ctlLikes = ViewBindings.findChildViewById(rootView, id);
      if (ctlLikes == null) {
        break missingId;
      }

      id = R.id.fl_advertise_container;
      FrameLayout flAdvertiseContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdvertiseContainer == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      // The root must itself be a SmartRefreshLayout. Any other root type fails here with
      // ClassCastException instead of the missing-view exception.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;
      id = R.id.rv_function_container;
      RecyclerView rvFunctionContainer = ViewBindings.findChildViewById(rootView, id);
      if (rvFunctionContainer == null) {
        break missingId;
      }

      id = R.id.tv_collection_value;
      AppCompatTextView tvCollectionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectionValue == null) {
        break missingId;
      }

      id = R.id.tv_history_value;
      AppCompatTextView tvHistoryValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryValue == null) {
        break missingId;
      }

      id = R.id.tv_likes_value;
      AppCompatTextView tvLikesValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLikesValue == null) {
        break missingId;
      }

      id = R.id.tv_username;
      AppCompatTextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      return new LayoutAccountFragmentBinding((SmartRefreshLayout) rootView, ctlCollection, ctlDataContainer, ctlHistory, ctlLikes, flAdvertiseContainer, ivAvatar, refreshLayout, rvFunctionContainer, tvCollectionValue, tvHistoryValue, tvLikesValue, tvUsername);
    }
    // getResourceName gives the full package:type/entry name, for example one ending in
    // id/ctl_history, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
