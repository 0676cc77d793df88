/*
 * Click listener for a game card that holds the game and its adapter and passes both, with the
 * clicked view, to GameDataCardAdapter.
 */
package com.ixvotro.centersdk.ui.adapter.game;

import android.view.View;

import com.ixvotro.centersdk.entity.api.GameInfoEntity;

public final class GameCardClickListener implements View.OnClickListener {
    public final GameDataCardAdapter adapter;
    public final GameInfoEntity gameInfo;
    public final int type;

    public GameCardClickListener(GameInfoEntity gameInfo, GameDataCardAdapter adapter, int type) {
        this.type = type;
        this.gameInfo = gameInfo;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // Only type 0 deletes the game from the recent list; any nonzero code, not just 1, opens
        // the game item.
        if (this.type != 0) {
            GameDataCardAdapter.onGameItemClick(this.gameInfo, this.adapter, v);
        } else {
            GameDataCardAdapter.onDeleteRecentGameClick(this.gameInfo, this.adapter, v);
        }
    }
}
