/*
 * Runs the user-centre screen: a profile header, VIP and wallet rows, two order-count rows, and a
 * menu shown either as a plain list or as a five-column grid. initView and loadData start the
 * requests. Every response returns through showContentView, which picks a handler by URL text, or
 * by response type for the two order-count calls. The user-info response runs setData, which sets
 * row visibility and starts each order chain: get a token, then get counts with it.
 * setupMenuLayout builds the grid from those row visibilities, so it is rerun after each change to
 * them.
 */
package com.example.chaoyun.module.me;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperStatusFragment;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.easyder.wrapper.vo.UserInfoVo;
import com.easyder.wrapper.vo.YPTUserInfoVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.LoginActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.dialog.RealNameAuthenticationDialog;
import com.example.chaoyun.module.found.ui.FoundActivity;
import com.example.chaoyun.module.found.vo.CpsTokenVo;
import com.example.chaoyun.module.home.ui.AdvertiserMemberActivity;
import com.example.chaoyun.module.home.vo.TextData;
import com.example.chaoyun.module.massmailing.ui.MassAssistantActivity;
import com.example.chaoyun.module.me.adapter.MenuAdapter;
import com.example.chaoyun.module.me.adapter.V2MenuAdapter;
import com.example.chaoyun.module.me.dialog.VipOpenDialog;
import com.example.chaoyun.module.me.ui.AnchorCenterActivity;
import com.example.chaoyun.module.me.ui.AnchorHomeActivity;
import com.example.chaoyun.module.me.ui.AnchorRankingActivity;
import com.example.chaoyun.module.me.ui.CollectActivity;
import com.example.chaoyun.module.me.ui.MessageActivity;
import com.example.chaoyun.module.me.ui.PersonalInformationActivity;
import com.example.chaoyun.module.me.ui.QrMeActivity;
import com.example.chaoyun.module.me.ui.RealActivity;
import com.example.chaoyun.module.me.ui.RealShowDataActivity;
import com.example.chaoyun.module.me.ui.SelectedLanguageActivity;
import com.example.chaoyun.module.me.ui.SettingActivity;
import com.example.chaoyun.module.me.ui.ShippingAddressActivity;
import com.example.chaoyun.module.me.ui.UserHomeActivity;
import com.example.chaoyun.module.me.ui.VipActivity;
import com.example.chaoyun.module.me.ui.social.ui.SocialCircleActivity;
import com.example.chaoyun.module.me.ui.wallet.InvitationActivity;
import com.example.chaoyun.module.me.ui.wallet.WalletActivityV2;
import com.example.chaoyun.module.me.vo.CheckVipPermissionVo;
import com.example.chaoyun.module.me.vo.CustomerMenuVo;
import com.example.chaoyun.module.me.vo.GetOrderNumberTokenV2Vo;
import com.example.chaoyun.module.me.vo.GetOrderNumberTokenVo;
import com.example.chaoyun.module.me.vo.MemberVo;
import com.example.chaoyun.module.me.vo.MenuV2Vo;
import com.example.chaoyun.module.me.vo.OrderNumberV2Vo;
import com.example.chaoyun.module.me.vo.OrderNumberVo;
import com.example.chaoyun.module.me.vo.UserHomeConfigVo;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.DateUtil;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.ShowPageFixedUtil;
import com.example.chaoyun.videoplayer.event.GeneralEvent;
import com.example.chaoyun.videoplayer.event.LoginSuccessEvent;
import com.example.chaoyun.videoplayer.vo.SYUserInfoVo;
import com.joooonho.SelectableRoundedImageView;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig;

import net.TabState;

import helper.ClipboardHelper;
import common.ColorResUtil;
import codec.ByteDecoder;

import event.UserInfoEditEvent;

import density.DensityUtils;

import org.greenrobot.eventbus.Subscribe;

public class MeFragmentTheme extends WrapperStatusFragment<CommonPresenter> {
    /**
     * Set in setUserVisibleHint. getOrderNumberToken and getOrderNumberTokenV2 return at once
     * while it is false, and onResume refreshes user info only while it is true.
     */
    private boolean isVisibleToUser;
    private MemberVo memberVo;
    private UserInfoVo userInfoVo;
    @BindView(R.id.rl_head)
    RelativeLayout    rlLoggin;
    @BindView(R.id.rl_not_logged_in)
    RelativeLayout    rlNotLoggedIn;
    @BindView(R.id.iv_head)
    SelectableRoundedImageView ivHead;
    @BindView(R.id.iv_selector_huiyuan)
    ImageView         ivSelectorHuiYuan;
    @BindView(R.id.iv_selector_gender)
    ImageView         ivSelectorGender;
    @BindView(R.id.iv_head2)
    SelectableRoundedImageView ivHead2;

    @BindView(R.id.tv_user_name)
    TextView  tvUserName;
    @BindView(R.id.tv_user_id)
    TextView  tvUserId;
    @BindView(R.id.tv_user_id_no)
    TextView  tv_user_id_no;
    @BindView(R.id.tv_address)
    TextView  tvAddress;
    @BindView(R.id.tv_collect_count)
    TextView  tvCollectCount;
    @BindView(R.id.tv_msg)
    TextView  tvMsg;
    @BindView(R.id.ll_certification)
    LinearLayout llCertification;

    @BindView(R.id.tv_unauthorized)
    TextView  tvUnauthorized;
    @BindView(R.id.view_unauthorized)
    View      viewUnauthorized;
    @BindView(R.id.tv_collect_number)TextView       tvCollectNumber;
    /**
     * Shared between the order-row taps, the custom-menu taps and the CPS token response. getToken
     * reads platform_num from it, and that response rewrites its loadUrl, so the field must be
     * filled before getToken runs.
     */
    private   WebParameterVo       webParameterVo;
    @BindView(R.id.sv_me_fragment) NestedScrollView sv_me_fragment;
    @BindView(R.id.ll_dingdan)
    LinearLayout ll_dingdan;
    @BindView(R.id.view_dindan)
    View        view_dindan;
    /**
     * Raised by a tap on the certification badge or by result code 21. The next user-info response
     * uses it to pick a certification screen and then lowers it.
     */
    private boolean isPerformCertification;
    @BindView(R.id.tv_me_order)
    TextView    tv_me_order; //订单tab标题
    @BindView(R.id.tv_me_dfk)
    TextView    tv_me_dfk;//待付款订单数量
    @BindView(R.id.tv_me_dfh)
    TextView    tv_me_dfh; //待发货订单数量
    @BindView(R.id.tv_me_dsh)
    TextView    tv_me_dsh; //待收货订单数量
    @BindView(R.id.tv_me_dpj)
    TextView    tv_me_dpj;//待评价订单数量
    @BindView(R.id.tv_me_shz)
    TextView    tv_me_shz;//退款售后中订单数量
    /**
     * orderNumberVo holds the last shop counts. getOrderNumberTokenVo holds the shop token
     * response: getOrderNumber reads token, cus_lock, apid and domain from it, and its isGetToken
     * flag marks that a fresh token has been requested.
     */
    private OrderNumberVo         orderNumberVo;
    private GetOrderNumberTokenVo getOrderNumberTokenVo;
    @BindView(R.id.tv_ping_tai_hao)
    TextView tv_ping_tai_hao;
    @BindView(R.id.ll_vip)
    LinearLayout ll_vip;
    @BindView(R.id.iv_vip)
    ImageView iv_vip;
    @BindView(R.id.tv_vip_text)
    TextView tv_vip_text;
    @BindView(R.id.tv_vip_click)
    TextView tv_vip_click;
    @BindView(R.id.ll_social_circle)
    LinearLayout ll_social_circle;
    @BindView(R.id.tv_social_circle_name)
    TextView tv_social_circle_name;
    @BindView(R.id.iv_me_qr)
    ImageView iv_me_qr;
    @BindView(R.id.ll_wallet)
    LinearLayout llWallet;
    @BindView(R.id.ll_mass_assistant)
    LinearLayout ll_mass_assistant;
    @BindView(R.id.ll_invitation)
    LinearLayout llInvitation;
    @BindView(R.id.ll_found)
    LinearLayout llFound;
    @BindView(R.id.ll_works)
    LinearLayout ll_works;
    @BindView(R.id.ll_sy_grzy)
    LinearLayout ll_sy_grzy;
    @BindView(R.id.iv_settings)
    ImageView iv_settings;
    @BindView(R.id.tv_works)
    TextView tv_works;
    @BindView(R.id.tv_language)
    TextView tvLanguage;
    @BindView(R.id.bv_ll_sy_grzy)
    View bv_ll_sy_grzy;
    @BindView(R.id.bv_ll_mass_assistant)
    View bv_ll_mass_assistant;
    @BindView(R.id.bv_ll_works)
    View bv_ll_works;
    @BindView(R.id.bv_ll_invitation)
    View bv_ll_invitation;
    @BindView(R.id.tv_parent)
    TextView tv_parent;
    @BindView(R.id.ll_dingdan_v2)
    LinearLayout ll_dingdan_v2;
    @BindView(R.id.view_dindan_v2)
    View view_dindan_v2;
    @BindView(R.id.tv_me_order_v2)
    TextView tv_me_order_v2;
    @BindView(R.id.tv_me_dfk_v2)
    TextView tv_me_dfk_v2; //待付款订单数量
    @BindView(R.id.tv_me_dfh_v2)
    TextView tv_me_dfh_v2; //待发货订单数量
    @BindView(R.id.tv_me_dsh_v2)
    TextView tv_me_dsh_v2; //待收货订单数量
    @BindView(R.id.tv_me_dpj_v2)
    TextView tv_me_dpj_v2; //待评价订单数量
    @BindView(R.id.tv_me_shz_v2)
    TextView tv_me_shz_v2; //退款售后中订单数量
    /**
     * Same pair as orderNumberVo and getOrderNumberTokenVo, here for the second order row, which
     * is fed by the yylm token call.
     */
    private OrderNumberV2Vo         orderNumberV2Vo;
    private GetOrderNumberTokenV2Vo getOrderNumberTokenV2Vo;
    @BindView(R.id.rl_v1_ady)
    RecyclerView rl_v1_ady;
    @BindView(R.id.rl_v2_bottom)
    RecyclerView rl_v2_bottom;
    /**
     * Grid adapter for the style-1 menu. setupMenuLayout attaches it, and the home-config response
     * pushes the favourite and notice icon URLs into it.
     */
    V2MenuAdapter adapter;
    @BindView(R.id.ll_anchor_and_ranking)
    LinearLayout ll_anchor_and_ranking;
    @BindView(R.id.view_anchor)
    View view_anchor;
    /**
     * Looked up in setInitView for templates 2, 3, 4 and 6 only. For other templates both stay
     * null, and every later use checks for null first.
     */
    LinearLayout ll_me_buttom_s;
    TextView     tv_qb_jine;
    /**
     * Parallel to menuImageRoteRed: index i of each array gives the name and icon of grid item id
     * i, so both arrays need nine entries.
     */
    private String[] menuName;
    private int[] menuImageRoteRed;
    @BindView(R.id.iv_me_icon_xsy)
    ImageView    iv_me_icon_xsy;
    /**
     * Working copy of the MMKV int stored under get_YPTUser_fo_Number. onResume and
     * setUserVisibleHint read it, step it and write it back.
     */
    private int             getYPTUserIfoNumber;
    private ConfigsVo       configsVo;
    private CustomerMenuVo  customerMenuVo;
    @BindView(R.id.iv_bg_grzxs)
    ImageView iv_bg_grzxs;
    @BindView(R.id.iv_collect_icon)
    ImageView iv_collect_icon;
    @BindView(R.id.iv_notificationv2)
    ImageView iv_notificationv2;
    @BindView(R.id.iv_order_to_be_shipped)
    ImageView iv_order_to_be_shipped;
    @BindView(R.id.iv_order_to_be_evaluated)
    ImageView iv_order_to_be_evaluated;
    @BindView(R.id.iv_order_to_be_received)
    ImageView iv_order_to_be_received;
    @BindView(R.id.iv_order_after_sales_in_progress)
    ImageView iv_order_after_sales_in_progress;
    @BindView(R.id.iv_order_pending_payment)
    ImageView iv_order_pending_payment;
    @BindView(R.id.view_bg_grzxs)
    View view_bg_grzxs;
    @BindView(R.id.iv_yylm_order_pending_payment)
    ImageView iv_yylm_order_pending_payment;
    @BindView(R.id.iv_yylm_order_to_be_received)
    ImageView iv_yylm_order_to_be_received;
    @BindView(R.id.iv_yylm_order_to_be_used)
    ImageView iv_yylm_order_to_be_used;
    @BindView(R.id.iv_yylm_order_to_be_completed)
    ImageView iv_yylm_order_to_be_completed;
    @BindView(R.id.iv_yylm_order_completed)
    ImageView iv_yylm_order_completed;
    @BindView(R.id.ll_v1)
    LinearLayout ll_v1;
    @BindView(R.id.ll_v2)
    LinearLayout ll_v2;

