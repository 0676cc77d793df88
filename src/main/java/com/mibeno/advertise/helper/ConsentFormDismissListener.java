/*
 * Routes a consent form dismissal to one of two static handlers in PolymerizationHelper, chosen by
 * the kind fixed at construction, and passes the FormError through unchanged.
 */
package com.mibeno.advertise.helper;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final int kind;

    public ConsentFormDismissListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        // Only kind 0 reaches the consent handler. Every other value, negatives included, goes to
        // the privacy-options handler.
        switch (this.kind) {
            case 0:
                PolymerizationHelper.onConsentFormDismissed(formError);
                return;
            default:
                PolymerizationHelper.onPrivacyOptionsFormDismissed(formError);
                return;
        }
    }
}
