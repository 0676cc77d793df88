/*
 * Click listener that sends the clicked view and a captured CrossPromotionHelper to either the
 * float-ad click handler or the drag-view click handler, picked by kind.
 */
package com.mibeno.generalcomponentssdk.crosspromotion;

import android.view.View;

public final class CrossPromotionActionClickListener implements View.OnClickListener {
    public final int kind;

    public final CrossPromotionHelper helper;

    public CrossPromotionActionClickListener(CrossPromotionHelper crossPromotionHelper, int i) {
        this.kind = i;
        this.helper = crossPromotionHelper;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        CrossPromotionHelper crossPromotionHelper = this.helper;
        // Kind 0 handles a float-ad click. Every other kind handles a drag-view click.
        switch (i) {
            case 0:
                CrossPromotionHelper.onFloatAdClick(crossPromotionHelper, view);
                return;
            default:
                CrossPromotionHelper.onDragViewClick(crossPromotionHelper, view);
                return;
        }
    }
}
