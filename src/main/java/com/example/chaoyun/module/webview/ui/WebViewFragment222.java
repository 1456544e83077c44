/*
 * Hosts a web page in an AgentWeb WebView and links it to native features through the easyder_app
 * JavaScript object. That object's test method parses each JSON message and switches on its event
 * name to run shares, favorites, logins, payments, downloads, permission requests, ad displays and
 * a reading-countdown reward. Results go back to the page as AppSdk.<callback>(...) scripts, built
 * from the callback and callback_name fields of a stored payload (viewVo or bannerWebViewvo). The
 * WebView is built only when the outer-app-scheme request answers: showContentView then calls
 * initShareData and initWebView. Paths such as the location result, login events and location
 * denials reach that request by calling getScheme. Rewarded ads rotate through
 * configsVo.adconfig_ext using slot positions kept in MMKV; each failing source adds an entry to
 * stringBuffer and calls switchAdV2 for the next slot, and initView must load configsVo and mmkv
 * before any bridge event or ad call uses them.
 */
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


import adbanner.MobitBannerAd;

import mobinterstitial.InterstitialAdWrapper;

import adreward.MobitRewardAd;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.util.Base64;
import android.widget.FrameLayout;
import com.easyder.wrapper.vo.PlatformBaseVo;
import com.example.chaoyun.AdConfig;
import com.example.chaoyun.AppConstants;
import com.example.chaoyun.module.news.ui.PlatformDetailsActivity;
import com.example.chaoyun.module.webview.vo.AuthCodeVo;
import com.example.chaoyun.module.webview.vo.CheckUrlVo;
import com.example.chaoyun.module.webview.vo.VideoLink;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.RsaDataCrypto;
import com.example.chaoyun.util.LocationHelper;
import com.google.gson.Gson;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import java.io.File;
import java.io.UnsupportedEncodingException;
import common.ColorResUtil;
import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import androidx.annotation.RequiresApi;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.LocationUtil;
import com.example.chaoyun.module.webview.vo.ClickRedEnvelopesVo;
import com.example.chaoyun.videoplayer.activity.VideoViewActivityV5;
import com.google.gson.reflect.TypeToken;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import java.util.HashMap;
import shape.GradientBuilder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.module.me.vo.MemberVo;
import com.example.chaoyun.util.ImageCornerHelper;
import com.joooonho.SelectableRoundedImageView;
import com.kc.openset.OSETBanner;
import com.kc.openset.OSETListener;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.ad.OSETInsertCache;
import com.kc.openset.ad.OSETRewardVideoCache;
import android.content.DialogInterface;
import android.provider.Settings;
import android.widget.EditText;
import cj.mobile.CJRewardVideo;
import cj.mobile.listener.CJBannerListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJRewardListener;
import com.example.chaoyun.module.webview.vo.FavoritesVo;
import com.example.chaoyun.module.webview.vo.ShareVo;
import com.kwad.sdk.api.KsVideoPlayConfig;
import density.DensityUtils;
import android.text.Html;
import com.tb.mob.TbManager;
import me.winds.widget.autolayout.AutoLayoutConfig;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import com.example.chaoyun.ScanActivity;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdInteractionListener;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdLoadListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;
import config.AppConfig;
import permission.PermissionRequester;
import utils.BitmapLoader;
import helper.ClipboardHelper;
import com.google.zxing.integration.android.IntentIntegrator;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;
import androidx.annotation.Nullable;
import com.example.chaoyun.videoplayer.event.LoginSuccessEvent;
import com.example.chaoyun.widget.WindowHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.just.agentweb.filechooser.FileEvent;
import com.tencent.map.geolocation.TencentLocation;
import com.umeng.socialize.UMShareAPI;
import event.GiftEvent;
import event.LianMaiEvent;
import mainevents.StepEvent;
import network.ApiError;
import com.google.zxing.integration.android.IntentResult;
import imagestore.ImageBatchState;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.content.pm.ActivityInfo;
import butterknife.OnClick;
import com.example.chaoyun.LoginActivity;
import com.example.chaoyun.module.im.ui.SendFriendActivity;
import com.example.chaoyun.module.me.ui.ComplaintsActivity;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.tencent.qcloud.tuikit.timcommon.vo.ConsultingVo;
import com.tencent.qcloud.tuikit.timcommon.vo.ShareFriendVo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import event.WxMiniProgramEvent;
import event.PermissionResultEvent;
import event.WxShareEvent;
import org.greenrobot.eventbus.Subscribe;
import android.webkit.JavascriptInterface;
import com.example.chaoyun.module.me.ui.RealActivity;
import com.example.chaoyun.module.me.ui.RealActivityV2;
import com.example.chaoyun.util.DpUtil;
import com.example.chaoyun.util.DateUtil;
import com.example.chaoyun.videoplayer.event.GeneralEvent;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import org.greenrobot.eventbus.EventBus;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import com.alipay.sdk.app.PayTask;
import com.czp.library.OnImageCenter;
import com.example.chaoyun.module.live.LookLiveActivity;
import com.example.chaoyun.module.map.MapActivity;
import com.example.chaoyun.module.me.ui.UserHomeActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.unionpay.UPPayAssistEx;
import java.lang.reflect.Type;
import event.RefreshEvent;
import download.MediaDownloader;

public class WebViewFragment222 extends WrapperMvpFragment<CommonPresenter> implements ShareDialog.ShareDialogListener, BottomChooserDialog.ChooserListener, PermissionUtils.PermissionCallback, TencentLocationListener {

    /**
     * Red-envelope reward area. The setNewsAdverHb bridge event makes it visible, and a tap
     * reaches onViewClicked, which opens the envelope only after the countdown has set
     * isCanReceive.
     */
    @BindView(R.id.rl_web_reward)
    RelativeLayout RlWebReward;
    @BindView(R.id.tv_xx)
    TextView tv_xx;
    /**
     * Shows the title of the promoted link set by the setNewsExtendLink bridge event.
     */
    @BindView(R.id.tv_con_link_name)
    TextView tvConLinkName;
    /**
     * Icon of the promoted link. setNewsExtendLink picks its image from icon_type 1, 2 or 3 and
     * leaves it unchanged for any other value.
     */
    @BindView(R.id.iv_con_sv_link)
    ImageView ivConSvLink;
    /**
     * Promoted-link bar. setNewsExtendLink shows it and hideTuiGuang hides it; showTuiGuang shows
     * it again only after a link has been set.
     */
    @BindView(R.id.ll_con_link)
    LinearLayout llConLink;
    /**
     * Forward button: onViewClicked calls goForward on the WebView.
     */
    @BindView(R.id.ll_rlght)
    LinearLayout ll_rlght;
    /**
     * Back button: goes back in the WebView history, or leaves the screen through
     * onBackPressedSupport when there is no history.
     */
    @BindView(R.id.ll_left)
    LinearLayout ll_left;
    @BindView(R.id.rl_banner)
    RelativeLayout rl_banner;
    /**
     * Blocked-page view. It becomes visible when the host is in the saved blacklist record, or
     * when the server check returns a result other than 1.
     */
    @BindView(R.id.ll_is_black)
    LinearLayout ll_is_black;
    /**
     * Parent of the AgentWeb view. initWebView removes all its children before it attaches a new
     * WebView, so a rebuild replaces the old page instead of adding a second one.
     */
    @BindView(R.id.layout_container)
    LinearLayout layout_container;
    @BindView(R.id.iv_loadingsss)
    ImageView iv_loadingsss;
    /**
     * Lower banner slot, filled by showBanner and showBannerV2.
     */
    @BindView(R.id.bannerContainer_web)
    ViewGroup bannerContainer_web;
    /**
     * Upper banner slot used by the openJuheBannerAd event. bannerJsAccess makes it visible on tag
     * 1 and empties it on any other tag.
     */
    @BindView(R.id.bannerContainer_web_top)
    ViewGroup bannerContainer_web_top;
    @BindView(R.id.ll_wv_bottom)
    LinearLayout ll_wv_bottom;
    /**
     * Wrapper whose margins and padding come from the page component config in setUserVisibleHint.
     */
    @BindView(R.id.rl_web_tops)
    LinearLayout rl_web_tops;
    /**
     * Title bar, made visible only for fragments created through newInstance (type 1).
     */
    @BindView(R.id.rl_webview_title)
    RelativeLayout rl_webview_title;
    /**
     * Shows the page title from onReceivedTitle. Its text also pre-fills the favorite-name dialog.
     */
    @BindView(R.id.tv_webview_title)
    TextView tv_webview_title;
    /**
     * 绑定状态栏
     */
    @BindView(R.id.status_bar_view)
    BaseView statusBarView;

    /**
     * The event switch in CaptchaJsBridge.test matches string literals with these same values. A
     * value changed here therefore does not change which event a message triggers.
     */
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

    /**
     * newInstance sets type to 1, the value of TYPE_GRAPHIC. Type 1 shows the status bar and
     * title, and it selects the news share path and the type-1 complaint screen.
     */
    public static final int TYPE_GRAPHIC = 1;
    public static final int TYPE_PLATFORM = 2;
    public static final int TYPE_OTHER = 3;

    /**
     * Message.what for an Alipay pay result; the openAlipayAppPay bridge event sends 1, which
     * matches this value. SDK_AUTH_FLAG is the what for an auth result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Created by initLocation and released by deactivate, which also sets it back to null.
     */
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    private boolean isApplyLocation;
    //共享菜单
    private List<String> shareList = new ArrayList<>();
    /**
     * Share data for the current page. initShareData creates it from webParameterVo just before
     * initWebView, and onReceivedTitle replaces its title. setShare replaces all four fields, and
     * selectedItem reads it when the user picks a share target.
     */
    private ShareDataVo shareDataVo;
    /**
     * loadingDialgo is built once and reused by showLoading. authoritysDialog is rebuilt on each
     * showAuthoritysDialog call and dismissed when the permission result arrives.
     */
    private WrapperDialog loadingDialgo, authoritysDialog;

    /**
     * Promoted-link target from setNewsExtendLink, holding its title, URL and platform number.
     */
    private WebParameterVo consultingRedEnvelope;
	/**
	 * 回调名字
	 */
    private String callback_name;
    /**
     * Page to load after login, a real-name check or an account change succeeds. startRealNameAuth
     * sets it from callback_link and changeAccount sets it from successUrl.
     */
    private String callback_link;

    @BindView(R.id.my_web_progress)
    ArcProgress myWebProgress;

    /**
     * Null until the first scheme response reaches initWebView. Each rebuild destroys the previous
     * instance and stores a new one here.
     */
    private AgentWeb mAgentWeb;
    /**
     * Set by the WebView's touch listener and cleared by shouldOverrideUrlLoading. Only the first
     * navigation after a touch opens a new WebViewActivity; navigations with no touch before them
     * load in place.
     */
    private boolean istouch;

    private boolean isPayLink = false;
    /**
     * Payload of the last openSEPay event, holding the tn and mode passed to
     * UPPayAssistEx.startPay.
     */
    private WebViewVo chinaUnionpayViewVo;
    /**
     * Payload of the last openJuheBannerAd event. bannerJsAccess reports banner show and close to
     * the page only while this is set.
     */
    private WebViewVo bannerWebViewvo;
    /**
     * Page parameters built in setUserVisibleHint. It supplies the platform number for the user
     * agent, favorites and platform details, and the fallback images and names used when sharing.
     */
    private WebParameterVo webParameterVo;

    /**
     * One-shot ten-second task from startTimer. When it fires, both task and time are set back to
     * null, which lets the next startTimer call schedule again.
     */
    private TimerTask task;

    private Timer time;
    /**
     * 时间计时器
     */
    private Timer timer;
    private long thisTime;
    /**
     * URL or raw HTML for the WebView, taken from the page component or menu entry in
     * setUserVisibleHint. initWebView treats a value that does not start with "http" as HTML,
     * loading it with loadDataWithBaseURL at a text zoom of 250.
     */
    private String loadUrl;
    /**
     * While this is 1, the next blacklist-check pass (or a failed check request) only resets it to
     * 0 and does not call getScheme.
     */
    private int checkUrlType;
    /**
     * Set to true when the user leaves for the app settings page from the location-permission
     * dialog (request 36).
     */
    private boolean refresh;
    private ConfigsVo configsVo;
    private ConfigsVo.MenusDataBean menusDataBean;
    /**
     * Loading dialog shown while a rewarded ad or video link is fetched. Ad callbacks, onResume
     * and the ten-second startTimer task dismiss it.
     */
    private WrapperDialog promoteDialog;
    /**
     * Per-ad reward flag. Each rewarded-ad starter resets it to false, and the reward callback
     * sets it to true. Close callbacks report -1 only while it is still false, and adRewardsuccess
     * turns it into isComplete 1 or 0.
     */
    private boolean isReward;
    /**
     * Set once setNewsExtendLink has filled consultingRedEnvelope. showTuiGuang reveals llConLink
     * only after that.
     */
    private boolean isShowPromote;
    /**
     * Becomes true when the red-envelope countdown finishes, or at once when the news belongs to
     * the logged-in user. Until then, a tap on RlWebReward only shows the seconds left.
     */
    private boolean isCanReceive;
    //是否收藏
    private boolean isCollection;
    private boolean isSetShare;
    /**
     * Mirrors the last setUserVisibleHint value. loadData, the request-86 result and
     * PermissionResultEvent act only while it is true, so only the visible tab handles them.
     */
    private boolean isVisibleToUser;
    /**
     * Set by showAdPlatform when the slot it just used was the last one in the list. switchAdV2
     * then reports failure to the page instead of trying another slot.
     */
    private boolean isZuiHou;

    /**
     * Payload of the last bridge event that replies later, such as share, auth code, ads,
     * real-name, QR or pay link. Its callback and value.callback_name address the AppSdk reply.
     */
    private WebViewVo viewVo;
    /**
     * Payload of every bridge call, replaced on each message. Handlers that read it later, such as
     * the pay-result handler or downloadFiles, see the newest message.
     */
    private WebViewVo webViewVo;
    private SchemeVo schemeVo;
    private SslErrorHandler sslErrorHandler;
    /**
     * User agent with the app tokens appended, recorded by initWebView before any encoded
     * parameters are added.
     */
    private String defaultUserAgent;
    /**
     * URL or path of the last long-pressed image. It is saved after storage request 40 is granted.
     */
    private String extra;
    /**
     * Id of the share target picked in selectedItem. shareCallback uses it to choose which
     * callback name receives the share result.
     */
    private int shareId;
    /**
     * Countdown ticks done so far; each tick lasts 20 ms.
     */
    private int progress;
    /**
     * Ticks needed to unlock the envelope: time_len seconds times 1000, divided by 20. For
     * example, 30 seconds gives 1500.
     */
    private int maxProgress;
    /**
     * Seconds of reading required by setNewsAdverHb. The value is also sent when the envelope is
     * opened.
     */
    private int time_len;

    private boolean issdfsdf;
    private KsInterstitialAd mKsInterstitialAd;
    private KsRewardVideoAd mRewardVideoAd;
    private ZJNativeExpressAd ad;
    private CJBanner banner;
    private CJInterstitial interstitial;
    private UnifiedInterstitialAD iad;
    /**
     * When this is 1, a UnifiedBannerView close updates the daily news-banner counters. The bridge
     * sets 2 for openJuheAd type "3" and for openNewsBannerAd.
     */
    private int bannerAdType;
    /**
     * Platform code of the rewarded slot that showAdPlatform picked. Its switch maps 1, 3, 5, 6,
     * 7, 8 and 10 to a loader.
     */
    private int out_ad_platform;
    private String zj_adId = "YOUR_ZJ_AD_ID";
    /**
     * Set to true when a permission request starts and to false when its result arrives. The
     * explanation sheet that showAuthoritysDialog schedules 480 ms later appears only if the
     * result has not come back yet.
     */
    private boolean isshowauthoritys = true;
    /**
     * Cancelled and rebuilt on each showPermissionDialogV2 call.
     */
    private AlertDialog mPermissionDialogV2;
    /**
     * These dialogs are cancelled before a new one is built, so at most one of each is shown at a
     * time.
     */
    private AlertDialog mPermissionDialog;
    private AlertDialog mManagePermissionDialog;
    private RewardVideoAD mRewardVideoAD;
    /**
     * Interstitial from showMb. It loads automatically and is shown from its load callback.
     */
    InterstitialAdWrapper mInterstitialAd;
    /**
     * Rewarded ad created by showMO(String).
     */
    MobitRewardAd mRewardAd;

    /**
     * Set to 1 when the fragment is created through newInstance. It selects the status bar, title,
     * share and complaint variants.
     */
    private int type;
    //  是否登录
    private boolean isLogin;
    /**
     * Daily cap from the last openNewsBannerAd event. When it is 0, a UnifiedBannerView close
     * resets the stored counter instead of adding to it.
     */
    private int one_day_times;
    /**
     * Copied from webParameterVo in getPlatformData and sent with the platform info request.
     */
    private int saas_id;
    private UserInfoIdVo userInfoIdVo;
    private String user_id;
    private String news_id;
    /**
     * Page component settings. When present, setUserVisibleHint takes the URL, platform fields,
     * margins and padding from it instead of from menusDataBean.
     */
    HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content;

    /**
     * Set when the device-token post for changeAccount returns. The next LoginSuccessEvent then
     * reloads the page instead of updating isLogin.
     */
    boolean isChangeAccount = false;

    /**
     * 处理支付宝支付及授权结果
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler was created with no looper argument, so it runs on the looper of the
            // thread that constructed the fragment. A pay result whose status string equals "9000"
            // shows the success toast, and any other value shows the failure toast. Either way,
            // the page then loads cb_url from webViewVo, the latest bridge payload.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast(getString(R.string.s_pay_for_success));
                    } else {
                        showToast(getString(R.string.s_pay_for_failure));
                    }
                    mAgentWeb.getWebCreator().getWebView().loadUrl(webViewVo.value.cb_url);
                    break;
                }
                case SDK_AUTH_FLAG: {
                    AuthResult authResult = new AuthResult((Map) msg.obj, true);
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

    /**
     * MMKV store for ad slot positions, ad limits, blacklist records and permission-denial times.
     * It is fetched from WrapperApplication in initView and lazily in click and bridge handlers.
     */
    private MMKV mmkv;

    /**
     * Index into the current platform's reward id list, stored under this_show_reward_ad_position.
     */
    private int thisShowRewardAdPosition;
    /**
     * Index into configsVo.adconfig_ext, stored under this_show_ad_position.
     */
    private int thisShowAdPosition = 0;


    private boolean isShowAdSuccess = false;
    private boolean isAdJiXu = true;
    /**
     * Reward ad id that showAdPlatform picked for the current attempt.
     */
    private String editPosId = "";
    /**
     * Ad id sent to get_video_link_by_ad_id after permission 41 is granted. In mode "1" it is
     * ad_mode_1_ad_id; otherwise it is the page's adid when that id is in ad_jili_customer_ids.
     */
    private String appJLId = "";
    /**
     * True when the page's adid was found in a platform's id list. showAdPlatform then narrows the
     * config to that id, and switchAdvertisingSources leaves the source order alone.
     */
    private boolean isyou = false;

    /**
     * Loads a MobitRewardAd and shows it from onLoaded. A load error appends ",10-<error>" and
     * calls switchAdV2, and onRewardEffective reports ",10-0" as a success. A close before any
     * reward reports ",10- -1". isReward is cleared first so that an earlier ad's reward does not
     * mark this one as complete.
     */
    private void showMO(String id) {
        isReward = false;
        mRewardAd = new MobitRewardAd(_mActivity, id, new MobInterstitialAdListenerHolder.LoadListener() {
            @Override
            public void onLoaded() {
                showStatus("/Mobit 激励广告  onLoaded ");
                mRewardAd.showAd(_mActivity);
            }

            @Override
            public void onError(moberror.AdError iSelfAdError) {
                showStatus("/Mobit 激励广告  onError =" + iSelfAdError.toString() + " editPosId=" + id);
                // Each failing source appends ",<platform>-<code>", so the message that reaches
                // the page lists the whole chain. For example, a failure with code 40 on source 1
                // followed by a reward on source 10 sends ",1-40,10-0".
                stringBuffer.append("," + 10 + "-" + iSelfAdError.toString());
                switchAdV2();
            }
        });
        mRewardAd.setServerReward(false);
        mRewardAd.loadAd();
        mRewardAd.setRewardListener(new MobitRewardAd.RewardListener() {
            @Override
            public void onClick() {
                showStatus("/Mobit 激励广告  sa_rewardVideoDidClick ");
            }

            @Override
            public void onRewardEffective(boolean reward) {
                showStatus("/Mobit 激励广告  sa_rewardVideoDidRewardEffective b==" + reward);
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

                if (!isReward) {
                    adRewardsuccess(",10- -1");
                }
            }

            @Override
            public void onShowFail(moberror.AdError iSelfAdError) {
                showStatus("/Mobit 激励广告   sa_rewardVideoShowFail =" + iSelfAdError.toString() + " editPosId=" + id);
            }
        });


    }

