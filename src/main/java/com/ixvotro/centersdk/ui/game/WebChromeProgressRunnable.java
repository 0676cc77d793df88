/*
 * Deferred task that posts a web page's load progress to a ContentLoadingProgressBar. Five web
 * screens share it: a game page, the main activity, a normal web fragment, an advertising web
 * activity and a payment web activity. Each has its own static setter, picked by the type code.
 */
package com.ixvotro.centersdk.ui.game;

import androidx.core.widget.ContentLoadingProgressBar;

import com.ixvotro.centersdk.ui.main.MainActivity$webChromeClient$1;
import com.ixvotro.centersdk.ui.web.NormalWebFragment$webChromeClient$1;
import com.mibeno.advertise.web.WebViewActivity$initWebViewSetting$1$1;
import com.mibeno.pay.web.PayWebActivity$initWebViewSetting$1$1;

public final class WebChromeProgressRunnable implements Runnable {
    public final ContentLoadingProgressBar progressBar;
    /**
     * Progress value captured when the task was created, so the bar shows that value even if
     * loading has moved on before the task runs.
     */
    public final int progress;
    public final int type;

    public WebChromeProgressRunnable(ContentLoadingProgressBar progressBar, int progress, int type) {
        this.type = type;
        this.progressBar = progressBar;
        this.progress = progress;
    }

    @Override
    public final void run() {
        // Codes 0 to 3 map to the game page, main activity, normal web fragment and advertising
        // web activity in that order.
        switch (this.type) {
            case 0:
                GamePageFragment$webChromeClient$1.setProgressValue(this.progressBar, this.progress);
                return;
            case 1:
                MainActivity$webChromeClient$1.setBarProgress(this.progressBar, this.progress);
                return;
            case 2:
                NormalWebFragment$webChromeClient$1.updateProgress(this.progressBar, this.progress);
                return;
            case 3:
                WebViewActivity$initWebViewSetting$1$1.setProgressValue(this.progressBar, this.progress);
                return;
            // Any other code, such as 4 or -1, goes to the payment web activity.
            default:
                PayWebActivity$initWebViewSetting$1$1.setProgressValue(this.progressBar, this.progress);
                return;
        }
    }
}
