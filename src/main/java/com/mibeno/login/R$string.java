/*
 * Holds the Android resource id of the login SDK string.
 */
package com.mibeno.login;

public final class R$string {
    public static int supportlib_login_sdk = 2131952069;

    private R$string() {
    }
}
