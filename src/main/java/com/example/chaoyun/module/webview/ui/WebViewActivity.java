/*
 * Hosts a web page in AgentWeb and acts as its native side: the page calls easyder_app.test with a
 * JSON command, and the command's event field picks an action such as sharing, payment, login,
 * real-name checks, saving media, QR scanning, or banner, interstitial and reward ads from several
 * ad SDKs. Before anything loads, loadData resolves location, the URL blacklist check or the
 * scheme list. Only the scheme-list reply builds the web view, so schemeVo is always set before
 * any navigation. Server replies arrive in showContentView and onError, keyed by API path. Results
 * go back to the page as AppSdk calls through QuickCallJs. Ad rotation positions and
 * permission-denial times persist in MMKV.
 */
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



import adbanner.MobitBannerAd;


import adreward.MobitRewardAd;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.util.Base64;
import android.widget.FrameLayout;
import com.easyder.wrapper.vo.PlatformBaseVo;
import com.example.chaoyun.AdConfig;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.module.news.ui.PlatformDetailsActivity;
import com.example.chaoyun.module.webview.vo.AuthCodeVo;
import com.example.chaoyun.module.webview.vo.CheckUrlVo;
import com.example.chaoyun.module.webview.vo.CloseJyLiveVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.SignBuilder;
import com.example.chaoyun.util.RsaDataCrypto;
import com.google.gson.Gson;
import com.pay.paytypelibrary.base.OnPayResultListener;
import com.pay.paytypelibrary.base.OrderInfo;
import com.pay.paytypelibrary.base.PayUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import java.io.File;
import java.io.UnsupportedEncodingException;
import common.ColorResUtil;
import download.MediaDownloader;
import android.os.Looper;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import me.winds.widget.autolayout.AutoLayoutConfig;
import android.Manifest;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.http.SslError;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import androidx.annotation.RequiresApi;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.module.webview.vo.ClickRedEnvelopesVo;
import com.example.chaoyun.videoplayer.activity.VideoViewActivityV5;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import java.util.HashMap;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.example.chaoyun.AppConstants;
import com.example.chaoyun.LocationUtil;
import com.google.gson.reflect.TypeToken;
import com.just.agentweb.AgentWebConfig;
import com.kc.openset.OSETBanner;
import com.kc.openset.OSETListener;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.ad.OSETInsertCache;
import com.kc.openset.ad.OSETRewardVideoCache;
import shape.GradientBuilder;
import network.HttpManager;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import android.widget.EditText;
import cj.mobile.listener.CJInterstitialListener;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.module.me.vo.MemberVo;
import com.example.chaoyun.module.webview.vo.FavoritesVo;
import com.example.chaoyun.module.webview.vo.ShareVo;
import com.example.chaoyun.util.ImageCornerHelper;
import com.joooonho.SelectableRoundedImageView;
import com.kwad.sdk.api.KsVideoPlayConfig;
import density.DensityUtils;
import android.content.DialogInterface;
import android.provider.Settings;
import android.text.Html;
import cj.mobile.CJRewardVideo;
import cj.mobile.listener.CJBannerListener;
import cj.mobile.listener.CJRewardListener;
import com.tb.mob.TbManager;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import com.example.chaoyun.ScanActivity;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdInteractionListener;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdLoadListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;
import utils.BitmapLoader;
import helper.ClipboardHelper;
import com.google.zxing.integration.android.IntentIntegrator;
import sizing.ContainerSize;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import com.example.chaoyun.util.StatusBarHelper;
import com.example.chaoyun.widget.WindowHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import me.winds.widget.usage.TitleView;
import permission.PermissionRequester;
import mainevents.StepEvent;
import imagestore.ImageBatchState;
import android.view.KeyEvent;
import androidx.annotation.Nullable;
import butterknife.ButterKnife;
import com.example.chaoyun.videoplayer.event.LoginSuccessEvent;
import com.just.agentweb.filechooser.FileEvent;
import com.tencent.map.geolocation.TencentLocation;
import network.ApiError;
import com.google.zxing.integration.android.IntentResult;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import butterknife.OnClick;
import com.example.chaoyun.LoginActivity;
import com.example.chaoyun.module.im.ui.SendFriendActivity;
import com.example.chaoyun.module.me.ui.ComplaintsActivity;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.tencent.qcloud.tuikit.timcommon.vo.ConsultingVo;
import com.tencent.qcloud.tuikit.timcommon.vo.ShareFriendVo;
import com.unionpay.UPPayAssistEx;
import event.LianMaiEvent;
import event.WxMiniProgramEvent;
import event.WxShareEvent;
import android.webkit.JavascriptInterface;
import com.example.chaoyun.module.me.ui.RealActivity;
import com.example.chaoyun.module.me.ui.RealActivityV2;
import com.example.chaoyun.util.DateUtil;
import com.example.chaoyun.util.DpUtil;
import com.example.chaoyun.util.PrefsUtil;
import com.example.chaoyun.videoplayer.event.GeneralEvent;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import org.greenrobot.eventbus.EventBus;
import android.content.pm.ApplicationInfo;
import com.czp.library.OnImageCenter;
import com.example.chaoyun.module.live.LookLiveActivity;
import com.example.chaoyun.module.map.MapActivity;
import com.example.chaoyun.module.me.ui.UserHomeActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import event.RefreshPageEvent;
import mobad.MobInterstitialAdListenerHolder;
import mobinterstitial.InterstitialAdWrapper;
import org.greenrobot.eventbus.EventBus;

/**
 * Besides showing the page, the activity receives share choices (selectedItem, shareCallback),
 * permission callbacks from PermissionUtils (applyPermission, havePermission) and location fixes
 * from TencentLocationManager (onLocationChanged). The four interfaces exist so those components
 * can call back here.
 */
public class WebViewActivity extends WrapperMvpActivity<CommonPresenter> implements ShareDialog.ShareDialogListener, BottomChooserDialog.ChooserListener, PermissionUtils.PermissionCallback, TencentLocationListener {

    /**
     * Values for the type extra. initTitleViews reads them: 1 shows the share icon, 2 shows a
     * white capsule bar with more and close buttons and no back arrow, and 3 hides the right icon.
     * initView defaults to 2. In selectedItem, type 1 also shares a news card instead of a
     * platform card and files the complaint as kind 1.
     */
    public static final int TYPE_GRAPHIC = 1;

    public static final int TYPE_PLATFORM = 2;

    public static final int TYPE_OTHER = 3;

    /**
     * Message.what codes for mHandler: 1 carries a payment result map and 2 an authorization
     * result map. The handler compares the literal numbers, so its branches and these constants
     * must stay equal.
     */
    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Every JS_TYPE value below equals an event string that CaptchaJsBridge.test matches as a
     * literal in its switch. Changing a constant here alone does not change which event is
     * handled, so edit both places together.
     */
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
    @BindView(me.winds.widget.R.id.iv_title_left)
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

    /**
     * Created in initWebView, which runs only after the scheme-list reply, so it is null until
     * then. Of the code that uses it, only onKeyDown, onDestroy, onResume, onRefreshPageEvent and
     * shareResultsWebCallback check for null.
     */
    private AgentWeb mAgentWeb;
    /**
     * task and time form the 12-second loading timeout armed by startTimer. Both are null when no
     * timeout is pending, and startTimer schedules a new one only in that state.
     */
    private TimerTask task;

    private String title;
    /**
     * Index into configsVo.adconfig_ext of the ad platform to try next. It is mirrored in MMKV as
     * this_show_ad_position so rotation continues across screens. thisShowRewardAdPosition indexes
     * that platform's key list the same way.
     */
    private int thisShowAdPosition = 0;

    /**
     * Paired with task above; both are replaced together by startTimer and cleared together by the
     * timeout or by onDestroy.
     */
    private Timer time;

    //加载链接
    private String loadUrl = "";
    /**
     * maxProgress and progress count 20 ms ticks of the red-envelope countdown. setNewsAdverHb
     * sets maxProgress to time_len * 1000 / 20, so 30 seconds gives 1500 ticks, and start() adds
     * one tick per period until progress reaches it.
     */
    private int maxProgress;
    private String news_id;
    // 进度
    private int progress;

    /**
     * Button keys passed to ShareDialog. setShare replaces them with the page's show_btns, and
     * onReceivedTitle clears them, so buttons chosen by one page are not offered on the next.
     */
    private List<String> shareList = new ArrayList<>();


    /**
     * Set when the user leaves for system settings from the location permission dialog. onRestart
     * then clears it and reruns loadData, so the permission is checked again on return.
     */
    private boolean refresh;


    // 默认userAgent
    private String defaultUserAgent;

    /**
     * The WebView's stock user agent, captured in initWebView before it is replaced. URLs matched
     * by ruleOut are loaded with exactly this string during in-page navigation. defaultUserAgent
     * is the same string plus the app marker tokens.
     */
    private String defaultUserAgent2;


    /**
     * Launch parameters from the intent extra webParameterVo, assigned in setVerticalScreen. Many
     * handlers read it without a null check, so a launch without this extra cannot use them.
     */
    private WebParameterVo webParameterVo;
    /**
     * 当前咨询红包，点击后跳转咨询页面
     */
    private WebParameterVo consultingRedEnvelope;


    /**
     * 分享数据bean
     */
    private ShareDataVo shareDataVo;
    /**
     * Id of the share target last picked in selectedItem. shareCallback uses it to choose which
     * callback name (weixin, moments, qq, qzone) receives the share result.
     */
    private int shareId;

    /**
     * viewVo holds the command whose answer is still pending (ad, auth code, scan, pay link,
     * real-name and similar). webViewVo, below, is overwritten by every command the page sends.
     * Handlers that answer later must read viewVo, because another command may replace webViewVo
     * in between.
     */
    private WebViewVo viewVo;
    private WebViewVo webViewVo;


    /**
     * Set once setNewsExtendLink has configured the promotion bar. showTuiGuang re-shows the bar
     * only while this is true.
     */
    private boolean isShowPromote;

    /**
     * Tells the blacklist-check reply who asked. 1 means a navigation inside the page, whose pass
     * result needs no action. 0 means the initial load, whose pass result continues with
     * getScheme. checkingUrl is the URL sent with that request, and it is the URL saved when the
     * server rejects it.
     */
    private int checkUrlType;
    private String checkingUrl = "";

    /**
     * Single loading dialog shown while an ad or the app's own ad video is prepared. It is created
     * once and reused, and it is dismissed by ad callbacks, by the startTimer timeout or by
     * onResume.
     */
    private WrapperDialog promoteDialog;
    private int wxIndex = -1;
    /**
     * Set when a non-web scheme URL is handed to another app. The next navigation that contains a
     * known app scheme is then swallowed once and the flag is cleared. onKeyDown also clears it.
     */
    private boolean isPayLink = false;

    /**
     * Description of the app's own ad video. showRewardVideoAdV3 fills it from the command's
     * ad_link fields. When it is null at havePermission(41), the link is fetched by ad id instead.
     */
    private VideoLink videoLink;

    /**
     * Title and share layout selector taken from the intent, one of the TYPE_ values; initView
     * defaults it to 2.
     */
    private int type;

    private AlertDialog mPermissionDialogV2;
    /**
     * True once the rotation has handed out the last key of the last platform. switchAdV2 then
     * stops retrying and reports isComplete -2 instead of starting another ad.
     */
    private boolean isZuiHou;

    private LocationHelper locationHelper;
    /**
     * True when the countdown has finished, or when the viewer is the author, so tapping the
     * reward area may claim the red envelope. Until then the tap shows the remaining seconds.
     */
    private boolean isCanReceive;
    /**
     * True once the current reward ad has granted its reward. Close callbacks report a -1 entry
     * only while it is false, and each reward ad start resets it.
     */
    private boolean isReward;


    /*视频广告*/
    private RewardVideoAD mRewardVideoAD;
    private int saas_id;
    /**
     * Page to open after a follow-up flow succeeds. startRealNameAuth sets it from callback_link
     * and changeAccount from successUrl. It is loaded after verification passes or after login
     * returns.
     */
    private String callback_link;
    private TencentLocationRequest locationRequest;
    private TencentLocationManager locationManager;
    /**
     * Daily banner limit from the last openNewsBannerAd command, where 0 means no count limit.
     * When it is 0, the platform 1 banner close handler resets the stored count instead of
     * incrementing it.
     */
    private int one_day_times;
    /**
     * Set on the first touch of the page. From then on, every in-page navigation removes the top
     * banner.
     */
    private boolean istouch;
    private ZJNativeExpressAd ad;
    private String zj_adId = "zjad_YOUR_AD_ID";

    private String callback_name;
    /**
     * Code shown to the user after an own-ad failure. Values 1, 3, 4 and 5 are set at different
     * steps, and onError uses the value as an offset from s_advertising_exception to pick the
     * message.
     */
    private int errornumber;
    private KsInterstitialAd mKsInterstitialAd;

    /**
     * Image URL from the last long-press on an image. It is kept here because the save dialog
     * opens only after permission request 40 returns to havePermission.
     */
    private String extra;
    private boolean isShowForwardAndBack;
    /**
     * Purpose of the pending server-time request; 0 means the reply should close the live room.
     */
    private int saverTimeType;

    /**
     * Together with onKeyDownUrl and onKeyDownNumber, detects a back press that lands on an
     * order-list page that keeps reloading itself; see onPageFinished.
     */
    private boolean onKeyDown = false;
    private String onKeyDownUrl = "";
    /**
     * Included in the tag that postAdOpen builds.
     */
    private long thisTime;

    /**
     * Receives payV2 results posted from the worker thread started by openAlipayAppPay, so the
     * result is handled on the thread that created the handler. what 1 carries the pay result map
     * and what 2 an authorization map. For a pay result, the page then loads
     * webViewVo.value.cb_url whether the payment succeeded or failed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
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
                // PayResult wraps the map returned by PayTask.payV2. A status of "9000" is the
                // only value treated as success here, and it also sets activity result 1.
                PayResult result = new PayResult((Map) message.obj);
                result.getResult();
                String resultStatus = result.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    showToast(getString(R.string.s_pay_for_success));
                    setResult(1);
                } else {
                    showToast(getString(R.string.s_pay_for_failure));
                }
                // webViewVo is whatever command was parsed last. That is the payment command
                // unless another command arrived while payment was open, and the command must
                // carry cb_url.
                mAgentWeb.getWebCreator().getWebView().loadUrl(webViewVo.value.cb_url);
            }
        }
    };

    /**
     * Builds the launch intent. type selects the title layout in initTitleViews, and initView uses
     * 2 when the extra is absent.
     */
    public static Intent getIntent(Context context, WebParameterVo message, int type) {
        return new Intent(context, WebViewActivity.class).putExtra("webParameterVo", message).putExtra("type", type);
    }

    /**
     * Same as above, plus isShowForwardAndBack, which shows the bottom back and forward bar once
     * the page has history, even when type is not 2.
     */
    public static Intent getIntent(Context context, WebParameterVo message, int type, boolean isShowForwardAndBack) {
        return new Intent(context, WebViewActivity.class).putExtra("webParameterVo", message).putExtra("type", type)
                .putExtra("isShowForwardAndBack", isShowForwardAndBack);
    }

    private AlertDialog mPermissionDialog;
    /**
     * Each show method cancels the previous dialog before building a new one, so at most one of
     * each kind is open.
     */
    private AlertDialog mManagePermissionDialog;
    /**
     * Which banner caller is active. openNewsBannerAd and openJuheAd set 2; only the value 1 makes
     * the platform 1 banner close handler update the daily counters.
     */
    private int bannerAdType;
    /**
     * Last navigated URL from one particular host, recorded in shouldOverrideUrlLoading. When a
     * later URL needs the stock user agent, it is sent once as the referer header and then
     * cleared.
     */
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
    /**
     * Banner fallback chosen by switchAdBanner, together with the two fields below: platform type,
     * index in adconfig_ext and slot key. Once all three are set, showBanner goes straight to that
     * platform instead of the configured one.
     */
    private int showAdTypeBanner = 0;
    private int showAdPositionBanner = -1;
    private int thisShowRewardAdPosition;
    /**
     * Reward slot key picked by showAdPlatform for the current attempt.
     */
    private String editPosId = "";
    //是否显示广告成功了
    private boolean isShowAdSuccess = false;
    private boolean isAdJiXu = true;
    private UnifiedBannerView mBannerView;
    private String appJLId = "";
    private boolean isyou = false;
    /**
     * Attempt trail for the current reward run. Each platform appends ",<platform>-<code>". For
     * example, ",1-102,3-0" records a platform 1 error 102 followed by a platform 3 reward. The
     * trail is sent as msg to the page and then cleared.
     */
    StringBuffer stringBuffer = new StringBuffer();
    private String showBannerId = "";
    /**
     * Guards requestInterstitialAd, so a second request while a load is in flight does nothing.
     * Both the error and the load callbacks clear it.
     */
    private boolean isAdRequesting = false;
    private int screenOrientation = 0;
    private MMKV mmkv;
    /**
     * Makes the CJRewardVideo ad show only once per load, even if onLoad fires again. showLyJl
     * resets it for each run.
     */
    private boolean isshowLYJL = false;
    /**
     * True when setShare supplied a share URL, and false when the last setShare did not.
     */
    private boolean isSetShare = false;
    /**
     * Sent with the first request as the appgps header, in the order longitude,latitude. Both stay
     * 0 until setLocation or onLocationChanged fills them.
     */
    private double latitude = 0;
    private double longitude = 0;
    private UserInfoIdVo userInfoIdVo;
    /**
     * Handler used by the SSL dialog's buttons; it must be assigned before showSSlDialog is shown.
     */
    private SslErrorHandler sslErrorHandler;
    private UnifiedInterstitialAD iad;
    private String user_id;
    /**
     * Command of the last openJuheBannerAd call. bannerJsAccess reports banner show and close to
     * its callback, and skips the report while this is null.
     */
    private WebViewVo bannerWebViewvo;
    private int onKeyDownNumber;

    private int time_len;
    /**
     * Command of the last openSEPay call, kept so onActivityResult can call its callback when the
     * payment screen returns.
     */
    private WebViewVo chinaUnionpayViewVo;
    private ConfigsVo configsVo;

    /**
     * Gate for the delayed explanation dialog in showAuthoritysDialog. applyPermission and
     * onFileEvent set it to true. The permission result sets it to false, so a dialog still
     * waiting out its 480 ms is not shown.
     */
    private boolean isshowauthoritys = true;
    private WrapperDialog authoritysDialog;
    private Timer timer;

    /**
     * Close-live confirmation dialog, built once and reused by showCloseJyLiveDialog.
     */
    private WrapperDialog jywrapperDialog;
    /**
     * Set after a URL is handed to an external app. For launches with isKuaiJiePay, later in-page
     * navigations are then blocked.
     */
    private boolean issdfsdf;
    @BindView(R.id.ll_is_black)
    LinearLayout ll_is_black;
    /**
     * Whether the share sheet treats the page as collected. setShare sets it from is_collection,
     * and showShareDialog sets it to true.
     */
    private boolean isCollection = false;

    /**
     * 加载并展示 Mobit Banner 广告
     */
    private void showMO(String posId, ViewGroup group) {
        // The banner view is added to the container only in onRenderSuccess, after the container
        // is cleared; bannerJsAccess("1") then reports the show. onClose clears the container and
        // reports "2". Load, render and show failures are only passed to showStatus, so no
        // fallback platform is tried from this path.
        MobitBannerAd bannerAd = new MobitBannerAd(posId, mActivity);
        bannerAd.setLoadListener(new MobInterstitialAdListenerHolder.LoadListener() {
            @Override
            public void onLoaded() {
                bannerAd.render();
                showStatus("/Mobit Banner\u5e7f\u544a onLoaded");
            }

            @Override
            public void onError(moberror.AdError error) {
                showStatus("/Mobit Banner\u5e7f\u544a onLoaded error=" + error.toString()
                        + " editPosId=" + posId);
            }
        });
        bannerAd.setBannerListener(new MobitBannerAd.BannerListener() {
            @Override
            public void onClose() {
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
                group.removeAllViews();
                group.addView(bannerAd.getBannerView());
                showStatus("/Mobit Banner\u5e7f\u544a sa_bannerRenderSuccess");
                bannerJsAccess("1");
            }

            @Override
            public void onRenderFailure(moberror.AdError error) {
                showStatus("/Mobit Banner\u5e7f\u544a sa_bannerRenderFailure error="
                        + error.toString() + " editPosId=" + posId);
            }

            @Override
            public void onShowFailure(moberror.AdError error) {
                showStatus("/Mobit Banner\u5e7f\u544a sa_bannerShowFailure error=" + error.toString()
                        + " editPosId=" + posId);
            }
        });
        bannerAd.loadAd();
    }

    /**
     * 加载并展示 Mobit 激励广告
     */
    private void showMO(String posId) {
        // Reset first because onClose sends a -1 entry whenever no reward arrived. A load error
        // appends ",10-<error>" to the trail and calls switchAdV2 to move to the next slot.
        // onLoaded shows the ad at once.
        isReward = false;
        mRewardAd = new MobitRewardAd(this, posId, new MobInterstitialAdListenerHolder.LoadListener() {
            @Override
            public void onError(moberror.AdError error) {
                showStatus("/Mobit \u6fc0\u52b1\u5e7f\u544a  onError =" + error.toString()
                        + " editPosId=" + posId);
                stringBuffer.append(",10-" + error.toString());
                switchAdV2();
            }

            @Override
            public void onLoaded() {
                showStatus("/Mobit \u6fc0\u52b1\u5e7f\u544a  onLoaded ");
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
                // A reward ends the run with a ",10-0" entry. The later onClose then sees isReward
                // true and sends nothing more.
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
                if (!isReward) {
                    adRewardsuccess(",10- -1");
                }
            }

            @Override
            public void onShowFail(moberror.AdError error) {
                showStatus("/Mobit \u6fc0\u52b1\u5e7f\u544a   sa_rewardVideoShowFail ="
                        + error.toString() + " editPosId=" + posId);
            }
        });
    }

