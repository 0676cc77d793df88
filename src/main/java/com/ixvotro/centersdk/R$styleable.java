/*
 * Attribute arrays for four custom views, each paired with int constants that give the position of
 * every attribute in its array. The arrays are filled from R$attr fields when this class
 * initializes, so they hold copies of those IDs taken at that moment.
 */
package com.ixvotro.centersdk;

public final class R$styleable {
    /**
     * Each index constant must equal the position of its R$attr field in the array below it; for
     * example, ExpandableFlowLayout_expand_view_res is 5, and element 5 of ExpandableFlowLayout is
     * R$attr.expand_view_res.
     */
    public static int ExpandableFlowLayout_default_expand_status = 0;

    public static int ExpandableFlowLayout_default_show_row = 1;

    public static int ExpandableFlowLayout_element_divider_horizontal = 2;

    public static int ExpandableFlowLayout_element_divider_vertical = 3;

    public static int ExpandableFlowLayout_expand_view_height = 4;

    public static int ExpandableFlowLayout_expand_view_res = 5;

    public static int ExpandableFlowLayout_expand_view_width = 6;

    /**
     * The seven IDs here ascend from 2130968997 to 2130969072 in the same order as the index
     * constants; inserting an attribute in the middle shifts every later position, so each
     * constant after it must be renumbered.
     */
    public static int[] ExpandableFlowLayout = new int[]{R$attr.default_expand_status, R$attr.default_show_row, R$attr.element_divider_horizontal, R$attr.element_divider_vertical, R$attr.expand_view_height, R$attr.expand_view_res, R$attr.expand_view_width};

    public static int LikeButton_anim_scale_factor = 0;

    public static int LikeButton_auto_set_listener = 1;

    public static int LikeButton_circle_end_color = 2;

    public static int LikeButton_circle_start_color = 3;

    public static int LikeButton_dots_primary_color = 4;

    public static int LikeButton_dots_secondary_color = 5;

    public static int LikeButton_icon_default_color = 6;

    public static int LikeButton_icon_drawable = 7;

    public static int LikeButton_icon_selected_color = 8;

    /**
     * LikeButton_icon_size is 9, and LikeButton[9] is R$attr.icon_size, 2130969195; the thirteen
     * entries use indexes 0 through 12.
     */
    public static int LikeButton_icon_size = 9;

    public static int LikeButton_icon_type = 10;

    public static int LikeButton_is_checked = 11;

    public static int LikeButton_is_enabled = 12;

    public static int[] LikeButton = new int[]{R$attr.anim_scale_factor, R$attr.auto_set_listener, R$attr.circle_end_color, R$attr.circle_start_color, R$attr.dots_primary_color, R$attr.dots_secondary_color, R$attr.icon_default_color, R$attr.icon_drawable, R$attr.icon_selected_color, R$attr.icon_size, R$attr.icon_type, R$attr.is_checked, R$attr.is_enabled};

    public static int MiniGameFlowLayout_tag_gravity = 0;

    public static int[] MiniGameFlowLayout = new int[]{R$attr.tag_gravity};

    public static int MiniGameTagFlowLayout_horizontal_divider_height = 0;

    public static int MiniGameTagFlowLayout_max_select_count = 1;

    public static int MiniGameTagFlowLayout_vertical_divider_height = 2;

    public static int[] MiniGameTagFlowLayout = new int[]{R$attr.horizontal_divider_height, R$attr.max_select_count, R$attr.vertical_divider_height};

    private R$styleable() {
    }
}
