package com.ixvotro.centersdk.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 *A view binding class for layout change language window.
 */
public final class LayoutChangeLanguageWindowBinding implements ViewBinding {
    public final ConstraintLayout root;

    /**
     * Wraps only the root layout, so any child has to be found on root directly.
     */
    public LayoutChangeLanguageWindowBinding(ConstraintLayout root) {
        this.root = root;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
