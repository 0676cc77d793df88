/*
 * Inflates and binds a page layout with a constraint root and one required loading progress bar:
 * inflate creates the view without attaching, optionally adds it to the parent, and bind checks
 * for the bar before building the binding. A missing bar fails with NullPointerException naming
 * its resource.
 */
package com.ixvotro.centersdk.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.ixvotro.centersdk.R;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for game page fragment.
 */
public final class LayoutGamePageFragmentBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ContentLoadingProgressBar progressBar;
    /** Same view as progressBar (pb_web_load_progress). */
    public final ContentLoadingProgressBar pbWebLoadProgress;

    public LayoutGamePageFragmentBinding(ConstraintLayout root,
            ContentLoadingProgressBar progressBar) {
        this.root = root;
        this.progressBar = progressBar;
        this.pbWebLoadProgress = progressBar;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutGamePageFragmentBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and false, so the view is neither attached nor given parent-based
        // layout params.
        return inflate(inflater, null, false);
    }

    public static LayoutGamePageFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        final View root = inflater.inflate(R.layout.layout_game_page_fragment, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Needs a ConstraintLayout root holding pb_web_load_progress. */
    public static LayoutGamePageFragmentBinding bind(View rootView) {
        final ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.pb_web_load_progress);
        if (progressBar == null) {
            final String missingId = rootView.getResources().getResourceName(R.id.pb_web_load_progress);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root cast runs after the bar lookup, so a wrong root type surfaces only once the bar
        // is found.
        return new LayoutGamePageFragmentBinding((ConstraintLayout) rootView, progressBar);
    }
}
