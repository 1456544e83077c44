package com.example.chaoyun.module.webview.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cj.mobile.CJBanner;
import cj.mobile.CJInterstitial;

import com.alibaba.fastjson.JSON;
import com.czp.library.ArcProgress;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.vo.AuthResult;
import com.example.chaoyun.module.me.vo.PayResult;
import com.example.chaoyun.module.me.vo.UserInfoIdVo;
import com.example.chaoyun.module.webview.ShareDialog;
import com.example.chaoyun.module.webview.vo.SchemeVo;
import com.example.chaoyun.module.webview.vo.ShareDataVo;
import com.example.chaoyun.module.webview.vo.VideoLink;
import com.example.chaoyun.module.webview.vo.WebViewVo;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.LocationHelper;
import com.example.chaoyun.widget.BottomChooserDialog;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.QuickCallJs;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.winds.widget.autolayout.BaseRelativeLayout;

import adbase.MobInterstitialAdListenerHolder;

import aderror.AppConfig;

import adbanner.MobitBannerAd;

import adinterstitial.InterstitialAdWrapper;

import adreward.MobitRewardAd;

public class WebViewActivity extends WrapperMvpActivity<CommonPresenter> implements ShareDialog.ShareDialogListener, BottomChooserDialog.ChooserListener, PermissionUtils.PermissionCallback, TencentLocationListener {

    public static final int TYPE_GRAPHIC = 1;

    public static final int TYPE_PLATFORM = 2;

    public static final int TYPE_OTHER = 3;

    /**
     * These must match the literal what values the handler tests (1 for pay, 2 for auth), because
     * the handler compares against literals, not these constants.
     */
    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_AUTH_FLAG = 2;

    private static final String JS_TYPE_CLOSE_WEB_VIEW = "closeWebView";

    // 设置分享按钮
    private static final String JS_TYPE_SET_SHARE = "setShare";

    // 分享 隐藏分享按钮
    private static final String JS_TYPE_HIDE_SHARE = "hideShare";

    // 保存图片
    private static final String JS_TYPE_SAVE_IMAGE = "saveImage";

    //收藏内容
    private static final String JS_TYPE_ADDFAVORITE = "addFavorite";

    // 直播跳转
    private static final String JS_TYPE_GO_TO_LIVE = "goToLive";

    private static final String JS_TYPE_GET_USER_LOOK_VIDEO_TIME = "getUserLookVideoTime";

    private static final String JS_TYPE_TUI_TUI_GUANG = "hideTuiGuang";

    private static final String JS_TYPE_SHOW_TUI_GUANG = "showTuiGuang";

    // 微信支付 安卓微信支付
    private static final String JS_YPE_OPEN_WECHAT_ANDROID_PAY = "openWechatAndroidPay";

    // 支付宝支付
    private static final String JS_TYPE_ALIPAY = "openAlipayAppPay";

    private static final String JS_TYPE_OPEN_ALIPAY = "openAlipay";

    // 中国银联
    private static final String JS_YPE_CHINA_UNIONPAY = "openSEPay";

    // 获取授权码
    private static final String JS_TYPE_GET_AUTH_CODE = "getAuthCode";

    // 切换账号
    private static final String JS_TYPE_CHANGE_ACCOUNT = "changeAccount";

    // 进入个人主页
    private static final String JS_TYPE_TO_USER_INDEX = "toUserIndex";

    // 设置支付回调链接
    private static final String JS_TYPE_SET_H5_PAY_CALL_BACK_LINK = "setH5PayCallbackLink";

    // 下载文件
    private static final String JS_TYPE_DOWNLOAD_FILE = "downloadFile";

    // 打开扫码
    private static final String JS_TYPE_OPEN_QR_CODE = "openQrCode";

    //登录
    private static final String JS_TYPE_TO_LOGIN = "toLogin";

    // 打开聚合广告
    private static final String JS_TYPE_OPEN_JUHE_AD = "openJuheAd";

    private static final String JS_TYPE_SEND_EQUIPMENT_STEPS = "sendEquipmentSteps";

    private static final String JS_TYPE_NEWS_AD = "setNewsAdverHb";
    private static final String JS_TYPE_OPEN_NEWS_BANNER_AD = "openNewsBannerAd";

    // 打开地图
    private static final String JS_TYPE_OPEN_MAP = "openMap";

    private static final String JS_TYPE_SET_NEWS_EXTEND_LINK = "setNewsExtendLink";

    // 系统分享
    private static final String JS_YPE_SYSTEM_SHARE = "systemShare";

