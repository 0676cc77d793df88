/*
 * Binds the layout_standard_card_item resource. inflate creates the tree and passes its root to
 * bind, which looks up six required children by id and reuses the root itself as the container.
 * Most views are exposed under more than one field name, so callers using either naming reach the
 * same objects. A missing child ends bind with a NullPointerException naming its id, and no
 * partial binding is returned.
 */
package com.ixvotro.centersdk.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvotro.centersdk.R;

public final class LayoutStandardCardItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnAction;

  /**
   * Set from the root itself in bind, so it is the same object as rootView, not a child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout gamesContainer;

  @NonNull
  public final AppCompatImageView cardTypeIcon;

  /**
   * Unlike the other children, it has no second field name.
   */
  @NonNull
  public final Space spaceBottom;

  @NonNull
  public final Space spaceIconStartPadding;

  @NonNull
  public final AppCompatTextView cardTypeName;

  /** Same view as gamesContainer. */
  @NonNull
  public final FrameLayout flGamesContainer;

  /**
   * The same views under the shrunk names some callers use: b btn_action, c ctl_card_container,
   * e iv_card_type_icon, g space_icon_start_padding, h tv_card_type_name.
   */
  @NonNull
  public final AppCompatTextView b;

  @NonNull
  public final ConstraintLayout c;

  @NonNull
  public final AppCompatImageView e;

  @NonNull
  public final Space g;

  @NonNull
  public final AppCompatTextView h;

  /**
   * Takes eight views and fills fourteen fields. flGamesContainer and the one-letter fields are
   * copied from the same arguments and are never looked up separately.
   */
  public LayoutStandardCardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnAction, @NonNull ConstraintLayout container,
      @NonNull FrameLayout gamesContainer, @NonNull AppCompatImageView cardTypeIcon,
      @NonNull Space spaceBottom, @NonNull Space spaceIconStartPadding,
      @NonNull AppCompatTextView cardTypeName) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.container = container;
    this.gamesContainer = gamesContainer;
    this.cardTypeIcon = cardTypeIcon;
    this.spaceBottom = spaceBottom;
    this.spaceIconStartPadding = spaceIconStartPadding;
    this.cardTypeName = cardTypeName;
    this.flGamesContainer = gamesContainer;
    this.b = btnAction;
    this.c = container;
    this.e = cardTypeIcon;
    this.g = spaceIconStartPadding;
    this.h = cardTypeName;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStandardCardItemBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress so the code after the block can name whichever one failed.
    // The block is left only by break or return.
    missingId: {
      id = R.id.btn_action;
      AppCompatTextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      // The cast runs here, after btn_action is found but before the other lookups, so a root that
      // is not a ConstraintLayout fails at this line. findChildViewById could not return the root
      // anyway, since it searches only descendants.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.fl_games_container;
      FrameLayout gamesContainer = ViewBindings.findChildViewById(rootView, id);
      if (gamesContainer == null) {
        break missingId;
      }

      id = R.id.iv_card_type_icon;
      AppCompatImageView cardTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardTypeIcon == null) {
        break missingId;
      }

      id = R.id.space_bottom;
      Space spaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottom == null) {
        break missingId;
      }

      id = R.id.space_icon_start_padding;
      Space spaceIconStartPadding = ViewBindings.findChildViewById(rootView, id);
      if (spaceIconStartPadding == null) {
        break missingId;
      }

      id = R.id.tv_card_type_name;
      AppCompatTextView cardTypeName = ViewBindings.findChildViewById(rootView, id);
      if (cardTypeName == null) {
        break missingId;
      }

      // rootView is cast again; it is the same object already held in container.
      return new LayoutStandardCardItemBinding((ConstraintLayout) rootView, btnAction, container,
          gamesContainer, cardTypeIcon, spaceBottom, spaceIconStartPadding, cardTypeName);
    }
    // Example: if space_bottom is absent, three lookups pass and id is left at R.id.space_bottom.
    // Its resource name then ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutStandardCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build LayoutParams while returning the
    // layout's own root for bind. attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_standard_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
