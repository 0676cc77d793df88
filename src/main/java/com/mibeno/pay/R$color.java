/*
 * Holds the Android resource id of the pay module's color_blue_0083ff color.
 */
package com.mibeno.pay;

public final class R$color {
    public static int color_blue_0083ff = 2131099736;

    private R$color() {
    }
}
