/*
 * Binds a frame layout that holds one required frame child: bind looks the child up and either
 * fails naming its resource or keeps the root and child. There is no inflate method, so callers
 * inflate the view themselves.
 */
package com.ixvotro.centersdk.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;
import com.ixvotro.centersdk.R;
import androidx.viewbinding.ViewBinding;

/**
 *A view binding class for advertise card item.
 */
public final class LayoutAdvertiseCardItemBinding implements ViewBinding {
    public final FrameLayout root;
    public final FrameLayout adContainer;
    /** Same view as adContainer (fl_advertise_container). */
    public final FrameLayout b;

    public LayoutAdvertiseCardItemBinding(FrameLayout root, FrameLayout adContainer) {
        this.root = root;
        this.adContainer = adContainer;
        this.b = adContainer;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /** Needs a FrameLayout root holding fl_advertise_container. */
    public static LayoutAdvertiseCardItemBinding bind(View rootView) {
        // ViewBindings.findChildViewById searches below the root, not the root itself, and returns
        // null when no view has the id.
        final FrameLayout adContainer = ViewBindings.findChildViewById(rootView, R.id.fl_advertise_container);
        if (adContainer == null) {
            final String missingId = rootView.getResources().getResourceName(R.id.fl_advertise_container);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root cast runs only after the child is found.
        return new LayoutAdvertiseCardItemBinding((FrameLayout) rootView, adContainer);
    }
}