    @Override
    public int getViewLayout() {
        // Five layout resources are passed to getViewLayoutStyle. ButterKnife needs every id bound
        // above to be present in whichever layout is returned.
        return getViewLayoutStyle(R.layout.fragment_me_theme,R.layout.fragment_me_template_one, R.layout.fragment_me_template_red,
                R.layout.fragment_me_template_black, R.layout.fragment_me_template_reso_red);
    }
    @Override
    public boolean isLazyLoad() {
        return true;
    }

    public static WrapperStatusFragment newInstance() {
        return new MeFragmentTheme();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The adapter must exist before setInitView runs, because that call reaches
        // setupMenuLayout, which hands the adapter to the grid.
        this.adapter = new V2MenuAdapter();
        setInitView();
        // Unlike getData and get_ypt_user_info, this request does not check the login state.
        getUserHomeConfig();
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        // Passes true to setNeedDialog for this first user-info load. Refreshes elsewhere pass
        // false, except the certification tap and result 21.
        getData(true);
        getCustomerMenu();
        getSyInfo();

        // Resets the shared counter so that the spacing in onResume starts again from zero. The
        // platform user info is then fetched at once.
        WrapperApplication.getMmkv().encode("get_YPTUser_fo_Number",0); //设置更新次数
        get_ypt_user_info();
    }