    /**
     * 激励广告结束后回调 H5 页面并重置广告位置
     */
    private void adRewardsuccess(String trailEntry) {
        // The loading dialog is closed first, because this runs both after a reward and after a
        // close without reward.
        if (promoteDialog != null) {
            promoteDialog.dismiss();
        }
        stringBuffer.append(trailEntry);
        if (viewVo != null) {
            WebViewVo.ValueBean value = viewVo.value;
            if (value != null && !TextUtils.isEmpty(value.callback_name)
                    && !TextUtils.isEmpty(viewVo.value.callback_name)) {
                QuickCallJs jsAccessEntrace = mAgentWeb.getJsAccessEntrace();
                // Gson turns the trail into a quoted JSON string. The substring drops the outer
                // quotes, and escapeJsString makes the text safe inside the single-quoted JS
                // literal. Example: trail ",1-102,10-0" with isReward true gives
                // AppSdk.<callback>('<name>','{"isComplete":"1","msg":",1-102,10-0"}').
                String msg = new Gson().toJson(stringBuffer.toString());
                msg = escapeJsString(msg.substring(1, msg.length() - 1));
                jsAccessEntrace.quickCallJs(String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\",\"msg\":\"%4$s\"}')",
                        viewVo.callback, viewVo.value.callback_name, isReward ? 1 : 0, msg));
                showStatus("\u5f39\u7a97\u5e7f\u544a\u5173\u95ed:"
                        + String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\",\"msg\":\"%4$s\"}')",
                        viewVo.callback, viewVo.value.callback_name, isReward ? 1 : 0, stringBuffer.toString()));
            }
        }
        // Cleared so the next reward run starts with an empty trail.
        stringBuffer.setLength(0);
        // In mode "3", each finished run restarts rotation from the first platform and key.
        // configsVo must be set here; initView loads it.
        if ("3".equals(configsVo.ad_mode)) {
            mmkv.encode("this_show_ad_position", 0);
            mmkv.encode("this_show_reward_ad_position", 0);
        }
    }

    /**
     * 广告配置码未变时恢复缓存的广告配置，变化时清空缓存
     */
    private void adsfdf() {
        // ad_config_code versions the server's ad configuration; the code last seen is kept in
        // MMKV.
        String storedCode = mmkv.decodeString("ad_config_code", "");
        if (configsVo != null) {
            // Same non-empty code and no ad_mode: the platform order saved by
            // switchAdvertisingSources is restored, so rotation survives restarts. A new or empty
            // code drops the saved order and stores the current code, so an empty code never
            // counts as a match.
            if (storedCode.equals(configsVo.ad_config_code) && !TextUtils.isEmpty(configsVo.ad_config_code)) {
                if (TextUtils.isEmpty(configsVo.ad_mode)) {
                    String deploy = mmkv.decodeString("this_ad_modify_deploy");
                    if (!TextUtils.isEmpty(deploy)) {
                        List<ConfigsVo.AdconfigExtDTO> list = JSON.parseArray(deploy, ConfigsVo.AdconfigExtDTO.class);
                        configsVo.adconfig_ext.clear();
                        configsVo.adconfig_ext = list;
                        WrapperApplication.setConfigs(configsVo);
                    }
                }
            } else {
                mmkv.encode("this_ad_modify_deploy", "");
                mmkv.encode("ad_config_code", configsVo.ad_config_code);
            }
        }
    }

    /**
     * Creates the LocationHelper once and reuses it; each call starts it again. onSuccess starts
     * location updates through initLocation, and onCancel only shows a toast.
     */
    private void checkLocationStatus() {
        if (this.locationHelper == null) {
            this.locationHelper = new LocationHelper(this.mActivity, new LocationHelper.LocationCallback() {
                @Override
                public void onSuccess() {
                    WebViewActivity.this.initLocation();
                }

                @Override
                public void onCancel() {
                    WebViewActivity webViewActivity = WebViewActivity.this;
                    webViewActivity.showToast(webViewActivity.getString(R.string.s_open_location2));
                }
            });
        }
        this.locationHelper.start();
    }

    /**
     * Checks the current load URL; the caller sets checkUrlType first.
     */
    private void checkUrl() {
        checkUrl(loadUrl);
    }

    /**
     * checkingUrl is recorded before posting, so the reply saves exactly this URL if the server
     * rejects it. Nothing is sent while presenter is null.
     */
    private void checkUrl(String url) {
        checkingUrl = url;
        if (presenter != null) {
            presenter.postData("api/v198.common/check_url_is_black.html", new HeaderParams().getParams(), new ParamsBuilder()
                    .put("url", url)
                    .build(), CheckUrlVo.class);
        }
    }

    //检查当前域名
    private boolean checkisLishi(String url) {
        // Reduces the URL to its host: the scheme prefix is removed, then the text is cut at the
        // first "/" and then at the first "?". Cutting at "/" first also handles a query that
        // contains a slash: host?a=/b becomes host?a= and then host.
        String data = url.replace("https://", "");
        data = data.replace("http://", "");
        if (data.indexOf("/") != -1) {
            data = data.substring(0, data.indexOf("/"));
        }
        if (data.indexOf("?") != -1) {
            data = data.substring(0, data.indexOf("?"));
        }
        // Entries come from saveCheckLishi. A null or empty list means nothing is blocked.
        List<CheckUrlVo> urlList = com.alibaba.fastjson.JSON.parseArray(mmkv.decodeString("save_check_url"), CheckUrlVo.class);
        if (urlList != null && urlList.size() != 0) {
            // Entries older than CHECK_URL_EXPIRE_TIME are removed, walking backwards so a removal
            // does not shift entries not yet visited. The pruned list is then written back.
            for (int i = urlList.size() - 1; i >= 0; i--) {
                if (System.currentTimeMillis() - urlList.get(i).time > AppConstants2.CHECK_URL_EXPIRE_TIME) {
                    //删除过期的域名
                    urlList.remove(i);
                }
            }
        }
        String stringUrl = new Gson().toJson(urlList);
        mmkv.encode("save_check_url", stringUrl);

        if (urlList != null && urlList.size() != 0) {
            for (int i = 0; i < urlList.size(); i++) {

                // A match means the current host is contained in a stored host, so a stored
                // m.shop.test also blocks shop.test.
                if (urlList.get(i).url.contains(data)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The timestamp is the server time fetched by getSaverTime(0), signed together with the action
     * and the live id. The close_live reply dismisses the dialog and finishes the activity in
     * showContentView.
     */
    private void closeJyLive(long timestamp) {
        presenter.postData("api/v225.j_y_live/close_live.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("rand_str", new SignBuilder()
                        .start()
                        .put("action", "close_live")
                        .put("timestamp", timestamp)
                        .put("live_id", webParameterVo.jy_live_id)
                        .sign())
                .build(), CloseJyLiveVo.class);
    }

    /**
     * Runs after storage permission 83 is granted. It reads file_url, file_name and file_type from
     * webViewVo, the last parsed command, so a command arriving during the permission prompt
     * changes what is downloaded. The download runs on a new thread, and success is reported on
     * the UI thread.
     */
    private void downloadFiles() {
        showToast(getString(R.string.s_wjxzz));
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaDownloader.getInstance().download(webViewVo.value.file_url, webViewVo.value.file_name, webViewVo.value.file_type, new MediaDownloader.DownloadCallback() {
                    @Override
                    public void onDownloadSuccess(String path) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(getString(R.string.s_wenjian_baocun_zai) + path);
                                //添加到相册刷新
                                if (webViewVo.value.file_type.equals("mp4") || webViewVo.value.file_type.equals("jpg") || webViewVo.value.file_type.equals("png")) {
                                    // For mp4, jpg and png, a media scan broadcast makes the file
                                    // appear in the gallery; other types are only saved.
                                    Uri localUri = Uri.fromFile(new File(path));
                                    Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
                                    ColorResUtil.getContext().sendBroadcast(localIntent);
                                }
                            }
                        });


                    }

                    @Override
                    public void onDownloadFailed() {

                    }

                    @Override
                    public void onDownloading(int progress) {
                    }
                });

            }
        }).start();
    }

    /**
     * Flips the requested orientation between portrait and landscape. It is called when a page's
     * full-screen video starts and ends, and onConfigurationChanged then hides or restores the
     * bars.
     */
    private void fullScreen() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //切换为横屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Listener for the UnifiedInterstitialAD created in getIAD. The ad is shown only in
     * onRenderSuccess, which also increments the this_ad_plaque counter and stores the last open
     * time in MMKV.
     */
    private UnifiedInterstitialADListener getAd() {
        return new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                showStatus( "/插屏广告 onADReceive" );
            }

            @Override
            public void onVideoCached() {
                showStatus( "/插屏广告 onVideoCached" );
            }

            @Override
            public void onNoAD(AdError error) {
                showStatus( "/插屏广告 adError" );
            }

            @Override
            public void onADOpened() {
                showStatus( "/插屏广告 onADOpened" );
            }

            @Override
            public void onADExposure() {
                showStatus( "/插屏广告 onADExposure" );
            }

            @Override
            public void onADClicked() {
                showStatus( "/插屏广告 onADClicked" );
            }

            @Override
            public void onADLeftApplication() {
                showStatus( "/插屏广告 onRenderSuccess" );
            }

            @Override
            public void onADClosed() {
                showStatus( "/插屏广告 onADClosed" );
                // On close, the page's callback receives isComplete 1. viewVo must be the
                // openJuheAd command that asked for the interstitial.
                if (!TextUtils.isEmpty(viewVo.value.callback_name)) {
                    mAgentWeb.getJsAccessEntrace().
                            quickCallJs(String.format("AppSdk['%1$s']('%2$s','{\"isComplete\":\"%3$s\"}')",
                                    escapeJsString(viewVo.callback), escapeJsString(viewVo.value.callback_name), 1));
                }
                showStatus( "/弹窗广告关闭:" + String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\"}')",
                        viewVo.callback, viewVo.value.callback_name, 1));
            }

            @Override
            public void onRenderSuccess() {
                showStatus( "/插屏广告 onRenderSuccess" );
                // decodeInt gives 0 when the key is missing, so the first render stores 1.
                Integer ad_plaque =WrapperApplication.getMmkv().decodeInt("this_ad_plaque");
                ad_plaque=ad_plaque+1;
                WrapperApplication.getMmkv().encode("this_ad_plaque",ad_plaque);
                WrapperApplication.getMmkv().encode("this_ad_plaque_last_open_time",System.currentTimeMillis());
                showStatus( "onRenderSuccess" );
                showAD();
            }

            @Override
            public void onRenderFail() {
                showStatus( "/插屏广告 onRenderFail" );
            }
        };
    }

    /**
     * Video-state listener for the same interstitial; every callback only passes a status string
     * to showStatus.
     */
    private UnifiedInterstitialMediaListener getMedia() {
        return new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {
                showStatus( "/插屏广告 视频 onVideoInit" );
            }

            @Override
            public void onVideoLoading() {
                showStatus( "/插屏广告 视频 onVideoLoading" );
            }

            @Override
            public void onVideoReady(long l) {
                showStatus( "/插屏广告 视频 onVideoReady" );
            }

            @Override
            public void onVideoStart() {
                showStatus( "/插屏广告 视频 onVideoStart" );
            }

            @Override
            public void onVideoPause() {
                showStatus( "/插屏广告 视频 onVideoPause" );
            }

            @Override
            public void onVideoComplete() {
                showStatus( "/插屏广告 视频 onVideoComplete" );
            }

            @Override
            public void onVideoError(AdError error) {
                showStatus( "/插屏广告 视频 onVideoError" );
            }

            @Override
            public void onVideoPageOpen() {
                showStatus( "/插屏广告 视频 onVideoPageOpen" );
            }

            @Override
            public void onVideoPageClose() {
                showStatus( "/插屏广告 视频 onVideoPageClose" );
            }
        };
    }

    /**
     * 获取插屏广告位实例
     */
    private UnifiedInterstitialAD getIAD() {
        // Any previous interstitial is closed and destroyed before a new one replaces it, so at
        // most one is held. The ad id is ad_app_index_key.
        if (iad != null) {
            iad.close();
            iad.destroy();
        }
        iad = new UnifiedInterstitialAD(this, configsVo.ad_app_index_key, getAd());
        iad.setMediaListener(getMedia());
        iad.setLoadAdParams(AdConfig.getLoadAdParams("interstitial"));
        return iad;
    }

    /**
     * Loads without the loading dialog; the AuthCodeVo reply reaches setAuthCode through
     * showContentView.
     */
    private void getAuthCode(String platform_num) {
        if (presenter != null) {
            presenter.setNeedDialog(false);
            presenter.postData("api/auth/get_auth_code.html", new HeaderParams().getParams(), new ParamsBuilder()
                    .withDefaults()
                    .put("platform_num", platform_num)
                    .build(), AuthCodeVo.class);
        }
    }

    /**
     * Asks for the extended verification status. showContentView opens RealActivityV2 (request 21)
     * for status 0 or 2, and loads callback_link for status 1.
     */
    private void getAutoInfo() {
        presenter.setNeedDialog(false);
        presenter.postData("api/v200.user_auth/get_user_extend_auto_info.html", new HeaderParams().getParams(), new ParamsBuilder()
                .build(), UserInfoIdVo.class);
    }

    /**
     * Listener for the platform 1 UnifiedBannerView. Receiving an ad reports tag "1"; no fill
     * moves to the next platform through switchAdBanner.
     */
    private UnifiedBannerADListener getBannerAd() {
        return new UnifiedBannerADListener() {

            @Override
            public void onADReceive() {
                showStatus( "Banner广告 onADReceive" );
                bannerJsAccess("1");
            }

            @Override
            public void onNoAD(AdError adError) {
                showStatus( "Banner广告 onNoAD" );
                switchAdBanner();
            }

            @Override
            public void onADExposure() {
                showStatus( "Banner广告 onADExposure" );
            }

            @Override
            public void onADClosed() {
                showStatus( "Banner广告 onADClosed" );

                // For bannerAdType 1, a close stores the close time, which openNewsBannerAd uses
                // for its next_time gap. With a non-zero daily limit the close is counted;
                // otherwise the count is reset to 0.
                if (bannerAdType==1){
                    mmkv.encode("ad_app_news_next_time", System.currentTimeMillis());
                    if (one_day_times != 0) {
                        int times = mmkv.decodeInt("ad_app_news_one_day_times");
                        times++;
                        mmkv.encode("ad_app_news_one_day_times", times);
                    }else{
                        mmkv.encode("ad_app_news_one_day_times",0);
                    }
                }

                bannerJsAccess("2");

            }

            @Override
            public void onADClicked() {
                showStatus( "Banner广告 onADClicked" );
            }

            @Override
            public void onADLeftApplication() {

            }
        };
    }

    /**
     * Reports banner state to the page: tag "1" means shown and "2" closed. Callback and name pass
     * through escapeJsString because they sit inside quoted JS literals. No call is made until
     * openJuheBannerAd has set bannerWebViewvo.
     */
    private void bannerJsAccess(String type) {
        if (bannerWebViewvo != null) {
            mAgentWeb.getJsAccessEntrace()
                    .quickCallJs(String.format("AppSdk['%1$s']('%2$s','{\"tag\":\"%3$s\"}')",
                            escapeJsString(bannerWebViewvo.callback), escapeJsString(bannerWebViewvo.value.callback_name), type));
        }
        // "1" makes the top container visible, and any other tag empties it, whichever container
        // the banner was loaded into.
        if (type.equals("1")){
            bannerContainer_web_top.setVisibility(View.VISIBLE);
        }else{
            bannerContainer_web_top.removeAllViews();

        }
    }

    /**
     * platform_num comes from the current command when it has one, otherwise from the launch
     * parameters. With a number, the info reply opens PlatformDetailsActivity. Without one, the
     * details page opens at once with platform_num "-1". Both use request code 2.
     */
    private void getPlatformData() {
        saas_id = webParameterVo.saas_id;
        String platform_num;
        if (viewVo != null && viewVo.value != null && !TextUtils.isEmpty(viewVo.value.platform_num)) {
            platform_num = viewVo.value.platform_num;
        } else {
            platform_num = webParameterVo.platform_num;
        }
        if (!TextUtils.isEmpty(platform_num)) {
            presenter.setNeedDialog(true);
            presenter.postData("api/message/get_platform_base_info.html", new HeaderParams().getParams(), new ParamsBuilder()
                    .withDefaults()
                    .put("platform_num", platform_num)
                    .put("saas_id", saas_id)
                    .build(), PlatformBaseVo.class);
        } else {
            //没有平台号时直接打开平台详情
            PlatformBaseVo vo = new PlatformBaseVo();
            vo.platform_num = "-1";
            startActivityForResult(PlatformDetailsActivity.getIntent(mActivity, vo, saas_id), 2);
        }
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Full screen width at a 6.4:1 ratio. A screen 1080 pixels wide gives 1080 / 6.4 = 168.75,
        // rounded to 169 pixels high.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    /**
     * Encrypts the page-supplied string with the bundled public key and returns it in the sign
     * field to the callback of webViewVo, which here is the getRsaEncryptParam command itself.
     */
    private void getRsaEncryptParam(String data) {
        String encrypt = (RsaDataCrypto.encrypt(RsaDataCrypto.getPublicKey(RsaDataCrypto.PUBLIC_KEY), data));
        mAgentWeb.getJsAccessEntrace().
                quickCallJs(String.format("AppSdk['%1$s']('%2$s','{\"sign\":\"%3$s\"}')",
                        escapeJsString(webViewVo.callback), escapeJsString(webViewVo.value.callback_name), encrypt));
    }

    /**
     * Remembers why the time is needed, because the get_server_time reply acts only on
     * saverTimeType 0 (close the live room). The loading dialog is shown.
     */
    private void getSaverTime(int type) {
        saverTimeType = type;
        presenter.setNeedDialog(true);
        presenter.postData("api/common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);

    }

    /**
     * Fetches the app scheme names. The reply stores schemeVo and builds the title, share data and
     * web view, so every load path must end here; an error shows a restart toast instead.
     */
    private void getScheme() {
        presenter.setNeedDialog(false);
        presenter.postData("api/v161.platform/get_outer_app_scheme.html", new HeaderParams().getParams(), null, SchemeVo.class);
    }

    /**
     * Labels for the reward step codes logged by onRewardStepVerify: 0 is watch video, 1 is browse
     * landing page and 2 is use app. Any other code gives an empty string.
     */
    private String getTaskStatusStr(int taskCode) {
        String state = "";
        switch (taskCode) {
            case 0:
                return "观看视频";
            case 1:
                return "浏览落地页";
            case 2:
                return "使用APP";
        }
        return state;
    }

    /**
     * Appends the request parameters to a user agent. Example: with the single parameter a=1 and
     * platform_num P, the joined text is a=1&platform_num=P and its Base64 is
     * YT0xJnBsYXRmb3JtX251bT1Q. The result is "<userAgent> ___YT0xJnBsYXRmb3JtX251bT1Q___".
     */
    private String getUserAgent(String userAgent) {
        StringBuffer stringBuffer = null;
        // The buffer is created on the first entry, so RequestParams must yield at least one
        // parameter before platform_num is appended.
        for (Map.Entry<String, String> entry : new RequestParams().getParams().entrySet()) {
            if (stringBuffer == null) {
                stringBuffer = new StringBuffer();
                stringBuffer.append(entry.getKey())
                        .append("=")
                        .append(entry.getValue());
            } else {
                stringBuffer
                        .append("&")
                        .append(entry.getKey())
                        .append("=")
                        .append(entry.getValue());
            }
        }
        stringBuffer
                .append("&")
                .append("platform_num=")
                .append(webParameterVo.platform_num);

        String encoded = encodeToString(stringBuffer.toString());
        // Base64.DEFAULT breaks lines every 76 characters and ends with a newline. All newlines
        // are removed so the user agent stays on one line.
        return String.format("%1$s ___%2$s___", userAgent, encoded.replaceAll("\n", ""));
    }

    /**
     * Base64 of the UTF-8 bytes with DEFAULT flags, so long results contain line breaks. Every
     * Java platform must support UTF-8, so the empty-string fallback is not expected in practice.
     */
    public static String encodeToString(String data) {
        try {
            return Base64.encodeToString(data.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Escapes text for use inside a single- or double-quoted JavaScript literal in injected
     * script; for example, it's becomes it\'s.
     */
    private static String escapeJsString(String value) {
        // null yields the text null. Inside quotes that becomes the string "null", not a JS null.
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // Angle brackets are written as unicode escapes, so text such as a closing script
                // tag cannot end a script block.
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                // The line and paragraph separators end lines in older JavaScript engines, so they
                // are written as escapes too.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default:
                    // Other control characters below 0x20 become four-digit unicode escapes; a
                    // tab, for example, becomes the escape for 0009.
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    /**
     * Starts a cashier payment whose order id is the JSON of pay_data. On success, startWxpay
     * opens the mini program described by the returned order info. On error, the message is shown
     * in a toast.
     */
    private void asdf(String roleid, WebViewVo.ValueBean.PayDataDTO payDataDTO) {
        String orderId = roleid;
        PayUtil.CashierPaySingle(this, orderId, new OnPayResultListener() {

            @Override
            public void onSuccess(OrderInfo orderInfo) {
                startWxpay(orderInfo);
                if ("02010005".equals(payDataDTO.product_code)
                    || "02030001".equals(payDataDTO.product_code)
                    || "02040001".equals(payDataDTO.product_code)
                    || "02000002".equals(payDataDTO.product_code)) {
                } else if ("02010007".equals(payDataDTO.product_code)) {

                }

            }

            @Override
            public void onError(String error) {
                showToast(error + "111");
            }

        });
    }


    /**
     * Built through getRewardVideoAD, so isReward is reset each time a new platform 1 reward ad is
     * created.
     */
    private RewardVideoADListener getVideoAd() {
        isReward = false;
        return new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                // The ad is shown as soon as it has loaded.
                mRewardVideoAD.showAD();
                showStatus("/" + "腾讯激励视频广告 onADLoad");
            }

            @Override
            public void onVideoCached() {
                showStatus("/" + "腾讯激励视频广告 onVideoCached");

            }

            @Override
            public void onADShow() {
                showStatus("/" + "腾讯激励视频广告 onADShow");
                // A started ad clears the ad start limits and rotates the platform order through
                // switchAdvertisingSources.
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);
                isShowAdSuccess = true;
                switchAdvertisingSources();
            }

            @Override
            public void onADExpose() {
                showStatus("/" + "腾讯激励视频广告 onADExpose");

            }

            @Override
            public void onReward(Map<String, Object> map) {
                showStatus("腾讯激励视频广告" + " onReward");
                isReward = true;
                // A reward reports ",1-0", and the later onADClose sees isReward set and reports
                // nothing.
                adRewardsuccess(",1-" + "0");

            }

            @Override
            public void onADClick() {
                showStatus("/" + "腾讯激励视频广告 onADClick");

            }

            @Override
            public void onVideoComplete() {
                showStatus("腾讯激励视频广告" + " onVideoComplete");
            }

            @Override
            public void onADClose() {
                showStatus("/" + "腾讯激励视频广告被关闭 onADClose");
                // 未获得奖励就关闭时上报 -1
                if (!isReward) {
                    adRewardsuccess(",1-" + "-1");
                }
                // postAdOpen only builds a status tag for showStatus.
                postAdOpen(false);
            }

            @Override
            public void onError(AdError adError) {
                int errorCode = adError.getErrorCode();
                // The error code goes into the trail, e.g. ",1-102", before the next slot is
                // tried.
                stringBuffer.append(",1-" + errorCode);
                // 切换到备用广告源
                switchAdV2();
                showStatus("/" + "优量汇 onError msg=" + adError.getErrorMsg() + "/code=" + adError.getErrorCode());
                postErrMsg("/" + "优量汇 onError msg=" + adError.getErrorMsg() + "/code=" + adError.getErrorCode());
            }
        };
    }

    /**
     * Shows the loading dialog and asks for the video of an own-ad id. Success continues in
     * openAppJlAd, failure in onError with isComplete -3.
     */
    private void getVideoLink(String id) {
        promoteDialog();
        presenter.postData("api/common/get_video_link_by_ad_id.html", new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("ad_id", id)
                        .build(),
                VideoLink.class);
    }

    /**
     * Asks for the basic verification status; showContentView acts on auth_status.
     */
    private void getWhetherRealName() {
        presenter.setNeedDialog(false);
        presenter.postData("api/user/get_user_info", new HeaderParams().getParams(), new ParamsBuilder().build(), UserInfoIdVo.class);
    }

    /**
     * Starts periodic GCJ-02 updates delivered to onLocationChanged on the calling thread's
     * looper. That callback stops them after the first fix, so the 3-second interval matters only
     * until then.
     */
    private void initLocation() {
        // 实例化 定位sdk中心 对象
        locationManager = TencentLocationManager.getInstance(mActivity);

        // 设置坐标系类型为火星坐标系，这是国测局坐标加密的算法，目前国内的地图坐标系分为GPS坐标系WGS84 和 火星坐标系GCJ-02
        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);

        // 创建定位请求对象
        locationRequest = TencentLocationRequest.create()
                //设置定位请求级别
                .setRequestLevel(4)
                //设置是否允许使用GPS定位
                .setAllowGPS(true)
                // 设置定位间隔(毫秒)
                .setInterval(3000L);

        // 发起定位请求，注册监听器，监听位置变化
        locationManager.requestLocationUpdates(locationRequest, this, Looper.myLooper());

    }

    /**
     * Default share data from the launch parameters. Page titles, finished URLs and setShare
     * overwrite it later. It must run before initWebView, whose callbacks write into shareDataVo.
     */
    private void initShareData() {
        shareDataVo = new ShareDataVo();
        shareDataVo.url = webParameterVo.loadUrl;
        shareDataVo.title = webParameterVo.title;
        shareDataVo.drawable_imgUrl = R.mipmap.share_icon_link2;
        shareDataVo.describe = "";
    }

    private void initTitleViews() {
        ivTitleRight.setVisibility(View.VISIBLE);
        switch (type) {
            case 1:
                // For type 1 the icon depends on the layout template: templates 2 and 6 use the
                // share icon, all others the default icon.
                int layoutMode = AutoLayoutConfig.getTemplateType();
                if (layoutMode == 2 || layoutMode == 6) {
                    ivTitleRight.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.icon_fenxiang));
                } else {
                    ivTitleRight.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.solid));
                }
                break;
            case 2:
                // Type 2 drops the back arrow and shows a white capsule holding a more button, a
                // divider and a close button.
                ivTitleLeft.setVisibility(View.GONE);
                rl_title_rl.setBackgroundResource(R.drawable.shape_bg_white_v12);
                iv_title_right_1.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.icon_close));
                tv_title_right.setText("|");
                tv_title_right.setTextColor(ColorResUtil.getColor(R.color.colorPlaceholder));
                ivTitleRight.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.icon_more));
                iv_title_right_1.setVisibility(View.VISIBLE);
                tv_title_right.setVisibility(View.VISIBLE);
                break;
            case 3:
                ivTitleRight.setVisibility(View.GONE);
                break;
        }
    }



    private void initWebView() {

        Map<String, String> extraHeaders = new HashMap<>();
        // appgps holds longitude,latitude, e.g. 120.15,30.28. additionalHttpHeader registers it
        // for loadUrl only.
        extraHeaders.put("appgps", String.format("%1$s,%2$s", longitude, latitude));

            // Builds the web view inside layout_container and loads loadUrl. The settings, Chrome
            // client and page client below are fixed at createAgentWeb, so anything that should
            // apply to the first page belongs in this chain.
            mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                    .setAgentWebParent(layout_container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件。
                    .useDefaultIndicator()// 使用默认进度条
                    .setAgentWebWebSettings(new AgentWebSettingsImpl() {
                        //设置 内核的参数
                        @Override
                        public IAgentWebSettings toSetting(WebView webView) {

                            IAgentWebSettings iAgentWebSettings = super.toSetting(webView);
                            WebSettings webSettings = iAgentWebSettings.getWebSettings();

                            // Content that does not start with http is treated as HTML markup. It
                            // gets 250 percent text zoom here and is loaded with
                            // loadDataWithBaseURL after creation.
                            if (!TextUtils.isEmpty(loadUrl) && !loadUrl.startsWith("http")) {
                                webSettings.setTextZoom(250);
                            }
                            webSettings.setDatabaseEnabled(true);
                            webSettings.setGeolocationEnabled(true);//启用地理定位
                            webSettings.setAllowFileAccess(true);
                            webSettings.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());//设置定位的数据库路径
                            webSettings.setDomStorageEnabled(true);
                            //开启JavaScript支持
                            webSettings.setJavaScriptEnabled(true);
                            webSettings.setBuiltInZoomControls(true);
                            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                            webSettings.setGeolocationEnabled(true);

                            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                            // The stock user agent is saved before it is overridden, because
                            // shouldOverrideUrlLoading switches back to it for ruleOut URLs.
                            defaultUserAgent2 = webSettings.getUserAgentString();

                            defaultUserAgent = defaultUserAgent2 + "app-framework-model-2 isapp_super_cloud_app " +
                                    "access_login app_share_select not_navigation";

                            // For the first page, a ruleOut URL gets the marker tokens without
                            // encoded parameters; other URLs get both.
                            String userAgentString = ruleOut(loadUrl) ? defaultUserAgent : getUserAgent(defaultUserAgent);
                            webSettings.setUserAgentString(userAgentString);
                            webSettings.setJavaScriptEnabled(true);
                            webSettings.setJavaScriptEnabled(true);
                            //设置是否允许js打开新窗口
                            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                            webSettings.setUseWideViewPort(true);
                            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            webSettings.setDisplayZoomControls(false);
                            webSettings.setJavaScriptEnabled(true);
                            webSettings.setAllowFileAccess(true);
                            webSettings.setBuiltInZoomControls(true);
                            webSettings.setSupportZoom(true);
                            webSettings.setLoadWithOverviewMode(true);
                            webSettings.setMediaPlaybackRequiresUserGesture(false);
                            DisplayMetrics dm = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(dm);
                            // Default zoom by screen density: 240, 320 and 213 dpi use FAR, 120
                            // uses CLOSE, and 160 or any other value uses MEDIUM.
                            int mDensity = dm.densityDpi;

                            if (mDensity == 240) {
                                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                            } else if (mDensity == 160) {
                                webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                            } else if (mDensity == 120) {
                                webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                            } else if (mDensity == 320) {

                                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                            } else if (mDensity == 213) {

                                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                            } else {
                                webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                            }
                            // This later call replaces the SINGLE_COLUMN set above, so
                            // NARROW_COLUMNS is the layout that applies.
                            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                            return iAgentWebSettings;
                        }
                    })
                    .setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onShowCustomView(View view, CustomViewCallback callback) {
                            // The orientation is toggled before the custom view is shown;
                            // onHideCustomView toggles it back.
                            fullScreen();
                            super.onShowCustomView(view, callback);
                        }

                        @Override
                        public void onHideCustomView() {
                            fullScreen();
                            super.onHideCustomView();
                        }

                        @Override
                        public void onPermissionRequest(PermissionRequest request) {
                            super.onPermissionRequest(request);
                        }

                        @Override
                        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                            // When location permission is already granted, the default prompt
                            // handling runs. Otherwise permission request 36 is started.
                            if (PackageManager.PERMISSION_GRANTED == getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, "com.kainuokongjian.kainuokongjian")) {
                                super.onGeolocationPermissionsShowPrompt(origin, callback);
                            } else {
                                PermissionUtils.requestPermissions(mActivity.getPackageManager(), 36, WebViewActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                            }

                        }


                        @Override
                        public void onReceivedTitle(WebView view, String title) {
                            super.onReceivedTitle(view, title);
                            // Titles that contain http are treated as URLs and blanked. A live
                            // room always keeps the launch title.
                            if (!title.contains("http")) {
                                tvTitleCenter.setText(title);
                            } else {
                                tvTitleCenter.setText("");
                            }

                            if (webParameterVo.isJyLive) {
                                tvTitleCenter.setText(webParameterVo.title);
                            }
                            // 动态设置分享数据
                            shareDataVo.title = title;
                            shareDataVo.describe = "";
                            // Share buttons are cleared for each page, so a new page must call
                            // setShare again to get them.
                            shareList.clear();
                        }
                    })
                    .setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);

                            // Back-loop guard. After a back press, a page whose URL contains
                            // user_order_list is counted each time it finishes again with the same
                            // URL. The first finish records the URL, the next three count 1, 2 and
                            // 3, and at 3 the activity finishes. Any other page resets the guard.
                            if (!url.contains("user_order_list")) {
                                onKeyDown = false;
                                onKeyDownNumber = 0;
                            } else {
                                if (onKeyDown) {
                                    if (onKeyDownUrl.equals(url)) {
                                        onKeyDownNumber++;
                                        if (onKeyDownNumber >= 3) {
                                            finish();
                                        }
                                    } else {
                                        onKeyDownUrl = url;
                                    }
                                }
                            }

                            // 动态设置分享数据
                            shareDataVo.url = url;
                            shareDataVo.describe = "";

                            // The bottom bar appears once there is history and stays visible
                            // afterwards. The forward button's selected state follows
                            // canGoForward.
                            if (isShowForwardAndBack || type == 2) {//显示上一个下一个
                                if (view.canGoBack()) {
                                    if (ll_wv_bottom.getVisibility() == View.GONE) {
                                        ll_wv_bottom.setVisibility(View.VISIBLE);
                                    }
                                }
                                ll_rlght.setSelected(view.canGoForward());
                            }


                            // The loading overlay is hidden 10 ms after the page finishes.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ic_loading.setVisibility(View.GONE);
                                    iv_loadingsss.setVisibility(View.GONE);
                                }
                            }, 10);
                        }

                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                            // Every SSL error cancels the load.
                            handler.cancel();
                        }

                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                            // URLs from one particular host are remembered, to be sent as the
                            // referer if a later navigation needs the stock user agent.
                            String url = request.getUrl().toString();
                            if (url.contains("https://ypt.hkpandaplus.com")) {
                                zhaoCaiXiongMao = url;
                            }

                            request.getRequestHeaders();
                            // After the user has touched the page, each navigation removes the top
                            // banner.
                            if (istouch) {
                                if (bannerContainer_web_top != null) {
                                    bannerContainer_web_top.removeAllViews();
                                }
                            }
                            // A host the server rejected earlier (cached locally) is blocked
                            // without a request: the blocked layout shows and the navigation is
                            // cancelled.
                            boolean checkisLishi = checkisLishi(url);
                            if (checkisLishi) {
                                ll_is_black.setVisibility(View.VISIBLE);
                                tvTitleCenter.setVisibility(View.GONE);
                                ivTitleRight.setVisibility(View.GONE);
                                return true;
                            }
                            // Otherwise the server check runs in the background with checkUrlType
                            // 1, so its pass result is ignored and only a rejection changes the
                            // screen.
                            checkUrlType = 1;
                            checkUrl(url);

                            WebSettings webSettings = view.getSettings();
                            String userAgentString = webSettings.getUserAgentString();
                            // Set when the URL is loaded here with a new user agent, so the web view does not load it again.
                            boolean loaded = false;
                            // User agent switching: ruleOut URLs need the stock agent and all
                            // other URLs the marked one. When the current agent is wrong, it is
                            // changed and the URL is loaded here. loaded then makes the method
                            // return true, so the WebView does not load the URL a second time.
                            if (ruleOut(url)) {
                                if (!userAgentString.equals(defaultUserAgent2)) {
                                    webSettings.setUserAgentString(defaultUserAgent2);
                                    // The remembered referer is used once and then cleared.
                                    if (!TextUtils.isEmpty(zhaoCaiXiongMao)) {
                                        Map<String, String> extraHeaders = new HashMap<>();
                                        extraHeaders.put("referer", zhaoCaiXiongMao);
                                        view.loadUrl(url, extraHeaders);
                                        zhaoCaiXiongMao = "";
                                    } else {
                                        view.loadUrl(url);
                                    }
                                    loaded = true;

                                }

                            } else {
                                // Adds the marker tokens plus the Base64 parameters, as
                                // getUserAgent builds them.
                                if (!userAgentString.contains("app-framework-model-2")) {
                                    userAgentString += "app-framework-model-2 isapp_super_cloud_app " +
                                            "access_login app_share_select not_navigation";
                                    String userAgentString1 = getUserAgent(userAgentString);
                                    webSettings.setUserAgentString(userAgentString1);
                                    view.loadUrl(url);
                                    loaded = true;
                                }
                            }

                            if (mBannerView != null) {
                                mBannerView.destroy();
                            }
                            // Payment-scheme URLs of this form are handed to the system, which
                            // opens the paying app.
                            if (url.contains("weixin://wap/pay")) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                                return true;
                            }

                            // PayTask.payInterceptorWithUrl decides whether this is a payment page
                            // it can take over. When it does, the navigation is cancelled and the
                            // outcome arrives in onPayResult.
                            if (url.contains("mclient.alipay.com")) {
                                PayTask task = new PayTask(mActivity);
                                boolean intercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                                    @Override
                                    public void onPayResult(final H5PayResultModel result) {
                                        result.getResultCode();
                                        String resultCode = result.getResultCode();
                                        final String returnUrl = result.getReturnUrl();
                                        // Result code "9000" with a return URL loads that URL;
                                        // anything else goes back one page. Both steps run on the
                                        // UI thread because they touch the WebView.
                                        if (!TextUtils.isEmpty(returnUrl) && resultCode.equals("9000")) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    view.loadUrl(returnUrl);
                                                }
                                            });
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    view.goBack();
                                                }
                                            });
                                        }

                                    }
                                });
                                if (intercepted) {
                                    return true;
                                }
                                return loaded || super.shouldOverrideUrlLoading(view, request);
                            }

                            // Any other non-web scheme is sent to an external app. schemeVo.data
                            // supplies the app name for the toast shown when no app can open it.
                            // schemeVo is already set here, because initWebView runs from its
                            // reply.
                            if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://")) {
                                isPayLink = true;
                                String appName = "";
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                // The list is empty when nothing on the device handles the URL;
                                // the toast then asks the user to install the named app.
                                List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(intent, 0);
                                for (int i = 0; i < schemeVo.data.size(); i++) {
                                    if (url.contains(schemeVo.data.get(i).android_scheme)) {
                                        appName = schemeVo.data.get(i).app_name;
                                        break;
                                    }

                                }
                                if (!resolveInfos.isEmpty()) {
                                    issdfsdf = true;
                                    startActivity(intent);
                                } else {
                                    showToast(getString(R.string.s_qin_xian_anzhuan) + appName + "APP");
                                }
                                return true;
                            }

                            // Right after an external hand-off, a web URL that contains a known
                            // app scheme is dropped once, and isPayLink is cleared at the same
                            // time.
                            for (int i = 0; i < schemeVo.data.size(); i++) {
                                if (url.contains(schemeVo.data.get(i).android_scheme)) {
                                    if (isPayLink) {
                                        isPayLink = false;
                                        return true;
                                    }
                                    break;
                                }
                            }

                            Map<String, String> header = new HashMap<>();

                            shareDataVo.url = url;
                            shareDataVo.describe = "";
                            // For launches marked isKuaiJiePay, once an external app has been
                            // opened, every later navigation that reaches this point is blocked.
                            if (webParameterVo.isKuaiJiePay && issdfsdf) {
                                return true;
                            }

                            // loaded is true when the URL was already loaded above with a new user
                            // agent.
                            return loaded || super.shouldOverrideUrlLoading(view, request);
                        }
                    })
                    .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                    .additionalHttpHeader(loadUrl, extraHeaders)
                    .createAgentWeb()
                    .go(loadUrl);
            // Non-URL content is loaded as HTML relative to AppConstants2.baseUrl.
            if (!TextUtils.isEmpty(loadUrl) && !loadUrl.startsWith("http")) {
                mAgentWeb.getUrlLoader().loadDataWithBaseURL(com.example.chaoyun.AppConstants2.baseUrl, loadUrl,
                        "text/html;", "charset=UTF-8", null);
            }
            // Exposes CaptchaJsBridge to the page as easyder_app; the page sends commands with
            // easyder_app.test(json).
            mAgentWeb.getJsInterfaceHolder().addJavaObject("easyder_app", new CaptchaJsBridge(this,
                    mAgentWeb));
            // A long-press on an image stores its URL in extra and starts permission request 40,
            // which ends in showSaveImgDialog. A long-press on editable text returns false to keep
            // the system text menu. Any other long-press is consumed.
            mAgentWeb.getWebCreator().getWebView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
                    switch (hitTestResult.getType()) {
                        case WebView.HitTestResult.IMAGE_TYPE:
                            hitTestResult.getExtra();
                            extra = hitTestResult.getExtra();
                            // Above Android 10 (API 29) only imageDownloadKey is requested; older
                            // versions also request WRITE_EXTERNAL_STORAGE.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                PermissionUtils.requestPermissions(mActivity.getPackageManager(), 40, WebViewActivity.this, com.example.chaoyun.AppConstants2.imageDownloadKey);
                            } else {
                                PermissionUtils.requestPermissions(mActivity.getPackageManager(), 40, WebViewActivity.this, com.example.chaoyun.AppConstants2.imageDownloadKey, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                            }
                            break;
                        case WebView.HitTestResult.EDIT_TEXT_TYPE:
                            //选中的文字类型
                            return false;
                        default:
                            break;
                    }
                    return true;
                }
            });

            // Older Android WebView versions add these three JavaScript interfaces themselves;
            // they are removed from this page.
            mAgentWeb.getWebCreator().getWebView().removeJavascriptInterface("searchBoxJavaBridge_");
            mAgentWeb.getWebCreator().getWebView().removeJavascriptInterface("accessibility");
            mAgentWeb.getWebCreator().getWebView().removeJavascriptInterface("accessibilityTraversal");

            mAgentWeb.getWebCreator().getWebView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    istouch = true;
                    // Returns false so the WebView still receives the touch.
                    return false;
                }
            });
        }

        /**
         * True when called on the main thread.
         */
        public static boolean isMainThread() {
            return Looper.getMainLooper().getThread() == Thread.currentThread();
        }

        /**
         * Web URLs return false so the WebView loads them. Other schemes are opened with
         * ACTION_VIEW and return true even when no activity handles them, since the exception is
         * only printed.
         */
        private boolean loadUrl(WebView view, String url) {
            if (url.startsWith("http")) {
                return false;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }


        /**
         * A reply with next_page detail_info opens the details screen; any other value shows the
         * red envelope dialog.
         */
        private void onClickConRedEnvelopes() {
            presenter.setNeedDialog(true);
            presenter.postData("api/v180.news/get_adver_redpackage_info.html"
                    , new HeaderParams().getParams()
                    , new ParamsBuilder().put("news_id", news_id).build(), ClickRedEnvelopesVo.class);
        }

        private void openAppJlAd(VideoLink videoLink) {

            // An empty link only records error 5; the video screen is still started.
            if (TextUtils.isEmpty(videoLink.ad_link)) {
                errornumber = 5;
            }
            // When the video screen returns result code 53, onActivityResult tells the page
            // isComplete 1 with msg 88-0.
            startActivityForResult(VideoViewActivityV5.getIntent(mActivity, videoLink.ad_link, videoLink, webParameterVo), 53);

            if (promoteDialog != null && promoteDialog.isShowing()) {
                promoteDialog.dismiss();
            }
        }


        /**
         * Claims the envelope with news_id and the watched time_len. The reply fetches the
         * envelope info again, so the dialog or details show the new state.
         */
        private void openRedEnvelope() {
            presenter.setNeedDialog(true);
            presenter.postData("api/v180.news/open_adver_redpackage.html"
                    , new HeaderParams().getParams()
                    , new ParamsBuilder().put("news_id", news_id).put("time_len", time_len).build(), BaseVo.class);
        }

        private void postErrMsg(String msg) {

        }



        /**
         * Builds a tag from the user's phone field, open or callback, and thisTime, then passes it
         * to showStatus.
         */
        private void postAdOpen(boolean isOpen) {
            String tag = "";
            if (WrapperApplication.getUserInfo() != null) {
                tag = String.format("%1$s%2$s%3$s", WrapperApplication.getUserInfo().phone, isOpen ? "open" : "callback", thisTime);
            }
            showStatus(("tag=" + tag));
        }


    


    /**
     * Creates the loading dialog once and shows it unless it is already showing or the activity is
     * finishing.
     */
    private void promoteDialog() {


        if (promoteDialog == null) {
            promoteDialog = new WrapperDialog(mActivity) {
                @Override
                public int getLayoutRes() {
                    return com.kainuokongjian.kainuokongjian.R.layout.dialog_loading_v2;
                }

                @Override
                public void help(ViewHelper helper) {
                    helper.setBackground(com.alipay.R.id.loading_view, new GradientBuilder(Color.parseColor("#FFFFFF")).setRadius(ColorResUtil.dpToPx(5), ColorResUtil.dpToPx(5)));


                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    // Neither back nor an outside touch closes it; only code dismisses it.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    setDialogParams(dialog, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                }
            };

        }
        if (!promoteDialog.isShowing() && !isFinishing()) {
            promoteDialog.show();
        }
    }


    /**
     * A grant continues in havePermission, which plays videoLink or fetches the link for appJLId.
     */
    private void requestImageStoragePermission() {
        // 41: request code of the image permission request
        PermissionUtils.requestImages(getPackageManager(), 41,
                this);
    }

    /**
     * user-agent排除指定ua
     */
    private boolean ruleOut(String userAgent) {
        // Every caller passes a URL despite the parameter name. Returns true when the URL contains
        // any entry of the user_agent_no_set array, and false for a missing or empty array.
        String[] userAgentNotSupport = ColorResUtil.getStringArray(R.array.user_agent_no_set);
        if (userAgentNotSupport == null || userAgentNotSupport.length == 0) {
            return false;
        }
        for (int j = 0; j < userAgentNotSupport.length; j++) {
            if (userAgent.contains(userAgentNotSupport[j])) {
                return true;
            }
        }
        return false;
    }


    /**
     * Stores the rejected URL's host with the current time, using the same host reduction as
     * checkisLishi. Later navigations to that host are then blocked locally until the entry
     * expires.
     */
    private void saveCheckLishi(String url) {

        url = url.replace("https://", "");
        url = url.replace("http://", "");

        if (url.indexOf("/") != -1) {
            url = url.substring(0, url.indexOf("/"));
        }
        if (url.indexOf("?") != -1) {
            url = url.substring(0, url.indexOf("?"));
        }


        String storedJson = mmkv.decodeString("save_check_url");
        List<CheckUrlVo> timS = JSON.parseArray(storedJson, CheckUrlVo.class);
        CheckUrlVo vo = new CheckUrlVo();
        vo.url = url;
        vo.time = System.currentTimeMillis();

        if (timS == null) {
            timS = new ArrayList<>();


        }
        // Duplicates are appended as they come; expiry pruning in checkisLishi removes old ones.
        timS.add(vo);

        Gson gson = new Gson();
        String updatedJson = gson.toJson(timS);
        mmkv.encode("save_check_url", updatedJson);


    }

    /**
     * Has two independent parts: video_url downloads one file, and video_list_url, a JSON array of
     * URLs, downloads each entry in turn on a single thread. A command may carry either or both.
     */
    private void saveVideo() {
        showToast(getString(R.string.s_shiping_baocun_zhong));

        if (viewVo != null && viewVo.value != null) {
            if (!TextUtils.isEmpty(viewVo.value.video_url)) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The single download shows its result on the UI thread and sends a media
                        // scan broadcast so the gallery lists the file.
                        MediaDownloader.getInstance().download(viewVo.value.video_url, new MediaDownloader.DownloadCallback() {


                            @Override
                            public void onDownloadSuccess(String path) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(getString(R.string.s_shiping_baocun_zai) + path);
                                    }
                                });

                                File file = new File(path);
                                Uri uri = Uri.fromFile(file);
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                                ColorResUtil.getContext().sendBroadcast(intent);         //这个广播的目的就是更新图库，发了这个广播进入相册就可以找到保存的文件


                            }

                            @Override
                            public void onDownloadFailed() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(getString(R.string.s_shiping_baocun_error));
                                    }
                                });


                            }

                            @Override
                            public void onDownloading(int i) {
                            }
                        });
                    }
                }).start();


            }


        }

        if (viewVo != null && viewVo.value != null) {
            if (!TextUtils.isEmpty(viewVo.value.video_list_url)) {

                // Parsed on the calling thread, so a malformed array throws here before the
                // download thread starts.
                viewVo.value.video_list_url_str = new Gson().fromJson(viewVo.value.video_list_url, new TypeToken<List<String>>() {
                }.getType());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < viewVo.value.video_list_url_str.size(); i++) {
                            MediaDownloader.getInstance().download(viewVo.value.video_list_url_str.get(i), new MediaDownloader.DownloadCallback() {


                                @Override
                                public void onDownloadSuccess(String path) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast(getString(R.string.s_shiping_baocun_zai) + path);
                                                }
                                            });

                                            File file = new File(path);
                                            Uri uri = Uri.fromFile(file);
                                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                                            ColorResUtil.getContext().sendBroadcast(intent);         //这个广播的目的就是更新图库，发了这个广播进入相册就可以找到保存的文件

                                        }
                                    });


                                }

                                @Override
                                public void onDownloadFailed() {
                                    // A list item failure records error 4, shows the message with
                                    // that number and closes the loading dialog.
                                    errornumber = 4;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(getString(R.string.s_advertising_exception) + errornumber);
                                        }
                                    });
                                    if (promoteDialog != null && promoteDialog.isShowing()) {
                                        promoteDialog.dismiss();
                                    }


                                }

                                @Override
                                public void onDownloading(int i) {
                                }
                            });
                        }
                    }
                }).start();

            }


        }


    }

    private void setAuthCode(AuthCodeVo authCodeVo) {
        // show_confirm 0 returns the code at once. jsString quotes all three values, so the call
        // reads AppSdk["cb"]("name","{...}") with the JSON passed as a string.
        if (authCodeVo.show_confirm == 0) {
            String authCodeJson = new Gson().toJson(authCodeVo);
            mAgentWeb.getJsAccessEntrace().quickCallJs(String.format("AppSdk[%1$s](%2$s,%3$s)", jsString(viewVo.callback), jsString(viewVo.value.callback_name), jsString(authCodeJson)));
        } else {
            // Otherwise a confirmation dialog opens after 500 ms, unless the activity is
            // finishing.
            if (!isFinishing()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAuthCode(authCodeVo);
                    }
                }, 500);
            }
        }
    }


    /**
     * 设置cookie
     */
    private void setCookie() {
        try {
            // Copies the HTTP client's cookies for baseUrl into the WebView cookie store, so pages
            // share the app's session.
            List<Cookie> cookies = HttpManager.getInstance().getCookieJar().getCookieStore().getCookie(HttpUrl.parse(AppConstants2.baseUrl));
            //同步cookie
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Session cookies are removed before the copy, and any failure in this method is
            // ignored.
            cookieManager.removeSessionCookie();

            for (Cookie cookie : cookies) {
                AgentWebConfig.syncCookie(AppConstants2.baseUrl, String.format("%s=%s", cookie.name(), cookie.value()));
            }


        } catch (Exception e) {

        }


    }

    /**
     * The reply to update_um_token logs the user out locally and opens login with request 8. A
     * successful login then loads callback_link, which changeAccount set from successUrl.
     */
    private void setDeviceToken() {
        presenter.postData("api/common/update_um_token.html", new HeaderParams().getParams(), new ParamsBuilder().withDefaults().put("system", "android").put("um_token", WrapperApplication.getUmToken()).build(), BaseVo.class);

    }

    /**
     * Toggles the news favorite. The reply flips viewVo.value.is_collection, so viewVo must hold a
     * command with a value.
     */
    private void setIsCollection() {
        presenter.setNeedDialog(true);
        presenter.postData("api/news/news_favorite.html", new HeaderParams().getParams(), new ParamsBuilder().put("news_id", webParameterVo.id).withDefaults().build(), BaseVo.class);
    }

    /**
     * Takes the last known coordinates instead of waiting for a fix, then continues loading with
     * getScheme.
     */
    private void setLocation() {
        latitude = LocationUtil.getLatitude();
        longitude = LocationUtil.getLongitude();
        getScheme();
    }


    /**
     * callback and status are quoted with jsString, but data is inserted as is, so it must be
     * valid JavaScript such as 1 or a JSON object. Example: callback app, status wx_cb and data 0
     * give AppSdk["app"]("wx_cb",{status:0}).
     */
    private void shareResultsWebCallback(String callback, String status, String data) {
        if (mAgentWeb != null && mAgentWeb.getJsAccessEntrace() != null) {
            mAgentWeb.getJsAccessEntrace().quickCallJs(String.format("AppSdk[%1$s](%2$s,{status:%3$s})", jsString(callback), jsString(status), data));
        }
    }

    /**
     * Encodes a value as a JavaScript string literal.
     */
    private static String jsString(String value) {
        // Gson escapes quotes, backslashes and, by default, HTML characters, so a"b becomes
        // "a\"b". null is turned into the string "null", not a JS null.
        return new Gson().toJson(value == null ? "null" : value);
    }


    //展示广告
    private void showAD() {
        // Shows only an interstitial that has loaded and is still valid.
        if (iad != null && iad.isValid()) {
            iad.show();
        }
    }

    /**
     * Interstitial through OSETInsertCache with ad_app_index_key; its callbacks only pass a status
     * string to showStatus.
     */
    private void showADSET() {
        OSETInsertCache.getInstance().setUserId("bbbbbb").setContext(mActivity).setPosId(configsVo.ad_app_index_key)
                .setOSETListener(new OSETListener() {
                    @Override
                    public void onClick() {
                        showStatus("ADSET插屏广告 onClick");

                    }

                    @Override
                    public void onClose() {
                        showStatus("ADSET插屏广告 onClose");

                    }

                    @Override
                    public void onError(String code, String msg) {
                        showStatus("ADSET插屏广告 openseterrorcode:" + code + "----message:" + msg);

                    }

                    @Override
                    public void onShow() {
                        showStatus("ADSET插屏广告 onShow");

                    }
                }).showAd(this);
    }

    private void showADSETBanner(String adid, ViewGroup container) {
        // 0.15625 is 1/6.4, the same width-to-height ratio getUnifiedBannerLayoutParams uses. A
        // show reports tag "1", a close "2", and an error moves to the next platform.
        OSETBanner.getInstance().setWHScale(0.15625);
        OSETBanner.getInstance().show(mActivity, adid, container, new OSETListener() {
            @Override
            public void onClick() {
                showStatus("ADSET Banner广告 onClick");

            }

            @Override
            public void onClose() {
                showStatus("ADSET Banner广告 onClose");
                bannerJsAccess("2");

            }

            @Override
            public void onError(String code, String msg) {
                showStatus("ADSET Banner广告 onErrorcode:" + code + "----message:" + msg);
                switchAdBanner();
            }

            @Override
            public void onShow() {
                showStatus("ADSET Banner广告 onShow");
                bannerJsAccess("1");
            }
        });
    }

    private void showADSETJL(String editPosId) {
        isReward = false;
        // The listener is set after startLoad, and showAd is called at once. A reward verifies
        // with the SDK and reports ",6-0". An error appends ",6-<code>" and tries the next slot,
        // and onShow rotates the platform order.
        OSETRewardVideoCache.getInstance().setContext(this).setPosId(editPosId).setUserId("bbbbbb").startLoad();
        OSETRewardVideoCache.getInstance().setOSETVideoListener(new OSETVideoListener() {
            @Override
            public void onClick() {
                showStatus("ADSET广告 激励视频 onClick");

            }

            @Override
            public void onClose(String id) {
                showStatus("ADSET广告 激励视频 onClose");
                if (!isReward) {
                    adRewardsuccess(",6- -1");
                }
            }

            @Override
            public void onError(String code, String msg) {
                showStatus("ADSET广告 激励视频 onError =" + code + " s1=" + msg);

                postErrMsg("ADSET广告 code=" + code + " msg=" + msg);

                stringBuffer.append(",6-" + code);

                switchAdV2();


            }

            @Override
            public void onLoad() {
                showStatus("ADSET广告 激励视频 onLoad");
                isShowAdSuccess = true;
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);

            }

            @Override
            public void onReward(String id, int i) {
                showStatus("ADSET广告 激励视频 onReward");
                OSETRewardVideoCache.getInstance().verify(id, result -> {
                });
                isReward = true;
                adRewardsuccess(",6-0");
            }

            @Override
            public void onServiceResponse(int code) {
                showStatus("ADSET广告 激励视频 onServiceResponse");

            }

            @Override
            public void onShow(String id) {
                showStatus("ADSET广告 激励视频 onShow");
                switchAdvertisingSources();

            }

            @Override
            public void onVideoEnd(String id) {
                showStatus("ADSET广告 激励视频 onVideoEnd s=" + id);

            }

            @Override
            public void onVideoStart() {
                showStatus("ADSET广告 激励视频 onVideoStart");
                isShowAdSuccess = true;
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);

            }
        }).showAd(this);
    }

    /**
     * Picks the next reward slot from configsVo.adconfig_ext and starts that platform's ad; the
     * chosen position is saved before the ad loads.
     */
    private void showAdPlatform() {
        String adid = viewVo.value.adid;
        isyou = false;
        if (!TextUtils.isEmpty(adid)) {
            // In mode 3 or with no mode, a page-supplied adid pins the run. The platform whose key
            // list contains it is found (isyou), every other platform is removed, and the first
            // remaining platform's keys are cut down to that adid. This edits
            // configsVo.adconfig_ext in place.
            if ("3".equals(configsVo.ad_mode) || TextUtils.isEmpty(configsVo.ad_mode)) {
                if (configsVo.adconfig_ext != null && configsVo.adconfig_ext.size() != 0) {


                    // out_p stays -1 when no platform lists the adid, and then nothing is removed.
                    int out_p = -1;
                    for (int i = 0; i < configsVo.adconfig_ext.size(); i++) {
                        ConfigsVo.AdconfigExtDTO adconfigExtDTO = configsVo.adconfig_ext.get(i);
                        for (int i1 = 0; i1 < adconfigExtDTO.ad_app_jili_key_android_list.size(); i1++) {
                            if (adconfigExtDTO.ad_app_jili_key_android_list.get(i1).equals(adid)) {
                                isyou = true;
                                out_p = adconfigExtDTO.out_ad_platform;
                                break;
                            }
                        }
                        if (isyou && out_p != -1) {
                            break;
                        }
                    }


                    if (isyou && out_p != -1) {

                        for (int i = configsVo.adconfig_ext.size() - 1; i >= 0; i--) {
                            if (configsVo.adconfig_ext.get(i).out_ad_platform != out_p) {
                                configsVo.adconfig_ext.remove(i);
                            }
                        }


                        if (configsVo.adconfig_ext != null && configsVo.adconfig_ext.size() != 0) {
                            ConfigsVo.AdconfigExtDTO adconfigExtDTO = configsVo.adconfig_ext.get(0);
                            for (int i = adconfigExtDTO.ad_app_jili_key_android_list.size() - 1; i >= 0; i--) {
                                if (!adconfigExtDTO.ad_app_jili_key_android_list.get(i).equals(adid)) {
                                    adconfigExtDTO.ad_app_jili_key_android_list.remove(i);
                                }
                            }
                        }
                    }
                }
            }
        }


        // When no platforms are left, because none were configured or all were removed, the method
        // stops here with a toast.
        if (configsVo.adconfig_ext.size() == 0) {
            showToast(getString(R.string.s_meiyou_disanfang_guanggao));
            return;
        }

        {
            // Each attempt shows the loading dialog and arms the 12-second timeout.
            isZuiHou = false;
            promoteDialog();
            startTimer();
            thisShowAdPosition = mmkv.decodeInt("this_show_ad_position", 0);
            thisShowRewardAdPosition = mmkv.decodeInt("this_show_reward_ad_position", 0);


            // Stored positions past the end of the lists restart at platform 0, key 0.
            if (thisShowAdPosition > configsVo.adconfig_ext.size() - 1) {
                thisShowAdPosition = 0;
                thisShowRewardAdPosition = 0;

            } else {
                ConfigsVo.AdconfigExtDTO adconfigExtDTO = configsVo.adconfig_ext.get(thisShowAdPosition);
                if (thisShowRewardAdPosition > adconfigExtDTO.ad_app_jili_key_android_list.size() - 1) {
                    thisShowAdPosition = 0;
                    thisShowRewardAdPosition = 0;

                }
            }


            ConfigsVo.AdconfigExtDTO adconfigExtDTO = configsVo.adconfig_ext.get(thisShowAdPosition);

            if (adconfigExtDTO.ad_app_jili_key_android_list != null && adconfigExtDTO.ad_app_jili_key_android_list.size() != 0) {


                // Worked rotation with platform P0 holding keys [k1,k2] and P1 holding [k3]. From
                // (0,0), k1 is used and (0,1) saved; next, k2 is used and (1,0) saved. Then k3 is
                // used: the key index wraps and the platform index becomes 2, equal to the list
                // size, so isZuiHou is set and (2,0) saved. The next call clamps back to (0,0).
                editPosId = adconfigExtDTO.ad_app_jili_key_android_list.get(thisShowRewardAdPosition);
                out_ad_platform = configsVo.adconfig_ext.get(thisShowAdPosition).out_ad_platform;


                if (++thisShowRewardAdPosition > adconfigExtDTO.ad_app_jili_key_android_list.size() - 1) {
                    thisShowRewardAdPosition = 0;
                    if (++thisShowAdPosition > configsVo.adconfig_ext.size()) {
                        thisShowAdPosition = 0;
                    }
                    // isZuiHou marks that this attempt used the last slot, so a failure stops
                    // instead of retrying.
                    if ((thisShowAdPosition) >= configsVo.adconfig_ext.size()) {
                        isZuiHou = true;
                    }
                }


                // Saved before loading, so a failure that re-enters through switchAdV2 continues
                // from the next slot.
                mmkv.encode("this_show_ad_position", thisShowAdPosition);
                mmkv.encode("this_show_reward_ad_position", thisShowRewardAdPosition);

                // Platform codes: 1 RewardVideoAD, 3 KsAdSDK, 5 CJRewardVideo, 6
                // OSETRewardVideoCache, 7 ZJRewardedAd, 8 TbManager and 10 MobitRewardAd. Any
                // other code starts nothing, so only the 12-second timeout closes the loading
                // dialog.
                switch (out_ad_platform) {
                    case 1: { //优量汇

                        mRewardVideoAD = getRewardVideoAD(editPosId);
                        mRewardVideoAD.loadAD();
                        break;
                    }
                    case 3: {

                        requestRewardAd(editPosId);

                        break;
                    }
                    case 5: {

                        showLyJl(editPosId);

                        break;
                    }
                    case 6: { //ADSET

                        showADSETJL(editPosId);

                        break;
                    }
                    case 7: {

                        showZJJL(editPosId);

                        break;
                    }
                    case 8: {

                        showQBJL(editPosId);

                        break;
                    }
                    case 10: {
                        showMO(editPosId);
                        break;
                    }
                    default: {


                        break;
                    }
                }
            } else {
                // A platform with no keys shows the no-ad toast and resets both stored positions.
                showToast(getString(R.string.s_ad_date));
                mmkv.encode("this_show_ad_position", 0);
                mmkv.encode("this_show_reward_ad_position", 0);
            }
        }


    }



    private void showBanner() {
        // A fallback already chosen by switchAdBanner takes precedence over the configured
        // platform.
        if (showAdTypeBanner != 0 && showAdPositionBanner != -1 && !TextUtils.isEmpty(showBannerId)) {
            showBannerV2(showAdTypeBanner, showBannerId);
        } else {
            // Otherwise the bottom container is cleared and the configured platform's banner is
            // loaded on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerContainer_web.setVisibility(View.VISIBLE);
                    bannerContainer_web.removeAllViews();
                    String codeId = configsVo.ad_app_qb_key;
                    int out_ad_platform = configsVo.out_ad_platform;
                    switch (out_ad_platform) {
                        case 1://优量汇广告
                            if (mBannerView != null) {
                                mBannerView.destroy();
                            }
                            mBannerView = null;
                            if (null == mBannerView) {
                                // 创建优量汇banner广告对象
                                mBannerView = getBanner(codeId);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        bannerContainer_web.addView(mBannerView, getUnifiedBannerLayoutParams());
                                    }
                                });
                            }
                            mBannerView.loadAD();
                            break;
                        case 10:
                            showMO(codeId, bannerContainer_web);
                            break;
                        // Platform 3 has no banner path here, so the first configured entry on
                        // another platform is used.
                        case 3:
                            // 改用扩展配置中第一个不同平台的广告
                            if (configsVo != null && configsVo.adconfig_ext != null) {
                                for (int i = 0; i < configsVo.adconfig_ext.size(); i++) {
                                    ConfigsVo.AdconfigExtDTO adconfigExtDTO = configsVo.adconfig_ext.get(i);
                                    if (adconfigExtDTO.out_ad_platform != configsVo.out_ad_platform) {
                                        showBannerV2(adconfigExtDTO.out_ad_platform, adconfigExtDTO.ad_app_qb_key);
                                        break;
                                    }
                                }
                            }
                            break;
                        case 5://领页
                            showLYBanner(codeId, bannerContainer_web);
                            break;
                        case 6:
                            showADSETBanner(codeId, bannerContainer_web);
                            break;
                        case 7:
                            showZJBanner(codeId, bannerContainer_web);
                            break;
                        case 8:
                            showQBBanner(codeId, bannerContainer_web);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Loads a banner of the given platform into the bottom container, replacing what was there.
     * Platform 3 and unknown codes load nothing.
     */
    private void showBannerV2(int out_ad_platform, String codeId) {
        bannerContainer_web.removeAllViews();
        switch (out_ad_platform) {
            case 1://优量汇广告
                if (mBannerView != null) {
                    mBannerView.destroy();
                }
                mBannerView = null;
                if (null == mBannerView) {
                    // 创建优量汇banner广告对象
                    mBannerView = getBanner(codeId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bannerContainer_web.addView(mBannerView, getUnifiedBannerLayoutParams());
                        }
                    });
                }
                mBannerView.loadAD();
                break;
            case 10:
                showMO(codeId, bannerContainer_web);
                break;
            case 5://领页
                showLYBanner(codeId, bannerContainer_web);
                break;
            case 6:
                showADSETBanner(codeId, bannerContainer_web);
                break;
            case 7:
                showZJBanner(codeId, bannerContainer_web);
                break;
            case 8:
                showQBBanner(codeId, bannerContainer_web);
                break;
            default:
                break;
        }
    }

    /**
     * 显示授权码弹框
     */
    private void showAuthCode(AuthCodeVo authCode) {
        // Shown only while the activity is alive. Cancel goes back one page, or leaves the screen
        // when there is no history. Allow returns the code JSON to viewVo's callback.
        if (!isFinishing()) {
            new WrapperDialog(mActivity) {
                @Override
                public int getLayoutRes() {
                    return R.layout.dialog_auth_code;
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCanceledOnTouchOutside(false);
                    /*设置弹窗preWindow的宽高*/
                    setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                }

                @Override
                public void help(ViewHelper helper) {
                    ImageView imageView = helper.getView(R.id.iv_auth_image);
                    ImageManager.loadImage(mActivity, imageView, authCode.platform_picture);
                    helper.setText(R.id.tv_auth_name, authCode.platform_name);
                    String userId = String.format(getString(R.string.s_personal_information_),getString(R.string.app_name));
                    helper.setText(R.id.tv_user_id, userId);
                    MemberVo memberVo = WrapperApplication.getMemberVo();
                    if (memberVo != null) {
                        SelectableRoundedImageView imageHead = helper.getView(R.id.iv_auth_head);
                        ImageManager.loadImage(mActivity, imageHead, memberVo.header_image);
                        ImageCornerHelper.setCornerRadius(imageHead,4);
                        helper.setText(R.id.tv_user_name, memberVo.nick_name);
                    }
                    helper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_auth_cancel:
                                    //返回上一页
                                    if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                                        mAgentWeb.getWebCreator().getWebView().goBack();
                                    } else {
                                        onBackPressedSupport();
                                    }
                                    dismiss();
                                    break;
                                case R.id.tv_auth_allow:
                                    //授权
                                    String json = new Gson().toJson(authCode);
                                    shareResultsWebCallback(viewVo.callback, viewVo.value.callback_name, json);
                                    mAgentWeb.getJsAccessEntrace().quickCallJs(String.format("AppSdk[%1$s](%2$s,%3$s)",
                                            toJsString(viewVo.callback), toJsString(viewVo.value.callback_name), toJsString(json)));
                                    dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, R.id.tv_auth_cancel, R.id.tv_auth_allow);
                }
            }.show();
        }
    }

    /**
     * 转为JS字符串字面量
     */
    private static String toJsString(String value) {
        // String.valueOf turns null into the text "null", which Gson then quotes.
        return new Gson().toJson(String.valueOf(value));
    }

    /**
     * Builds the explanation dialog now but shows it 480 ms later, and only if isshowauthoritys is
     * still true. A permission result that arrives first clears the flag, so the dialog stays
     * hidden when the user answers quickly.
     */
    private void showAuthoritysDialog(String title, String src) {
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                /*设置弹窗preWindow的宽高*/
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + title);
                helper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + src + "。");
            }
        };
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys && authoritysDialog != null && !isFinishing()) {
                    authoritysDialog.show();
                }
            }
        }, 480);
    }


    /**
     * 退出直播间弹框
     */
    private void showCloseJyLiveDialog() {
        // For the host, confirm asks for server time, and the chain getSaverTime, closeJyLive and
        // the close_live reply finishes the activity. For a viewer, confirm simply finishes.
        if (jywrapperDialog == null) {
            jywrapperDialog = new WrapperDialog(mActivity) {
                @Override
                public int getLayoutRes() {
                    return R.layout.dialog_prompt_v5;
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCanceledOnTouchOutside(false);
                    /*设置弹窗preWindow的宽高*/
                    setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                }

                @Override
                public void help(ViewHelper helper) {
                    if (webParameterVo.isJyZhuBo) {
                        helper.setText(R.id.tv_prompt_title, getString(R.string.stop_live));
                        helper.setText(R.id.tv_prompt_content, getString(R.string.s_zbjs));
                    } else {
                        helper.setText(R.id.tv_prompt_title, getString(R.string.s_warm_prompt));
                        helper.setText(R.id.tv_prompt_content, getString(R.string.s_qrtcdqzbj));

                    }

                    helper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_cancel:
                                    dismiss();
                                    break;
                                case R.id.tv_determine:
                                    if (webParameterVo.isJyZhuBo) {
                                        getSaverTime(0);
                                    } else {
                                        dismiss();
                                        finish();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, R.id.tv_cancel, R.id.tv_determine);
                }
            };
        }
        jywrapperDialog.show();
    }

    /**
     * 外部链接收藏
     *
     * @param shareVo 分享信息
     */
    private void showFillInLinkDialog(ShareVo shareVo) {
        // With isCollection set, the link is added at once without a title. Otherwise the user
        // names it first, with the page title prefilled, and an empty name is refused.
        if (shareVo.isCollection) {
            presenter.postData("api/outer_favorite/add_one.html", new HeaderParams().getParams(),
                    new ParamsBuilder()
                    .put("platform_num", webParameterVo.platform_num)
                    .put("url", shareDataVo.url)
                    .build(), FavoritesVo.class);
        } else {
            new WrapperDialog(mActivity) {
                @Override
                public int getLayoutRes() {
                    return R.layout.dialog_fill_in_link_name;
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCanceledOnTouchOutside(true);
                    setDialogParams(dialog, DensityUtils.scaleWidth(620), DensityUtils.scaleHeight(460), Gravity.CENTER);
                }

                @Override
                public void help(ViewHelper helper) {
                    EditText linkEdit = helper.getView(R.id.et_fill_in_link);
                    if (!TextUtils.isEmpty(tvTitleCenter.getText().toString())) {
                        linkEdit.setText(tvTitleCenter.getText().toString());
                    }
                    helper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.iv_close) {
                                dismiss();
                            } else if (v.getId() == R.id.tv_save_link_name) {
                                String name = linkEdit.getText().toString();
                                if (TextUtils.isEmpty(name)) {
                                    showToast(getString(R.string.s_name_link));
                                    return;
                                }
                                presenter.postData("api/outer_favorite/add_one.html", new HeaderParams().getParams(),
                                        new ParamsBuilder()
                                        .put("platform_num", webParameterVo.platform_num)
                                        .put("title", name)
                                        .put("url", shareDataVo.url)
                                        .build(), FavoritesVo.class);
                                dismiss();
                            }
                        }
                    }, R.id.iv_close, R.id.tv_save_link_name);
                }
            }.show();
        }
    }


    /**
     * 打开红包弹框
     */
    private void showGroupOpenRedEnvelopeDialog(ClickRedEnvelopesVo clickRedEnvelopesVo) {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_open_consulting_red_envelope;
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, DensityUtils.scaleWidth(610), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }

            @Override
            public void help(ViewHelper helper) {
                ImageView iv_head = helper.getView(R.id.con_red_envelope);
                ImageManager.loadImage(mActivity, iv_head, clickRedEnvelopesVo.header_image);
                SelectableRoundedImageView iv_con_ja = helper.getView(R.id.iv_con_bg);
                helper.setText(R.id.tv_con_red_user, clickRedEnvelopesVo.nick_name);
                helper.setText(R.id.tv_con_red_type, clickRedEnvelopesVo.brief);
                ImageView iv_close = helper.getView(R.id.iv_con_close);
                // hb_type 0 selects the green artwork and the non-yuan unit; any other value
                // selects the red or yellow artwork and the yuan unit.
                iv_close.setImageResource(clickRedEnvelopesVo.hb_type == 0 ? R.mipmap.clos_green : R.mipmap.clos_yellow);
                if (clickRedEnvelopesVo.hb_type == 0) {
                    helper.setVisible(R.id.iv_con_danwei, true);
                    helper.setVisible(R.id.iv_danwei_yuan, false);
                } else {
                    helper.setVisible(R.id.iv_con_danwei, false);
                    helper.setVisible(R.id.iv_danwei_yuan, true);
                }
                // next_page picks the dialog state: open_hb shows the open button, no_hb a
                // message, already_open the claimed amount. Any other value keeps the base layout.
                switch (clickRedEnvelopesVo.next_page) {
                    case "open_hb":
                        iv_con_ja.setImageResource(clickRedEnvelopesVo.hb_type == 0 ? R.mipmap.open_q : R.mipmap.open_red);
                        helper.setVisible(R.id.tv_con_open_red, true);
                        helper.setVisible(R.id.tv_con_red_des, true);
                        break;
                    case "no_hb":
                        iv_con_ja.setImageResource(clickRedEnvelopesVo.hb_type == 0 ? R.mipmap.green1 : R.mipmap.guoqi);
                        helper.setVisible(R.id.tv_con_red_des, true);
                        break;
                    case "already_open":
                        iv_con_ja.setImageResource(clickRedEnvelopesVo.hb_type == 0 ? R.mipmap.green1 : R.mipmap.guoqi);
                        helper.setVisible(R.id.ll_con_openg_red, true);
                        helper.setText(R.id.tv_con_re_amount, clickRedEnvelopesVo.money);
                        break;

                }
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            // Opening claims the envelope; the dialog closes while the claim reply
                            // refreshes the info.
                            case R.id.tv_con_open_red: // 开 红包
                                openRedEnvelope();
                                dismiss();
                                break;
                            case R.id.iv_con_close:
                            case R.id.ll_con_collection_details:
                                // 关闭
                                dismiss();
                                break;
                        }

                    }
                }, R.id.tv_con_open_red, R.id.ll_con_collection_details, R.id.iv_con_close);
            }
        }.show();
    }


    /**
     * Shows the interstitial loaded by requestInterstitialAd; the listener's callbacks only pass
     * status strings to showStatus.
     */
    private void showInterstitialAd(KsVideoPlayConfig config) {
        if (mKsInterstitialAd != null) {
            // 1.配置插屏广告的监听器
            mKsInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    showStatus("/快手插屏广告点击");
                }

                @Override
                public void onAdShow() {
                    showStatus("/快手插屏广告曝光");
                }

                @Override
                public void onAdClosed() {
                    showStatus("/快手用户点击插屏关闭按钮");
                }

                @Override
                public void onPageDismiss() {
                    showStatus("/快手插屏广告关闭");
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    showStatus("/插屏广告播放出错");
                }

                @Override
                public void onVideoPlayStart() {
                    showStatus("/快手插屏广告播放开始");
                }

                @Override
                public void onVideoPlayEnd() {
                    showStatus("/快手插屏广告播放完成");
                }

                @Override
                public void onSkippedAd() {
                    showStatus("/快手插屏广告播放跳过");
                }

            });

            // 2.调用广告加载接口的showInterstitialAd方法展示插屏广告
            mKsInterstitialAd.showInterstitialAd(this, config);
        } else {
            showStatus("/暂无可用插屏广告，请等待缓存加载或者重新刷新");
        }
    }


    /**
     * CJInterstitial for ad_app_index_key, shown as soon as it loads.
     */
    private void showLY() {
        interstitial = new CJInterstitial();
        interstitial.loadAd(mActivity, configsVo.ad_app_index_key, new CJInterstitialListener() {
            @Override
            public void onLoad() {
                showStatus("/领页插屏 onLoad");
                interstitial.showAd(mActivity);
            }

            @Override
            public void onShow() {
                showStatus("/领页插屏 onShow");
            }

            @Override
            public void onClick() {
                showStatus("/领页插屏 onClick");
            }

            @Override
            public void onClose() {
                showStatus("/领页插屏 onClose");
            }

            @Override
            public void onError(String code, String message) {
                showStatus("/领页插屏 onError s=" + code + " s1=" + message);
            }
        });
    }



    private void showLYBanner(String posId, ViewGroup mContent) {
        banner = new CJBanner();
        // The size comes from the container width at call time: 1080 pixels wide gives (int)(1080
        // / 3.4) = 317 pixels high, and a container not yet laid out gives 0.
        banner.loadAd(this, posId, mContent.getWidth(), (int) (mContent.getWidth() / 3.4), new CJBannerListener() {
            @Override
            public void onLoad() {
                showStatus("/领页 Banner广告 onLoad");
                banner.showAd(mContent);
            }

            @Override
            public void onShow() {
                showStatus("/领页 Banner广告 onShow");
                bannerJsAccess("1");
            }

            @Override
            public void onClick() {
                showStatus("/领页 Banner广告 onClick");
            }

            @Override
            public void onError(String code, String message) {
                showStatus("/领页 Banner广告 onError code=" + code + " e=" + message);
                switchAdBanner();
            }

            @Override
            public void onClose() {
                showStatus("/领页 Banner广告 onClose");
                bannerJsAccess("2");
            }
        });
    }

    private void showLyJl(String posId) {
        isReward = false;
        // isReward and isshowLYJL are reset for each run, and preloading is turned off so loadAd
        // fetches an ad for this posId.
        isshowLYJL = false;
        CJRewardVideo.getInstance().setListener(new CJRewardListener() {

            @Override
            public void onLoad() {
                showStatus("/领页广告 激励视频 onLoad");
                isShowAdSuccess = true;
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);
                // Shows the ad once per load, even if onLoad fires again.
                if (!isshowLYJL) {
                    isshowLYJL = true;
                    CJRewardVideo.getInstance().showAd(mActivity);
                }
            }

            @Override
            public void onShow() {
                showStatus("/领页广告 激励视频 onShow");
            }

            @Override
            public void onVideoStart() {
                showStatus("/领页广告 激励视频 onVideoStart");
                isShowAdSuccess = true;
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);
                // The platform order is rotated when the video starts.
                switchAdvertisingSources();
            }

            @Override
            public void onVideoEnd() {
                showStatus("/领页广告 激励视频 onVideoEnd");
                postAdOpen(false);
            }

            @Override
            public void onClose() {
                showStatus("/领页广告 激励视频 onClose");
                if (!isReward) {
                    adRewardsuccess(",5- -1");
                }
            }

            @Override
            public void onClick() {
                showStatus("/领页广告 激励视频 onClick");
                postAdOpen(false);
            }

            @Override
            public void onError(String message, String message2) {
                showStatus("/领页广告 激励视频 onError =" + message + " s1=" + message2);
                postErrMsg("ADSET广告 code=" + message + " msg=" + message2);
                stringBuffer.append(",5-" + message);
                switchAdV2();

            }

            @Override
            public void onReward(String message) {
                showStatus("领页广告 激励视频 onReward");
                isshowLYJL = true;
                isReward = true;
                // A reward reports ",5-0", and the later onClose sees isReward set and sends
                // nothing.
                adRewardsuccess(",5-0");
            }
        });
        CJRewardVideo.getInstance().setIsPreLoad(false);
        CJRewardVideo.getInstance().setUserId("bbbbbb").setExtend("123");
        CJRewardVideo.getInstance().setMainActivity(mActivity).loadAd(posId);
    }

    /**
     * Opens the all-files access settings for this package. Any earlier dialog of this kind is
     * cancelled first.
     */
    private void showManagePermissionDialog(String msg) {
        if (null != mManagePermissionDialog) {
            mManagePermissionDialog.cancel();
        }
        mManagePermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                        startActivity(intent);
                        mManagePermissionDialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mManagePermissionDialog.cancel();
                    }
                })
                .create();
        mManagePermissionDialog.show();
    }

    /**
     * 展示MObit插屏广告
     */
    private void showMb() {
        // InterstitialAdWrapper for ad_app_index_key, muted and shown as soon as it loads. Its
        // interaction callbacks only pass status strings to showStatus.
        mInterstitialAd = new InterstitialAdWrapper(this, configsVo.ad_app_index_key, new MobInterstitialAdListenerHolder.LoadListener() {
            @Override
            public void onError(moberror.AdError error) {
                showStatus("/MObit mobit 插排广告 onError=" + error.toString() + " 广告ID=" + configsVo.ad_app_index_key);
            }

            @Override
            public void onLoaded() {
                showStatus("/MObit mobit 插排广告 onLoaded");
                mInterstitialAd.show(mActivity);
            }
        });
        mInterstitialAd.setMute(true);
        mInterstitialAd.setListener(new InterstitialAdWrapper.InteractionListener() {
            @Override
            public void onClick() {
                showStatus("/MObit mobit 插排广告 sa_interstitialDidClick");
            }

            @Override
            public void onSkip() {
                showStatus("/MObit mobit 插排广告 sa_interstitialDidSkip");
            }

            @Override
            public void onShowFail(moberror.AdError error) {
                showStatus("/MObit mobit 插排广告 sa_interstitialShowFail");
            }

            @Override
            public void onShow() {
                showStatus("/MObit mobit 插排广告 sa_interstitialDidShow");
            }

            @Override
            public void onClose() {
                showStatus("/MObit mobit 插排广告 sa_interstitialDidClose");
            }

            @Override
            public void onExposure() {
                showStatus("/MObit mobit 插排广告 sa_interstitialDidExposure");
            }
        });
        mInterstitialAd.load();
    }

    private void showNoReceiveMsg() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v2;
            }

            @Override
            public void help(ViewHelper helper) {
                // 剩余观看秒数
                int time = (maxProgress - progress) * 20 / 1000;
                // Integer division: 1000 ticks left give 1000 * 20 / 1000 = 20 seconds, while 30
                // ticks left give 0 and the text shows 1 instead.
                helper.setText(R.id.dialog_prompt, Html.fromHtml(String.format("<font color='#333333'>%1$s</font><font color='%2$s'>%3$s</font><font color='#333333'>%4$s</font>", getString(R.string.s_watch), me.winds.widget.autolayout.AutoLayoutConfig.getThemeColor(), time <= 0 ? 1 : time, getString(R.string.s_envelope_after_seconds))));
                helper.setText(R.id.tv_determine, getString(com.kainuokongjian.kainuokongjian.R.string.s_determine));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.tv_determine) {
                            dismiss();
                        }
                    }
                }, R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, density.DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    /**
     * A full-screen dialog that back and outside touches cannot dismiss. Each of its three buttons
     * loads viewVo's cb_url, so viewVo must be the setH5PayCallbackLink command.
     */
    private void showPayResult() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_show_pay_result;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(com.kainuokongjian.kainuokongjian.R.id.tv_title_center, getString(R.string.s_ddzf));
                helper.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == com.kainuokongjian.kainuokongjian.R.id.iv_title_left || id == R.id.tv_is_no_pay
                                || id == R.id.tv_is_pay) {
                            mAgentWeb.getWebCreator().getWebView().loadUrl(viewVo.value.cb_url);
                            dismiss();
                        }
                    }
                }, com.kainuokongjian.kainuokongjian.R.id.iv_title_left, R.id.tv_is_pay, R.id.tv_is_no_pay);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                setDialogParams(dialog, -1, -1, Gravity.CENTER);
            }
        }.show();
    }

    /**
     * requestType 0x24 equals 36, the location request; the other codes only change the message.
     */
    private void showPermissionDialog(final int requestType, final String msg) {
        if (null != mPermissionDialog) {
            mPermissionDialog.cancel();
        }
        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                        mPermissionDialog.cancel();
                        // For location, going to settings sets refresh, so onRestart reruns
                        // loadData.
                        if (requestType == 0x24) {
                            refresh = true;
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                        // For location, cancel continues loading without a position.
                        if (requestType == 0x24) {
                            getScheme();
                        }
                    }
                })
                .create();
        if (!isFinishing()) {
            mPermissionDialog.show();
        }
    }

    /**
     * Works like showManagePermissionDialog, but shows the dialog only when the activity is not
     * finishing.
     */
    private void showPermissionDialogV2(final String msg) {
        if (null != mPermissionDialogV2) {
            mPermissionDialogV2.cancel();
        }
        mPermissionDialogV2 = new AlertDialog.Builder(mActivity)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                        mPermissionDialogV2.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialogV2.cancel();
                    }
                })
                .create();
        if (!isFinishing()) {
            mPermissionDialogV2.show();
        }
    }

    /**
     * Platforms 1, 3, 5, 6 and 10 have an interstitial path; any other configured platform shows
     * nothing.
     */
    private void showPlaqueAdvertising() {
        // 按配置的广告平台加载插屏广告
        switch (configsVo.out_ad_platform) {
            case 1:
                iad = getIAD();
                iad.loadAD();
                break;
            case 3:
                requestInterstitialAd();
                break;
            case 10:
                showMb();
                break;
            case 5:
                showLY();
                break;
            case 6:
                showADSET();
                break;
        }
    }

    private void showQBBanner(String posId, ViewGroup mContainer) {
        // The container is given RelativeLayout params 300 pixels high and aligned to the parent's
        // bottom, so it must sit inside a RelativeLayout. A dismiss reports tag "2", and a failure
        // moves to the next platform.
        mContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 300));
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) mContainer.getLayoutParams());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        TbManager.loadBanner(new tbconfig.BannerConfig.Builder()
                .setCodeId(posId)
                .setViewWidth(350)
                .setViewHeight(54)
                .setContainer(mContainer) // banner container
                .build(), mActivity, new TbManager.BannerLoadListener() {
            @Override
            public void onExposure(int i) {

            }

            @Override
            public void onClicked() {
                showStatus("/趣变 Banner广告 onClicked");

            }

            @Override
            public void onDismiss() {
                bannerJsAccess("2");
                showStatus("/趣变 Banner广告 onDismiss");
            }

            @Override
            public void onFail(String msg) {
                showStatus("/趣变 Banner广告 onFail s=" + msg);
                switchAdBanner();
            }
        });
    }

    private void showQBJL(String posId) {
        isReward = false;
        // Requires a logged-in user, because the user id is read without a null check. A failure
        // appends ",8-<msg>" and tries the next slot. onRewardVerify reports ",8-0", and a close
        // without reward reports ",8- -1".
        TbManager.loadRewardVideo(new tbconfig.RewardVideoConfig.Builder()
                .setCodeId(posId) // 激励视频ID
                .setUserId(WrapperApplication.getUserInfo().user_id)
                .setCallExtraData("")
                .setOrientation(TbManager.Orientation.VIDEO_VERTICAL) // 视频方向
                .build(), this, new TbManager.RewardVideoLoadListener() {

            @Override
            public void getSDKID(Integer sdkId, String appId) {
                showStatus("/趣变 激励广告  getSDKID integer=" + sdkId + " s=" + appId);
            }

            @Override
            public void onExposure(String sdkName, int msg) {
            }

            @Override
            public void onFail(String msg) {
                showStatus("/趣变 激励广告  onFail s=" + msg);
                postErrMsg("/趣变 激励广告 s=" + msg);
                stringBuffer.append(",8-" + msg);
                switchAdV2();
            }

            @Override
            public void onRewardVerify() {
                showStatus("/趣变 激励广告  onRewardVerify ");
                isReward = true;
                isShowAdSuccess = true;
                adRewardsuccess(",8-0");
            }

            @Override
            public void onRewardVideoCached(com.tb.mob.bean.RewardPosition callBack) {
                showStatus("/趣变 激励广告  onRewardVideoCached ");
            }

            @Override
            public void onClick() {
                showStatus("/趣变 激励广告  onClick ");
            }

            @Override
            public void onSkippedVideo() {
                showStatus("/趣变 激励广告 跳过 onRewardVideoCached ");
            }

            @Override
            public void onClose() {
                showStatus("/趣变 激励广告  onClose ");
                if (!isReward) {
                    adRewardsuccess(",8- -1");
                }
            }
        });
    }

    private void showRewardVideoAd(KsVideoPlayConfig videoPlayConfig) {
        isReward = false;
        // Returns without reporting anything when requestRewardAd left no usable ad.
        if (mRewardVideoAd == null || !mRewardVideoAd.isAdEnable()) {
            showStatus("/快手暂无可用激励视频广告，请等待缓存加载或者重新刷新");
            return;
        }

        mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                showStatus("/快手激励视频广告点击");
            }

            @Override
            public void onPageDismiss() {
                // Dismissing the page without a reward reports ",3- -1".
                if (!isReward) {
                    adRewardsuccess(",3- -1");
                }
                // 广告关闭
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                if (promoteDialog != null) {
                    promoteDialog.dismiss();
                }
                // A playback error appends ",3-<code>", tries the next slot and asks the user to
                // retry later.
                stringBuffer.append(",3-" + code);
                switchAdV2();
                showToast(getString(R.string.s_please_again_later));
                postErrMsg("/快手广告异常code=" + code + " extra=" + extra);
                // 视频播放出错
            }

            @Override
            public void onVideoPlayEnd() {
                if (promoteDialog != null) {
                    promoteDialog.dismiss();
                }
                showStatus("/快手激励视频广告播放完成");
                // 广告视频播放结束
            }

            @Override
            public void onVideoPlayStart() {
                // The start of playback clears the ad limits and rotates the platform order.
                isShowAdSuccess = true;
                showStatus("/快手激励视频广告播放开始");
                // 视频开始播放
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);
                //切换广告平台
                switchAdvertisingSources();
            }

            @Override
            public void onVideoSkipToEnd(long l) {
                showStatus("/快手激励视频广告跳过播放完成");
                // 用户跳过了视频
            }

            @Override
            public void onRewardVerify() {
                showStatus("/快手激励视频广告获取激励");
                isReward = true;
                // 达到激励条件

            }

            @Override
            public void onRewardVerify(Map<String, Object> map) {
                showStatus("/快手激励视频广告onRewardVerify");
            }

            @Override
            public void onExtraRewardVerify(int i) {
                showStatus("onExtraRewardVerify：");
            }

            @Override
            public void onRewardStepVerify(int i, int i1) {
                showStatus("/快手激励视频广告分阶段获取激励" + "，当前任务类型为：" + getTaskStatusStr(i)
                        + "，当前完成任务类型为：" + getTaskStatusStr(i1));
                // The step reward is what reports ",3-0" to the page; onRewardVerify only sets
                // isReward.
                isReward = true;
                adRewardsuccess(",3-0");
            }
        });
        mRewardVideoAd.showRewardVideoAd(this, videoPlayConfig);

    }

    /**
     * Entry point for reward ads. switchAdV2 re-enters it after each failed slot.
     */
    private void showRewardVideoAdV3() {
        // app_verify 1 disables reward ads and shows a toast instead.
        if (configsVo.app_verify == 1) {
            showToast(getString(R.string.s_zwkf));
            return;
        }
        // configsVo is reloaded from the application, which holds the order saved by
        // switchAdvertisingSources.
        configsVo = WrapperApplication.getConfigs();
        // Mode 1 plays the app's own video for ad_mode_1_ad_id after storage permission 41.
        // ad_mode must not be null at this point.
        if (configsVo.ad_mode.equals("1")) {
            appJLId = configsVo.ad_mode_1_ad_id;
            requestImageStoragePermission();
        } else if (configsVo.ad_mode.equals("2")) {//指定
            // Mode 2 keeps only the platforms of type ad_mode_2_type, or all of them when that
            // type is 0, and then uses normal rotation.
            if (configsVo.ad_mode_2_type != 0) {
                //排除不是指定的类型
                for (int i = configsVo.adconfig_ext.size() - 1; i >= 0; i--) {
                    if (configsVo.adconfig_ext.get(i).out_ad_platform != configsVo.ad_mode_2_type) {
                        configsVo.adconfig_ext.remove(i);
                    }
                }
            }
            showAdPlatform();
        } else {
            //传什么就播放什么
            if (viewVo == null || viewVo.value == null || configsVo.ad_jili_customer_ids == null || configsVo.ad_jili_customer_ids.size() < 1) {
                showAdPlatform();
                return;
            }
            // In other modes, an adid listed in ad_jili_customer_ids plays the app's own video for
            // that id.
            String adid = viewVo.value.adid;
            boolean isCustom = false;
            for (int i = 0; i < configsVo.ad_jili_customer_ids.size(); i++) {
                if (configsVo.ad_jili_customer_ids.get(i).equals(adid)) {
                    appJLId = adid;
                    isCustom = true;
                    break;
                }
            }
            videoLink = null;
            // A command with ad_link plays that video directly, with VideoLink built from the
            // command's fields; errornumber 1 marks this path.
            if (!TextUtils.isEmpty(viewVo.value.ad_link)) {
                errornumber = 1;
                videoLink = new VideoLink();
                videoLink.ad_link = viewVo.value.ad_link;
                videoLink.ad_time = viewVo.value.ad_time;
                videoLink.ad_out_open = viewVo.value.ad_out_open;
                videoLink.ad_out_title = viewVo.value.ad_out_title;
                videoLink.ad_out_picture = viewVo.value.ad_out_picture;
                videoLink.ad_out_link = viewVo.value.ad_out_link;
                promoteDialog();
                startTimer();
                requestImageStoragePermission();
                return;
            }
            promoteDialog();
            startTimer();
            // A listed adid goes to the own video; anything else goes to platform rotation.
            if (isCustom) {
                requestImageStoragePermission();
            } else {
                showAdPlatform();
            }
        }
    }

    private void showZJJL(String appZxPosId) {
        isReward = false;
        // ZJRewardedAd for the slot, with the user id when logged in. A load error appends
        // ",7-<code>", and a show error tries the next slot without a trail entry. A reward
        // reports ",7-0".
        ZJRewardedAd.loadAd(this, appZxPosId, WrapperApplication.getUserInfo() != null ? WrapperApplication.getUserInfo().user_id : "","ss",true,0,new ZJRewardedAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull ZJRewardedAd zjRewardedAd) {
                showStatus("/众简激励广告 onAdLoaded=" + zjRewardedAd.isValid());
                zjRewardedAd.setAdInteractionListener(new ZJRewardedAdInteractionListener() {
                    @Override//广告点击
                    public void onRewardedAdClick() {
                        showStatus("/众简激励广告 onRewardedAdClick");
                    }

                    @Override//广告关闭
                    public void onRewardedAdClose() {
                        showStatus("/众简激励广告 onRewardedAdClose");
                        if (!isReward) {
                            adRewardsuccess(",7- -1");
                        }
                    }

                    @Override//曝光
                    public void onRewardedAdShow() {
                        showStatus("/众简激励广告 onRewardedAdShow");
                        isShowAdSuccess = true;
                        mmkv.encode("ad_start_limit_time", 0);
                        mmkv.encode("ad_start_limit_time_tomorrow", false);
                        //切换广告平台
                        switchAdvertisingSources();
                    }



                    @Override//奖励回调
                    public void onRewardVerify(@NonNull String s) {
                        isReward = true;
                        showStatus("/众简激励广告 onRewardVerify");
                        adRewardsuccess(",7-0");
                    }

                    @Override//展示错误
                    public void onRewardedAdShowError(int i, @NonNull String s) {
                        showStatus("/众简激励广告 onRewardedAdShowError ..code =" + i + " & msg = " + s);
                        postErrMsg("/众简激励广告 code=" + i + " msg=" + s);
                        switchAdV2();
                    }
                });
                zjRewardedAd.show(mActivity);
            }

            @Override
            public void onError(int i, @NonNull String s) {
                showStatus("/众简激励广告 激励视频 onError code=" + i + " msg=" + s);
                postErrMsg("/众简激励广告 code=" + i + " msg=" + s);
                stringBuffer.append(",7-" + i);
                switchAdV2();
            }
        });

    }

    /**
     * ZJNativeExpressAd sized to the container. An empty result list is passed to showStatus and
     * nothing is shown.
     */
    private void showZJBanner(String appBannerId, ViewGroup flBanner) {


        ZJNativeExpressAd.loadAd(mActivity,
                appBannerId,
                1,
                ContainerSize.of(flBanner),0,
                new ZJNativeExpressAdLoadListener() {
                    @Override
                    public void onAdLoaded(@NonNull List<ZJNativeExpressAd> list) {
                        showStatus("/众简 信息流广告 onZjAdLoaded");
                        if (list.isEmpty()) {
                            showStatus("/众简 信息流广告 加载出错: 返回为空");
                            return;
                        }
                        ad = list.get(0);
                        ad.setInteractionListener(new ZJNativeExpressAdInteractionListener() {
                            @Override
                            public void onNativeExpressAdClose() {
                                showStatus("/众简 信息流广告 广告关闭 onNativeExpressAdClose");
                                bannerJsAccess("2");
                            }

                            @Override
                            public void onNativeExpressAdShowError(int i, @NonNull String s) {
                                showStatus("/众简 信息流广告 展示失败 onNativeExpressAdShowError");
                            }

                            @Override
                            public void onNativeExpressAdClick() {
                                showStatus("/众简 信息流广告 点击 onNativeExpressAdClick");
                            }

                            @Override
                            public void onNativeExpressAdShow() {
                                showStatus("/众简 信息流广告 展示成功 onNativeExpressAdShow");
                                bannerJsAccess("1");
                            }

                            @Override
                            public void onNativeExpressAdRenderSuccess(@NonNull View view) {
                                showStatus("/众简 信息流广告 渲染成功 onNativeExpressAdRenderSuccess");
                                // The rendered view is added to the container when rendering
                                // succeeds; showAd also receives the container.
                                flBanner.addView(view, new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                            }
                        });
                        ad.showAd(mActivity, flBanner, new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    }

                    @Override
                    public void onError(int code, @NonNull String msg) {
                        showStatus("/众简 信息流广告 onZjAdError...code = " + code + " & msg = " + msg);
                        switchAdBanner();
                    }
                });
    }

    /**
     * The body is empty, so the status strings passed by the ad callbacks are not displayed or
     * logged anywhere.
     */
    private void showStatus(String msg) {
    }

    public static void startIntent(Context mActivity, WebParameterVo webParameterVo) {
        Intent intent = new Intent();
        intent.setClass(mActivity, WebViewActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-activity context. No
        // type extra is set, so initView uses 2.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("webParameterVo", webParameterVo);
        mActivity.startActivity(intent);
    }

    /**
     * 显示ssl证书过期的弹窗
     */
    private void showSSlDialog() {
        // Cancel and continue map to sslErrorHandler.cancel and proceed; the dialog cannot be
        // closed any other way.
        new WrapperDialog(mActivity) {
            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.dialog_prompt, "当前网页SSL正式过期是否继续访问");
                helper.setText(R.id.tv_cancel, getString(R.string.s_cancel));
                helper.setText(R.id.tv_determine, getString(R.string.s_osss));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.tv_cancel) {
                            sslErrorHandler.cancel();
                            dismiss();
                        } else if (id == R.id.tv_determine) {
                            sslErrorHandler.proceed();
                            dismiss();
                        }
                    }
                }, R.id.tv_cancel, R.id.tv_determine);
            }

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v4;
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    /**
     * 显示保存图片的dialog
     */
    private void showSaveImgDialog(String imageUrl) {
        new WrapperDialog(mActivity) {
            @Override
            public void help(ViewHelper helper) {
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.tv_cancel) {
                            dismiss();
                        } else if (id == R.id.tv_save_img) {
                            new Thread() {
                                @Override
                                public void run() {
                                    // Network URLs are downloaded and local paths are decoded from
                                    // the file, both on a background thread.
                                    if (imageUrl.startsWith("http")) {
                                        BitmapLoader.save(BitmapLoader.loadBitmap(imageUrl));
                                    } else {
                                        BitmapLoader.save(BitmapLoader.decodeFile(imageUrl));
                                    }
                                }
                            }.start();
                            dismiss();
                        }
                    }
                }, R.id.tv_save_img, R.id.tv_cancel);
            }

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_save_img;
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        }.show();

    }

    private void showShareSystemDialog(String url, String imageUrl) {
        if (!TextUtils.isEmpty(url)) {
            // The link, when present, is copied to the clipboard first. Saving writes the image to
            // a file and opens a share chooser with a content URI.
            ClipboardHelper.copy(url);
            showToast(getString(R.string.s_copy_jqb));
        }
        new WrapperDialog(mActivity) {
            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_save_img, getString(R.string.s_seva_share));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.tv_cancel) {
                            dismiss();
                        } else if (id == R.id.tv_save_img) {
                            new Thread() {
                                @Override
                                public void run() {
                                    File file = null;
                                    if (imageUrl.startsWith("http")) {
                                        file = BitmapLoader.saveToFile(BitmapLoader.loadBitmap(imageUrl));
                                    } else {
                                        file = BitmapLoader.saveToFile(BitmapLoader.decodeFile(imageUrl));
                                    }
                                    if (file != null) {
                                        // The authority is the package name plus .fileprovider,
                                        // which must match the provider declared for the app.
                                        Uri fileProviderUri = FileProvider.getUriForFile(mActivity, getPackageName() + ".fileprovider", file);
                                        Intent intent = new Intent(Intent.ACTION_SEND);
                                        intent.setType("image/*");
                                        intent.putExtra(Intent.EXTRA_STREAM, fileProviderUri);
                                        startActivity(Intent.createChooser(intent, getString(R.string.s_share_to)));
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToast(getString(R.string.s_image_url_error));
                                            }
                                        });
                                    }
                                }
                            }.start();
                            dismiss();
                        }
                    }
                }, R.id.tv_save_img, R.id.tv_cancel);
            }

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_save_img;
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        }.show();
    }

    /**
     * 打开分享的dialog
     */
    private void showShareDialog() {
        BottomChooserDialog.show(this);
        isCollection = true;
        // ShareDialog receives the page's buttons, the current URL and the platform number;
        // choices made in it come back in selectedItem.
        ShareDialog fragment = ShareDialog.newInstance(this, shareList, true, shareDataVo.url, webParameterVo.platform_num, webParameterVo.is_cps);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        fragment.show(getSupportFragmentManager(), "ShareDialog");
    }

    /**
     * QR_TYPE 1 is stored for the scanner, and the result comes back through IntentIntegrator in
     * onActivityResult.
     */
    private void startQr() {
        WrapperApplication.getMmkv().encode("QR_TYPE", 1);
        IntentIntegrator builder = new IntentIntegrator(mActivity);
        builder.setOrientationLocked(true);
        builder.setCaptureActivity(ScanActivity.class);
        builder.initiateScan();
    }

    /**
     * Decides how loading starts. Every path that is not blocked ends in getScheme, whose reply
     * builds the web view. onRestart also reruns this with null arguments.
     */
    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        // is_open_gps 1 needs a position first. With location services on, cached coordinates are
        // used; otherwise permission 36 is requested.
        if (webParameterVo != null && webParameterVo.is_open_gps == 1) {
            // 设置定位监听
            isApplyLocation = true;
            if (LocationUtil.isLocationEnabled()) {
                setLocation();
            } else {
                PermissionUtils.requestPermissions(mActivity.getPackageManager(), 36, this, Manifest.permission.ACCESS_FINE_LOCATION);
            }
        } else if (loadUrl.contains(AppConstants2.SCHEME_MARK)) {
            // URLs containing SCHEME_MARK skip the blacklist check.
            getScheme();
        } else if (checkisLishi(loadUrl)) {
            // A host the server rejected earlier shows the blocked layout, and the web view is
            // never built.
            ll_is_black.setVisibility(View.VISIBLE);
            tvTitleCenter.setVisibility(View.GONE);
            ivTitleRight.setVisibility(View.GONE);
        } else {
            // Otherwise the server check runs with checkUrlType 0. A pass continues with
            // getScheme, and so does a failed request, through onError.
            checkUrl();
        }

    }


    /**
     * 停止位置监听
     */
    public void deactivate() {
        // Stops updates and drops the manager and request.
        if (null != locationManager) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
        locationRequest = null;
    }

    /**
     * mmkv is taken before adsfdf, which reads it. webParameterVo is assigned in setVerticalScreen
     * and used here.
     */
    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        if (mmkv == null) {

            mmkv = WrapperApplication.getMmkv();
        }
        // Reset so that onMemberEvent relaunches this page after login, unless a getAuthCode
        // command sets the value to 5.
        mmkv.encode("login_repeat", 0);
        configsVo = WrapperApplication.getConfigs();
        adsfdf();
        WindowHelper.attach(this);
        type = getIntent().getIntExtra("type", 2);
        isShowForwardAndBack = getIntent().getBooleanExtra("isShowForwardAndBack", false);
        if (webParameterVo != null) {
            if (webParameterVo.isJyLive) {
                StatusBarHelper.setStatusBar(mActivity);
                status_bar_view.setBackgroundColor(ColorResUtil.getColor(R.color.textSuper70));
                view_web_top_lin.setBackgroundColor(ColorResUtil.getColor(R.color.textSuper70));
                rl_title.setBackgroundColor(ColorResUtil.getColor(R.color.textSuper70));
                ImmersionBar.with(this)
                        .statusBarView(status_bar_view)
                        .statusBarDarkFont(false)
                        .init();
            }
            // 判断是否以http开头，不满足则添加https://
            if (webParameterVo.loadUrl.startsWith("http")) {
                loadUrl = webParameterVo.loadUrl;
            } else {
                loadUrl = String.format("https://%1$s", webParameterVo.loadUrl);
            }
            title = webParameterVo.title;

        }
        //绘图覆盖顶部
        views.setBackgroundColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));

        // Restores a pending UMShareAPI authorization after the activity is recreated; the
        // listener methods are empty.
        UMShareAPI.get(this).fetchAuthResultWithBundle(WebViewActivity.this, savedInstanceState, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        });
    }

    /**
     * 将第一个广告源移到末尾并保存
     */
    private void switchAdvertisingSources() {
        // Runs only with no ad_mode and no pinned adid. The first platform moves to the end, so
        // [A,B,C] becomes [B,C,A]. The new order goes to the application and to MMKV
        // this_ad_modify_deploy, where adsfdf restores it. A list of one is left alone.
        if (TextUtils.isEmpty(configsVo.ad_mode) && !isyou) {
            List<ConfigsVo.AdconfigExtDTO> adconfig_ext = configsVo.adconfig_ext;
            if (adconfig_ext.size() > 1) {
                // A new list is built rather than reordering the old one in place.
                List<ConfigsVo.AdconfigExtDTO> rotated = new ArrayList<>();
                rotated.addAll(adconfig_ext);
                rotated.remove(0);
                rotated.add(configsVo.adconfig_ext.get(0));
                configsVo.adconfig_ext = rotated;
                WrapperApplication.setConfigs(configsVo);
                String rotatedJson = new Gson().toJson(rotated);
                mmkv.encode("this_ad_modify_deploy", rotatedJson);
            }
        }
    }

    private boolean verify(String mobile, String accessKeyId, String accessSecret) {
        return true;
    }

    /**
     * Called when a permission still has to be requested; each request is shown together with an
     * explanation dialog. When app_verify is not 0 and this permission was denied before, the
     * request is skipped until CAMERA_PERMISSION_INTERVAL has passed since that denial.
     */
    @Override
    public void applyPermission(String[] permission, int requestCode) {
        isshowauthoritys = true;
        // Codes: 36 location, 54 step counting, 40 long-press image, 72 video, 41 own ad video, 81
        // save images, 82 system share, 83 file download. onRequestPermissionsResult writes the
        // denial flags and times that are read here.
        switch (requestCode) {
            case 36:
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    new PermissionRequester().requestPermissions(mActivity, permission, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_yhqfj));
                } else {
                    boolean get_permission = mmkv.decodeBool("LOCATION_STR", false);
                    long get_permission_time = mmkv.decodeLong("LOCATION_STR_TIME", 0);
                    if (get_permission) {
                        if ((System.currentTimeMillis() - get_permission_time) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            new PermissionRequester().requestPermissions(mActivity, permission, requestCode);
                            showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_yhqfj));
                        } else {
                            showToast(getString(R.string.s_disabled_location_s));
                            // Within the interval, location continues loading without a position.
                            getScheme();
                        }
                    } else {
                        new PermissionRequester().requestPermissions(mActivity, permission, requestCode);
                        showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_yhqfj));
                    }
                }
                break;
            case 54:
                // Step counting is always requested, whatever app_verify is.
                new PermissionRequester().requestPermissions(mActivity, permission, requestCode);
                showAuthoritysDialog(getString(R.string.s_sqydqx), getString(R.string.s_ffydjl));
                break;
            case 40:
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    new PermissionRequester().requestPermissions(mActivity, permission, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
                } else {
                    boolean get_permission = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
                    long get_permission_time = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                    if (get_permission) {
                        if ((System.currentTimeMillis() - get_permission_time) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            new PermissionRequester().requestPermissions(mActivity, permission, requestCode);
                            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
                        } else {
                            showToast(getString(R.string.s_store_permissions));
                        }
                    } else {
                        new PermissionRequester().requestPermissions(mActivity, permission, requestCode);
                        showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
                    }
                }
                break;
            case 72:
                // 允许
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    new PermissionRequester().requestPermissions(mActivity, permission, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_video_xc));
                } else {
                    boolean get_permission = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
                    long get_permission_time = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                    if (get_permission) {
                        if ((System.currentTimeMillis() - get_permission_time) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            new PermissionRequester().requestPermissions(mActivity, permission, requestCode);
                            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_video_xc));
                        } else {
                            showToast(getString(R.string.s_store_permissions));
                        }

                    } else {
                        new PermissionRequester().requestPermissions(mActivity, permission, requestCode);
                        showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_video_xc));
                    }
                }
                break;
            case 41:
                // 允许
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    new PermissionRequester().requestPermissions(mActivity, permission, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_chgghdsy));
                } else {
                    boolean get_permission = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
                    long get_permission_time = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                    if (get_permission) {
                        if ((System.currentTimeMillis() - get_permission_time) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            new PermissionRequester().requestPermissions(mActivity, permission, requestCode);
                            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_chgghdsy));
                        } else {
                            showToast(getString(R.string.s_store_permissions));
                        }

                    } else {
                        new PermissionRequester().requestPermissions(mActivity, permission, requestCode);
                        showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_chgghdsy));
                    }
                }
                break;
            case 82:
                // 允许
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    new PermissionRequester().requestPermissions(mActivity, permission, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_bctpdxcbfx));
                } else {
                    boolean get_permission = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
                    long get_permission_time = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                    if (get_permission) {
                        if ((System.currentTimeMillis() - get_permission_time) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            new PermissionRequester().requestPermissions(mActivity, permission, requestCode);
                            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_bctpdxcbfx));
                        } else {
                            showToast(getString(R.string.s_store_permissions));
                        }
                    } else {
                        new PermissionRequester().requestPermissions(mActivity, permission, requestCode);
                        showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_bctpdxcbfx));
                    }
                }
                break;
            case 83:
                // 允许
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    new PermissionRequester().requestPermissions(mActivity, permission, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_bcccwenj));
                } else {
                    boolean get_permission = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
                    long get_permission_time = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                    if (get_permission) {
                        if ((System.currentTimeMillis() - get_permission_time) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            new PermissionRequester().requestPermissions(mActivity, permission, requestCode);
                            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_bcccwenj));
                        } else {
                            showToast(getString(R.string.s_store_permissions));
                        }
                    } else {
                        new PermissionRequester().requestPermissions(mActivity, permission, requestCode);
                        showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_bcccwenj));
                    }
                }
                break;
            case 81:
                // 允许
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    new PermissionRequester().requestPermissions(mActivity, permission, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
                } else {
                    boolean get_permission = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
                    long get_permission_time = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                    if (get_permission) {
                        if ((System.currentTimeMillis() - get_permission_time) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            new PermissionRequester().requestPermissions(mActivity, permission, requestCode);
                            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
                        } else {
                            showToast(getString(R.string.s_store_permissions));
                        }
                    } else {
                        new PermissionRequester().requestPermissions(mActivity, permission, requestCode);
                        showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
                    }
                }
                break;
        }
    }

    /**
     * Continues the action that needed the permission, keyed by the same request codes as
     * applyPermission.
     */
    @Override
    public void havePermission(int requestCode) {
        switch (requestCode) {
            case 36:
                // Location permission is checked again against the app's package before location
                // starts.
                if (mActivity.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, "com.kainuokongjian.kainuokongjian") == PackageManager.PERMISSION_GRANTED) {
                    // 开启定位
                    if (!isFinishing()) {
                        checkLocationStatus();
                    }
                }
                break;
            case 54:
                // For step counting, the flag is stored and StepEvent is posted for subscribers.
                mmkv.encode("get_is_open_setp", true);
                EventBus.getDefault().post(new StepEvent());
                break;
            case 40:
                // 允许
                showSaveImgDialog(extra);
                break;
            case 72:
                // 允许
                saveVideo();
                break;
            case 41:
                // 允许
                if (videoLink != null) {
                    openAppJlAd(videoLink);
                } else {
                    getVideoLink(appJLId);
                }
                break;
            case 81:
                // 允许
                if (viewVo != null) {
                    // Code 81 saves a single img_url, every URL in img_list_url, or both, each on
                    // its own thread.
                    if (viewVo.value != null && !TextUtils.isEmpty(viewVo.value.img_url)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = BitmapLoader.loadBitmap(viewVo.value.img_url);
                                BitmapLoader.save(bitmap);
                            }
                        }).start();
                    }
                }
                if (viewVo != null) {
                    if (viewVo.value != null && !TextUtils.isEmpty(viewVo.value.img_list_url)) {
                        // 解析json数据，然后添加到集合
                        Gson gson = new Gson();
                        viewVo.value.img_list_url_str = gson.fromJson(viewVo.value.img_list_url, new TypeToken<List<String>>() {
                        }.getType());
                        // The batch state is reset before a new list is saved.
                        ImageBatchState.savedPaths = "";
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < viewVo.value.img_list_url_str.size(); i++) {
                                    Bitmap bitmap = BitmapLoader.loadBitmap(viewVo.value.img_list_url_str.get(i));
                                    BitmapLoader.saveBitmapList(bitmap);
                                }
                            }
                        }).start();
                    }
                }
                break;
            case 82:
                // 允许
                showShareSystemDialog(webViewVo.value.text_data, webViewVo.value.file_url);
                break;
            case 83:
                // 允许
                downloadFiles();
                break;
        }
    }

    /**
     * Scans the installed packages for the wallet app's package name.
     */
    public boolean isAlipayInstalled() {
        for (PackageInfo info : mActivity.getPackageManager().getInstalledPackages(0)) {
            if (info.packageName.equals("com.eg.android.AlipayGphone")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isShowBottomView() {
        return false;
    }

    /**
     * Reuses mBannerView when it is set; callers null the field first, so each show gets a new
     * view.
     */
    public UnifiedBannerView getBanner(String adId) {
        if (mBannerView == null) {
            if (mBannerView != null) {
                mBannerView.destroy();
            }
            mBannerView = new UnifiedBannerView(this, adId, getBannerAd());
            mBannerView.setLoadAdParams(AdConfig.getLoadAdParams("banner"));
        }
        // The banner refreshes every 30 seconds.
        mBannerView.setRefresh(30);
        return mBannerView;
    }

    public RewardVideoAD getRewardVideoAD(String adId) {
        // A new reward ad is built on every call, with server-side verification options
        // and the "reward_video" load params.
        RewardVideoAD rewardVideoAD = null;
        if (rewardVideoAD == null) {
            rewardVideoAD = new RewardVideoAD(this, adId, getVideoAd(), false);
            rewardVideoAD.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                    .setCustomData("APP's custom data")
                    .setUserId("APP's user id for server verify")
                    .build());
            rewardVideoAD.setLoadAdParams(AdConfig.getLoadAdParams("reward_video"));
        }
        return rewardVideoAD;
    }


    @Override
    public int getViewLayout() {
        return getViewLayoutStyle(R.layout.fragment_web_view, R.layout.fragment_web_view, R.layout.fragment_web_view_red, R.layout.fragment_web_view_black, R.layout.fragment_web_view_rote_red);
    }

    /**
     * Maps the layout template to a title style: 2 gives 3, 3 gives 5, 4 gives 4, 6 gives 2, and
     * any other value gives 1.
     */
    @Override
    public int isTitleStyle() {
        int titleStyleType = AutoLayoutConfig.getTemplateType();
        switch (titleStyleType) {
            case 2:
                return 3;
            case 3:
                return 5;
            case 4:
                return 4;
            case 6:
                return 2;
            default:
                return 1;
        }
    }


    /**
     * Results are checked in order. A payment result returns early; the others can combine, since
     * the scan result and request 86 are handled alongside the result-code branches.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Parsed up front; results that are not scans give null or empty contents.
        IntentResult handScanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        String result = data + "";
        if (data != null && data.getExtras() != null) {
            String pay_result = data.getExtras().getString("pay_result"); //银联支付返回类
            // A pay_result extra means the payment screen has returned. The page's openSEPay
            // callback is called with only its name, and the method returns.
            if (!TextUtils.isEmpty(pay_result)) {
                result = "";
                if (pay_result.equalsIgnoreCase("success")) {
                    // 支付成功后，extra中如果存在result_data，取出校验
                    if (data.hasExtra("result_data")) {
                        String result_data = data.getExtras().getString("result_data");
                        try {
                            JSONObject resultJson = new JSONObject(result_data); //解析返回的数据
                            String sign = resultJson.getString("sign");
                            String dataOrg = resultJson.getString("data");
                            showToast("调用后台接口 验证是否支付成功");
                            verify(dataOrg, sign, "00");// 验签
                        } catch (JSONException ignored) {
                        }
                    }
                    result = "支付成功！";
                } else if (pay_result.equalsIgnoreCase("fail")) {
                    result = "支付失败！";
                } else if (pay_result.equalsIgnoreCase("cancel")) {
                    result = "用户取消了支付";
                }

                //创建一个回调通知 让其回调
                String s = String.format("AppSdk.%1$s('%2$s')", chinaUnionpayViewVo.callback, chinaUnionpayViewVo.value.callback_name);
                QuickCallJs jsAccessEntrace = mAgentWeb.getJsAccessEntrace();
                jsAccessEntrace.quickCallJs(String.format("AppSdk.%1$s('%2$s')", chinaUnionpayViewVo.callback, chinaUnionpayViewVo.value.callback_name));
                return;
            }
        }

        // A scan result goes to viewVo's callback as {'result':'<text>'}, with the text escaped.
        if (handScanResult != null && !TextUtils.isEmpty(handScanResult.getContents())) {
            String onDataResult = handScanResult.getContents();
            result = onDataResult + "";
            String escapedResult = escapeJsString(result);
            escapedResult = escapedResult + "";
            result = String.format("AppSdk.%1$s('%2$s',\"{'result':'%3$s'}\")", viewVo.callback, viewVo.value.callback_name, escapedResult) + "";
            //创建一个回调通知 让其回调
            QuickCallJs jsAccessEntrace = mAgentWeb.getJsAccessEntrace();
            jsAccessEntrace.quickCallJs(String.format("AppSdk.%1$s('%2$s',\"{'result':'%3$s'}\")", viewVo.callback, viewVo.value.callback_name, escapedResult));
        }

        // Results 21 and 65 come back from verification screens, 23 from sharing to a friend, and
        // 53 from the own-ad video; request 8 is login.
        if (resultCode == 21 || resultCode == 65) {
            if (!TextUtils.isEmpty(callback_link)) {
                mAgentWeb.getWebCreator().getWebView().loadUrl(callback_link);
            }
        } else if (resultCode == 23) {
            shareResultsWebCallback(viewVo.callback, viewVo.value.friend_callback, "1");
        } else if (requestCode == 8) {
            // After login, callback_link is loaded if set; otherwise the page reloads.
            if (data != null && data.getBooleanExtra("login", false)) {
                if (!TextUtils.isEmpty(callback_link)) {
                    mAgentWeb.getWebCreator().getWebView().loadUrl(callback_link);
                } else {
                    mAgentWeb.getWebCreator().getWebView().reload();
                }
            }
        } else if (resultCode == 53) {
            //创建一个回调通知 让其回调
            if (viewVo != null && viewVo.value != null && !TextUtils.isEmpty(viewVo.value.callback_name) && !TextUtils.isEmpty(viewVo.value.callback_name)) {
                QuickCallJs jsAccessEntrace = mAgentWeb.getJsAccessEntrace();
                jsAccessEntrace.quickCallJs(String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\",\"msg\":\"88-0\"}')", viewVo.callback, viewVo.value.callback_name, 1));
                showStatus("app 自己廣告关闭1:" + String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\",\"msg\":\"88-0\"}')", viewVo.callback, viewVo.value.callback_name, 1));
            }
            // One second later, a webParameterVo returned by the video screen opens in a new web
            // screen.
            new Handler().postDelayed(() -> {
                // 延迟打开返回数据中携带的页面
                WebParameterVo webParameterVo = null;
                if (data != null) {
                    webParameterVo = (WebParameterVo) data.getSerializableExtra("webParameterVo");
                }
                if (webParameterVo != null)
                    WebViewActivity.startIntent(mActivity, webParameterVo);
            }, 1000);
        } else {
            // Remaining results go to UMShareAPI, and its failures are ignored.
            try {
                UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {

            }
        }
        // Request 86 restarts the location flow.
        if (requestCode == 86) {//定位
            checkLocationStatus();
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Live rooms ask for confirmation. Otherwise LianMaiEvent(1) is posted and result 51 set
        // before leaving.
        if (webParameterVo != null && webParameterVo.isJyLive) {
            showCloseJyLiveDialog();
            return;
        }
        EventBus.getDefault().post(new LianMaiEvent(1));
        setResult(51);
        super.onBackPressedSupport();
    }

    /**
     * Landscape, as during full-screen video, hides the status, title and top line views and goes
     * full screen. Portrait restores them.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE://横屏
                status_bar_view.setVisibility(View.GONE);
                view_web_top_lin.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT://竖屏
                status_bar_view.setVisibility(View.VISIBLE);
                view_web_top_lin.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound after super.onCreate, once the layout exists.
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        // Stops location and destroys the web view before the parent's teardown.
        deactivate();
        try {
            if (mAgentWeb != null && mAgentWeb.getWebLifeCycle() != null) {
                mAgentWeb.getWebLifeCycle().onDestroy();
            }
        } catch (Exception e) {
        }
        // Cancels a pending loading timeout.
        if (time != null && task != null) {
            time.cancel();
            task.cancel();
            time = null;
            task = null;
        }
        // Advances the stored platform index so the next screen starts with the next platform, and
        // resets the key index. With 3 platforms, index 2 wraps to 0.
        if (configsVo != null && configsVo.adconfig_ext != null) {
            if (thisShowAdPosition < configsVo.adconfig_ext.size() - 1) {
                thisShowAdPosition += 1;
            } else {
                thisShowAdPosition = 0;
            }
            mmkv.encode("this_show_ad_position", thisShowAdPosition);
            thisShowRewardAdPosition = 0;
            mmkv.encode("this_show_reward_ad_position", thisShowRewardAdPosition);
        }
        if (interstitial != null) {
            interstitial.destroy();
        }
        OSETRewardVideoCache.getInstance().destroy();
        super.onDestroy();
    }

    @Override
    public void onError(ApiError error) {
        super.onError(error);
        // Only errors that carry a URL are handled, matched by API path.
        if (error == null || TextUtils.isEmpty(error.getUrl())) {
            return;
        }
        // A scheme-list failure leaves the page unloaded and asks the user to restart.
        if (error.getUrl().contains("api/v161.platform/get_outer_app_scheme.html")) {
            showToast(getString(R.string.s_restart_your_App));
        } else if (error.getUrl().contains("api/common/get_video_link_by_ad_id.html")) {
            if (promoteDialog != null) {
                promoteDialog.dismiss();
            }
            errornumber = 3;
            // An own-ad link failure reports isComplete -3 with msg 88- -1, then shows the error
            // message selected by errornumber 3.
            QuickCallJs jsAccessEntrace = mAgentWeb.getJsAccessEntrace();
            jsAccessEntrace.quickCallJs(String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\",\"msg\":\"88- -1\"}')", viewVo.callback, viewVo.value.callback_name, -3));
            showStatus("app 自己廣告关闭2:" + String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\",\"msg\":\"88- -1\"}')", viewVo.callback, viewVo.value.callback_name, -3));
            // 字符串资源 id 按错误编号偏移
            showToast(getString(errornumber + R.string.s_advertising_exception));
        } else if (error.getUrl().contains("api/v198.common/check_url_is_black.html")) {
            // A blacklist-check failure resets checkUrlType for a navigation check; for the
            // initial check, loading continues with getScheme.
            if (checkUrlType == 1) {
                checkUrlType = 0;
            } else {
                getScheme();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        isPayLink = false;
        // Any key destroys the platform 1 banner.
        if (mBannerView != null) {
            mBannerView.destroy();
        }
        if (mAgentWeb == null) {
            return super.onKeyDown(keyCode, event);
        }
        // When AgentWeb handles the key, for example by going back in history, onKeyDown is set
        // for the loop guard in onPageFinished.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            onKeyDown = true;
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Subscribe
    public void onFileEvent(FileEvent event) {
        // Permission events from the web file chooser: type 0 is camera and 1 is storage.
        // isYouPermissions 0 shows the explanation, 1 hides it and 2 handles a denial.
        if (event.permissionType == 0) {
            switch (event.isYouPermissions) {
                case 0:
                    isshowauthoritys = true;
                    showAuthoritysDialog(getString(R.string.s_camera_permissions), getString(R.string.s_selecete_zp_kf));
                    break;
                case 1:
                    if (authoritysDialog != null) {
                        authoritysDialog.dismiss();
                    }
                    break;
                case 2:
                    // A repeated denial opens the settings dialog at most once per
                    // CAMERA_PERMISSION_INTERVAL; the first denial only sets the flag.
                    if (mmkv.decodeBool("CAMERA_STR")) {
                        String permission_desc = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxcqxpz);
                        if (System.currentTimeMillis() - mmkv.decodeLong("CAMERA_STR_TIME", 0) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(37, permission_desc);
                            mmkv.encode("CAMERA_STR_TIME", System.currentTimeMillis());
                        } else {
                            showToast(getString(R.string.s_camera_permissions));
                        }
                    }
                    mmkv.encode("CAMERA_STR", true);
                    break;

            }
        } else if (event.permissionType == 1) {
            switch (event.isYouPermissions) {
                case 0:
                    isshowauthoritys = true;
                    showAuthoritysDialog(getString(R.string.s_wenjian_permissions), getString(R.string.s_kaxcqxpzwj));
                    break;
                case 1:
                    if (authoritysDialog != null) {
                        authoritysDialog.dismiss();
                    }
                    break;
                case 2:
                    if (mmkv.decodeBool("READ_EXTERNAL_STORAGE_STR")) {
                        String permission_desc = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxcqxpzwj);
                        if (System.currentTimeMillis() - mmkv.decodeLong("READ_EXTERNAL_STORAGE_STR_TIME", 0) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(37, permission_desc);
                            mmkv.encode("READ_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                        } else {
                            showToast(getString(R.string.s_camera_permissions));
                        }
                    }
                    mmkv.encode("READ_EXTERNAL_STORAGE_STR", true);
                    break;
            }
        }
    }

    @Subscribe
    public void onLianMaiEvent(LianMaiEvent event) {
        // Type 2, posted from other screens, closes this one.
        if (event.type == 2) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscribe
    public void onMemberEvent(LoginSuccessEvent event) {
        // After login, a getAuthCode command with login_repeat 5 (set by that command) just
        // finishes. Otherwise, and for other logins whose loginType is not 1, the screen is
        // restarted with type 1.
        if (viewVo != null && "getAuthCode".equals(viewVo.event)) {
            if (mmkv == null) {
                mmkv = WrapperApplication.getMmkv();
            }
            if (mmkv.decodeInt("login_repeat") == 5) {
                finish();
            } else {
                finish();
                startActivity(getIntent(mActivity, webParameterVo, 1));
            }
        } else if (event.isLogin) {
            if (event.loginType != 1) {
                finish();
                startActivity(getIntent(mActivity, webParameterVo, 1));
            }

        }
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int errorNo, String reason) {
        // The first fix updates the coordinates, continues the load as loadData would, then stops
        // updates. The scheme test here uses SCHEME_URL.
        latitude = tencentLocation.getLatitude();
        longitude = tencentLocation.getLongitude();
        if (loadUrl.contains(AppConstants2.SCHEME_URL)) {
            getScheme();
        } else if (checkisLishi(loadUrl)) {
            ll_is_black.setVisibility(View.VISIBLE);
        } else {
            checkUrl();
        }
        deactivate();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //判断拒绝了那些权限
        boolean isPermissions = true;
        // Blocks a pending explanation dialog and dismisses a showing one.
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        // An empty grantResults, delivered for an interrupted request, is ignored.
        if (grantResults.length == 0) {
            return;
        }
        // One denied permission counts as a denial of the whole request.
        for (int grant : grantResults) {
            if (grant == PackageManager.PERMISSION_DENIED)
                isPermissions = false;
        }

        switch (requestCode) {
            case 40:
            case 81:
            case 82:
                if (isPermissions)
                    havePermission(requestCode);
                else {
                    String message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxcqx);
                    // With app_verify 0, the settings dialog is shown every time. Otherwise it is
                    // shown at most once per interval, and the denial flag and time are stored for
                    // applyPermission.
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(40, message);
                    } else {
                        if (System.currentTimeMillis() - mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(40, message);
                        } else {
                            showToast(getString(R.string.s_store_permissions));
                        }
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                    }
                }
                break;
            case 83:
                if (isPermissions)
                    havePermission(83);
                else {
                    String message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxcqxwjbdcz);
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(40, message);
                    } else {
                        if (System.currentTimeMillis() - mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(40, message);
                        } else {
                            showToast(getString(R.string.s_store_permissions));
                        }
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                    }
                }
                break;
            case 41:
                if (isPermissions)
                    havePermission(41);
                else {
                    String message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_ad_shouyi);
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(41, message);
                    } else {
                        if (System.currentTimeMillis() - mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(41, message);
                        } else {
                            showToast(getString(R.string.s_store_permissions));
                        }
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                    }
                }
                break;
            case 36://检测您的位置权限被禁止
                if (isPermissions) {
                    if (mActivity.getPackageManager().checkPermission("android.permission.ACCESS_FINE_LOCATION", "com.kainuokongjian.kainuokongjian") == PackageManager.PERMISSION_GRANTED && !isFinishing()) {
                        checkLocationStatus();      //定位是否打开
                    }
                } else {
                    // When the location dialog is not shown, loading continues without a position.
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(36, getString(R.string.s_disabled_location_s));
                    } else {
                        if (System.currentTimeMillis() - mmkv.decodeLong("LOCATION_STR_TIME", 0) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(36, getString(R.string.s_disabled_location_s));
                        } else {
                            showToast(getString(R.string.s_disabled_location_s));
                            getScheme();
                        }
                        mmkv.encode("LOCATION_STR", true);
                        mmkv.encode("LOCATION_STR_TIME", System.currentTimeMillis());
                    }
                }
                break;
            case 72: //视频保存权限
                if (isPermissions)
                    saveVideo();
                else {
                    String message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxcqxss);
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(72, message);
                    } else {
                        if (System.currentTimeMillis() - mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(72, message);
                        } else {
                            showToast(getString(R.string.s_store_permissions));
                        }
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                    }
                }
                break;
            case 54:
                //运动权限
                if (isPermissions) {
                    mmkv.encode("get_is_open_setp", true);
                    EventBus.getDefault().post(new StepEvent());
                } else {
                    showPermissionDialog(54, "请设置健康运动权限,否则无法正常获取步数");
                }
                break;
        }
    }

    @Override
    public void onRestart() {
        // refresh is set when the user left for settings from the location dialog.
        if (refresh) {
            refresh = false;
            loadData(null, null);
        }
        // Step permission is requested again on each restart while needStepPermission is set.
        if (AppConstants2.needStepPermission)
            PermissionUtils.requestPermissions(mActivity.getPackageManager(), 54, this, Manifest.permission.ACTIVITY_RECOGNITION);
        super.onRestart();
    }

    @Override
    public void onResume() {
        if (mAgentWeb != null && mAgentWeb.getWebCreator() != null && mAgentWeb.getWebCreator().getWebView() != null) {
            // 扫一扫返回后的页面回调
            if (WrapperApplication.getMmkv().decodeBool("is_webveiw_qr")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WrapperApplication.getMmkv().encode("is_webveiw_qr", false);
                    }
                }, (long) 10000);
                String.format("AppSdk.%1$s('%2$s',{'result':'%3$s'})", viewVo.callback, viewVo.value.callback_name, WrapperApplication.getMmkv().decodeString("is_webveiw_qr_str"));
            } else {
                mAgentWeb.getWebCreator().getWebView().resumeTimers();
            }
        }
        // Returning from an ad or another app closes the loading dialog.
        if (promoteDialog != null && promoteDialog.isShowing()) {
            promoteDialog.dismiss();
        }
        super.onResume();
        // An unfinished countdown restarts here, since onStop stopped it.
        if (maxProgress != 0 && maxProgress > progress)
            start();
        // LianMaiEvent(0) is posted on resume, and LianMaiEvent(1) on stop and when leaving.
        EventBus.getDefault().post(new LianMaiEvent(0));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    @Override
    public void onStop() {
        super.onStop();
        stop();
        EventBus.getDefault().post(new LianMaiEvent(1));
    }

    @OnClick({R.id.iv_title_left, R.id.iv_title_right_1, R.id.iv_title_right, R.id.rl_web_reward, R.id.ll_con_link, R.id.tv_1, R.id.tv_2, R.id.tv_4,
            R.id.tv_3, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9, R.id.tv_10, R.id.tv_xx, R.id.tv_11,
            R.id.tv_12, R.id.tv_13, R.id.tv_14, R.id.ll_left, R.id.ll_rlght})
    public void onViewClicked(View view) {
        if (mmkv == null) {
            mmkv = WrapperApplication.getMmkv();
        }
        switch (view.getId()) {
            // The host of a live room confirms before leaving; a viewer just leaves.
            case R.id.iv_title_left:
                if (webParameterVo.isJyLive) {
                    if (webParameterVo.isJyZhuBo) {
                        showCloseJyLiveDialog();
                    } else {
                        finish();
                    }
                } else {
                    EventBus.getDefault().post(new LianMaiEvent(1));
                    finish();
                }
                break;
            // The bottom back button goes back in history, which the loop guard notes, or leaves
            // the screen.
            case R.id.ll_left:
                if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                    onKeyDown = true;
                    mAgentWeb.getWebCreator().getWebView().goBack();
                } else {
                    onBackPressedSupport();
                }
                break;
            case R.id.ll_rlght:
                mAgentWeb.getWebCreator().getWebView().goForward();
                break;
            case R.id.iv_title_right:
                showShareDialog();
                break;
            case R.id.iv_title_right_1:
                finish();
                break;
            // tv_1 to tv_14 start ads directly or write the ad_start_limit keys.
            case R.id.tv_1: //插屏
                showPlaqueAdvertising();
                break;
            case R.id.tv_2: //横幅
                showBanner();
                break;
            case R.id.tv_4:
                mmkv.encode("ad_start_limit_time", System.currentTimeMillis());
                showStatus(getString(R.string.s_shez_xian_yixiaos));
                break;
            case R.id.tv_5: //限定每天
                showStatus(getString(R.string.s_shez_xian_yitian));
                mmkv.encode("ad_start_limit_time", System.currentTimeMillis());
                mmkv.encode("ad_start_limit_time_tomorrow", true);
                break;
            case R.id.tv_6: //取消限制
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);
                showStatus(getString(R.string.s_quxiao_xianzhi));
                break;
            case R.id.tv_7: //不限制
                mmkv.encode("ad_start_limit_time", 0);
                break;
            case R.id.tv_8: //不限制
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);
                break;
            case R.id.tv_10:
                switchAdBanner();
                break;
            case R.id.tv_11: //关闭广告
                postAdOpen(false);
                break;
            case R.id.tv_12: //发送虚拟广告异常
                postErrMsg("/测试");
                break;
            case R.id.tv_14: // 银联支付---测试
                UPPayAssistEx.startPay(mActivity, null, null, "123", "01");
                break;
            /*****************************咨询领红包处理  ************************/
            case R.id.ll_con_link://咨询红包  跳转咨询
                startIntent(mActivity, consultingRedEnvelope);
                break;
            // The reward can be claimed only after the countdown; before that, the remaining
            // seconds are shown.
            case R.id.rl_web_reward:
                if (!isCanReceive) {
                    showNoReceiveMsg();
                    return;
                }
                onClickConRedEnvelopes();
                break;
            default:
                break;
        }

    }


    @Subscribe
    public void onWxEvent(WxShareEvent object) {
        // The WxShareEvent result code goes to the share callback chosen by shareId.
        shareCallback(object.errCode);
    }

    /**
     * 小程序回调
     */
    @Subscribe
    public void onWxXCXEvent(WxMiniProgramEvent event) {
        // Loads the URL carried by the mini program's return event; mAgentWeb must exist.
        mAgentWeb.getUrlLoader().loadUrl(event.url);
    }

    /** A page above this one called refreshPreviousPage: this page reloads (the page that called stays as it is). */
    @Subscribe
    public void onRefreshPageEvent(RefreshPageEvent event) {
        if (mAgentWeb != null && !getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
            mAgentWeb.getWebCreator().getWebView().reload();
        }
    }

    /** The same from a web tab (WebViewFragment222) above this page. */
    @Subscribe
    public void onRefreshEvent(event.RefreshEvent event) {
        // Reuses the same reload rule; the event argument is not needed.
        onRefreshPageEvent(null);
    }

    public void requestInterstitialAd() {
        // Ignored while a load is in flight.
        if (isAdRequesting) {
            return;
        }
        isAdRequesting = true;
        mKsInterstitialAd = null;
        // Long.valueOf throws for a non-numeric ad_app_index_key.
        long posId = Long.valueOf(configsVo.ad_app_index_key);
        KsScene scene = new KsScene.Builder(posId)
                .setBackUrl("ksad://returnback")
                .build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int i, String s) {
                showStatus("/快手插屏广告请求失败" + i + s);
                isAdRequesting = false;
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                isAdRequesting = false;
                if (list != null && list.size() > 0) {
                    mKsInterstitialAd = list.get(0);
                    showStatus("/快手插屏广告请求成功");
                    KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                            .videoSoundEnable(true)
                            .showLandscape(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) // 是否支持横屏展示
                            .build();
                    showInterstitialAd(playConfig);
                }
            }

            @Override
            public void onRequestResult(int i) {
                showStatus("/快手插屏广告请求填充个数 " + i);
            }
        });
    }

    public void requestRewardAd(String ad_app_key) {
        mRewardVideoAd = null;
        // The platform 3 key must be numeric. A load error appends ",3-<code>" and tries the next
        // slot; a loaded ad is shown at once.
        long posId = Long.valueOf(ad_app_key);
        KsScene scene = new KsScene.Builder(posId)
                .setBackUrl("ksad://returnback")
                .screenOrientation(screenOrientation).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                stringBuffer.append(",3-" + i);
                switchAdV2();
                showStatus("/快手 激励视频广告请求失败" + i + s);
                postErrMsg("/快手广告异常code=" + i + " msg=" + s);
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                if (list != null && list.size() > 0) {
                    mRewardVideoAd = list.get(0);
                    showStatus("/快手 激励视频广告请求成功");
                    showRewardVideoAd(null);
                }
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {
            }
        });
    }

    @Override
    public void selectedItem(ShareVo vo) {
        shareId = vo.id;
        // The share image falls back from the page image to the launch imgUrl and then to the
        // platform picture.
        if (TextUtils.isEmpty(shareDataVo.imgUrl)) {
            if (!TextUtils.isEmpty(webParameterVo.imgUrl)) {
                shareDataVo.imgUrl = webParameterVo.imgUrl;
            } else if (!TextUtils.isEmpty(webParameterVo.platform_picture)) {
                shareDataVo.imgUrl = webParameterVo.platform_picture;
            }
        }
        // Ids: 0 chat friend, 1 to 4 social targets, 5 collect link, 6 copy link, 7 reload, 8
        // complaint, 9 platform details.
        switch (shareId) {
            case 0:
                if (WrapperApplication.isLogin()) {
                    // Type 1 shares a news card; other types share a platform card, whose result
                    // comes back as result 23.
                    if (type == 1) {
                        ConsultingVo consultingVo = new ConsultingVo();
                        consultingVo.news_id = webParameterVo.id;
                        consultingVo.title = shareDataVo.title;
                        consultingVo.url = shareDataVo.url;
                        if (!TextUtils.isEmpty(shareDataVo.imgUrl)) {
                            consultingVo.img = shareDataVo.imgUrl;
                        } else if (!TextUtils.isEmpty(webParameterVo.platform_picture)) {
                            consultingVo.img = webParameterVo.platform_picture;
                        } else {
                            consultingVo.img = webParameterVo.imgUrl;
                        }
                        if (!TextUtils.isEmpty(webParameterVo.author_name))
                            consultingVo.author_name = webParameterVo.author_name;
                        else consultingVo.author_name = webParameterVo.platform_num;
                        consultingVo.messageType = "shareNews";
                        consultingVo.platform_num = webParameterVo.platform_num;
                        List<ConsultingVo> list = new ArrayList<>();
                        list.add(consultingVo);
                        startActivity(SendFriendActivity.getIntent(mActivity, list, 5));
                    } else {
                        ShareFriendVo shareFriendVo = new ShareFriendVo();
                        shareFriendVo.title = shareDataVo.title;
                        if (!TextUtils.isEmpty(shareDataVo.imgUrl)) {
                            shareFriendVo.imgUrl = shareDataVo.imgUrl;
                        } else if (!TextUtils.isEmpty(webParameterVo.platform_picture)) {
                            shareFriendVo.imgUrl = webParameterVo.platform_picture;
                        } else {
                            shareFriendVo.imgUrl = webParameterVo.imgUrl;
                        }
                        shareFriendVo.url = shareDataVo.url;
                        shareFriendVo.id = webParameterVo.id;
                        shareFriendVo.platform_number = webParameterVo.platform_num;
                        shareFriendVo.platform_name = webParameterVo.platform_name;
                        shareFriendVo.platform_img = webParameterVo.platform_picture;
                        shareFriendVo.is_cps = webParameterVo.is_cps;
                        shareFriendVo.messageType = "sharePlatform";
                        shareFriendVo.describe = "";
                        startActivityForResult(SendFriendActivity.getIntent(mActivity, shareFriendVo, 1), 23);
                    }
                } else {
                    startActivity(LoginActivity.getIntent(mActivity));
                }
                break;
            case 1:
                BottomChooserDialog.share(mActivity, shareDataVo, SHARE_MEDIA.WEIXIN);
                break;
            case 2:
                BottomChooserDialog.share(mActivity, shareDataVo, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 3:
                BottomChooserDialog.share(mActivity, shareDataVo, SHARE_MEDIA.QQ);
                break;
            case 4:
                BottomChooserDialog.share(mActivity, shareDataVo, SHARE_MEDIA.QZONE);
                break;
            case 5:
                if (WrapperApplication.isLogin()) {
                    showFillInLinkDialog(vo);
                } else {
                    LoginActivity.startIntent(mActivity);
                }
                break;
            case 6:
                ClipboardHelper.copy(shareDataVo.url);
                break;
            case 7:
                mAgentWeb.getWebCreator().getWebView().reload();
                break;
            case 8:
                if (type == 1)
                    startActivity(ComplaintsActivity.getIntent(mActivity, webParameterVo, 1));
                else
                    startActivity(ComplaintsActivity.getIntent(mActivity, webParameterVo, 2));
                break;
            case 9:
                getPlatformData();
                break;
        }
    }


    @Override
    public boolean statusBarDarkFont() {
        // Dark status bar icons on every template except 4.
        return AutoLayoutConfig.getTemplateType() != 4;
    }

    @Override
    public boolean setVerticalScreen() {
        // Reads webParameterVo from the intent; live rooms are not locked to portrait.
        webParameterVo = (WebParameterVo) getIntent().getSerializableExtra("webParameterVo");
        return null == webParameterVo || !webParameterVo.isJyLive;
    }

    @Override
    public void shareCallback(int type) {
        // Share results go to viewVo, or to webViewVo when no command is pending, using the
        // callback name that matches shareId.
        if (viewVo == null) {
            viewVo = webViewVo;
        }
        if (viewVo != null && viewVo.value != null) {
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

    @Override
    public void showContentView(String action, BaseVo vo) {
        // A result of 1 means the URL passed the check; any other value records the checked URL through
        // saveCheckLishi, shows the blocked layout and hides the title and right icon.
        if (action.contains("api/v198.common/check_url_is_black.html")) {//检查是否带有危险内容
            CheckUrlVo checkUrlVo = (CheckUrlVo) vo;
            if (checkUrlVo.result == 1) {
                if (checkUrlType == 1) {
                    checkUrlType = 0;
                    return;
                }
                getScheme();
            } else {
                saveCheckLishi(checkingUrl);
                ll_is_black.setVisibility(View.VISIBLE);
                tvTitleCenter.setVisibility(View.GONE);
                ivTitleRight.setVisibility(View.GONE);
            }
        } else if (action.contains("api/auth/get_auth_code.html")) {//获取授权码
            AuthCodeVo authCodeVo = (AuthCodeVo) vo;
            setAuthCode(authCodeVo);

        } else if (action.contains("api/news/news_favorite.html")) {//收藏、取消收藏的
            // Toggles the stored favorite state of the current command.
            if (viewVo.value.is_collection == 0) {
                viewVo.value.is_collection = 1;
                showToast(getString(R.string.s_collection_success));
            } else {
                viewVo.value.is_collection = 0;
                showToast(getString(R.string.s_cancel_success));
            }
            EventBus.getDefault().post(new GeneralEvent(1));
        } else if (action.contains("api/message/get_platform_base_info.html")) {
            // Opens platform details with request 2.
            PlatformBaseVo baseVo = (PlatformBaseVo) vo;
            startActivityForResult(PlatformDetailsActivity.getIntent(mActivity, baseVo, saas_id), 2);
        } else if (action.contains("api/outer_favorite/add_one.html")) {//添加收藏
            FavoritesVo favoritesVo = (FavoritesVo) vo;
            if (favoritesVo.is_favorite == 1) {
                showToast(getString(R.string.s_collection_success));
            } else {
                showToast(getString(R.string.s_has_been_cancelled));
            }
            EventBus.getDefault().post(new GeneralEvent(1));
        } else if (action.contains("api/user/get_user_info")) {//检查实名认证
            userInfoIdVo = (UserInfoIdVo) vo;
            // auth_status 0 means disabled, 1 verified (callback_link loads), 4 under review. 2
            // and 3 start verification, with name and ID number prefilled when the command had
            // both, and the result returns as request 21.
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
            // Status 0 and 2 start the extended verification; 1 loads callback_link and confirms.
            userInfoIdVo = (UserInfoIdVo) vo;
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
            // Scheme list received: the title, share data and web view are built, in that order.
            schemeVo = (SchemeVo) vo;
            initTitleViews();
            initShareData();
            initWebView();
        } else if (action.contains("api/v180.news/get_adver_redpackage_info.html")) {
            ClickRedEnvelopesVo clickRedEnvelopesVo = (ClickRedEnvelopesVo) vo;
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
            // After a claim, the envelope info is fetched again.
            onClickConRedEnvelopes();
        } else if (action.contains("api/common/get_video_link_by_ad_id.html")) {
            openAppJlAd((VideoLink) vo);
        } else if (action.contains("api/common/update_um_token.html")) {
            // Account change: local user info and the IM signature are cleared, the IM session
            // logs out, and login opens with request 8.
            WrapperApplication.setUserInfo(null);
            EventBus.getDefault().post(new LoginSuccessEvent(false));
            PrefsUtil.put("im_user_sig", "");
            WrapperApplication.getImManager().logout(new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    WrapperApplication.getMmkv().encode("conversation_last_time", "");
                    startActivityForResult(LoginActivity.getIntent(mActivity, 1), 8);
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
        }else if (action.contains("api/common/get_server_time.html")) {
            // saverTimeType 0 continues closing the live room.
            GetServerVo serverVo = (GetServerVo) vo;
            if (saverTimeType == 0) {
                closeJyLive(serverVo.timestamp);
            }
        } else if (action.contains("api/v225.j_y_live/close_live.html")) {
            if (jywrapperDialog != null) {
                jywrapperDialog.dismiss();
            }
            finish();
        }
    }

    /**
     * One-shot 12-second timeout that closes the loading dialog if no ad callback did. A second
     * call while one is pending does nothing.
     */
    public void startTimer() {
        if (time == null && task == null) {
            time = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (promoteDialog != null && promoteDialog.isShowing()) promoteDialog.dismiss();
                            // Cleared on the UI thread, so the next call can arm a new timeout.
                            time.cancel();
                            task.cancel();
                            time = null;
                            task = null;
                        }
                    });

                }
            };

            time.schedule(task, 12 * 1000);
        }
    }

    public void start() {
        // stop() runs first, so at most one countdown timer runs.
        stop();
        timer = new Timer();
        TimerTask tasks = new TimerTask() {
            @Override
            public void run() {
                // Each tick is handled on the UI thread, where the progress view may be changed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ticks already queued when stop() ran see null and do nothing.
                        if (timer == null) return;
                        // An uncaught exception would crash the app, so errors are caught and
                        // ticking continues.
                        try {
                            if (progress < maxProgress) {
                                progress++;
                            } else {
                                stop();
                                // At the end the reward becomes claimable and the ring shows the
                                // finished state.
                                isCanReceive = true;

                                myWebProgress.setOnCenterDraw(new OnImageCenter(mActivity, DpUtil.INTEGERS_V2[0]));
                                myWebProgress.setMax(0);

                                myWebProgress.showFinished();
                            }
                            DateUtil.format(System.currentTimeMillis(), "HH:mm:ss");
                            myWebProgress.setProgress(progress);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        };
        // A 20 ms period, so 1500 ticks take 30 seconds.
        timer.schedule(tasks, 20, 20);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The object the page sees as easyder_app; its methods are the only calls the page makes into
     * this screen.
     */
    public class CaptchaJsBridge {
        public WebViewActivity activity;
        public AgentWeb agentWeb;

        public CaptchaJsBridge(WebViewActivity mActivity, AgentWeb agentWeb) {
            this.activity = mActivity;
            this.agentWeb = agentWeb;
        }

        @JavascriptInterface
        public void postTacptchaCode(String ticket, String rand, String ret) {
        }


        /**
         * Entry point for page commands. JavaScript-interface calls arrive on a background thread,
         * so all handling is posted to the UI thread. str is WebViewVo JSON with event, callback
         * and value.
         */
        @JavascriptInterface
        public void test(final String str) {
            str.replace("\\\"", "\"").replace("\"{\"", "{\"").replace("\"}\"", "\"}");
            WebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ivTitleRight.setVisibility(View.VISIBLE);

                    if (mmkv == null) {
                        mmkv = WrapperApplication.getMmkv();
                    }
                    // Every command replaces webViewVo; events that answer later also copy the
                    // command into viewVo.
                    webViewVo = new Gson().fromJson(str, WebViewVo.class);
                    if (!TextUtils.isEmpty(webViewVo.event)) {
                        switch (webViewVo.event) {
                            // The payment result dialog appears 8 seconds later.
                            case "setH5PayCallbackLink":
                                viewVo = new Gson().fromJson(str, WebViewVo.class);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPayResult();
                                    }
                                }, 8000);
                                break;

                            case "openMap":
                                startActivity(MapActivity.getIntent(activity, webViewVo.value.latitude, webViewVo.value.longitude, webViewVo.value.scale, webViewVo.value.name, webViewVo.value.address));
                                break;

                            // login_repeat 5 makes onMemberEvent finish after login instead of
                            // relaunching. A user who is already logged in gets the code directly.
                            case "getAuthCode":
                                viewVo = new Gson().fromJson(str, WebViewVo.class);
                                mmkv.encode("login_repeat", 5);
                                if (WrapperApplication.isLogin()) {
                                    getAuthCode(viewVo.value.platform_num);
                                } else {
                                    startActivityForResult(LoginActivity.getIntent(activity), 8);
                                }
                                break;
                            // Mode system uses the basic verification check and anything else the
                            // extended one; a user who is not logged in is sent to login with
                            // request 8.
                            case "startRealNameAuth":
                                viewVo = new Gson().fromJson(str, WebViewVo.class);
                                callback_link = viewVo.value.callback_link;
                                if (WrapperApplication.isLogin()) {
                                    if (!TextUtils.isEmpty(viewVo.value.mode) && viewVo.value.mode.equals("system"))
                                        getWhetherRealName();
                                    else
                                        getAutoInfo();
                                } else {
                                    startActivityForResult(LoginActivity.getIntent(activity), 8);
                                }
                                break;

                            case "goToLive":
                                // user_id must be numeric when present.
                                if (!TextUtils.isEmpty(webViewVo.value.user_id)) {
                                    startActivity(LookLiveActivity.getIntent(activity, Integer.valueOf(webViewVo.value.user_id), 1));
                                } else {
                                    startActivity(LookLiveActivity.getIntent(activity));
                                }

                                break;
                            case "getRsaEncryptParam":
                                getRsaEncryptParam(webViewVo.value.str);
                                break;
                            case "openNewsBannerAd":
                                viewVo = new Gson().fromJson(str, WebViewVo.class);
                                bannerAdType = 2;
                                // When the last close was today: with a daily limit, the banner
                                // shows only while the stored count is below it and more than
                                // next_time seconds have passed; with no limit (0), the count is
                                // reset and only the gap is checked. Example: limit 3 and count 3
                                // skips, and next_time 60 with a close 30 seconds ago skips. A
                                // close on another day resets both and shows.
                                if (DateUtil.isToday(mmkv.decodeLong("ad_app_news_next_time"))) {
                                    one_day_times = viewVo.value.one_day_times;
                                    if (viewVo.value.one_day_times != 0) {
                                        // 是否超过了允许的最大次数
                                        if (!(viewVo.value.one_day_times > mmkv.decodeInt("ad_app_news_one_day_times"))) {
                                            return;
                                        }
                                        if (!(System.currentTimeMillis() - WrapperApplication.getMmkv().decodeLong("ad_app_news_next_time") > viewVo.value.next_time * 1000L)) {
                                            return;
                                        }
                                    } else {
                                        mmkv.encode("ad_app_news_one_day_times", 0);
                                        if (!(System.currentTimeMillis() - WrapperApplication.getMmkv().decodeLong("ad_app_news_next_time") > viewVo.value.next_time * 1000L)) {
                                            return;
                                        }
                                    }
                                    showBanner();
                                } else {
                                    mmkv.encode("ad_app_news_next_time", 0);
                                    mmkv.encode("ad_app_news_one_day_times", 0);
                                    showBanner();
                                }
                                break;

                            case "closeWebView":
                                // Result 88 tells the caller that the page closed itself.
                                setResult(88);
                                finish();
                                break;
                            case "openSandeMiniProgram":
                                // The JSON of pay_data is used as the order id.
                                WebViewVo.ValueBean.PayDataDTO payData = webViewVo.value.pay_data;
                                String payDataStr = new Gson().toJson(payData);
                                asdf(payDataStr, payData);
                                break;
                            case "openJuheAd":
                                viewVo = new Gson().fromJson(str, WebViewVo.class);
                                // Type 1 is an interstitial, 2 a reward ad and 3 the bottom
                                // banner; for 2, mode 3 or no mode first restarts rotation from
                                // the first slot.
                                if (viewVo.value.type.equals("1")) {
                                    showPlaqueAdvertising();
                                } else if (viewVo.value.type.equals("2")) {
                                    if (mmkv == null) {
                                        mmkv = WrapperApplication.getMmkv();
                                    }
                                    if (TextUtils.isEmpty(configsVo.ad_mode) || configsVo.ad_mode.equals("3")) {
                                        mmkv.encode("this_show_ad_position", 0);
                                        mmkv.encode("this_show_reward_ad_position", 0);
                                    }
                                    showRewardVideoAdV3();
                                } else if (viewVo.value.type.equals("3")) {
                                    bannerAdType = 2;

                                    WebViewActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showBanner();
                                        }
                                    });
                                }
                                break;

                            case "saveImage":
                                viewVo = new Gson().fromJson(str, WebViewVo.class);
                                // Above API 29 only STORAGE_PERMISSION is requested; older
                                // versions also request WRITE_EXTERNAL_STORAGE.
                                if (Build.VERSION.SDK_INT > 29) {
                                    PermissionUtils.requestPermissions(getPackageManager(), 81, WebViewActivity.this, AppConstants2.STORAGE_PERMISSION);
                                } else {
                                    PermissionUtils.requestPermissions(getPackageManager(), 81, WebViewActivity.this, AppConstants2.STORAGE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }

                                break;

                            case "openQrCode":
                                // is_webveiw_qr marks a pending scan for onResume.
                                mmkv.encode("is_webveiw_qr", true);
                                viewVo = new Gson().fromJson(str, WebViewVo.class);
                                startQr();

                                break;
                            case "toLogin":
                                viewVo = new Gson().fromJson(str, WebViewVo.class);
                                startActivity(LoginActivity.getIntent(activity));

                                break;


                            case "saveVideo":
                                viewVo = new Gson().fromJson(str, WebViewVo.class);
                                // Request 72; a grant leads to saveVideo.
                                PermissionUtils.requestPermissions(getPackageManager(), 72, WebViewActivity.this, AppConstants2.STORAGE_PERMISSION);
                                break;

                            case "setShare":
                                webViewVo = new Gson().fromJson(str, WebViewVo.class);
                                isSetShare = true;
                                // show_btns replaces the share buttons, and the share data changes
                                // only when url is present.
                                if (webViewVo.value.show_btns != null) {
                                    shareList.clear();
                                    shareList.addAll(webViewVo.value.show_btns);
                                    isCollection = webViewVo.value.is_collection == 1;
                                }
                                if (!TextUtils.isEmpty(webViewVo.value.url)) {
                                    shareDataVo.url = !TextUtils.isEmpty(webViewVo.value.url) ? webViewVo.value.url : "";
                                    shareDataVo.title = !TextUtils.isEmpty(webViewVo.value.title) ? webViewVo.value.title : "";
                                    shareDataVo.imgUrl = !TextUtils.isEmpty(webViewVo.value.album) ? webViewVo.value.album : "";
                                    shareDataVo.describe = !TextUtils.isEmpty(webViewVo.value.description) ? webViewVo.value.description : "";
                                } else {
                                    isSetShare = false;
                                }
                                break;
                            case "openWebPage":
                                // Opens the URL in a new web screen with type 3.
                                viewVo = new Gson().fromJson(str, WebViewVo.class);
                                WebParameterVo vo = new WebParameterVo();
                                vo.loadUrl = viewVo.value.url;
                                startActivity(getIntent(activity, vo, 3));
                                break;
                            case "hideShare":
                                viewVo = new Gson().fromJson(str, WebViewVo.class);
                                ivTitleRight.setVisibility(View.GONE);
                                break;

                            case "getUserLookVideoTime":
                                viewVo = new Gson().fromJson(str, WebViewVo.class);
                                callback_name = viewVo.value.callback_name;
                                // Watch_duration is in milliseconds and is sent as whole seconds:
                                // 125000 gives {"time":"125"}.
                                String timeJson = "{\"time\":" + "\"" + WrapperApplication.getMmkv().decodeLong("Watch_duration") / 1000 + "\"}";
                                String js = String.format("AppSdk.%1$s('%2$s','%3$s')", viewVo.callback, callback_name, timeJson);
                                agentWeb.getJsAccessEntrace().quickCallJs(js);

                                break;

                            case "setNewsExtendLink":
                                consultingRedEnvelope = new WebParameterVo();
                                consultingRedEnvelope.title = webViewVo.value.title;
                                consultingRedEnvelope.loadUrl = webViewVo.value.url;
                                consultingRedEnvelope.platform_num = webViewVo.value.platform_num;
                                isShowPromote = true;
                                llConLink.setVisibility(View.VISIBLE);
                                // The promotion bar background gets alpha 100 of 255, and
                                // icon_type 1, 2 or 3 picks the icon.
                                llConLink.getBackground().setAlpha(100);
                                switch (webViewVo.value.icon_type) {
                                    case 1:
                                        ivConSvLink.setImageResource(R.mipmap.icon_lianjie);
                                        break;
                                    case 2:
                                        ivConSvLink.setImageResource(R.mipmap.icon_gwd);
                                        break;
                                    case 3:
                                        ivConSvLink.setImageResource(R.mipmap.icon_dianpu);
                                        break;
                                }
                                tvConLinkName.setText(consultingRedEnvelope.title);

                                break;

                            case "showTuiGuang":
                                if (isShowPromote) {
                                    llConLink.setVisibility(View.VISIBLE);
                                }
                                break;
                            case "hideTuiGuang":
                                llConLink.setVisibility(View.GONE);
                                break;

                            case "setNewsAdverHb":
                                WebViewVo newsVo = new Gson().fromJson(str, WebViewVo.class);

                                isCanReceive = false;
                                news_id = newsVo.value.news_id;
                                time_len = newsVo.value.time_len;
                                user_id = newsVo.value.user_id;
                                RlWebReward.setVisibility(View.VISIBLE);
                                // The author can claim at once. Others must watch time_len
                                // seconds, converted to 20 ms ticks, so 10 seconds gives 500
                                // ticks. user_id must not be null.
                                if (user_id.equals(WrapperApplication.getImManager().getLoginUser())) {
                                    isCanReceive = true;
                                    myWebProgress.setOnCenterDraw(new OnImageCenter(activity, DpUtil.INTEGERS_V2[0]));
                                    myWebProgress.setMax(0);
                                    myWebProgress.showFinished();
                                } else {
                                    progress = 0;
                                    maxProgress = newsVo.value.time_len * 1000 / 20;

                                    myWebProgress.setMax(maxProgress);
                                    myWebProgress.setOnCenterDraw(new OnImageCenter(activity, DpUtil.INTEGERS_V2[0]));
                                    start();
                                }

                                break;

                            case "toUserIndex":
                                viewVo = new Gson().fromJson(str, WebViewVo.class);
                                UserHomeActivity.startIntent(activity, viewVo.value.user_id);
                                overridePendingTransition(0, 0);
                                break;

                            case "openAlipay":
                                // Opens the URL with the wallet app when it is installed, and
                                // shows a toast otherwise.
                                if (isAlipayInstalled()) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(webViewVo.value.url));
                                    startActivity(intent);
                                }else {
                                    showToast(R.string.s_qxazzfb);
                                }
                                break;
                            case "downloadFile":
                                if (Build.VERSION.SDK_INT > 29) {
                                    PermissionUtils.requestPermissions(activity.getPackageManager(), 83, WebViewActivity.this, AppConstants2.STORAGE_PERMISSION);
                                } else {
                                    PermissionUtils.requestPermissions(activity.getPackageManager(), 83, WebViewActivity.this, AppConstants2.STORAGE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                                break;
                            case "openWechatAndroidPay":
                                // The value's package field is read through fastjson into
                                // packagex, and a PayReq is then sent through an IWXAPI registered
                                // with the command's appid.
                                String packagex = JSON.parseObject(JSON.parseObject(str).getString("value")).getString("package");
                                if (!TextUtils.isEmpty(packagex)) {
                                    webViewVo.value.packagex = packagex;

                                }
                                IWXAPI iwxapi1 = WXAPIFactory.createWXAPI(activity, webViewVo.value.appid, false);
                                iwxapi1.registerApp(webViewVo.value.appid);
                                //装载对应的接口
                                PayReq req1 = new PayReq();
                                //应用ID
                                req1.appId = webViewVo.value.appid;
                                //商户ID
                                req1.partnerId = webViewVo.value.partnerid;
                                //预付ID
                                req1.prepayId = webViewVo.value.prepayid;
                                //包装值
                                req1.packageValue = webViewVo.value.packagex;
                                //随机字符串
                                req1.nonceStr = webViewVo.value.noncestr;
                                //时间戳
                                req1.timeStamp = webViewVo.value.timestamp;
                                //签名
                                req1.sign = webViewVo.value.sign;
                                iwxapi1.sendReq(req1);


                                break;
                            case "openMiniProgram":
                                // Launches a mini program from userName, path and miniProgramType.
                                IWXAPI iwxapi2 = WXAPIFactory.createWXAPI(WrapperApplication.getContext(), webViewVo.value.appId);
                                WXLaunchMiniProgram.Req req2 = new WXLaunchMiniProgram.Req();
                                req2.userName = webViewVo.value.userName; // 填小程序原始id

                                req2.path = webViewVo.value.path; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                                req2.miniprogramType = webViewVo.value.miniProgramType;
                                iwxapi2.sendReq(req2);
                                break;
                            case "changeAccount":
                                // Stores successUrl, then sends update_um_token; its reply logs
                                // out and opens login.
                                callback_link = webViewVo.value.successUrl;
                                setDeviceToken();
                                break;

                            case "refreshPreviousPage":
                                // Posts RefreshPageEvent; screens below this one reload in
                                // onRefreshPageEvent.
                                EventBus.getDefault().post(new RefreshPageEvent());
                                break;

                            case "addFavorite":
                                // Adds the command's titles and link as an outside favorite.
                                presenter.postData("api/outer_favorite/add_one.html",
                                        new HeaderParams().getParams(),
                                        new ParamsBuilder()
                                                .put("platform_num", webParameterVo.platform_num)
                                                .put("title", webViewVo.value.titles)
                                                .put("url", webViewVo.value.link).build(),
                                        FavoritesVo.class);
                                break;
                            case "systemShare":
                                if (Build.VERSION.SDK_INT > 29) {
                                    // Request 82; a grant opens showShareSystemDialog with
                                    // text_data and file_url.
                                    PermissionUtils.requestPermissions(getPackageManager(), 82, WebViewActivity.this, AppConstants2.STORAGE_PERMISSION);
                                } else {
                                    PermissionUtils.requestPermissions(getPackageManager(), 82, WebViewActivity.this, AppConstants2.STORAGE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                                break;
                            case "openSEPay":
                                chinaUnionpayViewVo = new Gson().fromJson(str, WebViewVo.class);
                                String tns = chinaUnionpayViewVo.value.tn;
                                String serverMode = chinaUnionpayViewVo.value.mode;

                                final PackageManager pm = getPackageManager();
                                final List<ApplicationInfo> apps = pm.getInstalledApplications(0);
                                for (ApplicationInfo packageInfo : apps) {
                                    final String pkgName = packageInfo.packageName;
                                    if (pkgName.contains("com.unionpay")) {
                                        break;
                                    }
                                }
                                // Starts the UPPayAssistEx payment with tn and mode; the result
                                // comes back in onActivityResult as pay_result.
                                UPPayAssistEx.startPay(activity, null, null, tns, serverMode);
                                break;
                            case "sendEquipmentSteps":
                                // Request 54 for step counting.
                                PermissionUtils.requestPermissions(activity.getPackageManager(), 54, WebViewActivity.this, Manifest.permission.ACTIVITY_RECOGNITION);
                                break;

                            case "openJuheBannerAd":
                                // The configured platform loads into the top container, and
                                // bannerWebViewvo receives the show and close reports.
                                bannerWebViewvo = new Gson().fromJson(str, WebViewVo.class);
                                WebViewActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        bannerContainer_web_top.removeAllViews();
                                        String ad_app_qb_key = configsVo.ad_app_qb_key;
                                        int out_ad_platform = configsVo.out_ad_platform;
                                        switch (out_ad_platform) {
                                            case 1:
                                                if (mBannerView != null) {
                                                    mBannerView.destroy();
                                                }
                                                mBannerView = null;
                                                if (mBannerView == null) {
                                                    mBannerView = getBanner(ad_app_qb_key);
                                                    bannerContainer_web_top.addView(mBannerView, getUnifiedBannerLayoutParams());
                                                }
                                                mBannerView.loadAD();
                                                break;
                                            // Platform 3 hands over to showBannerV2, which loads
                                            // into the bottom container rather than the top one.
                                            case 3:
                                                // 使用另一个平台的广告位
                                                if (configsVo != null && configsVo.adconfig_ext != null) {
                                                    for (int i = 0; i < configsVo.adconfig_ext.size(); i++) {
                                                        ConfigsVo.AdconfigExtDTO dto = configsVo.adconfig_ext.get(i);
                                                        if (dto.out_ad_platform != configsVo.out_ad_platform) {
                                                            showBannerV2(dto.out_ad_platform, dto.ad_app_qb_key);
                                                            return;
                                                        }
                                                    }
                                                }
                                                break;
                                            case 5:
                                                showLYBanner(ad_app_qb_key, bannerContainer_web_top);
                                                break;
                                            case 6:
                                                showADSETBanner(ad_app_qb_key, bannerContainer_web_top);
                                                break;
                                            case 7:
                                                showZJBanner(ad_app_qb_key, bannerContainer_web_top);
                                                break;
                                            case 8:
                                                showQBBanner(ad_app_qb_key, bannerContainer_web_top);
                                                break;
                                            case 10:
                                                showMO(ad_app_qb_key, bannerContainer_web_top);
                                                break;
                                        }
                                    }
                                });
                                break;

                            case "saveImageList":
                                viewVo = new Gson().fromJson(str, WebViewVo.class);
                                // The permission is requested only when img_list_url is present.
                                if (viewVo != null && viewVo.value != null && !TextUtils.isEmpty(viewVo.value.img_list_url)) {
                                    if (Build.VERSION.SDK_INT > 29) {
                                        PermissionUtils.requestPermissions(getPackageManager(), 81, WebViewActivity.this, AppConstants2.STORAGE_PERMISSION);
                                    } else {
                                        PermissionUtils.requestPermissions(getPackageManager(), 81, WebViewActivity.this, AppConstants2.STORAGE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    }
                                }
                                break;

                            case "openAlipayAppPay":
                                // payV2 blocks, so it runs on a new thread; its result reaches
                                // mHandler as message 1.
                                String pre_pay_data = webViewVo.value.pre_pay_data;
                                // 支付宝支付需在子线程中调用
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        Map<String, String> result = new PayTask(activity).payV2(webViewVo.value.pre_pay_data, true);
                                        Message message = new Message();
                                        message.what = 1;
                                        message.obj = result;
                                        mHandler.sendMessage(message);
                                    }
                                };
                                new Thread(payRunnable).start();
                                break;

                            default:
                                break;
                        }
                    }
                }
            });
        }


    
    }

    public void switchAdV2() {
        // Last slot used: close the loading dialog, tell the user, report isComplete -2 with the
        // trail, then clear the trail.
        if (isZuiHou) {
            if (promoteDialog != null) {
                promoteDialog.dismiss();
            }
            showToast(getString(R.string.s_ad_date));
            String msg = new Gson().toJson(stringBuffer.toString());
            msg = escapeJsString(msg.substring(1, msg.length() - 1));
            mAgentWeb.getJsAccessEntrace().quickCallJs(String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\",\"msg\":\"%4$s\"}')", viewVo.callback, viewVo.value.callback_name, -2, msg));
            stringBuffer.setLength(0);
            return;
        }

        // Otherwise the next slot is tried; showAdPlatform has already advanced the stored
        // position.
        showRewardVideoAdV3();


    }

    /**
     * Moves the banner to the next entry after showAdPositionBanner, skipping the configured
     * platform and platform 3. Example: platforms [1,3,5,7] with 1 configured. The first failure
     * picks index 2, the next failure index 3, and after that no entry qualifies, so nothing more
     * is tried.
     */
    public void switchAdBanner() {
        //检索有无满足的条件 ad_id对应的广告平台（当前请求的不在判断 3的不在能用））
        for (int i = 0; i < configsVo.adconfig_ext.size(); i++) {
            ConfigsVo.AdconfigExtDTO extDTO = configsVo.adconfig_ext.get(i);
            if (extDTO.out_ad_platform == configsVo.out_ad_platform || extDTO.out_ad_platform == 3) {
                continue;
            }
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

    /**
     * Opens the payment mini program. The path is getPathUrl followed by token_id=<token>, and
     * getMiniProgramType must be numeric.
     */
    public void startWxpay(OrderInfo orderInfo) {
        String appId = orderInfo.getWxAppId();
        IWXAPI mWXApi = WXAPIFactory.createWXAPI(this.mActivity, appId);

        mWXApi.registerApp(appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = orderInfo.getGhOriId(); // 填小程序原始id
        // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.path = orderInfo.getPathUrl() + "token_id=" + orderInfo.getTokenId();
        req.miniprogramType = Integer.parseInt(orderInfo.getMiniProgramType());// 可选打开 开发版，体验版和正式版
        mWXApi.sendReq(req);
    }

}
