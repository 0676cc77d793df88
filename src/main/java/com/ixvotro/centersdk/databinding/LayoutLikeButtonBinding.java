/*
 * Declares a ViewBinding with no fields or factory methods; getRoot returns null.
 */
package com.ixvotro.centersdk.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class LayoutLikeButtonBinding implements ViewBinding {
  @Override
  public final View getRoot() {
    return null;
  }
}
