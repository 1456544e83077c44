/*
 * Runs the app's main tabbed screen and serves as a hub for work in the background. initTab builds
 * a ViewPager of tab fragments and a matching TabBar from server configuration and ordering
 * strings. initView and loadData run startup: SDK setup, the tab build, daily counters in MMKV,
 * the interstitial ad choice, the token request, the daily activity report and the message poll.
 * showContentView receives every presenter response and picks the next step by URL substring.
 * Permission results, activity results and EventBus events reach a tab's fragment through
 * getIsShow, which maps a tab id to its index in tabVoList and list.
 */
package com.example.chaoyun;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import butterknife.BindView;

import cj.mobile.CJInterstitial;
import cj.mobile.listener.CJInterstitialListener;

import com.alipay.face.api.ZIMFacade;
import com.easyder.wrapper.base.adapter.TabAdapter;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.easyder.wrapper.vo.PlatformBaseVo;
import com.easyder.wrapper.vo.UserInfoVo;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.found.FoundFragmentV2;
import com.example.chaoyun.module.greendaos.entity.FriendBean;
import com.example.chaoyun.module.greendaos.entity.GroupInfoVo;
import com.example.chaoyun.module.home.HomeFragmentOld;
import com.example.chaoyun.module.home.HomeFragmentV6;
import com.example.chaoyun.module.home.ui.EducationLiveActivity;
import com.example.chaoyun.module.home.ui.LiveTypeActivity;
import com.example.chaoyun.module.home.ui.ReleaseConsultingActivity;
import com.example.chaoyun.module.home.vo.LiveAuthVo;
import com.example.chaoyun.module.home.vo.NewsConfigVo;
import com.example.chaoyun.module.im.ImFragment;
import com.example.chaoyun.module.im.ui.AddFriendActivity;
import com.example.chaoyun.module.im.ui.ChatActivity;
import com.example.chaoyun.module.im.ui.QrGroupScanningCodeActivity;
import com.example.chaoyun.module.im.vo.QrVo;
import com.example.chaoyun.module.live.LiveActivity;
import com.example.chaoyun.module.live.ui.AnchorAgreementActivity;
import com.example.chaoyun.module.me.MeFragment;
import com.example.chaoyun.module.me.ui.RealActivity;
import com.example.chaoyun.module.me.ui.RealShowDataActivity;
import com.example.chaoyun.module.me.ui.social.ui.ReleaseSocialCircleActivity;
import com.example.chaoyun.module.me.ui.social.ui.SocialCircleActivity;
import com.example.chaoyun.module.me.ui.wallet.CollectionActivity;
import com.example.chaoyun.module.me.ui.wallet.QrTransferActivity;
import com.example.chaoyun.module.me.vo.DayMaxLimitVo;
import com.example.chaoyun.module.me.vo.DisableVo;
import com.example.chaoyun.module.me.vo.QrCodeStatusVo;
import com.example.chaoyun.module.me.vo.StepVo;
import com.example.chaoyun.module.me.vo.TabVo;
import com.example.chaoyun.module.me.vo.UserInfoIdVo;
import com.example.chaoyun.module.news.MessageFragmentV3;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.BadgeUtil;
import com.example.chaoyun.util.DateUtil;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.PrefsUtil;
import com.example.chaoyun.util.RsaDataCrypto;
import com.example.chaoyun.videoplayer.event.LoginSuccessEvent;
import com.example.chaoyun.videoplayer.util.VideoPlayerInit;
import com.example.chaoyun.widget.HeadLetterUtil;
import com.example.chaoyun.widget.WidgetManager;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.kc.openset.OSETListener;
import com.kc.openset.ad.OSETInsertCache;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSignalingInfo;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.liteav.AVCallManager;
import com.tencent.liteav.model.CallModel;
import com.tencent.liteav.model.TRTCAVCallImpl;
import com.tencent.live2.V2TXLivePremier;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.event.ImEvent;
import com.tencent.qcloud.tuikit.timcommon.event.ImGroupEvent;
import com.tencent.qcloud.tuikit.timcommon.vo.NoticeVoV2;
import com.tencent.qcloud.tuikit.timcommon.vo.RedEnvelopeVo;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import com.tencent.rtmp.TXLiveBase;
import com.umeng.commonsdk.utils.UMUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.winds.widget.cluster.tabbar.NormalTabItem;
import me.winds.widget.cluster.tabbar.TabBar;
import me.winds.widget.component.ScrollableViewPager;
import me.winds.widget.usage.TitleView;

import network.NetworkClient;

import permission.PermissionRequester;

import appevents.CallEvent;
import appevents.BackgroundEvent;

import common.ColorResUtil;
import common.SharedPrefsUtil;

import events.PermissionRefreshEvent;
import event.CityChangedEvent;
import mainevents.StepEvent;
import mainevents.TabEvent;

import cache.FriendListCache;

import push.PushSetup;

import com.google.zxing.integration.android.IntentResult;
import com.google.zxing.integration.android.IntentIntegrator;

import density.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements both interstitial listener interfaces for the UnifiedInterstitialAD that getIAD
 * creates. It also implements PermissionUtils.PermissionCallback, so havePermission and
 * applyPermission below serve the requests that pass this as the callback. Fragments in list, tabs
 * in tabVoList and items in mTabBar are added in one loop, so they share indexes; code that adds
 * or reorders tabs must keep the three aligned.
 */
public class MainActivityOld extends WrapperMvpActivity<CommonPresenter> implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener, PermissionUtils.PermissionCallback {
    @BindView(R.id.status_bar_view)
    View status_bar_view;

    /**
     * Pager with one page per entry of list; setAdapter and the offscreen limit are set in
     * initTab.
     */
    @BindView(R.id.mViewPager)
    ScrollableViewPager mViewPager;
    /**
     * Adapter over list, created in initTab and handed to mViewPager.
     */
    private TabAdapter adapter;
    /**
     * Tab fragments in the same order as tabVoList, so index i of both refers to one tab.
     * refreshTab and the permission forwarding reach into it through getIsShow.
     */
    private List<WrapperMvpFragment> list;
    /**
     * Bottom bar whose items carry the TabVo id passed to setup or initWithColor. onImEvent finds
     * the message tab by that id through getTabId.
     */
    @BindView(R.id.mTabBar)
    TabBar mTabBar;

    /**
     * Uptime of the last two back presses, oldest first. onBackPressedSupport shifts it left on
     * each press. Both slots start at 0.
     */
    private long[] times = new long[2];

    /**
     * Launch extra "type". Value 3 makes initView open the being-kicked dialog before the tabs are
     * built.
     */
    private int type;
    /**
     * Version prompt shared by showVersionUpdate and showVersionUpdateV2. Whichever of them runs
     * first builds it, and later calls reuse that same dialog.
     */
    private WrapperDialog VersionUpdate;
    /**
     * Last decoded QR payload. It is a field because getQrCodeStatus and the QR-state branches of
     * showContentView read it after the network round trip.
     */
    private QrVo qrVo;
    /**
     * Server configuration, taken from WrapperApplication in initView and replaced by setConfigs
     * when a config response arrives. The tab click rules, the ad choice, QR label checks and the
     * live routing read it.
     */
    private ConfigsVo configsVo;
    /**
     * Built on first use in showBeingKickedDialog and dismissed in onActivityResult when request 8
     * returns.
     */
    private WrapperDialog BeingKickedDialog;
    /**
     * Tabs actually displayed, in display order, picked from tabBarList by initTab.
     */
    private List<TabVo> tabVoList = new ArrayList<>();
    /**
     * Title of the social-circle tab in shop_mode 4. It comes from the user info when present, and
     * it also fills the text of the disable dialog.
     */
    private String social_circle_name;
    /**
     * Last disable-state response. disable_state 1 shows showAppDisableDialog; any other value
     * continues to getDayLimit.
     */
    private DisableVo disableVo;
    private int resumeNumber;
    /**
     * Created lazily in openStep together with mListener and then reused. onDestroy unregisters
     * the listener from it.
     */
    private SensorManager mSensorManager;
    private StepCounterListener mListener;
    /**
     * Launch extra "position". It holds a TabVo id, not an index, and currentItem turns it into an
     * index. 0 means no preference.
     */
    private int position;
    /**
     * MMKV store from WrapperApplication, set at the start of initView before initTab writes its
     * first-tab flags to it.
     */
    private MMKV mmkv;
    /**
     * Receiver returned by registerNetReceiver. Its listener requests a new token each time it
     * reports a connection, and onDestroy unregisters it.
     */
    private NetBroadcastReceiver netBroadcastReceiver;

