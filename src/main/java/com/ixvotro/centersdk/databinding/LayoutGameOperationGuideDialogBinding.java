/*
 * Inflates and binds a guide dialog layout: inflate creates the view without attaching, optionally
 * adds it to the parent, then bind requires the guide image child and passes it with the cast root
 * to the constructor, which looks up the close icon on its own. Only the guide image is checked; a
 * missing close icon is not an error.
 */
package com.ixvotro.centersdk.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.ixvotro.centersdk.R;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the game operation guide dialog.
 */
public final class LayoutGameOperationGuideDialogBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView guideImage;
    public final AppCompatImageView ivClose;

    /**
     * Stores the root and guide image as passed and looks up the close icon below root; getRoot
     * returns root.
     */
    public LayoutGameOperationGuideDialogBinding(ConstraintLayout root,
            AppCompatImageView guideImage) {
        this.root = root;
        this.guideImage = guideImage;
        // findViewById returns null when no view has iv_close, leaving ivClose null, and any call
        // on it would then throw.
        this.ivClose = root.findViewById(R.id.iv_close);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutGameOperationGuideDialogBinding inflate(LayoutInflater inflater) {
        // No parent and no attachment, so the root's XML layout params are not resolved against a
        // parent.
        return inflate(inflater, null, false);
    }

    public static LayoutGameOperationGuideDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        final View root = inflater.inflate(R.layout.layout_game_operation_guide_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Needs a ConstraintLayout root holding iv_game_guide_bg. */
    public static LayoutGameOperationGuideDialogBinding bind(View rootView) {
        final AppCompatImageView guideImage = ViewBindings.findChildViewById(rootView, R.id.iv_game_guide_bg);
        if (guideImage == null) {
            // The failure message is the literal prefix plus the id's full resource name.
            final String missingId = rootView.getResources().getResourceName(R.id.iv_game_guide_bg);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new LayoutGameOperationGuideDialogBinding((ConstraintLayout) rootView, guideImage);
    }
}
