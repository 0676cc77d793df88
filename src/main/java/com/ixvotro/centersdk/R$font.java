/*
 * Two font resource IDs, adjacent in value, held in mutable static fields.
 */
package com.ixvotro.centersdk;

public final class R$font {
    private R$font() {
    }

    public static int roboto = 2131296256;

    public static int roboto_bold = 2131296257;
}
