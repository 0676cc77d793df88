/*
 * Integer ID resources, most named with a prefix such as btn_, ctl_, iv_, tv_, rv_ or v_ that
 * groups related entries. Values rise with the ASCII order of the names, so the three capitalized
 * names come first and vp_rank_page_container at 2131362735 comes last. The fields are static but
 * not final, so an assignment anywhere would change the ID that every later reader sees.
 */
package com.ixvotro.centersdk;

/**
 * Only static fields and a private constructor, which keeps other classes from creating an
 * instance; every access goes through the class name.
 */
public final class R$id {
    private R$id() {
    }

    /**
     * Heart, Star and Thumb are the only names starting with a capital letter; they come first
     * both in ASCII name order and in value, holding the smallest IDs, 2131361799, 2131361809 and
     * 2131361814.
     */
    public static int Heart = 2131361799;

    public static int Star = 2131361809;

    public static int Thumb = 2131361814;

    public static int app_bar = 2131361926;

    /**
     * Twelve btn_ IDs run consecutively from btn_action at 2131361974 to btn_thumb_up at
     * 2131361985.
     */
    public static int btn_action = 2131361974;

    public static int btn_back = 2131361975;

    public static int btn_collection = 2131361976;

    public static int btn_create_account = 2131361977;

    public static int btn_edit_profile = 2131361978;

    public static int btn_enter_next = 2131361979;

    public static int btn_login = 2131361980;

    public static int btn_next = 2131361981;

    public static int btn_play_now = 2131361982;

    public static int btn_read_more = 2131361983;

    public static int btn_skip = 2131361984;

    public static int btn_thumb_up = 2131361985;

    /**
     * center, circle, dots, icon, left, ratingbar, right and toolbar are single lowercase words
     * with no underscore prefix, so a search by prefix will not find them; search by the full
     * name.
     */
    public static int center = 2131361990;

    public static int circle = 2131362000;

    /**
     * The ctl_ IDs span 2131362028 to 2131362049 in name order, with ctl_game1 through ctl_game6
     * falling in the middle of that run.
     */
    public static int ctl_banner_card_container = 2131362028;

    public static int ctl_bg = 2131362029;

    public static int ctl_card_container = 2131362030;

    public static int ctl_collection = 2131362031;

    public static int ctl_data_container = 2131362032;

    public static int ctl_drag_center_view = 2131362033;

    public static int ctl_empty_layout = 2131362035;

    public static int ctl_function_bar_container = 2131362036;

    /**
     * ctl_game1 to ctl_game6 take consecutive IDs 2131362037 to 2131362042, and the iv_game_icon,
     * tv_game_brand and tv_game_name numbered series are also consecutive, so slot n equals the
     * first ID plus n minus 1; that holds only for these particular values, so indexing through
     * the named fields, or an array built from them, stays correct if the IDs move.
     */
    public static int ctl_game1 = 2131362037;

    public static int ctl_game2 = 2131362038;

    public static int ctl_game3 = 2131362039;

    public static int ctl_game4 = 2131362040;

    public static int ctl_game5 = 2131362041;

    public static int ctl_game6 = 2131362042;

    public static int ctl_history = 2131362043;

    public static int ctl_likes = 2131362044;

    public static int ctl_login_layout_container = 2131362045;

    public static int ctl_play_now = 2131362046;

    public static int ctl_text_container = 2131362047;

    public static int ctl_title_container = 2131362048;

    public static int ctl_toolbar_container = 2131362049;

    public static int dots = 2131362074;

    public static int et_input_search_keyword = 2131362095;

    /**
     * Seven fl_ IDs run consecutively from 2131362162 to 2131362168, each name ending in
     * container.
     */
    public static int fl_advertise_container = 2131362162;

    public static int fl_games_container = 2131362163;

    public static int fl_home_container = 2131362164;

    public static int fl_main_container = 2131362165;

    public static int fl_retaining_recommend_game_container = 2131362166;

    public static int fl_search_history_container = 2131362167;

    public static int fl_web_container = 2131362168;

    /**
     * flow_tags follows the fl_ run at 2131362171; although its name also starts with fl, it is a
     * separate entry outside that run.
     */
    public static int flow_tags = 2131362171;

    /**
     * Fourteen group_ IDs run from group_about_the_game at 2131362182 to group_user_profile at
     * 2131362196.
     */
    public static int group_about_the_game = 2131362182;

