/*
 * Defers registering an ActivityResultObserver with an activity's lifecycle, with the helper
 * picked by an integer action set at construction. When run, action 0 goes to GoogleLoginAdapter,
 * 1 to PayHelper, and any other value to ShareSheetAdapter. All fields are final, so each instance
 * always performs the same registration.
 */
package com.mibeno.googlelogin;

import android.app.Activity;

import com.mibeno.common.resultapi.ActivityResultObserver;
import com.mibeno.pay.helper.PayHelper;
import com.mibeno.share.adapter.ShareSheetAdapter;

/**
 * Description:ActivityResultObserver add runnable
 */
public final class ActivityActionRunnable implements Runnable {
    public final Activity activity;
    public final ActivityResultObserver observer;
    public final int action;

    /**
     * Constructor
     */
    public ActivityActionRunnable(Activity activity, ActivityResultObserver observer, int action) {
        this.action = action;
        this.activity = activity;
        this.observer = observer;
    }

    @Override
    public void run() {
        switch (action) {
            case 0: {
                GoogleLoginAdapter.addLifecycleObserver(activity, observer);
                break;
            }
            case 1: {
                PayHelper.addLifecycleObserver(activity, observer);
                break;
            }
            // Any action other than 0 or 1, negative values included, ends up here.
            default: {
                ShareSheetAdapter.addLifecycleObserver(activity, observer);
                break;
            }
        }
    }
}
