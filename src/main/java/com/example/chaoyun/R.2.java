package com.example.chaoyun;

public final class R {

    public static final class drawable {

        public static final int shape_bg_hui_v3 = 0x7f080b50;

        public static final int shape_bg_hui_v4 = 0x7f080b51;

        public static final int shape_bg_hui_v5_18 = 0x7f080b52;

        public static final int shape_bg_hui_v6 = 0x7f080b53;

        public static final int shape_bg_hui_v7 = 0x7f080b54;

        public static final int shape_bg_hui_v8 = 0x7f080b55;

        public static final int shape_bg_hui_v9 = 0x7f080b56;

        public static final int shape_bg_jihong_20 = 0x7f080b57;

        public static final int shape_bg_lucky_bag_countdown = 0x7f080b58;

        public static final int shape_bg_lucky_bag_dialog_card = 0x7f080b59;

        public static final int shape_bg_lucky_bag_dialog_header = 0x7f080b5a;

        public static final int shape_bg_lucky_bag_item = 0x7f080b5b;

        public static final int shape_bg_lucky_bag_join_btn = 0x7f080b5c;

        public static final int shape_bg_lucky_bag_joined_btn = 0x7f080b5d;

        public static final int shape_bg_lucky_bag_thanks_glow = 0x7f080b5e;

        public static final int shape_bg_pink = 0x7f080b5f;

        public static final int shape_bg_red = 0x7f080b60;

        public static final int shape_bg_red_top = 0x7f080b61;

        public static final int shape_bg_red_v10_88 = 0x7f080b62;

        public static final int shape_bg_red_v11_88 = 0x7f080b63;

        public static final int shape_bg_red_v2_4 = 0x7f080b64;

        public static final int shape_bg_red_v3 = 0x7f080b65;

        public static final int shape_bg_red_v4 = 0x7f080b66;

        public static final int shape_bg_red_v5 = 0x7f080b67;

        public static final int shape_bg_red_v6 = 0x7f080b68;

        public static final int shape_bg_red_v7_88 = 0x7f080b69;

        public static final int shape_bg_red_v8 = 0x7f080b6a;

        public static final int shape_bg_red_v9_16 = 0x7f080b6b;

        public static final int shape_bg_rose_red_v2 = 0x7f080b6c;

        public static final int shape_bg_rote_red_v7_88 = 0x7f080b6d;

        public static final int shape_bg_share = 0x7f080b6e;

        public static final int shape_bg_tongming_border_line_color_w = 0x7f080b70;

        public static final int shape_bg_white = 0x7f080b71;

        public static final int shape_bg_white_bottom = 0x7f080b72;

        public static final int shape_bg_white_left_top_buttom = 0x7f080b73;

        public static final int shape_bg_white_left_top_left_buttom_border_v14_88 = 0x7f080b74;

        public static final int shape_bg_white_left_v1 = 0x7f080b75;

        public static final int shape_bg_white_tl_bl_br_16 = 0x7f080b76;

        public static final int shape_bg_white_top_60 = 0x7f080b78;

        public static final int shape_bg_white_top_88 = 0x7f080b79;

        public static final int shape_bg_white_top_black_v7_32 = 0x7f080b7a;

        public static final int shape_bg_white_top_f3f8fc = 0x7f080b7b;

        public static final int shape_bg_white_top_v3 = 0x7f080b7d;

        public static final int shape_bg_white_top_v5 = 0x7f080b7e;

        public static final int shape_bg_white_top_v6 = 0x7f080b7f;

        public static final int shape_bg_white_top_v7 = 0x7f080b80;

        public static final int shape_bg_white_top_v7_32 = 0x7f080b81;

        public static final int shape_bg_white_top_v8_16 = 0x7f080b82;

        public static final int shape_bg_white_v11 = 0x7f080b84;

        public static final int shape_bg_white_v12 = 0x7f080b85;

