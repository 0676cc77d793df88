/*
 * Holds the Android resource id of the track SDK string array.
 */
package com.mibeno.track;

public final class R$array {
    public static int supportlib_track_sdk = 2130903056;

    private R$array() {
    }
}
