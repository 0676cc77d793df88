/*
 * Runnable that hands a captured ImageView to one of two static updateImageView methods, chosen by
 * kind. Both fields are final, so an instance does the same work every time it runs.
 */
package com.mibeno.advertise.web;

import android.widget.ImageView;

public final class ImageViewRunnable implements Runnable {
    public final int kind;

    public final ImageView imageView;

    public ImageViewRunnable(ImageView imageView, int i) {
        this.kind = i;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        int i = this.kind;
        ImageView imageView = this.imageView;
        // Kind 0 selects the onPageStarted$1 method. Any other value falls through to the $2
        // method.
        switch (i) {
            case 0:
                WebViewActivity$initWebViewSetting$1$2$onPageStarted$1.updateImageView(imageView);
                return;
            default:
                WebViewActivity$initWebViewSetting$1$2$onPageStarted$2.updateImageView(imageView);
                return;
        }
    }
}
