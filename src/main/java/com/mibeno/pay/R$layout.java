/*
 * Holds the Android resource id of the pay web activity layout.
 */
package com.mibeno.pay;

public final class R$layout {
    public static int layout_pay_web_activity = 2131558516;

    private R$layout() {
    }
}
