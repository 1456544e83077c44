package com.example.chaoyun;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.ZZGZHelper;
import com.example.chaoyun.module.home.ui.EducationLiveActivity;
import com.example.chaoyun.module.home.ui.LiveTypeActivity;
import com.example.chaoyun.module.home.vo.ZZGZVo;
import com.example.chaoyun.module.live.LiveActivity;
import com.example.chaoyun.module.me.vo.TabVo;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.DateUtil;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.PrefsUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.tencent.liteav.model.CallModel;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.qcloud.tuikit.timcommon.vo.RedEnvelopeVo;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.cluster.tabbar.TabBar;
import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

import resources.ColorResUtil;

import event.ReturnTopEvent;
import event.StartAdFinishedEvent;

import redpacket.RedPacketViewHelper;

import eventbus.EventBus;

public class MainActivity extends WrapperMvpActivity<CommonPresenter> implements
        UnifiedInterstitialADListener, UnifiedInterstitialMediaListener, PermissionUtils.PermissionCallback, ITUINotification {
    /**
     * Static, so it outlives this activity; starTimer creates it only when it is still null, so a
     * recreated MainActivity reuses the existing timer instead of starting a second one.
     */
    private static Timer timer;

    @BindView(R.id.mTabBar)
    TabBar mTabBar;

    private List<TabVo> tabVoList = new ArrayList<>();
    private List<WrapperMvpFragment> list;

    private int position;
    private int type;

    private boolean isShowPageFixed = false;

    @BindView(R.id.iv_xf_tp)
    ImageView iv_xf_tp;

    @BindView(R.id.iv_return_top)
    ImageView iv_return_top;

    @BindView(R.id.tv_zzyuguize)
    TextView tv_zzyuguize;

    @BindView(R.id.tv_hby)
    TextView tv_hby;

    @BindView(R.id.zhibo)
    TextView zhibo;

    @BindView(R.id.img_start_id)
    ImageView img_start_id;

    @BindView(R.id.tv_start_ad_tg)
    TextView tv_start_ad_tg;

    private NetBroadcastReceiver netBroadcastReceiver;

    ConfigsVo.MenusDataBean menusDataBean;

    private ZZGZVo zzgzVo;

    private String show_to_top;

    private WebParameterVo webParameterVo;

    private ConfigsVo configsVo;

    private MMKV mmkv;

    private UnifiedInterstitialAD iad;

    private String start_ad_state;

    private Timer timerPostStep;

    @Override
    public boolean isUserTitle() {
        return false;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_main;
    }

    /**
     * Reads the menu entry at positionIndex from the shared config; the index must be within
     * configsVo.menus or get() throws before anything is shown.
     */
    private void showZZGZTextView(int positionIndex) {
        menusDataBean = configsVo.menus.get(positionIndex);
        if (menusDataBean != null) {
            if (!TextUtils.isEmpty(menusDataBean.show_zzgz)) {
                // Only the exact string "1" shows the label; any other non-empty value hides it
                // but keeps its layout space (INVISIBLE, not GONE).
                if (menusDataBean.show_zzgz.equals("1")) {
                    tv_zzyuguize.setVisibility(View.VISIBLE);
                } else {
                    tv_zzyuguize.setVisibility(View.INVISIBLE);
                }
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
            // An empty show_page_fixed leaves the floating image, isShowPageFixed and the stored
            // "is_show_page_fixed" flag as they were from an earlier call.
            if (!TextUtils.isEmpty(menusDataBean.show_page_fixed)) {
                if (menusDataBean.show_page_fixed.equals("1")) {
                    mmkv.encode("is_show_page_fixed", true);
                    iv_xf_tp.setVisibility(View.VISIBLE);
                    isShowPageFixed = true;
                    // Any URL containing "gif" anywhere goes to the GIF loader, not only a .gif
                    // ending. page_fixed_pic must be non-null whenever show_page_fixed is "1".
                    if (menusDataBean.page_fixed_pic.indexOf("gif") != -1) {
                        ImageManager.loadGif(mActivity, menusDataBean.page_fixed_pic, iv_xf_tp);
                    } else {
                        ImageManager.loadImage(mActivity, menusDataBean.page_fixed_pic, iv_xf_tp);
                    }
                    // The listener reads the menusDataBean field when clicked, not when created,
                    // so it uses whichever menu entry the most recent call stored.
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
                                // A CPS link needs a logged-in user. Logged-out users are only
                                // sent to login, and the link is not opened afterwards.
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
        // show_to_top is copied in both branches, so the field always mirrors the current menu
        // entry, including an empty value.
        if (!TextUtils.isEmpty(menusDataBean.show_to_top) && menusDataBean.show_to_top.equals("1")) {
            show_to_top = menusDataBean.show_to_top;
            ImageManager.loadImageWithPlaceholder(mActivity, iv_return_top, menusDataBean.to_top_pic, R.mipmap.icon_top_default);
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
        // Resets this stored counter to 0 each time the main screen is created.
        WrapperApplication.getMmkv().encode("get_YPTUser_fo_Number", 0);
        start_ad_state = getIntent().getStringExtra("start_ad_state");
        // "1" means a start ad is shown: message 5 is sent to the handler and the skip label
        // appears. Skipping clears all pending handler messages and nulls the handler, so any
        // later use of it must check for null.
        if (!TextUtils.isEmpty(start_ad_state)) {
            if (start_ad_state.equals("1")) {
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
                            handler = null;
                        }
                    }
                });
            }
        }
        // Null when the launching intent has no "chatInfo" extra.
        mCallModel = (CallModel) getIntent().getSerializableExtra("chatInfo");
        new StringBuilder().append("initView mCallModel=null").append(mCallModel != null);

        configsVo = WrapperApplication.getConfigs();
        mmkv = WrapperApplication.getMmkv();
        weiFuServersTime();
        initThirdParty();
        type = getIntent().getIntExtra("type", 0);
        position = getIntent().getIntExtra("position", 0);

        if (type == 3) {
            showBeingKickedDialog();
        }
        ImmersionBar.with(this).oo0oOO0(false).o0000OOo();

        // isShowPageFixedV2 stays false (its default) for the first 5 seconds after initView, then
        // becomes true.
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

        new StringBuilder().append(hasNavigationBar(mActivity)).append("1");
        new StringBuilder().append(isNavigationBarHidden(mActivity)).append("2");
        new StringBuilder().append(getNavigationBarHeight(mActivity)).append("==3");
        new StringBuilder().append("9.79*100=").append(979.0F);
        WrapperApplication.getAppInfo();
        new StringBuilder().append("SHA256= ").append(getSHA256Fingerprint(mActivity));

        zhibo.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
            }
        });

        TUICore.registerEvent("KEY_CONFERENCE", "KEY_CONFERENCE_FINISHED", this::onNotifyEvent);
    }

    private CallModel mCallModel;
    RedPacketViewHelper mRedPacketViewHelper;

    NotificationManager mManager;

    /**
     * The channel is created before the builder uses "tuikit_common_msg"; this Builder constructor
     * needs API 26. The notification removes itself after 60000 ms (60 s).
     */
    public void displayNotification() {

        ToastUtil.toastShortMessage(getString(R.string.s_interfaces_may));

        mManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);

        createNotificationChannel(false);

        Notification.Builder builder = new Notification.Builder(mActivity, "tuikit_common_msg");
        builder.setTimeoutAfter(60000);
        builder.setOnlyAlertOnce(true);
        builder.setTicker(getString(R.string.app_name)).setWhen(System.currentTimeMillis());
        builder.setContentTitle(getString(R.string.s_use_with_caution));
        builder.setContentText(getString(R.string.s_switched_back));
        builder.setSmallIcon(R.mipmap.ic_launcher);

        Intent intentNew = new Intent(mActivity, MainActivity.class);
        intentNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code comes from uptime, so each call gets a fresh PendingIntent instead of
        // matching an older one.
        builder.setContentIntent(PendingIntent.getActivity(mActivity, (int) SystemClock.uptimeMillis(), intentNew, PendingIntent.FLAG_UPDATE_CURRENT));

        Notification notification = builder.build();
        // Plain assignment replaces every flag the builder set, leaving only FLAG_ONLY_ALERT_ONCE.
        notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
        // Same tag and id on every call, so a repeat replaces the previous notification rather
        // than adding another.
        mManager.notify("tuikit_call_msg", 0x209, notification);
    }

    @Override
    public int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the dimen does not exist, and the method then reports 0 px.
        // A found value is the system dimension, whether or not the bar is currently shown.
        int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (identifier > 0) {
            return resources.getDimensionPixelSize(identifier);
        }
        return 0;
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        if (!TextUtils.isEmpty(start_ad_state)) {
            if (start_ad_state.equals("1")) {
                getStartADImage();
            }
        }
        initTab();

        netBroadcastReceiver = WrapperApplication.registerNetReceiver(mActivity);
        netBroadcastReceiver.setNetStateListener(new NetBroadcastReceiver.NetStateListener() {
            @Override
            public void netContent(boolean isConnected) {
                new StringBuilder().append(isConnected).append("");
                if (isConnected) {
                    getToken();
                }
            }
        });
        getJoinedGroupList();
        // shop_mode 3 wins over screen mode. Otherwise app_menu_bg goes to Color.parseColor, which
        // accepts only "#RRGGBB", "#AARRGGBB" or a named color and throws on anything else.
        if (configsVo.shop_mode == 3) {
            mTabBar.setBackgroundColor(ColorResUtil.getColor(R.color.black));
        } else {
            int screenMode = AutoLayoutConfig.getScreenMode();
            if (screenMode == 2 || screenMode == 3 || screenMode == 4 || screenMode == 6) {
                mTabBar.setBackgroundColor(ColorResUtil.getColor(R.color.colorFore));
            } else {
                mTabBar.setBackgroundColor(Color.parseColor(configsVo.app_menu_bg));
            }
        }

        long watch_start_time = mmkv.decodeLong("Watch_time");
        mmkv.decodeLong("Watch_duration");

        // 0 means no watch start was ever stored. A stored time from an earlier day resets the
        // daily watch duration to 0.
        if (watch_start_time != 0) {
            if (!DateUtil.isToday(watch_start_time)) {
                mmkv.encode("Watch_duration", 0L);
            }
        }

        // Interstitial ad: limited per day and by the interval since it was last opened
        boolean canShowAd = true;
        // A daily cap of 0 means unlimited. On the first run of a new day the day stamp is
        // refreshed and the counter is reset to 0. For example, with a cap of 3 and a counter of 3
        // today, no ad is requested. The counter is not increased here.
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
                long tansTime = WrapperApplication.getMmkv().decodeLong("this_ad_plaque_last_open_time");

                // ad_app_index_next_time is in seconds, so 60 gives 60000 ms. A missing last-open
                // time decodes as 0, so the gap check passes. Platform values not listed do
                // nothing.
                if (currentTime - tansTime > adConfigs.ad_app_index_next_time * 1000L) {
                    switch (adConfigs.out_ad_platform) {
                        case 1:
                            // iad must be assigned before loadAD, because onADReceive calls
                            // iad.show().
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

        // The start time is overwritten with now on every launch. THIS_LOOK_RED_TIME is reset only
        // on the first run or when the stored time is from another day. For example, a stamp from
        // yesterday sets the counter back to 0. The live block below follows the same rule.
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

        // The active flag is cleared once per new day. While it stays false, a logged-in user
        // submits the active report on each launch, because nothing here sets it back to true.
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

        // The red-envelope config is fetched 5 s later without a loading dialog. The presenter is
        // checked again because it can be gone by then.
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

    private void starTimer() {
        if (timer == null) {
            timer = new Timer();
            // First run after 3 minutes, then every 3 minutes (180000 ms). Looper.prepare must
            // come before Looper.loop on this timer thread, which has no looper of its own.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Looper.prepare();
                    preHasNewMsg();
                    Looper.loop();
                }
            }, 3 * 60 * 1000, 3 * 60 * 1000);
        }

    }

    private void starTimerPostStep() {
        // Cancels any earlier timer first, so at most one step timer runs. It fires after 1 s and
        // then every 10 minutes.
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
     * getIsShow returns -1 when no tab matches. list and tabVoList must stay index-aligned for
     * list.get(index) to pick the matching fragment.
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
     * Returns the index of the first tab with this id whose fragment is visible, or -1 if there is
     * none.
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

    @Override
    public void havePermission(int requestCode) {
        // 54 starts the step timer. 32 opens a live screen based on the two switches, and any
        // other combination, such as both 0, opens nothing.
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


    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which is reported as not connected.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        }
        return false;
    }

    private boolean isShowPageFixedV2;


}
