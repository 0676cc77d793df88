/*
 * Wraps a layout whose root is itself a Space and exposes that single view under three field
 * names. bind is the only factory, and it does no child lookup.
 */
package com.ixvotro.centersdk.databinding;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutHomeItemFooterBinding implements ViewBinding {
  @NonNull
  public final Space rootView;

  @NonNull
  public final Space spacer;

  /** Same view as rootView (space_footer). */
  @NonNull
  public final Space spaceFooter;

  public LayoutHomeItemFooterBinding(@NonNull Space rootView, @NonNull Space spacer) {
    this.rootView = rootView;
    this.spacer = spacer;
    this.spaceFooter = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /** The root is the footer Space itself. */
  @NonNull
  public static LayoutHomeItemFooterBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the view is not a Space; no id is checked.
    Space space = (Space) rootView;
    return new LayoutHomeItemFooterBinding(space, space);
  }
}
