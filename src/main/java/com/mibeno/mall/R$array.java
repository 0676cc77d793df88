/*
 * Holds the Android resource id of the mall SDK string array.
 */
package com.mibeno.mall;

public final class R$array {
    public static int supportlib_mall_sdk = 2130903051;

    private R$array() {
    }
}