    public static int group_activity = 2131362183;

    public static int group_avatar = 2131362184;

    public static int group_blog_info = 2131362185;

    public static int group_game_info = 2131362187;

    public static int group_guess_user_want = 2131362188;

    public static int group_how_to_play = 2131362189;

    public static int group_login_by_google = 2131362190;

    public static int group_login_by_meta = 2131362191;

    public static int group_native_layout_bar = 2131362192;

    public static int group_not_logged_in_layout = 2131362193;

    public static int group_search_history = 2131362194;

    public static int group_top_search = 2131362195;

    public static int group_user_profile = 2131362196;

    public static int icon = 2131362204;

    /**
     * Five include_ IDs take the consecutive values 2131362213 to 2131362217.
     */
    public static int include_empty_layout = 2131362213;

    public static int include_recommend_game = 2131362214;

    public static int include_search_result_title = 2131362215;

    public static int include_title = 2131362216;

    public static int include_top_search_game = 2131362217;

    /**
     * The iv_ block runs from iv_activity_cover at 2131362228 to iv_video_cover at 2131362277.
     */
    public static int iv_activity_cover = 2131362228;

    public static int iv_arrow = 2131362229;

    public static int iv_arrow_icon = 2131362230;

    public static int iv_avatar = 2131362231;

    public static int iv_back = 2131362232;

    public static int iv_big_logo = 2131362233;

    public static int iv_blog_cover = 2131362234;

    public static int iv_card_type_icon = 2131362235;

    public static int iv_change_language = 2131362236;

    public static int iv_checkmark = 2131362237;

    public static int iv_clear_icon = 2131362238;

    public static int iv_close = 2131362239;

    public static int iv_collected = 2131362240;

    public static int iv_delete_history = 2131362241;

    public static int iv_delete_history_icon = 2131362242;

    /**
     * The left and right entries take adjacent IDs, 2131362244 and 2131362245.
     */
    public static int iv_ear_of_wear_left = 2131362244;

    public static int iv_ear_of_wear_right = 2131362245;

    public static int iv_function_icon = 2131362247;

    public static int iv_game_center_icon = 2131362248;

    public static int iv_game_guide_bg = 2131362249;

    public static int iv_game_icon = 2131362250;

    /**
     * iv_game_icon1 to iv_game_icon6 take 2131362251 to 2131362256, while iv_game_icon without a
     * number is a separate ID, 2131362250, directly before them.
     */
    public static int iv_game_icon1 = 2131362251;

    public static int iv_game_icon2 = 2131362252;

    public static int iv_game_icon3 = 2131362253;

    public static int iv_game_icon4 = 2131362254;

    public static int iv_game_icon5 = 2131362255;

    public static int iv_game_icon6 = 2131362256;

    public static int iv_google_icon = 2131362257;

    public static int iv_guide_icon = 2131362258;

    public static int iv_home_logo = 2131362260;

    public static int iv_meta_icon = 2131362261;

    public static int iv_online_status = 2131362262;

    public static int iv_rank_icon = 2131362263;

    public static int iv_rating_star = 2131362264;

    public static int iv_right_arrow = 2131362265;

    public static int iv_search = 2131362266;

    public static int iv_search_icon = 2131362267;

    public static int iv_shadow_cover = 2131362268;

    /**
     * iv_tab_account, iv_tab_collection, iv_tab_home and iv_tab_rank take 2131362269 to
     * 2131362272; the tv_tab_ and v_tab_ series use the same four suffixes but also include
     * tv_tab_content, v_tab_bar and v_tab_play, so the series do not line up one to one.
     */
    public static int iv_tab_account = 2131362269;

    public static int iv_tab_collection = 2131362270;

    public static int iv_tab_home = 2131362271;

    public static int iv_tab_rank = 2131362272;

    public static int iv_tag_icon = 2131362273;

    public static int iv_thumb_up = 2131362274;

    public static int iv_tips = 2131362275;

    public static int iv_triangle_up = 2131362276;

    public static int iv_video_cover = 2131362277;

    public static int left = 2131362284;

    public static int ll_indicator_container = 2131362294;

    /**
     * mini_holder and mini_index are the only mini_ entries, at 2131362328 and 2131362329.
     */
    public static int mini_holder = 2131362328;

