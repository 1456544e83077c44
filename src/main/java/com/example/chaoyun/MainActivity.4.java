package com.example.chaoyun;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import cj.mobile.CJInterstitial;
import cj.mobile.listener.CJInterstitialListener;

import cn.jzvd.Jzvd;
import com.easyder.wrapper.base.adapter.TabAdapter;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.dialog.BeginMinuteRedBaoDialog;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.PrefsUtil;
import com.example.chaoyun.videoplayer.event.LoginSuccessEvent;
import com.example.chaoyun.widget.MyJzvdStd;
import com.kc.openset.OSETListener;
import com.kc.openset.ad.OSETInsertCache;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.tencent.imsdk.v2.V2TIMSignalingInfo;
import com.tencent.liteav.AVCallManager;
import com.tencent.liteav.model.CallModel;
import com.tencent.liteav.model.TRTCAVCallImpl;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.push.TIMPushCallback;
import com.tencent.qcloud.tim.push.TIMPushListener;
import com.tencent.qcloud.tim.push.TIMPushManager;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import java.util.List;
import me.winds.widget.cluster.tabbar.TabBar;
import me.winds.widget.component.ScrollableViewPager;
import util.DensityUtils;

/**
 * 首页
 */
public class MainActivity extends WrapperMvpActivity<CommonPresenter> implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener, PermissionUtils.PermissionCallback, ITUINotification {
    @BindView(R.id.mTabBar)
    TabBar mTabBar;
    @BindView(R.id.mViewPager)
    ScrollableViewPager mViewPager;

    private TabAdapter adapter;
    private List<WrapperMvpFragment> list;
    private MMKV mmkv;
    private ConfigsVo configsVo;
    ConfigsVo.MenusDataBean menusDataBean;

    // Sensor管理器
    private SensorManager mSensorManager;
    // 运动传感器监听器
    private StepSensorListener mListener;
    // 是否开启计步
    private boolean isOpenStep;

    private String social_circle_name;

    /**
     * Stops any ringing tone first, then replays a pending call invite. The instance field
     * mCallModel wins over the static callModelsss, and AVCallManager is asked only when neither
     * is set.
     */
    private void isCall() {
        if (NotificationHelper.ringtonePlayer != null) {
            NotificationHelper.ringtonePlayer.stop();
            NotificationHelper.ringtonePlayer = null;
        }
        if (mCallModel != null) {// 有待处理的通话邀请时重新处理邀请
            ((TRTCAVCallImpl) TRTCAVCallImpl.sharedInstance(WrapperApplication.getAppContext())).stopCall();
            V2TIMSignalingInfo info = new V2TIMSignalingInfo();
            info.setInviteID(mCallModel.callId);
            info.setInviteeList(mCallModel.invitedList);
            info.setGroupID(mCallModel.groupId);
            info.setInviter(mCallModel.sender);
            info.setData(mCallModel.data);
            ((TRTCAVCallImpl) TRTCAVCallImpl.sharedInstance(WrapperApplication.getAppContext())).processInvite(info.getInviteID(), info.getInviter(), info.getGroupID(), info.getInviteeList(), info.getData());
            // Both models are cleared after replay so the same invite is never processed twice,
            // even when only one of them was used.
            mCallModel = null;
            callModelsss = null;
        }else if(callModelsss != null){
            ((TRTCAVCallImpl) TRTCAVCallImpl.sharedInstance(WrapperApplication.getAppContext())).stopCall();
            V2TIMSignalingInfo info = new V2TIMSignalingInfo();
            info.setInviteID(callModelsss.callId);
            info.setInviteeList(callModelsss.invitedList);
            info.setGroupID(callModelsss.groupId);
            info.setInviter(callModelsss.sender);
            info.setData(callModelsss.data);
            ((TRTCAVCallImpl) TRTCAVCallImpl.sharedInstance(WrapperApplication.getAppContext())).processInvite(info.getInviteID(), info.getInviter(), info.getGroupID(), info.getInviteeList(), info.getData());
            // Same clearing as the branch above, so a later call falls through to AVCallManager.
            mCallModel = null;
            callModelsss = null;
        }else{
            AVCallManager.getInstance().processInviteV2();
        }
    }

    public static boolean isNavigationBarHidden(Activity activity) {
        // Masks the decor view's system UI flags; any nonzero result means the hide-navigation
        // flag is set.
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
    }

