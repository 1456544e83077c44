/*
 * Runs the app's main screen. It turns the server menu list held in configsVo into a bottom TabBar
 * and a ScrollableViewPager, giving each menu type a fragment and a numeric tab id, then routes
 * permission results, activity results and EventBus events to tab fragments by that id through
 * getIsShow. Requests go out through presenter.postData, and their responses arrive in
 * showContentView, which picks a branch by a substring of the request URL, so each request method
 * is paired with one response branch. Shared state lives in fields such as configsVo, mmkv, the
 * tab lists, chatInfo, qrVo and severTimeType, and in MMKV keys, while several Timers run
 * background work: a server-clock estimate, a three-minute message poll, a ten-minute step upload
 * and a floating-image reset. initView has to run before loadData, because loadData reads the
 * configsVo and mmkv that initView assigns.
 */
package com.example.chaoyun;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;

import butterknife.BindView;

import cj.mobile.CJInterstitial;
import com.easyder.wrapper.base.adapter.TabAdapter;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.vo.ConfigsVo;
import com.easyder.wrapper.vo.PlatformBaseVo;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.greendaos.entity.FriendBean;
import com.example.chaoyun.module.home.ui.SelLiveOrVideoDialogV2;
import com.example.chaoyun.module.home.vo.ZZGZVo;
import com.example.chaoyun.module.im.ui.AddFriendActivity;
import com.example.chaoyun.module.im.vo.QrVo;
import com.example.chaoyun.module.live.LookLiveActivity;
import com.example.chaoyun.module.me.vo.DisableVo;
import com.example.chaoyun.module.me.vo.TabVo;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.DateUtil;
import com.example.chaoyun.widget.HeadLetterUtil;
import com.example.chaoyun.widget.MyJzvdStd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.liteav.model.CallModel;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import me.winds.widget.cluster.tabbar.TabBar;
import me.winds.widget.component.ScrollableViewPager;

import org.greenrobot.eventbus.EventBus;

import codec.ByteDecoder;

import events.PermissionRefreshEvent;

import cache.FriendListCache;

import redpacket.RedPacketViewHelper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.module.found.vo.CpsTokenVo;
import com.example.chaoyun.module.greendaos.entity.GroupInfoVo;
import com.example.chaoyun.module.home.vo.StatADImageVo;
import com.example.chaoyun.module.me.vo.DayMaxLimitVo;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.module.me.vo.QrCodeStatusVo;
import com.example.chaoyun.module.me.vo.UserSigVo;
import com.example.chaoyun.module.news.vo.MustAuthVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.qcloud.tuikit.timcommon.vo.NoticeVoV2;
import com.tencent.qcloud.tuikit.timcommon.vo.UpdateCodeVo;
import java.security.MessageDigest;
import me.winds.widget.autolayout.AutoLayoutConfig;
import androidx.multidex.MultiDex;
import com.alipay.face.api.ZIMFacade;
import com.example.chaoyun.module.MaterialLibrary.ui.MaterialLibraryActivityFragment;
import com.example.chaoyun.module.found.FoundFragmentV2;
import com.example.chaoyun.module.found.FoundFragmentV2TemplateOne;
import com.example.chaoyun.module.home.HomeFragment;
import com.example.chaoyun.module.home.HomeFragmentCustom;
import com.example.chaoyun.module.home.HomeFragmentV1;
import com.example.chaoyun.module.home.HomeFragmentV2;
import com.example.chaoyun.module.home.HomeFragmentV3;
import com.example.chaoyun.module.home.HomeFragmentV4SY;
import com.example.chaoyun.module.im.ImFragment;
import com.example.chaoyun.module.im.ui.QrGroupScanningCodeActivity;
import com.example.chaoyun.module.me.MeFragment;
import com.example.chaoyun.module.me.ui.social.ui.SocialCircleHomeFragment;
import com.example.chaoyun.module.me.vo.UserInfoIdVo;
import com.example.chaoyun.module.news.MessageFragmentV3_New_Im;
import com.example.chaoyun.module.note.HomeNotefragment;
import com.example.chaoyun.module.webview.ui.WebViewFragment222;
import com.example.chaoyun.util.RsaDataCrypto;
import com.example.chaoyun.videoplayer.util.VideoPlayerInit;
import com.example.chaoyun.widget.WidgetManager;
import com.google.gson.Gson;
import com.tencent.live2.V2TXLivePremier;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.rtmp.TXLiveBase;
import com.umeng.commonsdk.utils.UMUtils;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import me.winds.widget.cluster.tabbar.NormalTabItem;
import net.TabState;
import network.NetworkClient;
import event.ScrollToTopEvent;
import push.PushSetup;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.hardware.Sensor;
import android.view.Gravity;
import android.view.ViewGroup;
import androidx.fragment.app.DialogFragment;
import cj.mobile.listener.CJInterstitialListener;
import cn.jzvd.Jzvd;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.module.me.dialog.BeginMinuteRedBaoDialog;
import com.example.chaoyun.module.im.ui.RealNameDialog;
import com.example.chaoyun.util.PrefsUtil;
import com.example.chaoyun.videoplayer.event.LoginSuccessEvent;
import com.kc.openset.OSETListener;
import com.kc.openset.ad.OSETInsertCache;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.tencent.imsdk.v2.V2TIMSignalingInfo;
import com.tencent.liteav.AVCallManager;
import com.tencent.liteav.model.TRTCAVCallImpl;
import com.tencent.qcloud.tim.push.TIMPushCallback;
import com.tencent.qcloud.tim.push.TIMPushListener;
import com.tencent.qcloud.tim.push.TIMPushManager;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.Settings;
import com.example.chaoyun.module.home.vo.NewsConfigVo;
import com.example.chaoyun.module.me.ui.RealActivity;
import com.example.chaoyun.module.me.ui.RealShowDataActivity;
import com.example.chaoyun.module.me.ui.social.ui.ReleaseSocialCircleActivity;
import com.tb.mob.TbManager;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdInteractionListener;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener;
import mobad.MobInterstitialAdListenerHolder;
import mobinterstitial.InterstitialAdWrapper;
import tbconfig.TbAdConfig;
import density.DensityUtils;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import com.example.chaoyun.module.home.ZZGZHelper;
import com.example.chaoyun.module.home.ui.EducationLiveActivity;
import com.example.chaoyun.module.home.ui.LiveTypeActivity;
import com.example.chaoyun.module.live.LiveActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuikit.timcommon.vo.RedEnvelopeVo;
import me.winds.widget.usage.TitleView;
import permission.PermissionRequester;
import event.ReturnTopEvent;
import event.StartAdFinishedEvent;
import org.greenrobot.eventbus.EventBus;
import android.content.pm.ActivityInfo;
import androidx.annotation.Nullable;
import com.example.chaoyun.module.home.ui.MeetingFinishActivity;
import com.example.chaoyun.util.BadgeUtil;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.qq.e.comm.util.AdError;
import com.tencent.cloud.tuikit.roomkit.ZhbZiDingYIStaticType;
import com.tencent.qcloud.tuikit.timcommon.event.ImEvent;
import com.tencent.qcloud.tuikit.timcommon.event.ImGroupEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import appevents.CallEvent;
import appevents.BackgroundEvent;
import mainevents.StepEvent;
import mainevents.TabEvent;
import mainevents.FloatingAdEvent;
import com.google.zxing.integration.android.IntentResult;
import com.google.zxing.integration.android.IntentIntegrator;
import org.greenrobot.eventbus.Subscribe;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import com.easyder.wrapper.vo.UserInfoVo;
import com.example.chaoyun.module.home.ui.ReleaseConsultingActivity;
import com.example.chaoyun.module.home.vo.LiveAuthVo;
import com.example.chaoyun.module.im.uiv2.TUIC2CChatActivityV2;
import com.example.chaoyun.module.live.ui.AnchorAgreementActivity;
import com.example.chaoyun.module.me.ui.wallet.CollectionActivity;
import com.example.chaoyun.module.me.ui.wallet.QrTransferActivity;
import com.example.chaoyun.module.me.vo.StepVo;
import me.winds.widget.autolayout.AutoLayoutConfig2;
import org.greenrobot.eventbus.EventBus;
import common.SharedPrefsUtil;
import common.ColorResUtil;
import event.CityChangedEvent;

