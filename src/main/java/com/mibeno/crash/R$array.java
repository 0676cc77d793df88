/*
 * Holds one generated array resource identifier, supportlib_crash_sdk, as a static non-final int.
 */
package com.mibeno.crash;

public final class R$array {
    public static int supportlib_crash_sdk = 2130903049;

    private R$array() {
    }
}
