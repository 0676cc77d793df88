/*
 * Exposes the app API info held by AppService's companion; the static block loads AppService as
 * soon as this class initializes.
 */
package com.ixvotro.centersdk.repository;

public abstract class GameCenterDbCallback {
    static {
        AppService.Companion companion = AppService.Companion;
    }

    public static AppApiInfo getApiInfo() {
        // Each call reads the companion again, so nothing is cached in this class.
        return AppService.Companion.getApiInfo();
    }
}
