/*
 * Runnable that, when run, gives the captured WebViewActivity and string to either loadJsScript or
 * showToastMessage on WebViewActivity, chosen by kind.
 */
package com.mibeno.advertise.web;

public final class WebViewActionRunnable implements Runnable {
    public final int kind;

    public final String url;

    public final WebViewActivity activity;

    public WebViewActionRunnable(WebViewActivity webViewActivity, String str, int i) {
        this.kind = i;
        this.activity = webViewActivity;
        this.url = str;
    }

    @Override
    public final void run() {
        int i = this.kind;
        String str = this.url;
        WebViewActivity webViewActivity = this.activity;
        // Kind 0 passes the string to loadJsScript. Any other kind passes it to showToastMessage,
        // so the one field carries either payload.
        switch (i) {
            case 0:
                WebViewActivity.loadJsScript(webViewActivity, str);
                return;
            default:
                WebViewActivity.showToastMessage(webViewActivity, str);
                return;
        }
    }
}
