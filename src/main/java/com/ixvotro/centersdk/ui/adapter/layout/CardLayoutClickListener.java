/*
 * Click listener for a game inside a card layout; it passes the adapter, game and layout entity to
 * CardLayoutAdapter.
 */
package com.ixvotro.centersdk.ui.adapter.layout;

import android.view.View;

import com.ixvotro.centersdk.entity.api.GameInfoEntity;
import com.ixvotro.centersdk.entity.home.CardLayoutEntity;

public final class CardLayoutClickListener implements View.OnClickListener {
    public final CardLayoutAdapter adapter;
    public final CardLayoutEntity cardLayout;
    public final GameInfoEntity gameInfo;
    public final int type;

    public CardLayoutClickListener(CardLayoutAdapter adapter, GameInfoEntity gameInfo, CardLayoutEntity cardLayout, int type) {
        this.type = type;
        this.adapter = adapter;
        this.gameInfo = gameInfo;
        this.cardLayout = cardLayout;
    }

    @Override
    public final void onClick(View v) {
        // Type 0 is a click on the game card; any nonzero code is a click on a game block.
        if (this.type != 0) {
            CardLayoutAdapter.onGameBlockClick(this.adapter, this.gameInfo, this.cardLayout, v);
        } else {
            CardLayoutAdapter.onGameCardClick(this.adapter, this.gameInfo, this.cardLayout, v);
        }
    }
}