        public static final int shape_bg_white_v13 = 0x7f080b86;

        public static final int shape_bg_white_v14 = 0x7f080b87;

        public static final int shape_bg_white_v15_32 = 0x7f080b88;

        public static final int shape_bg_white_v2_16 = 0x7f080b89;

        public static final int shape_bg_white_v2_f2 = 0x7f080b8a;

        public static final int shape_bg_white_v3 = 0x7f080b8b;

        public static final int shape_bg_white_v4 = 0x7f080b8c;

        public static final int shape_bg_white_v5_20 = 0x7f080b8d;

        public static final int shape_bg_white_v5_f2 = 0x7f080b8e;

        public static final int shape_bg_white_v6 = 0x7f080b8f;

        public static final int shape_bg_white_v7 = 0x7f080b90;

        public static final int shape_bg_white_v8_24 = 0x7f080b91;

        public static final int shape_bg_white_v8_f2 = 0x7f080b92;

        public static final int shape_bg_white_v9_26 = 0x7f080b93;

        public static final int shape_bg_yellow = 0x7f080b94;

        public static final int shape_bg_yellow_gradient = 0x7f080b95;

        public static final int shape_bg_yellow_left_top_v2_60 = 0x7f080b96;

        public static final int shape_bg_yellow_v2 = 0x7f080b97;

        public static final int shape_black_point = 0x7f080b98;

        public static final int shape_border_width_black = 0x7f080b99;

        public static final int shape_bottom_line = 0x7f080b9a;

        public static final int shape_bottom_line_v3 = 0x7f080b9b;

        public static final int shape_circle = 0x7f080b9c;

        public static final int shape_circle_v1 = 0x7f080b9d;

        public static final int shape_dash_line = 0x7f080b9e;

        public static final int shape_dash_line_v2 = 0x7f080b9f;

        public static final int shape_divider_line = 0x7f080ba1;

        public static final int shape_divider_line_f7 = 0x7f080ba2;

        public static final int shape_gradient_bai_shang_xia_24 = 0x7f080ba4;

        public static final int shape_gradient_bai_touming_shang_xia = 0x7f080ba5;

        public static final int shape_gradient_black = 0x7f080ba6;

        public static final int shape_gradient_black_v2 = 0x7f080ba7;

        public static final int shape_gradient_blue = 0x7f080ba8;

        public static final int shape_gradient_blue_qianblue_zuo_you = 0x7f080ba9;

        public static final int shape_gradient_hong_juhong_88 = 0x7f080baa;

        public static final int shape_gradient_hui_ban_shang_xia = 0x7f080bab;

        public static final int shape_gradient_hui_shang_xia = 0x7f080bac;

        public static final int shape_gradient_juhong = 0x7f080bad;

        public static final int shape_gradient_juhong_hong_border_bai_88 = 0x7f080bae;

        public static final int shape_gradient_juhong_hong_zuo_you_8 = 0x7f080baf;

        public static final int shape_gradient_juhong_hong_zuo_you_88 = 0x7f080bb0;

        public static final int shape_gradient_top_bottom_jianfen_bai = 0x7f080bb1;

        public static final int shape_gradient_touming_hei_shang_xia = 0x7f080bb2;

        public static final int shape_gradient_touming_hei_shang_xia_v2 = 0x7f080bb3;

        public static final int shape_gradient_yellow_shang_xia_32 = 0x7f080bb4;

        public static final int shape_gray_border = 0x7f080bb5;

        public static final int shape_gray_border_s = 0x7f080bb6;

        public static final int shape_line_wi_hei = 0x7f080bb7;

        public static final int shape_lucky_bag_status_finished = 0x7f080bb8;

        public static final int shape_lucky_bag_status_ongoing = 0x7f080bb9;

        public static final int shape_lucky_bag_title_dot = 0x7f080bba;

        public static final int shape_lucky_bag_title_line = 0x7f080bbb;