    /**
     * Builds an intent for MainActivity with the "type" extra. FLAG_ACTIVITY_CLEAR_TASK together
     * with NEW_TASK clears the existing task before the activity starts.
     */
    public static Intent getIntent(Context mActivity, int type) {
        Intent intent = new Intent(mActivity, MainActivity.class).putExtra("type", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Same flags without extras, so "type" and "position" read back as their default 0.
     */
    public static Intent getIntent(Context mActivity) {
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Carries a tab id as "position"; currentItem selects the tab whose TabVo id equals it.
     */
    public static Intent getIntentV2(Context context, int position) {
        Intent intent = new Intent(context, MainActivity.class).putExtra("position", position);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_main;
    }

    @Override
    public boolean isUserTitle() {
        return false;
    }

    /**
     * Startup order matters. initThirdParty sets up the SDKs before anything uses them, mmkv must
     * exist before initTab writes to it, and configsVo must be set before initTab, whose shop_mode
     * 1 branch and click rules read it.
     */
    @Override
    public void initView(Bundle savedInstanceState, TitleView mTitleBar, Intent intent) {
        initThirdParty();
        mmkv = WrapperApplication.getMmkv();
        // Both extras default to 0. Type 0 shows no dialog, and position 0 lets currentItem choose
        // the tab by shop_mode.
        type = getIntent().getIntExtra("type", 0);
        position = getIntent().getIntExtra("position", 0);
        if (type == 3) {
            showBeingKickedDialog();
        }

        configsVo = WrapperApplication.getConfigs();

        initTab();

        ImmersionBar.with(this).statusBarDarkFont(false).init();
        // The listener calls getToken only when the receiver reports connection true; a lost
        // connection does nothing.
        netBroadcastReceiver = WrapperApplication.registerNetReceiver(mActivity);
        netBroadcastReceiver.setNetStateListener(new NetBroadcastReceiver.NetStateListener() {
            @Override
            public void netContent(boolean connection) {
                if (connection) {
                    getToken();
                }
            }
        });
        // At startup, every joined group and its member avatars are cached in FriendListCache.
        getJoinedGroupList();
        // In shop_mode 3 the first tab is id 6, since tabIconMode "6,0,2,3,4" always keeps 6, and
        // currentItem picks index 0 for that mode. So the bar starts black to match the white
        // titles set at the end of initTab. Other modes parse app_menu_bg, and Color.parseColor
        // throws IllegalArgumentException on a malformed colour string.
        if (configsVo.shop_mode == 3) {
            mTabBar.setBackgroundColor(ColorResUtil.getColor(R.color.black));
        } else {
            mTabBar.setBackgroundColor(Color.parseColor(configsVo.app_menu_bg));
        }
        //获取存储的观看视频的时间
        long Watch_time = mmkv.decodeLong("Watch_time");
        // Watch_time is the stored time of the last recorded watch. When it falls on an earlier
        // day, Watch_duration is reset to 0, so the duration counts per day. A stored 0 means
        // nothing has been recorded yet, and the duration is left as it is.
        long Watch_duration = mmkv.decodeLong("Watch_duration");
        //记录的时间不是今天则清空
        if (Watch_time != 0 && !DateUtil.isToday(Watch_time)) {
            mmkv.encode("Watch_duration", 0L);
        }

        //插屏广告
        boolean canShowAd = true;
        // A daily cap of 0 means no cap. The day of this_ad_time, kept in PrefsUtil, decides
        // whether the MMKV counter this_ad_plaque still belongs to today. On a new day both are
        // reset and the ad may show. Example: cap 3, stored day today and count 3 gives canShowAd
        // false; count 2 lets the interval check run.
        if (configsVo.ad_app_index_one_day_times != 0) {
            //检查存储的广告时间是否为今天
            boolean isBool = DateUtil.isToday((Long) PrefsUtil.get("this_ad_time", 0L));
            if (isBool) {
                //取出广告当天已经看了多少次
                int this_ad_plaque = WrapperApplication.getMmkv().decodeInt("this_ad_plaque");
                //达到每日次数上限则不再展示
                if (this_ad_plaque >= configsVo.ad_app_index_one_day_times) {
                    canShowAd = false;
                }
            } else {//如果不是当天，重新赋值时间，清空广告次数
                PrefsUtil.put("this_ad_time", System.currentTimeMillis());
                WrapperApplication.getMmkv().encode("this_ad_plaque", 0);
            }
        }
        if (canShowAd) {
            ConfigsVo configsVo = WrapperApplication.getConfigs();
            // ad_app_index_status 1 enables the index interstitial. ad_app_index_next_time is in
            // seconds. Example: 300 requires more than 300,000 ms since
            // this_ad_plaque_last_open_time, so an ad that opened 240,000 ms ago blocks a new one.
            // A stored 0 makes the difference the whole current epoch time.
            if (configsVo.ad_app_index_status == 1) {
                //上一次展示广告的时间
                long this_ad_plaque_last_open_time = WrapperApplication.getMmkv().decodeLong("this_ad_plaque_last_open_time");
                //取间隔时间，当前 - 记录上一次开广告的时间
                long mill = System.currentTimeMillis() - this_ad_plaque_last_open_time;
                //时间间隔大于基本设置间隔时间 开广告
                if (mill > configsVo.ad_app_index_next_time * 1000L) {
                    // out_ad_platform picks the SDK: 1 UnifiedInterstitialAD, 3 KsAdSDK, 5
                    // CJInterstitial, 6 OSETInsertCache; other values show nothing. In this class,
                    // only the UnifiedInterstitialAD callbacks onVideoStart and onRenderSuccess
                    // advance this_ad_plaque and this_ad_plaque_last_open_time.
                    switch (configsVo.out_ad_platform) {
                        case 1:
                            // getIAD closes and replaces any earlier ad object. The outcome of
                            // loadAD arrives in onADReceive and onRenderSuccess below.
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
                        default:
                            break;
                    }
                }
            }
        }
        // Per-day reset for the video reward counter. THIS_LOOK_RED_TIME goes to 0 on first run or
        // when the stored start time falls on an earlier day. The start time is set to now in all
        // three branches, so it holds the latest launch rather than the first launch of the day.
        long last_time_app_open = mmkv.decodeLong("this_look_video_start_time");
        if (last_time_app_open != 0) {
            boolean isBool = DateUtil.isToday(last_time_app_open);
            if (!isBool) {
                mmkv.encode("this_look_video_start_time", System.currentTimeMillis());
                mmkv.encode("THIS_LOOK_RED_TIME", 0);
            } else {
                mmkv.encode("this_look_video_start_time", System.currentTimeMillis());
            }
        } else {
            mmkv.encode("this_look_video_start_time", System.currentTimeMillis());
            mmkv.encode("THIS_LOOK_RED_TIME", 0);
        }

        // Same per-day reset for the live counter THIS_LOOK_live_TIME, keyed on
        // this_look_video_time_start_live.
        long this_look_video_start_time_live = mmkv.decodeLong("this_look_video_time_start_live");
        if (this_look_video_start_time_live != 0) {
            boolean isBool = DateUtil.isToday(this_look_video_start_time_live);
            if (!isBool) {
                mmkv.encode("this_look_video_time_start_live", System.currentTimeMillis());
                mmkv.encode("THIS_LOOK_live_TIME", 0);
            } else {
                mmkv.encode("this_look_video_time_start_live", System.currentTimeMillis());
            }
        } else {
            mmkv.encode("this_look_video_time_start_live", System.currentTimeMillis());
            mmkv.encode("THIS_LOOK_live_TIME", 0);
        }
        // The friend cache is rebuilt only while IM is logged in. The list arrives asynchronously,
        // after initView returns.
        if (WrapperApplication.isImLogin()) {
            getFriendList();
        }
        // postStep asks for ACTIVITY_RECOGNITION only when the user is logged in, step counting is
        // enabled and the stored switch is on.
        postStep();
    }


    /**
     * Builds the visible tabs in three steps. First a fixed catalogue, tabBarList, holds ids 0 to
     * 6 with index equal to id. Then shop_mode writes an order into tabIconMode, renames some tabs
     * and filters the order through setMainTableBar into AppConstants2.tabModel. Last, tabModel
     * selects and orders the tabs. The method then fills the pager and TabBar, picks the start tab
     * and installs the selection rules. In this class it runs once, from initView.
     */
    private void initTab() {
        tabVoList.clear();

        // tabBarList is created once. Index n holds the TabVo with id n, which the renames below
        // rely on: get(1) is id 1 and get(6) is id 6. Ids 4 and 5 both get a MeFragment.
        if (tabBarList == null) {
            tabBarList = new ArrayList<>();
            tabBarList.add(new TabVo(0, R.drawable.selector_tab_home, getString(R.string.s_home), HomeFragmentOld.newInstance()));
            tabBarList.add(new TabVo(1, R.drawable.selector_tab_book, getString(R.string.s_book), ImFragment.newInstance()));
            tabBarList.add(new TabVo(2, R.drawable.selector_tab_found, getString(R.string.s_found), FoundFragmentV2.newInstance(0)));
            tabBarList.add(new TabVo(3, R.drawable.selector_tab_news, getString(R.string.s_news), MessageFragmentV3.newInstance("1")));
            tabBarList.add(new TabVo(4, R.drawable.selector_tab_me, getString(R.string.s_me), MeFragment.newInstance()));
            tabBarList.add(new TabVo(5, R.drawable.selector_tab_all, getString(R.string.s_mall), MeFragment.newInstance()));
            tabBarList.add(new TabVo(6, R.drawable.selector_tab_video, getString(R.string.s_video), HomeFragmentV6.newInstance()));

        }
        int app_home_mode1 = WrapperApplication.getConfigs().app_home_mode;
        if (app_home_mode1 == 3 || app_home_mode1 == 4) {
            setInvalidClick(false);
        }

        // Each shop_mode writes a candidate order into AppConstants2.tabIconMode, and
        // setMainTableBar then trims it against the current tabModel. shop_mode 1 with a
        // shop_mode_menu other than 1 or 2 trims whatever tabIconMode already holds. shop_mode 0,
        // and values outside 1 to 4, skip this step, so tabModel stays unchanged.
        int shop_mode = WrapperApplication.getConfigs().shop_mode;
        if (shop_mode == 1) {
            int shop_mode_menu = WrapperApplication.getConfigs().shop_mode_menu;
            if (shop_mode_menu == 1) {
                AppConstants2.tabIconMode = "3,5,2,0,4";
                tabBarList.get(0).name = getString(R.string.s_homes);
                tabBarList.get(3).name = getString(R.string.s_newsss);
            } else if (shop_mode_menu == 2) {
                AppConstants2.tabIconMode = "0,5,2,3,4";
                tabBarList.get(0).name = getString(R.string.s_homes);
                tabBarList.get(3).name = getString(R.string.s_newsss);
            }
            setMainTableBar(AppConstants2.tabIconMode, AppConstants2.tabModel);
        } else {

            if (shop_mode == 2) {
                AppConstants2.tabIconMode = "0,6,2,3,4";
                tabBarList.get(1).name = getString(R.string.s_video);
                setMainTableBar(AppConstants2.tabIconMode, AppConstants2.tabModel);

            } else if (shop_mode == 3) {
                AppConstants2.tabIconMode = "6,0,2,3,4";
                tabBarList.get(0).name = getString(R.string.s_homes);
                setMainTableBar(AppConstants2.tabIconMode, AppConstants2.tabModel);

            } else if (shop_mode == 4) {
                // In shop_mode 4, id 1 becomes the social-circle entry and id 2 gets a fixed
                // label. In that mode onInterceptTabSelect turns id 2 into the publish flow.
                // app_verify 1 orders 0,1,5,3,4; otherwise id 6 comes first. The social-circle
                // name falls back to a fixed default when no user info is stored.
                if (WrapperApplication.getConfigs().app_verify == 1) {
                    AppConstants2.tabIconMode = "0,1,5,3,4";
                    tabBarList.get(2).name = "发布";
                    social_circle_name = "社交圈";
                    if (WrapperApplication.getUserInfo() != null) {
                        social_circle_name = WrapperApplication.getUserInfo().social_circle_name;
                    }
                    tabBarList.get(1).name = social_circle_name;
                    setMainTableBar(AppConstants2.tabIconMode, AppConstants2.tabModel);
                } else {
                    AppConstants2.tabIconMode = "6,1,2,3,4";
                    social_circle_name = "社交圈";
                    if (WrapperApplication.getUserInfo() != null) {
                        social_circle_name = WrapperApplication.getUserInfo().social_circle_name;
                    }
                    tabBarList.get(1).name = social_circle_name;
                    tabBarList.get(2).name = "发布";
                    tabBarList.get(6).name = "广告视频";
                    setMainTableBar(AppConstants2.tabIconMode, AppConstants2.tabModel);
                }
            }
        }

        // Default order when no tabModel is stored yet. It lists TabVo ids, not positions.
        if (TextUtils.isEmpty(AppConstants2.tabModel)) {
            AppConstants2.tabModel = "0,1,2,3,4";
        }
        // Each id in tabModel pulls the tabBarList entry with the same id, so tabVoList follows
        // tabModel order. Example: tabModel "3,5,2,0,4" gives ids 3,5,2,0,4 at positions 0 to 4.
        // Ids outside 0 to 6 add nothing, and a non-numeric id makes Integer.parseInt throw
        // NumberFormatException.
        List<String> icon_model = Arrays.asList(AppConstants2.tabModel.split(","));
        if (icon_model != null && icon_model.size() != 0) {
            for (int i = 0; i < icon_model.size(); i++) {
                for (int j = 0; j < tabBarList.size(); j++) {
                    int num = Integer.parseInt(icon_model.get(i));
                    if ((!getPackageName().equals("") || WrapperApplication.getConfigs().app_verify != 1 || num != 0)
                            && num == tabBarList.get(j).id) {
                        tabVoList.add(tabBarList.get(j));
                    }
                }
            }
        }


        // Stores two flags saying whether position 0 holds id 0 or id 6; both are false for any
        // other first tab. With an empty tabVoList neither flag is written.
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

        // Fragment instances come from tabBarList, so list refers to the catalogue's fragments
        // rather than new ones.
        list = new ArrayList<>();

        for (int i = 0; i < tabVoList.size(); i++) {
            TabVo currentTab = tabVoList.get(i);
            //添加到viewpager的适配器
            list.add(currentTab.fragment);
            //添加到自定义菜单，模式3下视频选项卡使用白色文字
            if (shop_mode == 3 && currentTab.id == 6) {
                // In shop_mode 3 the id-6 item is created with white text; all other items use
                // setup with empty colour strings.
                mTabBar.addItem((new NormalTabItem(mActivity).initWithColor(currentTab.id, currentTab.img, currentTab.name, "#FFFFFF")));
            } else {
                mTabBar.addItem((new NormalTabItem(mActivity).setup(currentTab.id, currentTab.img, currentTab.name, "", "")));
            }
        }

        /**
         * 初始化Adapter
         */
        adapter = new TabAdapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(adapter);
        // An offscreen limit equal to the tab count keeps every page instantiated. This lets
        // refreshTab and the permission forwarding reach fragments of tabs the user is not looking
        // at.
        mViewPager.setOffscreenPageLimit(list.size());

        // currentTab is a position. In shop_mode 1 it is ignored: if position 0 is the custom web
        // menu (id 5), that web page opens and the pager moves to position 1, otherwise to
        // position 0. In other modes, positions 1 and 3 need a login; without one, LoginActivity
        // starts and position 0 is shown.
        int currentTab = currentItem();
        if (shop_mode == 1) {
            if (tabVoList.get(0).id == 5) {
                ConfigsVo.PlatformDataBean menuPlatform = configsVo.menu_platform;
                WebParameterVo webParameterVo = new WebParameterVo();
                webParameterVo.id = webParameterVo.platform_num = menuPlatform.platform_num;
                webParameterVo.title = menuPlatform.platform_name;
                webParameterVo.loadUrl = menuPlatform.platform_web_url;
                webParameterVo.imgUrl = menuPlatform.platform_picture;
                startActivity(WebViewActivity.getIntent(mActivity, webParameterVo, 2));
                mViewPager.setCurrentItem(1);
                mTabBar.setCurrentItem(1);
            } else {
                mViewPager.setCurrentItem(0);
                mTabBar.setCurrentItem(0);
            }
        } else {
            if (currentTab == 1 || currentTab == 3) {
                if (WrapperApplication.isLogin()) {
                    mViewPager.setCurrentItem(currentTab);
                    mTabBar.setCurrentItem(currentTab);
                } else {
                    startActivity(LoginActivity.getIntent(mActivity));
                    mViewPager.setCurrentItem(0);
                    mTabBar.setCurrentItem(0);
                }
            } else {
                mViewPager.setCurrentItem(currentTab);
                mTabBar.setCurrentItem(currentTab);
            }
        }

        /**
         * 底部点击事件处理
         */
        mTabBar.setOnTabSelectedListener(new TabBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int id, int position) {
                if (mViewPager == null || mViewPager.getAdapter() == null) {
                    return;
                }
                onTabClick(id, position);
            }

            @Override
            public boolean onInterceptTabSelect(int id, int position) {
                // Every branch that opens another screen or shows a toast returns true, and the
                // rest fall through to return false. getTaber turns the first argument, used as a
                // position, into the TabVo id that the cases test.
                switch (getTaber(id)) {
                    case 3:
                        if (!WrapperApplication.isLogin()) {
                            startActivity(LoginActivity.getIntent(mActivity));
                            return true;
                        }
                        // In shop_mode 3, leaving the video tab restores the app_menu_bg
                        // background and clears the title colours of items 1 onward. Item 0 is
                        // skipped because in that mode it is the video tab.
                        if (shop_mode == 3) {
                            mTabBar.setBackgroundColor(Color.parseColor(configsVo.app_menu_bg));
                            for (int i = 1; i <= mTabBar.getCount() - 1; i++) {
                                mTabBar.getItem(i).setTitleColor("");
                            }
                        }
                        break;
                    case 1:
                        // shop_mode 4 uses id 1 for the social circle. With app_verify 1 it
                        // switches like a normal tab. Otherwise, after an IM and account login
                        // check, it opens SocialCircleActivity and the tab does not change.
                        if (shop_mode == 4) {
                            if (WrapperApplication.getConfigs().app_verify == 1) {
                                break;
                            }
                            if (!WrapperApplication.isImLogin() || !WrapperApplication.isLogin()) {
                                startActivity(LoginActivity.getIntent(mActivity));
                                return true;
                            }
                            startActivity(SocialCircleActivity.getIntent(mActivity, social_circle_name));
                            return true;
                        }

                        // im_open_status 0 blocks the IM tab with a toast. Entering it needs both
                        // the IM login and the account login.
                        if (configsVo.im_open_status == 0) {
                            showToast(getString(R.string.s_im_not));
                            return true;
                        }
                        if (!WrapperApplication.isImLogin() || !WrapperApplication.isLogin()) {
                            startActivity(LoginActivity.getIntent(mActivity));
                            return true;
                        }
                        break;
                    case 2:
                        // In shop_mode 4, id 2 starts the chain get_disable_social_circle_state,
                        // then get_user_day_max_limit, then the release dialog, each step through
                        // showContentView. The tab itself never becomes selected.
                        if (shop_mode == 4) {
                            if (!WrapperApplication.isImLogin() || !WrapperApplication.isLogin()) {
                                startActivity(LoginActivity.getIntent(mActivity));
                                return true;
                            }
                            getDisableSocialCircleState();
                            return true;
                        }
                        // In other modes, platform_count 0 shows a toast and 1 opens that one
                        // platform's web page directly. Counts above 1 let the tab open normally.
                        int platform_count = configsVo.platform_count;
                        if (platform_count == 0) {
                            showToast(getString(R.string.s_was_not_found));
                            return true;
                        } else if (platform_count == 1) {
                            PlatformBaseVo platform_data = configsVo.platform_data;
                            WebParameterVo webParameterVo = new WebParameterVo();
                            webParameterVo.id = webParameterVo.platform_num = platform_data.platform_num;
                            webParameterVo.title = platform_data.platform_name;
                            webParameterVo.loadUrl = platform_data.platform_web_url;
                            webParameterVo.imgUrl = platform_data.platform_picture;
                            startActivity(WebViewActivity.getIntent(mActivity, webParameterVo, 2));
                            return true;
                        } else {
                            if (shop_mode == 3) {
                                mTabBar.setBackgroundColor(Color.parseColor(configsVo.app_menu_bg));
                                for (int i = 1; i <= mTabBar.getCount() - 1; i++) {
                                    mTabBar.getItem(i).setTitleColor("");
                                }
                            }
                        }

                        break;
                    case 4:
                        if (shop_mode == 3) {
                            mTabBar.setBackgroundColor(Color.parseColor(configsVo.app_menu_bg));
                            for (int i = 1; i <= mTabBar.getCount() - 1; i++) {
                                mTabBar.getItem(i).setTitleColor("");
                            }
                        }
                        break;
                    case 0:
                        if (shop_mode == 3) {
                            mTabBar.setBackgroundColor(Color.parseColor(configsVo.app_menu_bg));
                            for (int i = 1; i <= mTabBar.getCount() - 1; i++) {
                                mTabBar.getItem(i).setTitleColor("");
                            }
                        }
                        break;


                    case 5:
                        //自定义菜单栏
                        ConfigsVo.PlatformDataBean menu_platform = configsVo.menu_platform;
                        // Clicking id 5 opens the configured menu_platform web page and never
                        // switches the pager to it.
                        WebParameterVo webParameterVo = new WebParameterVo();
                        webParameterVo.id = webParameterVo.platform_num = menu_platform.platform_num;
                        webParameterVo.title = menu_platform.platform_name;
                        webParameterVo.loadUrl = menu_platform.platform_web_url;
                        webParameterVo.imgUrl = menu_platform.platform_picture;
                        webParameterVo.platform_name = menu_platform.platform_name;
                        webParameterVo.platform_picture = menu_platform.platform_picture;
                        startActivity(WebViewActivity.getIntent(mActivity, webParameterVo, 2));
                        return true;

                    case 6:
                        //检测到切换视频选项卡，菜单栏设置黑色背景，图标字体白色
                        if (shop_mode == 3) {
                            // Entering the video tab in shop_mode 3 switches to the black bar and
                            // white titles, the reverse of the resets in cases 0, 2, 3 and 4.
                            mTabBar.setBackgroundColor(ColorResUtil.getColor(R.color.black));
                            for (int i = 1; i <= mTabBar.getCount() - 1; i++) {
                                mTabBar.getItem(i).setTitleColor("#FFFFFF");
                            }
                        }

                        break;
                    default:
                        break;
                }
                return false;
            }

            @Override
            public void onTabReselected(int id) {

            }

            @Override
            public void onTabShown(int id) {

            }
        });

        //模式3下菜单栏图标字体初始为白色
        if (shop_mode == 3) {
            // Initial white titles for items 1 onward, matching the black background that initView
            // chose for shop_mode 3.
            for (int i = 1; i <= mTabBar.getCount() - 1; i++) {
                mTabBar.getItem(i).setTitleColor("#FFFFFF");
            }
        }
    }

    /**
     * Maps a TabBar position to the TabVo id at that position, the reverse of getIsShow. It throws
     * IndexOutOfBoundsException for a position outside 0 to size-1.
     */
    private int getTaber(int id) {
        int res;
        res = tabVoList.get(id).id;
        return res;
    }

    /**
     * Only the first argument is used, and as a position for both the pager and the bar.
     * onTabEvent passes event.tab here the same way.
     */
    private void onTabClick(int id, int position) {
        mViewPager.setCurrentItem(id);
        mTabBar.setCurrentItem(id);
    }

    /**
     * Initialises libraries in dependency order. The application SDK hooks come first, then
     * MultiDex and the network client with the base URL and app key from constants. Live-streaming
     * licences, the video player, the reflective scene manager, push, widgets and the face SDK
     * follow. Runs from initView.
     */
    private void initThirdParty() {
        WrapperApplication.preInitSdk();
        WrapperApplication.initSdk();
        MultiDex.install(WrapperApplication.getInstance());
        NetworkClient.getInstance()
                .with(WrapperApplication.getInstance())
                .setBaseUrl(AppConstants2.baseUrl)
                .setWechatUrl("https://api.weixin.qq.com/")
                .setLogUrl("https://log.app.example/")
                .setAppKey(AppConstants.APP_KEY)
                .build()
                .applyDefaults()
                .start(AppConstants2.NETWORK_CONFIG, false, false);

        // Both live libraries get the same licence URL and key. The observer only receives the
        // result of loading the licence.
        TXLiveBase.getInstance().setLicence(this, AppConstants2.LICENCE_URL, AppConstants2.LICENCE_KEY);
        V2TXLivePremier.setLicence(this, AppConstants2.LICENCE_URL, AppConstants2.LICENCE_KEY);
        V2TXLivePremier.setObserver(new V2TXLivePremier.V2TXLivePremierObserver() {
            @Override
            public void onLicenceLoaded(int result, String reason) {
                super.onLicenceLoaded(result, reason);
                new StringBuilder().append("onLicenceLoaded: result:").append(result).append(", reason:").append(reason);

            }
        });


        VideoPlayerInit.init();
        initSceneManager();

        PushSetup.initAccs(this);
        initPushSDK();
        PushSetup.initUmengPush(getApplicationContext());

        WidgetManager.getInstance().init(WrapperApplication.getInstance());

        ZIMFacade.install(WrapperApplication.getInstance());
    }

    /**
     * Turns the position extra, a tab id, into a position. Example: position 3 with tabs 0,1,2,3,4
     * returns 3, and with 3,5,2,0,4 it returns 0. An id not among the tabs falls through to the
     * defaults. shop_mode 1 gives 0 when the first tab is id 3, shop_mode 0 gives 0 when it is id
     * 0, and both otherwise give the last position. Any other shop_mode gives 0.
     */
    private int currentItem() {
        int index = 0;
        if (position != 0) {
            for (int i = 0; i < tabVoList.size(); i++) {
                if (tabVoList.get(i).id == position) {
                    index = i;
                    return index;
                }
            }
        }
        int shop_mode = WrapperApplication.getConfigs().shop_mode;
        if (shop_mode == 1) {
            if (tabVoList.get(0).id == 3) {
                index = 0;
            } else {
                index = tabVoList.size() - 1;
            }
        } else if (shop_mode == 0) {
            if (tabVoList.get(0).id == 0) {
                index = 0;
            } else {
                index = tabVoList.size() - 1;
            }
        }

        return index;
    }

    /**
     * Requests the app configuration; isLogin decides whether the presenter shows its loading
     * dialog. The response goes through showContentView to setConfigs.
     */
    private void getConfigs(boolean isLogin) {
        presenter.setNeedDialog(isLogin);
        presenter.postData("api/v209.common/get_app_configs.html", new HeaderParams().getParams(), null, ConfigsVo.class);
    }

    /**
     * Silent token request; showContentView stores the returned dataStr under "Token". Nothing is
     * sent while presenter is null.
     */
    private void getToken() {
        if (presenter != null) {
            presenter.setNeedDialog(false);
            presenter.postData("api/tokens/get_token.html", new HeaderParams().getParams(), null, BaseVo.class);
        }
    }

    /**
     * 推送token
     */
    public static String deviceToken;

    /**
     * 初始化推送sdk
     */
    private void initPushSDK() {
        // UMUtils.isMainProgress tells whether this is the app's main process. In the main process
        // push setup runs on a new thread; in any other process it runs on the calling thread.
        if (UMUtils.isMainProgress(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PushSetup.initUmengPush(MainActivityOld.this.getApplicationContext());
                }
            }).start();
        } else {
            PushSetup.initUmengPush(getApplicationContext());
        }
    }

    /**
     * Loads a class by name and calls its static init(WrapperApplication, String, String) by
     * reflection, with two empty strings. A lookup or invocation failure is logged and startup
     * continues.
     */
    private void initSceneManager() {
        try {
            Class<?> clazz = Class.forName("com.example.chaoyun.scenes.OooO");
            Method method = clazz.getMethod("init", WrapperApplication.class, String.class, String.class);
            method.invoke(null, WrapperApplication.getInstance(), "", "");
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            TUIKitLog.e("TAG", "initTUIKitLive error: " + e.getMessage());
        }
    }

    /**
     * Runs the network side of startup. It fetches a token when online, makes the once-a-day
     * activity report, and for logged-in users fetches the social-circle notice and starts the
     * message poll. The red-envelope config follows after 5 s.
     */
    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        if (isNetworkConnected()) {
            getToken();
        }

        //上次提交用户活跃的时间
        long this_active_time = mmkv.decodeLong("this_active_time");
        // this_active_time_ok is the per-day reported flag. It becomes false on first run or on a
        // new day, and showContentView sets it true when submit_user_active answers. Example: a
        // report made yesterday followed by a launch today resets it to false, so today's first
        // launch reports again.
        if (this_active_time != 0) {
            boolean isBool = DateUtil.isToday(this_active_time);
            if (!isBool) {//不是今天，重置提交状态
                mmkv.encode("this_active_time", System.currentTimeMillis());
                mmkv.encode("this_active_time_ok", false);
            } else {//如果是当天，只更新时间
                mmkv.encode("this_active_time", System.currentTimeMillis());
            }
        } else {
            mmkv.encode("this_active_time", System.currentTimeMillis());
            mmkv.encode("this_active_time_ok", false);

        }
        //获取是否登录
        if (WrapperApplication.isLogin()) {
            //获取存储的用户活跃 接口调用 是否为true
            boolean this_active_time_ok = mmkv.decodeBool("this_active_time_ok", false);
            //今天尚未提交则提交用户活跃
            if (!this_active_time_ok) {
                presenter.postData("api/common/submit_user_active.html", new HeaderParams().getParams(), new ParamsBuilder().build(), BaseVo.class);
            }
            //社区
            if (WrapperApplication.getUserInfo() != null) {
                if (WrapperApplication.getUserInfo().social_circle_open == 1) {
                    getScReadyNotice();
                }
            }
            // 定时获取是否有新消息
            starTimer();
        }

        // The red-envelope config is fetched 5000 ms later on the thread that ran loadData.
        // presenter is checked again inside the Runnable, at the moment it runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.setNeedDialog(false);
                    presenter.postData("api/v196.blockchain_red_envelope/get_config.html", new HeaderParams().getParams(), new ParamsBuilder().build(), RedEnvelopeVo.class);
                }
            }
        }, 5000);
    }

    /**
     * True only when an active network exists and reports itself available; false when there is no
     * active network.
     */
    public boolean isNetworkConnected() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            return activeNetworkInfo.isAvailable();
        }
        return false;
    }

    /**
     * Looks for friend_id in the full IM friend list. A match opens a C2C chat named by the
     * friend's nickname; no match opens AddFriendActivity for that id. A personal QR scan calls
     * it. onError is empty, so nothing opens on failure.
     */
    public void getFriendList(String friend_id) {
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfoList) {
                for (V2TIMFriendInfo v2TIMFriendInfo : v2TIMFriendInfoList) {
                    V2TIMUserInfo userProfile = v2TIMFriendInfo.getUserProfile();
                    if (v2TIMFriendInfo.getUserID().equals(friend_id)) {
                        ChatInfo info = new ChatInfo();
                        info.setType(V2TIMConversation.V2TIM_C2C);
                        info.setId(v2TIMFriendInfo.getUserID());
                        info.setChatName(userProfile.getNickName());
                        startActivity(ChatActivity.getIntent(mActivity, info, 1));
                        return;
                    }
                }
                startActivity(AddFriendActivity.getIntent(mActivity, 0, friend_id));

            }

            @Override
            public void onError(int errorCode, String desc) {
            }
        });
    }


    /**
     * 获取群资料并进入群聊
     *
     * @param groupID 群id
     */
    private void getGroupDetails(String groupID) {

        // Only one group is requested, so only result 0 is read, and an empty result opens
        // nothing. After the chat opens, the group is cached if it is new and its member avatars
        // are fetched.
        List<String> groupIDList = new ArrayList<>();
        groupIDList.add(groupID);
        WrapperApplication.getImManager();
        V2TIMManager.getGroupManager().getGroupsInfo(groupIDList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                if (v2TIMGroupInfoResults.size() != 0) {
                    V2TIMGroupInfo info = v2TIMGroupInfoResults.get(0).getGroupInfo();
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
                    chatInfo.setChatName(info.getGroupName());
                    chatInfo.setId(groupID);
                    startActivity(ChatActivity.getIntent(mActivity, chatInfo, 0));
                    //本地未缓存该群时保存
                    if (!FriendListCache.containsGroup(groupID)) {
                        GroupInfoVo groupInfoVo = new GroupInfoVo();
                        groupInfoVo.groupId = info.getGroupID();
                        groupInfoVo.groupName = info.getGroupName();
                        FriendListCache.saveGroup(groupInfoVo);
                    }
                    getGroupFriendList(groupID);

                }

            }

            @Override
            public void onError(int error, String errorMessage) {
            }
        });

    }

    /***
     * 获取该群的成员
     * @param groupID 群id
     */
    private void getGroupFriendList(String groupID) {
        // Fetches the members of groupID with filter 0 and sequence 0L, then passes up to nine
        // face URLs in member order to FriendListCache. The result's next sequence is not
        // requested. Errors and exceptions are both ignored.
        try {
            WrapperApplication.getImManager();
            V2TIMManager.getGroupManager().getGroupMemberList(groupID, 0, 0L, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                @Override
                public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                    List<V2TIMGroupMemberFullInfo> infoList = v2TIMGroupMemberInfoResult.getMemberInfoList();
                    List<String> userGroupList = new ArrayList<>();
                    int avatarCount = 9;
                    // avatarCount is min(size, 9). Example: 25 members save 9 avatars; 4 members save 4.
                    if (infoList.size() > 9) {
                        avatarCount = 9;
                    } else {
                        avatarCount = infoList.size();
                    }
                    //最多保存前9个成员头像
                    for (int i = 0; i < avatarCount; i++) {
                        String faceUrl = infoList.get(i).getFaceUrl();
                        userGroupList.add(faceUrl);
                    }
                    FriendListCache.saveGroupFaceUrls(groupID, userGroupList);
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Ad loaded by the KsAdSDK path; cleared at the start of each request and set to the first ad
     * of a successful load.
     */
    private KsInterstitialAd mKsInterstitialAd;
    /**
     * Kept as a field because the onLoad callback calls showAd on this same object.
     */
    private CJInterstitial interstitial;
    /**
     * Stops a second KsAdSDK request while one is in flight. It is cleared on error or on load.
     */
    private boolean isAdRequesting = false;

    /**
     * Loads a CJInterstitial for ad_app_index_key and shows it inside onLoad, so the ad appears as
     * soon as it has loaded.
     */
    private void showLY() {
        interstitial = new CJInterstitial();
        interstitial.loadAd(this, configsVo.ad_app_index_key, new CJInterstitialListener() {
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
            public void onError(String s, String s1) {
                showStatus("/领页插屏 onError" + " s=" + s + " s1=" + s1);
            }
        });
    }

    /**
     * Configures the shared OSETInsertCache with a fixed user id, this activity and
     * ad_app_index_key, then shows it at once. The listener only receives the outcomes.
     */
    private void showADSET() {
        OSETInsertCache.getInstance().setUserId("bbbbbb")
                .setContext(MainActivityOld.this)
                .setPosId(configsVo.ad_app_index_key)
                .setOSETListener(new OSETListener() {
                    @Override
                    public void onShow() {
                        showStatus("ADSET插屏广告 onShow");
                    }

                    @Override
                    public void onClick() {
                        showStatus("ADSET插屏广告 onClick");
                    }

                    @Override
                    public void onError(String openseterrorcode, String message) {
                        showStatus("ADSET插屏广告 openseterrorcode:" + openseterrorcode + "----message:" + message);
                    }

                    @Override
                    public void onClose() {
                        showStatus("ADSET插屏广告 onClose");
                    }
                })
                .showAd(MainActivityOld.this);
    }

    /**
     * Loads one KsAdSDK interstitial for ad_app_index_key and shows the first ad of the list in
     * onInterstitialAdLoad. onRequestResult leaves isAdRequesting set; only onError and
     * onInterstitialAdLoad clear it.
     */
    public void requestInterstitialAd() {
        if (isAdRequesting) {
            return;
        }
        isAdRequesting = true;
        mKsInterstitialAd = null;
        // ad_app_index_key must hold a decimal number here, because Long.valueOf throws
        // NumberFormatException before the try block is entered.
        KsScene scene = new KsScene.Builder(Long.valueOf(configsVo.ad_app_index_key))
                .setBackUrl("ksad://returnback")
                .build();
        try {
            KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
                @Override
                public void onError(int code, String msg) {
                    showStatus("/快手插屏广告请求失败" + code + msg);
                    isAdRequesting = false;
                }

                @Override
                public void onRequestResult(int adNumber) {
                    showStatus("/快手插屏广告请求填充个数 " + adNumber);
                }

                @Override
                public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> adList) {
                    isAdRequesting = false;
                    if (adList != null && adList.size() > 0) {
                        mKsInterstitialAd = adList.get(0);
                        showStatus("/快手插屏广告请求成功");
                        // Sound on; landscape only when this activity's requested orientation is
                        // SCREEN_ORIENTATION_LANDSCAPE.
                        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                                .videoSoundEnable(true)
                                .showLandscape(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                                .build();
                        showInterstitialAd(videoPlayConfig);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Attaches the interaction listener and shows mKsInterstitialAd. With no ad loaded it only
     * reports that none is available.
     */
    private void showInterstitialAd(KsVideoPlayConfig videoPlayConfig) {
        if (mKsInterstitialAd != null) {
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
                public void onSkippedAd() {
                    showStatus("/快手插屏广告播放跳过");
                }

                @Override
                public void onVideoPlayEnd() {
                    showStatus("/快手插屏广告播放完成");
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    showStatus("/插屏广告播放出错");
                }

                @Override
                public void onVideoPlayStart() {
                    showStatus("/快手插屏广告播放开始");
                }
            });
            mKsInterstitialAd.showInterstitialAd(this, videoPlayConfig);
        } else {
            showStatus("/暂无可用插屏广告，请等待缓存加载或者重新刷新");
        }
    }


    private void showStatus(String s) {
    }


    /**
     * Exit needs two presses within 1500 ms. Example: presses at uptime 10,000 and 11,200 leave
     * times = {10000, 11200}, and 10000 > 11200 - 1500 = 9700, so activityStack is cleared and the
     * default back handling runs. A single press after a long pause only shows the exit toast.
     */
    @Override
    public void onBackPressedSupport() {
        //数组整体前移一位，空出最后一位
        System.arraycopy(times, 1, times, 0, times.length - 1);
        //最后一位记录本次按下的时间
        times[times.length - 1] = SystemClock.uptimeMillis();//uptimeMillis() 获取从设备开机到现在的毫秒数
        //最早一次按下的时间在1500毫秒以内，则视为连续点击两次
        if (times[0] > SystemClock.uptimeMillis() - 1500) {
            //然后销毁程序
            WrapperApplication.activityStack.clear();
            super.onBackPressedSupport();
        } else {
            showToast(getString(R.string.s_exit_application));
        }
    }

    /**
     * Copy of the MMKV switch get_is_open_setp, read in postStep.
     */
    private boolean isOpenStep;

    /**
     * Requests ACTIVITY_RECOGNITION with code 54. A grant starts timerPostStep through
     * havePermission(54) or onRequestPermissionsResult.
     */
    private void postStep() {
        if (WrapperApplication.isLogin()) {
            if (AppConstants2.stepEnabled) {

                isOpenStep = mmkv.decodeBool("get_is_open_setp", false);
                if (isOpenStep) {
                    PermissionUtils.requestPermissions(mActivity.getPackageManager(), 54, this, Manifest.permission.ACTIVITY_RECOGNITION);
                }
            }
        }
    }

    /**
     * On return to this screen, tabs are refreshed with result codes: id 2 with 36 and id 3 with
     * 1. Id 0 gets 36 once after is_location was set, and 33 in app_home_mode 3 while its page is
     * visible. The step flow restarts if its timer was stopped.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (list != null && list.size() != 0) {
            refreshTab(2, 36);
            refreshTab(3, 1);
            if (mmkv.decodeBool("is_location", false)) {
                refreshTab(0, 36);
                mmkv.encode("is_location", false);
            }

            if (WrapperApplication.getConfigs().app_home_mode == 3) {
                if (thisFragmentIsVisible(0)) {
                    refreshTab(0, 33);
                }
            }
        }
        if (timerPostStep == null) {
            postStep();
        }
    }

    /**
     * Each resume runs isCall, which also takes up a CallModel stored by onNewIntent.
     */
    @Override
    public void onResume() {
        super.onResume();
        isCall();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Gives a code to the tab whose TabVo id is id by calling its fragment's onActivityResult with
     * requestCode 0 and the code as resultCode. Nothing happens when that id is not among the
     * tabs.
     */
    private void refreshTab(int id, int requestCode) {
        int isShow = getIsShow(id);
        if (isShow > -1) {
            list.get(isShow).onActivityResult(0, requestCode, null);
        }
    }

    /**
     * Same as above, passing data along; onActivityResult uses it for resultCode 20.
     */
    private void refreshTab(int id, int requestCode, Intent data) {
        int isShow = getIsShow(id);
        if (isShow > -1) {
            list.get(isShow).onActivityResult(0, requestCode, data);
        }
    }

    /**
     * Linear search from TabVo id to position; returns -1 when the id is not among the tabs.
     * Example: tabs 3,5,2,0,4 and id 0 give 3.
     */
    private int getIsShow(int id) {
        for (int i = 0; i < tabVoList.size(); i++) {
            if (tabVoList.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True only when the tab exists and its fragment's getUserVisibleHint returns true.
     */
    private boolean thisFragmentIsVisible(int id) {
        int isShow = getIsShow(id);
        if (isShow > -1) {
            return list.get(isShow).getUserVisibleHint();
        }
        return false;
    }

    /**
     * Forwards results by request code to the tab fragments that asked: 17 to id 1, 37 to id 3, 33
     * to ids 0 and 6, and 36 to ids 0 and 2 while visible and to id 6. Code 32 (camera and audio
     * for live) and code 54 (activity recognition) are handled here. The per-code branches run
     * only once list exists.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // granted stays true when grantResults is empty, which happens when the request is
        // interrupted; codes 32 and 54 then do nothing.
        boolean granted = true;
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                granted = false;
                break;
            }
        }
        if (list != null) {
            if (requestCode == 17) {
                onRequestPermissionsResult(1, requestCode, permissions, grantResults);
            } else if (requestCode == 37) {
                onRequestPermissionsResult(3, requestCode, permissions, grantResults);
            } else if (requestCode == 32) {
                // Code 32 posts PermissionRefreshEvent before looking at the result, so the event
                // goes out even when grantResults is empty.
                EventBus.getDefault().post(new PermissionRefreshEvent(0));
                if (grantResults.length == 0) {
                    return;
                }
                // A grant clears the stored camera denial and continues to havePermission(32),
                // which opens the live screen that the config selects.
                if (granted) {
                    mmkv.encode("CAMERA_STR", false);
                    mmkv.encode("CAMERA_STR_TIME", 0);
                    havePermission(requestCode);
                } else if (WrapperApplication.getConfigs().app_verify == 0) {
                    showPermissionDialog(getString(R.string.s_this_app_setting) + getString(R.string.app_name)
                            + getString(R.string.s_shooting_audio), 32);
                } else {
                    //距上次拒绝超过间隔时间才再次弹出设置提示
                    if (System.currentTimeMillis() - mmkv.decodeLong("CAMERA_STR_TIME", 0L) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        showPermissionDialog(getString(R.string.s_this_app_setting) + getString(R.string.app_name)
                                + getString(R.string.s_shooting_audio), 32);
                    } else {
                        showToast(getString(R.string.s_filming_audio_rights));
                    }
                    // Each denial with app_verify other than 0 stamps CAMERA_STR_TIME anew. The
                    // settings dialog then appears only when more than CAMERA_PERMISSION_INTERVAL
                    // has passed since the previous denial; with no stored time, the difference is
                    // the whole epoch time.
                    mmkv.encode("CAMERA_STR", true);
                    mmkv.encode("CAMERA_STR_TIME", System.currentTimeMillis());
                }
            } else if (requestCode == 33) {
                onRequestPermissionsResult(0, requestCode, permissions, grantResults);
                int shop_mode = WrapperApplication.getConfigs().shop_mode;
                // In shop_modes 2, 3 and 4 the id-6 tab also gets result 33. When id 6 is not
                // among the tabs, getIsShow returns -1 and the forward does nothing.
                if (shop_mode == 2 || shop_mode == 3 || shop_mode == 4) {
                    onRequestPermissionsResult(6, requestCode, permissions, grantResults);
                }
            } else if (requestCode == 36) {
                if (thisFragmentIsVisible(0)) {
                    onRequestPermissionsResult(0, requestCode, permissions, grantResults);
                }
                if (thisFragmentIsVisible(2)) {
                    onRequestPermissionsResult(2, requestCode, permissions, grantResults);
                }
                int shop_mode = WrapperApplication.getConfigs().shop_mode;
                if (shop_mode == 2 || shop_mode == 3 || shop_mode == 4) {
                    onRequestPermissionsResult(6, requestCode, permissions, grantResults);
                }
            }
        }
        // Code 54 with a real answer: a grant starts the step timer, and a denial offers the
        // settings dialog.
        if (requestCode == 54 && grantResults.length > 0) {
            if (granted) {
                starTimerPostStep();
            } else {
                showPermissionDialog(getString(R.string.s_qshezyuandongquanxian), 54);
            }
        }
        if (requestCode == 32 && !granted) {
            showPermissionDialog(getString(R.string.s_qshezhixjmaikef), 54);
        }
    }

    /**
     * 将权限结果转发给对应选项卡的fragment
     */
    private void onRequestPermissionsResult(int id, int requestCode, String[] permissions, int[] grantResults) {
        // Private overload told apart by the leading tab id. It forwards the result to that tab's
        // fragment when the tab exists.
        int isShow = getIsShow(id);
        if (isShow > -1) {
            list.get(isShow).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * First tries to read a ZXing scan from any result, and non-empty contents go to identifyQr.
     * After that, resultCode rather than requestCode decides which tab fragment is told.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (result != null && !TextUtils.isEmpty(result.getContents())) {
            identifyQr(result.getContents());
        }

        if (list != null && list.size() != 0) {

            // With list filled, resultCode 6 goes to id 2. Every code except 7 also reaches id 4,
            // while 7 goes to id 1 instead.
            if (resultCode == 6) {
                refreshTab(2, resultCode);
            }
            if (resultCode == 7) {
                refreshTab(1, resultCode);
            } else {
                refreshTab(4, resultCode);
            }
        }

        // In this class only the being-kicked dialog starts a request with code 8, so
        // BeingKickedDialog exists when such a result arrives.
        if (requestCode == 8) {
            BeingKickedDialog.dismiss();
        }

        // Passes the returned data on to the home tab (id 0).
        if (resultCode == 20) {
            refreshTab(0, resultCode, data);
        }

        // Follows a real-name verification that showContentView or showRealAuthentication started
        // for result 21. auth_status is refetched and tab 4 is told.
        if (resultCode == 21) {
            getWhetherRealName(false);
            refreshTab(4, resultCode);
        }

        // Result 3 closes this screen, and the 55 check below is skipped.
        if (resultCode == 3) {
            finish();
            return;
        }

        if (resultCode == 55) {
            refreshTab(4, resultCode);
        }
    }

    /**
     * Stores the call extra; onResume then hands it to isCall.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mCallModel = (CallModel) intent.getSerializableExtra("chatInfo");
    }

    /**
     * Call data from the latest onNewIntent, cleared by isCall once handled.
     */
    private CallModel mCallModel;
    /**
     * Static call data set through setsdf; isCall uses it only when mCallModel is null.
     */
    private static CallModel callModelsss;

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Registers mListener for TYPE_STEP_COUNTER. The listener unregisters itself on its first
     * event, so a registration normally produces one upload. The step timer calls this every 10
     * minutes on its own thread.
     */
    private void openStep() {
        if (mSensorManager == null || mListener == null) {
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            mListener = new StepCounterListener();
        }
        mSensorManager.registerListener(mListener, mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Step timer; null means it is stopped, and onRestart checks that before calling postStep.
     */
    private Timer timerPostStep;

    /**
     * Stops any ringtone still playing on NotificationHelper.ringtonePlayer, then takes up a
     * pending invite. mCallModel from onNewIntent wins over callModelsss from setsdf. The chosen
     * model's id, invitees, group, sender and data go to TRTCAVCallImpl.processInvite after
     * stopCall, and both fields are cleared so the invite is handled once. With neither set,
     * AVCallManager.processInviteV2 runs.
     */
    private void isCall() {

        if (NotificationHelper.ringtonePlayer != null) {
            NotificationHelper.ringtonePlayer.stop();
            NotificationHelper.ringtonePlayer = null;


        }
        if (mCallModel != null) {
            ((TRTCAVCallImpl) TRTCAVCallImpl.sharedInstance(WrapperApplication.getInstance())).stopCall();
            // The V2TIMSignalingInfo only gathers the fields; its getters feed processInvite
            // directly.
            V2TIMSignalingInfo v2TIMSignalingInfo = new V2TIMSignalingInfo();
            v2TIMSignalingInfo.setInviteID(mCallModel.callId);
            v2TIMSignalingInfo.setInviteeList(mCallModel.invitedList);
            v2TIMSignalingInfo.setGroupID(mCallModel.groupId);
            v2TIMSignalingInfo.setInviter(mCallModel.sender);
            v2TIMSignalingInfo.setData(mCallModel.data);
            ((TRTCAVCallImpl) TRTCAVCallImpl.sharedInstance(WrapperApplication.getInstance())).processInvite(v2TIMSignalingInfo.getInviteID(),
                    v2TIMSignalingInfo.getInviter(),
                    v2TIMSignalingInfo.getGroupID(), v2TIMSignalingInfo.getInviteeList(), v2TIMSignalingInfo.getData());
            mCallModel = null;
            callModelsss = null;
        } else if (callModelsss != null) {

            ((TRTCAVCallImpl) TRTCAVCallImpl.sharedInstance(WrapperApplication.getInstance())).stopCall();
            V2TIMSignalingInfo v2TIMSignalingInfo = new V2TIMSignalingInfo();
            v2TIMSignalingInfo.setInviteID(callModelsss.callId);
            v2TIMSignalingInfo.setInviteeList(callModelsss.invitedList);
            v2TIMSignalingInfo.setGroupID(callModelsss.groupId);
            v2TIMSignalingInfo.setInviter(callModelsss.sender);
            v2TIMSignalingInfo.setData(callModelsss.data);
            ((TRTCAVCallImpl) TRTCAVCallImpl.sharedInstance(WrapperApplication.getInstance())).processInvite(v2TIMSignalingInfo.getInviteID(),
                    v2TIMSignalingInfo.getInviter(),
                    v2TIMSignalingInfo.getGroupID(), v2TIMSignalingInfo.getInviteeList(), v2TIMSignalingInfo.getData());
            mCallModel = null;
            callModelsss = null;
        } else {
            AVCallManager.getInstance().processInviteV2();

        }

    }

    @Subscribe
    public void onCallEvent(CallEvent callEvent) {
        // A posted CallEvent reruns the same invite handling as onResume.
        isCall();
    }

    @Subscribe
    public void onImGroupEvent(ImGroupEvent imEvent) {
        // States 1 and 2 cache the group when it is new and fetch its avatars; state 8 hands QR
        // text to identifyQr; every other state is ignored.
        switch (imEvent.imGroup_state) {

            case 1:
            case 2:
                if (!FriendListCache.containsGroup(imEvent.groupID)) {
                    GroupInfoVo groupInfoVo = new GroupInfoVo();
                    groupInfoVo.groupId = imEvent.groupID;
                    groupInfoVo.groupName = imEvent.groupName;
                    FriendListCache.saveGroup(groupInfoVo);
                }
                getGroupFriendList(imEvent.groupID);
                break;
            case 8:

                identifyQr(imEvent.qr_data);

                break;
            default:
                break;
        }

    }

    @Subscribe
    public void onImEvent(ImEvent imEvent) {
        // State 3 signs out through setDeviceToken. State 6 shows new_friend_number on position 1
        // in shop_mode 0. State 11 puts unreadNumber on the item with tab id 3 and on the launcher
        // badge. State 26 rebuilds the friend cache, and state 16 fetches a group's avatars.
        switch (imEvent.im_State) {
            case 3:
                setDeviceToken();
                break;
            case 6:
                // Position 1 is used directly rather than looked up by tab id.
                if (configsVo.shop_mode == 0) {
                    int new_friend_number = WrapperApplication.getMmkv().decodeInt("new_friend_number", 0);
                    mTabBar.getItem(1).setMessage(new_friend_number);
                }

                break;
            case 11:
                for (int i = 0; i < mTabBar.getCount(); i++) {
                    if (mTabBar.getItem(i).getTabId() == 3) {
                        mTabBar.getItem(i).setMessage(imEvent.unreadNumber);
                        BadgeUtil.updateBadge(mActivity, imEvent.unreadNumber, 0);
                    }
                }
                break;
            case 26:
                getFriendList();
                break;
            case 16:
                getGroupFriendList(imEvent.groupId);
                break;
            default:
                break;
        }

    }

    @Subscribe
    public void onMemberEvent(LoginSuccessEvent isLogin) {
        // Logging out stops the message poll timer and the step timer; signing in starts both
        // again.
        if (isLogin.isLogin) {
            starTimer();
            postStep();
        } else {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (timerPostStep != null) {
                timerPostStep.cancel();
                timerPostStep = null;
            }

        }

    }

    @Subscribe
    public void onSelectCityEvent(CityChangedEvent event) {
        // Type 1 is what this class posts after the user confirms a city, so it is skipped and
        // does not prompt again. Other types show the switch dialog with the home tab's position.
        if (event.type != 1) {
            showPositioningDialog(getIsShow(0), event.cityName, event.cityId);
        }
    }

    @Subscribe
    public void onStepEvent(StepEvent event) {
        postStep();
    }

    @Subscribe
    public void onTabEvent(TabEvent event) {
        // event.tab is used as a position.
        onTabClick(event.tab, 0);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Parses scanned text into qrVo. Text containing "type=2" carries an RSA payload after
     * "rsadata=" (8 characters, hence +8), decrypted with the PRIVATE_KEY constant; other text is
     * read as JSON directly. Any exception lands in the catch, such as Gson failing on non-JSON
     * text or a switch on a null type. There, https links open in WebViewActivity and anything
     * else shows a not-supported toast.
     */
    private void identifyQr(String text) {
        try {
            if (text.contains("type=2")) {
                int number = text.indexOf("rsadata=");
                String data = text.substring(number + 8);
                String qrcode = RsaDataCrypto.decrypt(data, RsaDataCrypto.getPrivateKey(RsaDataCrypto.PRIVATE_KEY));
                qrVo = new Gson().fromJson(qrcode, QrVo.class);
            } else {
                qrVo = new Gson().fromJson(text, QrVo.class);
            }
            if (qrVo != null) {
                // Types "1" to "4" become indexes 0 to 3. Unknown types keep -1 and reach the
                // invalid-QR toast.
                int index = -1;
                switch (qrVo.type) {
                    case "1":
                        index = 0;
                        break;
                    case "2":
                        index = 1;
                        break;
                    case "3":
                        index = 2;
                        break;
                    case "4":
                        index = 3;
                        break;
                }

                switch (index) {
                    case 0:
                        //个人
                        if (qrVo.app_label.equals(configsVo.app_label)) {
                            // A personal code is accepted only when its app_label equals this
                            // config's app_label. getFriendList(String) then opens the chat or the
                            // add-friend screen.
                            getFriendList(qrVo.chat_id);
                        } else {
                            showToast(getString(R.string.s_user_added_has));
                        }
                        break;
                    case 1:
                        //群聊
                        startActivity(QrGroupScanningCodeActivity.getIntent(mActivity, qrVo));
                        break;
                    //lq二维码
                    case 2:
                        // Types 3 and 4 both ask whether their QR feature is open; getQrCodeStatus
                        // picks the endpoint from qrVo.type.
                        getQrCodeStatus();
                        break;
                    case 3:
                        getQrCodeStatus();
                        break;
                    //未知
                    default:
                        showToast(getString(R.string.s_invalid_qr_code));
                        break;
                }

            }
        } catch (Exception e) {
            if (text.startsWith("https://")) {
                WebParameterVo webParameterVo = new WebParameterVo();
                webParameterVo.title = "";
                webParameterVo.loadUrl = text;
                startActivity(WebViewActivity.getIntent(mActivity, webParameterVo, 3));
            } else {
                showToast(getString(R.string.s_not_supported_yet));
            }
        }
    }

    /**
     * First step of the shop_mode 4 publish flow. showContentView turns the DisableVo answer into
     * the disable dialog or getDayLimit.
     */
    private void getDisableSocialCircleState() {
        presenter.postData("api/social_circle/get_disable_social_circle_state.html", new HeaderParams().getParams(), new ParamsBuilder().withDefaults().build(), DisableVo.class);

    }

    /**
     * Second step: DayMaxLimitVo chooses between its tip toast and showReleaseType.
     */
    private void getDayLimit() {
        presenter.postData("api/v182.social_circle/get_user_day_max_limit.html", new HeaderParams().getParams(), null, DayMaxLimitVo.class);
    }

    /**
     * Dialog that cannot be cancelled, saying the social circle is disabled. social_circle_name
     * fills both placeholders of the format string, and only the acknowledge button closes it.
     */
    private void showAppDisableDialog() {
        new WrapperDialog(mActivity) {
            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_app_disable;
            }

            @Override
            public void help(ViewHelper helper) {
                TextView disable_title = (TextView) helper.getView(R.id.tv_disable_title);
                disable_title.setText(String.format(getString(R.string.s_sjqjy), social_circle_name, social_circle_name));
                disable_title.setTextColor(mActivity.getColor(R.color.textMain));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_i_know:
                                dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                }, R.id.tv_i_know);
            }
        }.show();
    }

    /**
     * Refetches the user and, from the UserInfoIdVo reply, updates only auth_status of the stored
     * user. isSettings controls the loading dialog. It needs a login and a presenter.
     */
    private void getWhetherRealName(boolean isSettings) {
        if (WrapperApplication.isLogin()) {
            if (presenter != null) {
                presenter.setNeedDialog(isSettings);
                presenter.postData("api/user/get_user_info", new HeaderParams().getParams(), new ParamsBuilder().build(), UserInfoIdVo.class);
            }
        }
    }

    /**
     * Static, so one message poll timer is shared by instances; starTimer creates it only when
     * null. Logout and onDestroy cancel it.
     */
    private static Timer timer;

    /**
     * Silent poll of get_has_new_msg, run by the timer every three minutes.
     */
    public void preHasNewMsg() {
        if (presenter != null) {
            presenter.setNeedDialog(false);
            presenter.postData("api/message/get_has_new_msg.html", new HeaderParams().getParams(), null, BaseVo.class);
        }
    }

    /**
     * 获取社区未启用公告
     */
    private void getScReadyNotice() {
        // The response stores notice_num and date_time in MMKV as unread_number and last_time.
        presenter.postData("api/social_circle/get_not_ready_notice_info.html", new HeaderParams().getParams(), new ParamsBuilder().build(), NoticeVoV2.class);
    }

    /**
     * Takes a fresh config but keeps the locally located city and province fields from the stored
     * one, then updates this.configsVo. is_mandatory 1 shows the mandatory dialog and stops.
     * Otherwise a version above 254004 with a download URL shows the optional prompt.
     */
    private void setConfigs(ConfigsVo configsVo) {
        if (configsVo != null) {
            //保留本地的定位信息
            ConfigsVo localConfigs = WrapperApplication.getConfigs();
            if (localConfigs != null) {
                configsVo.local_city = localConfigs.local_city;
                configsVo.local_city_code = localConfigs.local_city_code;
                configsVo.local_province = localConfigs.local_province;
                configsVo.local_province_code = localConfigs.local_province_code;
            }
            this.configsVo = configsVo;
            if (configsVo.is_mandatory == 1) {
                showVersionUpdateV2(configsVo);
                return;
            }
            if (configsVo.android_app_version > 254004 && !TextUtils.isEmpty(configsVo.android_app_download_url)) {
                showVersionUpdate(configsVo);
            }
        }
    }

    /**
     * Signs out locally: clears the user info, posts LoginSuccessEvent(false), which onMemberEvent
     * answers by stopping both timers, and blanks im_user_sig. It then starts MainActivity with
     * type 3 on a cleared task.
     */
    private void setDeviceToken() {
        WrapperApplication.setUserInfo(null);
        EventBus.getDefault().post(new LoginSuccessEvent(false));
        PrefsUtil.put("im_user_sig", "");
        startActivity(MainActivity.getIntent(mActivity, 3));
    }

    /**
     * The prompt is skipped while the same android_app_version was dismissed and time_out still
     * lies in the future. Cancel works only when is_mandatory is 0, and it stores now plus
     * 3,600,000 ms (one hour) together with the version. Example: after a cancel at T for version
     * v, a config with v before T+1h shows nothing, while a different version shows at once.
     */
    private void showVersionUpdate(final ConfigsVo configs) {
        //同一版本在用户取消后的有效期内不再提示
        long fiveTime = WrapperApplication.getMmkv().decodeLong("time_out");
        //存储API--》时间
        int number = WrapperApplication.getMmkv().decodeInt("version_number");
        //存储API--》版本号
        if (configs.android_app_version == number) {
            if (fiveTime != 0) {
                if (System.currentTimeMillis() < fiveTime) {
                    return;
                }
            }
        }
        // Built only when null; later calls show it again only if it is hidden.
        if (VersionUpdate == null) {
            VersionUpdate = new WrapperDialog(mActivity) {
                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    setDialogParams(dialog, DensityUtils.scaleWidth(620), DensityUtils.scaleHeight(772), Gravity.CENTER);
                }

                @Override
                public int getLayoutRes() {
                    return R.layout.dialog_version_update_old;
                }

                @Override
                public void help(ViewHelper helper) {
                    TextView tv_cancel = (TextView) helper.getView(R.id.tv_cancel);
                    if (configs.is_mandatory > 0) {
                        tv_cancel.setTextColor(ColorResUtil.getColor(R.color.textLesser));
                    }
                    helper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_cancel:
                                    if (configs.is_mandatory == 0) {

                                        long five_hours = System.currentTimeMillis() + 60 * 60 * 1000;
                                        WrapperApplication.getMmkv().encode("time_out", five_hours);
                                        WrapperApplication.getMmkv().encode("version_number", configs.android_app_version);
                                        dismiss();
                                    }
                                    break;
                                case R.id.tv_confirm:
                                    // Confirm opens the download URL with ACTION_VIEW and leaves
                                    // the dialog open. Back and taps outside cannot close it.
                                    Uri uri = Uri.parse(configs.android_app_download_url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);//ACTION_VIEW 显示用户用来查看的数据
                                    startActivity(intent);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, R.id.tv_cancel, R.id.tv_confirm);
                }
            };
        }
        //判断弹窗状态 ==false 执行show
        if (!VersionUpdate.isShowing()) {
            VersionUpdate.show();
        }


    }

    /**
     * Mandatory form. Title and text are replaced, cancel is hidden and confirm relabelled. No
     * click dismisses it, so it stays over the screen, and each confirm opens the download URL.
     */
    private void showVersionUpdateV2(final ConfigsVo configs) {
        if (VersionUpdate == null) {
            VersionUpdate = new WrapperDialog(mActivity) {
                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    setDialogParams(dialog, DensityUtils.scaleWidth(620), DensityUtils.scaleHeight(772), Gravity.CENTER);
                }

                @Override
                public int getLayoutRes() {
                    return R.layout.dialog_version_update_old;
                }

                @Override
                public void help(ViewHelper helper) {
                    TextView tv_up_title = (TextView) helper.getView(R.id.tv_up_title);
                    tv_up_title.setText(getString(R.string.s_prompt));
                    TextView tv_up_text = (TextView) helper.getView(R.id.tv_up_text);
                    tv_up_text.setText(getString(R.string.s_latest_version_news));
                    TextView tv_cancel = (TextView) helper.getView(R.id.tv_cancel);
                    tv_cancel.setTextColor(ColorResUtil.getColor(R.color.textLesser));
                    tv_cancel.setVisibility(View.GONE);
                    TextView tv_confirm = (TextView) helper.getView(R.id.tv_confirm);
                    tv_confirm.setText(getString(R.string.s_i_know));
                    tv_confirm.setBackground(null);
                    helper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_confirm:
                                    Uri uri = Uri.parse(configs.android_app_download_url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);//ACTION_VIEW 显示用户用来查看的数据
                                    startActivity(intent);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, R.id.tv_cancel, R.id.tv_confirm);
                }
            };
        }
        //判断弹窗状态 ==false 执行show
        if (!VersionUpdate.isShowing()) {
            VersionUpdate.show();
        }


    }

    /**
     * Picks the state endpoint from qrVo.type: "3" asks get_qrcode_state, and "4" asks the
     * transfer endpoint with qianbao_id. Other types send nothing.
     */
    private void getQrCodeStatus() {
        switch (qrVo.type) {
            case "3":
                presenter.setNeedDialog(true);
                presenter.postData("api/user_money/get_qrcode_state.html", new HeaderParams().getParams(), null, QrCodeStatusVo.class);
                break;
            case "4":
                presenter.setNeedDialog(true);
                presenter.postData("api/v196.blockchain_transfer_accounts/get_qrcode_state.html", new HeaderParams().getParams(), new ParamsBuilder().put("qianbao_id", qrVo.qianbao_id).build(), QrCodeStatusVo.class);
                break;
        }
    }

    /**
     * Single sink for presenter responses, routed by URL substring, with each branch casting vo to
     * the type its request asked for. Overlapping substrings matter: "api/user/get_user_info" also
     * matches the ".html" URL, so the instanceof checks tell the UserInfoIdVo reply from the
     * UserInfoVo reply.
     */
    @Override
    public void showContentView(String url, BaseVo vo) {
        if (url.contains("api/v196.blockchain_red_envelope/get_config.html")) {
            RedEnvelopeVo redEnvelopeVo = (RedEnvelopeVo) vo;
            WrapperApplication.setRedEnvelopeVo(redEnvelopeVo);
        } else if (url.contains("api/tokens/get_token.html")) {
            //tokens
            SharedPrefsUtil.put(mActivity, "Token", vo.dataStr);
        } else if (url.contains("api/v209.common/get_app_configs.html")) {
            setConfigs((ConfigsVo) vo);
            // A new config tells the home tab (id 0) with resultCode 1.
            if (list != null && list.size() != 0) {
                int isShow = getIsShow(0);
                if (isShow > -1) {
                    list.get(isShow).onActivityResult(0, 1, null);
                }
            }
        } else if (url.contains("api/common/update_um_token.html")) {
            setDeviceToken();
        } else if (url.contains("api/user/get_user_info") && vo instanceof UserInfoIdVo) {
            UserInfoIdVo userInfo = (UserInfoIdVo) vo;
            UserInfoVo loginResult = WrapperApplication.getUserInfo();
            loginResult.auth_status = userInfo.auth_status;
            WrapperApplication.setUserInfo(loginResult);
        } else if (url.contains("api/common/submit_user_active.html")) {
            mmkv.encode("this_active_time", System.currentTimeMillis());
            mmkv.encode("this_active_time_ok", true);
        } else if (url.contains("api/social_circle/get_not_ready_notice_info.html")) {
            NoticeVoV2 noticeVo = (NoticeVoV2) vo;
            mmkv.encode("unread_number", noticeVo.notice_num);
            mmkv.encode("last_time", noticeVo.date_time);
        } else if (url.contains("api/user_money/get_qrcode_state.html")) {
            QrCodeStatusVo qrCodeStatusVo = (QrCodeStatusVo) vo;

            // lq_qrcode_open 1 opens CollectionActivity for the scanned qrVo; otherwise a toast
            // says the feature is off.
            if (qrCodeStatusVo.lq_qrcode_open == 1) {
                startActivity(CollectionActivity.getIntent(mActivity, qrVo));
            } else {
                showToast(getString(R.string.s_gn_no), R.mipmap.bukeyon);
            }
        } else if (url.contains("api/v196.blockchain_transfer_accounts/get_qrcode_state.html")) {
            QrCodeStatusVo qrCodeStatusVo = (QrCodeStatusVo) vo;
            if (qrCodeStatusVo.qrcode_open == 1) {
                startActivity(QrTransferActivity.getIntent(mActivity, qrVo));
            } else {
                showToast(getString(R.string.s_gn_no), R.mipmap.bukeyon);
            }
        } else if (url.contains("api/social_circle/get_disable_social_circle_state.html")) {
            disableVo = (DisableVo) vo;
            if (disableVo.disable_state == 1) {
                showAppDisableDialog();
            } else {
                getDayLimit();
            }
        } else if (url.contains("api/v182.social_circle/get_user_day_max_limit.html")) {
            DayMaxLimitVo dayLimitVo = (DayMaxLimitVo) vo;
            if (dayLimitVo.is_submit == 0) {
                showToast(dayLimitVo.tip);
            } else {

                showReleaseType(dayLimitVo.video_compression);

            }
        } else if (url.contains("api/v181.news/get_submit_news_config.html")) {
            NewsConfigVo newsConfigVo = (NewsConfigVo) vo;
            if (newsConfigVo.open_submit == 0) {
                showToast(getString(R.string.s_information_disabled));
            } else {
                startActivity(ReleaseConsultingActivity.getIntent(mActivity, newsConfigVo));
            }
        } else if (url.contains("api/user/get_user_info.html") && vo instanceof UserInfoVo) {
            UserInfoVo userInfo = (UserInfoVo) vo;
            WrapperApplication.setUserInfo(userInfo);
            if (userInfo.auth_status == 1) {
                if (userInfo.live_agreement == 0) {
                    startActivity(AnchorAgreementActivity.getIntent(mActivity));
                } else {
                    presenter.postData("api/v197.live/get_user_open_live_authority.html", new HeaderParams().getParams(), new ParamsBuilder().build(), LiveAuthVo.class);
                }
            } else {
                int authStatus = WrapperApplication.getUserInfo().auth_status;
                if (authStatus == 0) {
                    startActivityForResult(RealActivity.getIntent(mActivity, authStatus), 21);
                    return;
                }
                if (authStatus == 4) {
                    showToast(getString(R.string.s_verification_progress));
                    return;
                }
                showRealAuthentication(getString(R.string.s_broadcast_performed));
            }
        } else if (url.contains("api/v197.live/get_user_open_live_authority.html")) {
            LiveAuthVo liveAuthVo = (LiveAuthVo) vo;
            // state 1 asks for CAMERA and RECORD_AUDIO with code 32, and a grant leads to
            // havePermission(32). Any other state shows the no-permission dialog.
            if (liveAuthVo.state == 1) {
                PermissionUtils.requestPermissions(getPackageManager(), 32, this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            } else {
                showVideoStateDialog();
            }
        }
    }

    /**
     * Notice that touches outside can close: live broadcasting is not permitted for this user.
     */
    private void showVideoStateDialog() {
        new WrapperDialog(mActivity) {
            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_failure;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_prompt_title, getString(R.string.s_no_permission));
                helper.setText(R.id.tv_prompt_name, getString(R.string.s_broadcast));
                helper.setGone(R.id.tv_forget_passwords);
                helper.setGone(R.id.view_failure);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_determine:
                                dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                }, R.id.tv_determine);
            }
        }.show();
    }

    /**
     * Bottom sheet of publish choices; each click, cancel included, dismisses it after acting.
     * Information and live go through the presenter. The two post choices open
     * ReleaseSocialCircleActivity with mode 1 or 2 and the server's video_compression value.
     */
    private void showReleaseType(String video_compression) {
        WrapperDialog releaseTyp = new WrapperDialog(mActivity) {
            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_release_type;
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
                            case R.id.tv_release_live:
                                presenter.setNeedDialog(true);
                                presenter.postData("api/user/get_user_info.html", new HeaderParams().getParams(), new ParamsBuilder().withDefaults().build(), UserInfoVo.class);
                                break;
                            case R.id.tv_issued_by:

                                startActivity(ReleaseSocialCircleActivity.getIntent(mActivity, video_compression, 1, true));

                                break;
                            case R.id.tv_released_video:

                                startActivity(ReleaseSocialCircleActivity.getIntent(mActivity, video_compression, 2, true));
                                break;
                            default:
                                break;
                        }
                        dismiss();
                    }
                }, R.id.tv_release_information, R.id.tv_release_live, R.id.tv_issued_by, R.id.tv_released_video, R.id.tv_cancel);
            }
        };
        releaseTyp.show();
    }

    /**
     * 认证信息
     */
    private void showRealAuthentication(String name) {
        // Prompt with a cancel and a go-to-verification button. The latter routes by the current
        // auth_status: 0 goes to RealActivity, 2 and 3 to RealActivity for result 21 without a
        // transition animation, 1 to RealShowDataActivity, and 4 to an in-progress toast.
        new WrapperDialog(mActivity) {
            @Override
            public void setDialogParams(Dialog dialog) {
                setDialogParams(dialog, DensityUtils.scaleWidth(620), DensityUtils.scaleHeight(290), Gravity.CENTER);
            }

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_pwd_error;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_payment_password_error, name);
                helper.setText(R.id.tv_forget_passwords, getString(R.string.s_cancel));
                helper.setText(R.id.tv_retry, getString(com.easyder.wrapper.R.string.s_go_to_certification));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_forget_passwords:
                                dismiss();
                                break;
                            case R.id.tv_retry:
                                int auth_status = WrapperApplication.getUserInfo().auth_status;
                                switch (auth_status) {
                                    case 0:
                                        startActivity(RealActivity.getIntent(mActivity, auth_status));
                                        break;
                                    case 2:
                                    case 3:
                                        startActivityForResult(RealActivity.getIntent(mActivity, auth_status), 21);
                                        mActivity.overridePendingTransition(0, 0);
                                        break;
                                    case 1:
                                        startActivity(RealShowDataActivity.getIntent(mActivity));
                                        break;
                                    case 4:
                                        showToast(getString(R.string.s_verification_progress));
                                        break;
                                    default:
                                        break;
                                }
                                dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                }, R.id.tv_forget_passwords, R.id.tv_retry);
            }
        }.show();
    }

    /**
     * Shows the switch-city dialog only when both city and city_code are non-empty. The previous
     * located city is read before the dialog opens, so confirm can save it as this_address.
     */
    private void showPositioningDialog(int position, String city, String city_code) {
        if (!TextUtils.isEmpty(city)) {
            if (!TextUtils.isEmpty(city_code)) {
                String last_city_name = mmkv.decodeString("positioning_city");
                String last_city_code = mmkv.decodeString("positioning_city_code");
                new WrapperDialog(mActivity) {
                    @Override
                    public int getLayoutRes() {
                        return R.layout.dialog_show_positioning;
                    }

                    @Override
                    public void help(ViewHelper helper) {
                        helper.setText(R.id.tv_positioning_txt, getString(R.string.s_switch_city) + "\"" + city + "\"");
                        helper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    // Both buttons store the located city, and the home page
                                    // receives resultCode 20 either way. Only confirm moves the
                                    // previous city into this_address, clears the selected address
                                    // and posts CityChangedEvent(1). position comes from
                                    // getIsShow(0), and is -1 when the home tab is not shown;
                                    // then no page is told.
                                    case R.id.tv_cancel:
                                        mmkv.encode("positioning_city", city);
                                        mmkv.encode("positioning_city_code", city_code);
                                        if (position > -1) (list.get(position)).onActivityResult(0, 20, null);
                                        dismiss();
                                        break;
                                    case R.id.tv_confirm:
                                        mmkv.encode("positioning_city", city);
                                        mmkv.encode("positioning_city_code", city_code);
                                        mmkv.encode("this_address_name", last_city_name);
                                        mmkv.encode("this_address_code", last_city_code);
                                        mmkv.encode("selected_address_name", "");
                                        mmkv.encode("selected_address_code", "");
                                        if (position > -1) (list.get(position)).onActivityResult(0, 20, null);
                                        EventBus.getDefault().post(new CityChangedEvent(1));
                                        dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, R.id.tv_cancel, R.id.tv_confirm);
                    }

                    @Override
                    public void setDialogParams(Dialog dialog) {
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                    }

                }.show();
            }
        }

    }

    /**
     * Continues after a granted request: 54 starts the step timer, and 32 opens the live screen
     * chosen by open_live and open_jy_live. Both 1 opens LiveTypeActivity, only open_live opens
     * LiveActivity, only open_jy_live opens EducationLiveActivity, and neither opens nothing.
     */
    @Override
    public void havePermission(int requestCode) {
        if (requestCode == 54) {
            starTimerPostStep();
        } else if (requestCode == 32) {
            if (configsVo.open_live == 1 && configsVo.open_jy_live == 1) {
                startActivity(LiveTypeActivity.getIntent(mActivity));
            } else if (configsVo.open_live == 1 && configsVo.open_jy_live == 0) {
                startActivity(LiveActivity.getIntent(mActivity));
            } else if (configsVo.open_live == 0 && configsVo.open_jy_live == 1) {
                startActivity(EducationLiveActivity.getIntent(mActivity));
            }
        }
    }

    /**
     * Tells the home tab with code 22 while list still exists, then stops the static message
     * timer, the step sensor and timer, and the network receiver.
     */
    @Override
    public void onDestroy() {
        refreshTab(0, 22);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mSensorManager != null) {
            if (mListener != null) {
                mSensorManager.unregisterListener(mListener);
            }
        }

        if (timerPostStep != null) {
            timerPostStep.cancel();
            timerPostStep = null;
        }


        if (netBroadcastReceiver != null) {
            unregisterReceiver(netBroadcastReceiver);
        }
        super.onDestroy();
    }


    /**
     * Caches every joined group, then fetches member avatars with one request per group. Errors
     * are ignored.
     */
    private void getJoinedGroupList() {
        WrapperApplication.getImManager();
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> infoList) {
                List<GroupInfoVo> groupInfoVoList = new ArrayList<>();
                for (int i = 0; i < infoList.size(); i++) {

                    GroupInfoVo groupInfoVo = new GroupInfoVo();
                    groupInfoVo.groupId = infoList.get(i).getGroupID();
                    groupInfoVo.groupName = infoList.get(i).getGroupName();
                    groupInfoVoList.add(groupInfoVo);
                    FriendListCache.saveGroup(groupInfoVo);
                }
                for (int i = 0; i < groupInfoVoList.size(); i++) {
                    getGroupFriendList(groupInfoVoList.get(i).groupId);
                }

            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    /**
     * Clears the cache at once and fills it asynchronously, so it stays empty until the callback
     * arrives, or stays empty if the call fails. The display name prefers the friend remark over
     * the nickname. appNo and Location come from custom profile bytes turned into strings with the
     * default charset, and are empty when absent. The head letter comes from the display name.
     */
    public void getFriendList() {
        FriendListCache.clear();
        List<FriendBean> friendBeanList = new ArrayList<>();
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfoList) {
                for (V2TIMFriendInfo v2TIMFriendInfo : v2TIMFriendInfoList) {
                    V2TIMUserFullInfo userProfile = v2TIMFriendInfo.getUserProfile();
                    FriendBean friendBean = new FriendBean();
                    friendBean.identifier = v2TIMFriendInfo.getUserID();
                    friendBean.nickName = !TextUtils.isEmpty(v2TIMFriendInfo.getFriendRemark()) ?
                            v2TIMFriendInfo.getFriendRemark() : userProfile.getNickName();
                    friendBean.noteName = v2TIMFriendInfo.getFriendRemark();
                    friendBean.faceUrl = userProfile.getFaceUrl();
                    friendBean.gender = userProfile.getGender();
                    friendBean.selfSignature = userProfile.getSelfSignature();
                    Map<String, byte[]> customInfo = userProfile.getCustomInfo();
                    friendBean.appNo = customInfo.get("appNo") != null ? new String(customInfo.get("appNo")) : "";
                    friendBean.Location = customInfo.get("Location") != null ? new String(customInfo.get("Location")) : "";
                    friendBean.isYinsi = userProfile.getLevel();
                    String headLetter = String.valueOf(HeadLetterUtil.getHeadLetter(friendBean.nickName));
                    friendBean.headLetter = headLetter;
                    friendBean.headLetterStr = headLetter;
                    friendBeanList.add(friendBean);
                }
                FriendListCache.saveFriends(friendBeanList);
            }

            @Override
            public void onError(int errorCode, String desc) {
            }
        });

    }

    /**
     * Catalogue of every possible tab, built once in initTab, where index equals TabVo id.
     */
    private List<TabVo> tabBarList;


    /**
     * 设置主tool bar
     */
    private void setMainTableBar(String icon_mode, String tab_name) {
        // Keeps the entries of icon_mode that appear in tab_name, plus ids 4, 5 and 6 in all
        // cases. It then writes the kept ids, in icon_mode order, to AppConstants2.tabModel.
        // Example: icon_mode "3,5,2,0,4" with tab_name "0,2,4" drops 3 and gives "5,2,0,4".
        // Walking backwards keeps the indexes valid while entries are removed.
        List<String> iconModes = new ArrayList<>(Arrays.asList(icon_mode.split(",")));
        List<String> tabNames = Arrays.asList(tab_name.split(","));
        for (int i = iconModes.size() - 1; i >= 0; i--) {
            // 标记在tabNames能否找到对应的元素
            boolean found = false;
            for (int j = 0; j < tabNames.size(); j++) {
                if (iconModes.get(i).equals(tabNames.get(j))) {
                    found = true;
                }
                if (iconModes.get(i).equals("4")) {
                    found = true;
                }
                if (iconModes.get(i).equals("5")) {
                    found = true;
                }
                if (iconModes.get(i).equals("6")) {
                    found = true;
                }
            }
            if (!found) {
                iconModes.remove(i);
            }
        }
        // 将保留的元素以逗号拼接
        StringBuffer tabModel = null;
        for (int j = 0; j < iconModes.size(); j++) {
            if (tabModel == null) {
                tabModel = new StringBuffer().append(iconModes.get(j));
            } else {
                tabModel.append(",").append(iconModes.get(j));
            }
        }
        AppConstants2.tabModel = tabModel.toString();
    }

    /**
     * Stores call data for the next isCall; mCallModel takes precedence over it there.
     */
    public static void setsdf(CallModel callModels) {
        callModelsss = callModels;
    }

    /**
     * Reads one step-counter value, unregisters itself, and uploads user id, device id, timestamp
     * and steps as RSA-encrypted JSON in the "datas" parameter. TYPE_STEP_COUNTER reports the
     * total since the last reboot, so the upload is a running total, not a delta. steps stays 0
     * for any other sensor.
     */
    public class StepCounterListener implements SensorEventListener {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            int steps = 0;
            if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                // 当前为计步传感器
                steps = (int) event.values[0];
            }

            if (mSensorManager != null) {
                if (mListener != null) {
                    mSensorManager.unregisterListener(mListener);
                }
            }
            StepVo stepVo = new StepVo();
            // Needs stored user info. postStep starts this chain only for logged-in users, and a
            // logout stops the step timer.
            stepVo.user_id = WrapperApplication.getUserInfo().user_id;
            stepVo.equipment_id = (String) PrefsUtil.get("android_ids", "");
            stepVo.date_time = DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            stepVo.steps = String.valueOf(steps);
            String json = new Gson().toJson(stepVo);
            String encody = RsaDataCrypto.encrypt(RsaDataCrypto.getPublicKey(RsaDataCrypto.PUBLIC_KEY), json);
            presenter.postData("api/v190.common/post_user_steps.html", null, new ParamsBuilder().put("datas", encody).build(), BaseVo.class);

        }

    }

    private void starTimer() {
        // 3分钟后开始，每3分钟检查一次新消息
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so the request is moved to the UI
                    // thread.
                    runOnUiThread(() -> preHasNewMsg());
                }
            }, 180000, 180000);
        }
    }


    /**
     * 重新开启定时读取步数的定时器
     */
    private void starTimerPostStep() {
        // Any running step timer is replaced. The first reading comes after 1000 ms, then one
        // every 600,000 ms (10 minutes).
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
        }, 1000, 1000 * 60 * 10);
    }

    @Override
    public void applyPermission(String[] permissions, int permissionRequests) {
        // PermissionCallback hook; it hands the permissions and request code to
        // PermissionRequester for this activity.
        PermissionRequester mPermissionRequester = new PermissionRequester();
        mPermissionRequester.requestPermissions(mActivity, permissions, permissionRequests);
    }

    private AlertDialog mPermissionDialog;

    /**
     * One permission dialog at a time. Cancel on code 33 finishes the screen. The dialog is not
     * shown while the screen is finishing.
     */
    private void showPermissionDialog(String message, int permissionRequests) {
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
            mPermissionDialog = null;
        }

        String str = message;

        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(str)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 确定前往设置页
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        // Opens this app's page in system settings through a "package:" URI.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                        mPermissionDialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                        if (permissionRequests == 33) {
                            finish();
                        }
                    }
                }).create();
        if (!isFinishing()) {
            mPermissionDialog.show();
        }
    }

    private void showBeingKickedDialog() {
        // Dialog built once, which back and outside taps cannot close. Cancel finishes this
        // screen; determine starts LoginActivity for result 8, and onActivityResult uses that
        // result to dismiss the dialog.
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
                                case R.id.tv_cancel:
                                    finish();
                                    dismiss();
                                    break;
                                case R.id.tv_determine:
                                    startActivityForResult(LoginActivity.getIntent(mActivity), 8);
                                    break;
                                default:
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

    @Subscribe
    public void onBackgroundEvent(BackgroundEvent backgroundEvent) {
        // BackgroundEvent shows the notification only when AppConstants2.backgroundNotify equals
        // "1".
        if (AppConstants2.backgroundNotify.equals("1")) {
            displayNotification();
        }
    }

    NotificationManager mManager;

    /**
     * Shows a toast and a notification on the common channel that cancels itself after 60,000 ms
     * and alerts once; tapping it opens MainActivity. It is posted with tag
     * NOTIFICATION_CHANNEL_CALL and id NOTIFICATION_ID_CALL, so a later one replaces an earlier
     * one. Notification.Builder with a channel id, setTimeoutAfter and NotificationChannel need
     * API 26.
     */
    public void displayNotification() {
        ToastUtil.toastShortMessage(getString(R.string.s_interfaces_may));
        this.mManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel(false);
        Notification.Builder builder = new Notification.Builder(mActivity, NOTIFICATION_CHANNEL_COMMON);

        //60秒后自动取消
        builder.setTimeoutAfter(60 * 1000);
        builder.setOnlyAlertOnce(true);
        //设置提示文字
        builder.setTicker(getString(R.string.app_name)).setWhen(System.currentTimeMillis());
        //设置标题
        builder.setContentTitle(getString(R.string.s_use_with_caution));
        //设置内容
        builder.setContentText(getString(R.string.s_switched_back));

        // 小图标：
        builder.setSmallIcon(R.mipmap.ic_launcher);

        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The uptime cast to int serves as the request code of the PendingIntent.
        PendingIntent activity = PendingIntent.getActivity(mActivity, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 点击通知打开首页
        builder.setContentIntent(activity);
        Notification build = builder.build();
        build.flags = Notification.FLAG_ONLY_ALERT_ONCE;
        mManager.notify(NOTIFICATION_CHANNEL_CALL, NOTIFICATION_ID_CALL, build);
    }

    //创建通知渠道
    private void createNotificationChannel(boolean silent) {

        // Needs mManager, which displayNotification sets. silent true creates the call channel
        // with the ringtone sound and a pattern of no delay, then 1000 ms on and off twice. False
        // creates the common channel. Both get high importance, vibration and red lights.
        if (this.mManager == null) {
            return;
        }
        NotificationChannel channel;
        if (silent) {
            channel = new NotificationChannel(NOTIFICATION_CHANNEL_CALL, getString(R.string.s_yingshipingxiaoxitongzhi), NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), null);
            channel.setDescription(getString(R.string.s_dcxchhoutaishi));
            channel.setVibrationPattern(new long[]{0, 1000, 1000, 1000, 1000});
        } else {
            channel = new NotificationChannel(NOTIFICATION_CHANNEL_COMMON, getString(R.string.s_new_putongxiaoxi), NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(getString(R.string.s_dcxchuayuhoutaishi));
        }

        channel.enableVibration(true);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);

        this.mManager.createNotificationChannel(channel);
    }

    /**
     * Channel ids; NOTIFICATION_CHANNEL_CALL also serves as the notify tag in displayNotification.
     */
    private static final String NOTIFICATION_CHANNEL_COMMON = "tuikit_common_msg";
    private static final String NOTIFICATION_CHANNEL_CALL = "tuikit_call_msg";
    private static final int NOTIFICATION_ID_COMMON = 520;
    private static final int NOTIFICATION_ID_CALL = 521;

    private final String rsaSubString = "rsadata=";

    private boolean isRenderFail = false;
    private UnifiedInterstitialAD iad;

    /**
     * Closes and destroys any earlier UnifiedInterstitialAD before creating one for
     * ad_app_index_key, with this activity as both ad and media listener. isRenderFail is reset
     * for the new ad.
     */
    private UnifiedInterstitialAD getIAD() {
        if (this.iad != null) {
            this.iad.close();
            this.iad.destroy();
        }
        this.isRenderFail = false;
        String posId = this.configsVo.ad_app_index_key;
        this.iad = new UnifiedInterstitialAD(this, posId, (UnifiedInterstitialADListener) this);
        this.iad.setMediaListener((UnifiedInterstitialMediaListener) this);
        this.iad.setLoadAdParams(AdConfig.getLoadAdParams("interstitial"));
        return this.iad;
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
    public void onVideoReady(long duration) {
        showStatus("onVideoReady");
    }

    /**
     * Counts a shown ad: adds one to this_ad_plaque and stamps this_ad_plaque_last_open_time, the
     * two values initView checks against the daily cap and the interval.
     */
    @Override
    public void onVideoStart() {
        showStatus("onZjAdShow:");
        int this_ad_plaque = WrapperApplication.getMmkv().decodeInt("this_ad_plaque");
        this_ad_plaque = this_ad_plaque + 1;
        WrapperApplication.getMmkv().encode("this_ad_plaque", this_ad_plaque);
        WrapperApplication.getMmkv().encode("this_ad_plaque_last_open_time", System.currentTimeMillis());
        showStatus("onVideoStart");

    }

    @Override
    public void onVideoPause() {
        showStatus("onVideoPause");
    }

    @Override
    public void onVideoComplete() {
        showStatus("onVideoComplete");
    }

    @Override
    public void onVideoError(AdError error) {
        showStatus("onVideoError");
    }

    @Override
    public void onVideoPageOpen() {
        showStatus("onVideoPageOpen");
    }

    @Override
    public void onVideoPageClose() {
        showStatus("onVideoPageClose");
    }


    /**
     * 插屏广告加载回调
     */
    @Override
    public void onADReceive() {
        showStatus("onADReceive");
        // The ad is shown as soon as loadAD delivers it.
        iad.show();
    }

    /**
     * Render success also counts the ad, as onVideoStart does, then calls showAD, which shows it
     * only while isValid is true and isRenderFail is false.
     */
    @Override
    public void onRenderSuccess() {
        showStatus("onZjAdShow:");
        int this_ad_plaque = WrapperApplication.getMmkv().decodeInt("this_ad_plaque");
        this_ad_plaque = this_ad_plaque + 1;
        WrapperApplication.getMmkv().encode("this_ad_plaque", this_ad_plaque);
        WrapperApplication.getMmkv().encode("this_ad_plaque_last_open_time", System.currentTimeMillis());
        showStatus("onRenderSuccess");
        showAD();
    }

    @Override
    public void onRenderFail() {
        showStatus("onRenderFail");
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
    public void onADOpened() {
        showStatus("onADOpened");
    }

    @Override
    public void onADClosed() {
        showStatus("onADClosed");
    }

    @Override
    public void onNoAD(AdError error) {
        showStatus("onNoAD");
    }

    @Override
    public void onVideoCached() {
        showStatus("onVideoCached");
    }

    /**
     * 插屏广告相关
     */
    private void showAD() {
        if (this.iad != null) {
            if (this.iad.isValid() && !this.isRenderFail)
                this.iad.show();
        }

    }
}
