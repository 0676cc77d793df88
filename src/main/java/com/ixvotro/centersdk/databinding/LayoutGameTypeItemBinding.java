package com.ixvotro.centersdk.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the game type item view.
 */
public final class LayoutGameTypeItemBinding implements ViewBinding {
    public final AppCompatTextView root;
    public final AppCompatTextView titleText;

    /**
     * The root itself is a text view. Both references are stored unchecked and may point to the
     * same view.
     */
    public LayoutGameTypeItemBinding(AppCompatTextView root, AppCompatTextView titleText) {
        this.root = root;
        this.titleText = titleText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
