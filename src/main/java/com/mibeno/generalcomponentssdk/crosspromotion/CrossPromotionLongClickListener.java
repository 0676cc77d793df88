/*
 * Long-click listener shared by CrossPromotionHelper and HomeFragment. The target is stored as
 * Object and cast back according to kind just before the matching handler runs.
 */
package com.mibeno.generalcomponentssdk.crosspromotion;

import android.view.View;

import com.ixvotro.centersdk.ui.home.HomeFragment;

public final class CrossPromotionLongClickListener implements View.OnLongClickListener {
    public final int kind;

    public final Object target;

    public CrossPromotionLongClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        // Kinds 0 and 1 need a CrossPromotionHelper target, and any other kind needs a
        // HomeFragment. A mismatched pair throws ClassCastException at long-click time, not at
        // construction.
        switch (i) {
            case 0:
                return CrossPromotionHelper.onFloatAdLongClick((CrossPromotionHelper) obj, view);
            case 1:
                return CrossPromotionHelper.onDragViewLongClick((CrossPromotionHelper) obj, view);
            default:
                return HomeFragment.onViewLongClick((HomeFragment) obj, view);
        }
    }
}