    // 刷新上一次页面
    private static final String JS_TYPE_REFRESH_PREVIOUS_PAGE = "refreshPreviousPage";

    private static final String JS_TYPE_OPEN_SANDE_MINI_PROGRAM = "openSandeMiniProgram";

    // 打开小程序
    private static final String JS_TYPE_OPEN_MINI_PROGRAM = "openMiniProgram";

    private static final String JS_TYPE_GET_RSA_ENCRYPT_PARAM = "getRsaEncryptParam";

    private static final String JS_TYPE_OPEN_JUHE_BANNER_AD = "openJuheBannerAd";

    // 打开网页
    private static final String JS_TYPE_OPEN_WEB_PAGE = "openWebPage";

    private static final String JS_TYPE_START_REAl_NAME = "startRealNameAuth";
    private static final String JS_TYPE_SAVE_IMAGE_LIST = "saveImageList";

    private static final String JS_TYPE_SAVE_VIDEO_LIST = "saveVideo";

    @BindView(R.id.layout_container)
    LinearLayout layout_container;
    @BindView(R.id.my_web_progress)
    ArcProgress myWebProgress;
    @BindView(R.id.ic_loading)
    RelativeLayout ic_loading;
    @BindView(R.id.iv_con_sv_link)
    ImageView ivConSvLink;
    @BindView(R.id.tv_con_link_name)
    TextView tvConLinkName;
    @BindView(R.id.iv_loadings)
    ImageView iv_loadings;
    @BindView(R.id.iv_loadingsss)
    ImageView iv_loadingsss;
    @BindView(R.id.ll_con_link)
    LinearLayout llConLink;
    @BindView(R.id.rl_banner)
    RelativeLayout rl_banner;
    @BindView(R.id.views)
    View views;
    @BindView(R.id.tv_xx)
    TextView tv_xx;
    @BindView(R.id.status_bar_view)
    View status_bar_view;


    @BindView(me.winds.widget.R.id.iv_title_right)
    ImageView ivTitleRight;

    @BindView(me.winds.widget.R.id.iv_title_right_1)
    ImageView iv_title_right_1;

    @BindView(me.winds.widget.R.id.rl_title_rl)
    LinearLayout rl_title_rl;

