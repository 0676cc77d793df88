/*
 * Integer IDs for two animation resources, kept in mutable static fields.
 */
package com.ixvotro.centersdk;

public final class R$anim {
    private R$anim() {
    }

    public static int slide_in_right = 2130772015;

    public static int slide_out_left = 2130772016;
}
