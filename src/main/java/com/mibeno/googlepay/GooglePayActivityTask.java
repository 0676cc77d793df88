/*
 * Runnable that performs one loading-dialog step for a GooglePayAdapter on an activity. The two
 * constructors differ only in argument order, and that order sets the action: (adapter, activity)
 * sets 0 to create the dialog, and (activity, adapter) sets 1 to show it.
 */
package com.mibeno.googlepay;

import android.app.Activity;

/**
 * Description: GooglePay task bound to an activity
 */
public final class GooglePayActivityTask implements Runnable {

    public final int action;
    public final GooglePayAdapter adapter;
    public final Activity activity;

    /**
     * Constructor
     */
    public GooglePayActivityTask(Activity activity, GooglePayAdapter adapter) {
        // Activity-first order means show, so swapping the arguments at a call site changes
        // behaviour, not just style.
        action = 1;
        this.adapter = adapter;
        this.activity = activity;
    }

    /**
     * Constructor
     */
    public GooglePayActivityTask(GooglePayAdapter adapter, Activity activity) {
        action = 0;
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        switch (action) {
            case 0: {
                // 生成loading动画
                GooglePayAdapter.createLoadingDialogOn(activity, adapter);
                break;
            }
            default: {
                // 显示加载弹窗
                GooglePayAdapter.showLoadingDialogOn(activity, adapter);
                break;
            }
        }
    }
}