    private void onRequestPermissionsResultV2(int currentItem, int requestCode,
                                                     @NonNull String[] permissions,
                                                     @NonNull int[] grantResults) {
        // getIsShow gives a list index, or a negative value when no fragment should get the
        // result, so only indexes above -1 are forwarded.
        int isShow = getIsShow(currentItem);
        if (isShow > -1) {
            list.get(isShow).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void onTabClick(int currentItem, int savedInstanceState) {
        // The pager and the tab bar are set to the same index so the selected tab and the visible
        // page stay in step.
        mViewPager.setCurrentItem(currentItem);
        mTabBar.setCurrentItem(currentItem);
    }

    private void openRedBaoYu(int currentItem, String page_pop_pic, String page_pop_link, String page_pop_platform_name, List<String> page_pop_tips) {
        DialogFragment dialogFragment = BeginMinuteRedBaoDialog.newInstance(new RedBaoListener(this, currentItem, page_pop_platform_name, page_pop_tips, page_pop_pic, page_pop_link));
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialogFragment.show(getSupportFragmentManager(), "MainActivity");
        // Runs the pending show at once, so the dialog fragment is attached before this method
        // returns.
        getSupportFragmentManager().executePendingTransactions();
    }

    private void openStep() {
        // The manager and listener are created once and reused; later calls only register again.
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

    private void postStep() {
        if (!WrapperApplication.isLogin() || !AppConstants2.stepEnabled)
            return;
        // Step posting is off unless the user is logged in, stepEnabled is set and the stored flag
        // is true; the flag defaults to false when never saved.
        isOpenStep = mmkv.decodeBool("get_is_open_setp", false);
        if (isOpenStep) {
            // Request code 54 identifies this request when the permission result comes back.
            // ACTIVITY_RECOGNITION is the runtime permission the step counter needs.
            PermissionUtils.requestPermissions(mActivity.getPackageManager(), 54, this, Manifest.permission.ACTIVITY_RECOGNITION);
        }
    }


    private void sdfd(String token) {
        // The push registration uses the IM app id from the global configs, so those configs must
        // be loaded before this runs.
        int im_sdkappid = WrapperApplication.getConfigs().im_sdkappid;
        // 注册腾讯云推送
        TIMPushManager.getInstance().registerPush(WrapperApplication.getAppContext(),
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

    private void setConfigs(ConfigsVo configs) {
        if (configs == null)
            return;
        // The location fields are copied from the config already held so that replacing it with
        // the new one keeps them.
        ConfigsVo configsVo = WrapperApplication.getConfigs();
        if (configsVo != null) {
            configs.local_city = configsVo.local_city;
            configs.local_city_code = configsVo.local_city_code;
            configs.local_province = configsVo.local_province;
            configs.local_province_code = configsVo.local_province_code;
        }
        this.configsVo = configs;
        // A mandatory update returns early, so the optional update prompt is never shown with it.
        if (configs.is_mandatory == 1) {//强制更新
            showVersionUpdateV2(configs);
            return;
        }

        // The optional prompt appears only when the server version is above 254004 and a download
        // URL is present; an empty URL suppresses it.
        if (configs.android_app_version > 254004 && !TextUtils.isEmpty(configs.android_app_download_url)) {//更新
            showVersionUpdate(configs);
        }
    }


    private void setDeviceToken() {
        // User data, the login event and the stored IM signature are cleared before the restart,
        // so the new screen starts logged out.
        WrapperApplication.setUserInfo(null);
        oOo0o.OooO_2.OooO0o().OooOOOO(new LoginSuccessEvent(false));
        PrefsUtil.putString("im_user_sig", "");
        startActivity(getIntent(mActivity, 3));
    }

    /**
     * Static so it can be set through setsdf before this activity exists; isCall consumes and
     * clears it.
     */
    private static CallModel callModelsss;
    private CallModel mCallModel;
    public static void setsdf(CallModel callModel){
        callModelsss = callModel;
    }
    private WrapperDialog BeingKickedDialog;

    private void showBeingKickedDialog() {
        // Built once and reused, so repeated kicks show the same dialog instead of stacking new
        // ones.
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
                                    // Cancel closes the activity as well as the dialog.
                                    finish();
                                    dismiss();
                                    break;
                                case R.id.tv_determine://继续
                                    // Continue opens login with request code 8 and leaves this
                                    // dialog open.
                                    startActivityForResult(LoginActivity.getIntent(mActivity), 8);
                                    break;
                            }
                        }
                    }, R.id.tv_cancel, R.id.tv_determine);
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    // Neither outside touches nor back close it; the user must pick one of the two
                    // buttons.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    setDialogParams(dialog, DensityUtils.dp2px(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                }
            };
        }

