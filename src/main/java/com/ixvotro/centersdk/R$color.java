/*
 * Integer IDs for color resources, the color_, purple_, teal_ and selector_ entries alike, stored
 * in mutable static fields of a class with a private constructor.
 */
package com.ixvotro.centersdk;

public final class R$color {
    private R$color() {
    }

    /**
     * IDs ascend with the alphabetical order of the names, so black at 2131099711 comes first and
     * white at 2131100584 last; read the field rather than copying a value from here, because the
     * fields are not final and can be reassigned.
     */
    public static int black = 2131099711;

    public static int color_black_222 = 2131099728;

    public static int color_black_333 = 2131099729;

    public static int color_black_363636 = 2131099730;

    public static int color_black_3B3946 = 2131099731;

    public static int color_black_3D = 2131099732;

    public static int color_black_80000 = 2131099733;

    public static int color_black_B3000 = 2131099734;

    public static int color_black_CC000 = 2131099735;

    public static int color_blue_0097FF = 2131099737;

    public static int color_blue_0663E6 = 2131099738;

    public static int color_blue_229ce9 = 2131099739;

    public static int color_blue_2DD9F9 = 2131099740;

    public static int color_gray_666 = 2131099741;

    public static int color_gray_999 = 2131099742;

    public static int color_gray_E1 = 2131099743;

    public static int color_gray_F1 = 2131099744;

    public static int color_green_0A954C = 2131099745;

    public static int color_green_49DC50 = 2131099746;

    public static int color_green_64FFBD = 2131099747;

    public static int color_orange_FD6128 = 2131099748;

    public static int color_orange_FECDA0 = 2131099749;

    public static int color_red_E43D30 = 2131099750;

    public static int color_red_FF4A4A = 2131099751;

    public static int color_red_FF5722 = 2131099752;

    public static int color_red_FF5D5D = 2131099753;

    public static int color_red_FFB8B8 = 2131099754;

    public static int color_yellow_f4ea2a = 2131099755;

    public static int color_yellow_f8bb3f = 2131099756;

    /**
     * The purple_ entries start a later block of IDs at 2131100506, well above the last color_
     * entry at 2131099756; nothing in this class depends on that spacing.
     */
    public static int purple_200 = 2131100506;

    public static int purple_500 = 2131100507;

    public static int purple_700 = 2131100508;

    public static int selector_d333_sfff = 2131100515;

    public static int selector_d999_s333 = 2131100516;

    public static int selector_d999_sfff = 2131100517;

    public static int selector_d999_sfff_enable = 2131100518;

    public static int selector_dfff_s333 = 2131100519;

    public static int teal_200 = 2131100526;

    public static int teal_700 = 2131100527;

    public static int white = 2131100584;
}
