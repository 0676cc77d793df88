package com.ixvotro.centersdk.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the game operation guide dialog.
 */
public final class LayoutGameOperationGuideDialogBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView guideImage;

    /**
     * Stores the root and guide image as passed. Nothing is inflated or validated here, and
     * getRoot returns root.
     */
    public LayoutGameOperationGuideDialogBinding(ConstraintLayout root,
            AppCompatImageView guideImage) {
        this.root = root;
        this.guideImage = guideImage;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
