/*
 * A single dimension resource ID, held in a mutable static field.
 */
package com.ixvotro.centersdk;

public final class R$dimen {
    private R$dimen() {
    }

    public static int home_card_shadow_offset = 2131165435;
}
