/*
 * Binds a layout whose root is a single image view: inflate builds it from the layout resource,
 * optionally adds it to the parent, and hands it to bind, which casts the root and stores that one
 * view in all three fields.
 */
package com.ixvotro.centersdk.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.ixvotro.centersdk.R;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the activity item view.
 */
public final class LayoutActivityItemBinding implements ViewBinding {
    public final AppCompatImageView root;
    public final AppCompatImageView image;
    /** Same view as image (the root, id iv_activity_cover). */
    public final AppCompatImageView ivActivityCover;

    public LayoutActivityItemBinding(AppCompatImageView root, AppCompatImageView image) {
        this.root = root;
        this.image = image;
        this.ivActivityCover = image;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutActivityItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attach stays false here and addView below does it, so bind gets the layout root; parent
        // must be non-null when attachToParent is true.
        final View root = inflater.inflate(R.layout.layout_activity_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** The root is the cover image itself. */
    public static LayoutActivityItemBinding bind(View rootView) {
        // The cast throws ClassCastException if the root is not an AppCompatImageView.
        final AppCompatImageView image = (AppCompatImageView) rootView;
        return new LayoutActivityItemBinding(image, image);
    }
}
