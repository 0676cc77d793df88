/*
 * Binds an empty-state layout with a constraint root and two required text children, checking them
 * in order and reporting the first one absent. Only bind is provided, so callers inflate the view
 * themselves.
 */
package com.ixvotro.centersdk.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvotro.centersdk.R;

/**
 * A view binding class for the empty data view.
 *
 * <p>Uses androidx.constraintlayout.widget.ConstraintLayout as it's root view.
 */
public final class LayoutEmptyDataBinding implements ViewBinding {
    /**
     * rootView and root hold the same view from one cast in bind.
     */
    public final ConstraintLayout rootView;

    public final ConstraintLayout root;

    public final AppCompatTextView tipsText;

    /** Same view as root (ctl_empty_layout). */
    public final ConstraintLayout container;

    public LayoutEmptyDataBinding(ConstraintLayout rootView, ConstraintLayout root,
            AppCompatTextView tipsText) {
        this.rootView = rootView;
        this.root = root;
        this.tipsText = tipsText;
        this.container = root;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static LayoutEmptyDataBinding bind(View rootView) {
        // Every required child must be present; otherwise the missing ID is reported.
        final int id;
        // The cast runs before any lookup, so a root of another type fails with
        // ClassCastException, not the missing-view error.
        ConstraintLayout root = (ConstraintLayout)rootView;

        // The first tips text is only checked for presence; it is not stored.
        AppCompatTextView firstTipsText = ViewBindings.findChildViewById(rootView, R.id.tv_data_empty_tips1);
        if (firstTipsText == null) {
            id = R.id.tv_data_empty_tips1;
        } else {
            AppCompatTextView tipsText = ViewBindings.findChildViewById(rootView, R.id.tv_data_empty_tips2);
            if (tipsText == null) {
                id = R.id.tv_data_empty_tips2;
            } else {
                return new LayoutEmptyDataBinding(root, root, tipsText);
            }
        }
        // id names the first lookup that failed; with tips1 present and tips2 missing, the message
        // names tv_data_empty_tips2.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
