/*
 * Holds one public static int per named string resource, so other code can refer to each entry
 * through a field instead of a literal number.
 */
package com.ixvotro.center;

public final class R$string {
    /**
     * The private constructor keeps the class from being instantiated; it is used only through its
     * static fields.
     */
    private R$string() {
    }

    public static int build_type_debug = 2131951718;
    public static int check_network = 2131951722;
    public static int gcm_defaultSenderId = 2131951829;
    public static int google_api_key = 2131951830;
    public static int google_app_id = 2131951831;
    public static int google_crash_reporting_api_key = 2131951832;
    public static int google_storage_bucket = 2131951833;
    public static int project_id = 2131952035;
    public static int supportlib_advertise_sdk = 2131952067;
    public static int supportlib_crash_sdk = 2131952068;
    public static int supportlib_login_sdk = 2131952069;
    public static int supportlib_mall_sdk = 2131952070;
    public static int supportlib_notification_sdk = 2131952071;
    public static int supportlib_pay_sdk = 2131952072;
    public static int supportlib_publication_sdk = 2131952073;
    public static int supportlib_share_sdk = 2131952074;
    public static int supportlib_track_sdk = 2131952075;
}