        public static final int shape_oval_fore = 0x7f080bbc;

        public static final int shape_oval_hei = 0x7f080bbd;

        public static final int shape_oval_red = 0x7f080bbe;

        public static final int shape_round_bai_border_hui_v1_88 = 0x7f080bc1;

        public static final int shape_round_bg_touming_border_blue_v2_88 = 0x7f080bc2;

        public static final int shape_round_bg_touming_border_red_v2_88 = 0x7f080bc3;

        public static final int shape_round_bg_touming_border_rose_red_v2_88 = 0x7f080bc4;

        public static final int shape_round_border = 0x7f080bc5;

        public static final int shape_round_border_bai_bg_yellow_left_xia_8_ohter_32 = 0x7f080bc6;

        public static final int shape_round_border_blue = 0x7f080bc7;

        public static final int shape_round_border_blue_88 = 0x7f080bc8;

        public static final int shape_round_border_hui_88 = 0x7f080bc9;

        public static final int shape_round_border_red_88 = 0x7f080bca;

        public static final int shape_round_border_rore_red_v11_88 = 0x7f080bcb;

        public static final int shape_round_border_v10 = 0x7f080bcc;

        public static final int shape_round_border_v11 = 0x7f080bcd;

        public static final int shape_round_border_v12 = 0x7f080bce;

        public static final int shape_round_border_v13_left_top_bottom = 0x7f080bcf;

        public static final int shape_round_border_v14 = 0x7f080bd0;

        public static final int shape_round_border_v15 = 0x7f080bd1;

        public static final int shape_round_border_v16_bottom = 0x7f080bd2;

        public static final int shape_round_border_v17 = 0x7f080bd3;

        public static final int shape_round_border_v2 = 0x7f080bd4;

        public static final int shape_round_border_v3 = 0x7f080bd5;

        public static final int shape_round_border_v4 = 0x7f080bd6;

        public static final int shape_round_border_v5 = 0x7f080bd7;

        public static final int shape_round_border_v6 = 0x7f080bd8;

        public static final int shape_round_border_v7 = 0x7f080bd9;

        public static final int shape_round_border_v8 = 0x7f080bda;

        public static final int shape_round_border_v9 = 0x7f080bdb;

        public static final int shape_round_border_white_bg_tou_ming_88 = 0x7f080bdc;

        public static final int shape_round_fen_red = 0x7f080bdd;

        public static final int shape_round_hei = 0x7f080bde;

        public static final int shape_round_hui = 0x7f080bdf;

        public static final int shape_round_red = 0x7f080be0;

        public static final int shape_round_white = 0x7f080be1;

        public static final int shape_top_bottom_line = 0x7f080be4;

        public static final int shape_top_bottom_touming_line = 0x7f080be5;

        public static final int shape_top_line = 0x7f080be6;

        public static final int shape_yuan_red = 0x7f080be7;

        public static final int shape_yuan_yellow = 0x7f080be8;

        public static final int splashaaaaaaaaaaaaaaaa = 0x7f080c00;

        public static final int vp_selector_bg_btn_border_blue = 0x7f080e50;

        public static final int vp_selector_bg_btn_border_red = 0x7f080e51;

        public static final int vp_selector_bg_btn_border_rote_red = 0x7f080e52;

        public static final int vp_selector_comments = 0x7f080e53;

        public static final int vp_selector_forwarding = 0x7f080e54;

        public static final int vp_selector_img_give_collection = 0x7f080e55;

        public static final int vp_selector_tab_collect = 0x7f080e56;

        public static final int vp_selector_tab_found = 0x7f080e57;

        public static final int vp_selector_tab_give_like = 0x7f080e58;

        public static final int vp_selector_tab_give_like_v2 = 0x7f080e59;

        public static final int vp_shape_bg_black_ed = 0x7f080e5a;

        public static final int vp_shape_bg_hui = 0x7f080e5b;

