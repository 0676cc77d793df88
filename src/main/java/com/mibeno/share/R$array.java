/*
 * Holds the Android resource id of the share SDK string array.
 */
package com.mibeno.share;

public final class R$array {
    public static int supportlib_share_sdk = 2130903055;

    private R$array() {
    }
}
