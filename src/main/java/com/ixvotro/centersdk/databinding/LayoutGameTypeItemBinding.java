/*
 * Binds a layout whose root is a single text view: inflate builds it without attaching, optionally
 * adds it to the parent, and bind casts the root and stores that one view in all three fields.
 */
package com.ixvotro.centersdk.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.ixvotro.centersdk.R;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the game type item view.
 */
public final class LayoutGameTypeItemBinding implements ViewBinding {
    public final AppCompatTextView root;
    public final AppCompatTextView titleText;
    /** Same view as titleText. */
    public final AppCompatTextView subtitleText;

    /**
     * The constructor takes root and titleText separately, but bind passes the same view for both.
     */
    public LayoutGameTypeItemBinding(AppCompatTextView root, AppCompatTextView titleText) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = titleText;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutGameTypeItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        final View root = inflater.inflate(R.layout.layout_game_type_item, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** The root is the text view itself (tv_game_type). */
    public static LayoutGameTypeItemBinding bind(View rootView) {
        // A root of any other type throws ClassCastException here.
        final AppCompatTextView text = (AppCompatTextView) rootView;
        return new LayoutGameTypeItemBinding(text, text);
    }
}