        public static final int vp_shape_bg_hui_v2 = 0x7f080e5c;

        public static final int vp_shape_bg_hui_v3 = 0x7f080e5d;

        public static final int vp_shape_bg_hui_v4 = 0x7f080e5e;

        public static final int vp_shape_bg_hui_v8 = 0x7f080e5f;

        public static final int vp_shape_bg_hui_v9_20 = 0x7f080e60;

        public static final int vp_shape_bg_red = 0x7f080e63;

        public static final int vp_shape_bg_share = 0x7f080e64;

        public static final int vp_shape_bg_white_60 = 0x7f080e65;

        public static final int vp_shape_bg_white_top = 0x7f080e66;

        public static final int vp_shape_bg_white_top_24 = 0x7f080e67;

        public static final int vp_shape_bg_white_top_32 = 0x7f080e68;

        public static final int vp_shape_bg_white_top_v2_60 = 0x7f080e69;

        public static final int vp_shape_bg_white_tops = 0x7f080e6a;

        public static final int vp_shape_bg_white_v2 = 0x7f080e6b;

        public static final int vp_shape_dash_line = 0x7f080e6c;

        public static final int vp_shape_top_line = 0x7f080e6d;

        public static final int zhibobofang_00000 = 0x7f080e9a;

        public static final int zhibobofang_00001 = 0x7f080e9b;

        public static final int zhibobofang_00002 = 0x7f080e9c;

        public static final int zhibobofang_00003 = 0x7f080e9d;

        public static final int zhibobofang_00004 = 0x7f080e9e;

        public static final int zhibobofang_00005 = 0x7f080e9f;

        public static final int zhibobofang_00006 = 0x7f080ea0;

        public static final int zhibobofang_00007 = 0x7f080ea1;

        public static final int zhibobofang_00008 = 0x7f080ea2;

        public static final int zhibobofang_00009 = 0x7f080ea3;

        public static final int zhibobofang_00010 = 0x7f080ea4;

        public static final int zhibobofang_00011 = 0x7f080ea5;

        public static final int zhibobofang_00012 = 0x7f080ea6;

        public static final int zhibobofang_00013 = 0x7f080ea7;

        public static final int zhibobofang_00014 = 0x7f080ea8;

        public static final int zhibobofang_00015 = 0x7f080ea9;

        public static final int zhibobofang_00016 = 0x7f080eaa;

        public static final int zhibobofang_00017 = 0x7f080eab;

        public static final int zhibobofang_00018 = 0x7f080eac;

        public static final int zhibobofang_00019 = 0x7f080ead;

        private drawable() {
        }
    }

    public static final class id {

        public static final int RecyclerView = 0x7f0a0011;

        public static final int RlHuDongGongJu = 0x7f0a0012;

        public static final int RlMessageHD = 0x7f0a0013;

        public static final int RlShangPing = 0x7f0a0014;

        public static final int aLNestedRefreshLayout = 0x7f0a0020;

        public static final int aLmRecyclerView = 0x7f0a0021;

        public static final int ac_recycler_view = 0x7f0a002c;

        public static final int ac_zon_recyclerview = 0x7f0a002d;

        public static final int add_transfer_instructions = 0x7f0a008c;

        public static final int aid_recycler_view = 0x7f0a0095;

        public static final int alBarrageRecyclerView = 0x7f0a0096;

        public static final int al_friends_each = 0x7f0a0097;

        public static final int al_graphic = 0x7f0a0098;

        public static final int al_invite_join_group = 0x7f0a0099;

        public static final int al_invite_yaoqing_join_group = 0x7f0a009a;

        public static final int al_is_open_interactive = 0x7f0a009b;

        public static final int al_system_message = 0x7f0a009c;

        public static final int alac_btm = 0x7f0a009d;

        public static final int auto_monitor_switch = 0x7f0a00d5;

        public static final int back = 0x7f0a00d9;

