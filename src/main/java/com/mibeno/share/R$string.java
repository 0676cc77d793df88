/*
 * Holds the Android resource id of the share SDK string.
 */
package com.mibeno.share;

public final class R$string {
    public static int supportlib_share_sdk = 2131952074;

    private R$string() {
    }
}
