/*
 * Holds the Android resource id of the mall SDK string.
 */
package com.mibeno.mall;

public final class R$string {
    public static int supportlib_mall_sdk = 2131952070;

    private R$string() {
    }
}
