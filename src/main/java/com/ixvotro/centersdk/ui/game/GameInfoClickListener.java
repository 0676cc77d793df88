/*
 * Click listener for game info screen buttons, picked by the type code: 0 is back, 1 is login.
 */
package com.ixvotro.centersdk.ui.game;

import android.view.View;

public final class GameInfoClickListener implements View.OnClickListener {
    public final GameInfoFragment fragment;
    public final int type;

    public GameInfoClickListener(GameInfoFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int i = this.type;
        if (i == 0) {
            GameInfoFragment.onBackClick(this.fragment, v);
        } else if (i == 1) {
            GameInfoFragment.onLoginClick(this.fragment, v);
        } else {
            GameInfoFragment.onOpenGameClick(this.fragment, v);
        }
    }
}
