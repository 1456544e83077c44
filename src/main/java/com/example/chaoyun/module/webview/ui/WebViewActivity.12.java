package com.example.chaoyun.module.webview.ui;

import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.czp.library.ArcProgress;
import com.czp.library.OooO0O0_2;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.easyder.wrapper.vo.PlatformBaseVo;
import com.example.chaoyun.LoginActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.ui.RealActivity;
import com.example.chaoyun.module.me.ui.RealActivityV2;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.module.me.vo.UserInfoIdVo;
import com.example.chaoyun.module.news.ui.PlatformDetailsActivity;
import com.example.chaoyun.module.webview.ShareDialog;
import com.example.chaoyun.module.webview.vo.AuthCodeVo;
import com.example.chaoyun.module.webview.vo.CheckUrlVo;
import com.example.chaoyun.module.webview.vo.ClickRedEnvelopesVo;
import com.example.chaoyun.module.webview.vo.FavoritesVo;
import com.example.chaoyun.module.webview.vo.SchemeVo;
import com.example.chaoyun.module.webview.vo.VideoLink;
import com.example.chaoyun.module.webview.vo.WebViewVo;
import com.example.chaoyun.util.DateUtil;
import com.example.chaoyun.util.DpUtil;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.PrefsUtil;
import com.example.chaoyun.videoplayer.event.GeneralEvent;
import com.example.chaoyun.videoplayer.event.LoginSuccessEvent;
import com.example.chaoyun.widget.BottomChooserDialog;
import com.just.agentweb.AgentWeb;
import com.pay.paytypelibrary.base.OrderInfo;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import java.util.Timer;
import java.util.TimerTask;

import me.winds.widget.autolayout.AutoLayoutConfig;

import oOo0o.OooO_2;

