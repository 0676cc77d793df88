/*
 * Holds the Android resource id of the pay SDK string.
 */
package com.mibeno.pay;

public final class R$string {
    public static int supportlib_pay_sdk = 2131952072;

    private R$string() {
    }
}
