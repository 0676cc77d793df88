/*
 * Holds the view ids for the back button, load progress bar and web view.
 */
package com.mibeno.pay;

public final class R$id {
    public static int iv_back = 2131362232;
    public static int pb_web_load_progress = 2131362417;
    public static int web_view = 2131362736;

    private R$id() {
    }
}
