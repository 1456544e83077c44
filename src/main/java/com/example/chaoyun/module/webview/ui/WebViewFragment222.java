package com.example.chaoyun.module.webview.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.vo.HomeCustomVo;
import com.example.chaoyun.module.me.vo.AuthResult;
import com.example.chaoyun.module.me.vo.PayResult;
import com.example.chaoyun.module.me.vo.UserInfoIdVo;
import com.example.chaoyun.module.webview.ShareDialog;
import com.example.chaoyun.module.webview.vo.SchemeVo;
import com.example.chaoyun.module.webview.vo.ShareDataVo;
import com.example.chaoyun.module.webview.vo.WebViewVo;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.widget.BottomChooserDialog;
import com.just.agentweb.AgentWeb;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.pay.paytypelibrary.base.OnPayResultListener;
import com.pay.paytypelibrary.base.OrderInfo;
import com.pay.paytypelibrary.base.PayUtil;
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

import me.winds.widget.autolayout.BaseView;

import mobad.MobInterstitialAdListenerHolder;

import moberror.AdError;

import mobbanner.MobBannerAd;

import mobinterstitial.InterstitialAdWrapper;

import mobreward.MobRewardAd;

public class WebViewFragment222 extends WrapperMvpFragment<CommonPresenter> implements ShareDialog.ShareDialogListener, BottomChooserDialog.ChooserListener, PermissionUtils.PermissionCallback, TencentLocationListener {

    @BindView(R.id.rl_web_reward)
    RelativeLayout RlWebReward;
    @BindView(R.id.tv_xx)
    TextView tv_xx;
    @BindView(R.id.tv_con_link_name)
    TextView tvConLinkName;
    @BindView(R.id.iv_con_sv_link)
    ImageView ivConSvLink;
    @BindView(R.id.ll_con_link)
    LinearLayout llConLink;
    @BindView(R.id.ll_rlght)
    LinearLayout ll_rlght;
    @BindView(R.id.ll_left)
    LinearLayout ll_left;
    @BindView(R.id.rl_banner)
    RelativeLayout rl_banner;
    @BindView(R.id.ll_is_black)
    LinearLayout ll_is_black;
    @BindView(R.id.layout_container)
    LinearLayout layout_container;
    @BindView(R.id.iv_loadingsss)
    ImageView iv_loadingsss;
    @BindView(R.id.bannerContainer_web)
    ViewGroup bannerContainer_web;
    @BindView(R.id.bannerContainer_web_top)
    ViewGroup bannerContainer_web_top;
    @BindView(R.id.ll_wv_bottom)
    LinearLayout ll_wv_bottom;
    @BindView(R.id.rl_web_tops)
    LinearLayout rl_web_tops;
    @BindView(R.id.rl_webview_title)
    RelativeLayout rl_webview_title;
    @BindView(R.id.tv_webview_title)
    TextView tv_webview_title;
    /**
     * 绑定状态栏
     */
    @BindView(R.id.status_bar_view)
    BaseView statusBarView;

    private static final String JS_TYPE_SET_SHARE = "setShare";
    private static final String JS_TYPE_ADDFAVORITE = "addFavorite";
    private static final String JS_TYPE_HIDE_SHARE = "hideShare";
    private static final String JS_TYPE_OPEN_WEB_PAGE = "openWebPage";
    private static final String JS_TYPE_TUI_TUI_GUANG = "hideTuiGuang";
    private static final String JS_TYPE_GET_AUTH_CODE = "getAuthCode";
    private static final String JS_TYPE_CLOSE_WEB_VIEW = "closeWebView";
    private static final String JS_TYPE_SHOW_TUI_GUANG = "showTuiGuang";
    private static final String JS_TYPE_OPEN_MAP = "openMap";
    private static final String JS_YPE_OPEN_WECHAT_ANDROID_PAY = "openWechatAndroidPay";
    private static final String JS_YPE_CHINA_UNIONPAY = "openSEPay";
    private static final String JS_TYPE_GO_TO_LIVE = "goToLive";
    private static final String JS_TYPE_OPEN_ALIPAY = "openAlipay";
    private static final String JS_TYPE_DOWNLOAD_FILE = "downloadFile";
    private static final String JS_TYPE_SAVE_IMAGE = "saveImage";
    private static final String JS_TYPE_SAVE_IMAGE_LIST = "saveImageList";
    private static final String JS_TYPE_SAVE_VIDEO_LIST = "saveVideo";
    private static final String JS_TYPE_SET_H5_PAY_CALL_BACK_LINK = "setH5PayCallbackLink";
    private static final String JS_TYPE_TO_USER_INDEX = "toUserIndex";
    private static final String JS_TYPE_SET_NEWS_EXTEND_LINK = "setNewsExtendLink";
    private static final String JS_TYPE_START_REAl_NAME = "startRealNameAuth";
    private static final String JS_TYPE_OPEN_QR_CODE = "openQrCode";
    private static final String JS_TYPE_ALIPAY = "openAlipayAppPay";
    private static final String JS_TYPE_OPEN_SANDE_MINI_PROGRAM = "openSandeMiniProgram";//通动三得小程序跳出
    private static final String JS_TYPE_OPEN_MINI_PROGRAM = "openMiniProgram";//进入到各路小程序
    private static final String JS_TYPE_SEND_EQUIPMENT_STEPS = "sendEquipmentSteps";//设备步数
    private static final String JS_TYPE_GET_USER_LOOK_VIDEO_TIME = "getUserLookVideoTime";
    private static final String JS_TYPE_REFRESH_PREVIOUS_PAGE = "refreshPreviousPage";
    private static final String JS_TYPE_NEWS_AD = "setNewsAdverHb";

