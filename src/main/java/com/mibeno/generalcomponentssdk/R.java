package com.mibeno.generalcomponentssdk;

public final class R {

    private R() {
    }

    public static final class attr {
        public static int cornerPosition = 2130968960;
        public static int roundRadius = 2130969551;
        public static int roundRadiusHalfHeight = 2130969552;
        public static int shadowColor = 2130969572;
        public static int shadowOffsetX = 2130969573;
        public static int shadowOffsetY = 2130969574;
        public static int shadowRadius = 2130969575;
        public static int viewAlpha = 2130969902;
        public static int viewColor = 2130969903;
        public static int viewOrientation = 2130969905;
        public static int viewShape = 2130969906;

        private attr() {
        }
    }

    public static final class color {
        public static int general_blue = 2131099839;
        public static int general_red = 2131099840;
        public static int general_shadow_color = 2131099841;

        private color() {
        }
    }

    public static final class drawable {
        public static int shape_general_assistant_bg = 2131231229;
        public static int shape_general_oval_red = 2131231230;

        private drawable() {
        }
    }

    public static final class id {
        public static int TO_LEFT = 2131361812;
        public static int TO_RIGHT = 2131361813;
        public static int all = 2131361922;
        public static int bottom = 2131361964;
        public static int bottomLeft = 2131361965;
        public static int bottomRight = 2131361966;
        public static int ctl_drag_center_view = 2131362033;
        public static int ctl_drag_list = 2131362034;
        public static int general_image_url = 2131362175;
        public static int half_rectangle = 2131362198;
        public static int iv_arrow = 2131362229;
        public static int iv_close = 2131362239;
        public static int iv_drag_list_icon = 2131362243;
        public static int iv_float_cross_promotion_icon = 2131362246;
        public static int iv_game_center_icon = 2131362248;
        public static int iv_game_icon = 2131362250;
        public static int iv_history = 2131362259;
        public static int iv_thumb_up = 2131362274;
        public static int left = 2131362284;
        public static int oval = 2131362405;
        public static int rectangle = 2131362432;
        public static int right = 2131362441;
        public static int rv_container_games = 2131362450;
        public static int rv_games = 2131362454;
        public static int sv_back_to_home = 2131362547;
        public static int sv_close_bg = 2131362548;
        public static int sv_container_games_bg = 2131362549;
        public static int sv_copy_url = 2131362550;
        public static int sv_refresh_bg = 2131362551;
        public static int sv_thumb_up = 2131362554;
        public static int top = 2131362594;
        public static int topLeft = 2131362595;
        public static int topRight = 2131362597;
        public static int tv_no_data_tips = 2131362669;
        public static int tv_thumb_up_count = 2131362690;
        public static int v_red_point = 2131362714;

        private id() {
        }
    }

    public static final class layout {
        public static int layout_general_assistant_container_game_item = 2131558494;
        public static int layout_general_assistant_dialog = 2131558495;
        public static int layout_general_assistant_drag_view = 2131558496;
        public static int layout_general_cross_promotion_drag_view = 2131558497;
        public static int layout_general_cross_promotion_float_ad = 2131558498;
        public static int layout_general_drag_list_item = 2131558499;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int icon_general_add_home_screen = 2131755027;
        public static int icon_general_arrow_right = 2131755028;
        public static int icon_general_assistant_logo = 2131755029;
        public static int icon_general_close = 2131755030;
        public static int icon_general_default_game = 2131755031;
        public static int icon_general_history = 2131755032;
        public static int icon_general_homepage = 2131755033;
        public static int icon_general_link = 2131755034;
        public static int icon_general_logo = 2131755035;
        public static int icon_general_refresh = 2131755036;
        public static int icon_general_thumb_up = 2131755037;

        private mipmap() {
        }
    }

    public static final class style {
        public static int GeneralBottomSheetStyle = 2132017518;
        public static int GeneralSheetStyle = 2132017519;

        private style() {
        }
    }

    public static final class styleable {
        public static int GeneralShadowView_cornerPosition = 0;
        public static int GeneralShadowView_roundRadius = 1;
        public static int GeneralShadowView_roundRadiusHalfHeight = 2;
        public static int GeneralShadowView_shadowColor = 3;
        public static int GeneralShadowView_shadowOffsetX = 4;
        public static int GeneralShadowView_shadowOffsetY = 5;
        public static int GeneralShadowView_shadowRadius = 6;
        public static int GeneralShadowView_viewAlpha = 7;
        public static int GeneralShadowView_viewColor = 8;
        public static int GeneralShadowView_viewOrientation = 9;
        public static int GeneralShadowView_viewShape = 10;
        public static int[] GeneralShadowView = {2130968960, 2130969551, 2130969552, 2130969572, 2130969573, 2130969574, 2130969575, 2130969902, 2130969903, 2130969905, 2130969906};

        private styleable() {
        }
    }
}
