package me.winds.widget;

public final class R {
    public static final class attr {
        public static final int SwipeBackLayoutStyle = 2130968592;
        public static final int animPlayDuration = 2130968659;
        public static final int arcHeight = 2130968671;
        public static final int auto_textSize_base_width = 2130968692;
        public static final int background_color = 2130968709;
        public static final int bi_dark_icon = 2130968800;
        public static final int bi_def_icon = 2130968801;
        public static final int bs_default_Background_color = 2130968832;
        public static final int bs_default_draw = 2130968833;
        public static final int bs_frame_rounded_corners = 2130968834;
        public static final int bs_gradient_end_color = 2130968835;
        public static final int bs_gradient_start_color = 2130968836;
        public static final int bs_is_theme = 2130968837;
        public static final int bs_is_theme_background = 2130968838;
        public static final int bs_is_theme_background_server = 2130968839;
        public static final int bs_is_theme_text_color = 2130968840;
        public static final int bs_is_theme_text_colorserver = 2130968841;
        public static final int bs_open_gradient = 2130968842;
        public static final int bs_open_update_text_size = 2130968843;
        public static final int bs_oval = 2130968844;
        public static final int bs_rounded_corners = 2130968845;
        public static final int bs_rounded_corners_left_bottom = 2130968846;
        public static final int bs_rounded_corners_left_top = 2130968847;
        public static final int bs_rounded_corners_right_bottom = 2130968848;
        public static final int bs_rounded_corners_right_top = 2130968849;
        public static final int bs_update_background_color = 2130968850;
        public static final int bs_update_background_color2 = 2130968851;
        public static final int bs_update_font_color = 2130968852;
        public static final int bs_update_font_color_def = 2130968853;
        public static final int bs_update_font_color_this = 2130968854;
        public static final int bss_rounded_corners = 2130968855;
        public static final int bss_rounded_corners_left_bottom = 2130968856;
        public static final int bss_rounded_corners_left_top = 2130968857;
        public static final int bss_rounded_corners_right_bottom = 2130968858;
        public static final int bss_rounded_corners_right_top = 2130968859;
        public static final int bv_default_draw = 2130968882;
        public static final int bv_is_dark_color = 2130968883;
        public static final int bv_is_def_color = 2130968884;
        public static final int bvl_background_color = 2130968885;
        public static final int bvl_background_color_no_theme = 2130968886;
        public static final int bvl_background_color_theme = 2130968887;
        public static final int bvl_default_draw = 2130968888;
        public static final int bvl_rounded_corners = 2130968889;
        public static final int bvl_rounded_corners_left_bottom = 2130968890;
        public static final int bvl_rounded_corners_left_top = 2130968891;
        public static final int bvl_rounded_corners_right_bottom = 2130968892;
        public static final int bvl_rounded_corners_right_top = 2130968893;
        public static final int edge_flag = 2130969295;
        public static final int edge_size = 2130969296;
        public static final int hpb_bg_color = 2130969455;
        public static final int hpb_gradient_from = 2130969456;
        public static final int hpb_gradient_to = 2130969457;
        public static final int hpb_max = 2130969458;
        public static final int hpb_open_gradient = 2130969459;
        public static final int hpb_open_second_gradient = 2130969460;
        public static final int hpb_padding = 2130969461;
        public static final int hpb_pb_color = 2130969462;
        public static final int hpb_progress = 2130969463;
        public static final int hpb_second_gradient_from = 2130969464;
        public static final int hpb_second_gradient_to = 2130969465;
        public static final int hpb_second_pb_color = 2130969466;
        public static final int hpb_second_progress = 2130969467;
        public static final int hpb_show_second_point_shape = 2130969468;
        public static final int hpb_show_second_progress = 2130969469;
        public static final int init_lazy_item_offset = 2130969509;
        public static final int init_lazy_scrollable = 2130969510;
        public static final int layout_auto_baseheight = 2130969757;
        public static final int layout_auto_basewidth = 2130969758;
        public static final int metro_divider = 2130969968;
        public static final int pullMaxHeight = 2130970107;
        public static final int pullMinViewHeight = 2130970108;
        public static final int pullView = 2130970109;
        public static final int pullViewHeight = 2130970110;
        public static final int refreshHeight = 2130970160;
        public static final int scd_time_bg_drawable = 2130970188;
        public static final int scd_time_segmentation_symbols_color = 2130970189;
        public static final int scd_time_tv_color = 2130970190;
        public static final int selectableItemBackgroundBorderless = 2130970207;
        public static final int shadow_bottom = 2130970214;
        public static final int shadow_left = 2130970215;
        public static final int shadow_right = 2130970216;
        public static final int starCount = 2130970351;
        public static final int starDistance = 2130970352;
        public static final int starEmpty = 2130970353;
        public static final int starFill = 2130970354;
        public static final int starSize = 2130970355;

