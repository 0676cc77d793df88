/*
 * Integer IDs for array resources, held in mutable static fields of a class whose private
 * constructor blocks instantiation from other classes.
 */
package com.ixvotro.centersdk;

public final class R$array {
    private R$array() {
    }

    /**
     * Values rise in declaration order, from assets_game at 2130903042 to preloaded_fonts at
     * 2130903047.
     */
    public static int assets_game = 2130903042;

    public static int com_google_android_gms_fonts_certs = 2130903043;

    public static int com_google_android_gms_fonts_certs_dev = 2130903044;

    public static int com_google_android_gms_fonts_certs_prod = 2130903045;

    public static int preloaded_fonts = 2130903047;
}