    public static int mini_index = 2131362329;

    public static int nv_tags = 2131362384;

    /**
     * pb_loading and pb_web_load_progress are adjacent, at 2131362416 and 2131362417.
     */
    public static int pb_loading = 2131362416;

    public static int pb_web_load_progress = 2131362417;

    public static int player_view = 2131362421;

    public static int ratingbar = 2131362430;

    public static int right = 2131362441;

    /**
     * Thirteen rv_ IDs run from 2131362447 to 2131362461 in name order.
     */
    public static int rv_activity_container = 2131362447;

    public static int rv_card_container = 2131362448;

    public static int rv_collection_game_container = 2131362449;

    public static int rv_function_container = 2131362451;

    public static int rv_game_data_container = 2131362452;

    public static int rv_game_type = 2131362453;

    public static int rv_guess_user_want_search_container = 2131362455;

    public static int rv_keyword_association_container = 2131362456;

    public static int rv_language_container = 2131362457;

    public static int rv_match_keyword_result_container = 2131362458;

    public static int rv_rank_game_container = 2131362459;

    public static int rv_recommend_card_container = 2131362460;

    public static int rv_tag_container = 2131362461;

    /**
     * Twelve space_ IDs run consecutively from space_bottom at 2131362499 to space_thumb_up_bottom
     * at 2131362510.
     */
    public static int space_bottom = 2131362499;

    public static int space_empty_bottom = 2131362500;

    public static int space_end = 2131362501;

    public static int space_footer = 2131362502;

    public static int space_game_name_bottom = 2131362503;

    public static int space_icon_start_padding = 2131362504;

    public static int space_login_padding = 2131362505;

    public static int space_padding = 2131362506;

    public static int space_rating_left = 2131362507;

    public static int space_rating_right = 2131362508;

    public static int space_tab_play = 2131362509;

    public static int space_thumb_up_bottom = 2131362510;

    /**
     * The four srl_ IDs are not consecutive: srl_blog_info_container is 2131362523, while the
     * other three take 2131362529 to 2131362531.
     */
    public static int srl_blog_info_container = 2131362523;

    public static int srl_collection_container = 2131362529;

    public static int srl_game_info_container = 2131362530;

    public static int srl_home_container = 2131362531;

    public static int sv_search_content_container = 2131362552;

    public static int sv_search_no_match_container = 2131362553;

    public static int tl_tab_container = 2131362591;

    public static int toolbar = 2131362593;

    /**
     * The tv_ block runs from tv_activity at 2131362620 to tv_year at 2131362698 and is the
     * largest prefix group in this class.
     */
    public static int tv_activity = 2131362620;

    public static int tv_blog_content = 2131362621;

    public static int tv_blog_summary = 2131362622;

    public static int tv_blog_title = 2131362623;

    public static int tv_brand = 2131362624;

    public static int tv_card_type_name = 2131362625;

    public static int tv_change = 2131362626;

    public static int tv_collected_guide = 2131362627;

    public static int tv_collection_count = 2131362628;

    public static int tv_collection_label = 2131362629;

    public static int tv_collection_value = 2131362630;

    public static int tv_data_empty_tips1 = 2131362631;

    public static int tv_data_empty_tips2 = 2131362632;

    public static int tv_function_name = 2131362633;

    /**
     * tv_game_brand1 to tv_game_brand6 take 2131362634 to 2131362639; unlike tv_game_name and
     * iv_game_icon, this series has no unnumbered tv_game_brand entry.
     */
    public static int tv_game_brand1 = 2131362634;

    public static int tv_game_brand2 = 2131362635;

    public static int tv_game_brand3 = 2131362636;

    public static int tv_game_brand4 = 2131362637;

    public static int tv_game_brand5 = 2131362638;

    public static int tv_game_brand6 = 2131362639;

    public static int tv_game_description_title = 2131362640;

    public static int tv_game_description_value = 2131362641;

    public static int tv_game_guide_title = 2131362642;

    public static int tv_game_keyword = 2131362643;

    public static int tv_game_name = 2131362644;

    /**
     * tv_game_name1 to tv_game_name6 follow tv_game_name directly, 2131362644 then 2131362645 to
     * 2131362650, in the same arrangement as iv_game_icon.
     */
    public static int tv_game_name1 = 2131362645;