        private attr() {
        }
    }

    public static final class color {
        public static final int color2D = 2131099872;
        public static final int color82 = 2131099873;
        public static final int colorBE = 2131099876;
        public static final int colorBack = 2131099877;
        public static final int colorDivider = 2131099878;
        public static final int colorDividers = 2131099879;
        public static final int colorDividersv2 = 2131099880;
        public static final int colorExamine_1 = 2131099881;
        public static final int colorFB = 2131099882;
        public static final int colorFore = 2131099883;
        public static final int colorForeDE = 2131099884;
        public static final int colorForecc = 2131099885;
        public static final int colorForef2 = 2131099886;
        public static final int colorGreen = 2131099887;
        public static final int colorPlaceholder = 2131099904;
        public static final int colorPressed = 2131099905;
        public static final int colorRed = 2131099908;
        public static final int colorRedF8 = 2131099909;
        public static final int colorTrans = 2131099913;
        public static final int colorTransparent = 2131099914;
        public static final int colorYellow = 2131099916;
        public static final int colorYellowV2 = 2131099917;
        public static final int colorYellowV3 = 2131099918;
        public static final int colorYellowV4 = 2131099919;
        public static final int colorhuis = 2131099923;
        public static final int selector_tab_text = 2131101332;
        public static final int textBlue = 2131101377;
        public static final int textE5 = 2131101380;
        public static final int textFailure = 2131101381;
        public static final int textLesser = 2131101383;
        public static final int textMain = 2131101385;
        public static final int textMinor = 2131101386;
        public static final int textRoseRed = 2131101387;
        public static final int textSmall = 2131101388;
        public static final int textSuper = 2131101389;
        public static final int textSuper2 = 2131101390;
        public static final int textSuper80 = 2131101393;
        public static final int textSuper99 = 2131101394;
        public static final int textSupers = 2131101395;
        public static final int transparent = 2131101455;

        private color() {
        }
    }

    public static final class drawable {
        public static final int empty_search = 2131231585;
        public static final int fanhui_s = 2131231668;
        public static final int ic_notice = 2131231796;
        public static final int ic_refresh_arrow = 2131231803;
        public static final int ic_refresh_loading = 2131231804;
        public static final int ic_refresh_loading01 = 2131231805;
        public static final int ic_refresh_loading02 = 2131231806;
        public static final int ic_refresh_loading03 = 2131231807;
        public static final int ic_refresh_loading04 = 2131231808;
        public static final int ic_refresh_loading05 = 2131231809;
        public static final int ic_refresh_loading06 = 2131231810;
        public static final int ic_refresh_loading07 = 2131231811;
        public static final int ic_refresh_loading08 = 2131231812;
        public static final int ic_refresh_loading09 = 2131231813;
        public static final int ic_refresh_loading10 = 2131231814;
        public static final int ic_refresh_loading11 = 2131231815;
        public static final int ic_refresh_loading12 = 2131231816;
        public static final int no_data = 2131233049;
        public static final int return_white = 2131233360;
        public static final int return_white_hei = 2131233361;
        public static final int shadow_bottom = 2131233525;
        public static final int shadow_left = 2131233526;
        public static final int shadow_right = 2131233527;
        public static final int shape_bg_toast = 2131233647;
        public static final int shape_tab_dot = 2131233763;

        private drawable() {
        }
    }

    public static final class id {
        public static final int all = 2131361954;
        public static final int bottom = 2131362218;
        public static final int dot = 2131362710;
        public static final int id_tag_autolayout_size = 2131363298;
        public static final int image = 2131363311;
        public static final int iv_flag = 2131363735;
        public static final int iv_image = 2131363797;
        public static final int iv_title_left = 2131364171;
        public static final int iv_title_right = 2131364179;
        public static final int iv_title_right_1 = 2131364180;
        public static final int left = 2131365556;
        public static final int line = 2131365579;
        public static final int msg = 2131366593;
        public static final int point = 2131366867;
        public static final int rl_title = 2131367444;
        public static final int rl_title_rl = 2131367447;
        public static final int right = 2131367235;
        public static final int tv_ = 2131368276;
        public static final int tv_tip = 2131369754;
        public static final int tv_title_center = 2131369761;
        public static final int tv_title_left = 2131369764;
        public static final int tv_title_right = 2131369767;
        public static final int tv_txt = 2131369808;
        public static final int txt = 2131369940;

