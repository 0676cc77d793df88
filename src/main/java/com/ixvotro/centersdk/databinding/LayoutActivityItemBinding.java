package com.ixvotro.centersdk.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the activity item view.
 */
public final class LayoutActivityItemBinding implements ViewBinding {
    public final AppCompatImageView root;
    public final AppCompatImageView image;

    /**
     * Holds both views as given. No lookup or null check happens here, so the caller supplies
     * them.
     */
    public LayoutActivityItemBinding(AppCompatImageView root, AppCompatImageView image) {
        this.root = root;
        this.image = image;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
