/*
 * Runnable that adds a captured view to a FrameLayout, or removes it, through static
 * CrossPromotionHelper methods chosen by kind. The constructor takes kind directly, so callers
 * pick add or remove by the value they pass.
 */
package com.mibeno.generalcomponentssdk.crosspromotion;

import android.view.View;
import android.widget.FrameLayout;

public final class CrossPromotionLayoutRunnable implements Runnable {
    public final int kind;

    public final FrameLayout frameLayout;

    public final CrossPromotionHelper helper;

    public final View view;

    public CrossPromotionLayoutRunnable(FrameLayout frameLayout2, View view2, CrossPromotionHelper crossPromotionHelper, int i) {
        this.kind = i;
        this.frameLayout = frameLayout2;
        this.view = view2;
        this.helper = crossPromotionHelper;
    }

    @Override
    public final void run() {
        int i = this.kind;
        FrameLayout frameLayout2 = this.frameLayout;
        CrossPromotionHelper crossPromotionHelper = this.helper;
        View view2 = this.view;
        // Kind 0 adds and any other value removes. Both helper methods take the container first
        // and the helper last, matching the constructor's argument order.
        switch (i) {
            case 0:
                CrossPromotionHelper.addToContainer(frameLayout2, view2, crossPromotionHelper);
                return;
            default:
                CrossPromotionHelper.removeFromContainer(frameLayout2, view2, crossPromotionHelper);
                return;
        }
    }
}