        private id() {
        }
    }

    public static final class layout {
        public static final int common_empty = 2131559019;
        public static final int common_empty_v2 = 2131559020;
        public static final int common_empty_v3 = 2131559021;
        public static final int common_footer_empty = 2131559023;
        public static final int layout_swipe_back = 2131560224;
        public static final int toast_horizontal_view = 2131560776;
        public static final int toast_normal = 2131560777;
        public static final int toast_vertical_view = 2131560778;
        public static final int toast_vertical_view_v2 = 2131560779;
        public static final int view_normal_tab = 2131560959;
        public static final int view_title = 2131560976;

        private layout() {
        }
    }

    public static final class string {
        public static final int pulling = 2131953797;
        public static final int pulling_refresh = 2131953798;
        public static final int pulling_refreshfinish = 2131953799;
        public static final int pulling_refreshing = 2131953800;
        public static final int s_bq_meiyou_xinxi = 2131954094;
        public static final int s_yi_jiazai_all = 2131956037;

        private string() {
        }
    }

    public static final class style {
        public static final int SwipeBackLayout = 2132017697;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] ArcImageView = {2130968671};
        public static final int ArcImageView_arcHeight = 0;
        public static final int[] AutoLayout_Layout = {2130969757, 2130969758};
        public static final int AutoLayout_Layout_layout_auto_baseheight = 0;
        public static final int AutoLayout_Layout_layout_auto_basewidth = 1;
        public static final int[] AutoTabLayout = {2130968692};
        public static final int AutoTabLayout_auto_textSize_base_width = 0;
        public static final int[] HorizontalProgressBar = {2130969455, 2130969456, 2130969457, 2130969458, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969465, 2130969466, 2130969467, 2130969468, 2130969469};
        public static final int HorizontalProgressBar_hpb_bg_color = 0;
        public static final int HorizontalProgressBar_hpb_gradient_from = 1;
        public static final int HorizontalProgressBar_hpb_gradient_to = 2;
        public static final int HorizontalProgressBar_hpb_max = 3;
        public static final int HorizontalProgressBar_hpb_open_gradient = 4;
        public static final int HorizontalProgressBar_hpb_open_second_gradient = 5;
        public static final int HorizontalProgressBar_hpb_padding = 6;
        public static final int HorizontalProgressBar_hpb_pb_color = 7;
        public static final int HorizontalProgressBar_hpb_progress = 8;
        public static final int HorizontalProgressBar_hpb_second_gradient_from = 9;
        public static final int HorizontalProgressBar_hpb_second_gradient_to = 10;
        public static final int HorizontalProgressBar_hpb_second_pb_color = 11;
        public static final int HorizontalProgressBar_hpb_second_progress = 12;
        public static final int HorizontalProgressBar_hpb_show_second_point_shape = 13;
        public static final int HorizontalProgressBar_hpb_show_second_progress = 14;
        public static final int[] LazyViewPager = {2130969509, 2130969510};
        public static final int LazyViewPager_init_lazy_item_offset = 0;
        public static final int LazyViewPager_init_lazy_scrollable = 1;
        public static final int[] MetroLayout = {2130969968};
        public static final int MetroLayout_metro_divider = 0;
        public static final int[] NestedRefreshLayout = {2130968659, 2130970107, 2130970108, 2130970109, 2130970110, 2130970160};
        public static final int NestedRefreshLayout_animPlayDuration = 0;
        public static final int NestedRefreshLayout_pullMaxHeight = 1;
        public static final int NestedRefreshLayout_pullMinViewHeight = 2;
        public static final int NestedRefreshLayout_pullView = 3;
        public static final int NestedRefreshLayout_pullViewHeight = 4;
        public static final int NestedRefreshLayout_refreshHeight = 5;
        public static final int[] SnapUpCountDownTimerView = {2130970188, 2130970189, 2130970190};
        public static final int SnapUpCountDownTimerView_scd_time_bg_drawable = 0;
        public static final int SnapUpCountDownTimerView_scd_time_segmentation_symbols_color = 1;
        public static final int SnapUpCountDownTimerView_scd_time_tv_color = 2;
        public static final int[] StarBar = {2130970351, 2130970352, 2130970353, 2130970354, 2130970355};
        public static final int StarBar_starCount = 0;
        public static final int StarBar_starDistance = 1;
        public static final int StarBar_starEmpty = 2;
        public static final int StarBar_starFill = 3;
        public static final int StarBar_starSize = 4;
        public static final int[] SwipeBackLayout = {2130969295, 2130969296, 2130970214, 2130970215, 2130970216};
        public static final int SwipeBackLayout_edge_flag = 0;
        public static final int SwipeBackLayout_edge_size = 1;
        public static final int SwipeBackLayout_shadow_bottom = 2;
        public static final int SwipeBackLayout_shadow_left = 3;
        public static final int SwipeBackLayout_shadow_right = 4;
        public static final int[] base_image_view = {2130968800, 2130968801};
        public static final int base_image_view_bi_dark_icon = 0;
        public static final int base_image_view_bi_def_icon = 1;
        public static final int[] base_view = {2130968883, 2130968884};
        public static final int base_view_bv_is_dark_color = 0;
        public static final int base_view_bv_is_def_color = 1;
        public static final int[] base_view_custom_layout = {2130968882};
        public static final int base_view_custom_layout_bv_default_draw = 0;
        public static final int[] base_view_frame_layout = {2130968834};
        public static final int base_view_frame_layout_bs_frame_rounded_corners = 0;
        public static final int[] base_view_linear_layout = {2130968885, 2130968886, 2130968887, 2130968888, 2130968889, 2130968890, 2130968891, 2130968892, 2130968893};
        public static final int base_view_linear_layout_bvl_background_color = 0;
        public static final int base_view_linear_layout_bvl_background_color_no_theme = 1;
        public static final int base_view_linear_layout_bvl_background_color_theme = 2;
        public static final int base_view_linear_layout_bvl_default_draw = 3;
        public static final int base_view_linear_layout_bvl_rounded_corners = 4;
        public static final int base_view_linear_layout_bvl_rounded_corners_left_bottom = 5;
        public static final int base_view_linear_layout_bvl_rounded_corners_left_top = 6;
        public static final int base_view_linear_layout_bvl_rounded_corners_right_bottom = 7;
        public static final int base_view_linear_layout_bvl_rounded_corners_right_top = 8;
        public static final int[] base_view_text = {2130968833, 2130968835, 2130968836, 2130968837, 2130968838, 2130968839, 2130968840, 2130968841, 2130968842, 2130968843, 2130968844, 2130968845, 2130968846, 2130968847, 2130968848, 2130968849, 2130968850, 2130968851, 2130968852, 2130968853, 2130968854};
        public static final int base_view_text_bs_default_draw = 0;
        public static final int base_view_text_bs_gradient_end_color = 1;
        public static final int base_view_text_bs_gradient_start_color = 2;
        public static final int base_view_text_bs_is_theme = 3;
        public static final int base_view_text_bs_is_theme_background = 4;
        public static final int base_view_text_bs_is_theme_background_server = 5;
        public static final int base_view_text_bs_is_theme_text_color = 6;
        public static final int base_view_text_bs_is_theme_text_colorserver = 7;
        public static final int base_view_text_bs_open_gradient = 8;
        public static final int base_view_text_bs_open_update_text_size = 9;
        public static final int base_view_text_bs_oval = 10;
        public static final int base_view_text_bs_rounded_corners = 11;
        public static final int base_view_text_bs_rounded_corners_left_bottom = 12;
        public static final int base_view_text_bs_rounded_corners_left_top = 13;
        public static final int base_view_text_bs_rounded_corners_right_bottom = 14;
        public static final int base_view_text_bs_rounded_corners_right_top = 15;
        public static final int base_view_text_bs_update_background_color = 16;
        public static final int base_view_text_bs_update_background_color2 = 17;
        public static final int base_view_text_bs_update_font_color = 18;
        public static final int base_view_text_bs_update_font_color_def = 19;
        public static final int base_view_text_bs_update_font_color_this = 20;
        public static final int[] base_view_text_selected = {2130968832, 2130968855, 2130968856, 2130968857, 2130968858, 2130968859};
        public static final int base_view_text_selected_bs_default_Background_color = 0;
        public static final int base_view_text_selected_bss_rounded_corners = 1;
        public static final int base_view_text_selected_bss_rounded_corners_left_bottom = 2;
        public static final int base_view_text_selected_bss_rounded_corners_left_top = 3;
        public static final int base_view_text_selected_bss_rounded_corners_right_bottom = 4;
        public static final int base_view_text_selected_bss_rounded_corners_right_top = 5;
        public static final int[] base_yuanxing = {2130968709};
        public static final int base_yuanxing_background_color = 0;

        private styleable() {
        }
    }
}