        public static final int back_tiny = 0x7f0a00dd;

        public static final int banner1 = 0x7f0a00e5;

        public static final int banner2 = 0x7f0a00e6;

        public static final int bannerContainer = 0x7f0a00e7;

        public static final int bannerContainer_recommended = 0x7f0a00e8;

        public static final int bannerContainer_web = 0x7f0a00e9;

        public static final int bannerContainer_web_top = 0x7f0a00ea;

        public static final int bannerV2 = 0x7f0a00eb;

        public static final int banner_3d = 0x7f0a00ec;

        public static final int bannerad = 0x7f0a00f0;

        public static final int banners = 0x7f0a00f1;

        public static final int bar = 0x7f0a00f2;

        public static final int barrageRecyclerView = 0x7f0a00f5;

        public static final int basell_focus_on = 0x7f0a00fc;

        public static final int battery_level = 0x7f0a00fd;

        public static final int battery_time_layout = 0x7f0a00fe;

        public static final int bbbbbbbbbb = 0x7f0a00ff;

        public static final int bc_ll_phone_no = 0x7f0a0100;

        public static final int beauty_seek_bar_third = 0x7f0a010c;

        public static final int bottom_progress = 0x7f0a01b6;

        public static final int bottom_seek_progress = 0x7f0a01b7;

        public static final int btn_enter = 0x7f0a01ec;

        public static final int btn_enter2 = 0x7f0a01ed;

        public static final int btn_enter3 = 0x7f0a01ee;

        public static final int btn_enter4 = 0x7f0a01ef;

        public static final int btn_enter5 = 0x7f0a01f0;

        public static final int btn_enter6 = 0x7f0a01f1;

        public static final int btn_enter7 = 0x7f0a01f2;

        public static final int btn_enter8 = 0x7f0a01f3;

        public static final int btn_enter9 = 0x7f0a01f4;

        public static final int btn_enter_anhei = 0x7f0a01f5;

        public static final int btn_l_pifu = 0x7f0a0206;

        public static final int btn_no_pifu = 0x7f0a0217;

        public static final int btn_sends = 0x7f0a0225;

        public static final int buttonContainer = 0x7f0a0230;

        public static final int button_led = 0x7f0a0232;

        public static final int bv_ll_invitation = 0x7f0a0234;

        public static final int bv_ll_mass_assistant = 0x7f0a0235;

        public static final int bv_ll_social_circle = 0x7f0a0236;

        public static final int bv_ll_sy_grzy = 0x7f0a0237;

        public static final int bv_ll_works = 0x7f0a0238;

        public static final int calendar_select = 0x7f0a0246;

        public static final int carrying_carrying_img = 0x7f0a0255;

        public static final int category_recommendation_mIndicator = 0x7f0a0257;

        public static final int category_recommendation_recyclerview = 0x7f0a0258;

        public static final int chat_layout = 0x7f0a027b;

        public static final int check_network_btn = 0x7f0a028c;

        public static final int christ_mas_view_live = 0x7f0a0290;

        public static final int cl_disturb_messages = 0x7f0a0297;

        public static final int cl_im_msg_read_receipt = 0x7f0a029d;

        public static final int cl_join_blacklist = 0x7f0a02a2;

        public static final int cl_privacy_mode = 0x7f0a02a7;

        public static final int cl_qsn = 0x7f0a02a8;

        public static final int cl_si_mi = 0x7f0a02b8;

        public static final int cl_targeted_advertising = 0x7f0a02ba;

        public static final int cl_top_chat = 0x7f0a02bc;

        public static final int clarity = 0x7f0a02c1;

        public static final int collect_placed_at_top = 0x7f0a02d4;

        public static final int comments_mRecyclerView = 0x7f0a02e0;

        public static final int con_red_envelope = 0x7f0a02ed;

        public static final int cr_type = 0x7f0a0348;

