/*
 * Holds the Android resource id of the notification SDK string array.
 */
package com.mibeno.notification;

public final class R$array {
    public static int supportlib_notification_sdk = 2130903052;

    private R$array() {
    }
}
