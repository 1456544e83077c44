package com.example.chaoyun.module.webview.ui;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import butterknife.BindView;
import com.czp.library.ArcProgress;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.easyder.wrapper.vo.PlatformBaseVo;
import com.example.chaoyun.LoginActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.ui.RealActivity;
import com.example.chaoyun.module.me.ui.RealActivityV2;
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
import com.example.chaoyun.util.DpUtil;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.DateUtil;
import com.example.chaoyun.videoplayer.event.GeneralEvent;
import com.example.chaoyun.widget.BottomChooserDialog;
import com.just.agentweb.AgentWeb;
import com.pay.paytypelibrary.base.OrderInfo;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import java.util.Timer;
import java.util.TimerTask;

import eventbus.EventBus;

public class WebViewFragment222 extends WrapperMvpFragment<CommonPresenter> implements ShareDialog.ShareDialogListener,
        BottomChooserDialog.ChooserListener,
        PermissionUtils.PermissionCallback, TencentLocationListener {
    private String callback_link;
    private int checkUrlType;
    private ConfigsVo configsVo;

    private int progress;

    private int maxProgress;
    private boolean isCanReceive;
    private boolean isZuiHou;
    private boolean istouch;
    @BindView(R.id.ll_is_black)
    LinearLayout ll_is_black;
    private String loadUrl;
    private AgentWeb mAgentWeb;
    @BindView(R.id.my_web_progress)
    ArcProgress myWebProgress;
    private int out_ad_platform;
    private int saas_id;
    private SchemeVo schemeVo;
    private UserInfoIdVo userInfoIdVo;
    private WebViewVo viewVo;
    boolean isChangeAccount = false;
    StringBuffer stringBuffer = new StringBuffer();


    private WrapperDialog promoteDialog;
    private TimerTask task;

    private Timer time;


    @Override
    public void showContentView(String namespace, BaseVo baseVo) {
        if (namespace.contains("api/v198.common/check_url_is_black.html")) {
            CheckUrlVo vo = (CheckUrlVo) baseVo;
            if (vo.result == 1) {
                if (checkUrlType == 1) {
                    checkUrlType = 0;
                } else {
                    getScheme();
                }
            } else {
                saveCheckLishi(loadUrl);
                ll_is_black.setVisibility(View.VISIBLE);
            }
        } else if (namespace.contains("api/auth/get_auth_code.html")) { // 获取授权码
            AuthCodeVo authCodeVo = (AuthCodeVo) baseVo;
            setAuthCode(authCodeVo);
        } else if (namespace.contains("api/news/news_favorite.html")) {
            if (viewVo.value.is_collection == 0) {
                viewVo.value.is_collection = 1;
                showToast(getString(R.string.s_collection_success));
            } else {
                viewVo.value.is_collection = 0;
                showToast(getString(R.string.s_cancel_success));
            }
            EventBus.getDefault().post(new GeneralEvent(1));
        } else if (namespace.contains("api/message/get_platform_base_info.html")) {
            PlatformBaseVo vo = (PlatformBaseVo) baseVo;
            startActivityForResult(PlatformDetailsActivity.getIntent(_mActivity, vo, saas_id), 2);
        }// 网页资讯收藏
        else if (namespace.contains("api/outer_favorite/add_one.html")) {
            FavoritesVo vo = (FavoritesVo) baseVo;
            if (vo.is_favorite == 1) {
                showToast(getString(R.string.s_collection_success));
            } else {
                showToast(getString(R.string.s_has_been_cancelled));
            }
            EventBus.getDefault().post(new GeneralEvent(1));
        } else if (namespace.contains("api/user/get_user_info")) {
            userInfoIdVo = (UserInfoIdVo) baseVo;
            switch (userInfoIdVo.auth_status) {
                case 0:
                    showToast(getString(R.string.s_function_disabled));
                    break;
                case 1:
                    if (!TextUtils.isEmpty(callback_link)) {
                        mAgentWeb.getWebCreator().getWebView().loadUrl(callback_link);
                    }
                    break;
                case 4:
                    showToast(getString(R.string.s_verification_under_way));
                    break;
                case 2:
                case 3:
                    if (viewVo != null && viewVo.value != null && !TextUtils.isEmpty(viewVo.value.user_name) && !TextUtils.isEmpty(viewVo.value.icard_no)) {
                        startActivityForResult(RealActivity.getIntent(_mActivity, userInfoIdVo.auth_status, viewVo.value.user_name, viewVo.value.icard_no, 2), 21);
                    } else {
                        startActivityForResult(RealActivity.getIntent(_mActivity, userInfoIdVo.auth_status, 2), 21);
                    }
                    break;
            }
        } else if (namespace.contains("api/v200.user_auth/get_user_extend_auto_info.html")) {
            userInfoIdVo = (UserInfoIdVo) baseVo;
            switch (userInfoIdVo.status) {
                case 1:
                    if (TextUtils.isEmpty(callback_link)) {
                        return;
                    }
                    mAgentWeb.getWebCreator().getWebView().loadUrl(callback_link);
                    showToast(getString(R.string.s_dqzhyrz));
                    break;

                case 0:
                case 2:
                    if (viewVo != null && viewVo.value != null && !TextUtils.isEmpty(viewVo.value.user_name) && !TextUtils.isEmpty(viewVo.value.icard_no)) {
                        startActivityForResult(RealActivityV2.getIntent(_mActivity, userInfoIdVo.status, viewVo.value.user_name, viewVo.value.icard_no, 2), 21);
                    } else {
                        startActivityForResult(RealActivityV2.getIntent(_mActivity, userInfoIdVo.status, 2), 21);
                    }
                    break;
            }
        } else if (namespace.contains("api/v161.platform/get_outer_app_scheme.html")) {
            schemeVo = (SchemeVo) baseVo;
            initShareData();
            initWebView();
        } else if (namespace.contains("api/v180.news/get_adver_redpackage_info.html")) {
            ClickRedEnvelopesVo clickVo = (ClickRedEnvelopesVo) baseVo;
            switch (clickVo.next_page) {
                case "detail_info":
                    startActivity(ConsultingRedEnvelopeDetailsActivity.getIntent(_mActivity, clickVo));
                    break;
                default:
                    showGroupOpenRedEnvelopeDialog(clickVo);
                    break;
            }
        } else if (namespace.contains("api/v180.news/open_adver_redpackage.html")) {
            onClickConRedEnvelopes();
        } else if (namespace.contains("api/common/get_video_link_by_ad_id.html")) {
            VideoLink videoLink = (VideoLink) baseVo;
            openAppJlAd(videoLink);
        } else if (namespace.contains("api/common/update_um_token.html")) {
            isChangeAccount = true;
            istouch = false;
            startActivityForResult(LoginActivity.getIntent(_mActivity, 1), 8);
        }
    }


    /**
     * 时间计时器
     */
    private Timer timer;

    /**
     * 启动定时器
     */
    public void start() {
        stop();
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                try {
                    if (progress < maxProgress) {
                        progress++;
                    } else {
                        stop();
                        isCanReceive = true;
                        myWebProgress.setOnCenterDraw(new com.czp.library.OooO0O0_2(_mActivity, DpUtil.colors[0]));
                        myWebProgress.setMax(0);
                        myWebProgress.OooO0OO();
                    }
                    DateUtil.format(System.currentTimeMillis(), "HH:mm:ss");

                    myWebProgress.setProgress(progress);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 20, 20);
    }


    public void startTimer() {
        if (time == null && task == null) {
            time = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    _mActivity.runOnUiThread(new Runnable() {      // UI thread
                        @Override
                        public void run() {
                            if (promoteDialog != null && promoteDialog.isShowing()) {
                                promoteDialog.dismiss();
                            }
                            time.cancel();
                            task.cancel();
                            time = null;
                            task = null;
                        }
                    });
                }
            };
            time.schedule(task, 10000);
        }
    }

    public class CaptchaJsBridge {

        public WebViewFragment222 fragment;
        public AgentWeb agentWeb;


        public CaptchaJsBridge(WebViewFragment222 activity, AgentWeb agentWeb) {
            this.fragment = activity;
            this.agentWeb = agentWeb;
        }


        @JavascriptInterface
        public void postTacptchaCode(String ticket, String randstr, String ret) {
            StringBuilder buf = new StringBuilder();
            buf.append("ticket=").append(ticket)
                    .append("   randstr=").append(randstr)
                    .append(" ret").append(ret);
        }

    }


    public void startWxpay(OrderInfo wechatPayInfo) {
        String id = wechatPayInfo.getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(_mActivity, id);
        api.registerApp(id);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = wechatPayInfo.getGhOriId();
        req.path = wechatPayInfo.getPathUrl() + "token_id=" + wechatPayInfo.getTokenId();                  //拉起的小程序的路径
        req.miniprogramType = Integer.parseInt(wechatPayInfo.getMiniProgramType());
        api.sendReq(req);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private int showAdTypeBanner = 0;//广告类型
    private int showAdPositionBanner = -1;//广告位置
    private String showBannerId = "";//广告位的值

    public void switchAdBanner() {
        for (int i = 0; i < configsVo.adconfig_ext.size(); i++) {

            ConfigsVo.AdconfigExtDTO ext = configsVo.adconfig_ext.get(i);
            int showAdType = ext.out_ad_platform;
            if (ext.out_ad_platform == configsVo.out_ad_platform || ext.out_ad_platform == 3) {
                continue;
            }
            if (i > showAdPositionBanner) {
                showAdPositionBanner = i;
                showAdTypeBanner = showAdType;
                showBannerId = ext.ad_app_qb_key;
                showBannerV2(showAdType, showBannerId);
                showStatus("/切换广告Banner showAdType" + showAdTypeBanner + "  showAdPosition" + showAdPositionBanner);
                break;
            }
        }

    }

    public void switchAdV2() {
        if (isZuiHou) {
            if (promoteDialog != null) {
                promoteDialog.dismiss();
            }
            showToast(getString(R.string.s_ad_date));
            mAgentWeb.getJsAccessEntrace().quickCallJs(
                    String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\",\"msg\":\"%4$s\"}')",
                            viewVo.callback, viewVo.value.callback_name, -2, stringBuffer.toString()));
            new StringBuilder().append("string buf").append(stringBuffer.toString());
            stringBuffer.setLength(0);
            return;
        }
        showRewardVideoAdV3();

    }

}