        public static final int current = 0x7f0a034e;

        public static final int dbv = 0x7f0a035d;

        public static final int dialog_prompt = 0x7f0a037c;

        public static final int empty_view = 0x7f0a03ce;

        public static final int etPassword = 0x7f0a03db;

        public static final int etPassword_pwd = 0x7f0a03dc;

        public static final int et_ar_input_mgc_name = 0x7f0a03dd;

        public static final int et_bag_count = 0x7f0a03de;

        public static final int et_car_id = 0x7f0a03df;

        public static final int et_consignee_phone = 0x7f0a03e1;

        public static final int et_countdown = 0x7f0a03e2;

        public static final int et_enter_number = 0x7f0a03e3;

        public static final int et_enter_number_binding = 0x7f0a03e4;

        public static final int et_enter_your_real_name = 0x7f0a03e5;

        public static final int et_enter_your_real_name_binding = 0x7f0a03e6;

        public static final int et_fill_in_link = 0x7f0a03e7;

        public static final int et_home_top_serarch = 0x7f0a03e8;

        public static final int et_host = 0x7f0a03e9;

        public static final int et_host_sy = 0x7f0a03ea;

        public static final int et_inpu_recharge_money = 0x7f0a03eb;

        public static final int et_input = 0x7f0a03ec;

        public static final int et_input_al_des = 0x7f0a03ed;

        public static final int et_input_amount = 0x7f0a03ee;

        public static final int et_input_announcement = 0x7f0a03ef;

        public static final int et_input_announcements = 0x7f0a03f0;

        public static final int et_input_app_no = 0x7f0a03f1;

        public static final int et_input_bank_card_number = 0x7f0a03f2;

        public static final int et_input_bhyy = 0x7f0a03f3;

        public static final int et_input_bs_code = 0x7f0a03f4;

        public static final int et_input_bt = 0x7f0a03f5;

        public static final int et_input_bt_video_note = 0x7f0a03f6;

        public static final int et_input_cardholder = 0x7f0a03f7;

        public static final int et_input_code = 0x7f0a03f8;

        public static final int et_input_code_or_pwd = 0x7f0a03f9;

        public static final int et_input_comments = 0x7f0a03fa;

        public static final int et_input_complaints = 0x7f0a03fb;

        public static final int et_input_con = 0x7f0a03fc;

        public static final int et_input_con_red_amount = 0x7f0a03fd;

        public static final int et_input_con_red_des = 0x7f0a03fe;

        public static final int et_input_con_red_number = 0x7f0a03ff;

        public static final int et_input_con_time = 0x7f0a0400;

        public static final int et_input_consignee = 0x7f0a0401;

        public static final int et_input_consulting_title = 0x7f0a0402;

        public static final int et_input_ct_title = 0x7f0a0403;

        public static final int et_input_des = 0x7f0a0404;

        public static final int et_input_diqu = 0x7f0a0405;

        public static final int et_input_evidence_linking = 0x7f0a0406;

        public static final int et_input_feed_back = 0x7f0a0407;

        public static final int et_input_gm_search = 0x7f0a0408;

        public static final int et_input_id_name = 0x7f0a0409;

        public static final int et_input_id_no = 0x7f0a040a;

        public static final int et_input_inviter = 0x7f0a040b;

        public static final int et_input_ir_test = 0x7f0a040c;

        public static final int et_input_key_private = 0x7f0a040d;

        public static final int et_input_key_pwd = 0x7f0a040e;

        public static final int et_input_khh = 0x7f0a040f;

        public static final int et_input_khyh = 0x7f0a0410;

        public static final int et_input_lianjie = 0x7f0a0411;

        public static final int et_input_lianjie_video_note = 0x7f0a0412;

        public static final int et_input_link = 0x7f0a0413;

        public static final int et_input_link_name = 0x7f0a0414;

        public static final int et_input_lj_name = 0x7f0a0415;

