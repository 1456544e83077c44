package com.example.chaoyun;

public final class R {

    public static final class anim {
        public static final int trans_dialog_in_anim=0x7f010089;
        public static final int trans_dialog_out_anim=0x7f01008a;

        private anim() {}
    }

    public static final class array {
        public static final int s_arr_beauty=0x7f030012;
        public static final int s_arr_filter=0x7f030013;
        public static final int s_arr_platform=0x7f030014;
        public static final int s_arr_special_effects=0x7f030015;
        public static final int s_arr_trading_type=0x7f030016;
        public static final int s_arr_trading_type_v2=0x7f030017;
        public static final int s_complaints=0x7f030018;
        public static final int s_complaintsv2=0x7f030019;
        public static final int s_language=0x7f03001a;
        public static final int s_live_share=0x7f03001b;
        public static final int s_live_share_v2=0x7f03001c;
        public static final int s_share=0x7f03001d;
        public static final int s_social_circle_share=0x7f03001e;
        public static final int s_vip_rights=0x7f03001f;
        public static final int s_vp_link=0x7f030020;
        public static final int s_vp_share=0x7f030021;
        public static final int user_agent_no_set=0x7f030024;

        private array() {}
    }

    public static final class attr {
        public static final int circle_color=0x7f0401a6;
        public static final int fontPath=0x7f040339;
        public static final int lvProgressColor=0x7f04052c;
        public static final int minHeight=0x7f040571;
        public static final int minProgressWidth=0x7f040573;
        public static final int minWidth=0x7f040576;
        public static final int right_id=0x7f04063d;
        public static final int stroke_width=0x7f04070b;

        private attr() {}
    }

    public static final class color {
        public static final int black=0x7f060049;
        public static final int black_45_trans40=0x7f06004f;
        public static final int black_ed=0x7f060054;
        public static final int black_f0=0x7f060055;
        public static final int bottom_nav_active=0x7f060057;
        public static final int bottom_nav_inactive=0x7f060058;
        public static final int color2D=0x7f0600e0;
        public static final int color82=0x7f0600e1;
        public static final int colorAccent=0x7f0600e2;
        public static final int colorB=0x7f0600e3;
        public static final int colorBE=0x7f0600e4;
        public static final int colorBack=0x7f0600e5;
        public static final int colorDivider=0x7f0600e6;
        public static final int colorDividers=0x7f0600e7;
        public static final int colorDividersv2=0x7f0600e8;
        public static final int colorExamine_1=0x7f0600e9;
        public static final int colorFB=0x7f0600ea;
        public static final int colorFore=0x7f0600eb;
        public static final int colorForeDE=0x7f0600ec;
        public static final int colorForecc=0x7f0600ed;
        public static final int colorForef2=0x7f0600ee;
        public static final int colorGreen=0x7f0600ef;
        public static final int colorLuckyBagContent=0x7f0600f2;
        public static final int colorLuckyBagDialogDivider=0x7f0600f3;
        public static final int colorLuckyBagDivider=0x7f0600f4;
        public static final int colorLuckyBagItemBg=0x7f0600f5;
        public static final int colorLuckyBagJoinBtnText=0x7f0600f6;
        public static final int colorLuckyBagJoinText=0x7f0600f7;
        public static final int colorLuckyBagRequired=0x7f0600f8;
        public static final int colorLuckyBagStatusFinishedBg=0x7f0600f9;
        public static final int colorLuckyBagStatusFinishedText=0x7f0600fa;
        public static final int colorLuckyBagStatusOngoing=0x7f0600fb;
        public static final int colorLuckyBagTitle=0x7f0600fc;
        public static final int colorLuckyBagUnit=0x7f0600fd;
        public static final int colorLuckyBagWinTip=0x7f0600fe;
        public static final int colorLuckyBagWinTitle=0x7f0600ff;
        public static final int colorPlaceholder=0x7f060100;
        public static final int colorPressed=0x7f060101;
        public static final int colorPrimary=0x7f060102;
        public static final int colorPrimaryDark=0x7f060103;
        public static final int colorRed=0x7f060104;
        public static final int colorRedF8=0x7f060105;
        public static final int colorTrans=0x7f060109;
        public static final int colorTransparent=0x7f06010a;
        public static final int colorYellow=0x7f06010c;
        public static final int colorYellowV2=0x7f06010d;
        public static final int colorYellowV3=0x7f06010e;
        public static final int colorYellowV4=0x7f06010f;
        public static final int colorYellow_B6=0x7f060110;
        public static final int color_rose_red_bg=0x7f060112;
        public static final int colorhuis=0x7f060113;
        public static final int miaoshab=0x7f0605cf;
        public static final int miaoshaxz=0x7f0605d0;
        public static final int miaoshaxz2=0x7f0605d1;
        public static final int my_black=0x7f06060b;
        public static final int navigation_bar_color=0x7f06060c;
        public static final int red_bark=0x7f060671;
        public static final int selector_text_color_blue_lesser=0x7f060695;
        public static final int selector_text_color_blue_main=0x7f060696;
        public static final int selector_text_color_hei_bai=0x7f060698;
        public static final int selector_text_color_hei_feng=0x7f060699;
        public static final int selector_text_color_hei_feng_v2=0x7f06069a;
        public static final int selector_text_color_red_green=0x7f06069b;
        public static final int selector_text_color_red_lesser=0x7f06069c;
        public static final int selector_text_color_red_main=0x7f06069d;
        public static final int selector_text_color_rose_red_lesser=0x7f06069e;
        public static final int selector_text_color_white_hei=0x7f06069f;
        public static final int selector_text_color_white_lesser=0x7f0606a0;
        public static final int selector_text_color_yellow_main=0x7f0606a1;
        public static final int selector_text_color_yellow_white=0x7f0606a2;
        public static final int status_bar_color=0x7f0606a9;
        public static final int test=0x7f0606bf;
        public static final int test_blue=0x7f0606c0;
        public static final int textBlue=0x7f0606c1;
        public static final int textE5=0x7f0606c4;
        public static final int textFailure=0x7f0606c5;
        public static final int textHai_touming=0x7f0606c6;
        public static final int textLesser=0x7f0606c7;
        public static final int textLuckyBagLink=0x7f0606c8;
        public static final int textMain=0x7f0606c9;
        public static final int textMinor=0x7f0606ca;
        public static final int textSmall=0x7f0606cc;
        public static final int textSuper=0x7f0606cd;
        public static final int textSuper2=0x7f0606ce;
        public static final int textSuper20=0x7f0606cf;
        public static final int textSuper70=0x7f0606d0;
        public static final int textSuper80=0x7f0606d1;
        public static final int textSuper99=0x7f0606d2;
        public static final int textSupers=0x7f0606d3;
        public static final int transparent=0x7f06070f;
        public static final int white=0x7f0607f6;
        public static final int white_light=0x7f0607ff;
        public static final int white_trans_80=0x7f060800;

        private color() {}
    }

    public static final class dimen {
        public static final int dp10=0x7f07010b;
        public static final int dp5=0x7f07010c;
        public static final int title_size2=0x7f0705a8;
        public static final int title_size3=0x7f0705a9;

        private dimen() {}
    }

