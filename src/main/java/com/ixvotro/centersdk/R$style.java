/*
 * Integer IDs for four style resources, including two CustomRatingBar variants, held in mutable
 * static fields.
 */
package com.ixvotro.centersdk;

public final class R$style {
    private R$style() {
    }

    public static int AppStartTheme = 2132017196;

    public static int CustomRatingBar = 2132017484;

    public static int CustomRatingBarSmall = 2132017485;

    public static int Theme_CenterSdk = 2132017784;
}