    @Subscribe
    public void onMemberEvent(LoginSuccessEvent event) {
        // Rebuilds the header for the new login state and refetches. getData does nothing when
        // logged out, so the logout branch below clears the works row and the balance by hand.
        setInitView();
        getData(false);
        WrapperApplication.getMmkv().encode("get_YPTUser_fo_Number",0); //设置更新次数
        get_ypt_user_info();
        if (event.isLogin) {
            sv_me_fragment.scrollTo(0,0);
        }else {
            ll_works.setVisibility(View.GONE);
            // tv_qb_jine stays null unless setInitView found it for templates 2, 3, 4 or 6.
            if (tv_qb_jine != null){
                tv_qb_jine.setText("0.00");
            }
        }
    }
    @Subscribe
    public void onGeneralEvent(GeneralEvent event) {
        // Only general_status 1 refreshes the user info; any other status is ignored.
        if (event.general_status ==1){
            getData(false);
        }
    }
    private void setInitView() {
        // isLogin runs before configsVo is read below. On the very first call its wallet step
        // therefore sees a null configsVo, and the wallet row is set again a few steps later.
        isLogin();
        memberVo = WrapperApplication.getMemberVo();
        if (memberVo != null) {
            // Fills the header at once from the cached MemberVo. setData overwrites the image and
            // name when the user-info response arrives.
            ImageManager.loadImage(_mActivity, ivHead, memberVo.header_image, TextData.getImageHead());
            tvUserName.setText(memberVo.nick_name);
            tv_user_id_no.setText(memberVo.app_number);
            tvUserId.setText("App号：");
            tvLanguage.setText(ByteDecoder.getLanguageName());
        }
        // Shows the "open" or "not open" text according to ByteDecoder.isNotificationEnabled().
        // onActivityResult repeats this for result code 4.
        tvMsg.setText(getString(ByteDecoder.isNotificationEnabled() ? R.string.s_been_open : R.string.s_did_not_open));

        ivHead2.setImageResource(TextData.getImageHead());

        configsVo = WrapperApplication.getConfigs();
        if (configsVo != null){
            if (AutoLayoutConfig.getTemplateType() == 2 || AutoLayoutConfig.getTemplateType() == 4 || AutoLayoutConfig.getTemplateType() == 6 || AutoLayoutConfig.getTemplateType() == 3){
                // Found through getView() instead of by binding, because only these templates hold
                // ll_me_buttom_s and tv_qb_jine.
                ll_me_buttom_s = (LinearLayout) getView().findViewById(R.id.ll_me_buttom_s);
                tv_qb_jine = getView().findViewById(R.id.tv_qb_jine);
            }
            if (WrapperApplication.isLogin()){
                llWallet.setVisibility( configsVo.open_qianbao == 1?View.VISIBLE:View.GONE);
            }
            // The grid built here reads llInvitation, llFound and the other rows as they stand
            // now. The visibility changes on the following lines reach the grid at its next
            // rebuild, for example at the end of setData.
            setupMenuLayout();
            llInvitation.setVisibility( configsVo.open_invite == 1?View.VISIBLE:View.GONE);
            bv_ll_invitation.setVisibility( configsVo.open_invite == 1?View.VISIBLE:View.GONE);
            llFound.setVisibility(configsVo.show_find_menu == 1?View.VISIBLE:View.GONE);
            iv_me_qr.setVisibility(configsVo.im_open_status == 1?View.VISIBLE:View.GONE);
        }
        ShowPageFixedUtil.fixScroll(sv_me_fragment);
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        // URL checks come first. The two order-count responses are matched by type further down,
        // because their URL starts with a domain taken from the token response, not a fixed path.
        if (url.contains("api/user/get_user_info.html")) {
            userInfoVo = (UserInfoVo) vo;
            //设置全局用户数据
            WrapperApplication.setUserInfo(userInfoVo);
            setData();
            // The three branches treat auth_status alike. Values 0, 4 and 5 hide the badge. Value
            // 1 shows it as certified. Value 2, and any value not listed, shows the retry state
            // with the marker view. The branches differ only in text colours and, in the last one,
            // the badge background.
            if (AutoLayoutConfig.getTemplateType() == 2){
                switch (userInfoVo.auth_status) {
                    case 0:
                        //未认证
                        llCertification.setVisibility(View.GONE);
                        break;
                    case 4:
                        //已提交资料，审核中
                        llCertification.setVisibility(View.GONE);
                        break;
                    case 1:
                        //已认证
                        llCertification.setVisibility(View.VISIBLE);
                        tvUnauthorized.setTextColor(ColorResUtil.getColor(R.color.textBlue));
                        viewUnauthorized.setVisibility(View.GONE);
                        tvUnauthorized.setText(getString(R.string.s_certified));
                        break;
                    case 2:
                    default:
                        //失败重试
                        tvUnauthorized.setTextColor(ColorResUtil.getColor(R.color.textSuper));
                        viewUnauthorized.setVisibility(View.VISIBLE);
                        tvUnauthorized.setText(getString(R.string.unauthorized));
                        llCertification.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        llCertification.setVisibility(View.GONE);
                        break;
                }
            }else if (AutoLayoutConfig.getTemplateType() == 6){
                switch (userInfoVo.auth_status) {
                    case 0:
                        //未认证
                        llCertification.setVisibility(View.GONE);
                        break;
                    case 4:
                        //已提交资料，审核中
                        llCertification.setVisibility(View.GONE);
                        break;
                    case 1:
                        //已认证
                        llCertification.setVisibility(View.VISIBLE);
                        tvUnauthorized.setTextColor(ColorResUtil.getColor(com.kainuokongjian.kainuokongjian.R.color.textRoseRed));
                        viewUnauthorized.setVisibility(View.GONE);
                        tvUnauthorized.setText(getString(R.string.s_certified));
                        break;
                    case 2:
                    default:
                        //失败重试
                        tvUnauthorized.setTextColor(ColorResUtil.getColor(R.color.textSuper));
                        viewUnauthorized.setVisibility(View.VISIBLE);
                        tvUnauthorized.setText(getString(R.string.unauthorized));
                        llCertification.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        llCertification.setVisibility(View.GONE);
                        break;
                }
            }else {
                switch (userInfoVo.auth_status) {
                    case 0:
                        //未认证
                        llCertification.setVisibility(View.GONE);
                        break;
                    case 4:
                        //已提交资料，审核中
                        llCertification.setVisibility(View.GONE);
                        break;
                    case 1:
                        //已认证
                        llCertification.setVisibility(View.VISIBLE);
                        tvUnauthorized.setTextColor(Color.parseColor("#FFFFFF"));
                        viewUnauthorized.setVisibility(View.GONE);
                        tvUnauthorized.setText(getString(R.string.s_certified));
                        llCertification.setBackground(getResources().getDrawable(R.drawable.shape_round_border_v4));
                        break;
                    case 2:
                    default:
                        //失败重试
                        tvUnauthorized.setTextColor(ColorResUtil.getColor(R.color.textMain));
                        viewUnauthorized.setVisibility(View.VISIBLE);
                        tvUnauthorized.setText(getString(R.string.unauthorized));
                        llCertification.setBackground(getResources().getDrawable(R.drawable.shape_bg_white));
                        llCertification.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        llCertification.setVisibility(View.GONE);
                        break;
                }
            }

            // Runs only after a certification tap or result 21. Status 1 opens the data view.
            // Statuses 2 and 3 open the form for request code 21. Status 4 shows an in-progress
            // toast. Any other status does nothing.
            if (isPerformCertification) {
                switch (userInfoVo.auth_status) {
                    case 1:
                        startActivity(RealShowDataActivity.getIntent(_mActivity));
                        break;
                    case 2:
                    case 3:
                        startActivityForResult(RealActivity.getIntent(_mActivity, userInfoVo.auth_status), 21);
                        break;
                    case 4:
                        showToast(getString(R.string.s_verification_progress));
                        break;
                }
            }
            // Lowered after every user-info response, so a status with no case above, such as 0,
            // simply ends the attempt.
            isPerformCertification = false;
        }else if (url.contains("api/v229.shop_util/get_shop_order_api_data.html")) {
            getOrderNumberTokenVo = (GetOrderNumberTokenVo) vo;
            // Scales the expiry by 1000, so a returned 120 becomes 120000. getOrderNumber compares
            // this scaled value with AppConstants2.serverTimeOffset. The scaling happens once per
            // token response, because each response brings a new object.
            getOrderNumberTokenVo.token_expire_time = getOrderNumberTokenVo.token_expire_time *1000;
            tv_me_order.setText(getOrderNumberTokenVo.tab_title);
            StringBuilder sb = new StringBuilder();
            sb.append("有效期1= ").append(DateUtil.format(getOrderNumberTokenVo.token_expire_time, "yyyy-MM-dd HH:mm:ss"));
            // The counts are requested straight away. getOrderNumber checks expiry first and may
            // go back for another token.
            getOrderNumber();
        }else if (url.contains("api/v230.yylm_util/get_yylm_order_api_data.html")) {
            getOrderNumberTokenV2Vo = (GetOrderNumberTokenV2Vo) vo;
            getOrderNumberTokenV2Vo.token_expire_time = getOrderNumberTokenV2Vo.token_expire_time *1000;
            tv_me_order_v2.setText(getOrderNumberTokenV2Vo.tab_title);
            StringBuilder sb = new StringBuilder();
            sb.append("有效期2= ").append(DateUtil.format(getOrderNumberTokenV2Vo.token_expire_time, "yyyy-MM-dd HH:mm:ss"));
            getOrderNumberV2();
        }
        else if (vo instanceof OrderNumberVo) {//设置订单数量返回
            orderNumberVo = (OrderNumberVo) vo;
            if (getOrderNumberTokenVo != null){
                // Lowering isGetToken after counts arrive lets the next getOrderNumberToken reuse
                // the cached token and skip the token request.
                getOrderNumberTokenVo.isGetToken = false;//关闭重新获取token
            }
            setOrderNumber();
        }
        else if (vo instanceof OrderNumberV2Vo) {//设置订单数量返回
            orderNumberV2Vo = (OrderNumberV2Vo) vo;
            if (getOrderNumberTokenV2Vo != null){
                getOrderNumberTokenV2Vo.isGetToken = false;//关闭重新获取token
            }
            setOrderNumberV2();
        } else if (url.contains("api/common/get_customer_menu.html")) {
            customerMenuVo = (CustomerMenuVo) vo;
            // A non-empty list fills the list-style menu. setupMenuLayout then runs in every case,
            // because the grid style puts these same entries at its front.
            if (customerMenuVo.list != null && customerMenuVo.list.size() != 0) {
                rl_v1_ady.setLayoutManager(new LinearLayoutManager(_mActivity));
                MenuAdapter menuAdapter = new MenuAdapter();
                rl_v1_ady.setAdapter(menuAdapter);
                menuAdapter.setNewInstance(customerMenuVo.list);
                // Each tap builds a fresh page description into the shared webParameterVo field
                // and opens it directly, without a CPS token.
                menuAdapter.setOnItemClickListener((adapter, view, position) -> {
                    webParameterVo = new WebParameterVo();
                    CustomerMenuVo.ListDTO listDTO = menuAdapter.getItem(position);
                    webParameterVo.title = listDTO.customer_menu_title;
                    webParameterVo.loadUrl = listDTO.web_url;
                    webParameterVo.platform_num = (listDTO.platform_num);
                    startActivity(WebViewActivity.getIntent(_mActivity, webParameterVo, 2));
                });
            }
            setupMenuLayout();
        }else if (url.contains("api/siyu/get_siyu_user_info.html")) {
            // Stores the siyu user info for the ll_sy_grzy click, then refetches the user info.
            WrapperApplication.setSyUserInfo((SYUserInfoVo) vo);
            getData(false);
        }else if (url.contains("api/v161.platform/get_cps_token.html")) { //cps token获取成功
            CpsTokenVo cpsTokenVo = (CpsTokenVo) vo;
            // Adds the token as one more query parameter. A loadUrl of p?a=1 becomes
            // p?a=1&token=abc, while plain p becomes p?token=abc.
            if (webParameterVo.loadUrl.indexOf("?") != -1) {
                webParameterVo.loadUrl = String.format("%1$s&token=%2$s", webParameterVo.loadUrl, cpsTokenVo.token);
            } else {
                webParameterVo.loadUrl = String.format("%1$s?token=%2$s", webParameterVo.loadUrl, cpsTokenVo.token);
            }
            startActivity(WebViewActivity.getIntent(_mActivity, webParameterVo, 2, true));
        }else if (url.contains("api/v216.user_vip/check_vip_permission.html")) { //判断vip是否有使用权限
            CheckVipPermissionVo checkVipPermissionVo = (CheckVipPermissionVo) vo;
            // result 1 opens the mass assistant. Any other result opens the VIP dialog named with
            // vip_name.
            if (checkVipPermissionVo.result ==1){
                startActivity(MassAssistantActivity.getIntent(_mActivity));
            }else {
                showVipDialog(checkVipPermissionVo.vip_name);
            }
        } else if (url.contains("apis/user/get_ypt_user_info.html")) {
            YPTUserInfoVo yptUserInfoVo = (YPTUserInfoVo) vo;
            // The salesperson icon, the parent line and the platform number are each shown only
            // when their flag is the string "1" or their id is non-empty. The text is set either
            // way.
            iv_me_icon_xsy.setVisibility(yptUserInfoVo.show_salas_icon_status.equals("1")?View.VISIBLE:View.GONE);
            ImageManager.loadImage(_mActivity, iv_me_icon_xsy, yptUserInfoVo.salas_icon_url);
            tv_parent.setVisibility(yptUserInfoVo.show_parent_status.equals("1")?View.VISIBLE:View.GONE);
            tv_parent.setText(String.format(getString(R.string.s_me_parent),yptUserInfoVo.parent_nick_name,yptUserInfoVo.parent_app_number));
            tv_ping_tai_hao.setVisibility(TextUtils.isEmpty(yptUserInfoVo.ypt_id)?View.GONE:View.VISIBLE);
            tv_ping_tai_hao.setText(String.format(getString(R.string.s_me_ypt_id), yptUserInfoVo.ypt_id));
        }  else if (url.contains("apis/user/get_user_home_config.html")) {
            UserHomeConfigVo userHomeConfigVo = (UserHomeConfigVo) vo;
            // A status that is null or "0" leaves the layout's own order icons. loadOrderIcon also
            // skips any single empty URL, so partial configs keep the defaults for those slots.
            if (userHomeConfigVo.order_icon_status != null && !userHomeConfigVo.order_icon_status.equals("0")){
                loadOrderIcon(iv_order_pending_payment, userHomeConfigVo.order_icon_pending_payment);
                loadOrderIcon(iv_order_to_be_shipped, userHomeConfigVo.order_icon_to_be_shipped);
                loadOrderIcon(iv_order_to_be_received, userHomeConfigVo.order_icon_to_be_received);
                loadOrderIcon(iv_order_to_be_evaluated, userHomeConfigVo.order_icon_to_be_evaluated);
                loadOrderIcon(iv_order_after_sales_in_progress, userHomeConfigVo.order_icon_after_sales_in_progress);
            }
            if (userHomeConfigVo.yylm_order_icon_status != null && !userHomeConfigVo.yylm_order_icon_status.equals("0")){
                loadOrderIcon(iv_yylm_order_pending_payment, userHomeConfigVo.yylm_order_icon_pending_payment);
                loadOrderIcon(iv_yylm_order_to_be_received, userHomeConfigVo.yylm_order_icon_to_be_received);
                loadOrderIcon(iv_yylm_order_to_be_used, userHomeConfigVo.yylm_order_icon_to_be_used);
                loadOrderIcon(iv_yylm_order_to_be_completed, userHomeConfigVo.yylm_order_icon_to_be_completed);
                loadOrderIcon(iv_yylm_order_completed, userHomeConfigVo.yylm_order_icon_completed);
            }
            // background_status 1 with type 1 loads an image. Any other type fills the plain view
            // with background_color; Color.parseColor throws IllegalArgumentException if that
            // string cannot be parsed.
            if (userHomeConfigVo.background_status ==1){
                if (userHomeConfigVo.background_type ==1) {
                    iv_bg_grzxs.setVisibility(View.VISIBLE);
                    view_bg_grzxs.setVisibility(View.GONE);
                    ImageManager.loadImage(_mActivity, iv_bg_grzxs, userHomeConfigVo.background_image);
                }else {
                    iv_bg_grzxs.setVisibility(View.GONE);
                    view_bg_grzxs.setBackgroundColor(Color.parseColor(userHomeConfigVo.background_color));
                    view_bg_grzxs.setVisibility(View.VISIBLE);
                }
            }else {
                // With no custom background, the image view's height is set to the scaled value of
                // 750.
                ViewGroup.LayoutParams layoutParams = iv_bg_grzxs.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = DensityUtils.scaleHeight(750);
                    iv_bg_grzxs.setLayoutParams(layoutParams);
                }
            }
            if (userHomeConfigVo.customer_icon_status.equals("1")){
                ImageManager.loadImage(_mActivity, iv_collect_icon, userHomeConfigVo.customer_icon_favorite);
                ImageManager.loadImage(_mActivity, iv_notificationv2, userHomeConfigVo.customer_icon_notice);
                ImageManager.loadImage(_mActivity, iv_settings, userHomeConfigVo.customer_icon_set);
                // Passes the favourite and notice icon URLs to the grid adapter and redraws it, so
                // grid entries match the header icons.
                if(adapter!=null){
                    adapter.setHosetUrl(userHomeConfigVo.customer_icon_favorite,userHomeConfigVo.customer_icon_notice);
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }
    /**
     * Switches the header between logged-in and logged-out. The logged-out branch hides every row
     * that needs an account, and the closing setupMenuLayout drops their grid entries.
     */
    public void isLogin() {
        if (WrapperApplication.isLogin()) {
            rlLoggin.setVisibility(View.VISIBLE);
            rlNotLoggedIn.setVisibility(View.GONE);
            // configsVo is null on the first call from setInitView; the wallet row is handled
            // there after the config is loaded.
            if (configsVo != null){
                llWallet.setVisibility( configsVo.open_qianbao == 1?View.VISIBLE:View.GONE);
            }
        } else {
            rlLoggin.setVisibility(View.GONE);
            rlNotLoggedIn.setVisibility(View.VISIBLE);
            // INVISIBLE, unlike GONE, keeps the VIP row's space in the layout.
            ll_vip.setVisibility(View.INVISIBLE);
            llWallet.setVisibility(View.GONE);
            ll_social_circle.setVisibility(View.GONE);
            ll_mass_assistant.setVisibility(View.GONE);
            bv_ll_mass_assistant.setVisibility(View.GONE);
            ll_dingdan.setVisibility(View.GONE);
            view_dindan.setVisibility(View.GONE);
            ll_dingdan_v2.setVisibility(View.GONE);
            view_dindan_v2.setVisibility(View.GONE);
        }
        setupMenuLayout();
    }

    private void setData() {
        // Needs userInfoVo, so it runs only from the user-info branch of showContentView.
        ImageManager.loadImage(_mActivity, ivHead, userInfoVo.header_image, TextData.getImageHead());
        tvUserName.setText(userInfoVo.nick_name);

        MemberVo memberVo = WrapperApplication.getMemberVo();
        // The cached member is written back only when the header image differs. The nick name is
        // copied in that case alone, so a name-only change leaves the cached name as it was.
        if (!userInfoVo.header_image.equals(memberVo.header_image)) {
            memberVo.header_image = userInfoVo.header_image;
            memberVo.nick_name = userInfoVo.nick_name;
            WrapperApplication.setMember(memberVo);
        }


        ll_vip.setVisibility(userInfoVo.user_vip_open_status == 1?View.VISIBLE:View.INVISIBLE);
        // The wallet row is placed by code. For templates 2, 3, 4 and 6 its top margin is the
        // scaled value 400 when the VIP row is hidden and 450 when it shows. Other templates use a
        // scaled height of 100, a top margin of 510 and side margins of 30 in both cases.
        if (userInfoVo.user_vip_open_status == 0){
            switch (AutoLayoutConfig.getTemplateType()){
                case 2:
                case 3:
                case 4:
                case 6:
                    RelativeLayout.LayoutParams llWallet_layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    llWallet_layoutParams.setMargins(0, DensityUtils.scaleHeight(400),0,0);
                    llWallet.setLayoutParams(llWallet_layoutParams);
                    break;
                default:
                    RelativeLayout.LayoutParams llWallet_layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.scaleHeight(100));
                    llWallet_layoutParams1.setMargins(DensityUtils.scaleWidth(30), DensityUtils.scaleHeight(510),DensityUtils.scaleWidth(30),0);
                    llWallet.setLayoutParams(llWallet_layoutParams1);
                    break;
            }
        }else {
            switch (AutoLayoutConfig.getTemplateType()){
                case 2:
                case 3:
                case 4:
                case 6:
                    RelativeLayout.LayoutParams llWallet_layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    llWallet_layoutParams.setMargins(0, DensityUtils.scaleHeight(450),0,0);
                    llWallet.setLayoutParams(llWallet_layoutParams);
                    break;
                default:
                    RelativeLayout.LayoutParams llWallet_layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.scaleHeight(100));
                    llWallet_layoutParams1.setMargins(DensityUtils.scaleWidth(30), DensityUtils.scaleHeight(510),DensityUtils.scaleWidth(30),0);
                    llWallet.setLayoutParams(llWallet_layoutParams1);
                    break;
            }
        }

        iv_vip.setVisibility(userInfoVo.user_vip_status == 1?View.VISIBLE:View.GONE);
        tv_vip_text.setText(userInfoVo.user_vip_tip);
        tv_vip_click.setText(getString(userInfoVo.user_vip_status == 1?R.string.s_look_vip : R.string.s_open_vip));
        // adver_status -1 hides the member marker, and 1 shows it selected. gender 0 hides the
        // gender marker, 1 shows it selected, and other values show it unselected.
        ivSelectorHuiYuan.setVisibility(userInfoVo.adver_status == -1?View.GONE:View.VISIBLE);
        ivSelectorHuiYuan.setSelected(userInfoVo.adver_status == 1);
        ivSelectorGender.setVisibility(userInfoVo.gender == 0?View.GONE:View.VISIBLE);
        ivSelectorGender.setSelected(userInfoVo.gender == 1);
        ivSelectorHuiYuan.setVisibility(userInfoVo.adver_status == -1?View.GONE:View.VISIBLE);
        ivSelectorHuiYuan.setSelected(userInfoVo.adver_status == 1);

        // Province and city joined by one space, so "A" and "B" become "A B".
        tvAddress.setText(String.format("%1$s %2$s", userInfoVo.province, userInfoVo.city));
        tvCollectCount.setText(String.valueOf(userInfoVo.collection_count));

        if (WrapperApplication.isLogin()){
            ll_social_circle.setVisibility(userInfoVo.social_circle_open == 1?View.VISIBLE:View.GONE);
            tv_social_circle_name.setText(userInfoVo.social_circle_name);
            // The mass-assistant row needs both the user flag and the config's im_open_status;
            // configsVo must be loaded before this point.
            ll_mass_assistant.setVisibility(userInfoVo.im_qunfa_open == 1 && configsVo.im_open_status ==1?View.VISIBLE:View.GONE);
            bv_ll_mass_assistant.setVisibility(userInfoVo.im_qunfa_open == 1 && configsVo.im_open_status ==1?View.VISIBLE:View.GONE);
            ll_works.setVisibility(userInfoVo.show_zuopin_menu == 1?View.VISIBLE:View.GONE);
            bv_ll_works.setVisibility(userInfoVo.show_zuopin_menu == 1?View.VISIBLE:View.GONE);
            if (getContext().getPackageName().equals("") && WrapperApplication.getConfigs().app_verify == 1){
                ll_works.setVisibility(View.GONE);
                bv_ll_works.setVisibility(View.GONE);
            }
            // When homeType is "5", the works row is replaced by the ll_sy_grzy row, whose click
            // needs the siyu info stored by getSyInfo.
            if (
                    TabState.homeType.equals("5")
            ){
                ll_works.setVisibility(View.GONE);
                bv_ll_works.setVisibility(View.GONE);

                ll_sy_grzy.setVisibility(View.VISIBLE);
                bv_ll_sy_grzy.setVisibility(View.VISIBLE);
            }
        }else {
            ll_social_circle.setVisibility(View.GONE);
            ll_mass_assistant.setVisibility(View.GONE);
            bv_ll_mass_assistant.setVisibility(View.GONE);
        }

        if (tv_qb_jine != null){
            tv_qb_jine.setText(userInfoVo.balance);
        }
        // Showing an order row also starts its token-then-counts chain. A hidden row starts
        // nothing, so its badges keep whatever values they last had.
        if (userInfoVo.order_show_state.equals("1")){
            ll_dingdan.setVisibility(View.VISIBLE);
            view_dindan.setVisibility(View.VISIBLE);
            getOrderNumberToken();
        }else {
            ll_dingdan.setVisibility(View.GONE);
            view_dindan.setVisibility(View.GONE);
        }
        if (userInfoVo.yylm_order_show_state.equals("1")){
            ll_dingdan_v2.setVisibility(View.VISIBLE);
            view_dindan_v2.setVisibility(View.VISIBLE);
            getOrderNumberTokenV2();
        }else {
            ll_dingdan_v2.setVisibility(View.GONE);
            view_dindan_v2.setVisibility(View.GONE);
        }
        // Styling of the bottom block and the two order rows for the templates that have
        // ll_me_buttom_s. With the wallet open, the first order row gets no top padding, and the
        // second gets a scaled top padding of 30 only when the first row is shown too.
        if (ll_me_buttom_s != null){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (configsVo.open_qianbao == 1){
                if (userInfoVo.order_show_state.equals("1") || userInfoVo.yylm_order_show_state.equals("1")){
                    if (AutoLayoutConfig.getTemplateType() == 3){

                    }else {
                        ll_me_buttom_s.setBackground(null);
                        ll_me_buttom_s.setBackgroundColor(Color.TRANSPARENT);
                    }
                }else {
                    ll_me_buttom_s.setBackground(ColorResUtil.getDrawable(com.easyder.wrapper.R.drawable.shape_bg_white_top_v2));
                }

                ll_dingdan.setPadding(DensityUtils.scaleWidth(30),0,DensityUtils.scaleWidth(30),0);
                ll_dingdan.setLayoutParams(layoutParams);
                ll_dingdan.setBackground(ColorResUtil.getDrawable(R.drawable.shape_bg_gradient_touming_bai_88));
                if (userInfoVo.order_show_state.equals("1")){
                    ll_dingdan_v2.setPadding(DensityUtils.scaleWidth(30),DensityUtils.scaleHeight(30),DensityUtils.scaleWidth(30),0);
                }else {
                    ll_dingdan_v2.setPadding(DensityUtils.scaleWidth(30),0,DensityUtils.scaleWidth(30),0);
                }

                ll_dingdan_v2.setLayoutParams(layoutParams);
                ll_dingdan_v2.setBackground(ColorResUtil.getDrawable(R.drawable.shape_bg_gradient_touming_bai_88));
            }else {
                if (userInfoVo.order_show_state.equals("1") || userInfoVo.yylm_order_show_state.equals("1")){
                    ll_me_buttom_s.setBackground(null);
                    ll_me_buttom_s.setBackgroundColor(Color.TRANSPARENT);
                }else {
                    ll_me_buttom_s.setBackground(ColorResUtil.getDrawable(com.easyder.wrapper.R.drawable.shape_bg_white_top_v2));
                }
                ll_me_buttom_s.setBackground(ColorResUtil.getDrawable(com.easyder.wrapper.R.drawable.shape_bg_white_top_v2));

                ll_dingdan.setPadding(DensityUtils.scaleWidth(30),DensityUtils.scaleHeight(30),DensityUtils.scaleWidth(30),0);
                ll_dingdan.setLayoutParams(layoutParams);
                ll_dingdan.setBackground(ColorResUtil.getDrawable(R.drawable.shape_bg_gradient_touming_bai_88));
                ll_dingdan_v2.setPadding(DensityUtils.scaleWidth(30),DensityUtils.scaleHeight(30),DensityUtils.scaleWidth(30),0);
                ll_dingdan_v2.setLayoutParams(layoutParams);
                ll_dingdan_v2.setBackground(ColorResUtil.getDrawable(R.drawable.shape_bg_gradient_touming_bai_88));
            }
        }
        // The anchor entries show only for the string "1". Their visibility also decides whether
        // the grid keeps ids 0 and 1.
        if (userInfoVo.show_live_rangli.equals("1")){
            ll_anchor_and_ranking.setVisibility(View.VISIBLE);
            view_anchor.setVisibility(View.VISIBLE);
        }else {
            ll_anchor_and_ranking.setVisibility(View.GONE);
            view_anchor.setVisibility(View.GONE);
        }
        // Rebuilds the grid last, after every row visibility above has been set.
        setupMenuLayout();

    }

