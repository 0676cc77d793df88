package com.ixvotro.centersdk.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for drag view.
 */
public final class LayoutAssistantDragViewBinding implements ViewBinding {
    @Override
    public View getRoot() {
        return null;
    }
}
