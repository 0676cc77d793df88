/*
 * Click listener for the game info screen that also passes the fragment's view binding, so the
 * handler can update the bound views.
 */
package com.ixvotro.centersdk.ui.game;

import android.view.View;

import com.ixvotro.centersdk.databinding.LayoutGameInfoFragmentBinding;

public final class GameInfoBindingClickListener implements View.OnClickListener {
    public final GameInfoFragment fragment;
    public final LayoutGameInfoFragmentBinding binding;
    public final int type;

    public GameInfoBindingClickListener(GameInfoFragment fragment, LayoutGameInfoFragmentBinding binding, int type) {
        this.type = type;
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public final void onClick(View v) {
        // Any nonzero code toggles collecting the game; only 0 handles the thumb-up click.
        if (this.type != 0) {
            GameInfoFragment.onCollectClick(this.fragment, this.binding, v);
        } else {
            GameInfoFragment.onThumbUpClick(this.fragment, this.binding, v);
        }
    }
}
