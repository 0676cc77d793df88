/*
 * Runnable that passes a captured ContentLoadingProgressBar to one of two static updateProgressBar
 * methods. The kind is fixed at construction and decides which method runs, so one instance can be
 * posted repeatedly with the same effect.
 */
package com.mibeno.advertise.web;

import androidx.core.widget.ContentLoadingProgressBar;

public final class ProgressBarRunnable implements Runnable {
    public final int kind;

    public final ContentLoadingProgressBar progressBar;

    public ProgressBarRunnable(ContentLoadingProgressBar contentLoadingProgressBar, int i) {
        this.kind = i;
        this.progressBar = contentLoadingProgressBar;
    }

    @Override
    public final void run() {
        int i = this.kind;
        ContentLoadingProgressBar contentLoadingProgressBar = this.progressBar;
        // Kind 0 calls the initWebViewSetting$1$1 method. Any other kind, such as 1, calls the
        // $1$2 method.
        switch (i) {
            case 0:
                WebViewActivity$initWebViewSetting$1$1.updateProgressBar(contentLoadingProgressBar);
                return;
            default:
                WebViewActivity$initWebViewSetting$1$2.updateProgressBar(contentLoadingProgressBar);
                return;
        }
    }
}
