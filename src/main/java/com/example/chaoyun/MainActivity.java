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

import bus.EventDispatcher;

import ads.InterstitialAdWrapper;
import codec.ByteDecoder;

import events.PermissionRefreshEvent;
import events.StartAdFinishedEvent;

import cache.FriendListCache;

import redpacket.RedPacketViewHelper;

/**
 * Main tabbed screen. It routes permission results and refresh calls to the tab fragments in list,
 * runs the start-ad countdown, and keeps the server time offset ticking.
 */
public class MainActivity extends WrapperMvpActivity<CommonPresenter> implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener, PermissionUtils.PermissionCallback, ITUINotification {
    private static final String NOTIFICATION_CHANNEL_CALL = "tuikit_call_msg";
    private static final String NOTIFICATION_CHANNEL_COMMON = "tuikit_common_msg";
    private static final int NOTIFICATION_ID_CALL = 521;
    private static final int NOTIFICATION_ID_COMMON = 520;
    public static String deviceToken;
    private static AlertDialog mPermissionDialog;
    private static Timer timer;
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
    private UnifiedInterstitialAD iad;
    private CJInterstitial interstitial;
    private String start_ad_state;
    private String social_circle_name;
    private TabAdapter adapter;
    private List<WrapperMvpFragment> list;
    private List<TabVo> tabVoList = new ArrayList<>();
    private List<TabVo> tabBarList;
    private int type, resumeNumber, addChatActivityType, position, thisSHowTabPosition;
    private String show_to_top;
    private MMKV mmkv;
    private ChatInfo chatInfo;
    private long isGunDongTime;
    private boolean isRenderFail, isOpenStep, isShowPageFixedV2;
    private long getSaverTimeTime;
    private SelLiveOrVideoDialogV2 fragment;
    private WebParameterVo webParameterVo;
    boolean isOnResumeShowVerificationDialog;
    private Timer timers;
    private Timer timerPostStep;
    private Timer timerXf;
    private boolean isShowPageFixed = false;
    private NetBroadcastReceiver netBroadcastReceiver;
    private SensorManager mSensorManager;
    private int severTimeType;
    private DisableVo disableVo;
    private QrVo qrVo;
    private CallModel mCallModel;
    InterstitialAdWrapper mInterstitialAd;
    RedPacketViewHelper mRedPacketViewHelper;
    private WrapperDialog BeingKickedDialog;
    private WrapperDialog zzgzDialog;
    private WrapperDialog VersionUpdate;
    private VerificationUpdateDialog verificationUpdateDialog;
    private long[] times = new long[2];
    private KsInterstitialAd mKsInterstitialAd;
    // 开方申请物理传感器
    private StepSensorListener mListener;
    ConfigsVo.MenusDataBean menusDataBean;
    private ConfigsVo configsVo;
    boolean isItem0;
    private long thisLoing = 0;
    private ZZGZVo zzgzVo;
    int isitem0;
    private MyJzvdStd zzgzJzVideo;
    private long ScTime;
    private long erTime;
    NotificationManager mManager;
    private boolean isAdRequesting;
    // 开屏广告倒计时，每秒刷新一次剩余秒数
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // message.what carries the seconds left. Zero or less ends the countdown: it cancels
            // any pending tick, hides the start image and label, posts StartAdFinishedEvent and
            // stores start_ad_state as false.
            if (message.what <= 0) {
                tv_start_ad_tg.setText(String.format(getString(R.string.s_tg), "0"));
                handler.removeCallbacksAndMessages(null);
                img_start_id.setVisibility(View.GONE);
                tv_start_ad_tg.setVisibility(View.GONE);
                EventDispatcher.getDefault().post(new StartAdFinishedEvent());
                WrapperApplication.getMMKV().encode("start_ad_state", false);
            } else {
                tv_start_ad_tg.setText(String.format(getString(R.string.s_tg), String.valueOf(message.what)));
                // The decrement happens before the send, so a start value of 3 shows 3, 2 and 1
                // one second apart, then finishes about 3 seconds in.
                handler.sendEmptyMessageDelayed(--message.what, 1000);
            }
        }
    };

    /**
     * Defaults: show_to_top "0" and isitem0 -1, with no ad request in flight.
     */
    public MainActivity() {
        rsaSubString = "rsadata=";
        show_to_top = "0";
        isItem0 = false;
        isitem0 = -1;
        isAdRequesting = false;
    }

    private void refreshTab(int i, int i2) {
        // getIsShow returns the fragment's index in list, or -1 when no tab of that id exists. The
        // fragment gets request code 0 and the given result code.
        int isShow = getIsShow(i);
        if (isShow > -1) {//检查tab页面是否存在
            list.get(isShow).onActivityResult(0, i2, null);
        }
    }

    private void refreshTab(int i, int i2, int i3) {
        // Same as above, but the caller also chooses the request code.
        int isShow = getIsShow(i);
        if (isShow > -1) {//检查tab页面是否存在
            list.get(isShow).onActivityResult(i2, i3, null);
        }
    }

    private void refreshTab(int i, int i2, Intent intent) {
        // Same as above, passing the caller's Intent through as result data.
        int isShow = getIsShow(i);
        if (isShow > -1) {//检查tab页面是否存在
            list.get(isShow).onActivityResult(0, i2, intent);
        }
    }

    private void onRequestPermissionsResult(int i, int i2, String[] strArr, int[] iArr) {
        // Private overload: forwards a permission result only to the tab with id i, and only if
        // that tab exists.
        int isShow = getIsShow(i);
        if (isShow > -1) {//检查tab页面是否存在
            list.get(isShow).onRequestPermissionsResult(i2, strArr, iArr);
        }
    }

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        //清除所有 Activity，开启新的任务
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public static Intent getIntent(Context context, String start_ad_state) {
        Intent intent = new Intent(context, MainActivity.class).putExtra("start_ad_state", start_ad_state);
        //清除所有 Activity，开启新的任务
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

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
        // Routing to fragments needs list, so before the tabs are built these codes reach no
        // fragment. Codes 54, 32 and 41 below are still handled.
        if (list != null) {
            if (requestCode == 17) {
                onRequestPermissionsResult(1, requestCode, permissions, grantResults);
            } else if (requestCode == 37) {
                onRequestPermissionsResult(3, requestCode, permissions, grantResults);
                onRequestPermissionsResult(12, requestCode, permissions, grantResults);
                // For 37 and 36 the result is also passed to the fragment that
                // thisFragmentIsVisibleV2(12) reports, whenever that index is not -1.
                int thisFragmentIsVisibleV2 = thisFragmentIsVisibleV2(12);
                if (thisFragmentIsVisibleV2!=-1) {
                    list.get(thisFragmentIsVisibleV2).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            } else if (requestCode == 32) {
                EventDispatcher.getDefault().post(new PermissionRefreshEvent(0));

                if (requestCode == 32) {
                    if (hasAllGranted) {
                        // A grant clears the stored denial flag and time, so a later denial shows
                        // the dialog again at once.
                        mmkv.encode("CAMERA_STR", false);
                        mmkv.encode("CAMERA_STR_TIME", 0);
                        havePermission(requestCode);
                    } else {
                        // With app_verify 0 every denial shows the settings dialog. Otherwise a
                        // dialog is shown only when the last recorded denial is older than
                        // CAMERA_PERMISSION_INTERVAL, and a toast is shown in between.
                        if (WrapperApplication.getAppConfig().app_verify == 0) {
                            showPermissionDialog(getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_shooting_audio), 32);
                        } else {
                            if (System.currentTimeMillis() - mmkv.decodeLong("CAMERA_STR_TIME", 0) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                                showPermissionDialog(getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_shooting_audio), 32);
                            } else {
                                showToast(getString(R.string.s_filming_audio_rights));
                            }
                            //记录弹出的时间
                            mmkv.encode("CAMERA_STR", true);
                            // The time is stored after the check, so each denial restarts the
                            // interval, even one that only showed the toast.
                            mmkv.encode("CAMERA_STR_TIME", System.currentTimeMillis());
                        }

                    }
                }
            } else if (requestCode == 33) {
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


        if (requestCode == 54) {
            if (hasAllGranted) {
                // The step timer starts only once every requested permission is granted.
                starTimerPostStep();
            } else {
                showPermissionDialog(getString(R.string.s_qshezyuandongquanxian), 54);
            }
        }

        if (requestCode == 32) {
            if (!hasAllGranted) {
                showPermissionDialog(getString(R.string.s_qshezhixjmaikef), 54);
            }
        }

        if (requestCode == 41) {
            // Code 41 belongs to the update dialog. It is dropped while that dialog does not
            // exist.
            if (verificationUpdateDialog != null) {
                verificationUpdateDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }


    }

    public void getFriendList(String userId) {
        // Finds userId among the friends. A friend opens chat through getMustAuth with chatInfo
        // set up; anyone else gets AddFriendActivity.
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfoList) {
                // The friend count is stored even when userId is not found.
                mmkv.encode("FRIEND_LIST", v2TIMFriendInfoList.size());
                for (V2TIMFriendInfo v2TIMFriendInfo : v2TIMFriendInfoList) {
                    V2TIMUserInfo userProfile = v2TIMFriendInfo.getUserProfile();
                    if (v2TIMFriendInfo.getUserID().equals(userId)) {
                        chatInfo = new ChatInfo();
                        chatInfo.setType(1);
                        chatInfo.setId(v2TIMFriendInfo.getUserID());
                        chatInfo.setChatName(userProfile.getNickName());
                        addChatActivityType = 2;
                        // Return so that only the first matching friend is used and
                        // AddFriendActivity is not also opened.
                        getMustAuth();
                        return;
                    }
                }

                startActivity(AddFriendActivity.getIntent(mActivity, 0, userId));
            }

            @Override
            public void onError(int code, String desc) {
                new StringBuilder().append("getFriendList setSelfInfo err code = ").append(code).append(", desc = ").append(desc);

            }

        });
    }

    /**
     * Rebuilds FriendListCache from the IM friend list. The cache is cleared before the request,
     * so it stays empty if the request fails.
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
                    // The remark takes the place of the nickname when set. The head letter below
                    // is taken from this shown name.
                    fri.nickName = !TextUtils.isEmpty(v2TIMFriendInfo.getFriendRemark()) ? v2TIMFriendInfo.getFriendRemark() : userProfile.getNickName();
                    fri.noteName = v2TIMFriendInfo.getFriendRemark();
                    fri.faceUrl = userProfile.getFaceUrl();
                    fri.gender = userProfile.getGender();
                    fri.selfSignature = userProfile.getSelfSignature();
                    Map<String, byte[]> sv = userProfile.getCustomInfo();
                    // Without custom info, appNo and Location are set to "" rather than left null.
                    if (sv != null) {
                        fri.appNo = ByteDecoder.decode(sv.get("appNo"));
                        fri.Location = ByteDecoder.decode(sv.get("Location"));
                    } else {
                        fri.appNo = "";
                        fri.Location = "";
                    }

                    fri.isYinsi = userProfile.getLevel();
                    String c = String.valueOf(HeadLetterUtil.getHeadLetter(fri.nickName));
                    fri.headLetter = c;
                    fri.headLetterStr = c;
                    fris.add(fri);
                }
                // Saved once after the loop, so readers never see a half-built list from this
                // call.
                FriendListCache.save(fris);
            }

            @Override
            public void onError(int code, String desc) {
                new StringBuilder().append("getFriendList setSelfInfo err code = ").append(code).append(", desc = ").append(desc);
            }
        });


    }

    /**
     * Records when the request left, so the reply can add the time spent on the network.
     */
    private void weiFuServersTime() {
        severTimeType = 1;
        getSaverTimeTime = System.currentTimeMillis();
        getSaverTime();
    }

    public void weiFuServersTime(long timeSeconds) {
        // Server seconds become milliseconds, plus the time since the request, plus 200 ms.
        // Example: timeSeconds 100 with a reply after 300 ms gives 100000 + 300 + 200 = 100500.
        AppConstants2.serverTimeOffset = timeSeconds * 1000 + System.currentTimeMillis() - getSaverTimeTime + 200;
        // The old timer is cancelled first so only one task advances the offset. Two tasks would
        // add 2000 ms each second.
        if (timers != null) {
            timers.cancel();
            timers = null;
        }


        timers = new Timer();
        TimerTask Counttask = new TimerTask() {
            @Override
            public void run() {
                AppConstants2.serverTimeOffset += 1000;
                new StringBuilder().append("时间戳=").append(AppConstants2.serverTimeOffset).append(" 时间=").append(DateUtil.format(AppConstants2.serverTimeOffset, "yyyy-MM-dd HH:mm:ss"));
            }
        };
        // The first tick comes after 100 ms and then one comes every 1000 ms, so the offset keeps
        // step with the wall clock.
        timers.schedule(Counttask, 100, 1000);


    }

    private void checkVerify(long time) {
        // time is in seconds, and only the minute is compared. The red packet rain opens when
        // hby_start_time equals the current "HH:mm", so any check within that minute matches.
        // menusDataBean and its hby_start_time must be set.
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

    private void clipboard() {
        // Runs 5000 ms later, not straight away, and reads only the first clip item's text.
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
                                // Only text accepted by regular is used, with every "sup_live_"
                                // removed. What is left is passed to Integer.valueOf as the live
                                // id.
                                live_id = clipStr.replace("sup_live_", "");
                            }
                            new StringBuilder().append("2222 live_id").append(live_id);
                            if (!TextUtils.isEmpty(live_id)) {
                                startActivity(LookLiveActivity.getIntent(mActivity, Integer.valueOf(live_id), 1));
                                // The clipboard is emptied after use so the same text does not
                                // open the live room again on the next check.
                                cm.setPrimaryClip(ClipData.newPlainText("", ""));
                            }
                        }
                    }
                }
            }
        }, 5000);
    }


    private void createNotificationChannel(boolean isCall) {
        // Without mManager no channel is created and the call returns silently.
        if (mManager == null) {
            return;
        }
        NotificationChannel channel = null;
        if (isCall) {
            // Call channel: high importance, ringtone sound, and a pattern of no delay, then 1000
            // ms on and 1000 ms off, twice. Android keeps a channel's sound and vibration once it
            // exists, so changes here reach only new installs or new channel ids.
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
     * Acts on the id of the first tab. Ids that open a screen or need login move the pager and tab
     * bar to the tab getTaberItem gives for 4, or for 0 with id 7. Unknown ids select index 0.
     */
    private void currentItem() {
        if (tabVoList.get(0).id == 0 || tabVoList.get(0).id == 6) {

            // With ids 0 and 6 nothing is opened, and only setInvalidClick(false) is called.
            setInvalidClick(false);

        } else if (tabVoList.get(0).id == 2) {
            int platform_count = configsVo.platform_count;
            // With zero platforms only a toast is shown. With more than one nothing happens and
            // the tab does not change.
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

            if (!WrapperApplication.isLogin()) {
                startActivity(LoginActivity.getIntent(mActivity));
                mViewPager.setCurrentItem(getTaberItem(4));
                mTabBar.setCurrentItem(getTaberItem(4));
            }
        } else if (tabVoList.get(0).id == 5) {

            // Menu "7" opens with request code 122, so its result returns through
            // onActivityResult. Without the menu the tab does not change.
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
            ConfigsVo.MenusDataBean menusDataBean = getMenusBean("8");
            if (menusDataBean != null) {
                // Only target "blank" opens a page, but the move to tab 0 happens in every case.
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
                // Logged-in users go through getDisableSocialCircleState, and others are sent to
                // login. The tab switches in both cases.
                getDisableSocialCircleState();


            }
            mViewPager.setCurrentItem(getTaberItem(4));
            mTabBar.setCurrentItem(getTaberItem(4));

        } else if (tabVoList.get(0).id == 10) {
            if (!WrapperApplication.isLogin()) {
                startActivity(LoginActivity.getIntent(mActivity));
            } else {
                // Logged-in users get the live or video picker. The tab switches whether or not
                // the user is logged in.
                showSelectedLiveOrVideoDialog();
            }
            mViewPager.setCurrentItem(getTaberItem(4));
            mTabBar.setCurrentItem(getTaberItem(4));

        } else {
            mViewPager.setCurrentItem(0);
            mTabBar.setCurrentItem(0);
        }
    }

}
