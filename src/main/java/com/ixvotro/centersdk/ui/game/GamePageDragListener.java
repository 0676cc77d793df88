/*
 * Drag listener shared by GamePageFragment, with type 0, and AssistantHelper, with nonzero codes;
 * the target is cast to match the code.
 */
package com.ixvotro.centersdk.ui.game;

import android.view.DragEvent;
import android.view.View;

import com.mibeno.generalcomponentssdk.assistant.AssistantHelper;

public final class GamePageDragListener implements View.OnDragListener {
    public final Object target;
    public final int type;

    public GamePageDragListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onDrag(View v, DragEvent event) {
        // The returned boolean tells Android whether this view accepts the drag events; the chosen
        // handler decides it.
        if (this.type != 0) {
            return AssistantHelper.onDragViewDrag((AssistantHelper) this.target, v, event);
        }
        return GamePageFragment.onDragViewEvent((GamePageFragment) this.target, v, event);
    }
}
