/*
 * Declares a ViewBinding with no fields or factories of its own; getRoot returns null.
 */
package com.ixvotro.centersdk.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class LayoutSearchHistoryItemBinding implements ViewBinding {
  @Override
  public final View getRoot() {
    return null;
  }
}
