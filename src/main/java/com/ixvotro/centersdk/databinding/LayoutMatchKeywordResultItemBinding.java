/*
 * Wraps an inflated search-result row so callers reach its game icon, name, type and play views as
 * typed fields instead of repeated lookups. A caller either calls inflate, which creates the row
 * and hands its root to bind, or calls bind on a row view it already has. bind resolves each child
 * by id and either returns a complete binding or throws, so it never returns a binding with a view
 * left out.
 */
package com.ixvotro.centersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvotro.centersdk.R;

/**
 * Binds one search result row.
 */
public final class LayoutMatchKeywordResultItemBinding implements ViewBinding {
  /**
   * The row's outermost view, returned by getRoot; bind gets it by casting the view it was given,
   * so that view must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivGameIcon;

  @NonNull
  public final AppCompatTextView tvGameName;

  @NonNull
  public final AppCompatTextView tvGameType;

  @NonNull
  public final AppCompatTextView tvPlay;

  public LayoutMatchKeywordResultItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivGameIcon,
      @NonNull AppCompatTextView tvGameName,
      @NonNull AppCompatTextView tvGameType,
      @NonNull AppCompatTextView tvPlay) {
    this.rootView = rootView;
    this.ivGameIcon = ivGameIcon;
    this.tvGameName = tvGameName;
    this.tvGameType = tvGameType;
    this.tvPlay = tvPlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMatchKeywordResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets a non-null parent supply layout params while
    // returning the row's own root instead of the parent; attaching is then done by hand below.
    // When attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.layout_match_keyword_result_item, parent, false);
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
  public static LayoutMatchKeywordResultItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id just
    // tried, so the message names the first missing view in lookup order; for example, if the icon
    // is found but tv_game_name is not, the exception names tv_game_name and the last two lookups
    // never run.
    missingId: {
      id = R.id.iv_game_icon;
      AppCompatImageView ivGameIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGameIcon == null) {
        break missingId;
      }

      id = R.id.tv_game_name;
      AppCompatTextView tvGameName = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName == null) {
        break missingId;
      }

      id = R.id.tv_game_type;
      AppCompatTextView tvGameType = ViewBindings.findChildViewById(rootView, id);
      if (tvGameType == null) {
        break missingId;
      }

      id = R.id.tv_play;
      AppCompatTextView tvPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvPlay == null) {
        break missingId;
      }

      return new LayoutMatchKeywordResultItemBinding((ConstraintLayout) rootView, ivGameIcon, tvGameName, tvGameType, tvPlay);
    }
    // Reached only through a break; getResourceName turns the stored integer id into its full
    // package:type/entry name, so the message ends in something like :id/tv_play.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
