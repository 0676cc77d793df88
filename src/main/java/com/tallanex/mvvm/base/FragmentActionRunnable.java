/*
 * Captures an activity, a string and an action code so a call can run later as a Runnable; run
 * picks one of three static showToastMessage methods by code and passes the activity and string.
 */
package com.tallanex.mvvm.base;

import androidx.fragment.app.FragmentActivity;

import com.mibeno.generalcomponentssdk.assistant.dialog.GameAssistantBottomSheetDialog;

public final class FragmentActionRunnable implements Runnable {
    public final String arg;
    public final FragmentActivity activity;
    public final int action;

    public FragmentActionRunnable(FragmentActivity activity, String arg, int action) {
        this.arg = arg;
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        // The action selects which component handles the message.
        switch (action) {
            case 0:
                BaseChildFragment.showToastMessage(activity, arg);
                break;

            case 1:
                BaseFragment.showToastMessage(activity, arg);
                break;

            // Any code other than 0 or 1, for example 2 or -1, goes to the dialog's method.
            default:
                GameAssistantBottomSheetDialog.showToastMessage(activity, arg);
                break;
        }
    }
}