    public static final class drawable {
        public static final int back=0x7f0800db;
        public static final int beauty_rebuild_seekbar_progress_drawable=0x7f08015b;
        public static final int beauty_rebuild_seekbar_progress_thumb=0x7f08015c;
        public static final int bff=0x7f080197;
        public static final int bg_edittext=0x7f08019c;
        public static final int cdgif=0x7f0801db;
        public static final int circle_therr=0x7f0802a1;
        public static final int common_add_pictures=0x7f0802ad;
        public static final int d_gif=0x7f080334;
        public static final int dashed_line=0x7f080335;
        public static final int default_page=0x7f08033d;
        public static final int layer_loading_progress=0x7f080729;
        public static final int loading=0x7f0808ac;
        public static final int note_jz_bottom_progress=0x7f08091b;
        public static final int progressbar_with_buffer=0x7f080978;
        public static final int rad1=0x7f080a1b;
        public static final int rad10=0x7f080a1c;
        public static final int rad11=0x7f080a1d;
        public static final int rad12=0x7f080a1e;
        public static final int rad13=0x7f080a1f;
        public static final int rad14=0x7f080a20;
        public static final int rad15=0x7f080a21;
        public static final int rad16=0x7f080a22;
        public static final int rad17=0x7f080a23;
        public static final int rad18=0x7f080a24;
        public static final int rad19=0x7f080a25;
        public static final int rad2=0x7f080a26;
        public static final int rad20=0x7f080a27;
        public static final int rad21=0x7f080a28;
        public static final int rad22=0x7f080a29;
        public static final int rad23=0x7f080a2a;
        public static final int rad24=0x7f080a2b;
        public static final int rad25=0x7f080a2c;
        public static final int rad26=0x7f080a2d;
        public static final int rad27=0x7f080a2e;
        public static final int rad28=0x7f080a2f;
        public static final int rad29=0x7f080a30;
        public static final int rad3=0x7f080a31;
        public static final int rad30=0x7f080a32;
        public static final int rad31=0x7f080a33;
        public static final int rad32=0x7f080a34;
        public static final int rad33=0x7f080a35;
        public static final int rad34=0x7f080a36;
        public static final int rad35=0x7f080a37;
        public static final int rad36=0x7f080a38;
        public static final int rad37=0x7f080a39;
        public static final int rad38=0x7f080a3a;
        public static final int rad39=0x7f080a3b;
        public static final int rad4=0x7f080a3c;
        public static final int rad40=0x7f080a3d;
        public static final int rad41=0x7f080a3e;
        public static final int rad42=0x7f080a3f;
        public static final int rad43=0x7f080a40;
        public static final int rad5=0x7f080a41;
        public static final int rad6=0x7f080a42;
        public static final int rad7=0x7f080a43;
        public static final int rad8=0x7f080a44;
        public static final int rad9=0x7f080a45;
        public static final int red_envelope_gif=0x7f080a49;
        public static final int selector_agreement=0x7f080a66;
        public static final int selector_agreement_blue=0x7f080a67;
        public static final int selector_agreement_v2=0x7f080a68;
        public static final int selector_agreement_v3=0x7f080a69;
        public static final int selector_agreement_v4_rose_red=0x7f080a6a;
        public static final int selector_an=0x7f080a6b;
        public static final int selector_barrage=0x7f080a6c;
        public static final int selector_bg_btn=0x7f080a6d;
        public static final int selector_bg_btn_blue_hui_16=0x7f080a72;
        public static final int selector_bg_btn_blue_red=0x7f080a73;
        public static final int selector_bg_btn_border_blue=0x7f080a74;
        public static final int selector_bg_btn_border_fen=0x7f080a75;
        public static final int selector_bg_btn_border_fen_jian_bian=0x7f080a76;
        public static final int selector_bg_btn_border_hui=0x7f080a77;
        public static final int selector_bg_btn_border_hui_v2=0x7f080a78;
        public static final int selector_bg_btn_border_red=0x7f080a79;
        public static final int selector_bg_btn_border_red_v2=0x7f080a7a;
        public static final int selector_bg_btn_border_yellow=0x7f080a7b;
        public static final int selector_bg_btn_border_yellow_v2=0x7f080a7c;
        public static final int selector_bg_btn_hui=0x7f080a7d;
        public static final int selector_bg_btn_hui_v2=0x7f080a7e;
        public static final int selector_bg_btn_white_bottom=0x7f080a84;
        public static final int selector_bg_btn_white_left_bottom=0x7f080a85;
        public static final int selector_bg_btn_white_right_bottom=0x7f080a86;
        public static final int selector_dian_zan=0x7f080a88;
        public static final int selector_dian_zan_v2=0x7f080a89;
        public static final int selector_dian_zan_v3=0x7f080a8a;
        public static final int selector_dianzan=0x7f080a8b;
        public static final int selector_flash=0x7f080a8d;
        public static final int selector_gender=0x7f080a8e;
        public static final int selector_gender_theme=0x7f080a8f;
        public static final int selector_huiyuan=0x7f080a90;
        public static final int selector_img_comments=0x7f080a91;
        public static final int selector_img_give_like=0x7f080a92;
        public static final int selector_is_play=0x7f080a93;
        public static final int selector_jiantou_webview_rlght=0x7f080a94;
        public static final int selector_ml_collent=0x7f080a95;
        public static final int selector_open=0x7f080a96;
        public static final int selector_open_agree=0x7f080a97;
        public static final int selector_open_arrow=0x7f080a98;
        public static final int selector_open_pwd=0x7f080a99;
        public static final int selector_sex=0x7f080a9a;
        public static final int selector_shou_cang=0x7f080a9b;
        public static final int selector_shou_cang_v2=0x7f080a9c;
        public static final int selector_tab_all=0x7f080a9d;
        public static final int selector_tab_all_dark=0x7f080a9e;
        public static final int selector_tab_all_template_black=0x7f080a9f;
        public static final int selector_tab_all_template_one=0x7f080aa0;
        public static final int selector_tab_all_template_red=0x7f080aa1;
        public static final int selector_tab_all_template_rose_red=0x7f080aa2;
        public static final int selector_tab_book=0x7f080aa3;
        public static final int selector_tab_book_dark=0x7f080aa4;
        public static final int selector_tab_book_template_black=0x7f080aa5;
        public static final int selector_tab_book_template_one=0x7f080aa6;
        public static final int selector_tab_book_template_red=0x7f080aa7;
        public static final int selector_tab_book_template_rose_red=0x7f080aa8;
        public static final int selector_tab_found=0x7f080aa9;
        public static final int selector_tab_found_dark=0x7f080aaa;
        public static final int selector_tab_found_template_black=0x7f080aab;
        public static final int selector_tab_found_template_one=0x7f080aac;
        public static final int selector_tab_found_template_red=0x7f080aad;
        public static final int selector_tab_found_template_rose_red=0x7f080aae;
        public static final int selector_tab_h5_url=0x7f080aaf;
        public static final int selector_tab_h5_url_dark=0x7f080ab0;
        public static final int selector_tab_h5_url_template_black=0x7f080ab1;
        public static final int selector_tab_h5_url_template_one=0x7f080ab2;
        public static final int selector_tab_h5_url_template_red=0x7f080ab3;
        public static final int selector_tab_h5_url_template_rose_red=0x7f080ab4;
        public static final int selector_tab_home=0x7f080ab5;
        public static final int selector_tab_home_dark=0x7f080ab6;
        public static final int selector_tab_home_template_black=0x7f080ab7;
        public static final int selector_tab_home_template_one=0x7f080ab8;
        public static final int selector_tab_home_template_red=0x7f080ab9;
        public static final int selector_tab_home_template_rose_red=0x7f080aba;
        public static final int selector_tab_information=0x7f080abb;
        public static final int selector_tab_information_dark=0x7f080abc;
        public static final int selector_tab_information_template_black=0x7f080abd;
        public static final int selector_tab_information_template_one=0x7f080abe;
        public static final int selector_tab_information_template_red=0x7f080abf;
        public static final int selector_tab_information_template_rose_red=0x7f080ac0;
        public static final int selector_tab_issue=0x7f080ac1;
        public static final int selector_tab_issue_dark=0x7f080ac2;
        public static final int selector_tab_issue_social_circle=0x7f080ac3;
        public static final int selector_tab_issue_social_circle_dark=0x7f080ac4;
        public static final int selector_tab_issue_social_circle_square=0x7f080ac5;
        public static final int selector_tab_issue_social_circle_square_dark=0x7f080ac6;
        public static final int selector_tab_issue_social_circle_square_template_black=0x7f080ac7;
        public static final int selector_tab_issue_social_circle_square_template_one=0x7f080ac8;
        public static final int selector_tab_issue_social_circle_square_template_red=0x7f080ac9;
        public static final int selector_tab_issue_social_circle_square_template_rose_red=0x7f080aca;
        public static final int selector_tab_issue_social_circle_template_black=0x7f080acb;
        public static final int selector_tab_issue_social_circle_template_one=0x7f080acc;
        public static final int selector_tab_issue_social_circle_template_red=0x7f080acd;
        public static final int selector_tab_issue_social_circle_template_rose_red=0x7f080ace;
        public static final int selector_tab_issue_template_black=0x7f080acf;
        public static final int selector_tab_issue_template_one=0x7f080ad0;
        public static final int selector_tab_issue_template_red=0x7f080ad1;
        public static final int selector_tab_issue_template_rose_red=0x7f080ad2;
        public static final int selector_tab_me=0x7f080ad3;
        public static final int selector_tab_me_dark=0x7f080ad4;
        public static final int selector_tab_me_template_black=0x7f080ad5;
        public static final int selector_tab_me_template_one=0x7f080ad6;
        public static final int selector_tab_me_template_red=0x7f080ad7;
        public static final int selector_tab_me_template_rose_red=0x7f080ad8;
        public static final int selector_tab_money_type=0x7f080ad9;
        public static final int selector_tab_money_type_v2=0x7f080ada;
        public static final int selector_tab_money_type_v3=0x7f080adb;
        public static final int selector_tab_news=0x7f080adc;
        public static final int selector_tab_news_dark=0x7f080add;
        public static final int selector_tab_news_template_black=0x7f080ade;
        public static final int selector_tab_news_template_one=0x7f080adf;
        public static final int selector_tab_news_template_red=0x7f080ae0;
        public static final int selector_tab_news_template_rose_red=0x7f080ae1;
        public static final int selector_tab_roll=0x7f080ae2;
        public static final int selector_tab_sck_template_black=0x7f080ae3;
        public static final int selector_tab_sck_template_one=0x7f080ae4;
        public static final int selector_tab_sck_template_red=0x7f080ae5;
        public static final int selector_tab_sck_template_rose_red=0x7f080ae6;
        public static final int selector_tab_selected=0x7f080ae7;
        public static final int selector_tab_selected_hui_blue=0x7f080ae9;
        public static final int selector_tab_sucaik_dark=0x7f080aea;
        public static final int selector_tab_suicaiku=0x7f080aeb;
        public static final int selector_tab_video=0x7f080aec;
        public static final int selector_tab_video_dark=0x7f080aed;
        public static final int selector_tab_video_template_black=0x7f080aee;
        public static final int selector_tab_video_template_one=0x7f080aef;
        public static final int selector_tab_video_template_red=0x7f080af0;
        public static final int selector_tab_video_template_rose_red=0x7f080af1;
        public static final int selector_yysb_qx=0x7f080af2;
        public static final int selector_yysb_zwz=0x7f080af3;
        public static final int selector_z=0x7f080af4;
        public static final int shape_bedge_grey=0x7f080af8;
        public static final int shape_bg_bai_88=0x7f080af9;
        public static final int shape_bg_bai_rbl=0x7f080afa;
        public static final int shape_bg_black=0x7f080afc;
        public static final int shape_bg_black_v2=0x7f080afd;
        public static final int shape_bg_black_v3=0x7f080afe;
        public static final int shape_bg_blue=0x7f080aff;
        public static final int shape_bg_blue_88=0x7f080b00;
        public static final int shape_bg_blue_buttom_24=0x7f080b01;
        public static final int shape_bg_blue_left_xia_right_shang=0x7f080b02;
        public static final int shape_bg_blue_v2_8=0x7f080b03;
        public static final int shape_bg_blue_v3_88=0x7f080b04;
        public static final int shape_bg_border_rose_red=0x7f080b05;
        public static final int shape_bg_fen_88=0x7f080b06;
        public static final int shape_bg_gradient_80_white_100_transparent_top_24=0x7f080b08;
        public static final int shape_bg_gradient_lan_bai=0x7f080b09;
        public static final int shape_bg_gradient_lan_bai_v2=0x7f080b0a;
        public static final int shape_bg_gradient_level_v3=0x7f080b0b;
        public static final int shape_bg_gradient_level_v4=0x7f080b0c;
        public static final int shape_bg_gradient_level_v5=0x7f080b0d;
        public static final int shape_bg_gradient_level_v6=0x7f080b0e;
        public static final int shape_bg_gradient_red_bai=0x7f080b0f;
        public static final int shape_bg_gradient_rote_red_bai=0x7f080b10;
        public static final int shape_bg_gradient_touming_bai_88=0x7f080b11;
        public static final int shape_bg_gradient_v10=0x7f080b12;
        public static final int shape_bg_gradient_v10_hei=0x7f080b13;
        public static final int shape_bg_gradient_v11=0x7f080b14;
        public static final int shape_bg_gradient_v12=0x7f080b15;
        public static final int shape_bg_gradient_v2=0x7f080b16;
        public static final int shape_bg_gradient_v3=0x7f080b17;
        public static final int shape_bg_gradient_v4=0x7f080b18;
        public static final int shape_bg_gradient_v5=0x7f080b19;
        public static final int shape_bg_gradient_v6=0x7f080b1a;
        public static final int shape_bg_gradient_v7=0x7f080b1b;
        public static final int shape_bg_gradient_v8=0x7f080b1c;
        public static final int shape_bg_gradient_yellow_88=0x7f080b1d;
        public static final int shape_bg_gradient_yellow_left_top_60=0x7f080b1e;
        public static final int shape_bg_gradient_yellow_v2_88=0x7f080b1f;
        public static final int shape_bg_gradient_zhengse_top_24=0x7f080b20;
        public static final int shape_bg_hei=0x7f080b21;
        public static final int shape_bg_hei_buttom=0x7f080b22;
        public static final int shape_bg_hei_left=0x7f080b23;
        public static final int shape_bg_hei_top=0x7f080b24;
        public static final int shape_bg_hei_top_v2_8=0x7f080b25;
        public static final int shape_bg_hei_v10=0x7f080b26;
        public static final int shape_bg_hei_v12=0x7f080b27;
        public static final int shape_bg_hei_v13=0x7f080b28;
        public static final int shape_bg_hei_v14=0x7f080b29;
        public static final int shape_bg_hei_v15=0x7f080b2a;
        public static final int shape_bg_hei_v15_bottom=0x7f080b2b;
        public static final int shape_bg_hei_v16=0x7f080b2c;
        public static final int shape_bg_hei_v17_88_1e1e1e=0x7f080b2d;
        public static final int shape_bg_hei_v18_10=0x7f080b2e;
        public static final int shape_bg_hei_v18_16=0x7f080b2f;
        public static final int shape_bg_hei_v18_80_touming=0x7f080b30;
        public static final int shape_bg_hei_v19_88=0x7f080b31;
        public static final int shape_bg_hei_v2=0x7f080b32;
        public static final int shape_bg_hei_v20_88=0x7f080b33;
        public static final int shape_bg_hei_v21_88=0x7f080b34;
        public static final int shape_bg_hei_v22=0x7f080b35;
        public static final int shape_bg_hei_v23=0x7f080b36;
        public static final int shape_bg_hei_v3=0x7f080b37;
        public static final int shape_bg_hei_v4=0x7f080b38;
        public static final int shape_bg_hei_v6=0x7f080b39;
        public static final int shape_bg_hei_v7=0x7f080b3a;
        public static final int shape_bg_hei_v8=0x7f080b3b;
        public static final int shape_bg_hei_v9=0x7f080b3c;
        public static final int shape_bg_hei_zhijiao=0x7f080b3d;
        public static final int shape_bg_hui=0x7f080b3e;
        public static final int shape_bg_hui_super_v17_20=0x7f080b3f;
        public static final int shape_bg_hui_top=0x7f080b40;
        public static final int shape_bg_hui_top_v2=0x7f080b42;
        public static final int shape_bg_hui_top_v3=0x7f080b43;
        public static final int shape_bg_hui_v10=0x7f080b44;
        public static final int shape_bg_hui_v12=0x7f080b45;
        public static final int shape_bg_hui_v13=0x7f080b46;
        public static final int shape_bg_hui_v14_16=0x7f080b47;
        public static final int shape_bg_hui_v14_16_b8=0x7f080b48;
        public static final int shape_bg_hui_v15_88=0x7f080b49;
        public static final int shape_bg_hui_v16_24=0x7f080b4a;
        public static final int shape_bg_hui_v17_88=0x7f080b4b;
        public static final int shape_bg_hui_v18_88=0x7f080b4c;
        public static final int shape_bg_hui_v19_88=0x7f080b4d;
        public static final int shape_bg_hui_v2=0x7f080b4e;
        public static final int shape_bg_hui_v20_16=0x7f080b4f;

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
        public static final int iv_pmi=0x7f0a08aa;
        public static final int iv_poster=0x7f0a08ab;
        public static final int iv_poster_qr=0x7f0a08ac;
        public static final int iv_poster_qr_v2=0x7f0a08ad;
        public static final int iv_poster_v2=0x7f0a08ae;
        public static final int iv_pr_bottom_left=0x7f0a08af;
        public static final int iv_pr_bottom_right=0x7f0a08b0;
        public static final int iv_pr_image=0x7f0a08b1;
        public static final int iv_pr_left_imge=0x7f0a08b2;
        public static final int iv_pr_top_left=0x7f0a08b3;
        public static final int iv_pr_top_right=0x7f0a08b4;
        public static final int iv_privacy_mode=0x7f0a08b6;
        public static final int iv_promote_img=0x7f0a08b7;
        public static final int iv_pv_img=0x7f0a08b9;
        public static final int iv_pv_imgs=0x7f0a08ba;
        public static final int iv_pv_imgs_v2=0x7f0a08bb;
        public static final int iv_qgac=0x7f0a08bc;
        public static final int iv_qr=0x7f0a08bd;
        public static final int iv_qr_wallet=0x7f0a08be;
        public static final int iv_qsn=0x7f0a08bf;
        public static final int iv_real_satus_img=0x7f0a08c3;
        public static final int iv_receive_gifts=0x7f0a08c4;
        public static final int iv_recommended_img=0x7f0a08c5;
        public static final int iv_red_bao_cancel=0x7f0a08c7;
        public static final int iv_red_img=0x7f0a08c8;
        public static final int iv_release=0x7f0a08ca;
        public static final int iv_release_v1=0x7f0a08cb;
        public static final int iv_release_v2=0x7f0a08cc;
        public static final int iv_releases=0x7f0a08cd;
        public static final int iv_report_head=0x7f0a08cf;
        public static final int iv_return=0x7f0a08d1;
        public static final int iv_return_top=0x7f0a08d2;
        public static final int iv_reward=0x7f0a08d3;
        public static final int iv_right_ms=0x7f0a08d5;
        public static final int iv_rn_close=0x7f0a08d6;
        public static final int iv_rsc_video_add=0x7f0a08d8;
        public static final int iv_sa_head=0x7f0a08da;
        public static final int iv_sc=0x7f0a08db;
        public static final int iv_sc_bofang_video=0x7f0a08dc;
        public static final int iv_sc_bofang_video_v2=0x7f0a08dd;
        public static final int iv_sc_head=0x7f0a08de;
        public static final int iv_sc_nc_bofang_video=0x7f0a08e0;
        public static final int iv_sc_one=0x7f0a08e1;
        public static final int iv_sc_search=0x7f0a08e2;
        public static final int iv_sc_video=0x7f0a08e3;
        public static final int iv_scan_book=0x7f0a08e4;
        public static final int iv_scan_code=0x7f0a08e5;
        public static final int iv_scc=0x7f0a08e6;
        public static final int iv_screening=0x7f0a08e7;
        public static final int iv_search=0x7f0a08e8;
        public static final int iv_search_group_id_join=0x7f0a08e9;
        public static final int iv_search_video=0x7f0a08ea;
        public static final int iv_sel_an=0x7f0a08ee;
        public static final int iv_sel_collect=0x7f0a08ef;
        public static final int iv_sel_day=0x7f0a08f0;
        public static final int iv_sel_pay=0x7f0a08f2;
        public static final int iv_sel_promote_like=0x7f0a08f3;
        public static final int iv_sel_qibao=0x7f0a08f4;
        public static final int iv_selected=0x7f0a08f5;
        public static final int iv_selected_book=0x7f0a08f6;
        public static final int iv_selected_key_password=0x7f0a08f7;
        public static final int iv_selected_key_wallet=0x7f0a08f8;
        public static final int iv_selected_lan=0x7f0a08f9;
        public static final int iv_selected_map=0x7f0a08fa;
        public static final int iv_selected_nan=0x7f0a08fb;
        public static final int iv_selected_nv=0x7f0a08fc;
        public static final int iv_selector_gender=0x7f0a08fd;
        public static final int iv_selector_huiyuan=0x7f0a08fe;
        public static final int iv_send_firend_head=0x7f0a08ff;
        public static final int iv_send_friend=0x7f0a0900;
        public static final int iv_send_img=0x7f0a0901;
        public static final int iv_send_play_video=0x7f0a0902;
        public static final int iv_send_video=0x7f0a0904;
        public static final int iv_set_font_size=0x7f0a0905;
        public static final int iv_settings=0x7f0a0907;
        public static final int iv_sex=0x7f0a0908;
        public static final int iv_share=0x7f0a090a;
        public static final int iv_share_img=0x7f0a090b;
        public static final int iv_shi_sel=0x7f0a090c;
        public static final int iv_shibie_img=0x7f0a090d;
        public static final int iv_shiping=0x7f0a090e;
        public static final int iv_shop_image=0x7f0a090f;
        public static final int iv_shop_img=0x7f0a0910;
        public static final int iv_shopping_explain_img=0x7f0a0911;
        public static final int iv_show_case_image=0x7f0a0912;
        public static final int iv_show_case_imge=0x7f0a0913;
        public static final int iv_show_window=0x7f0a0914;
        public static final int iv_shut_down=0x7f0a0915;
        public static final int iv_si_mi=0x7f0a0916;
        public static final int iv_sj_image=0x7f0a091b;
        public static final int iv_small_video=0x7f0a091d;
        public static final int iv_social_title_left=0x7f0a0920;
        public static final int iv_social_title_right=0x7f0a0921;
        public static final int iv_special=0x7f0a0925;
        public static final int iv_split=0x7f0a0927;
        public static final int iv_sqgl=0x7f0a0928;
        public static final int iv_st_shop_img=0x7f0a0929;
        public static final int iv_st_video_img=0x7f0a092a;
        public static final int iv_start_ad=0x7f0a092d;
        public static final int iv_style_2_title=0x7f0a0930;
        public static final int iv_superior=0x7f0a0931;
        public static final int iv_sv_head=0x7f0a0932;
        public static final int iv_sy_arrow_left=0x7f0a0934;
        public static final int iv_sy_del_input_search=0x7f0a0935;
        public static final int iv_system_message=0x7f0a0936;
        public static final int iv_t_agreement=0x7f0a0937;
        public static final int iv_t_agreement_s=0x7f0a0938;
        public static final int iv_t_agreements=0x7f0a0939;
        public static final int iv_t_wx_agreement=0x7f0a093a;
        public static final int iv_ta_cc=0x7f0a093b;
        public static final int iv_ta_zp=0x7f0a093c;
        public static final int iv_tabulate_data_type=0x7f0a093d;
        public static final int iv_targeted_advertising=0x7f0a0940;
        public static final int iv_td=0x7f0a0941;
        public static final int iv_td_type=0x7f0a0942;
        public static final int iv_terms_payment=0x7f0a0943;
        public static final int iv_text_collect=0x7f0a0944;
        public static final int iv_tiao_zhuan=0x7f0a0946;
        public static final int iv_title_bg=0x7f0a0948;
        public static final int iv_title_img_left=0x7f0a0949;
        public static final int iv_title_img_right=0x7f0a094a;
        public static final int iv_title_left_found=0x7f0a094c;
        public static final int iv_title_left_nd_it=0x7f0a094d;
        public static final int iv_title_lefts=0x7f0a094e;
        public static final int iv_title_lefts_vd=0x7f0a094f;
        public static final int iv_title_lefts_video_note=0x7f0a0950;
        public static final int iv_title_leftss=0x7f0a0951;
        public static final int iv_title_look_gd=0x7f0a0952;
        public static final int iv_title_v2_img=0x7f0a0955;
        public static final int iv_top_chat=0x7f0a0957;
        public static final int iv_top_images=0x7f0a0958;
        public static final int iv_top_img=0x7f0a0959;
        public static final int iv_top_img_gm=0x7f0a095a;
        public static final int iv_top_shop_class=0x7f0a095b;
        public static final int iv_top_sys=0x7f0a095c;
        public static final int iv_top_syss=0x7f0a095d;
        public static final int iv_top_v2_image=0x7f0a095e;
        public static final int iv_top_v2_zj_images=0x7f0a095f;
        public static final int iv_top_zj_images=0x7f0a0960;
        public static final int iv_top_zj_imagess=0x7f0a0961;
        public static final int iv_toutiao=0x7f0a0962;
        public static final int iv_tt=0x7f0a0965;
        public static final int iv_type=0x7f0a0967;
        public static final int iv_type_v2=0x7f0a0968;
        public static final int iv_typs=0x7f0a0969;
        public static final int iv_up_name=0x7f0a096a;
        public static final int iv_update_img=0x7f0a096b;
        public static final int iv_user=0x7f0a096c;
        public static final int iv_user_gift=0x7f0a096e;
        public static final int iv_user_gift_2=0x7f0a096f;
        public static final int iv_user_gift_3=0x7f0a0970;
        public static final int iv_user_home_head=0x7f0a0971;
        public static final int iv_user_img=0x7f0a0972;
        public static final int iv_user_live=0x7f0a0973;
        public static final int iv_user_video_img=0x7f0a0974;
        public static final int iv_vd_ad=0x7f0a0975;
        public static final int iv_video_image=0x7f0a0978;
        public static final int iv_video_note_image=0x7f0a097a;
        public static final int iv_video_note_tupian=0x7f0a097b;
        public static final int iv_vip=0x7f0a0980;
        public static final int iv_vip_close=0x7f0a0981;
        public static final int iv_vip_head=0x7f0a0982;
        public static final int iv_vip_t=0x7f0a0983;
        public static final int iv_vip_t_agreement=0x7f0a0984;
        public static final int iv_vity=0x7f0a0985;
        public static final int iv_vsd_1=0x7f0a0987;
        public static final int iv_vsd_1_title=0x7f0a0988;
        public static final int iv_vsd_2=0x7f0a0989;
        public static final int iv_vsd_2_title=0x7f0a098a;
        public static final int iv_we_chat_login=0x7f0a098b;
        public static final int iv_works_img=0x7f0a098d;
        public static final int iv_works_shouyi=0x7f0a098e;
        public static final int iv_wprls_head=0x7f0a098f;
        public static final int iv_wroks_bg=0x7f0a0990;
        public static final int iv_wroks_bgs=0x7f0a0991;
        public static final int iv_wx_finish=0x7f0a0992;
        public static final int iv_xf_tp=0x7f0a0993;
        public static final int iv_xiajia=0x7f0a0994;
        public static final int iv_xingxing=0x7f0a0995;
        public static final int iv_xuan_zhe=0x7f0a0996;
        public static final int iv_yylm_order_completed=0x7f0a0997;
        public static final int iv_yylm_order_pending_payment=0x7f0a0998;
        public static final int iv_yylm_order_to_be_completed=0x7f0a0999;
        public static final int iv_yylm_order_to_be_received=0x7f0a099a;
        public static final int iv_yylm_order_to_be_used=0x7f0a099b;
        public static final int iv_zeng=0x7f0a099c;
        public static final int iv_zidinyi=0x7f0a099d;
        public static final int iv_zj_image=0x7f0a099e;
        public static final int iv_zzgz_dialog=0x7f0a099f;
        public static final int iv_zzgz_dialog_gif=0x7f0a09a0;
        public static final int jz_video=0x7f0a09e8;
        public static final int jz_zzgz_dialog_video=0x7f0a09e9;
        public static final int last_change_text=0x7f0a0e9d;
        public static final int layout_bottom=0x7f0a0ea3;
        public static final int layout_container=0x7f0a0ea6;
        public static final int layout_content=0x7f0a0ea7;
        public static final int layout_room_audience=0x7f0a0ead;
        public static final int layout_top=0x7f0a0eb2;
        public static final int ling_f=0x7f0a0ed3;
        public static final int list_adContainer=0x7f0a0ed9;
        public static final int list_adContainer_aaa=0x7f0a0eda;
        public static final int live_barrage_RecyclerView=0x7f0a0edf;
        public static final int live_iv_live_room_pic=0x7f0a0ee5;
        public static final int live_tv_live_anchor_name=0x7f0a0ef1;
        public static final int live_tv_live_member_count=0x7f0a0ef2;
        public static final int live_tv_live_room_name=0x7f0a0ef3;
        public static final int llActivityLookLive=0x7f0a0ef6;
        public static final int llActivityLookLiveV2=0x7f0a0ef7;
        public static final int llGiveLikeStars=0x7f0a0ef8;
        public static final int llInLive=0x7f0a0ef9;
        public static final int llItemTops=0x7f0a0efa;
        public static final int llLiveJieSaoNull=0x7f0a0efb;
        public static final int llLiveJiesao=0x7f0a0efc;
        public static final int llLiveYuGao=0x7f0a0efd;
        public static final int llLiveYuGaoV2=0x7f0a0efe;
        public static final int llRedReceipt=0x7f0a0eff;
        public static final int llShowGiftItem=0x7f0a0f00;
        public static final int ll_Function_introduced=0x7f0a0f01;
        public static final int ll_aaaa=0x7f0a0f03;
        public static final int ll_about=0x7f0a0f04;
        public static final int ll_about_app=0x7f0a0f05;
        public static final int ll_ac_address=0x7f0a0f06;
        public static final int ll_ac_class_name=0x7f0a0f07;
        public static final int ll_ac_fragment=0x7f0a0f08;
        public static final int ll_ac_top=0x7f0a0f09;
        public static final int ll_ac_zone_left=0x7f0a0f0a;
        public static final int ll_acb_no=0x7f0a0f0b;
        public static final int ll_account=0x7f0a0f0c;
        public static final int ll_account_security=0x7f0a0f0d;
        public static final int ll_account_subject=0x7f0a0f0e;
        public static final int ll_adcde=0x7f0a0f10;
        public static final int ll_add_book=0x7f0a0f11;
        public static final int ll_add_focused=0x7f0a0f12;
        public static final int ll_add_friend=0x7f0a0f13;
        public static final int ll_add_friend_validation=0x7f0a0f14;
        public static final int ll_add_hmd=0x7f0a0f15;
        public static final int ll_add_mobile=0x7f0a0f16;
        public static final int ll_add_weizhi=0x7f0a0f18;
        public static final int ll_address=0x7f0a0f19;
        public static final int ll_afto_top=0x7f0a0f1a;
        public static final int ll_agreement=0x7f0a0f1b;
        public static final int ll_agreement_s=0x7f0a0f1c;
        public static final int ll_agreements=0x7f0a0f1d;
        public static final int ll_all_contact=0x7f0a0f1f;
        public static final int ll_all_group_chat=0x7f0a0f20;
        public static final int ll_anchor_and_ranking=0x7f0a0f21;
        public static final int ll_anchor_center=0x7f0a0f22;
        public static final int ll_anchor_dj=0x7f0a0f23;
        public static final int ll_anchor_fans=0x7f0a0f24;
        public static final int ll_anchor_focus=0x7f0a0f25;
        public static final int ll_anchor_infos=0x7f0a0f26;
        public static final int ll_anchor_ranking=0x7f0a0f27;
        public static final int ll_anchor_shop_works=0x7f0a0f28;
        public static final int ll_app_no=0x7f0a0f2c;
        public static final int ll_apply_join_group=0x7f0a0f2d;
        public static final int ll_apt_centent=0x7f0a0f2e;
        public static final int ll_ar_bg=0x7f0a0f2f;
        public static final int ll_ar_me=0x7f0a0f30;
        public static final int ll_area_code=0x7f0a0f31;
        public static final int ll_area_code_account=0x7f0a0f32;
        public static final int ll_area_code_inviter=0x7f0a0f33;
        public static final int ll_ate_heads=0x7f0a0f34;
        public static final int ll_attribute=0x7f0a0f35;
        public static final int ll_automatically_destroyed=0x7f0a0f39;
        public static final int ll_back_info=0x7f0a0f3c;
        public static final int ll_baipi=0x7f0a0f3e;
        public static final int ll_barage=0x7f0a0f3f;
        public static final int ll_barrage=0x7f0a0f40;
        public static final int ll_bd_account=0x7f0a0f43;
        public static final int ll_beauty=0x7f0a0f44;
        public static final int ll_bill=0x7f0a0f45;
        public static final int ll_bill_history=0x7f0a0f46;
        public static final int ll_bind_bank_baozhang=0x7f0a0f47;
        public static final int ll_blacklist=0x7f0a0f49;
        public static final int ll_bofang_number=0x7f0a0f4b;
        public static final int ll_book=0x7f0a0f4c;
        public static final int ll_book_friend=0x7f0a0f4d;
        public static final int ll_bottom_action=0x7f0a0f4f;
        public static final int ll_buttom_menu=0x7f0a0f50;
        public static final int ll_buttons=0x7f0a0f51;
        public static final int ll_call_phone=0x7f0a0f55;
        public static final int ll_cancellation_account=0x7f0a0f5a;
        public static final int ll_cas_top=0x7f0a0f5b;
        public static final int ll_cas_top_pr=0x7f0a0f5c;
        public static final int ll_cas_top_v2=0x7f0a0f5d;
        public static final int ll_certification=0x7f0a0f5f;
        public static final int ll_change=0x7f0a0f60;
        public static final int ll_change_details=0x7f0a0f61;
        public static final int ll_chat_background=0x7f0a0f63;
        public static final int ll_chat_d_add_hmd=0x7f0a0f64;
        public static final int ll_chat_zj=0x7f0a0f65;
        public static final int ll_check_my_phone=0x7f0a0f66;
        public static final int ll_city=0x7f0a0f67;
        public static final int ll_city_list=0x7f0a0f68;
        public static final int ll_city_main=0x7f0a0f69;
        public static final int ll_cj_red_bao=0x7f0a0f6a;
        public static final int ll_clear_cache=0x7f0a0f6b;
        public static final int ll_clear_records=0x7f0a0f6c;
        public static final int ll_close_rlght=0x7f0a0f6f;
        public static final int ll_collect=0x7f0a0f72;
        public static final int ll_collect_note=0x7f0a0f73;
        public static final int ll_collection_details=0x7f0a0f74;
        public static final int ll_comments_sy=0x7f0a0f75;
        public static final int ll_commentsss=0x7f0a0f76;
        public static final int ll_complaints=0x7f0a0f77;
        public static final int ll_con_collection_details=0x7f0a0f78;
        public static final int ll_con_link=0x7f0a0f79;
        public static final int ll_con_openg_red=0x7f0a0f7a;
        public static final int ll_confirm=0x7f0a0f7e;
        public static final int ll_confirm_sing_red=0x7f0a0f7f;
        public static final int ll_consulting=0x7f0a0f80;
        public static final int ll_container=0x7f0a0f81;
        public static final int ll_copy_invite_code=0x7f0a0f83;
        public static final int ll_copys=0x7f0a0f84;
        public static final int ll_countdown_leirong=0x7f0a0f86;
        public static final int ll_countdown_top=0x7f0a0f87;
        public static final int ll_countries=0x7f0a0f88;
        public static final int ll_coupon_item=0x7f0a0f89;
        public static final int ll_coupon_item_v2=0x7f0a0f8a;
        public static final int ll_coupon_item_v3=0x7f0a0f8b;
        public static final int ll_coupon_leirong=0x7f0a0f8c;
        public static final int ll_coupon_top=0x7f0a0f8d;
        public static final int ll_cr_empty=0x7f0a0f8e;
        public static final int ll_cr_top_ll=0x7f0a0f8f;
        public static final int ll_cr_tops=0x7f0a0f90;
        public static final int ll_cs_name_time=0x7f0a0f92;
        public static final int ll_csy_all=0x7f0a0f93;
        public static final int ll_ctv=0x7f0a0f94;
        public static final int ll_current_location=0x7f0a0f95;
        public static final int ll_custom=0x7f0a0f96;
        public static final int ll_cv2_item2=0x7f0a0f9e;
        public static final int ll_cv2_item3=0x7f0a0f9f;
        public static final int ll_cv_top_left=0x7f0a0fa0;
        public static final int ll_cv_top_right=0x7f0a0fa1;
        public static final int ll_cwod_top=0x7f0a0fa2;
        public static final int ll_cwods_top=0x7f0a0fa3;
        public static final int ll_d_prohibitions=0x7f0a0fa4;
        public static final int ll_data_report=0x7f0a0fa5;
        public static final int ll_def_head=0x7f0a0fa7;
        public static final int ll_def_head_v3=0x7f0a0fa8;
        public static final int ll_def_heads=0x7f0a0fa9;
        public static final int ll_delete=0x7f0a0faa;
        public static final int ll_delete_cart=0x7f0a0fab;
        public static final int ll_delivery_order=0x7f0a0fac;
        public static final int ll_details_buttom=0x7f0a0fad;
        public static final int ll_dianzan=0x7f0a0faf;
        public static final int ll_dianzan_number=0x7f0a0fb0;
        public static final int ll_dingdan=0x7f0a0fb1;
        public static final int ll_dingdan_v2=0x7f0a0fb2;
        public static final int ll_dingwei=0x7f0a0fb3;
        public static final int ll_disabled=0x7f0a0fb5;
        public static final int ll_disturb_messages=0x7f0a0fb6;
        public static final int ll_drhy_live=0x7f0a0fb9;
        public static final int ll_dryy=0x7f0a0fba;
        public static final int ll_dw1=0x7f0a0fbd;
        public static final int ll_dw1_top=0x7f0a0fbe;
        public static final int ll_dw2=0x7f0a0fbf;
        public static final int ll_dw2_top=0x7f0a0fc0;
        public static final int ll_dw3=0x7f0a0fc1;
        public static final int ll_dw3_top=0x7f0a0fc2;
        public static final int ll_dw4=0x7f0a0fc3;
        public static final int ll_dw4_top=0x7f0a0fc4;
        public static final int ll_dw5=0x7f0a0fc5;
        public static final int ll_dw5_top=0x7f0a0fc6;
        public static final int ll_dw6=0x7f0a0fc7;
        public static final int ll_dw6_top=0x7f0a0fc8;
        public static final int ll_dw7=0x7f0a0fc9;
        public static final int ll_dw7_top=0x7f0a0fca;
        public static final int ll_dw8=0x7f0a0fcb;
        public static final int ll_dw8_top=0x7f0a0fcc;
        public static final int ll_edit=0x7f0a0fcd;
        public static final int ll_edit_cart=0x7f0a0fce;
        public static final int ll_edit_s=0x7f0a0fcf;
        public static final int ll_education_user_type_name=0x7f0a0fd0;
        public static final int ll_emp_gl_shop=0x7f0a0fd1;
        public static final int ll_emp_null=0x7f0a0fd2;
        public static final int ll_empty=0x7f0a0fd3;
        public static final int ll_enter_id_number=0x7f0a0fd5;
        public static final int ll_enter_id_number_binding=0x7f0a0fd6;
        public static final int ll_enter_your_real_name=0x7f0a0fd9;
        public static final int ll_enter_your_real_name_binding=0x7f0a0fda;
        public static final int ll_equity_statement=0x7f0a0fdb;
        public static final int ll_error=0x7f0a0fdc;
        public static final int ll_es_empty=0x7f0a0fdd;
        public static final int ll_example=0x7f0a0fde;
        public static final int ll_f_consulting=0x7f0a0fdf;
        public static final int ll_f_live=0x7f0a0fe0;
        public static final int ll_f_platform=0x7f0a0fe1;
        public static final int ll_fan=0x7f0a0fe3;
        public static final int ll_fans=0x7f0a0fe4;
        public static final int ll_feedback=0x7f0a0fe5;
        public static final int ll_fensi=0x7f0a0fe6;
        public static final int ll_fenxiang_number=0x7f0a0fe7;
        public static final int ll_filter_sel=0x7f0a0fe8;
        public static final int ll_first_section=0x7f0a0fe9;
        public static final int ll_flash=0x7f0a0feb;
        public static final int ll_flip=0x7f0a0fec;
        public static final int ll_focus=0x7f0a0fef;
        public static final int ll_focus_on=0x7f0a0ff0;
        public static final int ll_focus_onss=0x7f0a0ff1;
        public static final int ll_found=0x7f0a0ff2;
        public static final int ll_found_1=0x7f0a0ff3;
        public static final int ll_found_2=0x7f0a0ff4;
        public static final int ll_found_3=0x7f0a0ff5;
        public static final int ll_freeze=0x7f0a0ff6;
        public static final int ll_friend_dec=0x7f0a0ff7;
        public static final int ll_fudai=0x7f0a0ff8;
        public static final int ll_function_is_introduced=0x7f0a0ffa;
        public static final int ll_gallery_top=0x7f0a0ffb;
        public static final int ll_gbg_selected=0x7f0a0ffc;
        public static final int ll_geren_xinxi=0x7f0a0ffd;
        public static final int ll_get_code=0x7f0a0ffe;
        public static final int ll_gift=0x7f0a0fff;
        public static final int ll_gift_show=0x7f0a1001;
        public static final int ll_give_like_stars=0x7f0a1002;
        public static final int ll_go_open=0x7f0a1003;
        public static final int ll_goods=0x7f0a1004;
        public static final int ll_group_administrator=0x7f0a1005;
        public static final int ll_group_announcement=0x7f0a1006;
        public static final int ll_group_chat=0x7f0a1007;
        public static final int ll_group_chat_avatar=0x7f0a1008;
        public static final int ll_group_chat_name=0x7f0a1009;
        public static final int ll_group_id=0x7f0a100a;
        public static final int ll_group_meeting_image=0x7f0a100c;
        public static final int ll_group_meeting_set_pwd=0x7f0a100d;
        public static final int ll_group_meeting_user_type_name=0x7f0a100e;
        public static final int ll_group_qr=0x7f0a1011;
        public static final int ll_group_tz=0x7f0a1012;
        public static final int ll_group_zl=0x7f0a1013;
        public static final int ll_grzphf=0x7f0a1014;
        public static final int ll_gzds=0x7f0a1015;
        public static final int ll_head=0x7f0a1018;
        public static final int ll_head_v2=0x7f0a1019;
        public static final int ll_historical=0x7f0a101a;
        public static final int ll_home_cas_top_v2=0x7f0a101b;
        public static final int ll_home_dingwei=0x7f0a101c;
        public static final int ll_home_v2_search=0x7f0a101d;
        public static final int ll_home_v2_top_search=0x7f0a101e;
        public static final int ll_host_des=0x7f0a101f;
    }