        public static final int et_input_lj_name_video_note = 0x7f0a0416;

        public static final int et_input_mgc_name = 0x7f0a0418;

        public static final int et_input_mgc_name_v2 = 0x7f0a0419;

        public static final int et_input_ml = 0x7f0a041a;

        public static final int et_input_nickname = 0x7f0a041b;

        public static final int et_input_nike = 0x7f0a041c;

        public static final int et_input_number = 0x7f0a041d;

        public static final int et_input_phone = 0x7f0a041e;

        public static final int et_input_phone_account = 0x7f0a041f;

        public static final int et_input_phone_number = 0x7f0a0420;

        public static final int et_input_private_key = 0x7f0a0421;

        public static final int et_input_pwd = 0x7f0a0422;

        public static final int et_input_r_pwd = 0x7f0a0423;

        public static final int et_input_receiver_visible = 0x7f0a0424;

        public static final int et_input_red_amount = 0x7f0a0425;

        public static final int et_input_red_des = 0x7f0a0426;

        public static final int et_input_red_number = 0x7f0a0427;

        public static final int et_input_s_zhm = 0x7f0a0428;

        public static final int et_input_sc_search = 0x7f0a0429;

        public static final int et_input_sc_xf = 0x7f0a042a;

        public static final int et_input_search = 0x7f0a042b;

        public static final int et_input_search_black_list = 0x7f0a042c;

        public static final int et_input_search_book_friend = 0x7f0a042d;

        public static final int et_input_search_group_chat = 0x7f0a042e;

        public static final int et_input_search_map = 0x7f0a042f;

        public static final int et_input_sfzh = 0x7f0a0430;

        public static final int et_input_signature = 0x7f0a0431;

        public static final int et_input_transfer_amount = 0x7f0a0432;

        public static final int et_input_transfer_amounts = 0x7f0a0433;

        public static final int et_input_user_back_card_no = 0x7f0a0434;

        public static final int et_input_user_id_card = 0x7f0a0435;

        public static final int et_input_user_names = 0x7f0a0436;

        public static final int et_input_user_phone = 0x7f0a0437;

        public static final int et_input_validation_message = 0x7f0a0438;

        public static final int et_input_verification_code = 0x7f0a0439;

        public static final int et_input_video_title = 0x7f0a043a;

        public static final int et_input_welcome = 0x7f0a043b;

        public static final int et_input_xykcvv2 = 0x7f0a043c;

        public static final int et_input_xykyxq = 0x7f0a043d;

        public static final int et_input_yhdh = 0x7f0a043e;

        public static final int et_input_yhkh = 0x7f0a043f;

        public static final int et_input_yzm = 0x7f0a0440;

        public static final int et_input_zh = 0x7f0a0441;

        public static final int et_input_zw = 0x7f0a0442;

        public static final int et_inviter_mobile = 0x7f0a0443;

        public static final int et_quanxian = 0x7f0a0445;

        public static final int et_reenter_password = 0x7f0a0446;

        public static final int et_search = 0x7f0a0448;

        public static final int et_search_group_id = 0x7f0a0449;

        public static final int et_search_shoping = 0x7f0a044b;

        public static final int et_set_pwd = 0x7f0a044c;

        public static final int et_sms_input_code = 0x7f0a044d;

        public static final int et_street = 0x7f0a044f;

        public static final int et_sy_input_search = 0x7f0a0450;

        public static final int et_top_serarch = 0x7f0a0451;

        public static final int et_total_amount = 0x7f0a0452;

        public static final int et_withdrawal_money = 0x7f0a0453;

        public static final int exo_player_view = 0x7f0a0474;

        public static final int fc_recyclerview = 0x7f0a04a6;

        public static final int feed_back_rv = 0x7f0a04a7;

        public static final int feed_portrait_video = 0x7f0a04a8;

        public static final int fl_fragment = 0x7f0a04e2;
    }
}