    private static final String JS_TYPE_GET_RSA_ENCRYPT_PARAM = "getRsaEncryptParam";
    private static final String JS_TYPE_TO_LOGIN = "toLogin";
    private static final String JS_TYPE_CHANGE_ACCOUNT = "changeAccount";
    private static final String JS_YPE_SYSTEM_SHARE = "systemShare";
    private static final String JS_TYPE_OPEN_NEWS_BANNER_AD = "openNewsBannerAd";
    private static final String JS_TYPE_OPEN_JUHE_BANNER_AD = "openJuheBannerAd";//打开Banner广告
    private static final String JS_TYPE_OPEN_JUHE_AD = "openJuheAd";//打开广告

    public static final int TYPE_GRAPHIC = 1;
    public static final int TYPE_PLATFORM = 2;
    public static final int TYPE_OTHER = 3;

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    private boolean isApplyLocation;
    private List<String> shareList = new ArrayList<>();
    private ShareDataVo shareDataVo;
    private WrapperDialog loadingDialgo, authoritysDialog;

    private WebParameterVo consultingRedEnvelope;
    private String callback_name;
    private String callback_link;

    @BindView(R.id.my_web_progress)
    ArcProgress myWebProgress;

    private AgentWeb mAgentWeb;
    private boolean istouch;

    private boolean isPayLink = false;
    private WebViewVo chinaUnionpayViewVo;
    private WebViewVo bannerWebViewvo;
    private WebParameterVo webParameterVo;

    private TimerTask task;

    private Timer time;
    private Timer timer;
    private long thisTime;
    private String loadUrl;
    private int checkUrlType;
    private boolean refresh;
    private ConfigsVo configsVo;
    private ConfigsVo.MenusDataBean menusDataBean;
    private WrapperDialog promoteDialog;
    private boolean isReward;
    private boolean isShowPromote;
    private boolean isCanReceive;
    private boolean isCollection;
    private boolean isSetShare;
    private boolean isVisibleToUser;
    private boolean isZuiHou;

    private WebViewVo viewVo;
    private WebViewVo webViewVo;
    private SchemeVo schemeVo;
    private SslErrorHandler sslErrorHandler;
    private String defaultUserAgent;
    private String extra;
    private int shareId;
    private int progress;
    private int maxProgress;
    private int time_len;

    private boolean issdfsdf;
    private KsInterstitialAd mKsInterstitialAd;
    private KsRewardVideoAd mRewardVideoAd;
    private ZJNativeExpressAd ad;
    private CJBanner banner;
    private CJInterstitial interstitial;
    private UnifiedInterstitialAD iad;
    private int bannerAdType;
    private int out_ad_platform;
    private String zj_adId = "YOUR_ZJ_AD_ID";
    private boolean isshowauthoritys = true;
    private static AlertDialog mPermissionDialogV2;
    private static AlertDialog mPermissionDialog;
    private static AlertDialog mManagePermissionDialog;
    private RewardVideoAD mRewardVideoAD;
    InterstitialAdWrapper mInterstitialAd;
    MobRewardAd mRewardAd;

