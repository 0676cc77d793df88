/*
 * Holds the Android resource id of the layer_pay_progress drawable.
 */
package com.mibeno.pay;

public final class R$drawable {
    public static int layer_pay_progress = 2131231138;

    private R$drawable() {
    }
}
