/*
 * Holds the Android resource id of the track SDK string.
 */
package com.mibeno.track;

public final class R$string {
    public static int supportlib_track_sdk = 2131952075;

    private R$string() {
    }
}
