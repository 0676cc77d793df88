/*
 * Gives typed access to the icon and name views of one function list row, so an adapter can fill
 * the row without id lookups. inflate creates the row and calls bind, which resolves both children
 * or throws, and the constructor stores them in final fields.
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
 * Binds one row of the account function list.
 */
public final class LayoutFunctionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivFunctionIcon;

  @NonNull
  public final AppCompatTextView tvFunctionName;

  public LayoutFunctionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivFunctionIcon,
      @NonNull AppCompatTextView tvFunctionName) {
    this.rootView = rootView;
    this.ivFunctionIcon = ivFunctionIcon;
    this.tvFunctionName = tvFunctionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFunctionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the row, not the parent. The manual addView needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_function_item, parent, false);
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
  public static LayoutFunctionItemBinding bind(@NonNull View rootView) {
    int id;
    // Two lookups run, the icon first and then the name, so a row missing both reports
    // iv_function_icon.
    missingId: {
      id = R.id.iv_function_icon;
      AppCompatImageView ivFunctionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFunctionIcon == null) {
        break missingId;
      }

      id = R.id.tv_function_name;
      AppCompatTextView tvFunctionName = ViewBindings.findChildViewById(rootView, id);
      if (tvFunctionName == null) {
        break missingId;
      }

      // The row root must be a ConstraintLayout for this cast to succeed.
      return new LayoutFunctionItemBinding((ConstraintLayout) rootView, ivFunctionIcon, tvFunctionName);
    }
    // Only a break reaches this point, and id still names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
