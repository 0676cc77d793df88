/*
 * Holds the Android resource id of the notification SDK string.
 */
package com.mibeno.notification;

public final class R$string {
    public static int supportlib_notification_sdk = 2131952071;

    private R$string() {
    }
}