public class WebViewActivity extends WrapperMvpActivity<CommonPresenter> implements ShareDialog.ShareDialogListener, BottomChooserDialog.ChooserListener, PermissionUtils.PermissionCallback, TencentLocationListener {
    @BindView(me.winds.widget.R.id.iv_title_right)
    ImageView ivTitleRight;
    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_center)
    TextView tvTitleCenter;
    @BindView(R.id.ll_is_black)
    LinearLayout ll_is_black;


    @BindView(R.id.my_web_progress)
    ArcProgress myWebProgress;

    private AgentWeb mAgentWeb;

    private String callback_link;

    private UserInfoIdVo userInfoIdVo;
    private WebViewVo webViewVo;
    private int checkUrlType;

    private ConfigsVo configsVo;
    private boolean isZuiHou;
    private WrapperDialog jywrapperDialog;
    private int out_ad_platform;
    private WrapperDialog promoteDialog;
    private int saas_id;
    private int saverTimeType;
    private SchemeVo schemeVo;

    @Override
    public boolean statusBarDarkFont() {
        // Dark status bar text in every design type except 4.
        return AutoLayoutConfig.getDesignType() != 4;
    }
    @Override
    public boolean setVerticalScreen() {
        // Also stores webParameterVo from the intent; the screen stays portrait unless it is
        // present and isJyLive is true.
        webParameterVo = (WebParameterVo) getIntent().getSerializableExtra("webParameterVo");
        return null == webParameterVo || !webParameterVo.isJyLive;
    }

    private WebViewVo viewVo;

    @Override
    public void shareCallback(int type) {
        // Falls back to webViewVo when no viewVo has been set, so sharing still finds its
        // callbacks.
        if (viewVo == null) {
            viewVo = webViewVo;
        }
        if (viewVo != null && viewVo.value != null) {
            // shareId picks which page callback gets the result; values outside 1 to 4 send
            // nothing.
            switch (shareId) {
                case 1:
                    //微信分享
                    shareResultsWebCallback(viewVo.callback, viewVo.value.weixin_callback, String.valueOf(type));
                    break;
                case 2:
                    shareResultsWebCallback(viewVo.callback, viewVo.value.weixin_pyq_callback, String.valueOf(type));
                    // 朋友圈
                    break;
                case 3:
                    shareResultsWebCallback(viewVo.callback, viewVo.value.qq_callback, String.valueOf(type));
                    break;
                case 4:
                    shareResultsWebCallback(viewVo.callback, viewVo.value.qzone_callback, String.valueOf(type));
                    //QQ空间分享
                    break;
            }
        }
    }

    private WebParameterVo webParameterVo;

    private int shareId;//分享的类型（1-微信 2-朋友圈 3-qq 4-qq空间）

    @Override
    public void showContentView(String action, BaseVo vo) {
        // A result of 1 means the URL passed the check; any other value records loadUrl through
        // saveCheckLishi, shows the blocked layout and hides the title and right icon.
        if (action.contains("api/v198.common/check_url_is_black.html")) {//检查是否带有危险内容
            CheckUrlVo checkUrlVo = (CheckUrlVo) vo;
            if (checkUrlVo.result == 1) {
                // checkUrlType 1 marks a check that should not rebuild the page, so it is reset
                // and getScheme() is skipped on that one pass.
                if (checkUrlType == 1) {
                    checkUrlType = 0;
                    return;
                }
                getScheme();
            } else {
                saveCheckLishi(loadUrl);
                ll_is_black.setVisibility(View.VISIBLE);
                tvTitleCenter.setVisibility(View.GONE);
                ivTitleRight.setVisibility(View.GONE);
            }
        } else if (action.contains("api/auth/get_auth_code.html")) {//获取授权码
            AuthCodeVo authCodeVo = (AuthCodeVo) vo;
            setAuthCode(authCodeVo);

        } else if (action.contains("api/news/news_favorite.html")) {//收藏、取消收藏的
            // The response body is not read; the local is_collection flag is flipped so later
            // toggles show the right toast.
            if (viewVo.value.is_collection == 0) {
                viewVo.value.is_collection = 1;
                showToast(getString(R.string.s_collection_success));
            } else {
                viewVo.value.is_collection = 0;
                showToast(getString(R.string.s_cancel_success));
            }
            OooO_2.OooO0o().OooOOOO(new GeneralEvent(1));
        } else if (action.contains("api/message/get_platform_base_info.html")) {
            PlatformBaseVo baseVo = (PlatformBaseVo) vo;
            startActivityForResult(PlatformDetailsActivity.getIntent(mActivity, baseVo, saas_id), 2);
        } else if (action.contains("api/outer_favorite/add_one.html")) {//添加收藏
            FavoritesVo favoritesVo = (FavoritesVo) vo;
            if (favoritesVo.is_favorite == 1) {
                showToast(getString(R.string.s_collection_success));
            } else {
                showToast(getString(R.string.s_has_been_cancelled));
            }
            OooO_2.OooO0o().OooOOOO(new GeneralEvent(1));
        } else if (action.contains("api/user/get_user_info")) {//检查实名认证
            userInfoIdVo = (UserInfoIdVo) vo;
            // Only 1 loads callback_link, and only when it is non-empty; 2 and 3 open RealActivity
            // under request code 21, prefilled only when both name and ID number are present;
            // other values do nothing.
            switch (userInfoIdVo.auth_status) {
                case 0://功能不可用
                    showToast(getString(R.string.s_function_disabled));
                    break;
                case 1://已通过
                    if (!TextUtils.isEmpty(callback_link)) {
                        mAgentWeb.getWebCreator().getWebView().loadUrl(callback_link);
                    }
                    break;
                case 4://审核中
                    showToast(getString(R.string.s_verification_under_way));
                    break;
                case 2:
                case 3:
                    if (viewVo != null && viewVo.value != null && !TextUtils.isEmpty(viewVo.value.user_name) && !TextUtils.isEmpty(viewVo.value.icard_no)) {
                        startActivityForResult(RealActivity.getIntent(mActivity, userInfoIdVo.auth_status, viewVo.value.user_name, viewVo.value.icard_no, 2), 21);
                    } else {
                        startActivityForResult(RealActivity.getIntent(mActivity, userInfoIdVo.auth_status, 2), 21);
                    }
                    break;
            }
        } else if (action.contains("api/v200.user_auth/get_user_extend_auto_info.html")) {
            userInfoIdVo = (UserInfoIdVo) vo;
            // Status 0 and 2 open RealActivityV2 under request code 21; for status 1, an empty
            // callback_link returns before the success toast is shown.
            switch (userInfoIdVo.status) {
                case 0:
                case 2:
                    if (viewVo != null && viewVo.value != null && !TextUtils.isEmpty(viewVo.value.user_name) && !TextUtils.isEmpty(viewVo.value.icard_no)) {
                        startActivityForResult(RealActivityV2.getIntent(mActivity, userInfoIdVo.status, viewVo.value.user_name, viewVo.value.icard_no, 2), 21);
                    } else {
                        startActivityForResult(RealActivityV2.getIntent(mActivity, userInfoIdVo.status, 2), 21);
                    }
                    break;
                case 1://已通过
                    if (TextUtils.isEmpty(callback_link)) {
                        return;
                    }
                    mAgentWeb.getWebCreator().getWebView().loadUrl(callback_link);
                    showToast(getString(R.string.s_dqzhyrz));
                    break;
            }
        } else if (action.contains("api/v161.platform/get_outer_app_scheme.html")) {
            // The title, share data and web view are set up only once this response arrives, in
            // that order.
            schemeVo = (SchemeVo) vo;
            initTitleViews();
            initShareData();
            initWebView();
        } else if (action.contains("api/v180.news/get_adver_redpackage_info.html")) {
            ClickRedEnvelopesVo clickRedEnvelopesVo = (ClickRedEnvelopesVo) vo;
            // Any next_page other than "detail_info", including "adverinfo", shows the red
            // envelope dialog.
            switch (clickRedEnvelopesVo.next_page) {
                case "detail_info":
                    startActivity(ConsultingRedEnvelopeDetailsActivity.getIntent(mActivity, clickRedEnvelopesVo));
                    break;
                case "adverinfo":
                default:
                    showGroupOpenRedEnvelopeDialog(clickRedEnvelopesVo);
                    break;
            }
        } else if (action.contains("api/v180.news/open_adver_redpackage.html")) {
            onClickConRedEnvelopes();
        } else if (action.contains("api/common/get_video_link_by_ad_id.html")) {
            openAppJlAd((VideoLink) vo);
        } else if (action.contains("api/common/update_um_token.html")) {
            // Local user info, the login event and the stored IM signature are cleared before IM
            // logout; the login screen opens with request code 8 only if that logout succeeds.
            WrapperApplication.setUserInfo(null);
            OooO_2.OooO0o().OooOOOO(new LoginSuccessEvent(false));
            PrefsUtil.putString("im_user_sig", "");
            WrapperApplication.getIMInstance().logout(new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    WrapperApplication.getKv().encode("conversation_last_time", "");
                    startActivityForResult(LoginActivity.getIntent(mActivity, 1), 8);
                }

                @Override
                public void onError(int code, String desc) {
                    String message = "退出失败, " + code + desc;
                }
            });
        }else if (action.contains("api/common/get_server_time.html")) {
            GetServerVo serverVo = (GetServerVo) vo;
            // closeJyLive runs only when saverTimeType is 0.
            if (saverTimeType == 0) {
                closeJyLive(serverVo.timestamp);
            }
        } else if (action.contains("api/v225.j_y_live/close_live.html")) {
            // The dialog is dismissed before finish() so it is not left attached to the closing
            // activity.
            if (jywrapperDialog != null) {
                jywrapperDialog.dismiss();
            }
            finish();
        }
    }

    private Timer time;
    private TimerTask task;

    public void startTimer() {
        // Guards against arming a second one-shot timer while one is pending.
        if (time == null && task == null) {
            time = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    // The dialog is touched from the UI thread, not the Timer thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (promoteDialog != null && promoteDialog.isShowing()) promoteDialog.dismiss();
                            time.cancel();
                            task.cancel();
                            // Clearing both fields lets startTimer arm again after this run.
                            time = null;
                            task = null;
                        }
                    });

                }
            };

            // Fires once, 12 seconds after arming.
            time.schedule(task, 12 * 1000);
        }
    }

    private int progress;//当前进度
    private int maxProgress;//最大进度
    private Timer timer;
    private boolean isCanReceive;//是否能执行

    public void start() {
        // Cancels any running timer first so only one ticks at a time.
        stop();
        timer = new Timer();
        TimerTask tasks = new TimerTask() {
            @Override
            public void run() {
                // An uncaught exception would end the Timer thread, so errors are caught and
                // ticking continues.
                try {
                    if (progress < maxProgress) {
                        progress++;
                    } else {
                        // On reaching maxProgress the timer stops, isCanReceive becomes true and
                        // the ring switches to its finished drawing.
                        stop();
                        isCanReceive = true;

                        myWebProgress.setOnCenterDraw(new OooO0O0_2(mActivity, DpUtil.sizes[0]));
                        myWebProgress.setMax(0);

                        myWebProgress.OooO0OO();
                    }
                    DateUtil.format(System.currentTimeMillis(), "HH:mm:ss");
                    myWebProgress.setProgress(progress);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };
        // Ticks every 20 ms, one step each, so a maxProgress of 500 takes about 10 seconds.
        timer.schedule(tasks, 20, 20);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public class CaptchaJsBridge {
        public WebViewActivity activity;
        public AgentWeb agentWeb;

        public CaptchaJsBridge(WebViewActivity mActivity, AgentWeb agentWeb) {
            this.activity = mActivity;
            this.agentWeb = agentWeb;
        }

        @JavascriptInterface
        public void postTacptchaCode(String ticket, String rand, String ret) {
            {
                StringBuilder builder = new StringBuilder();
                builder.append("ticket=");
                builder.append(ticket);
                builder.append("   randstr=");
                builder.append(rand);
                builder.append(" ret");
                builder.append(ret);
            }
        }
    }

    private String loadUrl = "";//做返回使用记录

    StringBuffer stringBuffer = new StringBuffer();//记录需要播放视频的id

    public void switchAdV2() {
        // When isZuiHou is set, the page is told the ad run ended with isComplete -2 instead of
        // showing another video.
        if (isZuiHou) {
            if (promoteDialog != null) {
                promoteDialog.dismiss();
            }
            showToast(getString(R.string.s_ad_date));
            // Builds for example AppSdk.cb('name','{"isComplete":"-2","msg":"12,34"}'), where msg
            // is the recorded video ids.
            mAgentWeb.getJsAccessEntrace().quickCallJs(String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\",\"msg\":\"%4$s\"}')", viewVo.callback, viewVo.value.callback_name, -2, stringBuffer.toString()));
            String str = "string buf" + stringBuffer.toString();
            // Emptied so the next run reports only its own ids.
            stringBuffer.setLength(0);
            return;
        }

        showRewardVideoAdV3();


    }

    private int showAdTypeBanner = 0;//0不展示的状态  否则显示的广告
    private int showAdPositionBanner = -1;//当前显示的广告位置
    private String showBannerId = "";//当前显示bannerId

    public void switchAdBanner() {
        //检索有无满足的条件 ad_id对应的广告平台（当前请求的不在判断 3的不在能用））
        for (int i = 0; i < configsVo.adconfig_ext.size(); i++) {
            ConfigsVo.AdconfigExtDTO extDTO = configsVo.adconfig_ext.get(i);
            if (extDTO.out_ad_platform == configsVo.out_ad_platform || extDTO.out_ad_platform == 3) {
                continue;
            }
            // Each call advances: with platforms [current, 3, 2, 2] and position -1, the first
            // call picks index 2 and the next picks index 3; after that nothing is shown.
            if (i <= showAdPositionBanner) {
                continue;
            }
            showAdPositionBanner = i;
            showAdTypeBanner = extDTO.out_ad_platform;
            showBannerId = extDTO.ad_app_qb_key;
            showBannerV2(showAdTypeBanner, showBannerId);
            showStatus("/切换广告Banner " + "showAdType" + showAdTypeBanner + "  " + "showAdPosition" + showAdPositionBanner);
            break;
        }


    }

    public void startWxpay(OrderInfo orderInfo) {
        String appId = orderInfo.getWxAppId();
        IWXAPI mWXApi = WXAPIFactory.createWXAPI(this.mActivity, appId);

        mWXApi.registerApp(appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = orderInfo.getGhOriId(); // 填小程序原始id
        // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.path = orderInfo.getPathUrl() + "token_id=" + orderInfo.getTokenId();
        // Integer.parseInt throws NumberFormatException when the type is not a number.
        req.miniprogramType = Integer.parseInt(orderInfo.getMiniProgramType());// 可选打开 开发版，体验版和正式版
        mWXApi.sendReq(req);
    }

}