        BeingKickedDialog.show();
    }

    private void showAppDisableDialog() {
        // A new dialog is built on every call, unlike the cached being-kicked dialog.
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_app_disable;
            }

            @Override
            public void help(ViewHelper helper) {
                TextView tv_title = (TextView) helper.getView(R.id.tv_disable_title);
                // The format string takes social_circle_name twice, once for each placeholder.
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
                setDialogParams(dialog, DensityUtils.dp2px(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    private void showDialogZZGZ() {
        // A one-element array lets the inner classes store the player and read it again when the
        // dialog closes.
        final MyJzvdStd[] jz_zzgz_dialog_video = new MyJzvdStd[1];
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_zzgz;
            }

            @Override
            public void help(ViewHelper helper) {
                // The media type is picked by substring anywhere in the URL, with ".gif" checked
                // before ".mp4". menusDataBean and page_pop_pic must be non-null here.
                if (menusDataBean.page_pop_pic.contains(".gif")) {
                    helper.setGone(R.id.iv_zzgz_dialog);
                    helper.setVisible(R.id.iv_zzgz_dialog_gif);
                    helper.setGone(R.id.jz_zzgz_dialog_video);
                    ImageManager.loadGif(mActivity, menusDataBean.page_pop_pic, (ImageView) helper.getView(R.id.iv_zzgz_dialog_gif));
                } else if (menusDataBean.page_pop_pic.contains(".mp4")) {
                    helper.setGone(R.id.iv_zzgz_dialog);
                    helper.setGone(R.id.iv_zzgz_dialog_gif);
                    helper.setVisible(R.id.jz_zzgz_dialog_video);
                    jz_zzgz_dialog_video[0] = (MyJzvdStd) helper.getView(R.id.jz_zzgz_dialog_video);
                    setupZzgzDialogVideo(jz_zzgz_dialog_video[0], menusDataBean.page_pop_pic);
                } else {
                    helper.setVisible(R.id.iv_zzgz_dialog);
                    helper.setGone(R.id.iv_zzgz_dialog_gif);
                    helper.setGone(R.id.jz_zzgz_dialog_video);
                    ImageManager.loadImage(mActivity, (ImageView) helper.getView(R.id.iv_zzgz_dialog), menusDataBean.page_pop_pic);
                }
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.iv_close_zzgz:
                                // The player field is set only in the video branch, so this stop
                                // runs only when a video was shown.
                                if (jz_zzgz_dialog_video[0] != null) {
                                    Jzvd.Oooo0();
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
                                    // With page_pop_is_cps equal to 1 the user must be logged in.
                                    // Otherwise login opens and the early return keeps this dialog
                                    // open.
                                    if (menusDataBean.page_pop_is_cps == 1) {
                                        if (!WrapperApplication.isLogin()) {
                                            startActivity(LoginActivity.getIntent(mActivity));
                                            return;
                                        }
                                        getToken();
                                    } else {
                                        // Only when page_pop_is_cps is not 1 does the click open
                                        // the web page directly.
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
                setDialogParams(dialog, DensityUtils.dp2px(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    private void setupZzgzDialogVideo(MyJzvdStd jz_zzgz_dialog_video, String page_pop_pic) {
        // Paths starting with "/data" are played as they are; every other address is passed
        // through the application's proxy first.
        if (page_pop_pic.startsWith("/data")) {
            jz_zzgz_dialog_video.Oooo0oo(page_pop_pic, "");
        } else {
            jz_zzgz_dialog_video.Oooo0oo(WrapperApplication.getProxy(WrapperApplication.getAppContext()).OooOO0(page_pop_pic), "");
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
            public void onPrepared(MyJzvdStd jzVideoPlayerStandard) {
            }

            @Override
            public void onProgress(int state, long progress, long duration) {
            }

            @Override
            public void onComplete(MyJzvdStd jzVideoPlayerStandard) {
                // Repeats the same call made right after setup when playback completes.
                jz_zzgz_dialog_video.Ooooo0o();
            }

            @Override
            public void onPlayEnd(MyJzvdStd jzVideoPlayerStandard) {
            }
        });
        // Runs after the listener is set, so onComplete is already in place for the first
        // completion.
        jz_zzgz_dialog_video.Ooooo0o();
    }

    private UnifiedInterstitialAD iad;
    private boolean isRenderFail;

    private void showAD() {
        // Shown only when the ad exists, is still valid and has not had a render failure.
        if (iad != null && iad.isValid() && !isRenderFail)
            iad.show();
    }

    private KsInterstitialAd mKsInterstitialAd;


    private void showInterstitialAd(KsVideoPlayConfig videoPlayConfig) {

        // With no Kuaishou ad loaded, only a status message is shown and nothing is displayed.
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
        // The position id comes from configsVo, so setConfigs must have stored a non-null config
        // before this runs.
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

    private CJInterstitial interstitial;


    private void showLY() {
        // A new interstitial is made on every call. The field keeps it so the onLoad callback can
        // show that same instance.
        interstitial = new CJInterstitial();
        CJInterstitialListener interstitialListener = new CJInterstitialListener() {
            @Override
            public void onShow() {//广告展示
                showStatus("/\u9886\u9875\u63d2\u5c4f onShow");
            }

            @Override
            public void onLoad() {//加载成功
                showStatus("/\u9886\u9875\u63d2\u5c4f onLoad");
                // The ad is shown from onLoad, so display waits until loading succeeds; on error
                // nothing is shown.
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
        // Uses the same ad_app_index_key as showADSET, which needs configsVo set the same way.
        interstitial.loadAd(MainActivity.this, configsVo.ad_app_index_key, interstitialListener);
    }

}
