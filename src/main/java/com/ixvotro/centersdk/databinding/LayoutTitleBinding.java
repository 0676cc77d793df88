/*
 * Binds a title layout from an existing root view. bind looks up four required children, reuses
 * the root as container, and builds the binding, throwing a NullPointerException that names the
 * first absent id. The constructor also looks up an optional Group, so groupTitleBack may be null
 * while the other fields cannot.
 */
package com.ixvotro.centersdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvotro.centersdk.R;

public final class LayoutTitleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnAction;

  /**
   * Same object as rootView; bind casts the root rather than looking it up.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatTextView tvTitle;

  /** Same view as ivBack. */
  @NonNull
  public final AppCompatImageView ivTitleBack;

  /** The Group holding the back icon (group_title_back). */
  public final Group groupTitleBack;

  public LayoutTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnAction, @NonNull ConstraintLayout container,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.container = container;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
    this.ivTitleBack = ivBack;
    // View.findViewById checks rootView itself as well as its descendants, and the result is not
    // null-checked, so a layout without this id leaves the field null. The lookup runs in the
    // constructor, so every construction path performs it.
    this.groupTitleBack = rootView.findViewById(R.id.group_title_back);
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves the id of the failed view for the
    // message below.
    missingId: {
      id = R.id.btn_action;
      AppCompatTextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      // The root is cast here, after btn_action is found, so a root that is not a ConstraintLayout
      // throws ClassCastException at this point.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutTitleBinding((ConstraintLayout) rootView, btnAction, container, ivBack,
          ivClose, tvTitle);
    }
    // Example: if iv_close is absent, btn_action and iv_back pass and id stays R.id.iv_close. Its
    // resource name then ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
