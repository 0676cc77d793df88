/*
 * Gives typed access to one tag chip: an icon and a text, with the chip's ConstraintLayout root
 * also exposed as ctlBg. inflate creates a chip detached, optionally adds it to parent, and passes
 * it to bind. bind takes the background straight from the root, looks up the two children by id,
 * and throws naming the first one missing.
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
 * Binds one chip of the home tag bar. The root is the chip background.
 */
public final class LayoutTagItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * When the binding is built by bind, this is the same object as rootView, because bind casts the
   * root into this field instead of looking it up; getRoot() and ctlBg then refer to one view.
   */
  @NonNull
  public final ConstraintLayout ctlBg;

  @NonNull
  public final AppCompatImageView ivTagIcon;

  @NonNull
  public final AppCompatTextView tvTagText;

  public LayoutTagItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctlBg,
      @NonNull AppCompatImageView ivTagIcon,
      @NonNull AppCompatTextView tvTagText) {
    this.rootView = rootView;
    this.ctlBg = ctlBg;
    this.ivTagIcon = ivTagIcon;
    this.tvTagText = tvTagText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the chip root itself is returned; a true attachToParent adds it to
    // parent explicitly, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_tag_item, parent, false);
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
  public static LayoutTagItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type fails with
      // ClassCastException at once, ahead of any missing-id check.
      ConstraintLayout ctlBg = (ConstraintLayout) rootView;
      id = R.id.iv_tag_icon;
      AppCompatImageView ivTagIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTagIcon == null) {
        break missingId;
      }

      // Reached only if the icon was found; if both children are absent, the message names
      // iv_tag_icon.
      id = R.id.tv_tag_text;
      AppCompatTextView tvTagText = ViewBindings.findChildViewById(rootView, id);
      if (tvTagText == null) {
        break missingId;
      }

      return new LayoutTagItemBinding((ConstraintLayout) rootView, ctlBg, ivTagIcon, tvTagText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
