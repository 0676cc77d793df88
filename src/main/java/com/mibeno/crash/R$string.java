/*
 * Holds one generated string resource identifier, supportlib_crash_sdk, as a static non-final int.
 */
package com.mibeno.crash;

public final class R$string {
    public static int supportlib_crash_sdk = 2131952068;

    private R$string() {
    }
}
