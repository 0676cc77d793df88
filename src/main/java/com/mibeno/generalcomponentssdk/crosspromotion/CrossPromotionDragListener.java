/*
 * Drag listener that delegates each DragEvent, with its view and a captured CrossPromotionHelper,
 * to the drag-view or float-ad drag handler chosen by kind.
 */
package com.mibeno.generalcomponentssdk.crosspromotion;

import android.view.DragEvent;
import android.view.View;

public final class CrossPromotionDragListener implements View.OnDragListener {
    public final int kind;

    public final CrossPromotionHelper helper;

    public CrossPromotionDragListener(CrossPromotionHelper crossPromotionHelper, int i) {
        this.kind = i;
        this.helper = crossPromotionHelper;
    }

    @Override
    public final boolean onDrag(View view, DragEvent dragEvent) {
        int i = this.kind;
        CrossPromotionHelper crossPromotionHelper = this.helper;
        // The handler's boolean is returned unchanged, so the handler decides whether the
        // framework keeps delivering events for this drag. Kind 0 is the drag view; other kinds
        // are the float ad.
        switch (i) {
            case 0:
                return CrossPromotionHelper.handleDragViewDrag(crossPromotionHelper, view, dragEvent);
            default:
                return CrossPromotionHelper.handleFloatAdDrag(crossPromotionHelper, view, dragEvent);
        }
    }
}