    @BindView(R.id.tv_title_right)
    TextView tv_title_right;
    @BindView(com.dtf.face.nfc.R.id.rl_title)
    BaseRelativeLayout rl_title;
    @BindView(R.id.ivTitleLeft)
    ImageView ivTitleLeft;

    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_center)
    TextView tvTitleCenter;

    @BindView(R.id.ll_wv_bottom)
    LinearLayout ll_wv_bottom;
    @BindView(R.id.ll_left)
    LinearLayout ll_left;
    @BindView(R.id.ll_rlght)
    LinearLayout ll_rlght;
    @BindView(R.id.rl_web_reward)
    RelativeLayout RlWebReward;
    @BindView(R.id.view_web_top_lin)
    View view_web_top_lin;
    //顶部banner容器
    @BindView(R.id.bannerContainer_web_top)
    ViewGroup bannerContainer_web_top;
    //广告容器
    @BindView(R.id.bannerContainer_web)
    ViewGroup bannerContainer_web;

    private AgentWeb mAgentWeb;
    private TimerTask task;

    private String title;
    private int thisShowAdPosition = 0;

    private Timer time;

    //加载链接
    private String loadUrl = "";
    private int maxProgress;
    private String news_id;
    private int progress;

    private List<String> shareList = new ArrayList<>();


    private boolean refresh;


    // 默认userAgent
    private String defaultUserAgent;

    private String defaultUserAgent2;


    private WebParameterVo webParameterVo;
    private WebParameterVo consultingRedEnvelope;


    private ShareDataVo shareDataVo;
    private int shareId;

    private WebViewVo viewVo;
    private WebViewVo webViewVo;


    private boolean isShowPromote;

    private int checkUrlType;

    private WrapperDialog promoteDialog;
    private int wxIndex = -1;
    private boolean isPayLink = false;

    private VideoLink videoLink;

    private int type;

    private static AlertDialog mPermissionDialogV2;
    private boolean isZuiHou;

    private LocationHelper locationHelper;
    private boolean isCanReceive;
    private boolean isReward;


    private RewardVideoAD mRewardVideoAD;
    private int saas_id;
    private String callback_link;
    private TencentLocationRequest locationRequest;
    private TencentLocationManager locationManager;
    private int one_day_times;
    private boolean istouch;
    private ZJNativeExpressAd ad;
    private String zj_adId = "zjad_YOUR_AD_ID";

    private String callback_name;
    private int errornumber;
    private KsInterstitialAd mKsInterstitialAd;

    private String extra;
    private boolean isShowForwardAndBack;
    private int saverTimeType;

    private boolean onKeyDown = false;
    private String onKeyDownUrl = "";
    private long thisTime;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // message.what 1 carries a pay result and 2 an auth result. Both obj values must be
            // Maps as produced by the payment SDK.
            int what = message.what;
            // 1: 支付结果, 2: 授权结果
            if (what != 1) {
                if (what == 2) {
                    AuthResult result = new AuthResult((Map) message.obj, true);
                    if (TextUtils.equals(result.getResultStatus(), "9000")) {
                        TextUtils.equals(result.getResultCode(), "200");
                    }
                }
            } else {
                PayResult result = new PayResult((Map) message.obj);
                result.getResult();
                String resultStatus = result.getResultStatus();
                // Only status "9000" counts as a successful payment. That alone sets the activity
                // result to 1 for the caller.
                if (TextUtils.equals(resultStatus, "9000")) {
                    showToast(getString(R.string.s_pay_for_success));
                    new StringBuilder().append("\u6210\u529f").append(resultStatus);
                    setResult(1);
                } else {
                    new StringBuilder().append("\u5931\u8d25").append(resultStatus);
                    showToast(getString(R.string.s_pay_for_failure));
                }
                new StringBuilder().append("\u9875\u9762\u5730\u5740").append(webViewVo.value.cb_url);
                // The callback page is loaded after every pay result, success or failure. This
                // requires webViewVo and its value to be set before a payment message arrives.
                mAgentWeb.getWebCreator().getWebView().loadUrl(webViewVo.value.cb_url);
            }
        }
    };

    /**
     * The extra keys "webParameterVo" and "type" are the names the activity reads back. Renaming
     * them here without changing the reading side loses the parameters.
     */
    public static Intent getIntent(Context context, WebParameterVo message, int type) {
        return new Intent(context, WebViewActivity.class).putExtra("webParameterVo", message).putExtra("type", type);
    }

    /**
     * This is the same as the shorter overload, but also passes "isShowForwardAndBack" for callers
     * that need the forward/back controls set explicitly.
     */
    public static Intent getIntent(Context context, WebParameterVo message, int type, boolean isShowForwardAndBack) {
        return new Intent(context, WebViewActivity.class).putExtra("webParameterVo", message).putExtra("type", type)
                .putExtra("isShowForwardAndBack", isShowForwardAndBack);
    }

    private static AlertDialog mPermissionDialog;
    private static AlertDialog mManagePermissionDialog;
    private int bannerAdType;
    private String zhaoCaiXiongMao;
    private boolean isApplyLocation;
    private WrapperDialog loadingDialgo;
    private KsRewardVideoAd mRewardVideoAd;
    private CJInterstitial interstitial;
    private int out_ad_platform;
    private SchemeVo schemeVo;
    private CJBanner banner;
    InterstitialAdWrapper mInterstitialAd;
    MobitRewardAd mRewardAd;
    private int showAdTypeBanner = 0;
    private int showAdPositionBanner = -1;
    private int thisShowRewardAdPosition;
    private String editPosId = "";
    private boolean isShowAdSuccess = false;
    private boolean isAdJiXu = true;
    private UnifiedBannerView mBannerView;
    private String appJLId = "";
    private boolean isyou = false;
    /**
     * This is the shared attempt trail for reward ads, appended to by each source and cleared
     * after every report to the page.
     */
    StringBuffer stringBuffer = new StringBuffer();
    private String showBannerId = "";
    private boolean isAdRequesting = false;
    private int screenOrientation = 0;
    private MMKV mmkv;
    private boolean isshowLYJL = false;
    private boolean isSetShare = false;
    private double latitude = 0;
    private double longitude = 0;
    private UserInfoIdVo userInfoIdVo;
    private SslErrorHandler sslErrorHandler;
    private UnifiedInterstitialAD iad;
    private String user_id;
    private WebViewVo bannerWebViewvo;
    private int onKeyDownNumber;

    private int time_len;
    private WebViewVo chinaUnionpayViewVo;
    private ConfigsVo configsVo;

    private boolean isshowauthoritys = true;
    private WrapperDialog authoritysDialog;
    private Timer timer;

    private WrapperDialog jywrapperDialog;
    private boolean issdfsdf;
    @BindView(R.id.ll_is_black)
    LinearLayout ll_is_black;
    private boolean isCollection = false;

    /**
     * 加载并展示 Mobit Banner 广告
     */
    private void showMO(String posId, ViewGroup group) {
        MobitBannerAd bannerAd = new MobitBannerAd(posId, mActivity);
        bannerAd.setLoadListener(new MobInterstitialAdListenerHolder.LoadListener() {
            @Override
            public void onLoaded() {
                // Rendering only starts after a successful load. onRenderSuccess then performs the
                // actual attach.
                bannerAd.render();
                showStatus("/Mobit Banner\u5e7f\u544a onLoaded");
            }

            @Override
            public void onError(AppConfig error) {
                showStatus("/Mobit Banner\u5e7f\u544a onLoaded error=" + error.toString()
                        + " editPosId=" + posId);
            }
        });
        bannerAd.setBannerListener(new MobitBannerAd.BannerListener() {
            @Override
            public void onClose() {
                // The closed banner's view is removed here, not by the SDK, so its space is freed
                // in the layout.
                group.removeAllViews();
                showStatus("/Mobit Banner\u5e7f\u544a sa_bannerDidClose");
                bannerJsAccess("2");
            }

            @Override
            public void onShow() {
                showStatus("/Mobit Banner\u5e7f\u544a sa_bannerDidShow");
            }

            @Override
            public void onExposure() {
                showStatus("/Mobit Banner\u5e7f\u544a sa_bannerDidExposure");
            }

            @Override
            public void onClick() {
                showStatus("/Mobit Banner\u5e7f\u544a sa_bannerDidClick");
            }

            @Override
            public void onRenderSuccess() {
                // The container is emptied before adding, so repeated renders never stack several
                // banners in one group.
                group.removeAllViews();
                group.addView(bannerAd.getBannerView());
                showStatus("/Mobit Banner\u5e7f\u544a sa_bannerRenderSuccess");
                // The page is told "1" when the banner is on screen and "2" when it is closed.
                bannerJsAccess("1");
            }

            @Override
            public void onRenderFailure(AppConfig error) {
                showStatus("/Mobit Banner\u5e7f\u544a sa_bannerRenderFailure error="
                        + error.toString() + " editPosId=" + posId);
            }

            @Override
            public void onShowFailure(AppConfig error) {
                showStatus("/Mobit Banner\u5e7f\u544a sa_bannerShowFailure error=" + error.toString()
                        + " editPosId=" + posId);
            }
        });
        // Both listeners are attached before loading starts, so no load or render callback fires
        // without a handler.
        bannerAd.loadAd();
    }

    /**
     * 加载并展示 Mobit 激励广告
     */
    private void showMO(String posId) {
        // This is reset before each load so that a reward granted by an earlier ad cannot mark
        // this one as complete.
        isReward = false;
        mRewardAd = new MobitRewardAd(this, posId, new MobInterstitialAdListenerHolder.LoadListener() {
            @Override
            public void onError(AppConfig error) {
                showStatus("/Mobit \u6fc0\u52b1\u5e7f\u544a  onError =" + error.toString()
                        + " editPosId=" + posId);
                // The failure is recorded in the trail before falling through to the next ad
                // source. If a later source succeeds, H5 still sees that this one failed.
                stringBuffer.append(",10-" + error.toString());
                switchAdV2();
            }

            @Override
            public void onLoaded() {
                showStatus("/Mobit \u6fc0\u52b1\u5e7f\u544a  onLoaded ");
                // The ad is shown as soon as it loads, with no separate show step from the page.
                mRewardAd.showAd(mActivity);
            }
        });
        mRewardAd.setMute(false);
        mRewardAd.loadAd();
        mRewardAd.setRewardListener(new MobitRewardAd.RewardListener() {
            @Override
            public void onClick() {
                showStatus("/Mobit \u6fc0\u52b1\u5e7f\u544a  sa_rewardVideoDidClick ");
            }

            @Override
            public void onRewardEffective(boolean effective) {
                showStatus("/Mobit \u6fc0\u52b1\u5e7f\u544a  sa_rewardVideoDidRewardEffective b=="
                        + effective);
                // isReward is set before the report, so the later onClose sees it and does not
                // send a second "not complete" callback for the same ad.
                isReward = true;
                isShowAdSuccess = true;
                adRewardsuccess(",10-0");
            }

            @Override
            public void onPlayFinish() {
                showStatus("/Mobit \u6fc0\u52b1\u5e7f\u544a  sa_rewardVideoDidPlayFinish ");
            }

            @Override
            public void onShow() {
                showStatus("/Mobit \u6fc0\u52b1\u5e7f\u544a  sa_rewardVideoDidShow ");
            }

            @Override
            public void onExposure() {
                showStatus("/Mobit \u6fc0\u52b1\u5e7f\u544a  sa_rewardVideoDidExposure ");
            }

            @Override
            public void onSkip() {
                showStatus("/Mobit \u6fc0\u52b1\u5e7f\u544a  sa_rewardVideoDidSkip ");
            }

            @Override
            public void onClose() {
                showStatus("/Mobit \u6fc0\u52b1\u5e7f\u544a  sa_rewardVideoDidClose ");
                // A close without an effective reward is reported once as ",10- -1", so H5 gets
                // exactly one result per ad either way.
                if (!isReward) {
                    adRewardsuccess(",10- -1");
                }
            }

            @Override
            public void onShowFail(AppConfig error) {
                showStatus("/Mobit \u6fc0\u52b1\u5e7f\u544a   sa_rewardVideoShowFail ="
                        + error.toString() + " editPosId=" + posId);
            }
        });
    }

    /**
     * 激励广告结束后回调 H5 页面并重置广告位置
     */
    private void adRewardsuccess(String s) {
        if (promoteDialog != null) {
            promoteDialog.dismiss();
        }
        // stringBuffer collects one ",<source>-<result>" entry per attempt, so H5 receives the
        // whole fallback trail and not only the final outcome.
        stringBuffer.append(s);
        if (viewVo != null) {
            WebViewVo.ValueBean value = viewVo.value;
            // With no callback_name, the page is not notified at all, but the promote dialog is
            // still dismissed and the trail still reset.
            if (value != null && !TextUtils.isEmpty(value.callback_name)
                    && !TextUtils.isEmpty(viewVo.value.callback_name)) {
                QuickCallJs jsAccessEntrace = mAgentWeb.getJsAccessEntrace();
                // The JS call has the form
                // AppSdk.<callback>('<callback_name>','{"isComplete":"1","msg":"<trail>"}').
                // isComplete is 1 only when a reward was granted. For example, an earlier failed
                // source plus a granted reward gives msg ",10-<err>,10-0".
                jsAccessEntrace.quickCallJs(String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\",\"msg\":\"%4$s\"}')",
                        viewVo.callback, viewVo.value.callback_name, isReward ? 1 : 0, stringBuffer.toString()));
                showStatus("\u5f39\u7a97\u5e7f\u544a\u5173\u95ed:"
                        + String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\",\"msg\":\"%4$s\"}')",
                        viewVo.callback, viewVo.value.callback_name, isReward ? 1 : 0, stringBuffer.toString()));
            }
        }
        // The trail is cleared here even when no JS call was made. The next ad request then starts
        // with an empty msg, and failures from this round never leak into the next report.
        stringBuffer.setLength(0);
        // With ad_mode "3", both persisted rotation positions go back to 0, so the next ad request
        // starts again from the first configured source. configsVo must already be set when this
        // runs.
        if ("3".equals(configsVo.ad_mode)) {
            mmkv.encode("this_show_ad_position", 0);
            mmkv.encode("this_show_reward_ad_position", 0);
        }
    }

    /**
     * 广告配置码未变时恢复缓存的广告配置，变化时清空缓存
     */
    private void adsfdf() {
        // The stored code defaults to "" when absent. Because the current code must also be
        // non-empty to match, an empty code never restores the cache.
        String s = mmkv.decodeString("ad_config_code", "");
        // With no configsVo, neither the cache nor the stored code is touched.
        if (configsVo != null) {
            if (s.equals(configsVo.ad_config_code) && !TextUtils.isEmpty(configsVo.ad_config_code)) {
                // The cached ad order is only reapplied when the server sent no ad_mode. An
                // explicit ad_mode keeps the server's adconfig_ext as delivered.
                if (TextUtils.isEmpty(configsVo.ad_mode)) {
                    String deploy = mmkv.decodeString("this_ad_modify_deploy");
                    if (!TextUtils.isEmpty(deploy)) {
                        List<ConfigsVo.AdconfigExtDTO> list = JSON.parseArray(deploy, ConfigsVo.AdconfigExtDTO.class);
                        configsVo.adconfig_ext.clear();
                        // The field is replaced by the cached list and republished app-wide, so
                        // other screens read the same restored order.
                        configsVo.adconfig_ext = list;
                        WrapperApplication.setConfigsVo(configsVo);
                    }
                }
            } else {
                // A changed (or empty) config code drops the cached ordering and stores the new
                // code. The next call with the same code can then restore what is saved under it.
                mmkv.encode("this_ad_modify_deploy", "");
                mmkv.encode("ad_config_code", configsVo.ad_config_code);
            }
        }
    }
}
