/*
 * Touch listener shared by a RecyclerView item holder with type 0 and a CrossPromotionHelper
 * center view with nonzero codes. The target is cast to match the code.
 */
package com.ixvotro.centersdk.ui.adapter.layout.holder;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mibeno.generalcomponentssdk.crosspromotion.CrossPromotionHelper;

public final class ItemTouchListener implements View.OnTouchListener {
    public final Object target;
    public final int type;

    public ItemTouchListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The returned boolean tells Android whether the touch was consumed; the chosen handler
        // decides this.
        if (this.type != 0) {
            return CrossPromotionHelper.handleCenterViewTouch((CrossPromotionHelper) this.target, v, event);
        }
        return StandardItemHolder.interceptScrollTouch((RecyclerView) this.target, v, event);
    }
}