public class MainActivity extends WrapperMvpActivity<CommonPresenter> implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener, PermissionUtils.PermissionCallback, ITUINotification {
    /**
     * Channel ids for the two notification channels that createNotificationChannel can register;
     * displayNotification builds its notification on the common channel and then passes
     * NOTIFICATION_CHANNEL_CALL and NOTIFICATION_ID_CALL to notify as the tag and id.
     */
    private static final String NOTIFICATION_CHANNEL_CALL = "tuikit_call_msg";
    private static final String NOTIFICATION_CHANNEL_COMMON = "tuikit_common_msg";
    private static final int NOTIFICATION_ID_CALL = 521;
    private static final int NOTIFICATION_ID_COMMON = 520;
    public static String deviceToken;
    /**
     * Holds the permission dialog currently on screen; showPermissionDialog cancels it before
     * building a new one, so at most one exists at a time.
     */
    private AlertDialog mPermissionDialog;
    /**
     * Static, so one message-poll timer is shared by every MainActivity instance in the process;
     * starTimer creates it only when it is null, and onDestroy or a logout event cancels it and
     * sets it back to null.
     */
    private static Timer timer;
    /**
     * Pending call invitation handed in from outside through setsdf; isCall consumes it when
     * mCallModel is null and then clears both fields so the invitation is processed only once.
     */
    private static CallModel callModelsss;
    private final String rsaSubString;
    @BindView(R.id.status_bar_view)
    View status_bar_view;
    @BindView(R.id.img_start_id)
    ImageView img_start_id;
    @BindView(R.id.tv_start_ad_tg)
    TextView tv_start_ad_tg;
    @BindView(R.id.iv_return_top)
    ImageView iv_return_top;
    @BindView(R.id.mViewPager)
    ScrollableViewPager mViewPager;
    @BindView(R.id.mTabBar)
    TabBar mTabBar;
    @BindView(R.id.zhibo)
    TextView zhibo;
    @BindView(R.id.tv_hby)
    TextView tv_hby;
    @BindView(R.id.iv_xf_tp)
    ImageView iv_xf_tp;
    @BindView(R.id.tv_zzyuguize)
    TextView tv_zzyuguize;
    @BindView(R.id.view_red_bao_yu)
    View view_red_bao_yu;
    /**
     * Interstitial ad object built by getIAD for ad platform code 1; this activity is both its ad
     * listener and its media listener, so the onAD* and onVideo* callbacks below belong to it.
     */
    private UnifiedInterstitialAD iad;
    //插屏广告
    private CJInterstitial interstitial;
    /**
     * Copied from the "start_ad_state" intent extra in initView; the value "1" starts the
     * splash-ad countdown there and the splash image request in loadData.
     */
    private String start_ad_state;
    private String social_circle_name;
    private TabAdapter adapter;
    /**
     * Fragments in the same order as tabVoList, so index i in both lists refers to the same tab;
     * refreshTab and the permission forwarding depend on that alignment when they turn a tab id
     * into an index.
     */
    private List<WrapperMvpFragment> list;
    /**
     * Tabs actually shown, each carrying a logical tab id assigned in initTab; several menu types
     * share id 0, so lookups by id return the first matching tab.
     */
    private List<TabVo> tabVoList = new ArrayList<>();
    /**
     * Built once from configsVo.menus in initTab; it is only filled while it is null, and
     * tabVoList is filled from it in that same pass.
     */
    private List<TabVo> tabBarList;
    /**
     * type comes from the "type" extra (3 shows the being-kicked dialog), addChatActivityType is 1
     * for a group chat and 2 for a one-to-one chat, and thisSHowTabPosition is the index last
     * reported by onTabShown.
     */
    private int type, resumeNumber, addChatActivityType, position, thisSHowTabPosition;
    /**
     * Copied from the selected menu entry by showZZGZTextView; ReturnTopEvent toggles the
     * return-to-top button only while it is "1".
     */
    private String show_to_top;
    private MMKV mmkv;
    /**
     * Target chat built by getFriendList(String) for a friend reached from a QR code; it is held
     * until the must-auth response arrives, and that response opens the chat with it.
     */
    private ChatInfo chatInfo;
    /**
     * Timestamp of the latest scroll event seen by onMainXuanFuChuangHuaDongEvent, and 0 while no
     * scroll burst is in progress. It is volatile because the main thread writes it and the
     * timerXf thread reads it.
     */
    private volatile long isGunDongTime;
    // 是否开启计步
    private boolean isRenderFail, isOpenStep, isShowPageFixedV2;
    /**
     * Local clock reading taken when the server-time request is sent; weiFuServersTime(long)
     * subtracts it from the arrival time to account for the delay.
     */
    private long getSaverTimeTime;
    //直播弹窗
    private SelLiveOrVideoDialogV2 fragment;
    private WebParameterVo webParameterVo;
    /**
     * Set on login so that the next onResume runs one update check; onResume clears it right
     * after.
     */
    boolean isOnResumeShowVerificationDialog;
    /**
     * Ticks the estimated server clock in AppConstants2.serverTimeOffset once per second; it is
     * replaced on each recalibration and cancelled in onDestroy.
     */
    private Timer timers;
    /**
     * Repeats openStep every ten minutes; it is created by starTimerPostStep and cancelled on
     * logout or in onDestroy.
     */
    private Timer timerPostStep;
    /**
     * Watches for the end of a scroll burst so the floating image can slide back; it exists only
     * while such a watch is running and is set to null when the image is restored.
     */
    private Timer timerXf;
    /**
     * True after showZZGZTextView has shown the floating image for a menu entry; scroll events
     * move the image only while it is true.
     */
    private boolean isShowPageFixed = false;
    private NetBroadcastReceiver netBroadcastReceiver;
    // Sensor管理器
    private SensorManager mSensorManager;
    /**
     * Selects what the next server-time response is used for: 0 sends it to checkVerify for the
     * red-packet start check, 1 sends it to weiFuServersTime(long). The value is read when the
     * response arrives, so a second request sent before the first answer overwrites it for both.
     */
    private int severTimeType;
    private DisableVo disableVo;
    /**
     * QR payload parsed by identifyQr; it is held so that the QR-status responses can pass it on
     * to the collection or transfer screen.
     */
    private QrVo qrVo;
    /**
     * Call invitation read from the "chatInfo" intent extra in initView and onNewIntent; isCall
     * processes it first and then clears it.
     */
    private CallModel mCallModel;
    InterstitialAdWrapper mInterstitialAd;
    RedPacketViewHelper mRedPacketViewHelper;
    private WrapperDialog BeingKickedDialog;
    private WrapperDialog zzgzDialog;
    private WrapperDialog VersionUpdate;
    private VerificationUpdateDialog verificationUpdateDialog;
    /**
     * The last two back-press times from SystemClock.uptimeMillis, oldest first, used by
     * onBackPressedSupport to require a double press for exit.
     */
    private long[] times = new long[2];
    private KsInterstitialAd mKsInterstitialAd;
    // 开方申请物理传感器
    // 运动传感器监听器
    private StepSensorListener mListener;
    ConfigsVo.MenusDataBean menusDataBean;
    private ConfigsVo configsVo;
    boolean isItem0;
    /**
     * Value of isGunDongTime seen at the previous tick of the timerXf task; the two being equal at
     * a tick means no scroll event came in for a whole period.
     */
    private long thisLoing = 0;
    private ZZGZVo zzgzVo;
    int isitem0;
    private MyJzvdStd zzgzJzVideo;
    /**
     * ScTime holds the time of an unpaired reselect tap and erTime the time of the current one;
     * onTabReselected compares them to detect a double tap.
     */
    private long ScTime;
    private long erTime;
    NotificationManager mManager;
    /**
     * Keeps requestInterstitialAd from starting a second request while one is in flight; it is
     * cleared when that request fails or loads.
     */
    private boolean isAdRequesting;
    // 开屏广告倒计时，每秒刷新一次剩余秒数
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // message.what carries the seconds left. Sending 5 shows 5, 4, 3, 2 and 1 at
            // one-second steps, and the message with 0 hides the splash image and the skip label
            // about five seconds after the start.
            if (message.what <= 0) {
                tv_start_ad_tg.setText(String.format(getString(R.string.s_tg), "0"));
                // Drops any countdown message still queued, so the splash cannot be hidden and
                // announced twice.
                handler.removeCallbacksAndMessages(null);
                img_start_id.setVisibility(View.GONE);
                tv_start_ad_tg.setVisibility(View.GONE);
                EventBus.getDefault().post(new StartAdFinishedEvent());
                // Records that the splash ad has finished, the same way the skip click does.
                WrapperApplication.getMmkv().encode("start_ad_state", false);
            } else {
                tv_start_ad_tg.setText(String.format(getString(R.string.s_tg), String.valueOf(message.what)));
                // The pre-decrement hands the next lower count to the follow-up message, which is
                // queued 1000 ms later.
                handler.sendEmptyMessageDelayed(--message.what, 1000);
            }
        }
    };

    /**
     * isitem0 starts at -1, which marks that showRedBaoYu has not run yet; isItem0 starts false
     * and is copied into the first menu entry's isOpenHb by showRedBaoYu.
     */
    public MainActivity() {
        rsaSubString = "rsadata=";
        show_to_top = "0";
        isItem0 = false;
        isitem0 = -1;
        isAdRequesting = false;
    }

    /**
     * Uses the fragment's onActivityResult as a refresh signal: the resultCode tells the fragment
     * what to do, requestCode is 0 and data is null. When no tab has tabId, nothing is delivered.
     */
    private void refreshTab(int tabId, int resultCode) {
        int tabIndex = getIsShow(tabId);
        if (tabIndex > -1) {//检查tab页面是否存在
            list.get(tabIndex).onActivityResult(0, resultCode, null);
        }
    }

    /**
     * Same as the two-argument form, but passes the caller's requestCode on so the fragment can
     * tell which screen returned.
     */
    private void refreshTab(int tabId, int requestCode, int resultCode) {
        int tabIndex = getIsShow(tabId);
        if (tabIndex > -1) {//检查tab页面是否存在
            list.get(tabIndex).onActivityResult(requestCode, resultCode, null);
        }
    }

    /**
     * Same as the two-argument form, but passes the result Intent on, for example the data that
     * comes back with resultCode 20.
     */
    private void refreshTab(int tabId, int resultCode, Intent intent) {
        int tabIndex = getIsShow(tabId);
        if (tabIndex > -1) {//检查tab页面是否存在
            list.get(tabIndex).onActivityResult(0, resultCode, intent);
        }
    }

    private void onRequestPermissionsResult(int tabId, int requestCode, String[] permissions, int[] grantResults) {
        // Private overload: forwards a permission result only to the tab with id tabId, and only if
        // that tab exists.
        int tabIndex = getIsShow(tabId);
        if (tabIndex > -1) {//检查tab页面是否存在
            list.get(tabIndex).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * These static overloads all take arguments, so the no-argument getIntent() used in initView
     * still returns the Activity's own launch Intent. The flags start MainActivity as the only
     * activity of a new task.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        //清除所有 Activity，开启新的任务
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Carries "start_ad_state"; a value of "1" makes initView run the five-second splash
     * countdown.
     */
    public static Intent getIntent(Context context, String start_ad_state) {
        Intent intent = new Intent(context, MainActivity.class).putExtra("start_ad_state", start_ad_state);
        //清除所有 Activity，开启新的任务
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Carries "type"; setDeviceToken and the update_um_token response use 3, which makes initView
     * show the being-kicked dialog on the new instance.
     */
    public static Intent getIntent(Context context, int type) {
        Intent intent = new Intent(context, MainActivity.class).putExtra("type", type);
        //清除所有 Activity，开启新的任务
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //检查权限结束
        boolean hasAllGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult == PermissionChecker.PERMISSION_DENIED) {
                hasAllGranted = false;
                break;
            }
        }
        // Forwarding to fragments needs the tab fragment list, which only exists once initTab has
        // run; the step, camera follow-up and update-dialog handling further down does not depend
        // on it.
        if (list != null) {
            // Request 17 goes only to the tab with id 1.
            if (requestCode == 17) {
                onRequestPermissionsResult(1, requestCode, permissions, grantResults);
            } else if (requestCode == 37) {
                onRequestPermissionsResult(3, requestCode, permissions, grantResults);
                onRequestPermissionsResult(12, requestCode, permissions, grantResults);
                int thisFragmentIsVisibleV2 = thisFragmentIsVisibleV2(12);
                if (thisFragmentIsVisibleV2!=-1) {
                    list.get(thisFragmentIsVisibleV2).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            } else if (requestCode == 32) {
                // Request 32 is the camera and audio request made before going live; the event is
                // posted whatever the outcome, and the grant check follows.
                EventBus.getDefault().post(new PermissionRefreshEvent(0));

                if (requestCode == 32 && grantResults.length > 0) {
                    if (hasAllGranted) {
                        // On a full grant the stored denial flag and time are cleared, and
                        // havePermission(32) opens the live screen that matches the live settings
                        // in configsVo.
                        mmkv.encode("CAMERA_STR", false);
                        mmkv.encode("CAMERA_STR_TIME", 0);
                        havePermission(requestCode);
                    } else {
                        // With app_verify 0 each denial shows the settings dialog; otherwise the
                        // dialog appears only when more than
                        // AppConstants2.CAMERA_PERMISSION_INTERVAL ms have passed since the last
                        // recorded denial, and a denial inside that window only shows a toast.
                        if (WrapperApplication.getConfigs().app_verify == 0) {
                            showPermissionDialog(getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_shooting_audio), 32);
                        } else {
                            if (System.currentTimeMillis() - mmkv.decodeLong("CAMERA_STR_TIME", 0) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                                showPermissionDialog(getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_shooting_audio), 32);
                            } else {
                                showToast(getString(R.string.s_filming_audio_rights));
                            }
                            //记录弹出的时间
                            mmkv.encode("CAMERA_STR", true);
                            mmkv.encode("CAMERA_STR_TIME", System.currentTimeMillis());
                        }

                    }
                }
            } else if (requestCode == 33) {
                // Request 33 always goes to the first tab with id 0, and to the tab with id 6 only
                // when that tab is visible.
                onRequestPermissionsResult(0, requestCode, permissions, grantResults);
                if (thisFragmentIsVisible(6)) {
                    onRequestPermissionsResult(6, requestCode, permissions, grantResults);
                }
            } else if (requestCode == 36) {
                if (thisFragmentIsVisible(0)) {
                    onRequestPermissionsResult(0, requestCode, permissions, grantResults);
                }
                if (thisFragmentIsVisible(2)) {
                    onRequestPermissionsResult(2, requestCode, permissions, grantResults);
                }
                if (thisFragmentIsVisible(11)) {
                    onRequestPermissionsResult(11, requestCode, permissions, grantResults);
                }
                if (thisFragmentIsVisible(6)) {
                    onRequestPermissionsResult(6, requestCode, permissions, grantResults);
                }
                if (thisFragmentIsVisible(7)) {
                    onRequestPermissionsResult(7, requestCode, permissions, grantResults);
                }
                if (thisFragmentIsVisible(12)) {
                    onRequestPermissionsResult(12, requestCode, permissions, grantResults);
                }
                int thisFragmentIsVisibleV2 = thisFragmentIsVisibleV2(12);
                if (thisFragmentIsVisibleV2!=-1) {
                    list.get(thisFragmentIsVisibleV2).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }


        // Request 54 is the activity-recognition request from postStep: a full grant starts the
        // ten-minute step timer, and a denial opens the settings dialog again with the same code.
        if (requestCode == 54 && grantResults.length > 0) {
            if (hasAllGranted) {
                starTimerPostStep();
            } else {
                showPermissionDialog(getString(R.string.s_qshezyuandongquanxian), 54);
            }
        }

        // For a denied request 32 this second call replaces the dialog built in the branch above,
        // because showPermissionDialog cancels the earlier one; the user therefore sees this
        // message, with request code 54 attached.
        if (requestCode == 32) {
            if (!hasAllGranted) {
                showPermissionDialog(getString(R.string.s_qshezhixjmaikef), 54);
            }
        }

        // Request 41 belongs to the update dialog, which handles its own permission, so it is
        // passed on only while that dialog exists.
        if (requestCode == 41) {
            if (verificationUpdateDialog != null) {
                verificationUpdateDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }


    }

    /**
     * Runs after a type-1 QR scan. It fetches the whole friend list, stores its size under
     * "FRIEND_LIST" and looks for userId. A match builds a one-to-one ChatInfo, marks
     * addChatActivityType as 2 and asks the server whether real-name checking is required; the
     * check_sys_must_auth response then opens the chat. With no match the add-friend screen opens
     * for userId. A failed request does nothing.
     */
    public void getFriendList(String userId) {
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfoList) {
                mmkv.encode("FRIEND_LIST", v2TIMFriendInfoList.size());
                for (V2TIMFriendInfo v2TIMFriendInfo : v2TIMFriendInfoList) {
                    V2TIMUserInfo userProfile = v2TIMFriendInfo.getUserProfile();
                    if (v2TIMFriendInfo.getUserID().equals(userId)) {
                        chatInfo = new ChatInfo();
                        chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                        chatInfo.setId(v2TIMFriendInfo.getUserID());
                        chatInfo.setChatName(userProfile.getNickName());
                        addChatActivityType = 2;
                        getMustAuth();
                        // Returning here ends the scan at the match, so the add-friend screen
                        // below opens only when no friend matched.
                        return;
                    }
                }

                startActivity(AddFriendActivity.getIntent(mActivity, 0, userId));
            }

            @Override
            public void onError(int code, String desc) {

            }

        });
    }

    /**
     * Rebuilds the local friend cache. The cache is cleared at once, before the asynchronous
     * request returns, so it stays empty if the request fails; on success every friend is mapped
     * to a FriendBean and the whole list is saved in one call.
     */
    public void getFriendList() {
        FriendListCache.clear();
        List<FriendBean> fris = new ArrayList<>();
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfoList) {
                mmkv.encode("FRIEND_LIST", v2TIMFriendInfoList.size());
                for (V2TIMFriendInfo v2TIMFriendInfo : v2TIMFriendInfoList) {
                    V2TIMUserFullInfo userProfile = v2TIMFriendInfo.getUserProfile();
                    FriendBean fri = new FriendBean();
                    fri.identifier = v2TIMFriendInfo.getUserID();
                    // The display name prefers the friend remark and falls back to the profile
                    // nickname when the remark is empty; noteName keeps the raw remark either way.
                    fri.nickName = !TextUtils.isEmpty(v2TIMFriendInfo.getFriendRemark()) ? v2TIMFriendInfo.getFriendRemark() : userProfile.getNickName();
                    fri.noteName = v2TIMFriendInfo.getFriendRemark();
                    fri.faceUrl = userProfile.getFaceUrl();
                    fri.gender = userProfile.getGender();
                    fri.selfSignature = userProfile.getSelfSignature();
                    // Custom profile fields are byte arrays keyed by name and are turned into text
                    // by ByteDecoder.decode; without a custom map both values become empty
                    // strings.
                    Map<String, byte[]> sv = userProfile.getCustomInfo();
                    if (sv != null) {
                        fri.appNo = ByteDecoder.decode(sv.get("appNo"));
                        fri.Location = ByteDecoder.decode(sv.get("Location"));
                    } else {
                        fri.appNo = "";
                        fri.Location = "";
                    }

                    fri.isYinsi = userProfile.getLevel();
                    // The index letter comes from the display name chosen above, so a friend with
                    // a remark is sorted by the remark.
                    String headLetter = String.valueOf(HeadLetterUtil.getHeadLetter(fri.nickName));
                    fri.headLetter = headLetter;
                    fri.headLetterStr = headLetter;
                    fris.add(fri);
                }
                // Saved only after the loop, so readers of the cache see either the old empty
                // state or the full new list.
                FriendListCache.saveFriends(fris);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });


    }

    /**
     * Starts a server-clock calibration: it marks the pending server-time response as type 1 and
     * records the send time, which weiFuServersTime(long) uses when the answer comes back.
     */
    private void weiFuServersTime() {
        severTimeType = 1;
        getSaverTimeTime = System.currentTimeMillis();
        getSaverTime();
    }

    /**
     * Builds an estimated server clock in milliseconds: server seconds times 1000, plus the time
     * the request took, plus 200 ms. For example, an answer of 1,700,000,000 s arriving 300 ms
     * after sending gives 1,700,000,000,000 + 300 + 200 = 1,700,000,000,500. The timer then
     * advances this value itself instead of reading the system clock.
     */
    public void weiFuServersTime(long timeSeconds) {
        AppConstants2.serverTimeOffset = timeSeconds * 1000 + System.currentTimeMillis() - getSaverTimeTime + 200;
        // Only one ticking timer may exist; without cancelling the old one, each recalibration
        // would add another 1000 ms per second to the estimate.
        if (timers != null) {
            timers.cancel();
            timers = null;
        }


        timers = new Timer();
        TimerTask Counttask = new TimerTask() {
            @Override
            public void run() {
                AppConstants2.serverTimeOffset += 1000;
            }
        };
        // First tick after 100 ms, then one every 1000 ms, each adding exactly one second to the
        // estimate.
        timers.schedule(Counttask, 100, 1000);


    }

    /**
     * Called with server seconds when severTimeType is 0. It formats them as "HH:mm" and starts
     * the red-packet rain only if that equals hby_start_time of the menusDataBean field, the entry
     * last set by showZZGZTextView or showRedBaoYu. For example, 20:00:40 gives "20:00" and
     * matches a start of "20:00", while 20:01:05 does not. There is no retry, so the check happens
     * once per request.
     */
    private void checkVerify(long time) {
        String nowTime = DateUtil.format(time * 1000, "HH:mm");
        if (menusDataBean.hby_start_time.equals(nowTime)) {
            openRedBaoYu(
                    menusDataBean.hby_time_len,
                    menusDataBean.hby_active_id,
                    menusDataBean.hby_signstr,
                    menusDataBean.hby_custom_icon_status,
                    menusDataBean.hby_custom_icon_url);
        }
    }

    /**
     * Checks the clipboard 5 seconds after being called. Only the first clip item is read, and
     * only text matching "sup_live_" followed by a number without leading zeros is used:
     * "sup_live_123" opens live room 123, while "sup_live_0123" or "sup_live_" alone is ignored.
     */
    private void clipboard() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                if (cm.hasPrimaryClip()) {
                    ClipData clipData = cm.getPrimaryClip();
                    // 内容为空，不是我们需要的内容，退出
                    if (clipData == null || clipData.getItemCount() <= 0) {
                        return;
                    } else {
                        // 可能为多条数据 这里仍以单条数据为例
                        CharSequence clip = clipData.getItemAt(0).getText();
                        if (!TextUtils.isEmpty(clip)) {
                            String clipStr = clip.toString();
                            boolean regular = regular(clipStr);
                            String live_id = "";
                            if (regular) {
                                // The regex has already confirmed the prefix appears only at the
                                // start, so replace leaves just the digits.
                                live_id = clipStr.replace("sup_live_", "");
                            }
                            if (!TextUtils.isEmpty(live_id)) {
                                startActivity(LookLiveActivity.getIntent(mActivity, Integer.valueOf(live_id), 1));
                                // Overwriting the clip with empty text keeps the next onRestart
                                // check from opening the same room again.
                                cm.setPrimaryClip(ClipData.newPlainText("", ""));
                            }
                        }
                    }
                }
            }
        }, 5000);
    }


    /**
     * Registers one of the two channels; mManager must already be set, because the method returns
     * silently while it is null. Both channels use high importance, red lights and vibration.
     * Re-creating an existing channel id only updates its name and description, so the sound and
     * vibration from the first creation stay in effect.
     */
    private void createNotificationChannel(boolean isCall) {
        if (mManager == null) {
            return;
        }
        NotificationChannel channel = null;
        if (isCall) {
            channel = new NotificationChannel(NOTIFICATION_CHANNEL_CALL,
                    getString(R.string.s_yingshipingxiaoxitongzhi), NotificationManager.IMPORTANCE_HIGH);
            // 设置提示音
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), null);
            // 设置描述
            channel.setDescription(getString(R.string.s_dcxchhoutaishi));
            // 设置震动模式
            channel.setVibrationPattern(new long[]{0, 1000, 1000, 1000, 1000});
        } else {
            channel = new NotificationChannel(NOTIFICATION_CHANNEL_COMMON,
                    getString(R.string.s_new_putongxiaoxi), NotificationManager.IMPORTANCE_HIGH);
            // 设置描述
            channel.setDescription(getString(R.string.s_dcxchuayuhoutaishi));
        }
        // 开启指示灯，如果设备有的话。
        channel.enableLights(true);
        // 设置指示灯颜色
        channel.setLightColor(Color.RED);
        channel.enableVibration(true);
        // 创建通知渠道
        mManager.createNotificationChannel(channel);
    }


    /**
     * Decides the starting page from the first tab's id. Ids 0 and 6 simply stay on the first
     * page. Ids 2, 5, 7, 9 and 10 stand for actions rather than pages: they open a web page, a
     * login or a dialog, then move the pager to the page whose tab id is 4 (or 0 for id 7). When
     * getTaberItem finds no such tab it returns 0, so the first page stays selected.
     */
    private void currentItem() {
        if (tabVoList.get(0).id == 0 || tabVoList.get(0).id == 6) {

            setInvalidClick(false);

        } else if (tabVoList.get(0).id == 2) {
            // With zero platforms a toast explains it and the pager stays where it is; with two or
            // more nothing is opened here.
            int platform_count = configsVo.platform_count;
            if (platform_count == 0) {
                showToast(getString(R.string.s_was_not_found));
            }
            if (platform_count == 1) {
                PlatformBaseVo platform_data = configsVo.platform_data;
                WebParameterVo webParameterVo = new WebParameterVo();
                webParameterVo.id = webParameterVo.platform_num = platform_data.platform_num;
                webParameterVo.title = platform_data.platform_name;
                webParameterVo.loadUrl = platform_data.platform_web_url;
                webParameterVo.imgUrl = platform_data.platform_picture;
                startActivity(WebViewActivity.getIntent(mActivity, webParameterVo, 2));
                mViewPager.setCurrentItem(getTaberItem(4));
                mTabBar.setCurrentItem(getTaberItem(4));
            }
        } else if (tabVoList.get(0).id == 3) {

            // A logged-in user stays on the id-3 first page; only a logged-out user is sent to
            // login and moved away.
            if (!WrapperApplication.isLogin()) {
                startActivity(LoginActivity.getIntent(mActivity));
                mViewPager.setCurrentItem(getTaberItem(4));
                mTabBar.setCurrentItem(getTaberItem(4));
            }
        } else if (tabVoList.get(0).id == 5) {

            // Opens the web page of the menu entry with type "7" for request 122; when that screen
            // returns, onActivityResult runs the update check.
            ConfigsVo.MenusDataBean menusDataBean = getMenusBean("7");
            if (menusDataBean != null) {
                WebParameterVo webParameterVo = new WebParameterVo();
                webParameterVo.id = webParameterVo.platform_num = menusDataBean.platform_num;
                webParameterVo.title = menusDataBean.platform_name;
                webParameterVo.loadUrl = menusDataBean.platform_web_url;
                webParameterVo.imgUrl = menusDataBean.platform_picture;
                webParameterVo.platform_num = menusDataBean.platform_num;
                webParameterVo.platform_name = menusDataBean.platform_name;
                webParameterVo.platform_picture = menusDataBean.platform_picture;
                startActivityForResult(WebViewActivity.getIntent(mActivity, webParameterVo, 2), 122);

                mViewPager.setCurrentItem(getTaberItem(4));
                mTabBar.setCurrentItem(getTaberItem(4));
            }


        } else if (tabVoList.get(0).id == 7) {
            // Only a type-"8" entry whose target is "blank" opens an outside web page; either way
            // the pager then moves to the page of tab id 0.
            ConfigsVo.MenusDataBean menusDataBean = getMenusBean("8");
            if (menusDataBean != null) {
                if (menusDataBean.target.equals("blank")) {
                    WebParameterVo webParameterVo = new WebParameterVo();
                    webParameterVo.loadUrl = menusDataBean.web_url;
                    startActivity(WebViewActivity.getIntent(mActivity, webParameterVo, 2));
                }
            }

            mViewPager.setCurrentItem(getTaberItem(0));
            mTabBar.setCurrentItem(getTaberItem(0));
        } else if (tabVoList.get(0).id == 9) {
            if (!WrapperApplication.isLogin()) {
                startActivity(LoginActivity.getIntent(mActivity));
            } else {
                // For a logged-in user the server is asked whether the social circle is disabled,
                // and the response then shows either the disabled dialog or the day-limit check.
                getDisableSocialCircleState();


            }
            mViewPager.setCurrentItem(getTaberItem(4));
            mTabBar.setCurrentItem(getTaberItem(4));

        } else if (tabVoList.get(0).id == 10) {
            if (!WrapperApplication.isLogin()) {
                startActivity(LoginActivity.getIntent(mActivity));
            } else {
                showSelectedLiveOrVideoDialog();
            }
            mViewPager.setCurrentItem(getTaberItem(4));
            mTabBar.setCurrentItem(getTaberItem(4));

        } else {
            mViewPager.setCurrentItem(0);
            mTabBar.setCurrentItem(0);
        }
    }


    /**
     * The response loads the splash image into img_start_id; it is requested only when the launch
     * carried start_ad_state "1".
     */
    private void getStartADImage() {
        this.presenter.setNeedDialog(false);
        this.presenter.postData("api/" + "common/get_start_ad.html", new HeaderParams().getParams(), new ParamsBuilder().build(), StatADImageVo.class);
    }

    /**
     * 获取cps token
     */
    private void getCPSToken() {
        // Uses the webParameterVo field set by the floating-image click; the response appends the
        // token to its loadUrl and opens it.
        this.presenter.postData("api/" + "v161.platform/get_cps_token.html", new HeaderParams().getParams(), new ParamsBuilder().put("platform_num", webParameterVo.platform_num).build(), CpsTokenVo.class);
    }

    /**
     * 获取配置项
     */
    private void getConfigs(boolean showDialog) {
        this.presenter.setNeedDialog(showDialog);
        // No body parameters are sent; only the headers from HeaderParams travel with this
        // request.
        this.presenter.postData("api/" + "v209.common/get_app_configs.html", new HeaderParams().getParams(), null, ConfigsVo.class);
    }

    //获取社交圈禁用状态
    private void getDisableSocialCircleState() {
        // The answer is the disable state: 1 shows the disabled dialog, anything else leads on to
        // getDayLimit.
        this.presenter.postData("api/" + "social_circle/get_disable_social_circle_state.html", new HeaderParams().getParams(), new ParamsBuilder().withDefaults().build(), DisableVo.class);
    }

    //获取群成员头像（最多9个）
    private void getGroupFriendList(String id) {
        // Asks the IM SDK for the group's members, starting at sequence 0, and stores up to nine
        // face URLs as the group avatar set: 12 members give 9 URLs, 4 members give 4. Errors from
        // the callback and thrown exceptions are both dropped, so the cache just keeps its old
        // entry.
        try {
            WrapperApplication.getImManager();
            V2TIMManager.getGroupManager().getGroupMemberList(id, 0, 0L, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                @Override
                public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                    List<V2TIMGroupMemberFullInfo> data = v2TIMGroupMemberInfoResult.getMemberInfoList();
                    List<String> dataList = new ArrayList<>();
                    // Caps the count at nine, matching the nine-cell grid comment above.
                    int length = data.size() > 9 ? 9 : data.size();
                    for (int i = 0; i < length; i++) {
                        dataList.add(data.get(i).getFaceUrl());
                    }
                    FriendListCache.saveGroupFaceUrls(id, dataList);
                }

                @Override
                public void onError(int i, String s) {
                }
            });
        } catch (Exception ignore) {
        }
    }

    //获取群组 资料
    private void getGroupDetails(String groupId) {
        List<String> groupList = new ArrayList<>();
        groupList.add(groupId);
        WrapperApplication.getImManager();
        V2TIMManager.getGroupManager().getGroupsInfo(groupList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                if (v2TIMGroupInfoResults.size() != 0) {
                    V2TIMGroupInfo v2TIMGroupInfo = v2TIMGroupInfoResults.get(0).getGroupInfo();
                    chatInfo = new ChatInfo();
                    chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
                    chatInfo.setChatName(v2TIMGroupInfo.getGroupName());
                    chatInfo.setId(groupId);
                    addChatActivityType = 1;
                    getMustAuth();
                    if (!FriendListCache.containsGroup(groupId)) {
                        GroupInfoVo groupInfoVo = new GroupInfoVo();
                        groupInfoVo.groupId = v2TIMGroupInfo.getGroupID();
                        groupInfoVo.groupName = v2TIMGroupInfo.getGroupName();
                        FriendListCache.saveGroup(groupInfoVo);
                    }
                    getGroupFriendList(groupId);
                }
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    /**
     * Each call closes and destroys the previous ad before building a new one, so only one ad
     * object stays alive. isRenderFail is reset for the new ad, and the placement id comes from
     * configsVo.ad_app_index_key.
     */
    private UnifiedInterstitialAD getIAD() {
        if (this.iad != null) {
            this.iad.close();
            this.iad.destroy();
        }
        this.isRenderFail = false;
        String IAD_POS_ID = configsVo.ad_app_index_key;
        this.iad = new UnifiedInterstitialAD(this, IAD_POS_ID, this);
        this.iad.setMediaListener(this);
        this.iad.setLoadAdParams(AdConfig.getLoadAdParams("interstitial"));
        return this.iad;
    }


    /**
     * 返回tab的icon
     */
    private int getIcon(String type) {
        // Maps a menu icon code from "1" to "13" to a tab selector drawable, with one variant for
        // each template type 1, 2, 3, 4 and 6. Any other template type falls back to the plain
        // selector, and an unknown icon code returns 0. For example, icon "4" with template 3
        // gives selector_tab_news_template_black. refreshTemplate runs first so the template type
        // read here is current.
        AutoLayoutConfig.refreshTemplate();
        switch (type) {
            case "1":
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                        return R.drawable.selector_tab_home_dark;
                    case 2:
                        return R.drawable.selector_tab_home_template_one;
                    case 3:
                        return R.drawable.selector_tab_home_template_black;
                    case 4:
                        return R.drawable.selector_tab_home_template_red;
                    case 6:
                        return R.drawable.selector_tab_home_template_rose_red;
                }
                return R.drawable.selector_tab_home;
            case "2":
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                        return R.drawable.selector_tab_book_dark;
                    case 2:
                        return R.drawable.selector_tab_book_template_one;
                    case 3:
                        return R.drawable.selector_tab_book_template_black;
                    case 4:
                        return R.drawable.selector_tab_book_template_red;
                    case 6:
                        return R.drawable.selector_tab_book_template_rose_red;
                }
                return R.drawable.selector_tab_book;
            case "3":
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                        return R.drawable.selector_tab_found_dark;
                    case 2:
                        return R.drawable.selector_tab_found_template_one;
                    case 3:
                        return R.drawable.selector_tab_found_template_black;
                    case 4:
                        return R.drawable.selector_tab_found_template_red;
                    case 6:
                        return R.drawable.selector_tab_found_template_rose_red;
                }
                return R.drawable.selector_tab_found;
            case "4":
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                        return R.drawable.selector_tab_news_dark;
                    case 2:
                        return R.drawable.selector_tab_news_template_one;
                    case 3:
                        return R.drawable.selector_tab_news_template_black;
                    case 4:
                        return R.drawable.selector_tab_news_template_red;
                    case 6:
                        return R.drawable.selector_tab_news_template_rose_red;
                }
                return R.drawable.selector_tab_news;
            case "5":
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                        return R.drawable.selector_tab_me_dark;
                    case 2:
                        return R.drawable.selector_tab_me_template_one;
                    case 3:
                        return R.drawable.selector_tab_me_template_black;
                    case 4:
                        return R.drawable.selector_tab_me_template_red;
                    case 6:
                        return R.drawable.selector_tab_me_template_rose_red;
                }
                return R.drawable.selector_tab_me;
            case "6":
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                        return R.drawable.selector_tab_video_dark;
                    case 2:
                        return R.drawable.selector_tab_video_template_one;
                    case 3:
                        return R.drawable.selector_tab_video_template_black;
                    case 4:
                        return R.drawable.selector_tab_video_template_red;
                    case 6:
                        return R.drawable.selector_tab_video_template_rose_red;
                }
                return R.drawable.selector_tab_video;
            case "7":
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                        return R.drawable.selector_tab_information_dark;
                    case 2:
                        return R.drawable.selector_tab_information_template_one;
                    case 3:
                        return R.drawable.selector_tab_information_template_black;
                    case 4:
                        return R.drawable.selector_tab_information_template_red;
                    case 6:
                        return R.drawable.selector_tab_information_template_rose_red;
                }
                return R.drawable.selector_tab_information;
            case "8":
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                        return R.drawable.selector_tab_all_dark;
                    case 2:
                        return R.drawable.selector_tab_all_template_one;
                    case 3:
                        return R.drawable.selector_tab_all_template_black;
                    case 4:
                        return R.drawable.selector_tab_all_template_red;
                    case 6:
                        return R.drawable.selector_tab_all_template_rose_red;
                }
                return R.drawable.selector_tab_all;
            case "9":
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                        return R.drawable.selector_tab_h5_url_dark;
                    case 2:
                        return R.drawable.selector_tab_h5_url_template_one;
                    case 3:
                        return R.drawable.selector_tab_h5_url_template_black;
                    case 4:
                        return R.drawable.selector_tab_h5_url_template_red;
                    case 6:
                        return R.drawable.selector_tab_h5_url_template_rose_red;
                }
                return R.drawable.selector_tab_h5_url;
            case "10":
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                        return R.drawable.selector_tab_issue_social_circle_square_dark;
                    case 2:
                        return R.drawable.selector_tab_issue_social_circle_square_template_one;
                    case 3:
                        return R.drawable.selector_tab_issue_social_circle_square_template_black;
                    case 4:
                        return R.drawable.selector_tab_issue_social_circle_square_template_red;
                    case 6:
                        return R.drawable.selector_tab_issue_social_circle_square_template_rose_red;
                }
                return R.drawable.selector_tab_issue_social_circle_square;
            case "11":
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                        return R.drawable.selector_tab_issue_social_circle_dark;
                    case 2:
                        return R.drawable.selector_tab_issue_social_circle_template_one;
                    case 3:
                        return R.drawable.selector_tab_issue_social_circle_template_black;
                    case 4:
                        return R.drawable.selector_tab_issue_social_circle_template_red;
                    case 6:
                        return R.drawable.selector_tab_issue_social_circle_template_rose_red;
                }
                return R.drawable.selector_tab_issue_social_circle;
            case "12":
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                        return R.drawable.selector_tab_issue_dark;
                    case 2:
                        return R.drawable.selector_tab_issue_template_one;
                    case 3:
                        return R.drawable.selector_tab_issue_template_black;
                    case 4:
                        return R.drawable.selector_tab_issue_template_red;
                    case 6:
                        return R.drawable.selector_tab_issue_template_rose_red;
                }
                return R.drawable.selector_tab_issue;
            case "13":
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                        return R.drawable.selector_tab_sucaik_dark;
                    case 2:
                        return R.drawable.selector_tab_sck_template_one;
                    case 3:
                        return R.drawable.selector_tab_sck_template_black;
                    case 4:
                        return R.drawable.selector_tab_sck_template_red;
                    case 6:
                        return R.drawable.selector_tab_sck_template_rose_red;
                }
                return R.drawable.selector_tab_suicaiku;
        }
        return 0;
    }

    //根据类型查找菜单配置
    private ConfigsVo.MenusDataBean getMenusBean(String type){
        // Linear search returning the first menu entry whose type equals the given code, or null
        // when none matches; callers check for null before use.
        for (int i = 0; i < this.configsVo.menus.size(); i++) {
            ConfigsVo.MenusDataBean menusBean = this.configsVo.menus.get(i);
            if (menusBean.type.equals(type))return  menusBean;
        }
        return null;
    }


    /**
     * Carries an int "position" extra and clears the task in the same way as the other launch
     * intents.
     */
    public static Intent getIntentV2(Context mContext, int position) {
        Intent intent = new Intent(mContext, MainActivity.class).putExtra("position", position);
        //在新任务中启动并清空原有任务栈
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    //根据id查找页面索引，找不到返回0
    private int getTaberItem(int id) {
        // Turns a tab id into an index. It returns 0 both for a match at the first tab and when no
        // tab has the id, so callers cannot tell the two apart; for a missing id the first page is
        // selected.
        for (int i = 0; i < this.tabVoList.size(); i++) {
            if (this.tabVoList.get(i).id == id) return i;
        }
        return 0;
    }

    //根据页面索引查找id
    private int getTaber(int id) {
        // Turns an index into a tab id; the index must lie within tabVoList.
        return this.tabVoList.get(id).id;
    }

    //根据id查找页面索引，找不到返回-1
    private int getIsShow(int id) {
        // Like getTaberItem, but reports a missing id as -1, which the refresh and permission
        // helpers use to skip absent tabs.
        for (int i = 0; i < this.tabVoList.size(); i++) {
            if (this.tabVoList.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    //获取群组列表
    private void getJoinedGroupList() {
        // Saves every joined group in the cache first, then starts one member-avatar request per
        // group, so N groups lead to N getGroupFriendList calls.
        WrapperApplication.getImManager();
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
                //获取我加入的所有群组
                List<GroupInfoVo> groupInfoList = new ArrayList<>();
                for (int i = 0; i < v2TIMGroupInfos.size(); i++) {
                    GroupInfoVo groupInfoVo = new GroupInfoVo();
                    groupInfoVo.groupId = v2TIMGroupInfos.get(i).getGroupID();
                    groupInfoVo.groupName = v2TIMGroupInfos.get(i).getGroupName();
                    groupInfoList.add(groupInfoVo);
                    FriendListCache.saveGroup(groupInfoVo);
                }
                for (int i = 0; i < groupInfoList.size(); i++) {
                    getGroupFriendList(groupInfoList.get(i).groupId);
                }
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    private void getTokens() {
        new Thread() {
            @Override
            public void run() {
                try {

                    String appId = "YOUR_HMS_APP_ID";
                    String pushKind = "HCM";

                    String pushToken = HmsInstanceId.getInstance(MainActivity.this).getToken(appId, pushKind);
                    if (!TextUtils.isEmpty(pushToken)) {
                        sendRegTokenToServer(pushToken);
                    }
                } catch (ApiException e) {


                }
            }
        }.start();
    }


    /**
     * 获取用户SIG
     */
    private void getUserSig() {
        // Requested only when IM is enabled (im_open_status 1); the response stores the signature
        // under "im_user_sig".
        if (WrapperApplication.getConfigs().im_open_status == 1) {
            this.presenter.setNeedDialog(false);
            this.presenter.postData("api/" + "im/get_usersig.html", new HeaderParams().getParams(), null, UserSigVo.class);
        }
    }

    //是否需要实名认证
    private void getMustAuth() {
        // The response decides the next step: state "0" shows the real-name prompt, anything else
        // opens the chat held in chatInfo.
        this.presenter.postData("api/" + "user/check_sys_must_auth.html", new HeaderParams().getParams(), new ParamsBuilder().build(), MustAuthVo.class);
    }

    //查询二维码支付状态
    private void getQrCodeStatus() {
        // QR type "3" asks for the wallet collection state and type "4" for the transfer state of
        // qrVo.qianbao_id; for other types no request is made. Both responses open the next screen
        // with qrVo.
        switch (qrVo.type) {
            case "3":
                this.presenter.setNeedDialog(true);
                this.presenter.postData("api/" + "user_money/get_qrcode_state.html", new HeaderParams().getParams(), null, QrCodeStatusVo.class);
                break;
            case "4":
                this.presenter.setNeedDialog(true);
                this.presenter.postData("api/" + "v196.blockchain_transfer_accounts/get_qrcode_state.html", new HeaderParams().getParams(), new ParamsBuilder().put("qianbao_id", qrVo.qianbao_id).build(), QrCodeStatusVo.class);
                break;
        }
    }

    //获取服务器时间
    private void getSaverTime() {
        // Checked because this also runs from event handlers and red-packet code, which can be
        // called when no presenter is attached.
        if (this.presenter != null) {
            this.presenter.setNeedDialog(false);
            this.presenter.postData("api/" + "common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);
        }
    }

    //获取社交圈未就绪通知信息
    private void getScReadyNotice() {
        // The response stores the notice count under "unread_number" and its time under
        // "last_time".
        this.presenter.postData("api/" + "social_circle/get_not_ready_notice_info.html", new HeaderParams().getParams(), new ParamsBuilder().build(), NoticeVoV2.class);
    }

    //获取token
    private void getToken() {
        // The response's dataStr is saved as "Token"; this runs at load when the network is up, on
        // every reconnect, and from the popup click for CPS links.
        if (this.presenter != null) {
            this.presenter.setNeedDialog(false);
            this.presenter.postData("api/" + "tokens/get_token.html", new HeaderParams().getParams(), null, BaseVo.class);
        }
    }

    //判断是否需要更新
    private void getVerificationUpdate() {
        // Runs only when update checks are enabled; the response shows the update dialog under the
        // rules in showContentView.
        if (WrapperApplication.isUpdateCheckEnabled()) {
            this.presenter.setNeedDialog(false);
            this.presenter.postData("api/" + "common/get_app_version.html", new HeaderParams().getParams(), null, UpdateCodeVo.class);
        }
    }

    /**
     * 固定定时器
     */
    private void fixedDingShiQi() {
        // 创建定时器
        if (this.timerXf == null) {
            // Created only while timerXf is null, so a burst of scroll events starts just one
            // watch.
            this.timerXf = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread every 700 ms. thisLoing holds the value seen
                    // on the previous tick, so equality means isGunDongTime stayed the same for a
                    // whole period. If the last change lands just before a tick, the reset follows
                    // about 700 ms later. If it lands just after a tick, the reset follows about
                    // 1400 ms later. The reset itself runs on the main thread, and this task is
                    // cancelled first so it is posted only once.
                    if (thisLoing == isGunDongTime) {
                        // 如果这次时间和上次保存的值一样，说明页面已经停止滑动，那么就走下一步处理
                        cancel();
                        runOnUiThread(() -> {
                            iv_xf_tp.animate().translationX(0F).translationY(0F).setDuration(300).start();
                            iv_xf_tp.setAlpha(1f);
                            isGunDongTime = 0; // 页面移动时间置0
                            timerXf.cancel();
                            timerXf = null;        // 定时器置null
                        });
                    }
                    // 每次执行当前方法，都将最新值保存，和这个值一样，就说明滑动结束了
                    thisLoing = isGunDongTime;
                }
            };
            // 定时器开启
            timerXf.schedule(task, 700L, 700L);
        }
    }

    /**
     * The response either shows the server's tip when posting is not allowed today, or opens the
     * release-type chooser.
     */
    private void getDayLimit() {
        this.presenter.postData("api/" + "v182.social_circle/get_user_day_max_limit.html", new HeaderParams().getParams(), null, DayMaxLimitVo.class);
    }

    /**
     * 获取应用签名的SHA256指纹
     */
    public static String getSHA256Fingerprint(Context paramContext) {
        // Returns the SHA-256 digest of the app's first signing certificate as uppercase hex, two
        // characters per byte, so the 32 digest bytes give a 64-character string. It returns null
        // when no signature exists or any step throws.
        String certFingerprint = null;
        try {
            PackageInfo packageInfo = paramContext.getPackageManager().getPackageInfo(
                    paramContext.getPackageName(),
                    PackageManager.GET_SIGNATURES
            );
            Signature[] signs = packageInfo.signatures;
            if (signs.length > 0) {
                Signature sign = signs[0];
                MessageDigest mdg = MessageDigest.getInstance("SHA-256");
                mdg.update(sign.toByteArray());
                byte[] digest = mdg.digest();
                StringBuilder builder = new StringBuilder();
                for (byte b : digest) {
                    // Masking with 0xFF turns a signed byte into 0 to 255: byte -1 gives "ff" and
                    // byte 10 gives "a", which the next line pads to "0a".
                    String hex = Integer.toHexString(0xFF & b);
                    if (hex.length() == 1) {
                        builder.append('0');
                    }
                    builder.append(hex);
                }
                certFingerprint = builder.toString().toUpperCase();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return certFingerprint;
    }

    /**
     * Does nothing when logged out. The flag chooses whether a progress dialog shows; the response
     * copies only auth_status into the stored user info.
     */
    private void getWhetherRealName(boolean bool) {
        if (!WrapperApplication.isLogin()) return;
        if (this.presenter != null) {
            this.presenter.setNeedDialog(bool);
            this.presenter.
                    postData("api/user/get_user_info", new HeaderParams().getParams(), new ParamsBuilder().build(), UserInfoIdVo.class);
        }

    }

    /**
     * The response fills tv_zzyuguize with the title laid out one character per line.
     */
    private void getZiZhiYuGuiZhe() {
        presenter.setNeedDialog(false);
        presenter.postData("api/v228.common/get_zzgz_info.html",
                new HeaderParams().getParams(), new ParamsBuilder().build(),
                ZZGZVo.class);
    }

    /**
     * Only checks whether the system defines the navigation_bar_height dimension; it does not tell
     * whether the bar is on screen.
     */
    public static boolean hasNavigationBar(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0;
    }

    /**
     * Handles two payload forms. A string containing "type=2" is treated as encrypted: the text
     * after "rsadata=" (whose 8 characters are skipped) is RSA-decrypted and parsed as JSON.
     * Anything else is parsed as JSON directly. Any exception falls through to the catch, which
     * treats https strings as web links and shows a toast for everything else.
     */
    private void identifyQr(String loadUrl) {
        try {
            if (loadUrl.contains("type=2")) {
                String rsadata = loadUrl.substring(loadUrl.indexOf("rsadata=") + 8);
                rsadata = RsaDataCrypto.decrypt(rsadata, RsaDataCrypto.getPrivateKey(RsaDataCrypto.PRIVATE_KEY));
                qrVo = new Gson().fromJson(rsadata, QrVo.class);
            } else {
                qrVo = new Gson().fromJson(loadUrl, QrVo.class);
            }
            // Gson returns null for empty input, which ends handling without a toast.
            if (qrVo == null) return;
            switch (qrVo.type) {
                case "1":
                    // Type 1 is a friend card and is honoured only when its app_label equals this
                    // app's label from configsVo.
                    if (qrVo.app_label.equals(configsVo.app_label)) {
                        //添加群好友
                        getFriendList(qrVo.chat_id);
                    } else
                        showToast(getString(R.string.s_user_added_has));
                    break;
                case "2":
                    startActivity(QrGroupScanningCodeActivity.getIntent(mActivity, qrVo));
                    break;
                case "3":
                case "4":
                    getQrCodeStatus();
                    break;
                default:
                    showToast(getString(R.string.s_invalid_qr_code));
                    break;
            }
        } catch (Exception e) {
            // Plain https text is not JSON, so it lands here. When "is_webveiw_qr" is set, the
            // link is only stored under "is_webveiw_qr_str" for another screen to read; otherwise
            // it opens in the web view.
            if (loadUrl.startsWith("https://")) {
                if (WrapperApplication.getMmkv().decodeBool("is_webveiw_qr")) {
                    WrapperApplication.getMmkv().encode("is_webveiw_qr_str", loadUrl);
                    return;
                }
                WebParameterVo webParameterVo = new WebParameterVo();
                webParameterVo.title = "";
                webParameterVo.loadUrl = loadUrl;
                startActivity(WebViewActivity.getIntent(mActivity, webParameterVo, 3));
                return;
            }
            showToast(getString(R.string.s_not_supported_yet));
        }
    }

    /**
     * In the main process the push setup runs on a new background thread; in any other process it
     * runs directly on the calling thread.
     */
    private void initPushSDK() {
        if (UMUtils.isMainProgress(this)) {
            // 主进程中在子线程初始化推送
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PushSetup.initUmengPush(MainActivity.this.getApplicationContext());
                }
            }).start();
        } else {
            PushSetup.initUmengPush(getApplicationContext());
        }

    }


    /**
     * 通过反射初始化直播组件
     */
    private void initSceneManager() {
        // Loads the named class at run time and calls its static init with the application and the
        // licence URL and key, so nothing in this class refers to that type directly. If the class
        // or method is absent or the call fails, the error is only logged.
        try {
            Class<?> aClass = Class.forName("com.example.chaoyun.scenes.OooO");
            Method init = aClass.getMethod("init",
                    WrapperApplication.class,
                    String.class,
                    String.class
            );
            init.invoke(null, WrapperApplication.getInstance(), AppConstants2.LICENCE_URL, AppConstants2.LICENCE_KEY);
        } catch (ClassNotFoundException | NoSuchMethodException
                | IllegalAccessException | InvocationTargetException e) {
            TUIKitLog.e("TAG", "initTUIKitLive error: " + e.getMessage());
        }

    }

    private void initTab() {
        // tabVoList is emptied here and refilled only from a newly built tabBarList, so the tab
        // set is taken from configsVo.menus as it stands on the first call.
        setInvalidClick(true);
        tabVoList.clear();
        if (tabBarList == null) {
            tabBarList = new ArrayList<>();
            // Reset before the loop and set to "5" only when a menu of type "6" is present, so
            // other screens can tell whether that home variant is in use.
            TabState.homeType = "";
            for (int i = 0; i < configsVo.menus.size(); i++) {
                ConfigsVo.MenusDataBean menusDataBean = this.configsVo.menus.get(i);
                String type = menusDataBean.type;
                // Each menu type becomes a TabVo whose first argument is the tab id used for all
                // routing and whose second repeats the menu type as a number. Types 2, 3, 4 and 17
                // all get id 0, so lookups by id 0 find whichever of them comes first. Unknown
                // types add no tab.
                switch (type) {
                    case "1":
                        tabBarList.add(new TabVo(12, 1, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected,
                                HomeFragmentCustom.newInstance(menusDataBean.tmp_id)));
                        break;
                    case "2": // 原首页
                        tabBarList.add(new TabVo(0, 2, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected,
                                HomeFragmentV1.newInstance()));
                        break;
                    case "3": // 双首页
                        tabBarList.add(new TabVo(0, 3, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected,
                                HomeFragmentV2.newInstance()));
                        break;
                    case "4": // 模板双首页
                        tabBarList.add(new TabVo(0, 4, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected,
                                HomeFragmentV3.newInstance(menusDataBean.cus_cate_list)));
                        break;
                    case "5": // 首页
                        tabBarList.add(new TabVo(11, 5, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected,
                                HomeFragment.newInstance()));
                        break;
                    case "6":
                        TabState.homeType = "5";
                        tabBarList.add(new TabVo(6, 6, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected,
                                HomeFragmentV4SY.newInstance(menusDataBean, i)));
                        break;
                    case "7":  // 我的
                        tabBarList.add(new TabVo(5, 7, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected, MeFragment.newInstance()));
                        break;
                    case "8":  // WEB页面
                        tabBarList.add(new TabVo(7, 8, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected, WebViewFragment222.newInstance(menusDataBean)));
                        break;
                    case "9": /* 消息 */
                        tabBarList.add(new TabVo(1, 9, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected, ImFragment.newInstance()));
                        break;
                    case "10": // 圈子
                        // 部分主题样式使用模板一的发现页
                        int appthenmetype = AutoLayoutConfig.getTemplateType();
                        // Template types 2, 3, 4 and 6 use the template-one circle page; every
                        // other template uses the default one.
                        if (appthenmetype == 2 || appthenmetype == 3 || appthenmetype == 4 || appthenmetype == 6)
                            tabBarList.add(new TabVo(2, 10, getIcon(menusDataBean.icon),
                                    menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected, FoundFragmentV2TemplateOne.newInstance(0)));
                        else
                            tabBarList.add(new TabVo(2, 10, getIcon(menusDataBean.icon),
                                    menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected, FoundFragmentV2.newInstance(0)));
                        break;
                    case "11": // 通讯录
                        tabBarList.add(new TabVo(3, 11, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected, MessageFragmentV3_New_Im.newInstance(menusDataBean.show_book)));
                        break;
                    case "12": //社交圈
                        tabBarList.add(new TabVo(8, 12, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected, SocialCircleHomeFragment.newInstance(menusDataBean.title, 2)));
                        break;
                    case "13":
                        if (WrapperApplication.isLogin()) {
                            // Kept for the disabled-circle dialog title: the user's own circle
                            // name when logged in, otherwise the menu title.
                            social_circle_name = WrapperApplication.getUserInfo().social_circle_name;
                        } else {
                            social_circle_name = menusDataBean.title;
                        }
                        // Tab ids 9 and 10 (menu types 13 and 14) are always intercepted in
                        // onInterceptTabSelect, so their placeholder MeFragment is never shown by
                        // a tap.
                        tabBarList.add(new TabVo(9, 13, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected, MeFragment.newInstance()));

                        break;
                    case "14":
                        tabBarList.add(new TabVo(10, 14, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected, MeFragment.newInstance()));
                        break;
                    case "15":
                        tabBarList.add(new TabVo(4, 15, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected, MeFragment.newInstance()));
                        break;
                    case "16":
                        tabBarList.add(new TabVo(13, 16, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected, MeFragment.newInstance()));
                        break;
                    case "17":  // 随记
                        tabBarList.add(new TabVo(0, 17, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected, HomeNotefragment.newInstance()));
                        break;
                    case "18":  // 素材文库
                        tabBarList.add(new TabVo(18, 18, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected, MaterialLibraryActivityFragment.newInstance()));
                        break;

                }
            }
            tabVoList.addAll(tabBarList);
        }
        // Records whether the first tab is the home page with id 0 or the one with id 6, for other
        // screens to read from MMKV.
        if (tabVoList != null && tabVoList.size() != 0) {
            if (tabVoList.get(0).id == 0) {
                mmkv.encode("is_main_activity_tab_item_one_is_home", true);
            } else {
                mmkv.encode("is_main_activity_tab_item_one_is_home", false);
            }
            if (tabVoList.get(0).id == 6) {
                mmkv.encode("is_main_activity_tab_item_one_is_home_v6", true);
            } else {
                mmkv.encode("is_main_activity_tab_item_one_is_home_v6", false);
            }
        }

        // Builds list in step with tabVoList, adding one TabBar item per tab, so an index means
        // the same tab in the list, the pager and the bar.
        list = new ArrayList<>();
        for (int i = 0, len = tabVoList.size(); i < len; i++) {
            TabVo tabVo = tabVoList.get(i);
            list.add(tabVo.fragment);
            mTabBar.addItem(new NormalTabItem(mActivity)
                    .setup(tabVo.id, tabVo.img, tabVo.name, tabVo.cus_icon_unselect, tabVo.cus_icon_selected));
        }

        adapter = new TabAdapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(adapter);
        // Keeps every page loaded, so the fragments that refreshTab reaches by index stay alive
        // while other tabs are shown.
        mViewPager.setOffscreenPageLimit(list.size());
        // currentItem runs first to pick the starting page. The two calls after it index
        // configsVo.menus directly, which matches the tab index only when every menu entry
        // produced a tab.
        currentItem();
        showZZGZTextView(0);
        showRedBaoYu(0);
        mTabBar.setOnTabSelectedListener(new TabBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index, int prevIndex) {
                if (mViewPager == null || mViewPager.getAdapter() == null) {
                    return;
                }
                onTabClick(index, prevIndex);
            }

            @Override
            public void onTabReselected(int index) {
                // Reselecting a web tab with id 7 marks its fragment visible again so it can
                // react.
                if (getTaber(index) == 7) {
                    if (tabVoList.get(index).fragment instanceof WebViewFragment222) {
                        ((WebViewFragment222) tabVoList.get(index).fragment).setUserVisibleHint(true);
                    }
                }
                setInvalidClick(false);
                // Two reselects within 500 ms post ScrollToTopEvent. Taps at 1000 and 1400 ms are
                // 400 ms apart, so the event fires and ScTime is reset to 0, which means a third
                // tap at 1700 ms starts a new pair instead of firing again.
                if (getTaberItem(index) == 3) {
                    //双击滚动置顶
                    erTime = System.currentTimeMillis();
                    if (erTime - ScTime <= 500) {
                        ScTime = 0;
                        EventBus.getDefault().post(new ScrollToTopEvent());
                    } else {
                        ScTime = erTime;
                    }
                }
            }

            @Override
            public void onTabShown(int index) {
                // Stores the index most recently reported as shown.
                thisSHowTabPosition = index;
            }

            @Override
            public boolean onInterceptTabSelect(int index, int prevIndex) {
                // Returning true cancels the switch and keeps the current tab; returning false
                // lets it happen. Tabs that stand for actions (ids 9, 10 and 5, id 7 with target
                // "blank", and a single-platform id 2) run their action and always stay put.
                setInvalidClick(true);
                switch (getTaber(index)) {
                    case 9: //社交圈
                        if (WrapperApplication.isLogin()) {
                            getDisableSocialCircleState();
                        } else {
                            startActivity(LoginActivity.getIntent(mActivity));
                        }
                        return true;
                    case 10:
                        if (WrapperApplication.isLogin()) {
                            showSelectedLiveOrVideoDialog();
                        } else {
                            startActivity(LoginActivity.getIntent(mActivity));
                        }
                        return true;
                    case 1:  //群组消息
                        // With IM disabled, or the user logged out, the message tab cannot be
                        // entered.
                        if (configsVo.im_open_status == 0) {
                            showToast(getString(R.string.s_im_not));
                            return true;
                        }
                        if (!WrapperApplication.isLogin()) {
                            startActivity(LoginActivity.getIntent(mActivity));
                            return true;
                        }
                        break;
                    case 2:
                        // No platforms shows a toast, one platform opens its page directly, and
                        // several platforms let the tab open normally.
                        if (configsVo.platform_count == 0) {
                            showToast(getString(R.string.s_was_not_found));
                            return true;
                        } else if (configsVo.platform_count == 1) {
                            PlatformBaseVo platformBaseVo = configsVo.platform_data;
                            WebParameterVo webParameterVo = new WebParameterVo();
                            webParameterVo.platform_num = platformBaseVo.platform_num;
                            webParameterVo.id = platformBaseVo.platform_num;
                            webParameterVo.title = platformBaseVo.platform_name;
                            webParameterVo.loadUrl = platformBaseVo.platform_web_url;
                            webParameterVo.imgUrl = platformBaseVo.platform_picture;
                            startActivity(WebViewActivity.getIntent(mActivity, webParameterVo, 2));
                            return true;
                        }
                        break;
                    case 5: //我的
                        ConfigsVo.MenusDataBean data = getMenusBean("7");
                        if (data != null) {
                            WebParameterVo webParameterVo = new WebParameterVo();
                            webParameterVo.id = data.platform_num;
                            webParameterVo.platform_num = data.platform_num;
                            webParameterVo.title = data.platform_name;
                            webParameterVo.platform_name = data.platform_name;
                            webParameterVo.loadUrl = data.platform_web_url;
                            webParameterVo.imgUrl = data.platform_picture;
                            webParameterVo.platform_picture = data.platform_picture;
                            startActivity(WebViewActivity.getIntent(mActivity, webParameterVo, 2));
                        }
                        // Tab id 5 never becomes the current page: it opens the type-"7" menu's
                        // web page when that entry exists and otherwise does nothing.
                        return true;
                    case 7:
                        ConfigsVo.MenusDataBean menusbeanzhongjianxuanxiangka = getMenusBean("8");
                        // Only a "blank" target opens externally and blocks the switch; other
                        // targets let the embedded web tab show.
                        if (menusbeanzhongjianxuanxiangka != null && menusbeanzhongjianxuanxiangka.target.equals("blank")) {
                            WebParameterVo webParameterVo = new WebParameterVo();
                            webParameterVo.loadUrl = menusbeanzhongjianxuanxiangka.web_url;
                            startActivity(WebViewActivity.getIntent(mActivity, webParameterVo, 2));
                            return true;
                        }
                        break;
                    case 3: //通讯录
                        if (!WrapperApplication.isLogin()) {
                            startActivity(LoginActivity.getIntent(mActivity));
                            return true;
                        }
                        break;
                    case 0:
                    case 6:
                        setInvalidClick(false);
                        break;
                    // Tab id 18 requires login; a logged-out user is sent to login and the switch
                    // is cancelled.
                    case 18:
                        if (!WrapperApplication.isLogin()) {
                            startActivity(LoginActivity.getIntent(mActivity));
                            return true;
                        }
                        break;

                }
                // Reached only by switches that go through, so the qualification label, floating
                // image and red-packet checks follow the tab actually selected.
                showZZGZTextView(index);
                showRedBaoYu(index);
                return false;
            }
        });
    }

    private void initThirdParty() {
        // Sets up the SDKs in a fixed order: the app's own SDK setup, then the network client with
        // base URL and app key, then the live licence, video player, scenes, push, widgets and
        // face verification. The language step comes last because it may restart this activity.
        WrapperApplication.preInitSdk();
        WrapperApplication.initSdk();
        MultiDex.install(WrapperApplication.getInstance());
        /*网络框架*/
        NetworkClient.getInstance()
                .with(WrapperApplication.getInstance())
                .setBaseUrl(AppConstants2.baseUrl)
                .setWechatUrl("https://api.weixin.qq.com/")
                .setLogUrl("https://log.sample.example/")
                .setAppKey(AppConstants.APP_KEY)
                .applyDefaults()
                .build()
                .start(AppConstants2.NETWORK_CONFIG, false, false);
        /*腾讯直播 License*/
        TXLiveBase.getInstance().setLicence(this, AppConstants2.LICENCE_URL, AppConstants2.LICENCE_KEY);
        V2TXLivePremier.setLicence(this, AppConstants2.LICENCE_URL, AppConstants2.LICENCE_KEY);
        V2TXLivePremier.setObserver(new V2TXLivePremier.V2TXLivePremierObserver() {
            @Override
            public void onLicenceLoaded(int result, String reason) {
                super.onLicenceLoaded(result, reason);
                new StringBuilder().append("onLicenceLoaded: result:").append(result).append(", reason:").append(reason);
            }
        });
        /*音视屏播放*/
        VideoPlayerInit.init();
        initSceneManager();
        /*推送*/
        PushSetup.initAccs(this);
        initPushSDK();
        PushSetup.initUmengPush(getApplicationContext());
        WidgetManager.getInstance().init(WrapperApplication.getInstance());
        /**
         * zim 实例初始化
         */
        ZIMFacade.install(WrapperApplication.getInstance());
        //设置语言包环境变量
        setLanguage(configsVo.app_default_lang);
    }


    /**
     * Stops and releases any ringtone still playing. A pending invitation from the launch intent
     * takes precedence over one passed in through setsdf: the current call is stopped, the stored
     * invitation is replayed through processInvite, and both fields are cleared so it runs only
     * once. With neither present, the call manager handles pending invitations itself. It runs
     * from onResume, onNewIntent and onCallEvent.
     */
    private void isCall() {
        if (NotificationHelper.ringtonePlayer != null) {
            NotificationHelper.ringtonePlayer.stop();
            NotificationHelper.ringtonePlayer.release();
            NotificationHelper.ringtonePlayer = null;
        }
        if (mCallModel != null) {// 有待处理的通话邀请时重新处理邀请
            ((TRTCAVCallImpl) TRTCAVCallImpl.sharedInstance(WrapperApplication.getContext())).stopCall();
            V2TIMSignalingInfo info = new V2TIMSignalingInfo();
            info.setInviteID(mCallModel.callId);
            info.setInviteeList(mCallModel.invitedList);
            info.setGroupID(mCallModel.groupId);
            info.setInviter(mCallModel.sender);
            info.setData(mCallModel.data);
            ((TRTCAVCallImpl) TRTCAVCallImpl.sharedInstance(WrapperApplication.getContext())).processInvite(info.getInviteID(), info.getInviter(), info.getGroupID(), info.getInviteeList(), info.getData());
            mCallModel = null;
            callModelsss = null;
        }else if(callModelsss != null){
            ((TRTCAVCallImpl) TRTCAVCallImpl.sharedInstance(WrapperApplication.getContext())).stopCall();
            V2TIMSignalingInfo info = new V2TIMSignalingInfo();
            info.setInviteID(callModelsss.callId);
            info.setInviteeList(callModelsss.invitedList);
            info.setGroupID(callModelsss.groupId);
            info.setInviter(callModelsss.sender);
            info.setData(callModelsss.data);
            ((TRTCAVCallImpl) TRTCAVCallImpl.sharedInstance(WrapperApplication.getContext())).processInvite(info.getInviteID(), info.getInviter(), info.getGroupID(), info.getInviteeList(), info.getData());
            mCallModel = null;
            callModelsss = null;
        }else{
            AVCallManager.getInstance().processInviteV2();
        }
    }

    /**
     * Reads the deprecated system UI flags of the decor view; it reports true only while the
     * hide-navigation bit is set.
     */
    public static boolean isNavigationBarHidden(Activity activity) {
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
    }

    private void onRequestPermissionsResultV2(int currentItem, int requestCode,
                                                     @NonNull String[] permissions,
                                                     @NonNull int[] grantResults) {
        int tabIndex = getIsShow(currentItem);
        if (tabIndex > -1) {
            list.get(tabIndex).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Sets the pager and the tab bar together so they stay on the same index; the second argument
     * is not read.
     */
    private void onTabClick(int currentItem, int savedInstanceState) {
        mViewPager.setCurrentItem(currentItem);
        mTabBar.setCurrentItem(currentItem);
    }

    /**
     * The values are handed to RedBaoListener for the dialog; executePendingTransactions makes the
     * show take effect at once instead of on a later frame.
     */
    private void openRedBaoYu(int currentItem, String page_pop_pic, String page_pop_link, String page_pop_platform_name, List<String> page_pop_tips) {
        DialogFragment dialogFragment = BeginMinuteRedBaoDialog.newInstance(new RedBaoListener(this, currentItem, page_pop_platform_name, page_pop_tips, page_pop_pic, page_pop_link));
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialogFragment.show(getSupportFragmentManager(), "MainActivity");
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Creates the sensor manager and listener on first use, then registers for the step counter.
     * The listener unregisters itself after its first reading, so each call produces a single
     * upload; starTimerPostStep repeats this every ten minutes.
     */
    private void openStep() {
        if (mSensorManager == null || mListener == null) {
            // 获取传感器管理器的实例
            this.mSensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
            mListener = new StepSensorListener();
        }
        // 获取计步传感器
        Sensor detectorSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // 注册事件最后一个参数可以设置事件的刷新频率
        mSensorManager.registerListener(mListener, detectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Runs only for a logged-in user, with steps enabled in AppConstants2 and the stored switch
     * "get_is_open_setp" on. The permission request uses code 54, whose grant, reported either
     * directly or through havePermission, starts the step timer.
     */
    private void postStep() {
        if (!WrapperApplication.isLogin() || !AppConstants2.stepEnabled)
            return;
        isOpenStep = mmkv.decodeBool("get_is_open_setp", false);
        if (isOpenStep) {
            PermissionUtils.requestPermissions(mActivity.getPackageManager(), 54, this, Manifest.permission.ACTIVITY_RECOGNITION);
        }
    }


    private void sdfd(String token) {
        int im_sdkappid = WrapperApplication.getConfigs().im_sdkappid;
        // 注册腾讯云推送
        TIMPushManager.getInstance().registerPush(WrapperApplication.getContext(),
                im_sdkappid, "YOUR_TIM_PUSH_APP_KEY", new TIMPushCallback() {
                    @Override
                    public void onError(int errCode, String errMsg, Object data) {
                    }

                    @Override
                    public void onSuccess(Object data) {
                    }
                });
        //获取设备token，通过回调返回
        TIMPushManager.getInstance().getRegistrationID(new TIMPushCallback() {
            @Override
            public void onError(int errCode, String errMsg, Object data) {
                super.onError(errCode, errMsg, data);
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
            }
        });
        TIMPushManager.getInstance().addPushListener(new TIMPushListener() {
            @Override
            public void onNotificationClicked(String ext) {
            }
        });
        getTokens();
    }

    private void sendRegTokenToServer(String token) {
    }

    /**
     * Ignores a null config. The located city and province in the currently stored config are
     * copied into the new one, so a refresh does not drop them. A mandatory update shows the
     * blocking dialog and stops there; otherwise a version above 254004 with a download URL shows
     * the optional prompt.
     */
    private void setConfigs(ConfigsVo configs) {
        if (configs == null)
            return;
        ConfigsVo configsVo = WrapperApplication.getConfigs();
        if (configsVo != null) {
            configs.local_city = configsVo.local_city;
            configs.local_city_code = configsVo.local_city_code;
            configs.local_province = configsVo.local_province;
            configs.local_province_code = configsVo.local_province_code;
        }
        this.configsVo = configs;
        if (configs.is_mandatory == 1) {//强制更新
            showVersionUpdateV2(configs);
            return;
        }

        if (configs.android_app_version > 254004 && !TextUtils.isEmpty(configs.android_app_download_url)) {//更新
            showVersionUpdate(configs);
        }
    }


    /**
     * Logs the user out locally: clears the user info, tells subscribers login ended, clears the
     * stored IM signature and relaunches MainActivity with type 3 so the being-kicked dialog
     * shows. It runs for IM state 3.
     */
    private void setDeviceToken() {
        WrapperApplication.setUserInfo(null);
        EventBus.getDefault().post(new LoginSuccessEvent(false));
        PrefsUtil.put("im_user_sig", "");
        startActivity(getIntent(mActivity, 3));
    }

    /**
     * Lets other code hand over a call invitation that isCall will process.
     */
    public static void setsdf(CallModel callModel){
        callModelsss = callModel;
    }

    private void showBeingKickedDialog() {
        // Built once and reused for later shows. It cannot be cancelled by touch or back: "cancel"
        // finishes the activity, and "continue" opens login for request 8, whose result dismisses
        // this dialog.
        if (BeingKickedDialog == null) {
            BeingKickedDialog = new WrapperDialog(mActivity) {
                @Override
                public int getLayoutRes() {
                    return R.layout.dialog_being_kicked;
                }

                @Override
                public void help(ViewHelper helper) {
                    helper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_cancel://取消
                                    finish();
                                    dismiss();
                                    break;
                                case R.id.tv_determine://继续
                                    startActivityForResult(LoginActivity.getIntent(mActivity), 8);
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
            };
        }

        BeingKickedDialog.show();
    }

    private void showAppDisableDialog() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_app_disable;
            }

            @Override
            public void help(ViewHelper helper) {
                TextView tv_title = (TextView) helper.getView(R.id.tv_disable_title);
                tv_title.setText(String.format(getString(R.string.s_sjqjy), social_circle_name, social_circle_name));
                tv_title.setTextColor(mActivity.getColor(R.color.textMain));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_i_know:
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_i_know);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    private void showDialogZZGZ() {
        // A one-element array so the click listener can see the video view that help assigns
        // later.
        final MyJzvdStd[] jz_zzgz_dialog_video = new MyJzvdStd[1];
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_zzgz;
            }

            @Override
            public void help(ViewHelper helper) {
                // The media type is chosen by substrings of page_pop_pic: ".gif" shows an animated
                // image, ".mp4" a looping video, and anything else a still image. Only the still
                // image has a click handler.
                if (menusDataBean.page_pop_pic.contains(".gif")) {
                    helper.setGone(R.id.iv_zzgz_dialog);
                    helper.setVisible(R.id.iv_zzgz_dialog_gif, true);
                    helper.setGone(R.id.jz_zzgz_dialog_video);
                    ImageManager.loadGif(mActivity, menusDataBean.page_pop_pic, (ImageView) helper.getView(R.id.iv_zzgz_dialog_gif));
                } else if (menusDataBean.page_pop_pic.contains(".mp4")) {
                    helper.setGone(R.id.iv_zzgz_dialog);
                    helper.setGone(R.id.iv_zzgz_dialog_gif);
                    helper.setVisible(R.id.jz_zzgz_dialog_video, true);
                    jz_zzgz_dialog_video[0] = (MyJzvdStd) helper.getView(R.id.jz_zzgz_dialog_video);
                    setupZzgzDialogVideo(jz_zzgz_dialog_video[0], menusDataBean.page_pop_pic);
                } else {
                    helper.setVisible(R.id.iv_zzgz_dialog, true);
                    helper.setGone(R.id.iv_zzgz_dialog_gif);
                    helper.setGone(R.id.jz_zzgz_dialog_video);
                    ImageManager.loadImage(mActivity, (ImageView) helper.getView(R.id.iv_zzgz_dialog), menusDataBean.page_pop_pic);
                }
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.iv_close_zzgz:
                                // Videos are released only when a video view was set up, so
                                // closing an image popup leaves other players alone.
                                if (jz_zzgz_dialog_video[0] != null) {
                                    Jzvd.releaseAllVideos();
                                }
                                dismiss();
                                break;
                            case R.id.iv_zzgz_dialog:
                                if (!TextUtils.isEmpty(menusDataBean.page_pop_link)) {
                                    WebParameterVo webParameterVo = new WebParameterVo();
                                    webParameterVo.platform_num = menusDataBean.page_pop_platform_num;
                                    webParameterVo.id = menusDataBean.page_pop_platform_num;
                                    webParameterVo.title = menusDataBean.page_pop_platform_name;
                                    webParameterVo.loadUrl = menusDataBean.page_pop_link;
                                    webParameterVo.imgUrl = menusDataBean.page_pop_platform_picture;
                                    webParameterVo.is_open_gps = menusDataBean.page_pop_is_cps;
                                    // CPS links need a login and then ask for a token; other links
                                    // open the web view straight away. The dialog closes in both
                                    // cases, except when the user is sent to login.
                                    if (menusDataBean.page_pop_is_cps == 1) {
                                        if (!WrapperApplication.isLogin()) {
                                            startActivity(LoginActivity.getIntent(mActivity));
                                            return;
                                        }
                                        getToken();
                                    } else {
                                        startActivity(WebViewActivity.getIntent(mActivity, webParameterVo, 2, true));
                                    }
                                }
                                dismiss();
                                break;
                        }
                    }
                }, R.id.iv_close_zzgz, R.id.iv_zzgz_dialog);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    /**
     * A local path under "/data" is played directly; anything else is played through the caching
     * proxy URL. Restarting on completion makes the video loop for as long as the dialog is open.
     */
    private void setupZzgzDialogVideo(MyJzvdStd jz_zzgz_dialog_video, String page_pop_pic) {
        if (page_pop_pic.startsWith("/data")) {
            jz_zzgz_dialog_video.setUp(page_pop_pic, "");
        } else {
            jz_zzgz_dialog_video.setUp(WrapperApplication.getProxy(WrapperApplication.getContext()).getProxyUrl(page_pop_pic), "");
        }
        jz_zzgz_dialog_video.setinterFace(new MyJzvdStd.VideoStateListener() {
            @Override
            public void onDownloadSchedule(int progress) {
            }

            @Override
            public void onDownloadStart() {
            }

            @Override
            public void onDownloadSuccess() {
            }

            @Override
            public void onPlayStart(MyJzvdStd jzVideoPlayerStandard) {
            }

            @Override
            public void onProgress(int state, long progress, long duration) {
            }

            @Override
            public void onPlayComplete(MyJzvdStd jzVideoPlayerStandard) {
                jz_zzgz_dialog_video.startVideo();
            }

            @Override
            public void onPlayPause(MyJzvdStd jzVideoPlayerStandard) {
            }
        });
        jz_zzgz_dialog_video.startVideo();
    }

    private void showAD() {
        // Shows the ad only when it exists, is still valid and has not been marked as failed to
        // render.
        if (iad != null && iad.isValid() && !isRenderFail)
            iad.show();
    }


    /**
     * Hooks every interaction event to showStatus and then shows the ad with the given play
     * settings; without a loaded ad it only reports that none is available.
     */
    private void showInterstitialAd(KsVideoPlayConfig videoPlayConfig) {

        if (mKsInterstitialAd != null) {
            mKsInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    showStatus("/\u5feb\u624b\u63d2\u5c4f\u5e7f\u544a\u70b9\u51fb");
                }

                @Override
                public void onAdShow() {
                    showStatus("/\u5feb\u624b\u63d2\u5c4f\u5e7f\u544a\u66dd\u5149");
                }

                @Override
                public void onAdClosed() {
                    showStatus("/\u5feb\u624b\u7528\u6237\u70b9\u51fb\u63d2\u5c4f\u5173\u95ed\u6309\u94ae");
                }

                @Override
                public void onPageDismiss() {
                    showStatus("/\u5feb\u624b\u63d2\u5c4f\u5e7f\u544a\u5173\u95ed");
                }

                @Override
                public void onSkippedAd() {
                    showStatus("/\u5feb\u624b\u63d2\u5c4f\u5e7f\u544a\u64ad\u653e\u8df3\u8fc7");
                }

                @Override
                public void onVideoPlayStart() {
                    showStatus("/\u5feb\u624b\u63d2\u5c4f\u5e7f\u544a\u64ad\u653e\u5f00\u59cb");
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    showStatus("/\u63d2\u5c4f\u5e7f\u544a\u64ad\u653e\u51fa\u9519");
                }

                @Override
                public void onVideoPlayEnd() {
                    showStatus("/\u5feb\u624b\u63d2\u5c4f\u5e7f\u544a\u64ad\u653e\u5b8c\u6210");
                }
            });
            mKsInterstitialAd.showInterstitialAd(this, videoPlayConfig);
        } else {
            showStatus("/\u6682\u65e0\u53ef\u7528\u63d2\u5c4f\u5e7f\u544a\uff0c\u8bf7\u7b49\u5f85\u7f13\u5b58\u52a0\u8f7d\u6216\u8005\u91cd\u65b0\u5237\u65b0");
        }

    }

    private void showADSET() {
        // Uses the shared ad placement key from configsVo and shows the cached interstitial,
        // reporting each callback through showStatus.
        OSETInsertCache.getInstance()
                .setUserId("bbbbbb")
                .setContext(this)
                .setPosId(configsVo.ad_app_index_key)
                .setOSETListener(new OSETListener() {
                    @Override
                    public void onShow() {
                        showStatus("ADSET\u63d2\u5c4f\u5e7f\u544a onShow");
                    }


                    @Override
                    public void onClick() {
                        showStatus("ADSET\u63d2\u5c4f\u5e7f\u544a onClick");
                    }

                    @Override
                    public void onClose() {
                        showStatus("ADSET\u63d2\u5c4f\u5e7f\u544a onClose");
                    }

                    @Override
                    public void onError(String code, String message) {
                        showStatus("ADSET\u63d2\u5c4f\u5e7f\u544a openseterrorcode:" + code +
                                "----message:" + message);
                    }
                }).showAd(this);
    }


    /**
     * The ad is shown from onLoad, as soon as loading completes; interstitial is kept so onDestroy
     * can destroy it.
     */
    private void showLY() {
        interstitial = new CJInterstitial();
        CJInterstitialListener interstitialListener = new CJInterstitialListener() {
            @Override
            public void onShow() {//广告展示
                showStatus("/\u9886\u9875\u63d2\u5c4f onShow");
            }

            @Override
            public void onLoad() {//加载成功
                showStatus("/\u9886\u9875\u63d2\u5c4f onLoad");
                interstitial.showAd(mActivity);
            }

            @Override
            public void onClose() {//广告关闭
                showStatus("/\u9886\u9875\u63d2\u5c4f onClose");
            }

            @Override
            public void onClick() {//广告点击
                showStatus("/\u9886\u9875\u63d2\u5c4f onClick");
            }

            @Override
            public void onError(String s, String s1) {// 错误码;错误信息
                showStatus("/\u9886\u9875\u63d2\u5c4f onError" + " s=" + s + " s1=" + s1);
            }
        };
        interstitial.loadAd(MainActivity.this, configsVo.ad_app_index_key, interstitialListener);
    }


    private void showMb() {
        // Shows the ad from onLoaded; with auto-load on, the wrapper may load again after a show,
        // and the interaction callbacks are only reported.
        mInterstitialAd = new InterstitialAdWrapper(this, configsVo.ad_app_index_key,  new MobInterstitialAdListenerHolder.LoadListener() {
            @Override
            public void onError(moberror.AdError adError) {
                showStatus("/MObit mobit 插排广告 onError="+adError.toString()+" 广告ID="+configsVo.ad_app_index_key);
            }

            @Override
            public void onLoaded() {
                showStatus("/MObit mobit 插排广告 onLoaded");
                mInterstitialAd.show(mActivity);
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
            public void onShowFail(moberror.AdError adError) {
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

    private void showPermissionDialog(String sg, final int requestCode) {
        // Only one permission dialog exists at a time: an older dialog is cancelled before a new
        // one is built.
        if (null != mPermissionDialog) {
            mPermissionDialog.cancel();
            mPermissionDialog = null;
        }
        // "Settings" opens this app's system details page; "cancel" closes the dialog and, for
        // request 33, also finishes the activity.
        mPermissionDialog = new AlertDialog.Builder(mActivity).setMessage(sg).setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri packageURI;
                packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
                mPermissionDialog.cancel();
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPermissionDialog.cancel();
                if (requestCode == 33) {
                    finish();
                }
            }
        }).create();
        // Not shown while the activity is finishing.
        if (!isFinishing()) {
            mPermissionDialog.show();
        }
    }

    /**
     * Offers to switch to a newly located city; an empty name or code shows nothing. Both buttons
     * store the new city, but only "confirm" also moves the previous city into "this_address_*",
     * clears the selected address and posts CityChangedEvent(1). onSelectCityEvent ignores type 1,
     * so confirming does not reopen this dialog.
     */
    private void showPositioningDialog(int position, String cityName, String cityCode) {
        if (TextUtils.isEmpty(cityName) || TextUtils.isEmpty(cityCode)) {
            return;
        }
        String previousCityName = mmkv.decodeString("positioning_city");
        String previousCityCode = mmkv.decodeString("positioning_city_code");
        WrapperDialog dialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_show_positioning;
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_positioning_txt, MainActivity.this.getString(R.string.s_switch_city) + "\"" + cityName + "\"");
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_cancel:
                                mmkv.encode("positioning_city", cityName);
                                mmkv.encode("positioning_city_code", cityCode);
                                // position is -1 when no home tab is shown, and then no page is
                                // told. The fragment is told to refresh through requestCode 0 and
                                // resultCode 20.
                                if (position > -1) list.get(position).onActivityResult(0, 20, null);
                                dismiss();
                                break;
                            case R.id.tv_confirm:
                                mmkv.encode("positioning_city", cityName);
                                mmkv.encode("positioning_city_code", cityCode);
                                mmkv.encode("this_address_name", previousCityName);
                                mmkv.encode("this_address_code", previousCityCode);
                                mmkv.encode("selected_address_name", "");
                                mmkv.encode("selected_address_code", "");
                                if (position > -1) list.get(position).onActivityResult(0, 20, null);
                                EventBus.getDefault().post(new CityChangedEvent(1));
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_cancel, R.id.tv_confirm);
            }
        };
        dialog.show();
    }

    private void showQB() {
        // Loads an interaction ad for the shared placement key with a timeout of 600 in
        // TbAdConfig's units; each callback is reported through showStatus.
        TbManager.loadInteraction(new TbAdConfig.Builder().setAdId(configsVo.ad_app_index_key).setTimeout(600).build(), this, new TbManager.InteractionLoadListener() {
            @Override
            public void onFail(String s) {
                showStatus("/趣变插屏 onFail s" + s);
            }

            @Override
            public void getSDKID(Integer integer, String s) {
                showStatus("/趣变插屏 getSDKID s" + s);
            }

            @Override
            public void onVideoReady() {
                showStatus("/趣变插屏 onVideoReady");
            }

            @Override
            public void onVideoComplete() {
                showStatus("/趣变插屏 onVideoComplete");
            }

            @Override
            public void onExposure(int position) {
            }

            @Override
            public void onClicked() {
                showStatus("/趣变插屏 onClicked");
            }

            @Override
            public void onDismiss() {
                showStatus("/趣变插屏 onDismiss");
            }
        });
    }

    /**
     * Reuses the password-error layout with a cancel button and a go-to-certification button. The
     * second button branches on the stored auth_status: 0 starts certification, 1 shows the
     * submitted data, 2 or 3 reopen certification for request 21, 4 shows a toast. Any other value
     * only closes the dialog.
     */
    private void showRealAuthentication(String lable) {
        WrapperDialog dialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_pwd_error;
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                setDialogParams(dialog, DensityUtils.scaleWidth(620), DensityUtils.scaleHeight(290), Gravity.CENTER);
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_payment_password_error, lable);
                helper.setText(R.id.tv_forget_passwords, MainActivity.this.getString(R.string.s_cancel));
                helper.setText(R.id.tv_retry, MainActivity.this.getString(com.easyder.wrapper.R.string.s_go_to_certification));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_forget_passwords:
                                dismiss();
                                break;
                            case R.id.tv_retry://申请实名
                                int status = WrapperApplication.getUserInfo().auth_status;
                                switch (status) {
                                    case 0:
                                        startActivity(RealActivity.getIntent(mActivity, status));
                                        break;
                                    case 1:
                                        startActivity(RealShowDataActivity.getIntent(mActivity));
                                        break;
                                    case 2:
                                    case 3:
                                        // Request 21 matters on return: onActivityResult reloads
                                        // the real-name state and refreshes tab 4.
                                        startActivityForResult(RealActivity.getIntent(mActivity, status), 21);
                                        mActivity.overridePendingTransition(0, 0);
                                        break;
                                    case 4:
                                        showToast(MainActivity.this.getString(R.string.s_verification_progress));
                                        break;
                                }
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_forget_passwords, R.id.tv_retry);
            }
        };
        dialog.show();
    }

    private void showRealDialog(String idCardTel) {
        new RealNameDialog(this, mActivity, idCardTel).show();//申请实名提示
    }

    /**
     * dynamicTel is passed through to the posting screen. Choosing "information" first asks for
     * the news-submit config, whose response opens the editor or a disabled toast; the dialog
     * closes after any click, including cancel.
     */
    private void showReleaseType(String dynamicTel) {
        WrapperDialog dialog = new WrapperDialog(mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_release_type;
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, -1, -2, Gravity.BOTTOM);
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_release_information:
                                presenter.setNeedDialog(true);
                                presenter.postData("api/v181.news/get_submit_news_config.html", new HeaderParams().getParams(), new ParamsBuilder().build(), NewsConfigVo.class);
                                break;
                            case R.id.tv_issued_by:
                                startActivity(ReleaseSocialCircleActivity.getIntent(mActivity, dynamicTel, 1,true));//发布动态
                                break;
                            case R.id.tv_released_video:
                                startActivity(ReleaseSocialCircleActivity.getIntent(mActivity, dynamicTel, 2,true));//发布动态
                                break;
                            case R.id.tv_cancel:
                                break;
                        }
                        dismiss();
                    }
                }, R.id.tv_release_information, R.id.tv_issued_by, R.id.tv_released_video, R.id.tv_cancel);
            }
        };
        dialog.show();
    }

    private void showSelectedLiveOrVideoDialog() {
        fragment = SelLiveOrVideoDialogV2.newInstance(0);
        // Each call makes a new instance and replaces the field.
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        fragment.show(getSupportFragmentManager(), "MainActivity");
    }

    private void showStatus(String msg) {
    }

    private void showVersionUpdate(ConfigsVo configsVo) {
        // A cancelled optional update stores a deadline of one hour ahead together with its
        // version number. For example, cancelling version 254010 at time T suppresses the prompt
        // for that version until T + 3,600,000 ms, while a different version number is shown at
        // once.
        long timeOut = WrapperApplication.getMmkv().decodeLong("time_out");//毫秒值
        int version = WrapperApplication.getMmkv().decodeInt("version_number");
        if (configsVo.android_app_version == version && timeOut != 0) {
            if (System.currentTimeMillis() < timeOut) {
                return;
            }
        }

        // The dialog is built on the first call and reused after that; showVersionUpdateV2 uses
        // the same field, so whichever method runs first decides the dialog both of them show.
        if (VersionUpdate == null) {
            VersionUpdate = new WrapperDialog(mActivity) {
                @Override
                public int getLayoutRes() {
                    return R.layout.dialog_version_update_old;
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    setDialogParams(dialog, DensityUtils.scaleWidth(620), DensityUtils.scaleHeight(772), Gravity.CENTER);
                }

                @Override
                public void help(ViewHelper helper) {
                    TextView tvCancel = (TextView) helper.getView(R.id.tv_cancel);
                    // For mandatory updates the cancel label is greyed, and its click does nothing
                    // because the branch below only acts when is_mandatory is 0.
                    if (configsVo.is_mandatory > 0) {
                        tvCancel.setTextColor(ColorResUtil.getColor(R.color.textLesser));
                    }

                    helper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_cancel:
                                    // Skipping an optional update silences the prompt for an hour
                                    if (configsVo.is_mandatory == 0) {
                                        long now = System.currentTimeMillis();
                                        long time = now + 60 * 60 * 1000;
                                        WrapperApplication.getMmkv().encode("time_out", time);
                                        WrapperApplication.getMmkv().encode("version_number", configsVo.android_app_version);
                                        dismiss();
                                    }
                                    break;
                                case R.id.tv_confirm:
                                    Uri uri = Uri.parse(configsVo.android_app_download_url);
                                    Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(downloadIntent);
                                    break;
                            }
                        }
                    }, R.id.tv_cancel, R.id.tv_confirm);
                }
            };
        }

        if (!VersionUpdate.isShowing()) {
            VersionUpdate.show();
        }

    }

    /**
     * Blocking version of the update prompt: the dialog cannot be cancelled, the cancel button is
     * hidden, and the confirm button only opens the download URL, so the dialog stays on screen.
     */
    private void showVersionUpdateV2(ConfigsVo configsVo) {
        if (VersionUpdate == null) {
            VersionUpdate = new WrapperDialog(mActivity) {
                @Override
                public int getLayoutRes() {
                    return R.layout.dialog_version_update_old;
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    setDialogParams(dialog, DensityUtils.scaleWidth(620), DensityUtils.scaleHeight(772), Gravity.CENTER);
                }

                @Override
                public void help(ViewHelper helper) {
                    ((TextView) helper.getView(R.id.tv_up_title)).setText(MainActivity.this.getString(R.string.s_prompt));
                    ((TextView) helper.getView(R.id.tv_up_text)).setText(MainActivity.this.getString(R.string.s_latest_version_news));
                    TextView tvCancel = (TextView) helper.getView(R.id.tv_cancel);
                    tvCancel.setTextColor(ColorResUtil.getColor(R.color.textLesser));
                    tvCancel.setVisibility(View.GONE);

                    TextView tvConfirm = (TextView) helper.getView(R.id.tv_confirm);
                    tvConfirm.setText(MainActivity.this.getString(R.string.s_i_know));
                    tvConfirm.setBackground(null);

                    helper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_cancel:

                                    break;
                                case R.id.tv_confirm:
                                    //下载
                                    Uri uri = Uri.parse(configsVo.android_app_download_url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                    break;
                            }
                        }
                    }, R.id.tv_cancel, R.id.tv_confirm);
                }
            };
        }

        if (!VersionUpdate.isShowing()) {
            VersionUpdate.show();
        }

    }

    /**
     * Tells the user that live streaming is not permitted; it closes on its button or a touch
     * outside.
     */
    private void showVideoStateDialog() {

        WrapperDialog dialog = new WrapperDialog(mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_failure;
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);//点击空白处取消弹框
                setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_prompt_title, MainActivity.this.getString(R.string.s_no_permission));
                helper.setText(R.id.tv_prompt_name, MainActivity.this.getString(R.string.s_broadcast));
                helper.setGone(R.id.tv_forget_passwords);
                helper.setGone(R.id.view_failure);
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
        };
        dialog.show();
    }

    private void showZJ() {
        // The current time in milliseconds is sent as a request id string; the loaded ad gets its
        // interaction callbacks and is shown immediately.
        ZJInterstitialAd.loadAd(this, configsVo.ad_app_index_key, System.currentTimeMillis() + "", true, 0, new ZJInterstitialAdLoadListener() {
            @Override
            public void onError(int code, @NonNull String msg) {
                showStatus("/众简插屏 onError msg=" + msg + " code=" + code);
            }

            @Override
            public void onAdLoaded(@NonNull ZJInterstitialAd zjInterstitialAd) {
                showStatus("/众简插屏 onAdLoaded:" + zjInterstitialAd.isValid());
                //设置交互回调
                zjInterstitialAd.setAdInteractionListener(new ZJInterstitialAdInteractionListener() {
                    @Override
                    public void onInterstitialAdClose() {
                        showStatus("/众简插屏 onInterstitialAdClose");
                    }

                    @Override
                    public void onInterstitialAdShow() {
                        showStatus("/众简插屏 onInterstitialAdShow");
                    }

                    @Override
                    public void onInterstitialAdShowError(int code, @NonNull String msg) {
                        showStatus("/众简插屏 onInterstitialAdShowError  code = " + code + " & msg = " + msg);
                    }

                    @Override
                    public void onInterstitialAdClick() {
                        showStatus("/众简插屏 onInterstitialAdClick");
                    }
                });

                //展示广告
                zjInterstitialAd.show(mActivity);
            }
        });
    }


    @Override
    public boolean isUserTitle() {
        return false;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_main;
    }

    /**
     * Sets the menusDataBean field to the entry at positionIndex and applies that entry's three
     * overlays: the qualification-and-rules label with its one-time popup, the floating image, and
     * the return-to-top button. Other code, such as showDialogZZGZ and checkVerify, later reads
     * that same field.
     */
    private void showZZGZTextView(int positionIndex) {
        menusDataBean = configsVo.menus.get(positionIndex);
        if (menusDataBean != null) {
            if (!TextUtils.isEmpty(menusDataBean.show_zzgz)) {
                if (menusDataBean.show_zzgz.equals("1")) {
                    tv_zzyuguize.setVisibility(View.VISIBLE);
                } else {
                    tv_zzyuguize.setVisibility(View.INVISIBLE);
                }
                // When ZZGZHelper.setup reports that the popup should show, show_page_pop is set
                // to "0" in the stored menu entry first, so the popup appears once per entry for
                // the life of this config.
                if (ZZGZHelper.setup(menusDataBean, tv_zzyuguize, new ZZGZHelper.Callback() {
                    @Override
                    public void onClick() {
                        if (zzgzVo != null) {
                            WebParameterVo webParameterVo = new WebParameterVo();
                            webParameterVo.title = zzgzVo.title;
                            webParameterVo.loadUrl = zzgzVo.url;
                            startActivity(WebViewActivity.getIntent(mActivity, webParameterVo, 3, true));
                        }
                    }

                    @Override
                    public void requestZZGZ() {
                        getZiZhiYuGuiZhe();
                    }
                })) {
                    menusDataBean.show_page_pop = "0";
                    configsVo.menus.set(positionIndex, menusDataBean);
                    showDialogZZGZ();
                }
            }
        }

        if (menusDataBean != null) {
            // When show_page_fixed is empty, the floating image keeps whatever state the previous
            // tab left it in.
            if (!TextUtils.isEmpty(menusDataBean.show_page_fixed)) {
                if (menusDataBean.show_page_fixed.equals("1")) {
                    mmkv.encode("is_show_page_fixed", true);
                    iv_xf_tp.setVisibility(View.VISIBLE);
                    isShowPageFixed = true;
                    // Any URL containing "gif" is loaded as an animated image.
                    if (menusDataBean.page_fixed_pic.indexOf("gif") != -1) {
                        ImageManager.loadGif(mActivity, menusDataBean.page_fixed_pic, iv_xf_tp);
                    } else {
                        ImageManager.loadImage(mActivity, iv_xf_tp, menusDataBean.page_fixed_pic);
                    }
                    iv_xf_tp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(menusDataBean.page_fixed_link)) {
                                webParameterVo = new WebParameterVo();
                                webParameterVo.platform_num = menusDataBean.page_fixed_platform_num;
                                webParameterVo.id = menusDataBean.page_fixed_platform_num;
                                webParameterVo.title = menusDataBean.page_fixed_platform_name;
                                webParameterVo.loadUrl = menusDataBean.page_fixed_link;
                                webParameterVo.imgUrl = menusDataBean.page_fixed_platform_picture;
                                webParameterVo.is_open_gps = 0;
                                // CPS links require login and then fetch a token; the
                                // get_cps_token response adds it to the webParameterVo field built
                                // here and opens the page.
                                if (menusDataBean.page_fixed_is_cps.equals("1")) {
                                    boolean isLogin = WrapperApplication.isLogin();
                                    if (!isLogin) {
                                        startActivity(LoginActivity.getIntent(mActivity));
                                        return;
                                    }
                                    getCPSToken();
                                } else {
                                    startActivity(WebViewActivity.getIntent(mActivity, webParameterVo, 2, true));
                                }
                            }
                        }
                    });
                } else {
                    iv_xf_tp.setVisibility(View.GONE);
                    mmkv.encode("is_show_page_fixed", false);
                }
            }
        }
        // show_to_top is copied in both branches so ReturnTopEvent knows whether the button may be
        // toggled; only "1" loads the icon and wires the click.
        if (!TextUtils.isEmpty(menusDataBean.show_to_top) && menusDataBean.show_to_top.equals("1")) {
            show_to_top = menusDataBean.show_to_top;
            ImageManager.loadImage(mActivity, iv_return_top, menusDataBean.to_top_pic, R.mipmap.icon_top_default);
            iv_return_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ReturnTopEvent(2));
                }
            });
        } else {
            show_to_top = menusDataBean.show_to_top;
            iv_return_top.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView contentView, Intent intent) {
        // Startup order matters here: the splash countdown starts first, then the call extra is
        // read, then configsVo and mmkv are assigned before weiFuServersTime and initThirdParty,
        // which depend on them.
        WrapperApplication.getMmkv().encode("get_YPTUser_fo_Number", 0);
        start_ad_state = getIntent().getStringExtra("start_ad_state");
        if (!TextUtils.isEmpty(start_ad_state)) {
            if (start_ad_state.equals("1")) {
                // Message 5 starts a five-second countdown; tapping the label ends it early.
                handler.sendEmptyMessage(5);
                tv_start_ad_tg.setVisibility(View.VISIBLE);
                tv_start_ad_tg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        img_start_id.setVisibility(View.GONE);
                        tv_start_ad_tg.setVisibility(View.GONE);
                        EventBus.getDefault().post(new StartAdFinishedEvent());
                        WrapperApplication.getMmkv().encode("start_ad_state", false);
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                            // The handler is dropped after clearing its queue, so no countdown
                            // message can run after a skip.
                            handler = null;
                        }
                    }
                });
            }
        }
        mCallModel = (CallModel) getIntent().getSerializableExtra("chatInfo");

        configsVo = WrapperApplication.getConfigs();
        mmkv = WrapperApplication.getMmkv();
        weiFuServersTime();
        initThirdParty();
        type = getIntent().getIntExtra("type", 0);
        position = getIntent().getIntExtra("position", 0);

        if (type == 3) {
            // Type 3 is used by the logout relaunch and shows the being-kicked dialog straight
            // away.
            showBeingKickedDialog();
        }
        ImmersionBar.with(this).statusBarDarkFont(false).init();

        // For the first 5 seconds scroll events do not move the floating image, because
        // onMainXuanFuChuangHuaDongEvent checks this flag.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isShowPageFixedV2 = true;
            }
        }, 5000);
        mRedPacketViewHelper = new RedPacketViewHelper(MainActivity.this);

        tv_hby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        WrapperApplication.getConfigs();
        new StringBuilder().append("SHA256= ").append(getSHA256Fingerprint(mActivity));

        zhibo.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
            }
        });

        // The listener is removed again in onDestroy; onNotifyEvent reacts to the
        // conference-finished key.
        TUICore.registerEvent("KEY_CONFERENCE", "KEY_CONFERENCE_FINISHED", this);
    }

    /**
     * The channel is created before the builder uses NOTIFICATION_CHANNEL_COMMON; this Builder constructor
     * needs API 26. The notification removes itself after 60000 ms (60 s).
     */
    public void displayNotification() {

        // mManager is set before the channel is created, because createNotificationChannel returns
        // early while it is null.
        ToastUtil.toastShortMessage(getString(R.string.s_interfaces_may));

        mManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);

        createNotificationChannel(false);

        Notification.Builder builder = new Notification.Builder(mActivity, NOTIFICATION_CHANNEL_COMMON);
        builder.setTimeoutAfter(60000);
        builder.setOnlyAlertOnce(true);
        builder.setTicker(getString(R.string.app_name)).setWhen(System.currentTimeMillis());
        builder.setContentTitle(getString(R.string.s_use_with_caution));
        builder.setContentText(getString(R.string.s_switched_back));
        builder.setSmallIcon(R.mipmap.ic_launcher);

        Intent intentNew = new Intent(mActivity, MainActivity.class);
        intentNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using SystemClock.uptimeMillis as the request code gives each posted notification its
        // own PendingIntent.
        builder.setContentIntent(PendingIntent.getActivity(mActivity, (int) SystemClock.uptimeMillis(), intentNew, PendingIntent.FLAG_UPDATE_CURRENT));

        Notification notification = builder.build();
        notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
        mManager.notify(NOTIFICATION_CHANNEL_CALL, NOTIFICATION_ID_CALL, notification);
    }

    /**
     * Returns the navigation bar height in pixels from the system dimension, or 0 when the
     * dimension does not exist.
     */
    @Override
    public int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (identifier > 0) {
            return resources.getDimensionPixelSize(identifier);
        }
        return 0;
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        // loadData relies on initView having assigned configsVo, mmkv and start_ad_state, and
        // builds the tabs before any of the requests below.
        if (!TextUtils.isEmpty(start_ad_state)) {
            if (start_ad_state.equals("1")) {
                getStartADImage();
            }
        }
        initTab();

        netBroadcastReceiver = WrapperApplication.registerNetReceiver(mActivity);
        // Each time the network comes back the token is fetched again.
        netBroadcastReceiver.setNetStateListener(new NetBroadcastReceiver.NetStateListener() {
            @Override
            public void netContent(boolean isConnected) {
                if (isConnected) {
                    getToken();
                }
            }
        });
        getJoinedGroupList();
        // Shop mode 3 forces a black tab bar; templates 2, 3, 4 and 6 use the foreground colour;
        // otherwise the server colour string is parsed, and Color.parseColor throws on a malformed
        // value.
        if (configsVo.shop_mode == 3) {
            mTabBar.setBackgroundColor(ColorResUtil.getColor(R.color.black));
        } else {
            int screenMode = AutoLayoutConfig.getTemplateType();
            if (screenMode == 2 || screenMode == 3 || screenMode == 4 || screenMode == 6) {
                mTabBar.setBackgroundColor(ColorResUtil.getColor(R.color.colorFore));
            } else {
                mTabBar.setBackgroundColor(Color.parseColor(configsVo.app_menu_bg));
            }
        }

        long watch_start_time = mmkv.decodeLong("Watch_time");
        mmkv.decodeLong("Watch_duration");

        // The accumulated watch time is reset once the recorded start time is no longer today.
        if (watch_start_time != 0) {
            if (!DateUtil.isToday(watch_start_time)) {
                mmkv.encode("Watch_duration", 0L);
            }
        }

        // Interstitial ad: limited per day and by the interval since it was last opened
        boolean canShowAd = true;
        // A daily cap of 0 means unlimited. Otherwise the count in "this_ad_plaque" applies to the
        // day stored in "this_ad_time": with a cap of 3 and a count of 3 today, no ad loads. When
        // the stored day is not today, the day and the count are reset.
        if (configsVo.ad_app_index_one_day_times != 0) {
            if (DateUtil.isToday((Long) PrefsUtil.get("this_ad_time", 0L))) {
                if (WrapperApplication.getMmkv().decodeInt("this_ad_plaque") >= configsVo.ad_app_index_one_day_times) {
                    canShowAd = false;
                }
            } else {
                PrefsUtil.put("this_ad_time", System.currentTimeMillis());
                WrapperApplication.getMmkv().encode("this_ad_plaque", 0);
            }
        }

        if (canShowAd) {
            ConfigsVo adConfigs = WrapperApplication.getConfigs();
            if (adConfigs.ad_app_index_status == 1) {
                long currentTime = System.currentTimeMillis();
                long lastOpenTime = WrapperApplication.getMmkv().decodeLong("this_ad_plaque_last_open_time");

                // ad_app_index_next_time is in seconds: with 300, an ad loads only if more than
                // 300,000 ms have passed since the last recorded show.
                if (currentTime - lastOpenTime > adConfigs.ad_app_index_next_time * 1000L) {
                    // The platform code picks the ad SDK: 1, 3, 5, 6, 7, 8 and 10 each start their
                    // own loader, and any other code loads nothing. Within this class, only the
                    // code-1 path updates the daily count and the last-open time, through
                    // onRenderSuccess and onVideoStart.
                    switch (adConfigs.out_ad_platform) {
                        case 1:
                            iad = getIAD();
                            iad.loadAD();
                            break;
                        case 3:
                            requestInterstitialAd();
                            break;
                        case 5:
                            showLY();
                            break;
                        case 6:
                            showADSET();
                            break;
                        case 7:
                            showZJ();
                            break;
                        case 8:
                            showQB();
                            break;
                        case 10:
                            showMb();
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // The single-video start time is moved to now on every launch, and the red-packet time
        // counter is reset only when the day has changed or no start was recorded yet.
        long for_single_video_time = mmkv.decodeLong("this_look_video_start_time");
        if (for_single_video_time != 0) {
            if (DateUtil.isToday(for_single_video_time)) {
                mmkv.encode("this_look_video_start_time", System.currentTimeMillis());
            } else {
                mmkv.encode("this_look_video_start_time", System.currentTimeMillis());
                mmkv.encode("THIS_LOOK_RED_TIME", 0);
            }
        } else {
            mmkv.encode("this_look_video_start_time", System.currentTimeMillis());
            mmkv.encode("THIS_LOOK_RED_TIME", 0);
        }
        // Same day-based reset for the live-watching start time and its counter.
        long for_live_video_time = mmkv.decodeLong("this_look_video_time_start_live");
        if (for_live_video_time != 0) {
            if (DateUtil.isToday(for_live_video_time)) {
                mmkv.encode("this_look_video_time_start_live", System.currentTimeMillis());
            } else {
                mmkv.encode("this_look_video_time_start_live", System.currentTimeMillis());
                mmkv.encode("THIS_LOOK_live_TIME", 0);
            }
        } else {
            mmkv.encode("this_look_video_time_start_live", System.currentTimeMillis());
            mmkv.encode("THIS_LOOK_live_TIME", 0);
        }

        if (WrapperApplication.isImLogin()) {
            getFriendList();
        }

        postStep();

        if (isNetworkConnected()) {
            getToken();
        }

        // Same day-based reset for the daily active flag, which decides below whether the active
        // report is sent again.
        long is_byjh_time = mmkv.decodeLong("this_active_time");
        if (is_byjh_time != 0) {
            if (DateUtil.isToday(is_byjh_time)) {
                mmkv.encode("this_active_time", System.currentTimeMillis());
            } else {
                mmkv.encode("this_active_time", System.currentTimeMillis());
                mmkv.encode("this_active_time_ok", false);
            }
        } else {
            mmkv.encode("this_active_time", System.currentTimeMillis());
            mmkv.encode("this_active_time_ok", false);
        }

        if (WrapperApplication.isLogin()) {

            boolean is_byjh_ok = mmkv.decodeBool("this_active_time_ok", false);
            // Reported once per day: the response sets "this_active_time_ok", and the day change
            // above clears it.
            if (!is_byjh_ok) {
                presenter.postData("api/common/submit_user_active.html",
                        new HeaderParams().getParams(), new ParamsBuilder().build(), BaseVo.class);
            }
            if (WrapperApplication.getUserInfo() != null) {
                if (WrapperApplication.getUserInfo().social_circle_open == 1) {
                    getScReadyNotice();
                }
            }
            starTimer();
        }

        // The red-envelope config is requested 5 seconds after loading; the response stores it in
        // the application object.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.setNeedDialog(false);
                    presenter.postData("api/v196.blockchain_red_envelope/get_config.html", new HeaderParams().getParams(), new ParamsBuilder().build(), RedEnvelopeVo.class);
                }
            }
        }, 5000);

        getVerificationUpdate();

        clipboard();
        if (WrapperApplication.isLogin()) {
            getUserSig();
        }
    }

    /**
     * The three-minute poll starts only once per process because the timer is static and checked
     * for null; it is cancelled on logout or in onDestroy.
     */
    private void starTimer() {
        if (timer == null) {
            timer = new Timer();
            // First run after 3 minutes, then every 3 minutes (180000 ms). Each poll is posted to
            // the main thread, so the timer thread is free for the next run.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> preHasNewMsg());
                }
            }, 3 * 60 * 1000, 3 * 60 * 1000);
        }

    }

    /**
     * Replaces any running step timer so only one exists. The first run is after 1 second and
     * later runs follow every 10 minutes, each registering the sensor for one reading.
     */
    private void starTimerPostStep() {
        if (timerPostStep != null) {
            timerPostStep.cancel();
            timerPostStep = null;
        }

        timerPostStep = new Timer();
        timerPostStep.schedule(new TimerTask() {
                                   @Override
                                   public void run() {
                                       openStep();
                                   }
                               },
                1 * 1000, 10 * 60 * 1000);
    }

    /**
     * Checks the first tab with the given id; a missing tab counts as not visible.
     */
    private boolean thisFragmentIsVisible(int buttonPosition) {
        int index = getIsShow(buttonPosition);
        if (index > -1) {
            WrapperMvpFragment lastFragment = list.get(index);
            return lastFragment.getUserVisibleHint();
        }
        return false;
    }

    /**
     * Unlike thisFragmentIsVisible, this checks every tab with the id and returns the index of the
     * first visible one, or -1.
     */
    private int thisFragmentIsVisibleV2(int buttonPosition) {
        for (int i = 0; i < tabVoList.size(); i++) {
            if (tabVoList.get(i).id == buttonPosition) {
                WrapperMvpFragment lastFragment = list.get(i);
                if (lastFragment.getUserVisibleHint()) {
                    return i;
                }
            }
        }
        return -1;
    }


    @Override
    public void applyPermission(String[] strings, int requestCode) {
        new PermissionRequester();
        PermissionRequester.requestPermissions(mActivity, strings, requestCode);
    }

    /**
     * Called by PermissionUtils once the permissions are held. Request 54 starts the step timer.
     * Request 32 opens the live type chooser when both live kinds are on, plain live or education
     * live when only one is on, and nothing when both are off.
     */
    @Override
    public void havePermission(int requestCode) {
        if (requestCode == 54) {
            starTimerPostStep();
        } else if (requestCode == 32) {
            if(configsVo.open_live == 1 && configsVo.open_jy_live == 1){
                startActivity(LiveTypeActivity.getIntent(mActivity));
            }else if(configsVo.open_live == 1 && configsVo.open_jy_live == 0){
                startActivity(LiveActivity.getIntent(mActivity));
            }else if(configsVo.open_live == 0 && configsVo.open_jy_live == 1){
                startActivity(EducationLiveActivity.getIntent(mActivity));
            }
        }
    }

    @Override
    public void onADReceive() {
        showStatus("onADReceive");
        iad.show();
    }

    @Override
    public void onADOpened() {
        showStatus("onADOpened");
    }

    @Override
    public void onADExposure() {
        showStatus("onADExposure");
    }

    @Override
    public void onADClicked() {
        showStatus("onADClicked");
    }

    @Override
    public void onADLeftApplication() {
        showStatus("onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        showStatus("onADClosed");
    }


    /**
     * Reports whether the active network exists and is available; with no active network it
     * returns false.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scanner results come through here as well; any non-empty scanned text goes to identifyQr
        // before the tab refreshes.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result!=null && !TextUtils.isEmpty(result.getContents()))
            identifyQr(result.getContents());
        if (null!=list && list.size()!=0){
            // resultCode 6 refreshes the tab with id 2. Since the next test is a separate if,
            // every result other than 7, including 6, also refreshes tab id 4, while 7 refreshes
            // tab id 1 instead.
            if (resultCode==6){
                refreshTab(2,resultCode);
            }
            if (resultCode==7){
                refreshTab(1,resultCode);
            }else {
                refreshTab(4,resultCode);
            }
        }
        // Request 8 comes only from the being-kicked dialog, which has to exist by then, so a
        // successful or failed login closes it.
        if (requestCode == 8) BeingKickedDialog.dismiss();
        // resultCode 20 carries the result Intent on to the home tabs with ids 0 and 11.
        if (resultCode == 20) {
            refreshTab(0, resultCode,data);
            refreshTab(11, resultCode,data);
        }
        if (resultCode == 21){
            getWhetherRealName(false);
            refreshTab(4, resultCode);
        }
        // resultCode 3 from a child screen closes the main screen.
        if (resultCode == 3) finish();
        if(resultCode==55) refreshTab(4,resultCode);
        if(resultCode==70) refreshTab(8,resultCode);
        if(requestCode==122) getVerificationUpdate();
        if(requestCode==73) refreshTab(4,resultCode);
        // Request 86 tells every content tab which screen returned by passing the requestCode on;
        // absent tabs are skipped.
        if(requestCode==86){
            refreshTab(2,requestCode,resultCode);
            refreshTab(0,requestCode,resultCode);
            refreshTab(11,requestCode,resultCode);
            refreshTab(7,requestCode,resultCode);
            refreshTab(12,requestCode,resultCode);
            refreshTab(7,requestCode,resultCode);
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Shifts the older press time left and stores the new one. Presses at 10,000 and 11,000 ms
        // exit, since 10,000 is later than 11,000 − 1,500; presses at 10,000 and 12,000 show the
        // toast. The first press always shows the toast, because the older slot starts at 0.
        System.arraycopy(times, 1, times, 0, times.length - 1);
        times[times.length - 1] = SystemClock.uptimeMillis();
        if (times[0] > SystemClock.uptimeMillis() - 1500) {
            // The activity stack kept by the application is cleared before the default back
            // handling finishes this screen.
            WrapperApplication.activityStack.clear();
            super.onBackPressedSupport();
        } else
            showToast(getString(R.string.s_exit_application));
    }

    /**
     * A notification is posted only while AppConstants2.notificationSwitch is "1".
     */
    @Subscribe
    public void onBackgroundEvent(BackgroundEvent event) {
        //彻底后台显示通知栏
        if (AppConstants2.notificationSwitch.equals("1"))displayNotification();
    }

    /**
     * Handles any pending invitation, then recalibrates the server clock.
     */
    @Subscribe
    public void onCallEvent(CallEvent event) {
        isCall();
        weiFuServersTime();
    }

    @Override
    public void onDestroy() {
        // The home tab gets resultCode 22 before teardown. Timers and the sensor listener are then
        // released, and the event registration made in initView is undone.
        refreshTab(0, 22);
        if (null!=timer){
            timer.cancel();
            timer=null;
        }
        if (null!=timers){
            timers.cancel();
            timers=null;
        }
        if (null!=mSensorManager && null!=mListener){
            mSensorManager.unregisterListener(mListener);
        }
        if (null!=timerPostStep){
            timerPostStep.cancel();
            timerPostStep=null;
        }
        if (null!=interstitial)interstitial.destroy();
        if (null!=netBroadcastReceiver)unregisterReceiver(netBroadcastReceiver);
        super.onDestroy();
        TbManager.destroy();
        TUICore.unRegisterEvent("KEY_CONFERENCE", "KEY_CONFERENCE_FINISHED", this);
    }

    /**
     * State 11 writes the unread count on every tab with id 3 and on the launcher badge. State 3
     * logs out locally. State 6 shows the new-friend count on the first tab found with id 3 or 1,
     * only in shop mode 0. States 16 and 26 refresh a group's avatars or the friend cache.
     */
    @Subscribe
    public void onImEvent(ImEvent event){
        if (event.im_State == 11){
            for (int i = 0; i < mTabBar.getCount(); i++) {
                if (mTabBar.getItem(i).getTabId() == 3) {
                    mTabBar.getItem(i).setMessage(event.unreadNumber);
                }
            }
            //角标
            BadgeUtil.updateBadge(mActivity, event.unreadNumber, 0);
        }else if (event.im_State==3){
            setDeviceToken();
        }else if (event.im_State==6){
            if (configsVo.shop_mode==1){
               return;
            }else if (configsVo.shop_mode==0){
                int newFriendNumber = WrapperApplication.getMmkv().decodeInt("new_friend_number",0);
                for (int i = 0; i < mTabBar.getCount(); i++) {
                    if (mTabBar.getItem(i).getTabId() == 3) {
                        mTabBar.getItem(i).setMessage(newFriendNumber);
                        break;
                    }
                    if (mTabBar.getItem(i).getTabId() == 1) {
                        mTabBar.getItem(i).setMessage(newFriendNumber);
                        break;
                    }
                }
            }
        }else if (event.im_State==16){
            getGroupFriendList(event.groupId);
        }else if (event.im_State==26){
            getFriendList();
        }
    }

    @Subscribe
    public void onImGroupEvent(ImGroupEvent event) {
        // States 1 and 2 add the group to the cache if it is missing and then reload its avatars;
        // state 8 carries QR text for identifyQr.
        if (event.imGroup_state == 2 || event.imGroup_state == 1){
            //判断是不是存在
            if (!FriendListCache.containsGroup(event.groupID)) {
                GroupInfoVo groupInfoVo = new GroupInfoVo();
                groupInfoVo.groupId = event.groupID;
                groupInfoVo.groupName = event.groupName;
                FriendListCache.saveGroup(groupInfoVo);
            }
            getGroupFriendList(event.groupID);
        }else if (event.imGroup_state == 8){
            identifyQr(event.qr_data);
        }

    }

    @Subscribe
    public void onMainShowReturnTopEvent(ReturnTopEvent event) {
        // Only acts while the selected menu enables the button: state 0 hides it and state 1 shows
        // it.
        if (show_to_top.equals ("1")){
            switch (event.state){
                case 0:
                    iv_return_top.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    iv_return_top.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }

    @Subscribe
    public void onMainXuanFuChuangHuaDongEvent(FloatingAdEvent event) {
        // Active only after the startup delay and while a floating image is shown. The first event
        // of a burst, found by isGunDongTime still being 0, slides the image 125 scaled units to
        // the right at half opacity and starts the end-of-scroll watch. Every event then refreshes
        // the timestamp that the watch compares.
        if (isShowPageFixedV2){
            if (isShowPageFixed){
                if (isGunDongTime==0) {
                    iv_xf_tp.animate().translationX(DensityUtils.scaleWidth(125)).translationY(0).setDuration(300).start();
                    iv_xf_tp.setAlpha(0.5f);
                    fixedDingShiQi();
                }
                isGunDongTime=System.currentTimeMillis();

            }
        }

    }

    @Subscribe
    public void onMemberEvent(LoginSuccessEvent event) {
        // On login the poll and step upload start, the circle name is refreshed, an update check
        // is queued for the next resume and the IM signature is fetched. On logout both timers
        // stop, the badges on tab ids 3 and 1 are cleared and the stored new-friend count is
        // reset.
        if (event.isLogin) {
            starTimer();
            postStep();
            social_circle_name = WrapperApplication.getUserInfo().social_circle_name;
            isOnResumeShowVerificationDialog = true;
            getUserSig();
        } else {
            if (null!=timer){
                timer.cancel();
                timer=null;
            }
            if (null!=timerPostStep){
                timerPostStep.cancel();
                timerPostStep=null;
            }
            for (int i = 0; i < mTabBar.getCount(); i++) {
                if (mTabBar.getItem(i).getTabId() == 3) {
                    mTabBar.getItem(i).setMessage(0);
                    BadgeUtil.updateBadge(mActivity,0,0);
                }
                if (mTabBar.getItem(i).getTabId() == 1) {
                    mTabBar.getItem(i).setMessage(0);
                    BadgeUtil.updateBadge(mActivity,0,0);

                }
            }
            WrapperApplication.getMmkv().encode("new_friend_number",0);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch carrying a call invitation is handled at once.
        mCallModel = (CallModel) intent.getSerializableExtra("chatInfo");
        if (mCallModel != null)
            isCall();
        int TaberItemPosition = intent.getIntExtra("TaberItemPosition",-1);
        // Only the value 3 is handled; it is treated as a tab id and mapped to that tab's index,
        // or to 0 when no such tab exists.
        if(TaberItemPosition!=-1){
            switch (TaberItemPosition){
                case 3:
                    onTabClick(getTaberItem(TaberItemPosition),0);
                    break;
            }
        }

    }

    @Override
    public void onNoAD(AdError adError) {
        showStatus("onNoAD");
    }

    @Override
    public void onNotifyEvent(String key, String subKey, Map<String, Object> param) {

        // Opens the meeting-finished screen for the stored room only when the live-over flag is
        // set.
        if (subKey.equals("KEY_CONFERENCE_FINISHED") && ZhbZiDingYIStaticType.show_Live_over) {//直播时结束直播广播
            startActivity(MeetingFinishActivity.getIntent(mActivity, 1, ZhbZiDingYIStaticType.room_id));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRenderFail() {
        showStatus("onRenderFail");
    }

    /**
     * Each render counts toward today's cap and records the open time used by the interval check
     * in loadData; for example, a stored count of 2 becomes 3. The ad is then shown through
     * showAD.
     */
    @Override
    public void onRenderSuccess() {
        showStatus("onZjAdShow:");
        int count = WrapperApplication.getMmkv().decodeInt("this_ad_plaque") + 1;
        WrapperApplication.getMmkv().encode("this_ad_plaque", count);
        WrapperApplication.getMmkv().encode("this_ad_plaque_last_open_time", System.currentTimeMillis());
        showStatus("onRenderSuccess");
        showAD();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Flags set by other screens while this one was stopped are acted on here: a location
        // change refreshes the tabs with ids 0, 11, 2 and 7 with code 36, and a storage grant
        // refreshes ids 0 and 6 with code 33. Each flag is cleared so it runs only once.
        if (null!=list && list.size()!=0){
            if (mmkv.decodeBool("is_location", false)) {
                refreshTab(0, 36);
                refreshTab(11, 36);
                refreshTab(2, 36);
                refreshTab(7, 36);
                mmkv.encode("is_location", false);
            }
            if (mmkv.decodeBool("is_write_external_storage", false)) {
                mmkv.encode("is_write_external_storage", false);
                refreshTab(0, 33);
                refreshTab(6, 33);
            }
        }
        // Restarts step uploading if its timer is not running, then checks the clipboard for a
        // live link again.
        if (null==timerPostStep)postStep();
        //粘贴板监听功能
        clipboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The update check runs only on the first resume after a login; every resume also checks
        // for a pending call.
        if (isOnResumeShowVerificationDialog) getVerificationUpdate();
        isOnResumeShowVerificationDialog=false;
        //是否通话中
        isCall();
    }

    @Subscribe
    public void onSelectCityEvent(CityChangedEvent event) {
        // Type 1 is the event posted by the dialog's own confirm, so skipping it avoids asking
        // again. Other events show the dialog for the first tab with id 0, or with -1 when no such
        // tab exists.
        if(event.type!=1){
            showPositioningDialog(getIsShow(0),event.cityName,event.cityId);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Subscribe
    public void onStepEvent(StepEvent event) {
        postStep();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe
    public void onTabEvent(TabEvent event) {
        // event.tab is used directly as a page index, not as a tab id.
        onTabClick(event.tab, 0);
    }

    @Override
    public void onVideoCached() {
        showStatus("onVideoCached");
    }

    @Override
    public void onVideoComplete() {
        showStatus("onVideoComplete");
    }

    @Override
    public void onVideoError(AdError adError) {
        showStatus("onVideoError");
    }

    @Override
    public void onVideoInit() {
        showStatus("onVideoInit");
    }

    @Override
    public void onVideoLoading() {
        showStatus("onVideoLoading");
    }

    @Override
    public void onVideoPageClose() {
        showStatus("onVideoPageClose");
    }

    @Override
    public void onVideoPageOpen() {
        showStatus("onVideoPageOpen");
    }

    @Override
    public void onVideoPause() {
        showStatus("onVideoPause");
    }

    @Override
    public void onVideoReady(long l) {
        showStatus("onVideoReady");
    }

    @Override
    public void onVideoStart() {
        // Counts a video start toward today's cap and records the open time, the same way
        // onRenderSuccess does.
        showStatus("onZjAdShow:");
        int count = WrapperApplication.getMmkv().decodeInt("this_ad_plaque") + 1;
        WrapperApplication.getMmkv().encode("this_ad_plaque", count);
        WrapperApplication.getMmkv().encode("this_ad_plaque_last_open_time", System.currentTimeMillis());
        showStatus("onVideoStart");
    }

    /**
     * 是否有新消息
     */
    public void preHasNewMsg() {
        // Posted from the three-minute timer on the main thread; it skips the request when no
        // presenter is attached.
        if (null != presenter) {
            presenter.setNeedDialog(false);
            presenter.postData("api/message/get_has_new_msg.html", new HeaderParams().getParams(), null, BaseVo.class);
        }
    }

    /*判断字符串是不是sup_live_加数字*/
    public boolean regular(String longitude) {
        // Requires "sup_live_" followed by a number whose first digit is 1 to 9: "sup_live_42"
        // matches, while "sup_live_042" and "sup_live_4a" do not.
        String searchDotReg = "^sup\\_live\\_[1-9][0-9]*$";
        Pattern pattern = Pattern.compile(searchDotReg);
        Matcher matcher = pattern.matcher(longitude);
        return matcher.matches();
    }

    public void requestInterstitialAd() {
        // Only one request runs at a time. The flag is cleared on error or on load, but not by
        // onRequestResult alone.
        if (isAdRequesting) {
            return;
        }

        isAdRequesting = true;
        mKsInterstitialAd = null;
        //创建插屏广告scene对象
        KsScene scene = new KsScene.Builder(Long.valueOf(configsVo.ad_app_index_key))
                .setBackUrl("ksad://returnback")
                .build();
        try {
            KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
                @Override
                public void onError(int code, String message) {
                    showStatus("/快手插屏广告请求失败" + code + message);
                    isAdRequesting = false;
                }

                @Override
                public void onRequestResult(int adNumber) {
                    showStatus("/快手插屏广告请求填充个数 " + adNumber);
                }

                @Override
                public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> adList) {
                    isAdRequesting = false;
                    // Only the first returned ad is kept and shown; the play settings turn sound
                    // on and follow a landscape-locked orientation when one is requested.
                    if (adList != null && adList.size() > 0) {
                        mKsInterstitialAd = adList.get(0);
                        showStatus("/快手插屏广告请求成功");
                        KsVideoPlayConfig videoPlayConfig;
                        //设置播放配置
                        videoPlayConfig = new KsVideoPlayConfig.Builder()
                                .videoSoundEnable(true)
                                .showLandscape(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)//是否横版展示
                                .build();
                        showInterstitialAd(videoPlayConfig);
                    }
                }
            });
        }catch (Exception e){

        }
    }

    public void setLanguage(String type){
        // "zh_cn", "zh_tw" and "en_us" map to 0, 1 and 2, and any other code maps to 0.
        int  isSelected_position=0;
        switch (type){
            case "zh_cn":
                isSelected_position = 0;
                break;
            case "zh_tw":
                isSelected_position = 1;
                break;
            case "en_us":
                isSelected_position = 2;
                break;
        }
        // The locale is switched only when the stored index differs and no language switch has
        // been recorded yet. For example, stored 0 with config "en_us" gives 2, so the locale is
        // set and MainActivity restarts; on the next launch the flag is true and nothing changes.
        // The flag is set in every case, so this automatic switch happens at most once.
        if (mmkv.decodeInt("is_selected_position")!=isSelected_position && !mmkv.decodeBool("is_selected_language",false)){
            ByteDecoder.setLocale(mActivity, type,isSelected_position);
            ByteDecoder.setLocale(WrapperApplication.getContext(), type,isSelected_position);
            mmkv.encode("is_selected_position",isSelected_position);
            mmkv.encode("is_selected_position_name",type);
            PrefsUtil.put("is_selected_position",isSelected_position);
            this.startActivity(getIntent(mActivity));
        }
        mmkv.encode("is_selected_language",true);
    }

    //网络请求回调
    @Override
    public void showContentView(String url, BaseVo vo) {
        // Branches are tested in order by substring of the request URL, so the first matching
        // branch handles the response.
        if(url.contains("api/common/get_start_ad.html")){
            //启动页广告
            StatADImageVo statADImageVo=(StatADImageVo)vo;
            ImageManager.loadImage(mActivity, img_start_id, statADImageVo.images);
        }else if (url.contains("api/v196.blockchain_red_envelope/get_config.html")) {
            RedEnvelopeVo redEnvelopeVo=(RedEnvelopeVo)vo;
            WrapperApplication.setRedEnvelopeVo(redEnvelopeVo);
        }else if (url.contains("api/tokens/get_token.html")){
            // Saved for later requests under the key "Token".
            SharedPrefsUtil.put(mActivity,"Token", vo.dataStr);
        }else if (url.contains("api/v209.common/get_app_configs.html")) {
            //配置菜单
            setConfigs((ConfigsVo)vo);
            if (list != null && (list.size() != 0)) {
                int i = getIsShow(0);
                if (i > -1) {
                    list.get(i).onActivityResult(0, 1, null);
                }
            }
        }else if (url.contains("api/common/update_um_token.html")){
            WrapperApplication.setUserInfo(null);
            EventBus.getDefault().post(new LoginSuccessEvent(false));
            PrefsUtil.put("im_user_sig","");
            startActivity(getIntent(mActivity,3));
        }else if (url.contains("api/user/get_user_info")){
            // The reply only refreshes auth_status; every other field of the stored user info is
            // kept.
            UserInfoIdVo userInfoVo=(UserInfoIdVo)vo;
            UserInfoVo userInfoVoLoding=WrapperApplication.getUserInfo();
            userInfoVoLoding.auth_status=userInfoVo.auth_status;
            WrapperApplication.setUserInfo(userInfoVoLoding);
        }else if(url.contains("api/common/submit_user_active.html")){
            // 记录时间
            mmkv.encode("this_active_time", System.currentTimeMillis());
            mmkv.encode("this_active_time_ok",true);
        }else if(url.contains("api/social_circle/get_not_ready_notice_info.html")){
            NoticeVoV2 noticeVo=(NoticeVoV2)vo;
            mmkv.encode("unread_number", noticeVo.notice_num);
            mmkv.encode("last_time", noticeVo.date_time);
        }else if(url.contains("api/user_money/get_qrcode_state.html")){
            QrCodeStatusVo qrCodeStatusVo=(QrCodeStatusVo)vo;
            // The collection screen opens only when collection QR codes are enabled; otherwise a
            // "not available" toast is shown.
            if(qrCodeStatusVo.lq_qrcode_open ==1)
                startActivity(CollectionActivity.getIntent(mActivity,qrVo));
            else showToast(getString(R.string.s_gn_no),R.mipmap.bukeyon);
        }else if(url.contains("api/v196.blockchain_transfer_accounts/get_qrcode_state.html")){
            QrCodeStatusVo qrCodeStatusVo=(QrCodeStatusVo)vo;
            if(qrCodeStatusVo.qrcode_open==1)
                startActivity(QrTransferActivity.getIntent(mActivity,qrVo));
            else showToast(getString(R.string.s_gn_no),R.mipmap.bukeyon);
        }else if(url.contains("api/social_circle/get_disable_social_circle_state.html")){
            disableVo=(DisableVo)vo;
            // A disabled circle shows the notice; an enabled one moves on to the per-day posting
            // limit.
            if(disableVo.disable_state==1){
                showAppDisableDialog();
            }else getDayLimit();
        }else if(url.contains("api/v182.social_circle/get_user_day_max_limit.html")){
            DayMaxLimitVo dayMaxLimitVo=(DayMaxLimitVo)vo;
            // is_submit 0 means today's limit is reached and the server's tip is shown; otherwise
            // the chooser gets the video compression setting.
            if(dayMaxLimitVo.is_submit==0){
                showToast(dayMaxLimitVo.tip);
            }else {
                showReleaseType(dayMaxLimitVo.video_compression);
            }
        }else if(url.contains("api/v181.news/get_submit_news_config.html")){
            NewsConfigVo newsConfigVo=(NewsConfigVo)vo;
            // open_submit 0 blocks posting with a toast; otherwise the editor opens with the
            // config.
            if(newsConfigVo.open_submit==0){
                showToast(getString(R.string.s_information_disabled));
            }else {//跳到发布页面
                startActivity(ReleaseConsultingActivity.getIntent(mActivity,newsConfigVo));
            }
        }else if(url.contains("api/user/get_user_info.html")&&vo instanceof UserInfoVo){
            UserInfoVo userInfoVo=(UserInfoVo)vo;
            //存储后用户状态
            WrapperApplication.setUserInfo(userInfoVo);
            if(userInfoVo.auth_status==1){
                //是否同意过开播协议
                if(userInfoVo.live_agreement==0){
                    //同意协议
                    startActivity(AnchorAgreementActivity.getIntent(mActivity));
                }else {//查询开播权限
                    presenter.postData("api/v197.live/get_user_open_live_authority.html",new HeaderParams().getParams(),new ParamsBuilder().build(),LiveAuthVo.class);

                }
            }else {
                int auth_status=WrapperApplication.getUserInfo().auth_status;
               if(auth_status==0){  //跳去核身信息
                   startActivityForResult(RealActivity.getIntent(mActivity,auth_status),21);
               }else if(auth_status==4){
                   showToast(getString(R.string.s_verification_progress));//核身进行中
               }else {
                   showRealAuthentication(getString(R.string.s_broadcast_performed));
               }
            }
        }else if(url.contains("api/v197.live/get_user_open_live_authority.html")){
           LiveAuthVo liveAuthVo=(LiveAuthVo)vo;
           if(liveAuthVo.state==1){
               //请求摄像头录音权限
               PermissionUtils.requestPermissions(getPackageManager(), 32, this, Manifest.permission.CAMERA,
                       Manifest.permission.RECORD_AUDIO
               );
           }else {
               showVideoStateDialog();
           }

        }else if(url.contains("api/common/get_app_version.html")){
            UpdateCodeVo update=(UpdateCodeVo)vo;
            if(update.state.equals("1")){//更新
                // Only versions above 254004 are considered. A forced update resets the stored
                // time and always shows the dialog. An optional one shows only when at least
                // 60,000 ms have passed since "verification_update_time"; with no stored time the
                // default of 0 makes the gap large, so it shows.
                if(update.version>254004){
                    //强制更新
                    if(update.is_qiangzi.equals("1")){
                        mmkv.encode("verification_update_time", 0);
                        verificationUpdateDialog =VerificationUpdateDialog.newInstance(update);
                        verificationUpdateDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
                        verificationUpdateDialog.show(getSupportFragmentManager(), "RewardDialog");
                    }else {//非强制更新判断时间间隔
                        long timedValue =System.currentTimeMillis()-mmkv.decodeLong("verification_update_time");
                        if(timedValue>=60000) {
                            verificationUpdateDialog =VerificationUpdateDialog.newInstance(update);
                            verificationUpdateDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
                            verificationUpdateDialog.show(getSupportFragmentManager(), "RewardDialog");
                        }
                    }
                }
            }
        }else if(url.contains("api/v228.common/get_zzgz_info.html")){
            zzgzVo=(ZZGZVo) vo;
            // Lays the title out one character per line, so "ABC" becomes "A\nB\nC", and makes the
            // label visible.
            if(!TextUtils.isEmpty(zzgzVo.title)) {
                tv_zzyuguize.setVisibility(View.VISIBLE);
                //标题竖排，每个字一行
                StringBuffer buffer=null;
                for(int i=0;i<zzgzVo.title.length();i++) {
                    if (buffer == null){
                        buffer = new StringBuffer();
                        buffer.append(zzgzVo.title.substring(i, i + 1));
                    }
                    else{
                        buffer.append("\n");
                        buffer.append(zzgzVo.title.substring(i, i + 1));
                    }
                }
                tv_zzyuguize.setText(buffer.toString());
            }
        }else if(url.contains("api/v161.platform/get_cps_token.html")){
            CpsTokenVo cpsTokenVo=(CpsTokenVo) vo;
            // Adds the token with "&" when the URL already has a query and with "?" otherwise:
            // "page?a=1" becomes "page?a=1&token=T", and "page" becomes "page?token=T".
            if (webParameterVo.loadUrl.indexOf("?")!=-1)
                webParameterVo.loadUrl = String.format("%1$s&token=%2$s", webParameterVo.loadUrl,cpsTokenVo.token);
            else
                webParameterVo.loadUrl = String.format("%1$s?token=%2$s", webParameterVo.loadUrl,cpsTokenVo.token);
            startActivity(WebViewActivity.getIntent(mActivity,webParameterVo,2,true));
        }else if(url.contains("api/common/get_server_time.html")){
            GetServerVo getServerVo=(GetServerVo)vo;
            // The same response serves two callers, told apart by severTimeType: 0 runs the
            // red-packet start check and 1 recalibrates the server clock.
            if(severTimeType==0){
                checkVerify(getServerVo.timestamp);
            }else if(severTimeType==1){
                weiFuServersTime(getServerVo.timestamp);
            }
        }else if(url.contains("api/user/check_sys_must_auth.html")){

            //是否要强制核身
           MustAuthVo mustAuthVo =(MustAuthVo)vo;
           // State "0" means real-name verification is still required and shows the prompt.
           // Otherwise the chat opens only in mode 1, with 0 for a group chat and 1 for a
           // one-to-one chat, and request code 2.
           if(mustAuthVo.state.equals("0")){
               showRealDialog(getString(R.string.s_qxwcsmrz));
           }else{
               if(addChatActivityType==1) {
                   if(AutoLayoutConfig2.getMode()==1)
                       startActivityForResult(TUIC2CChatActivityV2.getIntent(mActivity, chatInfo, 0), 2);
               }else{
                   if(AutoLayoutConfig2.getMode()==1)
                       startActivityForResult(TUIC2CChatActivityV2.getIntent(mActivity, chatInfo, 1), 2);
               }
           }
        }else if(url.contains("api/im/get_usersig.html")){
            UserSigVo userSigVo=(UserSigVo)vo;
            PrefsUtil.put("im_user_sig",userSigVo.usersig);
        }
    }

    //红包雨
    public void showRedBaoYu(int typePosiont){
        menusDataBean  =  configsVo.menus.get(typePosiont);
        isitem0=typePosiont;
        if(typePosiont==0){
            menusDataBean.isOpenHb=isItem0;
        }
        if(menusDataBean.hby_show==1) { // 0 不显示   1 显示
            if (menusDataBean.hby_mode == 1) {
                //本地时间红包雨
                if(!menusDataBean.isOpenHb){
                    openRedBaoYu(menusDataBean.hby_time_len, menusDataBean.hby_active_id, menusDataBean.hby_signstr, menusDataBean.hby_custom_icon_status, menusDataBean.hby_custom_icon_url);
                }
            } else if (menusDataBean.hby_mode == 2) {
                //服务器时间红包雨
                if(!menusDataBean.isOpenHb){
                severTimeType=0;
                getSaverTime();
                }
            }
        }
    }

  //计步传感器监听，读取一次步数后上传
    public class StepSensorListener implements SensorEventListener {
        public StepSensorListener() {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            int realStep = 0;
            // realStep stays 0 unless the event comes from the step counter.
            if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                realStep = (int) event.values[0];
            }
            if (mSensorManager != null && mListener != null){
                mSensorManager.unregisterListener(mListener);
            }
            StepVo stepVo=new StepVo();
            // Needs a logged-in user, which postStep checked when the upload cycle started.
            stepVo.user_id=WrapperApplication.getUserInfo().user_id;//用户id
            stepVo.equipment_id=(String) PrefsUtil.get("android_ids","");//设备唯一串
            stepVo.date_time= DateUtil.format(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss");
            stepVo.steps=String.valueOf(realStep);
            Gson gson = new Gson();
            String datas=gson.toJson(stepVo);
            // The JSON payload is encrypted with the RSA public key and sent as the single "datas"
            // field, with no header params.
            String encryDatas = RsaDataCrypto.encrypt(RsaDataCrypto.getPublicKey(RsaDataCrypto.PUBLIC_KEY), datas);
            presenter.postData("api/v190.common/post_user_steps.html",null,new ParamsBuilder().put("datas",encryDatas).build(),BaseVo.class);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

}