    /**
     * Sends flg 7. The result is handled in the check_vip_permission branch of showContentView.
     */
    private void check_vip_permission() {
        ((CommonPresenter) presenter).postData("api/v216.user_vip/check_vip_permission.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("flg",7).build(), CheckVipPermissionVo.class);
    }
    /*设置版式*/
    private void setupMenuLayout() {
        // Style "1" builds the grid. Style "0", any other value, or a null config shows the list
        // layout instead.
        if (configsVo != null && configsVo.user_center_style.equals("1")){
            switch (AutoLayoutConfig.getTemplateType()){
                case 1:
                    menuImageRoteRed = new int[]{R.mipmap.anchor_centers, R.mipmap.icon_ranklists, R.mipmap.sjq, R.mipmap.icon_discover, R.mipmap.tg,
                            R.mipmap.icon_works,R.mipmap.icon_collect_s,  R.mipmap.icon_notification, R.mipmap.icon_social_contact};
                    break;
                case 2:
                case 3:
                case 4:
                // Other templates, 0 and 5 among them, use the icons of templates 2 to 4.
                default:
                    menuImageRoteRed = new int[]{R.mipmap.anchor_center, R.mipmap.icon_ranklist, R.mipmap.sjqv2, R.mipmap.icon_discoverv2, R.mipmap.tgv2,
                            R.mipmap.icon_worksv2,R.mipmap.icon_collect_sv2,  R.mipmap.icon_notificationv2, R.mipmap.icon_social_contactv2};
                    break;
                case 6:
                    menuImageRoteRed = new int[]{R.mipmap.anchor_center_red, R.mipmap.icon_ranklist_red, R.mipmap.sjqv2_rose_red, R.mipmap.icon_discoverv2_rose_red, R.mipmap.tgv2_rose_red,
                            R.mipmap.icon_worksv2_rose_red,R.mipmap.icon_collect_sv2_rose_red,  R.mipmap.icon_notificationv2_rose_red, R.mipmap.icon_social_contactv2_rose_red};
                    break;
            }
            ll_v1.setVisibility(View.GONE);
            ll_v2.setVisibility(View.VISIBLE);
            // Five columns, so nine fixed entries fill one full row and four cells of a second.
            rl_v2_bottom.setLayoutManager(new GridLayoutManager(_mActivity, 5));
            rl_v2_bottom.setAdapter(adapter);
            List<MenuV2Vo> menuV2VoList = new ArrayList<>();
            menuName = new String[]{
                    getString(R.string.s_anchor_center), //0主播中心
                    getString(R.string.s_anchor_ranking), //1主播排行榜
                    getString(R.string.s_social_circle),//2社交圈
                    getString(R.string.s_found),//3发现
                    getString(R.string.s_tuiguang), //4邀请
                    getString(R.string.s_works), //5好友作品
                    "收藏", //6收藏
                    getString(R.string.s_notice), //7通知
                    getString(R.string.s_mass_assistant),//8群发助手
            };
            // Fixed entries get ids 0 to 8, matching their index. The click switch below acts on
            // that id, not on the grid position.
            for (int i = 0; i < menuName.length; i++) {
                MenuV2Vo menuVo = new MenuV2Vo();
                menuVo.id = i;
                menuVo.url_image = "";
                menuVo.imges = menuImageRoteRed[i];
                menuVo.name = menuName[i];
                menuV2VoList.add(menuVo);
            }
            // Entries are removed from the highest index down, so each later index still points at
            // its own entry. Example with only llFound visible: removing 8, 5, 4, 2, 1 and 0
            // leaves ids 3, 6 and 7. Favourites and notice have no visibility check.
            if (ll_mass_assistant.getVisibility() == View.GONE){
                menuV2VoList.remove(menuV2VoList.size() -1);
            }
            if (ll_works.getVisibility() == View.GONE){
                menuV2VoList.remove(5);
            }
            if (llInvitation.getVisibility() == View.GONE){
                menuV2VoList.remove(4);
            }
            if (llFound.getVisibility() == View.GONE){
                menuV2VoList.remove(3);
            }
            if (ll_social_circle.getVisibility() == View.GONE){
                menuV2VoList.remove(2);
            }
            if (ll_anchor_and_ranking.getVisibility() == View.GONE){
                menuV2VoList.remove(1);
                menuV2VoList.remove(0);
            }
            // Custom entries get id -1 and are inserted at index 0 in reverse, so list [A, B] ends
            // up as A, B ahead of the fixed entries.
            if (customerMenuVo != null && customerMenuVo.list != null && customerMenuVo.list.size() != 0) {
                for (int i = customerMenuVo.list.size()-1; i >= 0; i--) {
                    MenuV2Vo menuVo = new MenuV2Vo();
                    menuVo.id = -1;
                    menuVo.imageurl = (customerMenuVo.list.get(i).customer_menu_picture);
                    menuVo.name = customerMenuVo.list.get(i).customer_menu_title;
                    menuVo.listDTO = customerMenuVo.list.get(i);
                    menuV2VoList.add(0,menuVo);
                }
            }
            adapter.setNewInstance(menuV2VoList);
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                // Reads the item through this.adapter rather than the listener's own adapter
                // argument; both refer to the grid adapter attached above.
                switch (this.adapter.getItem(position).id) {
                    case -1:
                        WebParameterVo webParameterVo2 = new WebParameterVo();
                        CustomerMenuVo.ListDTO listDTO = this.adapter.getItem(position).listDTO;
                        webParameterVo2.title = listDTO.customer_menu_title;
                        webParameterVo2.loadUrl = listDTO.web_url;
                        webParameterVo2.platform_num = (listDTO.platform_num);
                        startActivity(WebViewActivity.getIntent(_mActivity, webParameterVo2, 2));
                        break;
                    case 0: //主播中心
                        startActivity(AnchorCenterActivity.getIntent(_mActivity));
                        break;
                    case 1: //主播排行榜
                        startActivity(AnchorRankingActivity.getIntent(_mActivity));
                        break;
                    case 2:
                        startActivityForResult(SocialCircleActivity.getIntent(_mActivity, userInfoVo.social_circle_name), 70);
                        break;
                    case 3:
                        startActivity(FoundActivity.getIntent(_mActivity));
                        break;
                    case 4:
                        // Invitation, works and favourites send a logged-out user to login, as the
                        // matching list rows do in onViewClicked.
                        if (!WrapperApplication.isLogin()) {
                            startActivity(LoginActivity.getIntent(_mActivity));
                            return;
                        }
                        startActivity(InvitationActivity.getIntent(_mActivity));
                        break;
                    case 5:
                        if (!WrapperApplication.isLogin()) {
                            startActivity(LoginActivity.getIntent(_mActivity));
                            return;
                        }
                        UserHomeActivity.startIntent(_mActivity, WrapperApplication.getUserInfo().user_id);
                        getActivity().overridePendingTransition(0,0);
                        break;
                    case 6:
                        if (!WrapperApplication.isLogin()) {
                            startActivity(LoginActivity.getIntent(_mActivity));
                            return;
                        }
                        startActivity(CollectActivity.getIntent(_mActivity, 0));
                        break;
                    case 7:
                        startActivityForResult(MessageActivity.getIntent(_mActivity), 4);
                        break;
                    case 8:
                        // The mass assistant opens only after the permission response; see
                        // check_vip_permission.
                        check_vip_permission();

                        break;
                }
            });

        }else if (configsVo != null && configsVo.user_center_style.equals("0")){
            ll_v1.setVisibility(View.VISIBLE);
            ll_v2.setVisibility(View.GONE);

        }else {
            ll_v1.setVisibility(View.VISIBLE);
            ll_v2.setVisibility(View.GONE);
        }
    }
    private void getCustomerMenu() {
        // presenter can be null before the base class has set it up, and the request is then
        // skipped without retry.
        if (presenter != null){

            presenter.setNeedDialog(false);
            presenter.postData("api/common/get_customer_menu.html", new HeaderParams().getParams(),
                    new ParamsBuilder().build(), CustomerMenuVo.class);
        }
    }
    private void getSyInfo() {
        // Only for homeType "5" with a logged-in user. The response stores the info and triggers
        // getData(false).
        if ( TabState.homeType.equals("5") && WrapperApplication.isLogin()) {
            presenter.setNeedDialog(false);
            presenter.postData("api/siyu/get_siyu_user_info.html", new HeaderParams().getParams(),
                    null, SYUserInfoVo.class);
        }
    }


    private void getOrderNumberToken() {
        // While the fragment is hidden nothing is requested. A raised isGetToken then stays
        // raised, so the next visible call asks for a new token.
        if (!isVisibleToUser){
            return;
        }
        // With a cached token that is not being refreshed, the counts are fetched directly. On
        // first use, or with isGetToken raised, a new token is requested.
        if (getOrderNumberTokenVo != null && !getOrderNumberTokenVo.isGetToken) {
            getOrderNumber();
        } else {
            presenter.setNeedDialog(false);
            presenter.postData("api/v229.shop_util/get_shop_order_api_data.html", new HeaderParams().getParams(),
                    new ParamsBuilder().build(), GetOrderNumberTokenVo.class);
        }
    }
    private void getOrderNumberTokenV2() {
        if (!isVisibleToUser){
            return;
        }
        if (getOrderNumberTokenV2Vo != null && !getOrderNumberTokenV2Vo.isGetToken) {
            getOrderNumberV2();
        } else {
            presenter.setNeedDialog(false);
            presenter.postData("api/v230.yylm_util/get_yylm_order_api_data.html", new HeaderParams().getParams(),
                    new ParamsBuilder().build(), GetOrderNumberTokenV2Vo.class);
        }
    }

    private void getOrderNumber() {

        // An expiry of 0 skips the check. Otherwise, once serverTimeOffset reaches the scaled
        // expiry, the flag is raised and getOrderNumberToken, seeing it, posts a fresh token
        // request instead of counts.
        if (getOrderNumberTokenVo != null) {
            if (getOrderNumberTokenVo.token_expire_time != 0) {//0 不过期
                if (!getOrderNumberTokenVo.isGetToken) {
                    if (AppConstants2.serverTimeOffset >= getOrderNumberTokenVo.token_expire_time) {
                        //重新获取token
                        getOrderNumberTokenVo.isGetToken = true;
                        getOrderNumberToken();
                        return;
                    }
                }
            }
        }
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.put("act","10003_get_order_num");
        // getOrderNumberTokenVo must be set here; the expiry check above skips when it is null,
        // but these reads do not.
        paramsBuilder.put("access_token", getOrderNumberTokenVo.token);//会话id
        paramsBuilder.put("customer_id_lock", getOrderNumberTokenVo.cus_lock);
        paramsBuilder.put("appid", getOrderNumberTokenVo.apid);
        paramsBuilder.put("third_api_turn_type", "phone_turn_id");

        paramsBuilder.put("phone", WrapperApplication.getUserInfo().phone);
        // Adds a plus sign to the stored code, so a country_code of 44 is sent as +44.
        paramsBuilder.put("country_code","+"+WrapperApplication.getUserInfo().country_code);


        // The target is the token's domain followed by a fixed path, which is why showContentView
        // matches this response by its OrderNumberVo type.
        presenter.putData(
                true,
                String.format("%1$s%2$s", getOrderNumberTokenVo.domain, "/wsy_pub/third_api/index.php?m=third_application_authorization&a=third_function"),
                new HeaderParams().getParams(),
                paramsBuilder.build(), OrderNumberVo.class);
    }
    private void getOrderNumberV2() {

        // Same expiry and refresh logic as getOrderNumber, applied to the second-row token and
        // feeding getOrderNumberTokenV2.
        if (getOrderNumberTokenV2Vo != null) {
            if (getOrderNumberTokenV2Vo.token_expire_time != 0) {//0 不过期
                if (!getOrderNumberTokenV2Vo.isGetToken) {
                    if (AppConstants2.serverTimeOffset >= getOrderNumberTokenV2Vo.token_expire_time) {
                        //重新获取token
                        getOrderNumberTokenV2Vo.isGetToken = true;
                        getOrderNumberTokenV2();
                        return;
                    }
                }
            }
        }
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        // Same request shape as the shop call, with a different act value and an OrderNumberV2Vo
        // response.
        paramsBuilder.put("act","10036_order_num");
        paramsBuilder.put("access_token", getOrderNumberTokenV2Vo.token);//会话id
        paramsBuilder.put("customer_id_lock", getOrderNumberTokenV2Vo.cus_lock);
        paramsBuilder.put("appid", getOrderNumberTokenV2Vo.apid);
        paramsBuilder.put("third_api_turn_type", "phone_turn_id");

        paramsBuilder.put("phone", WrapperApplication.getUserInfo().phone);
        paramsBuilder.put("country_code","+"+WrapperApplication.getUserInfo().country_code);


        presenter.putData(
                true,
                String.format("%1$s%2$s", getOrderNumberTokenV2Vo.domain, "/wsy_pub/third_api/index.php?m=third_application_authorization&a=third_function"),
                new HeaderParams().getParams(),
                paramsBuilder.build(), OrderNumberV2Vo.class);
    }
    private void setOrderNumber() {
        // Counts are strings. An empty value or "0" hides the badge, while "3" shows 3, so no
        // badge ever shows zero.
        if (TextUtils.isEmpty(orderNumberVo.pend_pay) ||orderNumberVo.pend_pay.equals("0") ) {
            tv_me_dfk.setVisibility(View.GONE);
        } else {
            tv_me_dfk.setText(orderNumberVo.pend_pay);
            tv_me_dfk.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(orderNumberVo.pend_delivery) || orderNumberVo.pend_delivery.equals("0")) {
            tv_me_dfh.setVisibility(View.GONE);
        } else {
            tv_me_dfh.setText(orderNumberVo.pend_delivery);
            tv_me_dfh.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(orderNumberVo.pend_collect) || orderNumberVo.pend_collect.equals("0") ) {
            tv_me_dsh.setVisibility(View.GONE);
        } else {
            tv_me_dsh.setText(orderNumberVo.pend_collect);
            tv_me_dsh.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(orderNumberVo.pend_eva) ||orderNumberVo.pend_eva.equals("0")) {
            tv_me_dpj.setVisibility(View.GONE);
        } else {
            tv_me_dpj.setText(orderNumberVo.pend_eva);
            tv_me_dpj.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(orderNumberVo.returnX) ||orderNumberVo.returnX.equals("0")) {
            tv_me_shz.setVisibility(View.GONE);
        } else {
            tv_me_shz.setText(orderNumberVo.returnX);
            tv_me_shz.setVisibility(View.VISIBLE);
        }
    }
    private void setOrderNumberV2() {
        // Field to view mapping: to_pay to dfk, to_receive to dfh, to_use to dsh, to_finish to
        // dpj, complete to shz. Each follows the same empty-or-"0" rule as setOrderNumber.
        if (TextUtils.isEmpty(orderNumberV2Vo.total.to_pay) ||orderNumberV2Vo.total.to_pay.equals("0") ) {
            tv_me_dfk_v2.setVisibility(View.GONE);
        } else {
            tv_me_dfk_v2.setText(orderNumberV2Vo.total.to_pay);
            tv_me_dfk_v2.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(orderNumberV2Vo.total.to_receive) || orderNumberV2Vo.total.to_receive.equals("0")) {
            tv_me_dfh_v2.setVisibility(View.GONE);
        } else {
            tv_me_dfh_v2.setText(orderNumberV2Vo.total.to_receive);
            tv_me_dfh_v2.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(orderNumberV2Vo.total.to_use) || orderNumberV2Vo.total.to_use.equals("0") ) {
            tv_me_dsh_v2.setVisibility(View.GONE);
        } else {
            tv_me_dsh_v2.setText(orderNumberV2Vo.total.to_use);
            tv_me_dsh_v2.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(orderNumberV2Vo.total.to_finish) ||orderNumberV2Vo.total.to_finish.equals("0")) {
            tv_me_dpj_v2.setVisibility(View.GONE);
        } else {
            tv_me_dpj_v2.setText(orderNumberV2Vo.total.to_finish);
            tv_me_dpj_v2.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(orderNumberV2Vo.total.complete) ||orderNumberV2Vo.total.complete.equals("0")) {
            tv_me_shz_v2.setVisibility(View.GONE);
        } else {
            tv_me_shz_v2.setText(orderNumberV2Vo.total.complete);
            tv_me_shz_v2.setVisibility(View.VISIBLE);
        }
    }
    private void getToken() {
        // The response is handled in the get_cps_token branch of showContentView, which appends
        // the token to webParameterVo.loadUrl and opens the page.
        presenter.postData("api/v161.platform/get_cps_token.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("platform_num", webParameterVo.platform_num).build(), CpsTokenVo.class);
    }

    private void getWhetherRealName(boolean b) {}

    private void loadOrderIcon(ImageView imageView, String url) {
        // Null views and empty URLs are skipped, so the layout's default icon stays in place.
        if (imageView != null && !TextUtils.isEmpty(url)) {
            ImageManager.loadImage(_mActivity, imageView, url);
        }
    }

    private void showVipDialog(String vipName) {
        // Shown in the child fragment manager with a bottom-dialog style.
        DialogFragment dialogFragment = VipOpenDialog.newInstance(vipName);
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialogFragment.show(getChildFragmentManager(), "MeFragment");
    }

    @OnClick({R.id.ll_anchor_center, R.id.ll_anchor_ranking, R.id.iv_copy_user_id, R.id.ll_certification, R.id.ll_dingdan_v2, R.id.iv_selector_huiyuan, R.id.rl_not_logged_in, R.id.ll_personalIn_formation,
            R.id.ll_collect, R.id.ll_address, R.id.ll_msg, R.id.ll_language, R.id.ll_setting, R.id.iv_settings, R.id.iv_me_qr, R.id.ll_unnamed, R.id.ll_wallet,
            R.id.ll_invitation, R.id.tv_user_id_no, R.id.ll_works, R.id.ll_sy_grzy, R.id.ll_social_circle, R.id.ll_mass_assistant, R.id.ll_found, R.id.tv_vip_click, R.id.ll_dingdan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_me_qr://二维码
                // Most entries send a logged-out user to the login screen first. The QR screen
                // also needs im_open_status 1, otherwise the tap does nothing.
                if (!WrapperApplication.isLogin()){
                    startActivity(LoginActivity.getIntent(_mActivity));
                    return;
                }
                if (WrapperApplication.getConfigs().im_open_status == 1){
                    startActivity(QrMeActivity.getIntent(_mActivity));
                }

                break;
            case R.id.ll_sy_grzy:
                // Reads the stored siyu user info. The row is shown only on the homeType "5" path,
                // where getSyInfo stores that info.
                startActivity(AnchorHomeActivity.getIntent(_mActivity, WrapperApplication.getSyUserInfo().user_id,true));
                break;
            case R.id.iv_settings:
            case R.id.ll_setting:
                if (!WrapperApplication.isLogin()) {
                    startActivity(LoginActivity.getIntent(_mActivity));
                    return;
                }
                startActivityForResult(SettingActivity.newIntent(_mActivity), 1);
                break;
            case R.id.ll_personalIn_formation: //个人资料
                if (!WrapperApplication.isLogin()) {
                    startActivity(LoginActivity.getIntent(_mActivity));
                    return;
                }
                startActivityForResult(PersonalInformationActivity.getIntent(_mActivity), 1);
                break;
            case R.id.rl_not_logged_in:
                startActivity(LoginActivity.getIntent(_mActivity));
                break;
            case R.id.ll_address:
                if (!WrapperApplication.isLogin()) {
                    startActivity(LoginActivity.getIntent(_mActivity));
                    return;
                }
                startActivity(ShippingAddressActivity.getIntent(_mActivity));
                break;
            case R.id.ll_certification:
                // The refetch shows a dialog. The actual routing runs when the user-info response
                // arrives with isPerformCertification raised.
                isPerformCertification = true;
                getData(true);
                break;
            case R.id.ll_collect:
                if (!WrapperApplication.isLogin()) {
                    startActivity(LoginActivity.getIntent(_mActivity));
                    return;
                }
                startActivity(CollectActivity.getIntent(_mActivity, 0));
                break;
            case R.id.ll_msg:
                startActivityForResult(MessageActivity.getIntent(_mActivity), 4);
                break;
            case R.id.iv_selector_huiyuan: //升级广告成员

                // With a certified user (status 1), adver_status 0 to 3 opens the advertiser
                // screen and other values do nothing. An uncertified user gets the certification
                // prompt, and a missing userInfoVo shows a failure toast.
                if (userInfoVo != null) {
                    if (userInfoVo.auth_status == 1) {
                        switch (userInfoVo.adver_status) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                startActivityForResult(AdvertiserMemberActivity.getIntent(_mActivity), 1);
                                break;
                        }
                    } else {
                        showRealAuthentication();
                    }
                } else {
                    showToast(getString(R.string.s_for_failure));
                }
                break;
            case R.id.iv_copy_user_id:
                // Copies the app number as displayed in tv_user_id_no.
                ClipboardHelper.copy(tv_user_id_no.getText().toString());
                break;
            case R.id.ll_dingdan:
                webParameterVo = new WebParameterVo();

                // Reads the shop token response, which must already be stored. platform_num fills
                // both id and platform_num.
                webParameterVo.id = webParameterVo.platform_num = (getOrderNumberTokenVo.platform_num);
                webParameterVo.title = getOrderNumberTokenVo.platform_name;
                webParameterVo.loadUrl = getOrderNumberTokenVo.url;
                webParameterVo.imgUrl = getOrderNumberTokenVo.platform_picture;
                webParameterVo.is_open_gps = (getOrderNumberTokenVo.is_cps);

                // is_cps 1 needs a CPS token first: getToken's response appends it to loadUrl and
                // opens the page. Otherwise the page opens at once.
                if (webParameterVo.is_open_gps == 1) {
                    getToken();
                } else {
                    startActivity(WebViewActivity.getIntent(_mActivity, webParameterVo, 2, true));
                }
                break;
            case R.id.ll_dingdan_v2:
                webParameterVo = new WebParameterVo();

                // Same as the first order row, reading the second-row token response instead.
                webParameterVo.id = webParameterVo.platform_num = (getOrderNumberTokenV2Vo.platform_num);
                webParameterVo.title = getOrderNumberTokenV2Vo.platform_name;
                webParameterVo.loadUrl = getOrderNumberTokenV2Vo.url;
                webParameterVo.imgUrl = getOrderNumberTokenV2Vo.platform_picture;
                webParameterVo.is_open_gps = (getOrderNumberTokenV2Vo.is_cps);

                if (webParameterVo.is_open_gps == 1) {
                    getToken();
                } else {
                    startActivity(WebViewActivity.getIntent(_mActivity, webParameterVo, 2, true));
                }
                break;
            case R.id.tv_vip_click:
                startActivityForResult(VipActivity.getIntent(_mActivity), 73);
                break;
            case R.id.ll_social_circle:
                // Needs userInfoVo for the circle name.
                startActivityForResult(SocialCircleActivity.getIntent(_mActivity, userInfoVo.social_circle_name), 70);
                break;
            case R.id.ll_wallet:
                if (!WrapperApplication.isLogin()){
                    startActivity(LoginActivity.getIntent(_mActivity));
                    return;
                }
                // When the config makes certification mandatory (system_auth_must 1), only
                // auth_status 1 opens the wallet; other statuses get the certification dialog.
                if (WrapperApplication.getConfigs().system_auth_must == 1){
                    if (WrapperApplication.getUserInfo().auth_status == 1){
                        startActivity(WalletActivityV2.getIntent(_mActivity));
                    }else {
                        //实名认证
                        DialogFragment dialogFragment = RealNameAuthenticationDialog.newInstance(getString(R.string.s_wallet_ss));
                        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
                        dialogFragment.show(getFragmentManager(), "RewardDialog");
                    }
                }else {
                    startActivity(WalletActivityV2.getIntent(_mActivity));
                }
                break;
            case R.id.ll_mass_assistant:
                check_vip_permission();

                break;
            case R.id.ll_invitation:
                if (!WrapperApplication.isLogin()){
                    startActivity(LoginActivity.getIntent(_mActivity));
                    return;
                }
                startActivity(InvitationActivity.getIntent(_mActivity));
                break;
            case R.id.ll_found:
                startActivity(FoundActivity.getIntent(_mActivity));
                break;
            case R.id.ll_works:
                if (!WrapperApplication.isLogin()) {
                    startActivity(LoginActivity.getIntent(_mActivity));
                    return;
                }
                UserHomeActivity.startIntent(_mActivity, WrapperApplication.getUserInfo().user_id);
                getActivity().overridePendingTransition(0,0);
                break;
            case R.id.ll_language: //切换语言
                startActivity(SelectedLanguageActivity.getIntent(_mActivity,1));
                break;
            case R.id.ll_anchor_center:
                startActivity(AnchorCenterActivity.getIntent(_mActivity));
                break;
            case R.id.ll_anchor_ranking:
                startActivity(AnchorRankingActivity.getIntent(_mActivity));
                break;

        }
    }
    /**
     * Prompt for an uncertified user who taps the member marker. It reuses the dialog_pwd_error
     * layout with new texts, adding the configured adver_name after the prompt text.
     */
    private void showRealAuthentication() {
        new WrapperDialog(getContext()){

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_pwd_error;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_payment_password_error, MeFragmentTheme.this.getString(R.string.s_can_they_become) + WrapperApplication.getConfigs().adver_name);
                helper.setText(R.id.tv_forget_passwords, MeFragmentTheme.this.getString(R.string.s_cancel));
                helper.setText(R.id.tv_retry, MeFragmentTheme.this.getString(com.easyder.wrapper.R.string.s_go_to_certification));
                helper.setOnClickListener(v -> {
                    switch (v.getId()) {
                        case R.id.tv_forget_passwords:
                            dismiss();
                            break;
                        case R.id.tv_retry:
                            // Statuses 0, 2 and 3 open the certification form, 4 shows a toast and
                            // 1 opens the data view. The dialog closes after any status, including
                            // unlisted ones.
                            switch (userInfoVo.auth_status) {
                                case 0:
                                    //未认证 需要跳转实名认证
                                    MeFragmentTheme.this.startActivity(RealActivity.getIntent(MeFragmentTheme.this.getContext(), userInfoVo.auth_status));
                                    break;
                                case 4:
                                    //平台审核中
                                    MeFragmentTheme.this.showToast(MeFragmentTheme.this.getString(R.string.s_verification_progress));
                                    break;
                                case 1:
                                    //已认证
                                    MeFragmentTheme.this.startActivity(RealShowDataActivity.getIntent(MeFragmentTheme.this.getContext()));
                                    break;
                                case 2:
                                case 3:
                                    //失败重试
                                    MeFragmentTheme.this.startActivity(RealActivity.getIntent(MeFragmentTheme.this.getContext(), userInfoVo.auth_status));
                                    MeFragmentTheme.this.getActivity().overridePendingTransition(0,0);
                                    break;

                            }
                            dismiss();
                            break;


                    }
                }, R.id.tv_forget_passwords, R.id.tv_retry);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // Fixed size of scaled 620 by 290, centred.
                setDialogParams(dialog, DensityUtils.scaleWidth(620), DensityUtils.scaleHeight(290), Gravity.CENTER);
            }
        }.show();
    }

    /**
     * One-button notice whose confirm only dismisses it. A touch outside also cancels it.
     */
    private void showCloseImQrDialog() {
        new WrapperDialog(_mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v3;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_prompt_content, MeFragmentTheme.this.getString(R.string.s_yygbqr));
                helper.setOnClickListener(v -> {
                    switch (v.getId()) {
                        case R.id.tv_determine:
                            dismiss();
                            break;
                    }
                }, R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Passes null to setImmerSionBar each time the fragment becomes visible.
        setImmerSionBar(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branches test resultCode, not requestCode. Results 55 and 1 rebuild the header and
        // refetch, 4 updates the notification text, 21 restarts the certification routing, and 73
        // refetches.
        if (resultCode == 55) {
            setInitView();
            getData(false);
        } else if (resultCode == 4) {
            if (tvMsg != null) {
                tvMsg.setText(getString(ByteDecoder.isNotificationEnabled() ? R.string.s_been_open : R.string.s_did_not_open));
            }
        } else if (resultCode == 21) {
            isPerformCertification = true;
            getData(true);
        } else if (resultCode == 1) {
            setInitView();
            getData(false);
        } else if (resultCode == 73) {
            getData(false);
        }
    }

    @Override
    public void onResume() {
        // Refreshes only while the fragment is shown to the user.
        if (isVisibleToUser) {
            getData(false);
            getSyInfo();
        }
        if (WrapperApplication.isLogin()){
            //累计满3次才重新获取平台用户信息
            getYPTUserIfoNumber = WrapperApplication.getMmkv().getInt("get_YPTUser_fo_Number", 0);
            // The counter moves 0, 1, 2, 3 on successive calls, and the call that finds 3 fetches
            // and resets. After a reset, every fourth resume or show fetches, and both callbacks
            // share the count.
            if (getYPTUserIfoNumber >=3 ){
                get_ypt_user_info();
                getYPTUserIfoNumber = 0;
                WrapperApplication.getMmkv().encode("get_YPTUser_fo_Number",getYPTUserIfoNumber); //设置更新次数
            }else {
                getYPTUserIfoNumber++;
                WrapperApplication.getMmkv().encode("get_YPTUser_fo_Number",getYPTUserIfoNumber); //设置更新次数
            }
        }
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // ivHead is null until the views are bound, so an early visibility call skips setInitView
        // but still refetches below.
        if (isVisibleToUser && ivHead != null){
            setInitView();
        }
        if (isVisibleToUser) {
            getData(false);
            getSyInfo();

            // Same counter step as onResume, so showing the fragment and resuming it both move the
            // shared count.
            if (WrapperApplication.isLogin()){
                getYPTUserIfoNumber = WrapperApplication.getMmkv().getInt("get_YPTUser_fo_Number", 0);
                if (getYPTUserIfoNumber >=3 ){
                    get_ypt_user_info();
                    getYPTUserIfoNumber = 0;
                    WrapperApplication.getMmkv().encode("get_YPTUser_fo_Number",getYPTUserIfoNumber); //设置更新次数
                }else {
                    getYPTUserIfoNumber++;
                    WrapperApplication.getMmkv().encode("get_YPTUser_fo_Number",getYPTUserIfoNumber); //设置更新次数
                }
            }
        }
    }
    private void getData(boolean needDialog) {
        // Does nothing when logged out or before presenter exists. The response goes to the
        // get_user_info branch of showContentView.
        if (WrapperApplication.isLogin()) {
            if (presenter != null) {
                presenter.setNeedDialog(needDialog);
                presenter.postData("api/user/get_user_info.html",
                        new HeaderParams().getParams(),
                        new ParamsBuilder().withDefaults().build(), UserInfoVo.class);
            }
        }
    }
    private void getUserHomeConfig() {
        if (presenter != null) {
            presenter.setNeedDialog(false);
            // Sends the fixed app_version value 2520; the response fills order icons, background
            // and header icons.
            presenter.postData("apis/user/get_user_home_config.html",
                    new HeaderParams().getParams(),
                    new ParamsBuilder().put("app_version","2520").build(), UserHomeConfigVo.class);
        }
    }
    private void get_ypt_user_info() {
        if (WrapperApplication.isLogin()) {
            if (presenter != null) {
                presenter.setNeedDialog(false);
                // Logged-in only. The response sets the salesperson icon, the parent line and the
                // platform number.
                presenter.postData("apis/user/get_ypt_user_info.html",
                        new HeaderParams().getParams(),
                        new ParamsBuilder().put("app_version","2500").build(), YPTUserInfoVo.class);
            }
        }
    }
    @Subscribe
    public void onEditorUserInformation(UserInfoEditEvent event) {
        // Code 0 carries a new nick name in userName. Code 1 carries a new header image URL in
        // that same field.
        switch (event.code) {
            case 0:
                tvUserName.setText(event.userName);
                break;
            case 1:
                ImageManager.loadImage(_mActivity, ivHead, event.userName, TextData.getImageHead());
                break;
        }
    }
}
