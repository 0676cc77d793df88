package com.tallanex.mvvm.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the container activity.
 */
public final class LayoutContainerActivityBinding implements ViewBinding {
    @Override
    public View getRoot() {
        return null;
    }
}
