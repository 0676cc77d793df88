/*
 * Holds the Android resource id of the login SDK string array.
 */
package com.mibeno.login;

public final class R$array {
    public static int supportlib_login_sdk = 2130903050;

    private R$array() {
    }
}