    private int type;
    //  是否登录
    private boolean isLogin;
    private int one_day_times;
    private int saas_id;
    private UserInfoIdVo userInfoIdVo;
    private String user_id;
    private String news_id;
    private HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content;

    boolean isChangeAccount = false;

    /**
     * 处理支付宝支付及授权结果
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj must be the Map of result fields, because it is cast unchecked here.
                    // The payment result carries no other payload.
                    PayResult payResult = new PayResult((Map) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" counts as success. Any other status, including a null
                    // one, takes the failure branch.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast(getString(R.string.s_pay_for_success));
                        new StringBuilder().append("成功").append(resultStatus);
                    } else {
                        new StringBuilder().append("失败").append(resultStatus);
                        showToast(getString(R.string.s_pay_for_failure));
                    }
                    // Both outcomes end by loading cb_url, so webViewVo and its value must already
                    // be set before a payment result is posted.
                    new StringBuilder().append("页面地址").append(webViewVo.value.cb_url);
                    mAgentWeb.getWebCreator().getWebView().loadUrl(webViewVo.value.cb_url);
                    break;
                }
                case SDK_AUTH_FLAG: {
                    AuthResult authResult = new AuthResult((Map) msg.obj, true);
                    // An auth result is parsed and compared, but neither branch changes any state
                    // or reaches the page.
                    if (TextUtils.equals(authResult.getResultStatus(), "9000")) {
                        TextUtils.equals(authResult.getResultCode(), "200");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private MMKV mmkv;

    private int thisShowRewardAdPosition;
    private int thisShowAdPosition = 0;


    private boolean isShowAdSuccess = false;
    private boolean isAdJiXu = true;
    private String editPosId = "";
    private String appJLId = "";
    private boolean isyou = false;

    /**
     * Loads a rewarded ad for the given slot id and shows it as soon as it loads. It reports to
     * the page exactly once through adRewardsuccess: "10-0" when the reward is granted, or "10-
     * -1" when closed without it.
     */
    private void showMO(String id) {
        // This must reset before loading. Otherwise a reward from an earlier ad would suppress the
        // "-1" report in onClose.
        isReward = false;
        mRewardAd = new MobRewardAd(_mActivity, id, new MobInterstitialAdListenerHolder.AdLoadListener() {
            @Override
            public void onLoaded() {
                showStatus("/Mobit 激励广告  onLoaded ");
                mRewardAd.showAd(_mActivity);
            }

            @Override
            public void onError(AdError iSelfAdError) {
                showStatus("/Mobit 激励广告  onError =" + iSelfAdError.toString() + " editPosId=" + id);
                // A load failure is recorded in the shared buffer and not sent. The next attempt's
                // final report carries it along, as ",10-<error>".
                stringBuffer.append("," + 10 + "-" + iSelfAdError.toString());
                switchAdV2();
            }
        });
        mRewardAd.setServerReward(false);
        mRewardAd.loadAd();
        mRewardAd.setRewardListener(new MobRewardAd.RewardListener() {
            @Override
            public void onClick() {
                showStatus("/Mobit 激励广告  sa_rewardVideoDidClick ");
            }

            @Override
            public void onRewardEffective(boolean reward) {
                showStatus("/Mobit 激励广告  sa_rewardVideoDidRewardEffective b==" + reward);
                // This is set before adRewardsuccess, so the script reports isComplete 1 and the
                // later onClose skips its own report.
                isReward = true;
                isShowAdSuccess = true;
                adRewardsuccess("," + 10 + "-" + 0);
            }

            @Override
            public void onPlayFinish() {
                showStatus("/Mobit 激励广告  sa_rewardVideoDidPlayFinish ");
            }

            @Override
            public void onShow() {
                showStatus("/Mobit 激励广告  sa_rewardVideoDidShow ");
            }

            @Override
            public void onExposure() {
                showStatus("/Mobit 激励广告  sa_rewardVideoDidExposure ");
            }

            @Override
            public void onSkip() {
                showStatus("/Mobit 激励广告  sa_rewardVideoDidSkip ");
            }

            @Override
            public void onClose() {
                showStatus("/Mobit 激励广告  sa_rewardVideoDidClose ");

                // When the reward was granted, the report has already gone out from
                // onRewardEffective.
                if (!isReward) {
                    adRewardsuccess(",10- -1");
                }
            }

            @Override
            public void onShowFail(AdError iSelfAdError) {
                showStatus("/Mobit 激励广告   sa_rewardVideoShowFail =" + iSelfAdError.toString() + " editPosId=" + id);
            }
        });


    }

