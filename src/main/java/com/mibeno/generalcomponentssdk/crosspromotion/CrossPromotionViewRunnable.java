/*
 * Runnable that shows or hides a captured view through static CrossPromotionHelper methods, chosen
 * by kind, so the change can be posted to run later.
 */
package com.mibeno.generalcomponentssdk.crosspromotion;

import android.view.View;

public final class CrossPromotionViewRunnable implements Runnable {
    public final int kind;

    public final CrossPromotionHelper helper;

    public final View view;

    public CrossPromotionViewRunnable(CrossPromotionHelper crossPromotionHelper, View view2, int i) {
        this.kind = i;
        this.helper = crossPromotionHelper;
        this.view = view2;
    }

    @Override
    public final void run() {
        int i = this.kind;
        View view2 = this.view;
        CrossPromotionHelper crossPromotionHelper = this.helper;
        // Kind 0 shows the view. Any other value hides it.
        switch (i) {
            case 0:
                CrossPromotionHelper.showPromotionView(crossPromotionHelper, view2);
                return;
            default:
                CrossPromotionHelper.hidePromotionView(crossPromotionHelper, view2);
                return;
        }
    }
}