    public static final class string {
        public static final int app_name = 2131952050;
        public static final int cancel = 2131952184;
        public static final int f_generating_images = 2131953015;
        public static final int f_generating_images_ = 2131953016;
        public static final int f_search = 2131953017;
        public static final int f_share_failure = 2131953018;
        public static final int f_share_success = 2131953019;
        public static final int find_anchor = 2131953031;
        public static final int game_view_content_description = 2131953067;
        public static final int live = 2131953351;
        public static final int living = 2131953492;
        public static final int no_support_msg = 2131953657;
        public static final int online = 2131953664;
        public static final int online_fail = 2131953665;
        public static final int refund_success = 2131953860;
        public static final int s_Please_enter_key_password = 2131953902;
        public static final int s_Please_enter_link_name = 2131953903;
        public static final int s_a = 2131953904;
        public static final int s_a_can = 2131953906;
        public static final int s_a_live_broadcast = 2131953907;
        public static final int s_a_mall_video = 2131953908;
        public static final int s_a_mass = 2131953909;
        public static final int s_a_small_video = 2131953910;
        public static final int s_abjoruq = 2131953911;
        public static final int s_abjoruqs = 2131953912;
        public static final int s_about = 2131953913;
        public static final int s_about_app = 2131953914;
        public static final int s_about_start = 2131953915;
        public static final int s_abyg = 2131953916;
        public static final int s_ac_jssy = 2131953917;
        public static final int s_ac_ygsy = 2131953918;
        public static final int s_according = 2131953919;
        public static final int s_account = 2131953920;
        public static final int s_account_balance_ = 2131953921;
        public static final int s_account_check = 2131953922;
        public static final int s_account_information = 2131953923;
        public static final int s_account_login = 2131953924;
        public static final int s_account_security = 2131953925;
        public static final int s_account_subject = 2131953926;
        public static final int s_account_time = 2131953927;
        public static final int s_accumulate = 2131953928;
        public static final int s_activate_now = 2131953929;
        public static final int s_actual_transfer = 2131953930;
        public static final int s_ad_date = 2131953931;
        public static final int s_ad_orror = 2131953932;
        public static final int s_ad_shouyi = 2131953933;
        public static final int s_add_account = 2131953934;
        public static final int s_add_as_friend = 2131953935;
        public static final int s_add_bank_cad = 2131953936;
        public static final int s_add_book = 2131953937;
        public static final int s_add_buddy = 2131953938;
        public static final int s_add_buddys = 2131953939;
        public static final int s_add_de = 2131953940;
        public static final int s_add_fm = 2131953941;
        public static final int s_add_friends = 2131953942;
        public static final int s_add_group_administrator = 2131953943;
        public static final int s_add_mobile = 2131953945;
        public static final int s_add_position = 2131953946;
        public static final int s_add_shop = 2131953947;
        public static final int s_add_some_friends = 2131953948;
        public static final int s_add_transfer_instructions = 2131953949;
        public static final int s_address = 2131953950;
        public static final int s_address_book_permissions = 2131953951;
        public static final int s_address_successful = 2131953952;
        public static final int s_advertising_exception = 2131953953;
        public static final int s_advertising_red_envelope = 2131953954;
        public static final int s_advetiser_member = 2131953955;
        public static final int s_ady = 2131953956;
        public static final int s_after_can_publish = 2131953957;
        public static final int s_agree = 2131953958;
        public static final int s_agree_protocol_an_verify = 2131953959;
        public static final int s_agreement = 2131953960;
        public static final int s_ajkssj = 2131953961;
        public static final int s_alerts = 2131953962;
        public static final int s_all = 2131953963;
        public static final int s_all_cannot_be_viewed = 2131953964;
        public static final int s_all_comments_are_displayed = 2131953965;
        public static final int s_all_contact = 2131953966;
        public static final int s_all_diqu = 2131953967;
        public static final int s_all_fenlei = 2131953968;
        public static final int s_all_friends_can_view = 2131953969;
        public static final int s_all_group_chat = 2131953970;
        public static final int s_all_orders = 2131953972;
        public static final int s_all_people = 2131953973;
        public static final int s_all_prohibitions = 2131953974;
        public static final int s_all_sh = 2131953975;
        public static final int s_all_user = 2131953978;
        public static final int s_all_users_can_view_it = 2131953979;
        public static final int s_all_visible = 2131953980;
        public static final int s_all_withdrawal = 2131953981;
        public static final int s_allow = 2131953982;
        public static final int s_already_collected = 2131953983;
        public static final int s_amount = 2131953984;
        public static final int s_amount_available = 2131953985;
        public static final int s_amount_availabless = 2131953986;
        public static final int s_amount_received = 2131953987;
        public static final int s_anchor = 2131953988;
        public static final int s_anchor_centent = 2131953989;
        public static final int s_anchor_center = 2131953990;
        public static final int s_anchor_dj = 2131953991;
        public static final int s_anchor_dongjie = 2131953992;
        public static final int s_anchor_qt = 2131953993;
        public static final int s_anchor_ranking = 2131953994;
        public static final int s_anchor_zy = 2131953995;
        public static final int s_animation_expression = 2131953996;
        public static final int s_another_terminal = 2131953997;
        public static final int s_anquan_yisi = 2131953998;
        public static final int s_app_id = 2131953999;
        public static final int s_app_no_length = 2131954000;
        public static final int s_app_num = 2131954001;
        public static final int s_app_num_ = 2131954002;
        public static final int s_app_number = 2131954003;
        public static final int s_app_numbers = 2131954004;
        public static final int s_app_open_date = 2131954005;
        public static final int s_app_yty = 2131954006;
        public static final int s_apply = 2131954007;
        public static final int s_apply_success = 2131954008;
        public static final int s_area = 2131954009;
        public static final int s_article = 2131954010;
        public static final int s_article_reviewed = 2131954011;
        public static final int s_article_reviewed_houtai = 2131954012;
        public static final int s_article_s = 2131954013;
        public static final int s_associated_promotion_links = 2131954014;
        public static final int s_audit_rejected = 2131954015;
        public static final int s_authentication = 2131954016;
        public static final int s_authentication_become = 2131954017;
        public static final int s_authentication_ds = 2131954018;
        public static final int s_authentication_failed = 2131954019;
        public static final int s_authentication_information = 2131954020;
        public static final int s_authentication_success = 2131954021;
        public static final int s_author = 2131954022;
        public static final int s_authorized_comment = 2131954023;
        public static final int s_automatically_bookmarked = 2131954025;
        public static final int s_automatically_destroyed = 2131954026;
        public static final int s_available_cloud = 2131954027;
        public static final int s_available_moment = 2131954028;
        public static final int s_ayu = 2131954029;
        public static final int s_b_code = 2131954030;
        public static final int s_background_review = 2131954031;
        public static final int s_backstage_administrators = 2131954032;
        public static final int s_backup_failure = 2131954033;
        public static final int s_baidu_map = 2131954034;
        public static final int s_bailan = 2131954035;
        public static final int s_balance_of = 2131954036;
        public static final int s_ban_on_sharing = 2131954037;
        public static final int s_banben_hao = 2131954038;
        public static final int s_banben_name = 2131954039;
        public static final int s_banc_no = 2131954040;
        public static final int s_bank_card_number = 2131954041;
        public static final int s_baocunshibai = 2131954043;
        public static final int s_barrage = 2131954044;
        public static final int s_bcccwenj = 2131954045;
        public static final int s_bcsp = 2131954046;
        public static final int s_bctpdxcbfx = 2131954047;
        public static final int s_bddh = 2131954048;
        public static final int s_bdyhksb = 2131954049;
        public static final int s_be_reviewed = 2131954050;
        public static final int s_beautiful = 2131954051;
        public static final int s_become = 2131954052;
        public static final int s_been_blocked = 2131954054;
        public static final int s_been_open = 2131954057;
        public static final int s_been_opened = 2131954058;
        public static final int s_been_published = 2131954059;
        public static final int s_begin_live = 2131954060;
        public static final int s_bei_an_hao = 2131954061;
        public static final int s_beibhyy = 2131954062;
        public static final int s_being_deleted = 2131954063;
        public static final int s_best_luck = 2131954064;
        public static final int s_bf_cgh_jstx = 2131954065;
        public static final int s_bf_user = 2131954066;
        public static final int s_bfstg = 2131954067;
        public static final int s_bhhwfhf = 2131954068;
        public static final int s_bhqs_jydt = 2131954069;
        public static final int s_bhyy = 2131954070;
        public static final int s_big_s = 2131954071;
        public static final int s_bill = 2131954072;
        public static final int s_bill_new = 2131954073;
        public static final int s_billing_details = 2131954074;
        public static final int s_bind_account = 2131954075;
        public static final int s_bind_phone = 2131954076;
        public static final int s_bind_phone_de = 2131954077;
        public static final int s_binding_bank_card = 2131954078;
        public static final int s_binding_himself = 2131954079;
        public static final int s_binding_success = 2131954080;
        public static final int s_bing_qie_s_shiping_size_max = 2131954081;
        public static final int s_bjfl = 2131954082;
        public static final int s_bjshz = 2131954083;
        public static final int s_bjxx = 2131954084;
        public static final int s_bjysx = 2131954085;
        public static final int s_bkys = 2131954086;
        public static final int s_blacklist = 2131954087;
        public static final int s_blues = 2131954088;
        public static final int s_bnbdzj = 2131954089;
        public static final int s_bofang_shibai = 2131954090;
        public static final int s_bohuiyy = 2131954091;
        public static final int s_book = 2131954092;
        public static final int s_book_friend = 2131954093;
        public static final int s_bq_myxx = 2131954095;
        public static final int s_broadcast = 2131954096;
        public static final int s_broadcast_performed = 2131954097;
        public static final int s_buneng_huifu_ziji = 2131954098;
        public static final int s_business_period = 2131954099;
        public static final int s_c_pwd = 2131954101;
        public static final int s_calcer_tuiguang = 2131954102;
        public static final int s_call = 2131954103;
        public static final int s_calls = 2131954106;
        public static final int s_camera_chucun_permission = 2131954108;
        public static final int s_camera_failed_turn_on = 2131954109;
        public static final int s_camera_permission = 2131954110;
        public static final int s_camera_permissions = 2131954111;
        public static final int s_can_they_become = 2131954113;
        public static final int s_cancel = 2131954114;
        public static final int s_cancel_attention = 2131954115;
        public static final int s_cancel_success = 2131954118;
        public static final int s_cancel_thumb = 2131954119;
        public static final int s_cancel_wf = 2131954122;
        public static final int s_cancellation_account = 2131954124;
        public static final int s_cancellation_success = 2131954125;
        public static final int s_cancle_explanation = 2131954127;
        public static final int s_canle_collect_success = 2131954128;
        public static final int s_cannot_delete = 2131954129;
        public static final int s_cant_live = 2131954130;
        public static final int s_car_id = 2131954131;
        public static final int s_card_number = 2131954132;
        public static final int s_card_number_lens = 2131954133;
        public static final int s_card_type = 2131954134;
        public static final int s_cardholder = 2131954135;
        public static final int s_careful = 2131954136;
        public static final int s_cash_account = 2131954137;
        public static final int s_certificate_information = 2131954138;
        public static final int s_certification = 2131954139;
        public static final int s_certified = 2131954140;
        public static final int s_cfzb = 2131954141;
        public static final int s_cggksjq = 2131954142;
        public static final int s_chain_balance = 2131954143;
        public static final int s_change = 2131954144;
        public static final int s_change_ = 2131954145;
        public static final int s_change_account = 2131954146;
        public static final int s_change_balance = 2131954147;
        public static final int s_change_changes = 2131954148;
        public static final int s_change_detail = 2131954149;
        public static final int s_change_group_bulletin = 2131954150;
        public static final int s_change_group_name = 2131954151;
        public static final int s_change_payment_password = 2131954152;
        public static final int s_change_prepaid_phone = 2131954153;
        public static final int s_change_reward = 2131954154;
        public static final int s_change_transfer_s = 2131954156;
        public static final int s_chat_background = 2131954157;
        public static final int s_chat_details = 2131954158;
        public static final int s_chat_evidence = 2131954159;
        public static final int s_chat_evidences = 2131954160;
        public static final int s_chats = 2131954162;
        public static final int s_chdzts = 2131954163;
        public static final int s_chdztsfshy = 2131954164;
        public static final int s_chdztsfshydh = 2131954165;
        public static final int s_chdztsss = 2131954166;
        public static final int s_check_my_phone = 2131954167;
        public static final int s_check_your_luck = 2131954168;
        public static final int s_cheng_wei_hao_you = 2131954169;
        public static final int s_cherry_red = 2131954170;
        public static final int s_chgghdsy = 2131954171;
        public static final int s_chognxin_jiaz = 2131954172;
        public static final int s_chognzhi_pay_pwd = 2131954173;
        public static final int s_choose_classification = 2131954174;
        public static final int s_choose_friend = 2131954175;
        public static final int s_choose_link = 2131954176;
        public static final int s_choose_links = 2131954177;
        public static final int s_choose_payment_method = 2131954178;
        public static final int s_choose_promote = 2131954179;
        public static final int s_choose_type = 2131954180;
        public static final int s_choose_withdrawal_account = 2131954181;
        public static final int s_chuanrucanshuyouwu = 2131954184;
        public static final int s_chum = 2131954185;
        public static final int s_circle_friends = 2131954186;
        public static final int s_city_present = 2131954187;
        public static final int s_civil = 2131954188;
        public static final int s_cjql = 2131954189;
        public static final int s_cjyg = 2131954190;
        public static final int s_ckgd = 2131954191;
        public static final int s_ckgkxsp = 2131954192;
        public static final int s_ckgkxspcg = 2131954193;
        public static final int s_ckgkxsps = 2131954194;
        public static final int s_ckgkxspssss = 2131954195;
        public static final int s_ckmx = 2131954196;
        public static final int s_clear_cache = 2131954197;
        public static final int s_clear_information = 2131954198;
        public static final int s_clear_location = 2131954199;
        public static final int s_clear_records = 2131954200;
        public static final int s_clear_success = 2131954201;
        public static final int s_cleared_information = 2131954202;
        public static final int s_click_view = 2131954204;
        public static final int s_cloas_no_qr_jin_group = 2131954205;
        public static final int s_close = 2131954206;
        public static final int s_close_qr_sx = 2131954207;
        public static final int s_close_qsnms = 2131954208;
        public static final int s_close_studio = 2131954209;
        public static final int s_cloud_currency = 2131954210;
        public static final int s_code_friend = 2131954211;
        public static final int s_code_login = 2131954212;
        public static final int s_collect = 2131954213;
        public static final int s_collect_connection = 2131954214;
        public static final int s_collection_confirmed = 2131954216;
        public static final int s_collection_error = 2131954217;
        public static final int s_collection_success = 2131954218;
        public static final int s_collll_video = 2131954219;
        public static final int s_collll_videos = 2131954220;
        public static final int s_comment_live = 2131954221;
        public static final int s_comment_success = 2131954222;
        public static final int s_commentators = 2131954223;
        public static final int s_comments = 2131954224;
        public static final int s_comments_gong = 2131954225;
        public static final int s_comments_video = 2131954226;
        public static final int s_common_link = 2131954227;
        public static final int s_complaint_content = 2131954228;
        public static final int s_complaints = 2131954229;
        public static final int s_complaints_feedback = 2131954230;
        public static final int s_complaints_platform = 2131954231;
        public static final int s_complete = 2131954232;
        public static final int s_configuration_error = 2131954235;
        public static final int s_confirm = 2131954236;
        public static final int s_confirm_deletion = 2131954237;
        public static final int s_confirm_password = 2131954238;
        public static final int s_confirm_receipt = 2131954239;
        public static final int s_confirm_transfer = 2131954240;
        public static final int s_confirm_transfer_ = 2131954241;
        public static final int s_confirmation_under_way = 2131954242;
        public static final int s_confirmed = 2131954243;
        public static final int s_consecutive = 2131954244;
        public static final int s_consignee = 2131954245;
        public static final int s_consignee_phone = 2131954246;
        public static final int s_contact = 2131954247;
        public static final int s_contact_customer_service = 2131954248;
        public static final int s_contact_phone = 2131954249;
        public static final int s_content_report = 2131954250;
        public static final int s_contribution_list = 2131954251;
        public static final int s_cool_cool = 2131954252;
        public static final int s_cop_ztb = 2131954253;
        public static final int s_copy = 2131954254;
        public static final int s_copy_invite_code = 2131954255;
        public static final int s_copy_jqb = 2131954256;
        public static final int s_copy_successfully = 2131954257;
        public static final int s_copy_the_link = 2131954258;
        public static final int s_copys = 2131954259;
        public static final int s_could_be_phone = 2131954260;
        public static final int s_countries = 2131954261;
        public static final int s_cq = 2131954262;
        public static final int s_create_group = 2131954263;
        public static final int s_create_lucky_bag = 2131954264;
        public static final int s_creating_contact = 2131954265;
        public static final int s_csgspl = 2131954266;
        public static final int s_current_account = 2131954267;
        public static final int s_current_image = 2131954268;
        public static final int s_current_location = 2131954269;
        public static final int s_current_position = 2131954270;
        public static final int s_current_selected_location = 2131954271;
        public static final int s_current_video = 2131954272;
        public static final int s_custom_link = 2131954274;
        public static final int s_custom_message = 2131954275;
        public static final int s_customer_service_phone = 2131954276;
        public static final int s_cwzbh = 2131954277;
        public static final int s_cx_denglu = 2131954278;
        public static final int s_cxbapp = 2131954280;
        public static final int s_cxsj = 2131954281;
        public static final int s_cxsj_ok = 2131954282;
        public static final int s_czdbyty = 2131954283;
        public static final int s_d_prohibitions = 2131954284;
        public static final int s_daily_task = 2131954285;
        public static final int s_data_bao_biao = 2131954286;
        public static final int s_data_update_and = 2131954287;
        public static final int s_days = 2131954288;
        public static final int s_dcxchhoutaishi = 2131954289;
        public static final int s_dcxchuayuhoutaishi = 2131954290;
        public static final int s_ddhljk = 2131954292;
        public static final int s_ddptpd = 2131954293;
        public static final int s_ddsh = 2131954294;
        public static final int s_ddsh_shtghchakan = 2131954295;
        public static final int s_ddsss = 2131954296;
        public static final int s_ddzf = 2131954297;
        public static final int s_deal_with = 2131954298;
        public static final int s_default = 2131954299;
        public static final int s_del_cache = 2131954300;
        public static final int s_del_error = 2131954301;
        public static final int s_del_exit = 2131954302;
        public static final int s_del_friend = 2131954303;
        public static final int s_del_js = 2131954304;
        public static final int s_del_zp = 2131954306;
        public static final int s_delected = 2131954307;
        public static final int s_delete = 2131954308;
    }