    public static int tv_game_name2 = 2131362646;

    public static int tv_game_name3 = 2131362647;

    public static int tv_game_name4 = 2131362648;

    public static int tv_game_name5 = 2131362649;

    public static int tv_game_name6 = 2131362650;

    public static int tv_game_player_count = 2131362651;

    public static int tv_game_type = 2131362652;

    public static int tv_guess_search_content = 2131362653;

    public static int tv_guess_user_want_title = 2131362654;

    public static int tv_guide_label = 2131362655;

    public static int tv_history_label = 2131362656;

    public static int tv_history_value = 2131362657;

    public static int tv_how_to_play_title = 2131362658;

    public static int tv_how_to_play_value = 2131362659;

    public static int tv_keyword_association_content = 2131362660;

    public static int tv_language_name = 2131362661;

    public static int tv_likes_label = 2131362662;

    public static int tv_likes_value = 2131362663;

    public static int tv_login_by_google = 2131362664;

    public static int tv_login_by_meta = 2131362665;

    public static int tv_login_tips = 2131362666;

    public static int tv_login_title = 2131362667;

    public static int tv_negative_button = 2131362668;

    public static int tv_personal_motto = 2131362670;

    public static int tv_play = 2131362671;

    /**
     * tv_play and tv_play_Now are separate IDs, 2131362671 and 2131362672; the capital N is part
     * of the field name and Java names are case-sensitive, so tv_play_now would not compile.
     */
    public static int tv_play_Now = 2131362672;

    public static int tv_popular_game = 2131362673;

    public static int tv_positive_button = 2131362674;

    public static int tv_rating_value = 2131362675;

    public static int tv_retaining_tips = 2131362676;

    public static int tv_search = 2131362677;

    public static int tv_search_keyword = 2131362678;

    public static int tv_search_result_empty = 2131362679;

    public static int tv_search_result_title = 2131362680;

    public static int tv_skip = 2131362681;

    public static int tv_tab_account = 2131362682;

    public static int tv_tab_collection = 2131362683;

    public static int tv_tab_content = 2131362684;

    public static int tv_tab_home = 2131362685;

    public static int tv_tab_rank = 2131362686;

    public static int tv_tag_text = 2131362687;

    public static int tv_terms_and_privacy_guide = 2131362688;

    public static int tv_texts_container = 2131362689;

    public static int tv_thumb_up_count = 2131362690;

    public static int tv_thumb_up_guide = 2131362691;

    public static int tv_tips = 2131362692;

    /**
     * tv_tips, tv_tips1 and tv_tips2 take three consecutive IDs, 2131362692 to 2131362694.
     */
    public static int tv_tips1 = 2131362693;

    public static int tv_tips2 = 2131362694;

    public static int tv_title = 2131362695;

    public static int tv_top_search = 2131362696;

    public static int tv_username = 2131362697;

    public static int tv_year = 2131362698;

    /**
     * The v_ block closes the lowercase single-letter prefixes, from v_bg at 2131362705 to
     * v_top_bar_bg at 2131362725, and only the two vp_ IDs come after it.
     */
    public static int v_bg = 2131362705;

    public static int v_collection = 2131362706;

    public static int v_divider = 2131362707;

    public static int v_divider_line_horizontal = 2131362708;

    public static int v_divider_line_vertical = 2131362709;

    public static int v_google_login_bg = 2131362710;

    public static int v_guess_search_divider_line = 2131362711;

    public static int v_meta_login_bg = 2131362712;

    public static int v_online_status = 2131362713;

    public static int v_search_history_divider_line = 2131362715;

    public static int v_search_view_bg = 2131362716;

    public static int v_tab_account = 2131362717;

    public static int v_tab_bar = 2131362718;

    public static int v_tab_collection = 2131362719;

    public static int v_tab_home = 2131362720;

    public static int v_tab_play = 2131362721;

    public static int v_tab_rank = 2131362722;

    public static int v_text_divider_line = 2131362723;

    public static int v_thumb_up = 2131362724;

    public static int v_top_bar_bg = 2131362725;

    /**
     * vp_guide_container and vp_rank_page_container are the last entries and hold the highest IDs,
     * 2131362734 and 2131362735.
     */
    public static int vp_guide_container = 2131362734;

    public static int vp_rank_page_container = 2131362735;
}
