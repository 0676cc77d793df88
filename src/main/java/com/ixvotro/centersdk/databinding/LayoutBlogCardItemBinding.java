/*
 * Gives typed access to one blog cell's cover image, title, summary and read-more text, so an
 * adapter can fill a cell without id lookups. inflate builds the tree and calls bind, which
 * resolves the four children and stores them in an immutable holder. A missing child stops binding
 * with an exception instead of leaving a field null.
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
 * Binds one blog cell of a home card: cover, title, summary and a read-more action.
 */
public final class LayoutBlogCardItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnReadMore;

  @NonNull
  public final AppCompatImageView ivBlogCover;

  @NonNull
  public final AppCompatTextView tvBlogSummary;

  @NonNull
  public final AppCompatTextView tvBlogTitle;

  public LayoutBlogCardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnReadMore,
      @NonNull AppCompatImageView ivBlogCover,
      @NonNull AppCompatTextView tvBlogSummary,
      @NonNull AppCompatTextView tvBlogTitle) {
    this.rootView = rootView;
    this.btnReadMore = btnReadMore;
    this.ivBlogCover = ivBlogCover;
    this.tvBlogSummary = tvBlogSummary;
    this.tvBlogTitle = tvBlogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBlogCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the cell rather than the parent. The manual addView
    // afterwards needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_blog_card_item, parent, false);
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
  public static LayoutBlogCardItemBinding bind(@NonNull View rootView) {
    int id;
    // This is a labeled block. Each failed lookup breaks out to the shared throw below and skips
    // construction, so a partly bound object is never returned.
    missingId: {
      id = R.id.btn_read_more;
      AppCompatTextView btnReadMore = ViewBindings.findChildViewById(rootView, id);
      if (btnReadMore == null) {
        break missingId;
      }

      id = R.id.iv_blog_cover;
      AppCompatImageView ivBlogCover = ViewBindings.findChildViewById(rootView, id);
      if (ivBlogCover == null) {
        break missingId;
      }

      id = R.id.tv_blog_summary;
      AppCompatTextView tvBlogSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvBlogSummary == null) {
        break missingId;
      }

      id = R.id.tv_blog_title;
      AppCompatTextView tvBlogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBlogTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The root must be a ConstraintLayout, or the
      // cast throws ClassCastException.
      return new LayoutBlogCardItemBinding((ConstraintLayout) rootView, btnReadMore, ivBlogCover, tvBlogSummary, tvBlogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
