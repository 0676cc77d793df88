/*
 * Holds the Android resource id of the back icon mipmap.
 */
package com.mibeno.pay;

public final class R$mipmap {
    public static int icon_back = 2131755017;

    private R$mipmap() {
    }
}
