/*
 * Deferred task that refreshes a count text on the game info screen. It carries the text view,
 * binding, fragment and game entity so that a static GameInfoFragment method can update the text
 * once the task runs, wherever it is posted.
 */
package com.ixvotro.centersdk.ui.game;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvotro.centersdk.databinding.LayoutGameInfoFragmentBinding;
import com.ixvotro.centersdk.entity.api.GameInfoEntity;

public final class GameInfoTextRunnable implements Runnable {
    public final LayoutGameInfoFragmentBinding binding;
    public final GameInfoFragment fragment;
    public final GameInfoEntity gameInfo;
    public final AppCompatTextView textView;
    public final int type;

    public GameInfoTextRunnable(AppCompatTextView textView, LayoutGameInfoFragmentBinding binding, GameInfoFragment fragment, GameInfoEntity gameInfo, int type) {
        this.type = type;
        this.textView = textView;
        this.binding = binding;
        this.fragment = fragment;
        this.gameInfo = gameInfo;
    }

    @Override
    public final void run() {
        // Any nonzero code updates the thumb-up count; only 0 updates the collection count. Both
        // handlers get the same four arguments.
        if (this.type != 0) {
            GameInfoFragment.updateThumbUpCountText(this.textView, this.binding, this.fragment, this.gameInfo);
        } else {
            GameInfoFragment.updateCollectionCountText(this.textView, this.binding, this.fragment, this.gameInfo);
        }
    }
}
