package com.ixvotro.centersdk.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for game page fragment.
 */
public final class LayoutGamePageFragmentBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ContentLoadingProgressBar progressBar;

    /**
     * Stores root and the loading bar as passed. No child lookup or null check is done, and
     * getRoot returns root.
     */
    public LayoutGamePageFragmentBinding(ConstraintLayout root,
            ContentLoadingProgressBar progressBar) {
        this.root = root;
        this.progressBar = progressBar;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
