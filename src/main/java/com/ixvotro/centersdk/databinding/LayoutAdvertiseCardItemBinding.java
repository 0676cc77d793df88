package com.ixvotro.centersdk.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 *A view binding class for advertise card item.
 */
public final class LayoutAdvertiseCardItemBinding implements ViewBinding {
    public final FrameLayout root;
    public final FrameLayout adContainer;

    /**
     * Stores both frames unchecked. getRoot returns root, never adContainer, so root is the view
     * to attach.
     */
    public LayoutAdvertiseCardItemBinding(FrameLayout root, FrameLayout adContainer) {
        this.root = root;
        this.adContainer = adContainer;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
