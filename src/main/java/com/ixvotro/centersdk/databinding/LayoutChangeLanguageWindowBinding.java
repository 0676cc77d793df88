/*
 * Inflates and binds a window layout with a constraint root and one list view; the constructor
 * finds the list itself, so bind only casts the root and both inflate overloads feed into bind.
 */
package com.ixvotro.centersdk.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.ixvotro.centersdk.R;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 *A view binding class for layout change language window.
 */
public final class LayoutChangeLanguageWindowBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final RecyclerView rvLanguageContainer;

    /**
     * Wraps the root layout; the language list is looked up below it.
     */
    public LayoutChangeLanguageWindowBinding(ConstraintLayout root) {
        this.root = root;
        // No presence check here: without a view carrying this id, rvLanguageContainer stays null
        // instead of binding failing.
        this.rvLanguageContainer = root.findViewById(R.id.rv_language_container);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutChangeLanguageWindowBinding inflate(LayoutInflater inflater) {
        // No parent and no attachment, so the root's XML layout params are not resolved against a
        // parent.
        return inflate(inflater, null, false);
    }

    public static LayoutChangeLanguageWindowBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        final View root = inflater.inflate(R.layout.layout_change_language_window, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutChangeLanguageWindowBinding bind(View rootView) {
        // A root that is not a ConstraintLayout throws ClassCastException.
        return new LayoutChangeLanguageWindowBinding((ConstraintLayout) rootView);
    }
}
