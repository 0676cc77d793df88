/*
 * Long-click listener that starts a view drag: through GamePageFragment for type 0, through
 * AssistantHelper otherwise.
 */
package com.ixvotro.centersdk.ui.game;

import android.view.View;

import com.mibeno.generalcomponentssdk.assistant.AssistantHelper;

public final class GamePageLongClickListener implements View.OnLongClickListener {
    public final int type;

    public GamePageLongClickListener(int type) {
        this.type = type;
    }

    @Override
    public final boolean onLongClick(View v) {
        // The handler's result is returned as whether the long click was consumed.
        if (this.type != 0) {
            return AssistantHelper.startDragShadow(v);
        }
        return GamePageFragment.startDragView(v);
    }
}