    /**
     * Collects the per-source result entries for the current rewarded-ad request. adRewardsuccess
     * and the last-slot branch of switchAdV2 send it to the page and then empty it.
     */
    StringBuffer stringBuffer = new StringBuffer();

    /**
     * 激励广告展示是否成功回调
     */
    private void adRewardsuccess(String params) {
        // Ends a rewarded-ad attempt. It closes the loading dialog and adds the final entry to
        // stringBuffer. When viewVo carries a callback name, it calls the page with isComplete 1
        // if isReward is set and 0 otherwise.
        if (promoteDialog != null) {
            promoteDialog.dismiss();
        }
        stringBuffer.append(params);
        if (viewVo != null) {
            if (viewVo.value != null) {
                if (!TextUtils.isEmpty(viewVo.value.callback_name)) {
                    // The callback is spliced in bare after "AppSdk.", so it must pass the
                    // identifier check. callback_name sits inside a single-quoted string and is
                    // escaped once.
                    if (!TextUtils.isEmpty(viewVo.value.callback_name) && isJsIdentifier(viewVo.callback)) {
                        String script = String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\",\"msg\":\"%4$s\"}')", viewVo.callback, escapeJs(viewVo.value.callback_name), isReward ? 1 : 0, escapeJs(escapeJs(stringBuffer.toString())));
                        mAgentWeb.getJsAccessEntrace().quickCallJs(script);
                        showStatus("弹窗广告关闭:" + script);
                    }
                }
            }
        }
        // Cleared after the report so the next request starts a fresh chain.
        stringBuffer.setLength(0);
        // In ad mode "3" both slot positions go back to 0, so the next request starts again from
        // the first platform and its first id.
        if ("3".equals(configsVo.ad_mode)) {
            mmkv.encode("this_show_ad_position", 0);
            mmkv.encode("this_show_reward_ad_position", 0);
        }
    }

    /**
     * 广告配置编号未变且未设置广告模式时，改用本地保存的广告配置；编号变了则清空本地配置并记下新编号
     */
    private void adsfdf() {
        String code = mmkv.decodeString("ad_config_code", "");
        if (configsVo != null) {
            // An empty ad_config_code never matches here, so it also takes the branch that clears
            // the saved order and stores the new code.
            if (code.equals(configsVo.ad_config_code) && !TextUtils.isEmpty(configsVo.ad_config_code)) {
                if (TextUtils.isEmpty(configsVo.ad_mode)) {
                    // this_ad_modify_deploy holds the rotated order written by
                    // switchAdvertisingSources. WrapperApplication.setConfigs makes later
                    // getConfigs calls see the restored list.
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
     * Fallback state chosen by switchAdBanner: the platform code, the index tried last (-1 before
     * any fallback) and the slot id. Once all three are set, showBanner goes straight to that
     * fallback.
     */
    private int showAdTypeBanner = 0;
    private int showAdPositionBanner = -1;
    private UnifiedBannerView mBannerView;


    private String showBannerId = "";

    /**
     * Blocks a second interstitial load in requestInterstitialAd until the first one answers with
     * a list or an error.
     */
    private boolean isAdRequesting = false;

    /**
     * Banner version of showMO: it creates a MobitBannerAd and renders it once loaded. On render
     * success it replaces the container's children with the banner view and reports tag 1; on
     * close it empties the container and reports tag 2. Load and render errors only go to
     * showStatus and do not call switchAdBanner.
     */
    private void showMO(String id, ViewGroup containe) {
        MobitBannerAd adBannerView = new MobitBannerAd(id, _mActivity);
        adBannerView.setLoadListener(new MobInterstitialAdListenerHolder.LoadListener() {
            @Override
            public void onLoaded() {
                adBannerView.render();
                showStatus("/Mobit Banner广告 onLoaded");
            }

            @Override
            public void onError(moberror.AdError iSelfAdError) {
                showStatus("/Mobit Banner广告 onLoaded error=" + iSelfAdError.toString() + " editPosId=" + id);
            }
        });
        adBannerView.setBannerListener(new MobitBannerAd.BannerListener() {
            /**
             * 广告关闭时回调
             */
            @Override
            public void onClose() {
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
                containe.removeAllViews();
                containe.addView(adBannerView.getBannerView());
                showStatus("/Mobit Banner广告 sa_bannerRenderSuccess");
                bannerJsAccess("1");
            }

            /**
             * 广告展示失败
             *
             * @param error
             */
            @Override
            public void onRenderFailure(moberror.AdError error) {
                showStatus("/Mobit Banner广告 sa_bannerRenderFailure error=" + error.toString() + " editPosId=" + id);
            }

            @Override
            public void onShowFailure(moberror.AdError error) {
                showStatus("/Mobit Banner广告 sa_bannerShowFailure error=" + error.toString() + " editPosId=" + id);
            }
        });
        adBannerView.loadAd();

    }

    /**
     * Orientation passed to the rewarded-ad KsScene in requestRewardAd.
     */
    private int screenOrientation = 0;
    /**
     * Makes showLyJl call showAd only once per load, even if onLoad fires more than once. It is
     * reset at each showLyJl call.
     */
    private boolean isshowLYJL = false;
    /**
     * 0.0 means no location result yet. The geolocation prompt stops asking for permission once
     * both coordinates are non-zero, and initWebView sends them in the appgps header.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;

    /**
     * 收银台支付，成功后发起微信支付
     */
    private void asdf(String queryOrderId, WebViewVo.ValueBean.PayDataDTO payDataDTO) {
        // Starts a cashier payment, passing the pay data JSON as the order argument. On success,
        // the returned OrderInfo opens a WeChat mini program through startWxpay; an error shows
        // the library's message as a toast.
        PayUtil.CashierPaySingle(_mActivity, queryOrderId, new OnPayResultListener() {
            @Override
            public void onError(String _msg) {
                showToast(_msg + "111");
            }

            @Override
            public void onSuccess(OrderInfo orderinfo) {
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
     * Reports banner state to the page and updates the upper container. Tag "1" means shown and
     * makes bannerContainer_web_top visible; any other tag (the code uses "2" for close) empties
     * it. The page is called only when openJuheBannerAd has set bannerWebViewvo with an
     * identifier-shaped callback, and the tag is escaped twice like the reward message.
     */
    private void bannerJsAccess(String tag) {

        if (bannerWebViewvo != null && isJsIdentifier(bannerWebViewvo.callback)) {
            mAgentWeb.getJsAccessEntrace().quickCallJs(String.format("AppSdk.%1$s('%2$s','{\"tag\":\"%3$s\"}')", bannerWebViewvo.callback, escapeJs(bannerWebViewvo.value.callback_name), escapeJs(escapeJs(tag))));
        }
        if (tag.equals("1")) {
            bannerContainer_web_top.setVisibility(View.VISIBLE);

        } else {
            bannerContainer_web_top.removeAllViews();
        }

    }

    /**
     * Accepts a name whose first character can start a Java identifier and whose other characters
     * can continue one, such as "onAdClose" or "$cb". It rejects null, "", "1x" and "a.b". A value
     * containing parentheses, dots, spaces or quotes fails the check, so it is never spliced in as
     * a function name.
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

    private static String escapeJs(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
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



    /**
     * Asks LocationHelper to make sure location services are on. Success starts location updates
     * through initLocation, and cancelling only shows a toast.
     */
    private void checkLocationStatus() {
        new LocationHelper(_mActivity, new LocationHelper.LocationCallback() {
            @Override
            public void onCancel() {
                showToast(getString(R.string.s_open_location2));
            }

            @Override
            public void onSuccess() {
                initLocation();
            }
        }).start();
    }

    /**
     * Asks the server whether loadUrl is blacklisted. showContentView handles the answer, and
     * onError treats a failed request like a pass.
     */
    private void checkUrl() {
        if (null != presenter) {
            presenter.postData("api/v198.common/check_url_is_black.html", new HeaderParams().getParams(),
                    new ParamsBuilder().put("url", loadUrl).build(), CheckUrlVo.class);
        }
    }

    /**
     * 判断链接的域名是否在未过期的检查记录中，同时清理过期记录
     */
    private boolean checkisLishi(String url) {
        String host = url.replace("https://", "").replace("http://", "");
        if (host.indexOf("/") != -1) {
            host = host.substring(0, host.indexOf("/"));
        }
        if (host.indexOf("?") != -1) {
            host = host.substring(0, host.indexOf("?"));
        }
        // Records older than CHECK_URL_EXPIRE_TIME are removed from the end backwards, so indices
        // still to be visited do not shift. The pruned list is written back before any matching
        // happens.
        List<CheckUrlVo> list = JSON.parseArray(mmkv.decodeString("save_check_url"), CheckUrlVo.class);
        if (list != null && list.size() != 0) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (System.currentTimeMillis() - list.get(i).time > AppConstants2.CHECK_URL_EXPIRE_TIME) {
                    list.remove(i);
                }
            }
        }
        mmkv.encode("save_check_url", new Gson().toJson(list));
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                // A record matches when its stored host contains the current host as a substring.
                // A record "m.a.com" therefore also matches a page on "a.com".
                if (list.get(i).url.contains(host)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Downloads the file named in the latest bridge payload on a new thread after storage request
     * 83 is granted. Success shows the path on the UI thread and, for mp4, jpg or png, sends a
     * media-scanner broadcast so the gallery lists the file. Progress and failure callbacks take
     * no action.
     */
    private void downloadFiles() {
        showToast(getString(R.string.s_wjxzz));
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaDownloader.getInstance().download(
                        webViewVo.value.file_url,
                        webViewVo.value.file_name,
                        webViewVo.value.file_type
                        , new MediaDownloader.DownloadCallback() {
                            @Override
                            public void onDownloading(int progress) {
                            }

                            @Override
                            public void onDownloadSuccess(final String filePath) {
                                _mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //下载完成会得到文件地址
                                        showToast(getString(R.string.s_wenjian_baocun_zai) + filePath);
                                        if (webViewVo.value.file_type.equals("mp4") || webViewVo.value.file_type.equals("jpg") || webViewVo.value.file_type.equals("png")) {
                                            //刷新相册
                                            Uri uri = Uri.fromFile(new File(filePath));
                                            ColorResUtil.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onDownloadFailed() {
                            }
                        });
            }
        }).start();
    }

    /**
     * Base64-encodes the UTF-8 bytes with Base64.DEFAULT, which wraps lines at 76 characters and
     * ends with a newline. For example, "ab" becomes "YWI=\n"; getUserAgent strips those newlines.
     * An UnsupportedEncodingException returns "".
     */
    public static String encodeToString(String text) {
        try {
            byte[] encodedBinaryData = text.getBytes("UTF-8");
            text = Base64.encodeToString(encodedBinaryData, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return text;
    }

    /**
     * Listener for the UnifiedInterstitialAD built by getIAD. A rendered ad raises the
     * this_ad_plaque counter, stores the show time and is then shown by showAD. On close, the page
     * gets isComplete 1 through viewVo, which openJuheAd sets before it requests the ad.
     */
    private UnifiedInterstitialADListener getAd() {
        return new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                showStatus("/插屏广告 onADReceive");
            }

            @Override
            public void onVideoCached() {
                showStatus("/插屏广告 onVideoCached");
            }

            @Override
            public void onNoAD(AdError adError) {
                showStatus("/插屏广告 adError");
            }

            @Override
            public void onADOpened() {
                showStatus("/插屏广告 onADOpened");
            }

            @Override
            public void onADExposure() {
                showStatus("/插屏广告 onADExposure");
            }

            @Override
            public void onADClicked() {
                showStatus("/插屏广告 onADClicked");
            }

            @Override
            public void onADLeftApplication() {
                showStatus("/插屏广告 onRenderSuccess");
            }

            @Override
            public void onADClosed() {
                showStatus("/插屏广告 onADClosed");
                if (!TextUtils.isEmpty(viewVo.value.callback_name))
                {
                    mAgentWeb.getJsAccessEntrace().quickCallJs(String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\"}')", viewVo.callback, viewVo.value.callback_name, 1));
                }
                showStatus("/弹窗广告关闭:"+String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\"}')", viewVo.callback, viewVo.value.callback_name,1));
            }

            @Override
            public void onRenderSuccess() {
                showStatus("/插屏广告 onRenderSuccess");
                WrapperApplication.getMmkv().encode("this_ad_plaque", WrapperApplication.getMmkv().decodeInt("this_ad_plaque")+1);
                WrapperApplication.getMmkv().encode("this_ad_plaque_last_open_time", System.currentTimeMillis());

                showStatus("onRenderSuccess");
                showAD();
            }

            @Override
            public void onRenderFail() {
                showStatus("/插屏广告 onRenderFail");
            }
        };
    }

    /**
     * Requests an auth code without a progress dialog. The answer reaches setAuthCode through
     * showContentView.
     */
    private void getAuthCode(String platform_num) {
        if (null != presenter) {
            presenter.setNeedDialog(false);
            presenter.postData("api/auth/get_auth_code.html", new HeaderParams().getParams(), new ParamsBuilder().withDefaults().put("platform_num", platform_num).build(),
                    AuthCodeVo.class);
        }
    }

    /**
     * Fetches the extended real-name status. showContentView loads the callback link on status 1
     * and opens RealActivityV2 (request 21) on status 0 or 2.
     */
    private void getAutoInfo() {
        presenter.setNeedDialog(false);
        presenter.postData("api/v200.user_auth/get_user_extend_auto_info.html", new HeaderParams().getParams(), new ParamsBuilder().build(), UserInfoIdVo.class);
    }

    /**
     * Listener for the lower banner from getBanner. Receiving an ad reports tag 1, and no fill
     * moves to the next banner source through switchAdBanner. A close reports tag 2; when
     * bannerAdType is 1 it also records the close time and raises the daily count, or resets it to
     * 0 when one_day_times is 0.
     */
    private UnifiedBannerADListener getBannerAd() {
        return new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                showStatus("Banner广告 onADReceive");
                bannerJsAccess("1");
            }

            @Override
            public void onADExposure() {
                showStatus("Banner广告 onADExposure");
            }

            @Override
            public void onADClosed() {
                showStatus("Banner广告 onADClosed");
                if (bannerAdType == 1) {
                    mmkv.encode("ad_app_news_next_time", System.currentTimeMillis());
                    if (one_day_times != 0) {
                        mmkv.encode("ad_app_news_one_day_times", mmkv.decodeInt("ad_app_news_one_day_times") + 1);
                    } else {
                        mmkv.encode("ad_app_news_one_day_times", 0);
                    }
                }
                bannerJsAccess("2");
            }

            @Override
            public void onADClicked() {
                showStatus("Banner广告 onADClicked");
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onNoAD(AdError adError) {
                showStatus("Banner广告 onNoAD");
                switchAdBanner();
            }
        };
    }

    /**
     * Closes and destroys any earlier interstitial before building a new one on ad_app_index_key,
     * so iad holds only the latest UnifiedInterstitialAD.
     */
    private UnifiedInterstitialAD getIAD() {
        if (iad != null) {
            iad.close();
            iad.destroy();
        }
        String key = configsVo.ad_app_index_key;
        iad = new UnifiedInterstitialAD(_mActivity, key, getAd());
        iad.setMediaListener(getMedia());
        iad.setLoadAdParams(AdConfig.getLoadAdParams("interstitial"));
        return iad;
    }

    /**
     * 插屏广告视频回调
     */
    private UnifiedInterstitialMediaListener getMedia() {
        return new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {
                showStatus("/插屏广告 视频 onVideoInit");
            }

            @Override
            public void onVideoLoading() {
                showStatus("/插屏广告 视频 onVideoLoading");
            }

            @Override
            public void onVideoReady(long l) {
                showStatus("/插屏广告 视频 onVideoReady");
            }

            @Override
            public void onVideoStart() {
                showStatus("/插屏广告 视频 onVideoStart");
            }

            @Override
            public void onVideoPause() {
                showStatus("/插屏广告 视频 onVideoPause");
            }

            @Override
            public void onVideoComplete() {
                showStatus("/插屏广告 视频 onVideoComplete");
            }

            @Override
            public void onVideoError(AdError adError) {
                showStatus("/插屏广告 视频 onVideoError");
            }

            @Override
            public void onVideoPageOpen() {
                showStatus("/插屏广告 视频 onVideoPageOpen");
            }

            @Override
            public void onVideoPageClose() {
                showStatus("/插屏广告 视频 onVideoPageClose");
            }
        };
    }

    private void getPlatformData() {
        // The platform number comes from the bridge payload when it carries one, and from
        // webParameterVo otherwise. With no number, PlatformDetailsActivity opens directly for
        // platform "-1"; otherwise the info request's answer opens it. Both use request code 2.
        saas_id = webParameterVo.saas_id;
        String platform_num = "";
        if (viewVo!=null&&viewVo.value!=null&&!TextUtils.isEmpty(viewVo.value.platform_num)) {
            platform_num = viewVo.value.platform_num;
        } else {
            platform_num = webParameterVo.platform_num;
        }
        if (!TextUtils.isEmpty(platform_num)) {
            presenter.setNeedDialog(true);
            presenter.postData("api/message/get_platform_base_info.html", new HeaderParams().getParams(),
                    new ParamsBuilder().withDefaults().put("platform_num", platform_num)
                            .put("saas_id", saas_id).build(),
                    PlatformBaseVo.class);
        } else {
            //无平台号,跳转自建平台
            PlatformBaseVo platformBaseVo = new PlatformBaseVo();
            platformBaseVo.platform_num = "-1";
            startActivityForResult(PlatformDetailsActivity.getIntent(_mActivity, platformBaseVo, saas_id),
                    2);
        }
    }

    /**
     * Encrypts the page's string with the bundled RSA public key and returns it to the page as the
     * sign field, using the latest payload's callback.
     */
    private void getRsaEncryptParam(String data) {
        String dataJm = RsaDataCrypto.encrypt(RsaDataCrypto.getPublicKey(RsaDataCrypto.PUBLIC_KEY), data);
        mAgentWeb.getJsAccessEntrace().quickCallJs(String.format("AppSdk.%1$s('%2$s','{\"sign\":\"%3$s\"}')", webViewVo.callback, webViewVo.value.callback_name, dataJm));
    }

    /**
     * Fetches the outer-app scheme. Its answer is what builds the WebView (showContentView calls
     * initShareData and initWebView), so each caller here rebuilds the page from scratch.
     */
    private void getScheme() {
        if (null != presenter) {
            presenter.setNeedDialog(false);
            presenter.postData("api/v161.platform/get_outer_app_scheme.html", new HeaderParams().getParams(), null,
                    SchemeVo.class);
        }
    }

    /**
     * Label for a staged-reward task type, used in status text. Types 0, 1 and 2 have labels; any
     * other value gives "".
     */
    private String getTaskStatusStr(int timer_type) {
        String type = "";
        switch (timer_type) {
            case 0:
                type = "观看视频";
                break;
            case 1:
                type = "浏览落地页";
                break;
            case 2:
                type = "使用APP";
                break;
        }
        return type;
    }

    /**
     * Full screen width by width / 6.4, rounded. For example, a 1080-pixel-wide screen gives 1080
     * × 169 (168.75 rounded up).
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        _mActivity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    /**
     * Joins every RequestParams entry as key=value with "&", adds platform_num from
     * webParameterVo, Base64-encodes the result and appends it between "___" markers. With entries
     * a=1 and b=2 and platform P, the text "a=1&b=2&platform_num=P" is encoded, and the agent ends
     * in " ___<encoded>___".
     */
    private String getUserAgent(String oldUA) {// 返回UA

        StringBuffer stringBuffer = null;
        RequestParams requestParams = new RequestParams();
        for (Map.Entry<String, String> stringStringEntry : requestParams.getParams().entrySet()) {

            if (stringBuffer == null) {
                stringBuffer = new StringBuffer();
                stringBuffer.append(stringStringEntry.getKey());
                stringBuffer.append("=");
                stringBuffer.append(stringStringEntry.getValue());
            } else {
                stringBuffer.append("&");
                stringBuffer.append(stringStringEntry.getKey());
                stringBuffer.append("=");
                stringBuffer.append(stringStringEntry.getValue());
            }

        }
        stringBuffer.append("&");
        stringBuffer.append("platform_num=");
        stringBuffer.append(webParameterVo.platform_num);
        stringBuffer = new StringBuffer(encodeToString(stringBuffer.toString()));

        // Newlines from Base64.DEFAULT are removed so the user agent stays on one line.
        String newUa = String.format("%1$s ___%2$s___", oldUA, stringBuffer.toString().replaceAll("\n", ""));
        return newUa;
    }


    /**
     * Listener for the RewardVideoAD built by getRewardVideoAD; building it resets isReward. A
     * loaded ad is shown at once, and showing clears the ad-limit keys and rotates the source
     * order. A finished video counts as the reward (",1-0"). An error appends ",1-<code>" and
     * tries the next slot, and closing without a reward reports ",1- -1".
     */
    private RewardVideoADListener getVideoAd() {
        isReward = false;
        return new RewardVideoADListener() {
            /**
             * 激励视频广告页面展示
             */
            @Override
            public void onADShow() {
                showStatus("/腾讯激励视频广告 onADShow");
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);
                isShowAdSuccess = true;
                switchAdvertisingSources();
            }

            /**
             * 激励视频广告曝光
             */
            @Override
            public void onADExpose() {
                showStatus("/腾讯激励视频广告 onADExpose");
            }

            /**
             * 广告奖励信息回调
             */
            @Override
            public void onReward(Map<String, Object> map) {
                showStatus("腾讯激励视频广告 onReward");
            }

            /**
             * 激励视频广告被点击
             */
            @Override
            public void onADClick() {
                showStatus("/腾讯激励视频广告 onADClick");
            }

            /**
             * 激励视频广告被关闭
             */
            @Override
            public void onADClose() {
                showStatus("/腾讯激励视频广告被关闭 onADClose");
                if(!isReward){
                    adRewardsuccess(",1- -1");
                }
                postAdOpen(false);

            }

            /**
             * 广告流程出错
             */
            @Override
            public void onError(AdError adError) {
                stringBuffer.append(",1-" + adError.getErrorCode());
                switchAdV2();
                showStatus("/优量汇 onError msg=" + adError.getErrorMsg() + "/code=" + adError.getErrorCode());
                postErrMsg("/优量汇 onError msg=" + adError.getErrorMsg() + "/code=" + adError.getErrorCode());
            }

            /**
             * 激励视频加载完成，表示一段视频被下载到了本地
             */
            @Override
            public void onVideoCached() {
                showStatus("/腾讯激励视频广告 onVideoCached");
            }

            /**
             * 视频播放完成
             */
            @Override
            public void onVideoComplete() {
                showStatus("腾讯激励视频广告 onVideoComplete");
                isReward = true;
                adRewardsuccess(",1-0");
            }

            /**
             * 广告数据加载成功回调，加载完成后直接展示广告
             */
            @Override
            public void onADLoad() {
                // mRewardVideoAD already holds this ad because showAdPlatform stores
                // getRewardVideoAD's result before calling loadAD.
                mRewardVideoAD.showAD();
                showStatus("/腾讯激励视频广告 onADLoad");
            }
        };
    }

    /**
     * Shows the loading dialog and asks for the in-app video link for ad_id. Success opens
     * VideoViewActivityV5 under request 53; failure reports isComplete -3 from onError.
     */
    private void getVideoLink(String ad_id) {
        promoteDialog();
        presenter.postData("api/common/get_video_link_by_ad_id.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("ad_id", ad_id).build(), VideoLink.class);

    }

    /**
     * Fetches the real-name status. showContentView maps auth_status 0, 1, 2/3 and 4 to their
     * outcomes.
     */
    private void getWhetherRealName() {
        presenter.setNeedDialog(false);
        presenter.postData("api/user/get_user_info", new HeaderParams().getParams(),
                new ParamsBuilder().build(), UserInfoIdVo.class);
    }


    /**
     * Starts location updates in GCJ-02 coordinates every 3000 ms with GPS allowed. Updates arrive
     * on the calling thread's looper, so the caller must be on a thread that has one.
     * onLocationChanged stops updates after its first callback, so only one result is used.
     */
    private void initLocation() {
        locationManager = TencentLocationManager.getInstance(_mActivity);
        // 设置坐标系为 gcj-02
        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        locationRequest = TencentLocationRequest.create();
        locationRequest.setRequestLevel(4);
        locationRequest.setAllowGPS(true);
        locationRequest.setInterval(3000);
        locationManager.requestLocationUpdates(locationRequest, this, Looper.myLooper());
    }

    /**
     * Resets share data to the page's URL and title, with the default link icon and no
     * description. setShare or onReceivedTitle replace these values later.
     */
    private void initShareData() {
        shareDataVo = new ShareDataVo();
        shareDataVo.url = webParameterVo.loadUrl;
        shareDataVo.title = webParameterVo.title;
        shareDataVo.drawable_imgUrl = R.mipmap.share_icon_link2;
        shareDataVo.describe = "";
    }

    /**
     * Builds the WebView from scratch. It destroys any earlier AgentWeb, clears layout_container,
     * sets up settings, clients, the easyder_app bridge and the long-press and touch listeners,
     * then loads loadUrl. The appgps header carries "longitude,latitude", for example "0.0,0.0"
     * before any location result.
     */
    private void initWebView() {
        Map<String, String> map = new HashMap<>();
        map.put("appgps", String.format("%1$s,%2$s", longitude, latitude));
        if (mAgentWeb != null && mAgentWeb.getWebLifeCycle() != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        mAgentWeb = null;
        layout_container.removeAllViews();
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(layout_container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数应该对应。
                .closeIndicator()
                .setAgentWebWebSettings(new AgentWebSettingsImpl() {
                    @Override
                    public IAgentWebSettings toSetting(WebView webView) {
                        IAgentWebSettings settings = super.toSetting(webView);
                        WebSettings webSetting = settings.getWebSettings();
                        webSetting.setJavaScriptEnabled(true); // 设置JS可用
                        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
                        webSetting.setAllowFileAccess(true);//用来设置是否支持访问文件地址。
                        webSetting.setAllowContentAccess(true);//设置为true才能启用URL的内容访问功能
                        webSetting.setDomStorageEnabled(true);//是否开启H5（ Web Storage ）存储技术
                        webSetting.setDatabaseEnabled(true);
                        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
                        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                        // The suffix tokens are added to the WebView's default agent for every
                        // page, and defaultUserAgent keeps that form.
                        String ua = webSetting.getUserAgentString() + " app-framework-model-2 isapp_super_cloud_app access_login app_share_select not_navigation";
                        defaultUserAgent = ua;
                        // URLs matching an entry of user_agent_no_set get only the token suffix.
                        // All other URLs also get the encoded request parameters from
                        // getUserAgent.
                        webSetting.setUserAgentString(ruleOut(loadUrl) ? defaultUserAgent : getUserAgent(ua));
                        webSetting.setUseWideViewPort(true);
                        webSetting.setLoadWithOverviewMode(true);
                        // 下面这三行代码支持双击 缩放手势
                        webSetting.setSupportZoom(true);
                        webSetting.setBuiltInZoomControls(true);
                        webSetting.setDisplayZoomControls(false);
                        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                        //允许使用定位
                        webSetting.setGeolocationEnabled(true);
                        //设置定位的数据库路径
                        String dir = _mActivity.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
                        webSetting.setGeolocationDatabasePath(dir);
                        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        // Raw HTML content is shown at 250 percent text zoom.
                        if (!TextUtils.isEmpty(loadUrl) && !loadUrl.startsWith("http")) {
                            webSetting.setTextZoom(250);
                        }
                        return settings;
                    }
                })
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                        // If fine location is already granted, the default handling runs. If not,
                        // request 36 goes through PermissionUtils unless coordinates are already
                        // known, in which case the WebView callback is left unanswered.
                        boolean hasPermission = _mActivity.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, _mActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED;
                        if (hasPermission) {
                            super.onGeolocationPermissionsShowPrompt(origin, callback);
                        } else {
                            if (latitude != 0L && longitude != 0L) {
                                //不用重复获取
                            } else {
                                //申请权限
                                PermissionUtils.requestPermissions(_mActivity.getPackageManager(), 36, WebViewFragment222.this, Manifest.permission.ACCESS_FINE_LOCATION);
                            }
                        }
                    }

                    @Override
                    public void onHideCustomView() {
                        super.onHideCustomView();
                    }

                    @Override
                    public void onPermissionRequest(PermissionRequest permissionRequest) {
                        super.onPermissionRequest(permissionRequest);
                    }

                    @Override
                    public void onReceivedTitle(WebView webView, String title) {
                        super.onReceivedTitle(webView, title);
                        // A title containing "http" is treated as a URL, so the title bar is
                        // blanked. The share title follows the page title and the share button
                        // list is cleared, so each new page needs its own setShare.
                        if (!title.contains("http")) {
                            tv_webview_title.setText(title);
                        } else {
                            tv_webview_title.setText("");
                        }
                        shareDataVo.title = title;
                        shareDataVo.describe = "";
                        shareList.clear();
                    }


                    @Override
                    public void onShowCustomView(View view, CustomViewCallback callback) {
                        super.onShowCustomView(view, callback);
                    }

                })
                .setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
                        // Any certificate error cancels the request.
                        sslErrorHandler.cancel();
                    }

                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        // Only the first navigation after a user touch moves to a new
                        // WebViewActivity, which carries the same webParameterVo with its loadUrl
                        // replaced. Navigations with no touch before them, such as redirects, stay
                        // in this WebView.
                        if (istouch) {
                            istouch = false;
                            String url = request.getUrl().toString();
                            if (!TextUtils.isEmpty(url)) {
                                webParameterVo.loadUrl = url;
                                startActivity(WebViewActivity.getIntent(_mActivity, webParameterVo, 2));
                                return true;
                            }
                        }
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .additionalHttpHeader(loadUrl, map)
                .createAgentWeb()
                .go(loadUrl);

        // go(loadUrl) above has already run with the raw text. For HTML content, the page is then
        // replaced by loadDataWithBaseURL against AppConstants2.baseUrl.
        if (!TextUtils.isEmpty(loadUrl) && !loadUrl.startsWith("http")) {

            //加载html　格式
            mAgentWeb.getUrlLoader().loadDataWithBaseURL(AppConstants2.baseUrl, loadUrl, "text/html;", "charset=UTF-8", null);
        }
        // Pages call the bridge as easyder_app.test(json). Each rebuild adds a fresh bridge bound
        // to the new AgentWeb.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("easyder_app", new CaptchaJsBridge(WebViewFragment222.this, mAgentWeb));
        WebView webView = mAgentWeb.getWebCreator().getWebView();
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on an image stores its URL in extra and asks for storage (request
                // 40); once granted, the save sheet opens. An edit field returns false so the
                // normal text handling runs. Any other target is consumed and nothing happens.
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                String msgi = "type=" + result.getType() + " extra=" + result.getExtra();
                switch (result.getType()) {
                    default:
                        return true;
                    case WebView.HitTestResult.IMAGE_TYPE:
                        msgi = result.getExtra();
                        extra = result.getExtra();
                        // Above API 29 only AppConstants2.STORAGE_PERMISSION is requested. On API
                        // 29 and below, WRITE_EXTERNAL_STORAGE is added.
                        if (Build.VERSION.SDK_INT > 29) {
                            //安卓10以上不需要
                            PermissionUtils.requestPermissions(_mActivity.getPackageManager(), 40, WebViewFragment222.this, AppConstants2.STORAGE_PERMISSION);
                        } else {
                            PermissionUtils.requestPermissions(_mActivity.getPackageManager(), 40, WebViewFragment222.this, AppConstants2.STORAGE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                        break;
                    case WebView.HitTestResult.EDIT_TEXT_TYPE:
                        return false;
                }
                return true;
            }

        });
        webView.removeJavascriptInterface("searchBoxJavaBridge_");// 很重要 安全漏洞
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        // Returning false lets the WebView still receive the touch. The flag only marks that the
        // next navigation came from the user.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                istouch = true;
                return false;
            }
        });
    }

    /**
     * True when called on the main looper's thread.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Leaves http and https URLs to the WebView by returning false. Any other scheme goes to an
     * ACTION_VIEW intent, and the method returns true whether or not an app could handle it.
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
     * Factory for a menu tab. It stores the menu entry and sets type 1, so the URL comes from
     * menusDataBean.web_url when the tab first becomes visible.
     */
    public static WebViewFragment222 newInstance(ConfigsVo.MenusDataBean menusDataBean) {
        WebViewFragment222 fragment = new WebViewFragment222();
        fragment.menusDataBean = menusDataBean;
        fragment.type = 1;
        return fragment;
    }

    /**
     * Asks for the news red-envelope state. showContentView opens the details screen for
     * "detail_info" and the envelope dialog for any other next_page.
     */
    private void onClickConRedEnvelopes() {
        presenter.setNeedDialog(true);
        presenter.postData("api/v180.news/get_adver_redpackage_info.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("news_id", news_id)
                .build(), ClickRedEnvelopesVo.class);
    }

    /**
     * When the player finishes with result code 53, onActivityResult reports the in-app ad as
     * complete ("88-0").
     */
    private void openAppJlAd(VideoLink vo) {
        startActivityForResult(VideoViewActivityV5.getIntent(_mActivity, vo.ad_link, vo, webParameterVo), 53);
        if (promoteDialog != null && promoteDialog.isShowing()) {
            promoteDialog.dismiss();
        }
    }

    /**
     * Opens the envelope and sends the reading time. The answer requests the envelope state again
     * so the dialog shows the new state.
     */
    private void openRedEnvelope() {
        presenter.setNeedDialog(true);
        presenter.postData("api/v180.news/open_adver_redpackage.html", new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("news_id", news_id)
                        .put("time_len", time_len)
                        .build(), BaseVo.class);
    }

    /**
     * Builds a tag from the user's phone, "open" or "callback", and thisTime, or just "tag=" when
     * no user is stored. The tag is passed to showStatus.
     */
    private void postAdOpen(boolean isOpen) {
        String openStr = "tag=" + (WrapperApplication.getUserInfo() != null ? String.format("%1$s%2$s%3$s", WrapperApplication.getUserInfo().phone, isOpen ? "open" : "callback", thisTime) : "");
        showStatus(openStr);
    }

    private void postErrMsg(String errmsg) {
    }

    /**
     * Builds the non-cancelable loading dialog once and reuses it. show is skipped when the dialog
     * is already up or the activity is finishing.
     */
    private void promoteDialog() {
        if (promoteDialog == null) {
            promoteDialog = new WrapperDialog(_mActivity) {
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
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    setDialogParams(dialog, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                }
            };
        }
        if (!promoteDialog.isShowing() && !_mActivity.isFinishing()) {
            promoteDialog.show();
        }
    }

    /**
     * 排除设置UA
     */
    private boolean ruleOut(String url) {
        boolean ruleOut = false;
        String[] user_agent_no_set = ColorResUtil.getStringArray(R.array.user_agent_no_set);
        if (user_agent_no_set != null && user_agent_no_set.length != 0) {
            for (int i = 0; i < user_agent_no_set.length; i++) {
                if (url.contains(user_agent_no_set[i])) {
                    ruleOut = true;
                    break;
                }
            }
        }
        return ruleOut;
    }

    /**
     * Stores the host, extracted the same way as in checkisLishi, with the current time under
     * save_check_url. It appends without removing any older record for the same host, and
     * checkisLishi later prunes records by age.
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

        String jsonStr = mmkv.decodeString("save_check_url");
        List<CheckUrlVo> checkUrlVos = JSON.parseArray(jsonStr, CheckUrlVo.class);
        CheckUrlVo vo = new CheckUrlVo();
        vo.url = url;
        vo.time = System.currentTimeMillis();
        if (checkUrlVos == null) {
            checkUrlVos = new ArrayList<>();
        }
        checkUrlVos.add(vo);
        Gson gson = new Gson();
        jsonStr = gson.toJson(checkUrlVos);
        mmkv.encode("save_check_url", jsonStr);
    }

    /**
     * Saves the single video_url, and every entry of the JSON video_list_url, on background
     * threads after storage request 72 is granted. Each success shows the saved path and sends a
     * media-scanner broadcast so the gallery lists the file.
     */
    private void saveVideo() {
        showToast(getString(R.string.s_shiping_baocun_zhong));
        if (viewVo != null && viewVo.value != null && !TextUtils.isEmpty(viewVo.value.video_url)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MediaDownloader.getInstance().download(viewVo.value.video_url, new MediaDownloader.DownloadCallback() {
                        @Override
                        public void onDownloadFailed() {
                            _mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(getString(R.string.s_shiping_baocun_error));
                                }
                            });
                        }

                        @Override
                        public void onDownloadSuccess(String path) {
                            _mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(getString(R.string.s_shiping_baocun_zai) + path);
                                }
                            });
                            Uri localUri = Uri.fromFile(new File(path));
                            //发送更新相册广播
                            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
                            ColorResUtil.getContext().sendBroadcast(localIntent);
                        }

                        @Override
                        public void onDownloading(int progress) {
                        }
                    });
                }
            }).start();
        }
        if (viewVo != null && viewVo.value != null && !TextUtils.isEmpty(viewVo.value.video_list_url)) {
            // video_list_url is a JSON array of strings, parsed into video_list_url_str before the
            // download thread starts.
            viewVo.value.video_list_url_str = new Gson().fromJson(viewVo.value.video_list_url, new TypeToken<List<String>>() {
            }.getType());

            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < viewVo.value.video_list_url_str.size(); i++) {
                        MediaDownloader.getInstance().download(viewVo.value.video_list_url_str.get(i), new MediaDownloader.DownloadCallback() {
                            @Override
                            public void onDownloadFailed() {
                                _mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(getString(R.string.s_advertising_exception));
                                    }
                                });
                                if (promoteDialog != null && promoteDialog.isShowing()) {
                                    promoteDialog.dismiss();
                                }
                            }

                            @Override
                            public void onDownloadSuccess(String path) {
                                _mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        _mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToast(getString(R.string.s_shiping_baocun_zai) + path);
                                            }
                                        });
                                        Uri localUri = Uri.fromFile(new File(path));
                                        //发送更新相册广播
                                        Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
                                        ColorResUtil.getContext().sendBroadcast(localIntent);
                                    }
                                });
                            }

                            @Override
                            public void onDownloading(int progress) {
                            }
                        });
                    }
                }
            }).start();
        }

    }

    /**
     * When show_confirm is 0, the code goes straight to the page as AppSdk[callback](name, json).
     * Any other value shows the consent sheet 500 ms later, unless the activity is finishing.
     */
    private void setAuthCode(AuthCodeVo authCodeVo) {
        if (authCodeVo.show_confirm == 0) {
            String jsonStr = new Gson().toJson(authCodeVo);
            // 1. 拼接 JS 方法，传入参数
            String jsFun = String.format("AppSdk[%1$s](%2$s,%3$s)", toJsString(viewVo.callback), toJsString(viewVo.value.callback_name), toJsString(jsonStr));
            // 2. 发起 JS 调用
            mAgentWeb.getJsAccessEntrace().quickCallJs(jsFun);
        } else {
            if (_mActivity.isFinishing()) {
                return;
            }
            android.os.Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String last = isMainThread() ? "1" : "2";
                    showAuthCode(authCodeVo);
                }
            }, 500);
        }
    }

    /**
     * 设备注册
     */
    private void setDeviceToken() {
        // Sends the push token. The answer sets isChangeAccount and opens LoginActivity under
        // request 8; after login, the page loads callback_link.
        presenter.postData("api/common/update_um_token.html",
                new HeaderParams().getParams(),
                new ParamsBuilder()
                        .withDefaults()
                        .put("system", "android")
                        .put("um_token", WrapperApplication.getUmToken())
                        .build(),
                BaseVo.class);
    }

    /**
     * Copies the cached coordinates from LocationUtil, then fetches the scheme, which rebuilds the
     * WebView with them in the appgps header.
     */
    private void setLocation() {
        latitude = LocationUtil.getLatitude();
        longitude = LocationUtil.getLongitude();
        getScheme();
    }

    /**
     * Calls AppSdk[share_callback](callbackName, {status:...}) with both names as JSON string
     * literals. status is spliced in as JavaScript source, so "0" gives {status:0} and a JSON
     * object text gives a nested object.
     */
    private void shareResultsWebCallback(String share_callback, String callbackName, String status) {
        if (mAgentWeb != null && mAgentWeb.getJsAccessEntrace() != null) {
            // 1. 拼接 JS 方法，传入参数
            String.format("AppSdk.%1$s('%2$s',{status:%3$s})", share_callback, callbackName, status);
            // 2. 发起 JS 调用
            mAgentWeb.getJsAccessEntrace().quickCallJs(String.format("AppSdk[%1$s](%2$s,{status:%3$s})", toJsString(share_callback), toJsString(callbackName), status));
        }

    }

    /**
     * null becomes the literal null; any other value becomes a double-quoted JSON string.
     */
    private static String toJsString(String value) {
        return new Gson().toJson(value);
    }


    /**
     * Shows the interstitial only once it reports valid. It is called from the render-success
     * callback.
     */
    private void showAD() {
        if (iad != null) {
            if (iad.isValid()) {
                iad.show();
            }
        }
    }

    /**
     * Shows an OSET interstitial on ad_app_index_key; its callbacks only log.
     */
    private void showADSET() {
        OSETInsertCache
                .getInstance()
                .setUserId("bbbbbb")
                .setContext(_mActivity)
                .setPosId(configsVo.ad_app_index_key)
                .setOSETListener(new OSETListener() {
                    @Override
                    public void onClick() {
                        showStatus("ADSET插屏广告 onClick");
                    }

                    @Override
                    public void onError(String openseterrorcode, String message) {
                        showStatus("ADSET插屏广告 openseterrorcode:" + openseterrorcode + "----" + "message:" + message);
                    }

                    @Override
                    public void onShow() {
                        showStatus("ADSET插屏广告 onShow");
                    }

                    @Override
                    public void onClose() {
                        showStatus("ADSET插屏广告 onClose");
                    }

                }).showAd(_mActivity);
    }

    /**
     * The 0.15625 height-to-width scale equals 1/6.4, the same shape as
     * getUnifiedBannerLayoutParams. Show reports tag 1 and close reports tag 2. An error moves to
     * the next source through switchAdBanner.
     */
    private void showADSETBanner(String posid, ViewGroup container) {

        OSETBanner.getInstance().setWHScale(0.15625);//设置比例

        OSETBanner.getInstance().show(_mActivity, posid, container, new OSETListener() {
            @Override
            public void onClick() {
                showStatus("ADSET Banner广告 onClick");
            }

            @Override
            public void onError(String openseterrorcode, String message) {
                showStatus("ADSET Banner广告 onError" + "code:" + openseterrorcode + "----" + "message:" + message);
                switchAdBanner();
            }

            @Override
            public void onShow() {
                showStatus("ADSET Banner广告 onShow");
                bannerJsAccess("1");
            }

            @Override
            public void onClose() {
                showStatus("ADSET Banner广告 onClose");
                bannerJsAccess("2");
            }

        });
    }

    /**
     * OSET rewarded video. Loading or starting clears the ad-limit keys, and showing rotates the
     * source order. onReward verifies and reports ",6-0", and an error appends ",6-<code>" and
     * tries the next slot. A close with no reward reports ",6- -1".
     */
    private void showADSETJL(String posid) {

        isReward = false;
        OSETRewardVideoCache.getInstance()
                .setContext(_mActivity)
                .setPosId(posid)
                .setUserId("bbbbbb")//用户的唯一标识
                .startLoad();
        OSETRewardVideoCache.getInstance().setOSETVideoListener(new OSETVideoListener() {
            @Override
            public void onLoad() {
                showStatus("ADSET广告 激励视频 onLoad");
                isShowAdSuccess = true;
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);
            }

            @Override
            public void onError(String code, String msg) {
                showStatus("ADSET广告 激励视频 onError =" + code + " s1=" + msg);
                postErrMsg("ADSET广告 code=" + code + " msg=" + msg);
                stringBuffer.append(",6-" + code);
                switchAdV2();
            }

            @Override
            public void onServiceResponse(int i) {
                showStatus("ADSET广告 激励视频 onServiceResponse");
            }

            @Override
            public void onClick() {
                showStatus("ADSET广告 激励视频 onClick");
            }

            @Override
            public void onReward(String extraParam, int isComplete) {
                showStatus("ADSET广告 激励视频 onReward");
                OSETRewardVideoCache.getInstance().verify(extraParam, isverify -> {
                });
                isReward = true;
                adRewardsuccess(",6-0");
            }

            @Override
            public void onClose(String extraParam) {
                showStatus("ADSET广告 激励视频 onClose");
                if (!isReward) {
                    adRewardsuccess(",6- -1");
                }
            }

            @Override
            public void onShow(String extraParam) {
                showStatus("ADSET广告 激励视频 onShow");
                switchAdvertisingSources();
            }

            @Override
            public void onVideoStart() {
                showStatus("ADSET广告 激励视频 onVideoStart");
                isShowAdSuccess = true;
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);
            }

            @Override
            public void onVideoEnd(String extraParam) {
                showStatus("ADSET广告 激励视频 onVideoEnd s=" + extraParam);
            }

        }).showAd(_mActivity);
    }

    /**
     * Picks the next rewarded slot and starts its loader. If the page names an adid and the mode
     * is "3" or empty, the shared config is narrowed in place first. Only platforms matching the
     * first one that lists the id remain, and the first of those keeps only that id. For example,
     * [1:[a,b], 5:[c]] with adid c becomes [5:[c]].
     */
    private void showAdPlatform() {

        String adid = viewVo.value.adid;
        //有广告id传过来，是否存在 ，有 重新排列可以截至的广告
        //先看当前的广告平台是否有包括还是不包括adid
        //有这个平台就以这个为主平台
        isyou = false;
        if (!TextUtils.isEmpty(adid)) {
            if ("3".equals(configsVo.ad_mode) || TextUtils.isEmpty(configsVo.ad_mode)) {
                if (configsVo.adconfig_ext != null && configsVo.adconfig_ext.size() != 0) {
                    int fromtype = -1;

                    for (int i = 0; i < configsVo.adconfig_ext.size(); i++) {
                        ConfigsVo.AdconfigExtDTO adconfigExtDTO = configsVo.adconfig_ext.get(i);
                        for (int i1 = 0; i1 < adconfigExtDTO.ad_app_jili_key_android_list.size(); i1++) {
                            if (adconfigExtDTO.ad_app_jili_key_android_list.get(i1).equals(adid)) {
                                isyou = true;
                                fromtype = adconfigExtDTO.out_ad_platform;
                                break;
                            }
                        }
                        //包含，立即发生切换广告平台，以这个为主平台
                        if (isyou && fromtype != -1) {
                            break;
                        }
                    }
                    if (isyou && fromtype!=-1) {
                        for (int i = configsVo.adconfig_ext.size() - 1; i >= 0; i--) {
                            ConfigsVo.AdconfigExtDTO adconfigExtDTO = configsVo.adconfig_ext.get(i);
                            if (adconfigExtDTO.out_ad_platform != fromtype) {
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




        // With no sources left, for example after mode "2" filtered them all out, only a toast is
        // shown and no loader runs.
        if (configsVo.adconfig_ext.size() == 0){
            showToast(getString(R.string.s_meiyou_disanfang_guanggao));
            return;
        }
        isZuiHou = false;
        promoteDialog();
        // The ten-second timer closes the loading dialog even when no loader answers, for example
        // for a platform code with no case below.
        startTimer();
        thisShowAdPosition = mmkv.decodeInt("this_show_ad_position", 0);
        thisShowRewardAdPosition = mmkv.decodeInt("this_show_reward_ad_position", 0);
        // Stored positions can point past the list after the config has changed; in that case both
        // restart at 0.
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
        if (adconfigExtDTO.ad_app_jili_key_android_list == null || adconfigExtDTO.ad_app_jili_key_android_list.size() == 0) {
            showToast(getString(R.string.s_ad_date));
            mmkv.encode("this_show_ad_position", 0);
            mmkv.encode("this_show_reward_ad_position", 0);
            return;
        }
        editPosId = adconfigExtDTO.ad_app_jili_key_android_list.get(thisShowRewardAdPosition);
        out_ad_platform = configsVo.adconfig_ext.get(thisShowAdPosition).out_ad_platform;

        // Advances the stored positions for the next call. The id index moves on; past the
        // platform's last id it wraps to 0 and the platform index moves up. With two platforms
        // holding 2 and 1 ids, the calls use (0,0), (0,1), (1,0). After (1,0) the platform index
        // becomes 2 and isZuiHou is set, so the next call restarts at (0,0).
        thisShowRewardAdPosition++;
        if (thisShowRewardAdPosition > adconfigExtDTO.ad_app_jili_key_android_list.size() - 1) {
            thisShowRewardAdPosition = 0;
            thisShowAdPosition = thisShowAdPosition + 1;
            if (thisShowAdPosition > configsVo.adconfig_ext.size()) {
                thisShowAdPosition = 0;
            }
            if (thisShowAdPosition >= configsVo.adconfig_ext.size()) {
                isZuiHou = true;
            }
        }

        mmkv.encode("this_show_ad_position", thisShowAdPosition);
        mmkv.encode("this_show_reward_ad_position", thisShowRewardAdPosition);

        // Codes with no case here, such as 2, 4 or 9, start nothing. The loading dialog then
        // closes through the timer.
        switch (out_ad_platform) {
            case 1:
                mRewardVideoAD = getRewardVideoAD(editPosId);
                mRewardVideoAD.loadAD();
                break;
            case 3:
                requestRewardAd(editPosId);
                break;
            case 5:
                showLyJl(editPosId);
                break;
            case 6:
                showADSETJL(editPosId);
                break;
            case 7:
                showZJJL(editPosId);
                break;
            case 8:
                showQBJL(editPosId);
                break;
            case 10:
                showMO(editPosId);
                break;
        }
    }


    /**
     * Consent sheet for an auth code. Cancel steps back in the WebView or leaves the screen. Allow
     * sends the code to the page twice: once through shareResultsWebCallback as {status:<json>},
     * and once as AppSdk['cb']('name','json') with escapeJsString parts.
     */
    private void showAuthCode(final AuthCodeVo authCodeVo) {
        if (_mActivity.isFinishing()) return;
        new WrapperDialog(_mActivity) {


            @Override
            public int getLayoutRes() {
                return R.layout.dialog_auth_code;
            }

            @Override
            public void help(ViewHelper helper) {
                ImageView ivAuthImage = (ImageView) helper.getView(R.id.iv_auth_image);
                ImageManager.loadImage(_mActivity,ivAuthImage,authCodeVo.platform_picture);
                helper.setText(R.id.tv_auth_name , authCodeVo.platform_name);
                helper.setText(R.id.tv_user_id , String.format(WebViewFragment222.this.getString(R.string.s_personal_information_) ,WebViewFragment222.this.getString(R.string.app_name)));

                MemberVo memberVo = WrapperApplication.getMemberVo();
                if (memberVo != null) {
                    SelectableRoundedImageView ivAuthHead = (SelectableRoundedImageView) helper.getView(R.id.iv_auth_head);
                    ImageManager.loadImage(_mActivity ,ivAuthHead ,memberVo.header_image);
                    ImageCornerHelper.setCornerRadius(ivAuthHead, 4);
                    helper.setText(R.id.tv_user_name , memberVo.nick_name);
                }

                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_auth_cancel:
                                if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                                    mAgentWeb.getWebCreator().getWebView().goBack(); //返回web上一页面
                                } else {
                                    onBackPressedSupport();
                                }
                                dismiss();
                                break;
                            case R.id.tv_auth_allow:
                                String callback = new Gson().toJson(authCodeVo);
                                shareResultsWebCallback(viewVo.callback, viewVo.value.callback_name, callback);
                                mAgentWeb.getJsAccessEntrace().quickCallJs(String.format("AppSdk['%1$s']('%2$s','%3$s')", escapeJsString(viewVo.callback), escapeJsString(viewVo.value.callback_name), escapeJsString(callback)));
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_auth_cancel, R.id.tv_auth_allow);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        }.show();
    }

    /**
     * Builds the explanation sheet and shows it after 480 ms (80 × 6), but only if
     * isshowauthoritys is still true. onRequestPermissionsResult clears that flag, so a quick
     * system answer keeps the sheet from appearing.
     */
    private void showAuthoritysDialog(String title, String messageTitle) {
        authoritysDialog = new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, WebViewFragment222.this.getString(R.string.app_name) + title);
                helper.setText(R.id.tv_authority_src, WebViewFragment222.this.getString(R.string.s_xiafanyunxu) + messageTitle + "。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys && authoritysDialog != null && !_mActivity.isFinishing()) {
                    authoritysDialog.show();
                }
            }
        }, 80 * 6);
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Shows a banner in the lower slot. A fallback chosen earlier by switchAdBanner takes
     * priority. Otherwise, on the UI thread, the container is cleared and the main platform code
     * picks the loader; code 3 uses the first adconfig_ext source of a different platform.
     */
    private void showBanner() {

        if (showAdTypeBanner!=0 && showAdPositionBanner!=-1 && !TextUtils.isEmpty(showBannerId)){
            showBannerV2(showAdTypeBanner,showBannerId);
            return;
        }

        _mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerContainer_web.setVisibility(View.VISIBLE);
                bannerContainer_web.removeAllViews();
                String bannerId = configsVo.ad_app_qb_key;
                switch (configsVo.out_ad_platform) {

                    case 1:
                        // runOnUiThread runs at once when already on the UI thread, so the view is
                        // added before loadAD.
                        if (mBannerView != null) {
                            mBannerView.destroy();
                        }
                        mBannerView = null;
                        if (mBannerView == null) {
                            mBannerView = getBanner(bannerId);
                            _mActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    bannerContainer_web.addView(mBannerView, getUnifiedBannerLayoutParams());
                                }
                            });

                        }
                        mBannerView.loadAD();
                        break;
                    case 3:
                        if (configsVo!=null && configsVo.adconfig_ext!=null){
                            for (int i = 0; i < configsVo.adconfig_ext.size(); i++) {
                                ConfigsVo.AdconfigExtDTO adconfigExtDTO = configsVo.adconfig_ext.get(i);
                                if (adconfigExtDTO.out_ad_platform != configsVo.out_ad_platform){
                                    showBannerV2(adconfigExtDTO.out_ad_platform,adconfigExtDTO.ad_app_qb_key);
                                    break;
                                }
                            }
                        }
                        break;
                    case 5:
                        showLYBanner(bannerId, bannerContainer_web);
                        break;
                    case 6:
                        showADSETBanner(bannerId, bannerContainer_web);
                        break;
                    case 7:
                        showZJBanner(bannerId, bannerContainer_web);
                        break;
                    case 8:
                        showQBBanner(bannerId, bannerContainer_web);
                        break;
                    case 10:
                        showMO(bannerId, bannerContainer_web);
                        break;
                }
            }
        });

    }

    /**
     * Uses the same loaders as showBanner but for an explicit platform and id, and without the
     * code-3 redirect. An unknown code leaves the slot empty.
     */
    private void showBannerV2(int platform,String bannerId) {
        bannerContainer_web.removeAllViews();
        switch (platform) {
            case 1:
                if (mBannerView != null) {
                    mBannerView.destroy();
                }
                mBannerView = null;
                mBannerView = getBanner(bannerId);
                // This method is also called from SDK callbacks. Off the UI thread the add is
                // posted, so loadAD may start before the view is attached.
                _mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        bannerContainer_web.addView(mBannerView, getUnifiedBannerLayoutParams());
                    }
                });
                mBannerView.loadAD();
                break;
            case 5:
                showLYBanner(bannerId, bannerContainer_web);
                break;
            case 6:
                showADSETBanner(bannerId, bannerContainer_web);
                break;
            case 7:
                showZJBanner(bannerId, bannerContainer_web);
                break;
            case 8:
                showQBBanner(bannerId, bannerContainer_web);
                break;
            case 10:
                showMO(bannerId, bannerContainer_web);
                break;
        }
    }

    /**
     * When isCollection is set, the link is saved at once with no title. Otherwise a dialog
     * pre-filled with the page title asks for a name, rejects an empty one, and sends the name
     * with the URL.
     */
    private void showFillInLinkDialog(ShareVo shareVo) {
        if (shareVo.isCollection) {
            presenter.postData("api/outer_favorite/add_one.html", new HeaderParams().getParams(), new ParamsBuilder().put("platform_num", webParameterVo.platform_num).put("url", shareDataVo.url).build(), FavoritesVo.class);
        } else {
            new WrapperDialog(_mActivity) {

                @Override
                public int getLayoutRes() {
                    return R.layout.dialog_fill_in_link_name;
                }

                @Override
                public void help(ViewHelper helper) {
                    EditText editText = (EditText) helper.getView(R.id.et_fill_in_link);
                    if (!TextUtils.isEmpty(tv_webview_title.getText().toString())) {
                        editText.setText(tv_webview_title.getText().toString());
                    }
                    helper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.iv_close) {
                                dismiss();
                            } else if (v.getId() == R.id.tv_save_link_name) {
                                String linkName = editText.getText().toString();
                                if (TextUtils.isEmpty(linkName)) {
                                    showToast(getString(R.string.s_name_link));
                                    return;
                                }
                                presenter.postData("api/outer_favorite/add_one.html", new HeaderParams().getParams(), new ParamsBuilder().put("platform_num", webParameterVo.platform_num).put("title", linkName).put("url", shareDataVo.url).build(), FavoritesVo.class);
                                dismiss();
                            }


                        }
                    }, R.id.iv_close, R.id.tv_save_link_name);
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCanceledOnTouchOutside(true);
                    setDialogParams(dialog, DensityUtils.scaleWidth(620), DensityUtils.scaleHeight(460), Gravity.CENTER);
                }
            }.show();
        }
    }

    /**
     * 开启分享群的红包
     *
     * @param clickRedEnvelopesVo
     */
    private void showGroupOpenRedEnvelopeDialog(ClickRedEnvelopesVo clickRedEnvelopesVo) {
        // hb_type 0 uses the green images and unit view; any other value uses the yellow ones.
        // next_page picks the state: "no_hb" and "already_open" show the spent image, the latter
        // with the amount, and "open_hb" shows the open button, which calls openRedEnvelope.
        new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_open_consulting_red_envelope;
            }

            @Override
            public void help(ViewHelper helper) {
                ImageManager.loadImage(_mActivity, (ImageView) helper.getView(R.id.con_red_envelope), clickRedEnvelopesVo.header_image);
                SelectableRoundedImageView activity_open_button_image = (SelectableRoundedImageView) helper.getView(R.id.iv_con_bg);
                helper.setText(R.id.tv_con_red_user, clickRedEnvelopesVo.nick_name);
                helper.setText(R.id.tv_con_red_type, clickRedEnvelopesVo.brief);
                //这里得设置动态改变图片
                ImageView imageView = (ImageView) helper.getView(R.id.iv_con_close);
                imageView.setImageResource(clickRedEnvelopesVo.hb_type == 0 ? R.mipmap.clos_green : R.mipmap.clos_yellow);
                if (clickRedEnvelopesVo.hb_type == 0) {//绿色展示
                    helper.setVisible(R.id.iv_con_danwei, true);
                    helper.setVisible(R.id.iv_danwei_yuan, false);
                } else {//黄色展示
                    helper.setVisible(R.id.iv_con_danwei, false);
                    helper.setVisible(R.id.iv_danwei_yuan, true);
                }
                switch (clickRedEnvelopesVo.next_page) {
                    case "no_hb":
                        activity_open_button_image.setImageResource(clickRedEnvelopesVo.hb_type == 0 ? R.mipmap.green1 : R.mipmap.guoqi);

                        helper.setVisible(R.id.tv_con_red_des, true);
                        break;
                    case "already_open":
                        activity_open_button_image.setImageResource(clickRedEnvelopesVo.hb_type == 0 ? R.mipmap.green1 : R.mipmap.guoqi);

                        helper.setVisible(R.id.ll_con_openg_red, true);
                        helper.setText(R.id.tv_con_re_amount, clickRedEnvelopesVo.money);
                        break;
                    case "open_hb":
                        activity_open_button_image.setImageResource(clickRedEnvelopesVo.hb_type == 0 ? R.mipmap.open_q : R.mipmap.open_red);//开红包

                        helper.setVisible(R.id.tv_con_open_red, true);
                        helper.setVisible(R.id.tv_con_red_des, true);
                        break;
                }
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = v.getId();
                        if (i == R.id.iv_con_close) {
                            dismiss();
                        } else if (i == R.id.ll_con_collection_details) {
                            dismiss();
                        } else if (i == R.id.tv_con_open_red) {
                            openRedEnvelope();//开红包
                            dismiss();
                        }
                    }
                }, R.id.tv_con_open_red, R.id.ll_con_collection_details, R.id.iv_con_close);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, DensityUtils.scaleWidth(610), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    /**
     * Shows the loaded KsInterstitialAd with a listener that only logs. With no ad loaded, nothing
     * is shown.
     */
    private void showInterstitialAd(KsVideoPlayConfig ksVideoPlayConfig) {
        if (mKsInterstitialAd != null) {
            mKsInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {//广告包含视频和视频尾帧的点击事件
                    showStatus("/快手插屏广告点击");
                }

                @Override
                public void onAdClosed() {//用户点击接口，关闭广告
                    showStatus("/快手用户点击插屏关闭按钮");
                }

                @Override
                public void onAdShow() {//插屏广告展现
                    showStatus("/快手插屏广告曝光");
                }

                @Override
                public void onPageDismiss() {//插屏广告落地页关闭
                    showStatus("/快手插屏广告关闭");
                }

                @Override
                public void onSkippedAd() {//插屏广告播放跳过
                    showStatus("/快手插屏广告播放跳过");
                }

                @Override
                public void onVideoPlayEnd() {//插屏视频播放完成
                    showStatus("/快手插屏广告播放完成");
                }

                @Override
                public void onVideoPlayError(int i, int i2) {//插屏视频播放失败
                    showStatus("/插屏广告播放出错");
                }

                @Override
                public void onVideoPlayStart() {//插屏视频播放开始
                    showStatus("/快手插屏广告播放开始");
                }
            });
            mKsInterstitialAd.showInterstitialAd(_mActivity, ksVideoPlayConfig);
        } else {
            showStatus("/暂无可用插屏广告，请等待缓存加载或者重新刷新");
        }
    }

    /**
     * Loads a CJInterstitial on ad_app_index_key and shows it from onLoad.
     */
    private void showLY() {
        interstitial = new CJInterstitial();
        interstitial.loadAd(_mActivity, configsVo.ad_app_index_key, new CJInterstitialListener() {
            @Override
            public void onClick() { // 插屏广告点击回调
                showStatus("/领页插屏 onClick");
            }

            @Override
            public void onClose() { // 插屏广告关闭回调
                showStatus("/领页插屏 onClose");
            }

            @Override
            public void onError(String s, String s1) { // 加载或播放失败
                showStatus("/领页插屏 onError s=" + s + " s1=" + s1);
            }

            @Override
            public void onLoad() { // 插屏广告加载
                showStatus("/领页插屏 onLoad");
                interstitial.showAd(_mActivity);
            }

            @Override
            public void onShow() { // 插屏广告展示回调
                showStatus("/领页插屏 onShow");
            }
        });
    }


    /**
     * Sizes the banner from the container's current width, with height equal to width / 3.4
     * truncated. For example, 1080 gives 1080 × 317; a container not yet laid out has width 0.
     * Load shows the ad, show reports tag 1, close reports tag 2, and an error tries
     * switchAdBanner.
     */
    private void showLYBanner(String id, ViewGroup bannerView) {
        banner = new CJBanner();
        banner.loadAd(_mActivity, id, bannerView.getWidth(), (int) (bannerView.getWidth() / 3.4), new CJBannerListener() {
            @Override
            public void onClick() { // banner广告点击回调
                showStatus("/领页 Banner广告 onClick");
            }

            @Override
            public void onClose() { // banner广告关闭回调
                showStatus("/领页 Banner广告 onClose");
                bannerJsAccess("2");
            }

            @Override
            public void onError(String s, String s1) { // 加载或播放失败
                showStatus("/领页 Banner广告 onError code=" + s + " e=" + s1);
                switchAdBanner();
            }

            @Override
            public void onLoad() { // banner广告加载回调
                showStatus("/领页 Banner广告 onLoad");
                banner.showAd(bannerView);
            }

            @Override
            public void onShow() { // banner广告展示回调
                showStatus("/领页 Banner广告 onShow");
                bannerJsAccess("1");
            }
        });
    }

    /**
     * Save-image sheet, built once. Saving runs on a new thread: it downloads extra when it starts
     * with "http" and decodes it as a file path otherwise.
     */
    private void showLoading() {
        if (loadingDialgo == null) {
            loadingDialgo = new WrapperDialog(_mActivity) {
                @Override
                public int getLayoutRes() {
                    return R.layout.dialog_loading;
                }

                @Override
                public void help(ViewHelper helper) {
                    helper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.tv_cancel) {
                                dismiss();
                            } else if (v.getId() == R.id.tv_save_img) {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        if (extra.startsWith("http")) {
                                            BitmapLoader.save(BitmapLoader.loadBitmap(extra));
                                        } else {
                                            BitmapLoader.save(BitmapLoader.decodeFile(extra));
                                        }
                                    }
                                }.start();
                                dismiss();
                            }
                        }
                    }, R.id.tv_save_img, R.id.tv_cancel);
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                }
            };
        }
        loadingDialgo.show();
    }

    /**
     * CJRewardVideo flow, with the listener set before loading and preload off. onLoad clears the
     * ad limits and shows the ad once, and onVideoStart rotates the source order. An error appends
     * ",5-<code>" and tries the next slot, and a close with no reward reports ",5- -1".
     */
    private void showLyJl(String key) {
        isReward = false;
        isshowLYJL = false;
        CJRewardVideo.getInstance().setListener(new CJRewardListener() {
            @Override
            public void onClick() {//激励视频点击回调/跳出时回调
                showStatus("/领页广告 激励视频 onClick");
                postAdOpen(false);
            }

            @Override
            public void onClose() {//激励视频关闭回调
                showStatus("/领页广告 激励视频 onClose");
                if (!isReward) {
                    adRewardsuccess(",5- -1");
                }
            }

            @Override
            public void onError(String s, String s1) {//加载或播放失败回调
                showStatus("/领页广告 激励视频 onError =" + s + " s1=" + s1);
                postErrMsg("ADSET广告 code=" + s + " msg=" + s1);
                stringBuffer.append(",5-" + s);
                switchAdV2();
            }

            @Override
            public void onLoad() {//激励视频加载完成回调
                showStatus("/领页广告 激励视频 onLoad");
                isShowAdSuccess = true;
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);
                if (!isshowLYJL) {
                    isshowLYJL = true;
                    CJRewardVideo.getInstance().showAd(_mActivity);
                }
            }

            @Override
            public void onReward(String s) {//激励视频达到激励条件回调
                showStatus("/领页广告 激励视频 onReward");
                // Source 5 with code 0 marks a success. isReward is set before this, so the report
                // says isComplete 1 and the close that follows skips the -1 report.
                isshowLYJL = true;
                isReward = true;
                adRewardsuccess(",5-" + 0);
            }

            @Override
            public void onShow() {//激励视频展示回调
                showStatus("/领页广告 激励视频 onShow");
            }

            @Override
            public void onVideoEnd() {//激励视频播放完成回调
                showStatus("/领页广告 激励视频 onVideoEnd");
                postAdOpen(false);
            }

            @Override
            public void onVideoStart() { // 激励视频开始播放回调
                showStatus("/领页广告 激励视频 onVideoStart");
                isShowAdSuccess = true;
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);
                switchAdvertisingSources();
            }
        });
        CJRewardVideo.getInstance().setIsPreLoad(false);
        CJRewardVideo.getInstance().setUserId("bbbbbb").setExtend("123");
        CJRewardVideo.getInstance().setMainActivity(_mActivity).loadAd(key);
    }

    /**
     * Any earlier dialog is cancelled first so two never stack.
     */
    private void showManagePermissionDialog(String msg) {
        if (mManagePermissionDialog != null) {
            mManagePermissionDialog.cancel();
        }
        // The positive button opens the all-files access settings for this package.
        mManagePermissionDialog = new AlertDialog.Builder(_mActivity).setMessage(msg).setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + _mActivity.getPackageName());
                intent.setData(uri);
                startActivity(intent);
                mManagePermissionDialog.cancel();
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mManagePermissionDialog.cancel();
            }
        }).create();
        mManagePermissionDialog.show();
    }

    /**
     * Interstitial with auto-load that shows itself from onLoaded; its interaction callbacks only
     * log.
     */
    private void showMb() {
        mInterstitialAd = new InterstitialAdWrapper(_mActivity, configsVo.ad_app_index_key, new MobInterstitialAdListenerHolder.LoadListener() {
            @Override
            public void onError(moberror.AdError mobAdError) {
                showStatus("/MObit mobit 插排广告 onError=" + mobAdError.toString() + " 广告ID=" + configsVo.ad_app_index_key);
            }

            @Override
            public void onLoaded() {
                showStatus("/MObit mobit 插排广告 onLoaded");
                mInterstitialAd.show(_mActivity);
            }
        });
        mInterstitialAd.setAutoLoad(true);
        mInterstitialAd.setListener(new InterstitialAdWrapper.InteractionListener() {
            @Override
            public void onClick() {
                showStatus("/MObit mobit 插排广告 sa_interstitialDidClick");
            }

            @Override
            public void onExposure() {
                showStatus("/MObit mobit 插排广告 sa_interstitialDidExposure");
            }

            @Override
            public void onShowFail(moberror.AdError mobAdError) {
                showStatus("/MObit mobit 插排广告 sa_interstitialShowFail");
            }

            @Override
            public void onClose() {
                showStatus("/MObit mobit 插排广告 sa_interstitialDidClose");
            }

            @Override
            public void onSkip() {
                showStatus("/MObit mobit 插排广告 sa_interstitialDidSkip");
            }

            @Override
            public void onShow() {
                showStatus("/MObit mobit 插排广告 sa_interstitialDidShow");
            }
        });
        mInterstitialAd.load();
    }




    /**
     * Seconds left = remaining ticks × 20 / 1000 in integer math. For example, 1500 − 1000 ticks
     * gives 10. With fewer than 50 ticks left the result is 0, and the text shows 1 instead.
     */
    private void showNoReceiveMsg() {
        new WrapperDialog(_mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v2;
            }

            @Override
            public void help(ViewHelper helper) {
                int result = (maxProgress - progress) * 20 / 1000;
                helper.setText(R.id.dialog_prompt, Html.fromHtml(String.format("<font color='#333333'>%1$s</font><font color='%2$s'>%3$s</font><font color='#333333'>%4$s</font>",
                        getString(R.string.s_watch), AutoLayoutConfig.getThemeColor(), result <= 0 ? 1 : result, getString(R.string.s_envelope_after_seconds))));
                helper.setText(R.id.tv_determine, getString(com.kainuokongjian.kainuokongjian.R.string.s_determine));

                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_determine:
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    /**
     * Asks whether the H5 payment finished. Any of the three buttons loads cb_url from viewVo and
     * closes the sheet, which cannot be dismissed any other way.
     */
    private void showPayResult() {
        new WrapperDialog(_mActivity) {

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
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            }
        }.show();
    }

    /**
     * Offers the app's settings page after a denial. For request 36, going to settings sets
     * refresh, and cancelling calls getScheme so the page still loads without location.
     */
    private void showPermissionDialog(final int requestCode, String mess) {
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
        }
        mPermissionDialog = new AlertDialog.Builder(_mActivity)
                .setMessage(mess)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri packageURI = Uri.parse("package:" + _mActivity.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                        mPermissionDialog.cancel();
                        if (requestCode == 36) {
                            refresh = true;
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                        if (requestCode == 36) {
                            getScheme();
                        }
                    }
                }).create();
        if (!_mActivity.isFinishing()) {
            mPermissionDialog.show();
        }
    }

    /**
     * Works like showPermissionDialog, but the positive button opens the all-files access
     * settings.
     */
    private void showPermissionDialogV2(String mess) {
        if (mPermissionDialogV2 != null) {
            mPermissionDialogV2.cancel();
        }
        mPermissionDialogV2 = new AlertDialog.Builder(_mActivity)
                .setMessage(mess)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + _mActivity.getPackageName()));
                        startActivity(intent);
                        mPermissionDialogV2.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialogV2.cancel();
                    }
                }).create();
        if (!_mActivity.isFinishing()) {
            mPermissionDialogV2.show();
        }
    }


    /**
     * Shows an interstitial chosen by the main platform code: 1 through getIAD, 3 through
     * requestInterstitialAd, and 5, 6 and 10 through their loaders. Other codes show nothing.
     */
    private void showPlaqueAdvertising() {
        switch (configsVo.out_ad_platform) {
            case 1://GDT
                iad = getIAD();
                iad.loadAD();
                break;
            case 3:
                requestInterstitialAd();
                break;
            case 5:
                showLY();
                break;
            case 6://ADSET
                showADSET();
                break;
            case 10:
                showMb();
                break;
        }
    }

    /**
     * Replaces the container's layout params with RelativeLayout params, 300 px high and aligned
     * to the parent's bottom, so the container's parent must be a RelativeLayout. A failure tries
     * the next source, and dismiss reports tag 2.
     */
    private void showQBBanner(String id, ViewGroup group) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                300);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        group.setLayoutParams(params);

        TbManager.loadBanner(new tbconfig.BannerConfig.Builder().setCodeId(id).setViewWidth(350).setViewHeight(54).setContainer(group).build(), _mActivity, new TbManager.BannerLoadListener() {
            @Override
            public void onExposure(int i) {

            }

            @Override
            public void onDismiss() {
                bannerJsAccess("2");
                showStatus("/趣变 Banner广告 onDismiss");
            }

            @Override
            public void onClicked() {
                showStatus("/趣变 Banner广告 onClicked");
            }

            @Override
            public void onFail(String s) {
                showStatus("/趣变 Banner广告 onFail s=" + s);
                switchAdBanner();
            }
        });
    }

    /**
     * TbManager rewarded video, using the logged-in user's id or "". onRewardVerify reports
     * ",8-0", and onFail appends ",8-<message>" and tries the next slot. A close with no reward
     * reports ",8- -1".
     */
    private void showQBJL(String id) {
        isReward = false;
        String user_id = WrapperApplication.getUserInfo() != null ? WrapperApplication.getUserInfo().user_id : "";
        TbManager.loadRewardVideo(new tbconfig.RewardVideoConfig.Builder().setCodeId(id).setUserId(user_id).setCallExtraData("").setOrientation(TbManager.Orientation.VIDEO_VERTICAL).build(),
                _mActivity, new TbManager.RewardVideoLoadListener() {
            @Override
            public void onExposure(String message, int code) {

            }

            @Override
            public void getSDKID(Integer code, String s) {
                showStatus("/趣变 激励广告  getSDKID integer=" + code + " s=" + s);
            }


            @Override
            public void onRewardVideoCached(com.tb.mob.bean.RewardPosition ad) {
                showStatus("/趣变 激励广告  onRewardVideoCached ");
            }

            @Override
            public void onClick() {
                showStatus("/趣变 激励广告  onClick ");
            }

            @Override
            public void onClose() {
                showStatus("/趣变 激励广告  onClose ");
                if (!isReward) {
                    adRewardsuccess(",8- -1");
                }
            }

            @Override
            public void onFail(String s) {
                showStatus("/趣变 激励广告  onFail s=" + s);
                postErrMsg("/趣变 激励广告 s=" + s);
                stringBuffer.append(",8-" + s);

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
            public void onSkippedVideo() {
                showStatus("/趣变 激励广告 跳过 onRewardVideoCached ");
            }
        });
    }

    /**
     * Shows a loaded KsRewardVideoAd. With none available it returns, and the loading dialog waits
     * for the timer. onRewardVerify only sets isReward; the ",3-0" report comes from
     * onRewardStepVerify, once per staged callback. A page dismiss with no reward reports ",3-
     * -1".
     */
    private void showRewardVideoAd(KsVideoPlayConfig ksVideoPlayConfig) {
        isReward = false;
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
                if (!isReward) {
                    adRewardsuccess(",3- -1");
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                if (promoteDialog != null) {
                    promoteDialog.dismiss();
                }
                stringBuffer.append(",3-" + code);

                // A playback error appends ",3-<code>" and moves on to the next slot.
                switchAdV2();
                showToast(getString(R.string.s_please_again_later));
                postErrMsg("/快手广告异常code=" + code + " extra=" + extra);
            }

            @Override
            public void onVideoPlayEnd() {
                if (promoteDialog != null) {
                    promoteDialog.dismiss();
                }
                showStatus("/快手激励视频广告播放完成");
            }

            @Override
            public void onVideoPlayStart() {
                isShowAdSuccess = true;
                showStatus("/快手激励视频广告播放开始");
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);
                switchAdvertisingSources();
            }

            @Override
            public void onVideoSkipToEnd(long l) {
                showStatus("/快手激励视频广告跳过播放完成");

            }

            @Override
            public void onRewardVerify() {
                showStatus("/快手激励视频广告获取激励");
                isReward = true;
            }

            @Override
            public void onRewardVerify(Map<String, Object> map) {
                showStatus("/快手激励视频广告获取激励onRewardVerify");
            }

            @Override
            public void onExtraRewardVerify(int i) {
                showStatus("onExtraRewardVerify：");
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                //taskType:当前任务类型
                //currentTaskStatus:当前任务状态
                showStatus("/快手激励视频广告分阶段获取激励，当前任务类型为：" + getTaskStatusStr(taskType) + "，当前完成任务类型为：" + getTaskStatusStr(currentTaskStatus));
                adRewardsuccess(",3-0");
            }
        });

        mRewardVideoAd.showRewardVideoAd(_mActivity, ksVideoPlayConfig);
    }


    /**
     * Entry point for a rewarded ad. When app_verify is 1, only a toast is shown. Otherwise the
     * config is re-read from WrapperApplication and ad_mode decides the path. Mode "1" plays the
     * in-app video for ad_mode_1_ad_id after request 41. Mode "2" keeps only sources of
     * ad_mode_2_type (when non-zero) and rotates slots. Any other mode plays the in-app video when
     * the page's adid is in ad_jili_customer_ids, and rotates slots otherwise.
     */
    private void showRewardVideoAdV3() {
        if (configsVo.app_verify == 1) {
            showToast(getString(R.string.s_zwkf));
            return;
        }
        if ((configsVo = WrapperApplication.getConfigs()).ad_mode.equals("1")) {
            appJLId = configsVo.ad_mode_1_ad_id;
            // From API 33, WRITE_EXTERNAL_STORAGE is left out of the request.
            if (Build.VERSION.SDK_INT >= 33) {
                PermissionUtils.requestVideoWith(_mActivity.getPackageManager(), 41, this, AppConstants2.REWARD_AD_PERMISSION);
            } else {
                PermissionUtils.requestVideoWith(_mActivity.getPackageManager(), 41, this, AppConstants2.REWARD_AD_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            if (configsVo.ad_mode.equals("2")) {
                if (configsVo.ad_mode_2_type != 0) {
                    for (int i = configsVo.adconfig_ext.size() - 1; i >= 0; i--) {
                        if (configsVo.adconfig_ext.get(i).out_ad_platform != configsVo.ad_mode_2_type) {
                            configsVo.adconfig_ext.remove(i);
                        }
                    }
                }
                showAdPlatform();
            } else {
                if (viewVo != null && viewVo.value != null) {
                    if (configsVo.ad_jili_customer_ids != null && configsVo.ad_jili_customer_ids.size() >= 1) {
                        String adid = viewVo.value.adid;
                        for (int i = 0; i < configsVo.ad_jili_customer_ids.size(); i++) {
                            if (configsVo.ad_jili_customer_ids.get(i).equals(adid)) {
                                // 执行激励广告
                                appJLId = adid;
                                PermissionUtils.requestVideoWith(_mActivity.getPackageManager(), 41, this, AppConstants2.REWARD_AD_PERMISSION);
                                return;
                            }
                        }
                        // 执行广告平台
                        showAdPlatform();
                    } else {
                        // 执行广告平台
                        showAdPlatform();
                    }
                } else {
                    // 执行广告平台
                    showAdPlatform();
                }
            }
        }
    }


    private void showSSlDialog() {
        new WrapperDialog(_mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v4;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.dialog_prompt, "当前网页SSL正式过期是否继续访问");
                helper.setText(R.id.tv_cancel, getString(R.string.s_cancel));
                helper.setText(R.id.tv_determine, getString(R.string.s_osss));

                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_cancel:
                                sslErrorHandler.cancel();
                                dismiss();
                                break;
                            case R.id.tv_determine:
                                sslErrorHandler.proceed();
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_cancel, R.id.tv_determine);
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
     * 保存相册
     */
    private void showSaveImgDialog(String url) {
        // Sheet that saves url on a new thread: it downloads the image when url starts with "http"
        // and decodes it as a local file otherwise.
        new WrapperDialog(_mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_save_img;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_save_img:
                                new Thread() {
                                    @Override
                                    public void run() {
                                        if (url.startsWith("http")) {
                                            BitmapLoader.save(BitmapLoader.loadBitmap(url));
                                        } else {
                                            BitmapLoader.save(BitmapLoader.decodeFile(url));
                                        }
                                    }
                                }.start();

                                dismiss();
                                break;
                            case R.id.tv_cancel:
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_save_img, R.id.tv_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        }.show();
    }


    /**
     * Loads a ZJRewardedAd with the user's id and shows it from onAdLoaded. Showing clears the
     * limits and rotates sources, and onRewardVerify reports ",7-0". A load error appends
     * ",7-<code>" and tries the next slot; a show error tries the next slot without adding an
     * entry. A close with no reward reports ",7- -1".
     */
    private void showZJJL(String jlId) {
        isReward = false;
        String user_id = WrapperApplication.getUserInfo() != null ? WrapperApplication.getUserInfo().user_id : "";
        ZJRewardedAd.loadAd(_mActivity, jlId, user_id, "ss", true, 0, new ZJRewardedAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull ZJRewardedAd ad) {
                showStatus("/众简激励广告 onAdLoaded=" + ad.isValid());
                ad.setAdInteractionListener(new ZJRewardedAdInteractionListener() {

                    @Override
                    public void onRewardedAdShow() {
                        showStatus("/众简激励广告 onRewardedAdShow");
                        isShowAdSuccess = true;
                        mmkv.encode("ad_start_limit_time", 0);
                        mmkv.encode("ad_start_limit_time_tomorrow", false);
                        switchAdvertisingSources();
                    }

                    @Override
                    public void onRewardedAdShowError(int i, @NonNull String s) {
                        showStatus("/众简激励广告 onRewardedAdShowError ..code =" + i + " & msg = " + s);
                        postErrMsg("/众简激励广告 code=" + i + " msg=" + s);
                        switchAdV2();

                    }

                    @Override
                    public void onRewardedAdClose() {
                        showStatus("/众简激励广告 onRewardedAdClose");
                        if (!isReward) {
                            //为false一定是错误关闭
                            adRewardsuccess(",7" + "- " + -1);
                        }
                    }

                    @Override
                    public void onRewardedAdClick() {
                        showStatus("/众简激励广告 onRewardedAdClick");
                    }

                    @Override
                    public void onRewardVerify(@NonNull String s) {
                        isReward = true;
                        showStatus("/众简激励广告 onRewardVerify");
                        adRewardsuccess(",7" + "-" + 0);

                    }
                });

                // 直接展示广告
                ad.show(_mActivity);

            }

            @Override
            public void onError(int i, @NonNull String s) {
                showStatus("/众简激励广告 激励视频 onError code=" + i + " msg=" + s);
                postErrMsg("/众简激励广告 code=" + i + " msg=" + s);

                stringBuffer.append(",7" + "-" + i);
                switchAdV2();

            }
        });

    }

    private void showStatus(String msg) {
    }

    /**
     * Loads one express ad sized to the container's measured width, with height 0, and uses the
     * first ad returned. It reports tag 1 on show and tag 2 on close, and tries switchAdBanner on
     * a load error. An empty list is only logged.
     */
    private void showZJBanner(String bannerUnitId, ViewGroup adContainer) {
        ZJNativeExpressAd.loadAd(_mActivity, bannerUnitId, 1, AppConfig.measureWidth(adContainer), 0, new ZJNativeExpressAdLoadListener() {
            @Override
            public void onError(int i, @NonNull String s) {
                showStatus("/众简 信息流广告 onZjAdError..." + "code = " + i + " & msg = " + s);
                switchAdBanner();

            }

            @Override
            public void onAdLoaded(@NonNull List<ZJNativeExpressAd> list) {
                showStatus("/众简 信息流广告 onZjAdLoaded");
                if (!list.isEmpty()) {
                    ad = list.get(0);
                    ad.setInteractionListener(new ZJNativeExpressAdInteractionListener() {
                        @Override
                        public void onNativeExpressAdShowError(int i, String s) {
                            showStatus("/众简 信息流广告 展示失败 onNativeExpressAdShowError");
                        }

                        @Override
                        public void onNativeExpressAdShow() {
                            showStatus("/众简 信息流广告 展示成功 onNativeExpressAdShow");
                            bannerJsAccess("1");
                        }

                        @Override
                        public void onNativeExpressAdRenderSuccess(View view) {
                            showStatus("/众简 信息流广告 渲染成功 onNativeExpressAdRenderSuccess");
                            // The rendered view fills the container's width and wraps its height.
                            adContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                        }

                        @Override
                        public void onNativeExpressAdClose() {
                            showStatus("/众简 信息流广告 广告关闭 onNativeExpressAdClose");
                            bannerJsAccess("2");
                        }

                        @Override
                        public void onNativeExpressAdClick() {
                            showStatus("/众简 信息流广告 点击 onNativeExpressAdClick");
                        }
                    });
                    ad.showAd(_mActivity, adContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    showStatus("/众简 信息流广告 加载出错: 返回为空");
                }

            }
        });
    }


    /**
     * 获取横幅广告
     */
    public UnifiedBannerView getBanner(String posId) {
        // Returns the existing view when there is one. Callers set mBannerView to null first, so
        // each gets a new view carrying the listener from getBannerAd. setRefresh(30) is applied
        // on every call.
        if (mBannerView == null) {
            if (mBannerView != null) {
                mBannerView.destroy();
            }
            mBannerView = new UnifiedBannerView(_mActivity, posId, getBannerAd());
            mBannerView.setLoadAdParams(AdConfig.getLoadAdParams("banner"));
        }
        mBannerView.setRefresh(30);
        return mBannerView;
    }

    /**
     * 获取视频激励广告对象
     */
    public RewardVideoAD getRewardVideoAD(String ad_id) {
        // Builds a new RewardVideoAD on each call, with a fresh getVideoAd listener that also
        // resets isReward.
        RewardVideoAD mRewardVideoAD = null;
        if (mRewardVideoAD == null) {
            boolean isOnServerSideVerify = false;
            mRewardVideoAD = new RewardVideoAD(_mActivity, ad_id, getVideoAd(), isOnServerSideVerify);

            ServerSideVerificationOptions serverSideVerificationOptions = new ServerSideVerificationOptions.Builder()
                    .setCustomData("APP's custom data")
                    .setUserId("APP's user id for server verify")
                    .build();
            mRewardVideoAD.setServerSideVerificationOptions(serverSideVerificationOptions);
            mRewardVideoAD.setLoadAdParams(AdConfig.getLoadAdParams("reward_video"));
        }
        return mRewardVideoAD;
    }

    /**
     * 权限获取
     */
    @Override
    public void applyPermission(String[] permissions, int type) {
        // Called by PermissionUtils when permissions are not yet granted. It sets
        // isshowauthoritys, then issues the system request and the delayed explanation sheet. The
        // exception is when app_verify is not 0 and the same kind of permission was denied within
        // CAMERA_PERMISSION_INTERVAL; then only a toast appears. Storage requests share the
        // WRITE_EXTERNAL_STORAGE_STR keys, location uses LOCATION_STR and still calls getScheme,
        // and 54 always asks.
        isshowauthoritys = true;
        switch (type) {
            case 82:
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(_mActivity, permissions, type);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_bctpdxcbfx));
                } else {
                    boolean wasDenied = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
                    long permission_time1 = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0L);
                    if (wasDenied && (System.currentTimeMillis() - permission_time1) <= AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        showToast(getString(R.string.s_store_permissions));
                    } else {
                        new PermissionRequester();
                        PermissionRequester.requestPermissions(_mActivity, permissions, type);
                        showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_bctpdxcbfx));
                    }
                }
                break;
            case 41:
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(_mActivity, permissions, type);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_chgghdsy));
                } else {
                    boolean wasDenied = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
                    long permission_time1 = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0L);
                    if (wasDenied && (System.currentTimeMillis() - permission_time1) <= AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        showToast(getString(R.string.s_store_permissions));
                    } else {
                        new PermissionRequester();
                        PermissionRequester.requestPermissions(_mActivity, permissions, type);
                        showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_chgghdsy));
                    }
                }
                break;
            case 40:
            case 81:
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(_mActivity, permissions, type);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
                } else {
                    boolean wasDenied = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
                    long permission_time1 = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0L);
                    if (wasDenied && (System.currentTimeMillis() - permission_time1) <= AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        showToast(getString(R.string.s_store_permissions));
                    } else {
                        new PermissionRequester();
                        PermissionRequester.requestPermissions(_mActivity, permissions, type);
                        showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
                    }
                }
                break;
            case 72:
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(_mActivity, permissions, type);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_video_xc));
                } else {
                    boolean wasDenied = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
                    long permission_time1 = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0L);
                    if (wasDenied && (System.currentTimeMillis() - permission_time1) <= AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        showToast(getString(R.string.s_store_permissions));
                    } else {
                        new PermissionRequester();
                        PermissionRequester.requestPermissions(_mActivity, permissions, type);
                        showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_video_xc));
                    }
                }
                break;
            case 54:
                new PermissionRequester();
                PermissionRequester.requestPermissions(_mActivity, permissions, type);
                showAuthoritysDialog(getString(R.string.s_sqydqx), getString(R.string.s_ffydjl));
                break;
            case 36:
                //定位权限申请
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(_mActivity, permissions, type);
                    showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_yhqfj));
                } else {
                    boolean wasDenied = mmkv.decodeBool("LOCATION" + "_STR", false);
                    long permission_time1 = mmkv.decodeLong("LOCATION" + "_STR_TIME", 0L);
                    if (wasDenied && (System.currentTimeMillis() - permission_time1) <= AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        showToast(getString(R.string.s_disabled_location_s));
                        getScheme();
                    } else {
                        new PermissionRequester();
                        PermissionRequester.requestPermissions(_mActivity, permissions, type);
                        showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_yhqfj));
                    }
                }
                break;
        }


    }

    /**
     * Sets QR_TYPE to 1 and starts an orientation-locked scan in ScanActivity. onActivityResult
     * sends the scanned content to the page.
     */
    private void startQr() {
        WrapperApplication.getMmkv().encode("QR_TYPE", 1);
        IntentIntegrator qscb = new IntentIntegrator(_mActivity);
        qscb.setOrientationLocked(true);
        qscb.setCaptureActivity(ScanActivity.class);
        qscb.initiateScan();
    }

    /**
     * 停止定位
     */
    public void deactivate() {
        // Repeat calls do nothing, because both fields are set to null.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
        locationRequest = null;
    }

    /**
     * 切换广告
     */
    private void switchAdvertisingSources() {
        // Runs only when no ad mode is set and no adid is pinned. The first source moves to the
        // end, so [A,B,C] becomes [B,C,A], and a one-item list stays as it is. The new order is
        // saved to the application config and to this_ad_modify_deploy, which adsfdf restores
        // while ad_config_code is unchanged.
        if (TextUtils.isEmpty(configsVo.ad_mode) && !isyou) {
            List<ConfigsVo.AdconfigExtDTO> adconfig_ext = configsVo.adconfig_ext;
            if (adconfig_ext.size() > 1) {
                // 将第一个广告源移到末尾
                List<ConfigsVo.AdconfigExtDTO> list = new ArrayList<>();
                list.addAll(adconfig_ext);
                list.remove(0);
                list.add(configsVo.adconfig_ext.get(0));
                configsVo.adconfig_ext = list;
                WrapperApplication.setConfigs(configsVo);
                String this_ad_modify_deploy = new Gson().toJson(list);
                mmkv.encode("this_ad_modify_deploy", this_ad_modify_deploy);
            }
        }
    }


    /**
     * Copies copyLink to the clipboard, then offers a sheet. Saving writes imgurl to a file on a
     * new thread and opens the system share chooser with a FileProvider URI under the package's
     * ".fileprovider" authority. If no file is written, an error toast appears on the UI thread.
     */
    private void showShareSystemDialog(String copyLink, String imgurl) {
        if (!TextUtils.isEmpty(copyLink)) {
            ClipboardHelper.copy(copyLink);
            showToast(getString(R.string.s_copy_jqb));
        }
        new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_save_img;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_save_img, WebViewFragment222.this.getString(R.string.s_seva_share));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_save_img:
                                new Thread() {
                                    @Override
                                    public void run() {
                                        File file;
                                        if (imgurl.startsWith("http")) {
                                            file = BitmapLoader.saveToFile(BitmapLoader.loadBitmap(imgurl));
                                        } else {
                                            file = BitmapLoader.saveToFile(BitmapLoader.decodeFile(imgurl));
                                        }
                                        if (file != null) {
                                            Uri uri = FileProvider.getUriForFile(_mActivity, _mActivity.getPackageName() + ".fileprovider", file);
                                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                            shareIntent.setType("image/*");
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                            WebViewFragment222.this.startActivity(Intent.createChooser(shareIntent, "分享到"));
                                        } else {
                                            _mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    WebViewFragment222.this.showToast("图片地址错误");
                                                }
                                            });
                                        }
                                    }
                                }.start();
                                dismiss();
                                break;
                            case R.id.tv_cancel:
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_save_img, R.id.tv_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        }.show();
    }

    /**
     * The same layout is passed for all three style variants.
     */
    @Override
    public int getViewLayout() {
        return getViewLayoutStyle(R.layout.fragment_web_view_222, R.layout.fragment_web_view_222,
                R.layout.fragment_web_view_222);
    }

	/**
	 * Prepares shared state before any page or bridge call: mmkv, login_repeat reset to 0,
	 * configsVo from the application, and the saved source order through adsfdf, which needs
	 * configsVo set first.
	 */
	@Override
	public void initView(Bundle savedInstanceState) {

		if(mmkv==null){
			mmkv = WrapperApplication.getMmkv();
		}
		mmkv.encode("login_repeat",0);
		configsVo = WrapperApplication.getConfigs();
		adsfdf();
		WindowHelper.attach(_mActivity);

		isLogin = WrapperApplication.isLogin();
	}


	/**
	 * 检查是否安装支付宝
	 */
	public boolean isAlipayInstalled() {
		// Scans the installed packages for the Alipay app's package name.
		List<PackageInfo> pinfo = _mActivity.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equals("com.eg.android.AlipayGphone")) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void loadData(Bundle savedInstanceState) {
		if (isVisibleToUser) {
			if (TextUtils.isEmpty(loadUrl)) {
				setUserVisibleHint(true);
			}
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Scanned content goes to the page after escapeJsString, as JSON-like text in single
		// quotes wrapped in a double-quoted string.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		
		if (scanResult != null && !TextUtils.isEmpty(scanResult.getContents())) {
			String content = escapeJsString(scanResult.getContents());
			String startAppData = String.format("AppSdk.%1$s('%2$s',\"{'result':'%3$s'}\")", viewVo.callback, viewVo.value.callback_name, content);
			mAgentWeb.getJsAccessEntrace().quickCallJs(startAppData);
		}
		
		// The chain tests result codes and request code 8 in order and stops at the first match. A
		// result code of 21, 65, 23 or 53 is handled by its own branch whatever the request was.
		// Request 86 is checked separately below.
		if (resultCode == 21 || resultCode == 65) {
			if (!TextUtils.isEmpty(callback_link)) {
				mAgentWeb.getWebCreator().getWebView().loadUrl(callback_link);
			}
		} else if (resultCode == 23) {
			shareResultsWebCallback(viewVo.callback, viewVo.value.friend_callback, "1");
		} else if (requestCode == 8) {


			if (data != null) {
				boolean isAdd = data.getBooleanExtra("login", false);
					if (isAdd) {
						if (!TextUtils.isEmpty(callback_link)) {
							mAgentWeb.getWebCreator().getWebView().loadUrl(callback_link);
						} else {
							mAgentWeb.getWebCreator().getWebView().reload();
						}
					}
				}

		} else if (resultCode == 53) {

			// The in-app ad counts as complete with message "88-0". One second later, the returned
			// page parameters, if any, open in a new WebViewActivity.
			if (viewVo!=null&&viewVo.value!=null&&!TextUtils.isEmpty(viewVo.value.callback_name)) {
				if (!TextUtils.isEmpty(viewVo.value.callback_name)) {
					mAgentWeb.getJsAccessEntrace().quickCallJs(String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\",\"msg\":\"88-0\"}')", viewVo.callback, viewVo.value.callback_name, 1));
					showStatus("app 自己廣告关闭:" + String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\",\"msg\":\"88-0\"}')", viewVo.callback, viewVo.value.callback_name, 1));
				}
			}
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					WebParameterVo webParameterVo = null;
					if (data != null) {
						webParameterVo = (WebParameterVo) data.getSerializableExtra("webParameterVo");
					}
					if (webParameterVo != null) {
						WebViewActivity.startIntent(_mActivity, webParameterVo);
					}
				}
			}, 1000);

		} else {
			// Results not handled above go to UMShareAPI, and any exception it throws is ignored.
			try {
				UMShareAPI.get(_mActivity).onActivityResult(requestCode, resultCode, data);
			} catch (Exception es) {
			}
		}

		if (requestCode == 86) {
			if (isVisibleToUser) {
				checkLocationStatus();
			}

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		switch (newConfig.orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				// 横屏
				_mActivity.getWindow().clearFlags(WindowManager.LayoutParams
						.FLAG_FORCE_NOT_FULLSCREEN);
				_mActivity.getWindow().addFlags(WindowManager.LayoutParams
						.FLAG_FULLSCREEN);
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				// 竖屏
				_mActivity.getWindow().clearFlags(WindowManager.LayoutParams
						.FLAG_FULLSCREEN);
				_mActivity.getWindow().addFlags(WindowManager.LayoutParams
						.FLAG_FORCE_NOT_FULLSCREEN);
				break;
			default:
				break;
		}
	}

	@Override
	public void onError(ApiError apiError) {
		super.onError(apiError);
		if (apiError != null && !TextUtils.isEmpty(apiError.getUrl())) {
			if (apiError.getUrl().contains("api/v161.platform/get_outer_app_scheme.html")) {
				showToast(getString(R.string.s_restart_your_App));
			} else if (apiError.getUrl().contains("api/common/get_video_link_by_ad_id.html")) {
				if (promoteDialog != null) {
					promoteDialog.dismiss();
				}
				mAgentWeb.getJsAccessEntrace().quickCallJs(String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\",\"msg\":\"88- -1\"}')", viewVo.callback, viewVo.value.callback_name, -3));
				showStatus("app 自己廣告关闭:" + String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\",\"msg\":\"88- -1\"}')", viewVo.callback, viewVo.value.callback_name, -3));
				showToast(getString(R.string.s_advertising_exception));
			} else if (apiError.getUrl().contains("api/v198.common/check_url_is_black.html")) {
				if (checkUrlType == 1) {
					checkUrlType = 0;
				} else {
					getScheme();
				}
			}
		}
	}


	@Subscribe
	public void onGiftEvent(GiftEvent event) {
		if (mAgentWeb != null) {
			mAgentWeb.getWebCreator().getWebView().reload();
		}
	}

	/** A page opened from this tab called refreshPreviousPage: the tab's page reloads. */
	@Subscribe
	public void onRefreshPageEvent(event.RefreshPageEvent event) {
		if (mAgentWeb != null) {
			mAgentWeb.getWebCreator().getWebView().reload();
		}
	}

	@Subscribe
	public void onLianMaiEvent(LianMaiEvent event) {
		int state = event.type;
	}

	@Subscribe
	public void onMemberEvent(LoginSuccessEvent loginSuccessEvent) {
		if (isChangeAccount) {
			isChangeAccount = false;
			if (loginSuccessEvent.isLogin) {
				if (!TextUtils.isEmpty(callback_link)) {
					mAgentWeb.getWebCreator().getWebView().loadUrl(callback_link);
				} else {
					mAgentWeb.getWebCreator().getWebView().reload();
				}
			}
		} else {
			isLogin = loginSuccessEvent.isLogin;
			if (loginSuccessEvent.loginType != -1) {
				getScheme();
			}
		}
	}

	@Override
	public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {

		if (tencentLocation != null) {
			latitude = tencentLocation.getLatitude();
			longitude = tencentLocation.getLongitude();
			if (loadUrl.contains(AppConstants2.SCHEME_PAGE_URL)) {
				getScheme();
			} else {
				if (checkisLishi(loadUrl)) {
					ll_is_black.setVisibility(View.VISIBLE);
				} else {
					checkUrl();
				}
			}
		}
		deactivate();
	}

	@Override
	public void onStatusUpdate(String s, int i, String s1) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		isshowauthoritys = false;
		if (authoritysDialog != null) {
			authoritysDialog.dismiss();
		}
		// An empty grantResults, delivered for an interrupted request, is ignored.
		if (grantResults.length == 0) {
			return;
		}
		// 任一权限被拒绝即视为未授权
		boolean isGranted = true;
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				isGranted = false;
				break;
			}
		}
		switch (requestCode) {
			case 36:
				if (isGranted) {
					if (_mActivity.getPackageManager().checkPermission("android.permission.ACCESS_FINE_LOCATION", _mActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
						checkLocationStatus();
					}
				} else if (WrapperApplication.getConfigs().app_verify == 0) {
					showPermissionDialog(36, getString(R.string.s_disabled_location_s));
				} else {
					if (System.currentTimeMillis() - mmkv.decodeLong("LOCATION_STR_TIME", 0L) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
						showPermissionDialog(36, getString(R.string.s_disabled_location_s));
					} else {
						showToast(getString(R.string.s_disabled_location_s));
						getScheme();
					}
					mmkv.encode("LOCATION_STR", true);
					mmkv.encode("LOCATION_STR_TIME", System.currentTimeMillis());
				}
				break;
			case 54:
				if (isGranted) {
					mmkv.encode("get_is_open_setp", true);
					EventBus.getDefault().post(new StepEvent());
				} else {
					showPermissionDialog(54, "请设置健康运动权限,否则无法正常获取步数");
				}
				break;
			case 72:
				if (isGranted) {
					saveVideo();
				} else {
					String message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxcqxss);
					if (WrapperApplication.getConfigs().app_verify == 0) {
						showPermissionDialog(72, message);
					} else {
						if (System.currentTimeMillis() - mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0L) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
							showPermissionDialog(72, message);
						} else {
							showToast(getString(R.string.s_store_permissions));
						}
						mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
						mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
					}
				}
				break;
			case 40:
				if (isGranted) {
					havePermission(requestCode);
				} else {
					String message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxcqx);
					if (WrapperApplication.getConfigs().app_verify == 0) {
						showPermissionDialog(40, message);
					} else {
						if (System.currentTimeMillis() - mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0L) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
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
				if (isGranted) {
					havePermission(41);
				} else {
					String message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_ad_shouyi);
					if (WrapperApplication.getConfigs().app_verify == 0) {
						showPermissionDialog(41, message);
					} else {
						if (System.currentTimeMillis() - mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0L) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
							showPermissionDialog(41, message);
						} else {
							showToast(getString(R.string.s_store_permissions));
						}
						mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
						mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
					}
				}
				break;
			case 83:
				if (isGranted) {
					havePermission(requestCode);
				} else {
					String message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxcqxwjbdcz);
					if (WrapperApplication.getConfigs().app_verify == 0) {
						showPermissionDialog(40, message);
					} else {
						if (System.currentTimeMillis() - mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0L) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
							showPermissionDialog(40, message);
						} else {
							showToast(getString(R.string.s_store_permissions));
						}
						mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
						mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void havePermission(int requestPermissionCode) {
		switch (requestPermissionCode) {
			case 36:
				if (_mActivity.getPackageManager().checkPermission("android.permission.ACCESS_FINE_LOCATION", _mActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
					//去定位
					checkLocationStatus();
				}
				break;
			case 54:
				mmkv.encode("get_is_open_setp", true);
				EventBus.getDefault().post(new StepEvent());
				break;
			case 72:
				saveVideo();
				break;
			case 41:
				getVideoLink(appJLId);
				break;
			case 40:
				showSaveImgDialog(extra);
				break;
			case 81://保存
				if (viewVo != null && viewVo.value != null && !TextUtils.isEmpty(viewVo.value.img_url)) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							BitmapLoader.save(BitmapLoader.loadBitmap(viewVo.value.img_url));
						}
					}).start();
				}
				if (viewVo != null && viewVo.value != null && !TextUtils.isEmpty(viewVo.value.img_list_url)) {
					viewVo.value.img_list_url_str = new Gson().fromJson(viewVo.value.img_list_url, new TypeToken<List<String>>() {
					}.getType());
					// Reset before the batch starts, so saveBitmapList begins from an empty
					// record.
					ImageBatchState.savedPaths = "";
					new Thread(new Runnable() {
						@Override
						public void run() {
							for (int i = 0; i < viewVo.value.img_list_url_str.size(); i++) {
								BitmapLoader.saveBitmapList(BitmapLoader.loadBitmap(viewVo.value.img_list_url_str.get(i)));
							}
						}
					}).start();
				}
				break;
			case 82://分享
				showShareSystemDialog(webViewVo.value.text_data, webViewVo.value.file_url);
				break;
			case 83://下载
				downloadFiles();
				break;
			default:
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		deactivate();
		stop();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		if (mAgentWeb != null && mAgentWeb.getWebCreator() != null && mAgentWeb.getWebCreator().getWebView() != null) {
			if (WrapperApplication.getMmkv().decodeBool("is_webveiw_qr")) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
					}
				}, 10000);
				String.format("AppSdk.%1$s('%2$s',{'result':'%3$s'})", viewVo.callback,
						viewVo.value.callback_name, WrapperApplication.getMmkv().decodeString("is_webveiw_qr_str"));

			} else {
				mAgentWeb.getWebCreator().getWebView().resumeTimers();
				mAgentWeb.getWebCreator().getWebView().reload();
			}
		}
		if (promoteDialog != null) {
			if (promoteDialog.isShowing()) {
				promoteDialog.dismiss();
			}
		}
		super.onResume();
		if (maxProgress != 0) {
			if (maxProgress > progress) {
				start();
			}
		}

		EventBus.getDefault().post(new LianMaiEvent(0));
	}

	@Subscribe
	public void onStepEvent(FileEvent event) {

	}

	@Override
	public void onSupportVisible() {
		super.onSupportVisible();
		try {
			if (type == 1) {
				ImmersionBar.with(this).statusBarView(statusBarView).statusBarDarkFont(false)
						.statusBarColor(R.color.colorFore).init();
			}
		} catch (Exception exception) {
		}
	}

    /**
     * The ids here must match the R.id constants in the switch below, or a click reaches the
     * method and falls through every case.
     */
    @OnClick({R.id.rl_web_reward, R.id.ll_con_link, R.id.tv_1, R.id.tv_2, R.id.tv_4, R.id.tv_3, R.id.tv_5, R.id.tv_6,
            R.id.tv_7, R.id.tv_8, R.id.tv_9, R.id.tv_10, R.id.tv_xx, R.id.tv_11, R.id.tv_12, R.id.tv_13, R.id.ll_left,
            R.id.ll_rlght})
    public void onViewClicked(View view) {
        // mmkv may still be null if a click arrives before initView.
        if (mmkv == null) {
            mmkv = WrapperApplication.getMmkv();
        }

        switch (view.getId()) {
            case R.id.ll_left:
                if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                    mAgentWeb.getWebCreator().getWebView().goBack();
                } else {
                    onBackPressedSupport();
                }
                break;

            case R.id.ll_rlght:
                mAgentWeb.getWebCreator().getWebView().goForward();
                break;

            case R.id.rl_web_reward:
                // Before the countdown ends, a tap only shows how many seconds are left.
                if (!isCanReceive) {
                    showNoReceiveMsg();
                    return;
                }
                onClickConRedEnvelopes();
                break;
            case R.id.tv_1:
                showPlaqueAdvertising();
                break;
            case R.id.tv_2:
                showBanner();
                break;
            case R.id.tv_4:
                // tv_4 and tv_5 store the current time as ad_start_limit_time, and tv_5 also sets
                // the tomorrow flag. tv_6, tv_7 and tv_8 reset the limit to 0.
                mmkv.encode("ad_start_limit_time", System.currentTimeMillis());
                showStatus(getString(R.string.s_shez_xian_yixiaos));
                break;
            case R.id.tv_5:
                showStatus(getString(R.string.s_shez_xian_yitian));
                mmkv.encode("ad_start_limit_time", System.currentTimeMillis());
                mmkv.encode("ad_start_limit_time_tomorrow", true);
                break;
            case R.id.tv_6:
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);
                showStatus(getString(R.string.s_quxiao_xianzhi));
                break;
            case R.id.tv_7:
                mmkv.encode("ad_start_limit_time", 0);
                break;
            case R.id.tv_8:
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);
                break;
            case R.id.tv_10:
                switchAdBanner();
                break;
            case R.id.tv_11:
                postAdOpen(false);
                break;
            case R.id.tv_12:
                postErrMsg("/测试");
                break;
        }
    }

    @Subscribe
    public void onWebViewFragment222Location(PermissionResultEvent event) {
        if (isVisibleToUser) {
            onRequestPermissionsResult(event.requestCode, event.permissions, event.grantResults);
        }
    }

    @Subscribe
    public void onWxEvent(WxShareEvent event) {
        shareCallback(event.errCode);
    }

    @Subscribe
    public void onWxXCXEvent(WxMiniProgramEvent event) {
        mAgentWeb.getUrlLoader().loadUrl(event.url);
    }

    /**
     * Loads one KsInterstitialAd on ad_app_index_key, which must parse as a long, and shows the
     * first ad returned, in landscape when the activity requests landscape. The request flag is
     * cleared on load or error.
     */
    public void requestInterstitialAd() {
        if (isAdRequesting) {
            return;
        }
        isAdRequesting = true;

        mKsInterstitialAd = null;
        KsScene scene = new KsScene.Builder(Long.valueOf(configsVo.ad_app_index_key)).setBackUrl("ksad://returnback").build();

        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                showStatus("/快手插屏广告请求失败" + code + msg);
                isAdRequesting = false;
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                isAdRequesting = false;
                if (list != null && list.size() > 0) {
                    mKsInterstitialAd = list.get(0);
                    showStatus("/快手插屏广告请求成功");
                    KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().videoSoundEnable(true).showLandscape(_mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE).build();
                    showInterstitialAd(config);
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
                showStatus("/快手插屏广告请求填充个数 " + adNumber);
            }
        });
    }

    /**
     * Loads a KsRewardVideoAd on ksId, which must parse as a long, and shows the first result. An
     * error appends ",3-<code>" and tries the next slot.
     */
    public void requestRewardAd(String ksId) {
        mRewardVideoAd = null;
        KsScene scene = new KsScene.Builder(Long.valueOf(ksId)).setBackUrl("ksad://returnback").screenOrientation(screenOrientation).build();

        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                stringBuffer.append(",3-" + code);
                switchAdV2();
                showStatus("/快手 激励视频广告请求失败" + code + msg);
                postErrMsg("/快手广告异常code=" + code + " msg=" + msg);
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

        if (TextUtils.isEmpty(shareDataVo.imgUrl)) {
            if (!TextUtils.isEmpty(webParameterVo.imgUrl)) {
                shareDataVo.imgUrl = webParameterVo.imgUrl;
            } else if (!TextUtils.isEmpty(webParameterVo.platform_picture)) {
                shareDataVo.imgUrl = webParameterVo.platform_picture;
            }
        }

        switch (shareId) {
            case 1: {
                BottomChooserDialog.share(_mActivity, shareDataVo, SHARE_MEDIA.WEIXIN);
                break;
            }
            case 2: {
                BottomChooserDialog.share(_mActivity, shareDataVo, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            }
            case 3: {
                BottomChooserDialog.share(_mActivity, shareDataVo, SHARE_MEDIA.QQ);
                break;
            }
            case 4: {
                BottomChooserDialog.share(_mActivity, shareDataVo, SHARE_MEDIA.QZONE);
                break;
            }
            case 0: {
                if (WrapperApplication.isLogin()) {
                    // Menu tabs share the page as news to SendFriendActivity. Other tabs share the
                    // platform under request 23, and a result code of 23 calls friend_callback.
                    if (type == 1) {
                        ConsultingVo tConsultingVo = new ConsultingVo();
                        tConsultingVo.news_id = webParameterVo.id;
                        tConsultingVo.title = shareDataVo.title;
                        tConsultingVo.url = shareDataVo.url;
                        if (!TextUtils.isEmpty(shareDataVo.imgUrl)) {
                            tConsultingVo.img = shareDataVo.imgUrl;
                        } else if (!TextUtils.isEmpty(webParameterVo.platform_picture)) {
                            tConsultingVo.img = webParameterVo.platform_picture;
                        } else {
                            tConsultingVo.img = webParameterVo.imgUrl;
                        }
                        if (!TextUtils.isEmpty(webParameterVo.author_name)) {
                            tConsultingVo.author_name = webParameterVo.author_name;
                        } else {
                            tConsultingVo.author_name = webParameterVo.platform_num;
                        }
                        tConsultingVo.messageType = "shareNews";
                        tConsultingVo.platform_num = webParameterVo.platform_num;
                        List<ConsultingVo> dataList = new ArrayList<>();
                        dataList.add(tConsultingVo);
                        startActivity(SendFriendActivity.getIntent(_mActivity, dataList, 5));
                    } else {
                        ShareFriendVo vo1 = new ShareFriendVo();
                        vo1.title = shareDataVo.title;
                        if (!TextUtils.isEmpty(shareDataVo.imgUrl)) {
                            vo1.imgUrl = shareDataVo.imgUrl;
                        } else if (!TextUtils.isEmpty(webParameterVo.platform_picture)) {
                            vo1.imgUrl = webParameterVo.platform_picture;
                        } else {
                            vo1.imgUrl = webParameterVo.imgUrl;
                        }
                        vo1.url = shareDataVo.url;
                        vo1.id = webParameterVo.id;
                        vo1.platform_number = webParameterVo.platform_num;
                        vo1.platform_name = webParameterVo.platform_name;
                        vo1.platform_img = webParameterVo.platform_picture;
                        vo1.is_cps = webParameterVo.is_cps;
                        vo1.messageType = "sharePlatform";
                        vo1.describe = "";
                        startActivityForResult(SendFriendActivity.getIntent(_mActivity, vo1, 1), 23);
                    }
                } else {
                    startActivity(LoginActivity.getIntent(_mActivity));
                }
                break;
            }
            case 5:
                if (WrapperApplication.isLogin()) {
                    showFillInLinkDialog(vo);
                } else {
                    LoginActivity.startIntent(_mActivity);
                }
                break;
            case 6: {
                ClipboardHelper.copy(shareDataVo.url);
                break;
            }
            case 7: {
                mAgentWeb.getWebCreator().getWebView().reload();
                break;
            }
            case 8: {
                if (type == 1) {
                    startActivity(ComplaintsActivity.getIntent(_mActivity, webParameterVo, 1));
                } else {
                    startActivity(ComplaintsActivity.getIntent(_mActivity, webParameterVo, 2));
                }
                break;
            }
            case 9: {
                getPlatformData();
                break;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            if (!TextUtils.isEmpty(loadUrl) || statusBarView == null) {
                isLogin = WrapperApplication.isLogin();
                if (!isLogin) {
                    getScheme();
                }
                if (mAgentWeb != null && mAgentWeb.getWebCreator() != null && mAgentWeb.getWebCreator().getWebView() != null) {
                    boolean is_webveiw_qr = WrapperApplication.getMmkv().decodeBool("is_webveiw_qr");
                    if (!is_webveiw_qr) {
                        mAgentWeb.getWebCreator().getWebView().reload();
                    }
                }
            } else {
                webParameterVo = new WebParameterVo();
                if (content != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, content.margin_top, 0, content.margin_bottom);
                    rl_web_tops.setLayoutParams(layoutParams);
                    rl_web_tops.setPadding(0, content.padding_top, 0, content.padding_bottom);
                    loadUrl = webParameterVo.loadUrl = content.web_url;
                    webParameterVo.is_cps = content.platform_is_cps;
                    webParameterVo.platform_num = content.platform_num;
                    webParameterVo.platform_name = content.platform_name;
                    webParameterVo.platform_picture = content.platform_picture;
                } else {
                    if (type == 1) {
                        loadUrl = menusDataBean.web_url;
                        statusBarView.setVisibility(View.VISIBLE);
                        rl_webview_title.setVisibility(View.VISIBLE);
                    }
                    webParameterVo.loadUrl = loadUrl;
                    webParameterVo.platform_num = menusDataBean.platform_num;
                    webParameterVo.platform_name = menusDataBean.platform_name;
                    webParameterVo.platform_picture = menusDataBean.platform_picture;
                }
                if (menusDataBean != null && !TextUtils.isEmpty(menusDataBean.target) && menusDataBean.target.equals("self")) {
                    getScheme();
                }
            }
        }
    }

    @Override
    public void shareCallback(int code) {
        WebViewVo.ValueBean value;

        if (viewVo == null || viewVo.value == null) {
            return;
        }

        value = viewVo.value;
        switch (shareId) {
            case 1:
                shareResultsWebCallback(viewVo.callback, value.weixin_callback, String.valueOf(code));
                break;
            case 2:
                shareResultsWebCallback(viewVo.callback, value.weixin_pyq_callback, String.valueOf(code));
                break;
            case 3:
                shareResultsWebCallback(viewVo.callback, value.qq_callback, String.valueOf(code));
                break;
            case 4:
                shareResultsWebCallback(viewVo.callback, value.qzone_callback, String.valueOf(code));
                break;
        }
    }


    @Override
    public void showContentView(String namespace, BaseVo baseVo) {
        if (namespace.contains("api/v198.common/check_url_is_black.html")) {
            CheckUrlVo vo = (CheckUrlVo) baseVo;
            // A result of 1 lets the page load through getScheme, or only resets checkUrlType when
            // it is 1. Any other value records the host for CHECK_URL_EXPIRE_TIME and shows the
            // blocked view.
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
            // Status 0 disables the function, 1 loads callback_link, and 4 reports a check in
            // progress. 2 and 3 open RealActivity under request 21, passing the page's name and ID
            // number when both are given.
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
            // The token post for changeAccount leads to login under request 8.
            isChangeAccount = true;
            istouch = false;
            startActivityForResult(LoginActivity.getIntent(_mActivity, 1), 8);
        }
    }

    /**
     * 启动定时器
     */
    public void start() {
        // Restarts the countdown with a 20 ms timer whose task posts each tick to the UI thread.
        // Below maxProgress, a tick adds one; at maxProgress the timer stops, isCanReceive is set
        // and the ring shows finished. A tick posted after stop finds timer null and returns.
        stop();
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                _mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (timer == null) return;
                        try {
                            if (progress < maxProgress) {
                                progress++;
                            } else {
                                stop();
                                isCanReceive = true;
                                myWebProgress.setOnCenterDraw(new com.czp.library.OnImageCenter(_mActivity, DpUtil.INTEGERS_V2[0]));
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
        }, 20, 20);
    }


    /**
     * Schedules one ten-second task that closes the loading dialog and then clears time and task.
     * While that task is pending, another call does nothing.
     */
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
        }


        @JavascriptInterface
        public void test(String ss) {
            String jsonStr2 = ss.replace("\\\"", "\"")
                    .replace("\"{\"", "{\"")
                    .replace("\"}\"", "\"}");

            fragment._mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mmkv == null) {
                        mmkv = WrapperApplication.getMmkv();
                    }
                    // Every message replaces webViewVo. Events that reply later also store their
                    // payload in viewVo.
                    webViewVo = new Gson().fromJson(ss, WebViewVo.class);
                    if (!TextUtils.isEmpty(webViewVo.event)) {
                        switch (webViewVo.event) {
                            case "hideShare":
                                viewVo = new Gson().fromJson(ss, WebViewVo.class);
                                break;
                            // Stores the payload and opens login without waiting for a result.
                            case "toLogin":
                                viewVo = new Gson().fromJson(ss, WebViewVo.class);
                                getOuter().startActivity(LoginActivity.getIntent(fragment._mActivity));
                                break;
                            case "addFavorite":
                                presenter.postData(
                                        "api/outer_favorite/add_one.html",
                                        new HeaderParams().getParams(),
                                        new ParamsBuilder()
                                                .put("platform_num", webParameterVo.platform_num)
                                                .put("title", webViewVo.value.titles)
                                                .put("url", webViewVo.value.link)
                                                .build(),
                                        FavoritesVo.class);
                                break;
                            case "openAlipay":
                                if (isAlipayInstalled()) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(webViewVo.value.url);
                                    intent.setData(content_url);
                                    startActivity(intent);
                                } else {
                                    showToast(getString(R.string.s_qxazzfb));
                                }
                                break;
                            // A logged-out user is sent to login under request 8, and success
                            // there loads callback_link. A logged-in user is checked with
                            // get_user_info when mode is "system", and with the extended status
                            // otherwise.
                            case "startRealNameAuth":
                                viewVo = new Gson().fromJson(ss, WebViewVo.class);
                                callback_link = viewVo.value.callback_link;
                                if (!WrapperApplication.isLogin()) {
                                    getOuter().startActivityForResult(LoginActivity.getIntent(fragment._mActivity), 0x08);
                                } else {
                                    if (!TextUtils.isEmpty(viewVo.value.mode) && viewVo.value.mode.equals("system")) {
                                        getWhetherRealName();
                                    } else {
                                        getAutoInfo();
                                    }
                                }
                                break;

                            case "getRsaEncryptParam":
                                getRsaEncryptParam(webViewVo.value.str);
                                break;

                            case "sendEquipmentSteps":
                                PermissionUtils.requestPermissions(fragment._mActivity.getPackageManager(), 54,
                                        WebViewFragment222.this, Manifest.permission.ACTIVITY_RECOGNITION);
                                break;

                            // successUrl becomes callback_link, then the push token is posted; the
                            // answer sends the user to login.
                            case "changeAccount":
                                callback_link = webViewVo.value.successUrl;
                                setDeviceToken();
                                break;
                            case "toUserIndex":
                                viewVo = new Gson().fromJson(ss, WebViewVo.class);
                                UserHomeActivity.startIntent(fragment._mActivity,
                                        viewVo.value.user_id);
                                fragment._mActivity.overridePendingTransition(0, 0);
                                break;
                            case "getUserLookVideoTime":
                                viewVo = new Gson().fromJson(ss, WebViewVo.class);
                                callback_name = viewVo.value.callback_name;

                                // Watch_duration is stored in milliseconds and sent as whole
                                // seconds. For example, 125400 becomes "125".
                                String timeJson = "{\"time\":" + "\"" + WrapperApplication.getMmkv().decodeLong("Watch_duration") / 1000 + "\"" + "}";
                                String js = String.format("AppSdk.%1$s('%2$s','%3$s')", viewVo.callback, callback_name, timeJson);

                                agentWeb.getJsAccessEntrace().quickCallJs(js);

                                break;

                            case "getAuthCode":
                                viewVo = new Gson().fromJson(ss, WebViewVo.class);
                                mmkv.encode("login_repeat", 5);
                                if (!WrapperApplication.isLogin()) {
                                    getOuter().startActivityForResult(LoginActivity.getIntent(fragment._mActivity), 0x08);
                                } else {
                                    getAuthCode(viewVo.value.platform_num);
                                }
                                break;
                            case "openMiniProgram":
                                // Opens the mini program named in the payload, using its path and
                                // program type.
                                IWXAPI api = WXAPIFactory.createWXAPI(WrapperApplication.getContext(), webViewVo.value.appId);
                                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                req.userName = webViewVo.value.userName;
                                req.path = webViewVo.value.path;
                                int miniprogramType = webViewVo.value.miniProgramType;//可选打开开发版，体验版和正式版
                                req.miniprogramType = miniprogramType;
                                api.sendReq(req);
                                break;

                            case "setShare":
                                // A non-null show_btns replaces the share buttons and sets the
                                // favorite state. Missing share fields become empty strings.
                                isSetShare = true;
                                viewVo = new Gson().fromJson(ss, WebViewVo.class);
                                if (viewVo.value.show_btns != null) {
                                    shareList.clear();
                                    shareList.addAll(viewVo.value.show_btns);
                                    isCollection = viewVo.value.is_collection == 1;
                                }
                                shareDataVo.url = !TextUtils.isEmpty(webViewVo.value.url) ? webViewVo.value.url : "";
                                shareDataVo.title = !TextUtils.isEmpty(webViewVo.value.title) ? webViewVo.value.title : "";
                                shareDataVo.imgUrl = !TextUtils.isEmpty(webViewVo.value.album) ? webViewVo.value.album : "";
                                shareDataVo.describe = !TextUtils.isEmpty(webViewVo.value.description) ? webViewVo.value.description : "";
                                break;
                            case "openJuheBannerAd":
                                // Fills the upper banner slot according to the main platform code.
                                // Code 3 instead puts the first source of another platform into
                                // the lower slot through showBannerV2.
                                bannerWebViewvo = new Gson().fromJson(ss, WebViewVo.class);
                                fragment._mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        bannerContainer_web_top.removeAllViews();
                                        String posId = configsVo.ad_app_qb_key;

                                        int out_ad_platform = configsVo.out_ad_platform;
                                        switch (out_ad_platform) {
                                            case 10:
                                                showMO(posId, bannerContainer_web_top);
                                                break;

                                            case 1:
                                                if (mBannerView != null) {
                                                    mBannerView.destroy();
                                                }
                                                mBannerView = null;
                                                if (mBannerView == null) {
                                                    mBannerView = getBanner(posId);
                                                    bannerContainer_web_top.addView(mBannerView, getUnifiedBannerLayoutParams());
                                                }
                                                mBannerView.loadAD();
                                                break;
                                            case 3:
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
                                            case 5:
                                                showLYBanner(posId, bannerContainer_web_top);
                                                break;

                                            case 6:
                                                showADSETBanner(posId, bannerContainer_web_top);
                                                break;
                                            case 7:
                                                showZJBanner(posId, bannerContainer_web_top);
                                                break;
                                            case 8:
                                                showQBBanner(posId, bannerContainer_web_top);
                                                break;
                                        }

                                    }
                                });

                                break;
                            case "saveVideo":
                                viewVo = new Gson().fromJson(ss, WebViewVo.class);
                                PermissionUtils.requestPermissions(fragment._mActivity.getPackageManager(), 72,
                                        WebViewFragment222.this, AppConstants2.STORAGE_PERMISSION);
                                break;
                            case "openWechatAndroidPay":
                                // "package" is a Java keyword, so the value is read by key with
                                // fastjson and copied into packagex before the PayReq is built.
                                String packagee = JSON.parseObject(JSON.parseObject(ss).getString("value")).getString("package");
                                if (!TextUtils.isEmpty(packagee)) {
                                    webViewVo.value.packagex = packagee;
                                }
                                IWXAPI msgApi = WXAPIFactory.createWXAPI(fragment._mActivity, webViewVo.value.appid, false);
                                msgApi.registerApp(webViewVo.value.appid);

                                PayReq request = new PayReq();
                                request.appId = webViewVo.value.appid;
                                request.partnerId = webViewVo.value.partnerid;
                                request.prepayId = webViewVo.value.prepayid;
                                request.packageValue = webViewVo.value.packagex;
                                request.nonceStr = webViewVo.value.noncestr;
                                request.timeStamp = webViewVo.value.timestamp;
                                request.sign = webViewVo.value.sign;
                                msgApi.sendReq(request);

                                break;
                            case "setH5PayCallbackLink":
                                viewVo = new Gson().fromJson(ss, WebViewVo.class);

                                // Eight seconds later, the pay-result sheet asks whether the
                                // payment finished.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        showPayResult();
                                    }
                                }, 8000);

                                break;
                            case "openWebPage":
                                viewVo = new Gson().fromJson(ss, WebViewVo.class);
                                WebParameterVo webParams = new WebParameterVo();
                                webParams.loadUrl = viewVo.value.url;
                                getOuter().startActivity(WebViewActivity.getIntent(fragment._mActivity, webParams, 2));
                                break;

                            case "openJuheAd":
                                viewVo = new Gson().fromJson(ss, WebViewVo.class);
                                // Type "1" shows an interstitial, "2" a rewarded ad and "3" a
                                // banner; other types do nothing.
                                if (viewVo.value.type.equals("1")) {
                                    showPlaqueAdvertising();
                                } else if (viewVo.value.type.equals("2")) {
                                    if (mmkv == null) {
                                        mmkv = WrapperApplication.getMmkv();
                                    }
                                    // With the mode empty or "3", the slot positions reset, so
                                    // each request from the page starts from the first source.
                                    if (TextUtils.isEmpty(configsVo.ad_mode) || configsVo.ad_mode.equals("3")) {
                                        mmkv.encode("this_show_ad_position", 0);
                                        mmkv.encode("this_show_reward_ad_position", 0);
                                    }

                                    showRewardVideoAdV3();
                                } else if (viewVo.value.type.equals("3")) {
                                    bannerAdType = 2;
                                    fragment._mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showBanner();
                                        }
                                    });
                                }

                                break;

                            case "systemShare":
                                // Above Android Q only STORAGE_PERMISSION is requested. The grant
                                // for request 82 opens the share sheet.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {//10.0系统
                                    PermissionUtils.requestPermissions(fragment._mActivity.getPackageManager(), 82,
                                            WebViewFragment222.this, AppConstants2.STORAGE_PERMISSION);
                                } else {
                                    PermissionUtils.requestPermissions(fragment._mActivity.getPackageManager(), 82,
                                            WebViewFragment222.this, AppConstants2.STORAGE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                                break;

                            case "openMap":
                                getOuter().startActivity(MapActivity.getIntent(fragment._mActivity, webViewVo.value.latitude, webViewVo.value.longitude, webViewVo.value.scale, webViewVo.value.name, webViewVo.value.address));
                                break;

                            // Posts RefreshEvent so that other screens can refresh.
                            case "refreshPreviousPage":
                                EventBus.getDefault().post(new RefreshEvent());
                                break;
                            case "saveImage":
                                viewVo = new Gson().fromJson(ss, WebViewVo.class);
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {//10.0系统
                                    PermissionUtils.requestPermissions(fragment._mActivity.getPackageManager(), 81,
                                            WebViewFragment222.this, AppConstants2.STORAGE_PERMISSION);
                                } else {
                                    PermissionUtils.requestPermissions(fragment._mActivity.getPackageManager(), 81,
                                            WebViewFragment222.this, AppConstants2.STORAGE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                                break;
                            case "goToLive":
                                if (!TextUtils.isEmpty(webViewVo.value.user_id)) {
                                    // user_id must be numeric, because Integer.valueOf throws on
                                    // anything else.
                                    getOuter().startActivity(LookLiveActivity.getIntent(fragment._mActivity, Integer.valueOf(webViewVo.value.user_id), 1));
                                } else {
                                    getOuter().startActivity(LookLiveActivity.getIntent(fragment._mActivity));
                                }
                                break;
                            case "saveImageList":
                                viewVo = new Gson().fromJson(ss, WebViewVo.class);
                                // Unlike saveImage, this saves the list without a permission
                                // request.
                                if (viewVo != null && viewVo.value != null && !TextUtils.isEmpty(viewVo.value.img_list_url)) {
                                    Type listType = new TypeToken<List<String>>() {
                                    }.getType();
                                    viewVo.value.img_list_url_str = new Gson().fromJson(viewVo.value.img_list_url, listType);
                                    final List<String> imgList = viewVo.value.img_list_url_str;
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (int i = 0; i < imgList.size(); i++) {
                                                Bitmap bitmap = BitmapLoader.loadBitmap(imgList.get(i));
                                                BitmapLoader.save(bitmap);
                                            }
                                        }
                                    }).start();
                                }
                                break;
                            case "openQrCode":
                                viewVo = new Gson().fromJson(ss, WebViewVo.class);
                                startQr();
                                break;

                            case "openSEPay":
                                chinaUnionpayViewVo = new Gson().fromJson(ss, WebViewVo.class);

                                String tn = chinaUnionpayViewVo.value.tn;
                                String serverMode = chinaUnionpayViewVo.value.mode;


                                PackageManager packageManager = fragment._mActivity.getPackageManager();
                                List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);
                                // UPPayAssistEx.startPay runs only when the com.unionpay package
                                // is installed. The return leaves run(), so the toast below does
                                // not follow.
                                for (ApplicationInfo packageInfo : packages) {
                                    String packageName = packageInfo.packageName;
                                    if (packageName.equals("com.unionpay")) {
                                        UPPayAssistEx.startPay(fragment._mActivity, null, null, tn, serverMode);
                                        return;
                                    }
                                }

                                showToast(getString(R.string.s_qxzzysf));

                                break;
                            case "setNewsExtendLink":
                                consultingRedEnvelope = new WebParameterVo();
                                consultingRedEnvelope.title = webViewVo.value.title;
                                consultingRedEnvelope.loadUrl = webViewVo.value.url;
                                consultingRedEnvelope.platform_num = webViewVo.value.platform_num;
                                isShowPromote = true;
                                llConLink.setVisibility(View.VISIBLE);
                                // Sets the bar's background alpha to 100 out of 255.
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
                            case "hideTuiGuang":
                                llConLink.setVisibility(View.GONE);
                                break;
                            case "showTuiGuang":
                                if (isShowPromote) {
                                    llConLink.setVisibility(View.VISIBLE);
                                }
                                break;
                            case "downloadFile"://下载文件

                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {//10.0系统
                                    PermissionUtils.requestPermissions(fragment._mActivity.getPackageManager(), 83,
                                            WebViewFragment222.this, AppConstants2.STORAGE_PERMISSION);
                                } else {
                                    PermissionUtils.requestPermissions(fragment._mActivity.getPackageManager(), 83,
                                            WebViewFragment222.this, AppConstants2.STORAGE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                                break;
                            case "openSandeMiniProgram":
                                // pay_data is serialized to JSON and passed as the order argument.
                                WebViewVo.ValueBean.PayDataDTO payData = webViewVo.value.pay_data;
                                String payDataJson = new Gson().toJson(payData);
                                asdf(payDataJson, payData);
                                break;
                            case "openAlipayAppPay":
                                String applySendA = webViewVo.value.pre_pay_data;

                                // payV2 blocks until the pay app returns, so it runs on its own
                                // thread. The result goes to mHandler with what 1.
                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(fragment._mActivity);
                                        Map<String, String> result = alipay.payV2(webViewVo.value.pre_pay_data, true);
                                        String applyTestA = webViewVo.value.pre_pay_data;
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();

                                break;
                            case "setNewsAdverHb":
                                WebViewVo adVo = new Gson().fromJson(ss, WebViewVo.class);

                                isCanReceive = false;

                                news_id = adVo.value.news_id;
                                time_len = adVo.value.time_len;
                                user_id = adVo.value.user_id;

                                // News owned by the logged-in user unlocks at once. Otherwise the
                                // countdown needs time_len × 1000 / 20 ticks; for example, 15
                                // seconds gives 750.
                                RlWebReward.setVisibility(View.VISIBLE);
                                if (user_id.equals(WrapperApplication.getImManager().getLoginUser())) {
                                    isCanReceive = true;
                                    myWebProgress.setOnCenterDraw(new OnImageCenter(fragment._mActivity, DpUtil.INTEGERS_V2[0]));
                                    myWebProgress.setMax(0);
                                    myWebProgress.showFinished();
                                } else {
                                    progress = 0;
                                    maxProgress = (time_len * 1000) / 20;
                                    myWebProgress.setMax(maxProgress);
                                    myWebProgress.setOnCenterDraw(new OnImageCenter(fragment._mActivity, DpUtil.INTEGERS_V2[0]));

                                    start();
                                }
                                break;
                            case "openNewsBannerAd"://打开新闻业banner广告

                                viewVo = new Gson().fromJson(ss, WebViewVo.class);
                                bannerAdType = 2;

                                // If the last close was today, the banner shows only after
                                // next_time seconds have passed, and, with a non-zero cap, only
                                // while today's count is below it. For example, cap 3, count 2 and
                                // a close 90 s ago with next_time 60 shows it. If the last close
                                // was on another day, both counters reset and the banner shows.
                                if (DateUtil.isToday(mmkv.decodeLong("ad_app_news_next_time"))) {
                                    one_day_times = viewVo.value.one_day_times;
                                    if (viewVo.value.one_day_times != 0) {
                                        if (viewVo.value.one_day_times > mmkv.decodeInt("ad_app_news_one_day_times") && System.currentTimeMillis() - WrapperApplication.getMmkv().decodeLong("ad_app_news_next_time") > viewVo.value.next_time * 1000L) {
                                            showBanner();
                                        }
                                    } else {
                                        mmkv.encode("ad_app_news_one_day_times", 0);
                                        if (System.currentTimeMillis() - WrapperApplication.getMmkv().decodeLong("ad_app_news_next_time") > viewVo.value.next_time * 1000L) {
                                            showBanner();
                                        }
                                    }
                                } else {
                                    mmkv.encode("ad_app_news_next_time", 0);
                                    mmkv.encode("ad_app_news_one_day_times", 0);
                                    showBanner();
                                }

                                break;

                        }
                    }
                }
            });
        }

        /**
         * Returns the fragment instance that owns this bridge.
         */
        final WebViewFragment222 getOuter() {
            return WebViewFragment222.this;
        }

    
    }


    /**
     * Opens the mini program from the cashier's order info. The path gets "token_id=" and the
     * token appended, and getMiniProgramType must parse as an int.
     */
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

    /**
     * Cancels the countdown; onResume restarts it from the stored tick.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Moves to the next banner source. It skips sources of the main platform and of code 3, takes
     * the first index after the one tried last, and saves it so showBanner reuses it. With sources
     * [1,5,6] and main platform 1, the first failure tries index 1 and the next tries index 2;
     * after that, no further source is tried.
     */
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

    /**
     * After the last slot fails, the page gets isComplete -2 with the whole failure chain, and the
     * chain is cleared. Otherwise showRewardVideoAdV3 runs again, and showAdPlatform takes the
     * next stored slot.
     */
    public void switchAdV2() {
        if (isZuiHou) {
            if (promoteDialog != null) {
                promoteDialog.dismiss();
            }
            showToast(getString(R.string.s_ad_date));
            mAgentWeb.getJsAccessEntrace().quickCallJs(
                    String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\",\"msg\":\"%4$s\"}')",
                            viewVo.callback, viewVo.value.callback_name, -2, escapeJs(escapeJs(stringBuffer.toString()))));
            stringBuffer.setLength(0);
            return;
        }
        showRewardVideoAdV3();

    }

}
