/*
 * Holds the Android resource id of the pay SDK string array.
 */
package com.mibeno.pay;

public final class R$array {
    public static int supportlib_pay_sdk = 2130903053;

    private R$array() {
    }
}
