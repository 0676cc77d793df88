/*
 * Binds the search page layout to twenty typed fields: the keyword input, an advertising slot, the
 * history flow layout, three ConstraintLayout Groups, two included standard game cards, four
 * images, three RecyclerViews, two NestedScrollViews, two text views and a background view.
 * inflate creates the tree detached and hands its root to bind. bind resolves every child in a
 * fixed order, builds a LayoutStandardCardItemBinding for each include, and either returns the
 * finished binding or throws naming the first view it could not find. Nothing here sets visibility
 * or listeners; that is left to the caller.
 */
package com.ixvotro.centersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvotro.centersdk.R;
import com.ixvotro.centersdk.ui.view.flow.ExpandableFlowLayout;

/**
 * Binds the search page: search bar, history, guesses, top searches, keyword association, results
 * and the no-match recommendations.
 */
public final class LayoutSearchFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etInputSearchKeyword;

  @NonNull
  public final FrameLayout flAdvertiseContainer;

  /**
   * Typed as the SDK's own ExpandableFlowLayout, so the view declared under
   * fl_search_history_container must be that class for bind to succeed.
   */
  @NonNull
  public final ExpandableFlowLayout flSearchHistoryContainer;

  /**
   * ConstraintLayout Groups own no children; they reference sibling views by id, so changing a
   * Group's visibility shows or hides every view it references together.
   */
  @NonNull
  public final Group groupGuessUserWant;

  @NonNull
  public final Group groupSearchHistory;

  @NonNull
  public final Group groupTopSearch;

  /**
   * Both card fields use LayoutStandardCardItemBinding but come from two different include ids, so
   * each is a separate instance over its own subtree.
   */
  @NonNull
  public final LayoutStandardCardItemBinding includeRecommendGame;

  @NonNull
  public final LayoutStandardCardItemBinding includeTopSearchGame;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivClearIcon;

  @NonNull
  public final AppCompatImageView ivDeleteHistory;

  @NonNull
  public final AppCompatImageView ivSearchIcon;

  @NonNull
  public final RecyclerView rvGuessUserWantSearchContainer;

  @NonNull
  public final RecyclerView rvKeywordAssociationContainer;

  @NonNull
  public final RecyclerView rvMatchKeywordResultContainer;

  /**
   * Two scroll containers under the same root; bind leaves their visibility as the layout declares
   * it, and switching between them is up to the caller.
   */
  @NonNull
  public final NestedScrollView svSearchContentContainer;

  @NonNull
  public final NestedScrollView svSearchNoMatchContainer;

  @NonNull
  public final AppCompatTextView tvChange;

  @NonNull
  public final AppCompatTextView tvSearch;

  /**
   * Typed as plain View, so the layout may declare any view class under v_search_view_bg without
   * the lookup in bind failing on a cast.
   */
  @NonNull
  public final View vSearchViewBg;

  /**
   * Takes the twenty children in alphabetical field order, and bind passes them in that same
   * order, so adding a view means updating the field, this parameter list and the call in bind
   * together.
   */
  public LayoutSearchFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etInputSearchKeyword,
      @NonNull FrameLayout flAdvertiseContainer,
      @NonNull ExpandableFlowLayout flSearchHistoryContainer,
      @NonNull Group groupGuessUserWant,
      @NonNull Group groupSearchHistory,
      @NonNull Group groupTopSearch,
      @NonNull LayoutStandardCardItemBinding includeRecommendGame,
      @NonNull LayoutStandardCardItemBinding includeTopSearchGame,
      @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivClearIcon,
      @NonNull AppCompatImageView ivDeleteHistory,
      @NonNull AppCompatImageView ivSearchIcon,
      @NonNull RecyclerView rvGuessUserWantSearchContainer,
      @NonNull RecyclerView rvKeywordAssociationContainer,
      @NonNull RecyclerView rvMatchKeywordResultContainer,
      @NonNull NestedScrollView svSearchContentContainer,
      @NonNull NestedScrollView svSearchNoMatchContainer,
      @NonNull AppCompatTextView tvChange,
      @NonNull AppCompatTextView tvSearch,
      @NonNull View vSearchViewBg) {
    this.rootView = rootView;
    this.etInputSearchKeyword = etInputSearchKeyword;
    this.flAdvertiseContainer = flAdvertiseContainer;
    this.flSearchHistoryContainer = flSearchHistoryContainer;
    this.groupGuessUserWant = groupGuessUserWant;
    this.groupSearchHistory = groupSearchHistory;
    this.groupTopSearch = groupTopSearch;
    this.includeRecommendGame = includeRecommendGame;
    this.includeTopSearchGame = includeTopSearchGame;
    this.ivBack = ivBack;
    this.ivClearIcon = ivClearIcon;
    this.ivDeleteHistory = ivDeleteHistory;
    this.ivSearchIcon = ivSearchIcon;
    this.rvGuessUserWantSearchContainer = rvGuessUserWantSearchContainer;
    this.rvKeywordAssociationContainer = rvKeywordAssociationContainer;
    this.rvMatchKeywordResultContainer = rvMatchKeywordResultContainer;
    this.svSearchContentContainer = svSearchContentContainer;
    this.svSearchNoMatchContainer = svSearchNoMatchContainer;
    this.tvChange = tvChange;
    this.tvSearch = tvSearch;
    this.vSearchViewBg = vSearchViewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the root comes back detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the search page root rather than the
    // parent; a true attachToParent adds it explicitly and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_search_fragment, parent, false);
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
  public static LayoutSearchFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Every miss breaks out with id holding the id just tried, so when several views are absent
    // only the first in this order is reported; for example, with both iv_back and tv_search
    // missing, the message names iv_back because it is looked up earlier.
    missingId: {
      id = R.id.et_input_search_keyword;
      // findChildViewById returns an unchecked generic type, so if the view under an id has
      // another class, the assignment throws ClassCastException instead of the
      // NullPointerException below.
      AppCompatEditText etInputSearchKeyword = ViewBindings.findChildViewById(rootView, id);
      if (etInputSearchKeyword == null) {
        break missingId;
      }

      id = R.id.fl_advertise_container;
      FrameLayout flAdvertiseContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdvertiseContainer == null) {
        break missingId;
      }

      id = R.id.fl_search_history_container;
      ExpandableFlowLayout flSearchHistoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (flSearchHistoryContainer == null) {
        break missingId;
      }

      id = R.id.group_guess_user_want;
      Group groupGuessUserWant = ViewBindings.findChildViewById(rootView, id);
      if (groupGuessUserWant == null) {
        break missingId;
      }

      id = R.id.group_search_history;
      Group groupSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (groupSearchHistory == null) {
        break missingId;
      }

      id = R.id.group_top_search;
      Group groupTopSearch = ViewBindings.findChildViewById(rootView, id);
      if (groupTopSearch == null) {
        break missingId;
      }

      id = R.id.include_recommend_game;
      // An include is found by the include tag's own id, and its root view then seeds the nested
      // card binding.
      View includeRecommendGameView = ViewBindings.findChildViewById(rootView, id);
      if (includeRecommendGameView == null) {
        break missingId;
      }
      LayoutStandardCardItemBinding includeRecommendGame = LayoutStandardCardItemBinding.bind(includeRecommendGameView);

      id = R.id.include_top_search_game;
      View includeTopSearchGameView = ViewBindings.findChildViewById(rootView, id);
      if (includeTopSearchGameView == null) {
        break missingId;
      }
      // Built only after its view is confirmed non-null; the recommend card's nested binding is
      // already built by this point, so a missing top-search include is reported after that work
      // has run.
      LayoutStandardCardItemBinding includeTopSearchGame = LayoutStandardCardItemBinding.bind(includeTopSearchGameView);

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_clear_icon;
      AppCompatImageView ivClearIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivClearIcon == null) {
        break missingId;
      }

      id = R.id.iv_delete_history;
      AppCompatImageView ivDeleteHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteHistory == null) {
        break missingId;
      }

      id = R.id.iv_search_icon;
      AppCompatImageView ivSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchIcon == null) {
        break missingId;
      }

      id = R.id.rv_guess_user_want_search_container;
      RecyclerView rvGuessUserWantSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (rvGuessUserWantSearchContainer == null) {
        break missingId;
      }

      id = R.id.rv_keyword_association_container;
      RecyclerView rvKeywordAssociationContainer = ViewBindings.findChildViewById(rootView, id);
      if (rvKeywordAssociationContainer == null) {
        break missingId;
      }

      id = R.id.rv_match_keyword_result_container;
      RecyclerView rvMatchKeywordResultContainer = ViewBindings.findChildViewById(rootView, id);
      if (rvMatchKeywordResultContainer == null) {
        break missingId;
      }

      id = R.id.sv_search_content_container;
      NestedScrollView svSearchContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (svSearchContentContainer == null) {
        break missingId;
      }

      id = R.id.sv_search_no_match_container;
      NestedScrollView svSearchNoMatchContainer = ViewBindings.findChildViewById(rootView, id);
      if (svSearchNoMatchContainer == null) {
        break missingId;
      }

      id = R.id.tv_change;
      AppCompatTextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tv_search;
      AppCompatTextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.v_search_view_bg;
      View vSearchViewBg = ViewBindings.findChildViewById(rootView, id);
      if (vSearchViewBg == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded, so a root of the wrong type
      // surfaces as ClassCastException only when all ids were found.
      return new LayoutSearchFragmentBinding((ConstraintLayout) rootView, etInputSearchKeyword, flAdvertiseContainer, flSearchHistoryContainer, groupGuessUserWant, groupSearchHistory, groupTopSearch, includeRecommendGame, includeTopSearchGame, ivBack, ivClearIcon, ivDeleteHistory, ivSearchIcon, rvGuessUserWantSearchContainer, rvKeywordAssociationContainer, rvMatchKeywordResultContainer, svSearchContentContainer, svSearchNoMatchContainer, tvChange, tvSearch, vSearchViewBg);
    }
    // Reached only through a break; getResourceName turns the stored id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
