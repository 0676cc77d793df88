/*
 * Integer IDs for three XML resources, held in mutable static fields.
 */
package com.ixvotro.centersdk;

public final class R$xml {
    private R$xml() {
    }

    public static int data_extraction_rules = 2132148225;

    public static int full_backup_content = 2132148226;

    public static int locale_config = 2132148228;
}