    public static final class raw {
        public static final int advertising = 2131886080;
        public static final int bbbb = 2131886081;

        private raw() {
        }
    }

    public static final class mipmap {
        public static final int wodzuop = 2131756163;
        public static final int wws = 2131756164;
        public static final int xia_sj = 2131756165;
        public static final int xiajia = 2131756166;
        public static final int xiangji = 2131756167;
        public static final int xiangshang = 2131756168;
        public static final int xiangzi = 2131756169;
        public static final int xiaoxi = 2131756170;
        public static final int xiaoxi_red_n = 2131756171;
        public static final int xiaoxi_red_s = 2131756172;
        public static final int xiaoxi_rose_red_n = 2131756173;
        public static final int xiaoxi_rose_red_s = 2131756174;
        public static final int xiaoxixiaohui = 2131756175;
        public static final int xingxing = 2131756176;
        public static final int xingxing_b = 2131756177;
        public static final int xingxinga = 2131756178;
        public static final int xinxging = 2131756179;
        public static final int xuanx_xian_01 = 2131756180;
        public static final int xuanx_xian_01_black = 2131756181;
        public static final int xuanx_xian_red = 2131756182;
        public static final int xuanx_xian_rore_red = 2131756183;
        public static final int xuanz01_n = 2131756184;
        public static final int xuanz_n = 2131756185;
        public static final int xuanz_s = 2131756186;
        public static final int xuanzgoi = 2131756187;
        public static final int xuanzhon_b = 2131756188;
        public static final int xxff = 2131756189;
        public static final int xz = 2131756190;
        public static final int xzz = 2131756191;
        public static final int yaosi = 2131756192;
        public static final int yh = 2131756193;
        public static final int yixuan = 2131756194;
        public static final int yjr = 2131756195;
        public static final int you_jiantou = 2131756196;
        public static final int ys = 2131756197;
        public static final int yuan_max = 2131756198;
        public static final int yuan_maxv2 = 2131756199;
        public static final int yuanquan = 2131756200;
        public static final int yuanxi = 2131756201;
        public static final int yuanxis = 2131756202;
        public static final int yyy = 2131756203;
        public static final int yyyf = 2131756204;
        public static final int zan = 2131756205;
        public static final int zan_n = 2131756206;
        public static final int zan_ns = 2131756207;
        public static final int zanb = 2131756208;
        public static final int zanwuguanzhu = 2131756209;
        public static final int zanwulianmai = 2131756210;
        public static final int zeng = 2131756211;
        public static final int zh_fight = 2131756212;
        public static final int zhaopianmohu = 2131756213;
        public static final int zhaunfa = 2131756214;
        public static final int zhibo_liwu = 2131756215;
        public static final int zhiding = 2131756216;
        public static final int zhidings = 2131756217;
        public static final int zhidingss = 2131756218;
        public static final int zhog = 2131756219;
        public static final int zhuanchu = 2131756220;
        public static final int zhuanru = 2131756221;
        public static final int zhuanzai = 2131756222;
        public static final int zhubozx_bg = 2131756223;
        public static final int zhucebg = 2131756224;
        public static final int zhucebg_black = 2131756225;
        public static final int zhucebg_rose_red = 2131756226;
        public static final int zhucebgs = 2131756227;
        public static final int zhuyi = 2131756228;
        public static final int zidinyi = 2131756229;
        public static final int zj_left = 2131756230;
        public static final int zongj = 2131756231;
        public static final int ztingbofang = 2131756232;
        public static final int zwz = 2131756233;
        public static final int zwzss = 2131756234;
        public static final int zy = 2131756235;

        private mipmap() {
        }
    }

}
