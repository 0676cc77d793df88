/*
 * Stateless click listener that passes every clicked view to CrossPromotionHelper.onViewClick.
 */
package com.mibeno.generalcomponentssdk.crosspromotion;

import android.view.View;

public final class CrossPromotionClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        CrossPromotionHelper.onViewClick(view);
    }
}
