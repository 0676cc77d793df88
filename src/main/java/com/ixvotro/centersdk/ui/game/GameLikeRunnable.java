/*
 * Deferred task that applies a liked state to a LikeButton for a game, through static
 * GameInfoFragment methods.
 */
package com.ixvotro.centersdk.ui.game;

import com.ixvotro.centersdk.entity.api.GameInfoEntity;
import com.ixvotro.centersdk.ui.view.like.LikeButton;

public final class GameLikeRunnable implements Runnable {
    /**
     * Boxed Boolean passed through unchanged to the handler, which decides what its value means.
     */
    public final Boolean liked;
    public final LikeButton likeButton;
    public final GameInfoEntity gameInfo;
    public final int type;

    public GameLikeRunnable(Boolean liked, LikeButton likeButton, GameInfoEntity gameInfo, int type) {
        this.type = type;
        this.liked = liked;
        this.likeButton = likeButton;
        this.gameInfo = gameInfo;
    }

    @Override
    public final void run() {
        // Any nonzero code sets the thumb-up button's state; only 0 sets the collection button's
        // state.
        if (this.type != 0) {
            GameInfoFragment.applyThumbUpButtonState(this.liked, this.likeButton, this.gameInfo);
        } else {
            GameInfoFragment.applyCollectionButtonState(this.liked, this.likeButton, this.gameInfo);
        }
    }
}