    /**
     * This collects ",<tag>-<code>" pieces across fallback attempts until one report is sent.
     * adRewardsuccess empties it afterwards.
     */
    StringBuffer stringBuffer = new StringBuffer();

    /**
     * 激励广告展示是否成功回调
     */
    private void adRewardsuccess(String params) {
        if (promoteDialog != null) {
            promoteDialog.dismiss();
        }
        // Earlier failures are already in the buffer, so msg reads like ",10-<error>,10-0".
        stringBuffer.append(params);
        if (viewVo != null) {
            if (viewVo.value != null) {
                if (!TextUtils.isEmpty(viewVo.value.callback_name)) {
                    // The callback name is placed into the script unquoted after "AppSdk.", so
                    // only identifier-shaped names are called. Anything else skips the call
                    // silently.
                    if (!TextUtils.isEmpty(viewVo.value.callback_name) && isJsIdentifier(viewVo.callback)) {
                        String script = String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\",\"msg\":\"%4$s\"}')", viewVo.callback, escapeJs(viewVo.value.callback_name), isReward ? 1 : 0, escapeJs(escapeJs(stringBuffer.toString())));
                        mAgentWeb.getJsAccessEntrace().quickCallJs(script);
                        showStatus("弹窗广告关闭:" + script);
                    }
                }
            }
        }
        // The buffer is cleared even when no script was sent. The next ad round therefore never
        // repeats old results.
        stringBuffer.setLength(0);
        // configsVo must be non-null here. In ad mode "3", every result resets both stored ad
        // positions to 0.
        if ("3".equals(configsVo.ad_mode)) {
            mmkv.encode("this_show_ad_position", 0);
            mmkv.encode("this_show_reward_ad_position", 0);
        }
    }

    /**
     * 广告配置编号未变且未设置广告模式时，改用本地保存的广告配置；编号变了则清空本地配置并记下新编号
     */
    private void adsfdf() {
        // The "" default means a first run compares against an empty code, which never matches, so
        // the else branch stores the current code.
        String code = mmkv.decodeString("ad_config_code", "");
        if (configsVo != null) {
            // An empty current code also falls to the else branch. It wipes the saved override and
            // stores the empty code.
            if (code.equals(configsVo.ad_config_code) && !TextUtils.isEmpty(configsVo.ad_config_code)) {
                if (TextUtils.isEmpty(configsVo.ad_mode)) {
                    // The stored value may be missing. TextUtils.isEmpty covers both null and "".
                    String deploy = mmkv.decodeString("this_ad_modify_deploy");
                    if (!TextUtils.isEmpty(deploy)) {
                        List<ConfigsVo.AdconfigExtDTO> list = JSON.parseArray(deploy, ConfigsVo.AdconfigExtDTO.class);
                        // The old list is emptied in place before being replaced. Any other holder
                        // of that list object sees it empty from now on.
                        configsVo.adconfig_ext.clear();
                        configsVo.adconfig_ext = list;
                        WrapperApplication.setConfigsVo(configsVo);
                    }
                }
            } else {
                // A changed code invalidates the saved override, so it is cleared before the new
                // code is recorded.
                mmkv.encode("this_ad_modify_deploy", "");
                mmkv.encode("ad_config_code", configsVo.ad_config_code);
            }
        }
    }

    private int showAdTypeBanner = 0;
    private int showAdPositionBanner = -1;
    private UnifiedBannerView mBannerView;


    private String showBannerId = "";

    private boolean isAdRequesting = false;

    /**
     * Loads a banner into the given container. Only render success ("1") and close ("2") reach the
     * page, and load or render errors are only logged.
     */
    private void showMO(String id, ViewGroup containe) {
        MobBannerAd adBannerView = new MobBannerAd(id, _mActivity);
        adBannerView.setLoadListener(new MobInterstitialAdListenerHolder.AdLoadListener() {
            @Override
            public void onLoaded() {
                adBannerView.render();
                showStatus("/Mobit Banner广告 onLoaded");
            }

            @Override
            public void onError(AdError iSelfAdError) {
                showStatus("/Mobit Banner广告 onLoaded error=" + iSelfAdError.toString() + " editPosId=" + id);
            }
        });
        adBannerView.setBannerListener(new MobBannerAd.BannerListener() {
            /**
             * 广告关闭时回调
             */
            @Override
            public void onClose() {
                // bannerJsAccess("2") also clears the top banner container, even when another
                // container was passed in.
                containe.removeAllViews();
                showStatus("/Mobit Banner广告 sa_bannerDidClose");
                bannerJsAccess("2");
            }

            /**
             * 广告显示时回调
             */
            @Override
            public void onShow() {
                showStatus("/Mobit Banner广告 sa_bannerDidShow");
            }

            /**
             * 广告曝光时回调
             */
            @Override
            public void onExposure() {
                showStatus("/Mobit Banner广告 sa_bannerDidExposure");
            }

            /**
             * 广告点击时回调
             */
            @Override
            public void onClick() {
                showStatus("/Mobit Banner广告 sa_bannerDidClick");

            }

            /**
             * 广告展示成功时回调，
             */
            @Override
            public void onRenderSuccess() {
                // The container is emptied first so that a re-render leaves exactly one banner
                // view in it.
                containe.removeAllViews();
                containe.addView(adBannerView.getAdView());
                showStatus("/Mobit Banner广告 sa_bannerRenderSuccess");
                bannerJsAccess("1");
            }

            /**
             * 广告展示失败
             *
             * @param error
             */
            @Override
            public void onRenderFailure(AdError error) {
                showStatus("/Mobit Banner广告 sa_bannerRenderFailure error=" + error.toString() + " editPosId=" + id);
            }

            @Override
            public void onShowFailure(AdError error) {
                showStatus("/Mobit Banner广告 sa_bannerShowFailure error=" + error.toString() + " editPosId=" + id);
            }
        });
        adBannerView.loadAd();

    }

    private int screenOrientation = 0;
    private boolean isshowLYJL = false;
    private double latitude = 0.0;
    private double longitude = 0.0;

    /**
     * 收银台支付，成功后发起微信支付
     */
    private void asdf(String queryOrderId, WebViewVo.ValueBean.PayDataDTO payDataDTO) {
        // payDataDTO is read only after a successful cashier payment, and must be non-null by
        // then.
        PayUtil.CashierPaySingle(_mActivity, queryOrderId, new OnPayResultListener() {
            @Override
            public void onError(String _msg) {
                // The page gets no notice of a failure. Only the toast shows it, with "111"
                // appended to the message.
                showToast(_msg + "111");
            }

            @Override
            public void onSuccess(OrderInfo orderinfo) {
                // WeChat pay starts before the product_code checks, whatever the code is.
                startWxpay(orderinfo);
                if ("02010005".equals(payDataDTO.product_code)) {
                } else if ("02030001".equals(payDataDTO.product_code)) {
                } else if ("02040001".equals(payDataDTO.product_code)) {
                } else if ("02000002".equals(payDataDTO.product_code)) {
                } else if ("02010007".equals(payDataDTO.product_code)) {
                }
            }
        });


    }

    /**
     * "1" makes the top banner container visible, and any other value empties it. When the
     * callback name is valid, bannerWebViewvo.value must be non-null.
     */
    private void bannerJsAccess(String s) {

        if (bannerWebViewvo != null && isJsIdentifier(bannerWebViewvo.callback)) {
            // The tag is escaped twice for the same reason as the reward message: it sits in JSON
            // inside a single-quoted JS literal.
            mAgentWeb.getJsAccessEntrace().quickCallJs(String.format("AppSdk.%1$s('%2$s','{\"tag\":\"%3$s\"}')", bannerWebViewvo.callback, escapeJs(bannerWebViewvo.value.callback_name), escapeJs(escapeJs(s))));
        }
        if (s.equals("1")) {
            bannerContainer_web_top.setVisibility(View.VISIBLE);

        } else {
            bannerContainer_web_top.removeAllViews();
        }

    }

    /**
     * A null or empty name returns false. Otherwise the first character must be able to start an
     * identifier and every later one must be able to continue it, so no quotes, dots, brackets or
     * spaces get through.
     */
    private static boolean isJsIdentifier(String name) {
        if (TextUtils.isEmpty(name) || !Character.isJavaIdentifierStart(name.charAt(0))) {
            return false;
        }
        for (int i = 1; i < name.length(); i++) {
            if (!Character.isJavaIdentifierPart(name.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null becomes the text "null", not an empty string, so a missing callback name shows up as
     * null in the script.
     */
    private static String escapeJs(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Backslashes are doubled first, so an existing escape in the input stays literal
            // text.
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\'' || c == '"' || c == '<' || c == '>' || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


}
