package com.example.chaoyun.module.webview.ui;
import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import butterknife.OnClick;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.LoginActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.ui.SendFriendActivity;
import com.example.chaoyun.module.me.ui.ComplaintsActivity;
import com.example.chaoyun.module.webview.ShareDialog;
import com.example.chaoyun.module.webview.vo.ShareDataVo;
import com.example.chaoyun.module.webview.vo.ShareVo;
import com.example.chaoyun.module.webview.vo.WebViewVo;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.widget.BottomChooserDialog;
import com.just.agentweb.AgentWeb;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.vo.ConsultingVo;
import com.tencent.qcloud.tuikit.timcommon.vo.ShareFriendVo;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.unionpay.UPPayAssistEx;
import java.util.ArrayList;
import java.util.List;

import utils.ClipboardHelper;

import event.LianMaiEvent;
import event.WxMiniProgramEvent;
import event.StepEvent;
import event.WxShareEvent;

import eventbus.EventBus;

import eventbus.Subscribe;

public class WebViewActivity extends WrapperMvpActivity<CommonPresenter> implements ShareDialog.ShareDialogListener, BottomChooserDialog.ChooserListener, PermissionUtils.PermissionCallback, TencentLocationListener {

    private AgentWeb mAgentWeb;
    private WebParameterVo webParameterVo;
    private int shareId;
    private ShareDataVo shareDataVo;
    private WebViewVo viewVo;
    private boolean isshowauthoritys = true;
    private MMKV mmkv;
    private WrapperDialog authoritysDialog;
    private boolean onKeyDown = false;
    private boolean refresh;
    private int type;
    private WrapperDialog promoteDialog;
    /**
     * Accumulates reward-ad error codes as ",3-<code>" entries and is only appended to.
     */
    StringBuffer stringBuffer = new StringBuffer();
    private KsInterstitialAd mKsInterstitialAd;
    private KsRewardVideoAd mRewardVideoAd;
    private boolean isAdRequesting = false;
    // 进度
    private int progress;
    /**
     * Zero means no progress target. onResume restarts only when maxProgress is nonzero and above
     * progress.
     */
    private int maxProgress;
    private boolean isCanReceive;//是否可以领取红包
    private ConfigsVo configsVo;
    private int screenOrientation = 0; // 激励视频广告的横竖屏设置
    /**
     * 当前咨询红包，点击后跳转咨询页面
     */
    private WebParameterVo consultingRedEnvelope;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //判断拒绝了那些权限
        boolean isPermissions = true;
        // Cleared before the switch, so the authorisation dialog is not offered again after any
        // result, granted or denied.
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        for (int grant : grantResults) {
            if (grant == PackageManager.PERMISSION_DENIED)
                isPermissions = false;
        }

        // When app_verify is 0 the explanation dialog is shown on every denial. Otherwise it is
        // shown at most once per CAMERA_PERMISSION_INTERVAL, with a toast in between. The stored
        // time is rewritten on every denial in that branch, so each denial restarts the window. If
        // the interval were 60 s, a second denial 30 s after the first would only toast and would
        // push the next possible dialog to 90 s.
        switch (requestCode) {
            // Codes 40, 81 and 82 share one handler, and the denial dialog is always raised with
            // code 40, whichever of the three came in.
            case 40:
            case 81:
            case 82:
                if (isPermissions)
                    havePermission(requestCode);
                else {
                    String spartaString = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxcqx);
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(40, spartaString);
                    } else {
                        // decodeLong falls back to 0 when nothing is stored, so the first denial
                        // always passes the interval check.
                        if (System.currentTimeMillis() - mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(40, spartaString);
                        } else {
                            showToast(getString(R.string.s_store_permissions));
                        }
                        // Codes 40, 81, 82, 83, 41 and 72 all write the same
                        // WRITE_EXTERNAL_STORAGE_STR_TIME key, so one denial throttles the dialog
                        // for every one of them.
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                    }
                }
                break;
            // Same flow as 40 with a different message, and the dialog still uses code 40.
            case 83:
                if (isPermissions)
                    havePermission(83);
                else {
                    String spartaString = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxcqxwjbdcz);
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(40, spartaString);
                    } else {
                        if (System.currentTimeMillis() - mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(40, spartaString);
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
                    String spartaString = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_ad_shouyi);
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(41, spartaString);
                    } else {
                        if (System.currentTimeMillis() - mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(41, spartaString);
                        } else {
                            showToast(getString(R.string.s_store_permissions));
                        }
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                    }
                }
                break;
            // Location keeps its own LOCATION_STR_TIME key, so its throttling is separate from the
            // storage group. The throttled path still calls getScheme, so the page carries on
            // without location.
            case 36://检测您的位置权限被禁止
                if (isPermissions) {
                    // Location status is checked only while the activity is not finishing.
                    if (mActivity.getPackageManager().checkPermission("android.permission.ACCESS_FINE_LOCATION", "com.kainuokongjian.kainuokongjian") == PackageManager.PERMISSION_GRANTED && !isFinishing()) {
                        checkLocationStatus();      //定位是否打开
                    }
                } else {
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
                    String spartaString = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxcqxss);
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(72, spartaString);
                    } else {
                        if (System.currentTimeMillis() - mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(72, spartaString);
                        } else {
                            showToast(getString(R.string.s_store_permissions));
                        }
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                    }
                }
                break;
            // The step permission has no throttling, so every denial shows the dialog. A grant
            // persists the flag and posts StepEvent.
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
        // One-shot flag, cleared before reloading so a later restart does not reload again unless
        // it is set anew.
        if (refresh) {
            refresh = false;
            loadData(null, null);
        }
        // Asked on every restart while needStepPermission is true, and the result arrives as code
        // 54.
        if (AppConstants2.needStepPermission)
            PermissionUtils.requestPermissions(mActivity.getPackageManager(), 54, this, Manifest.permission.ACTIVITY_RECOGNITION);
        super.onRestart();
    }

    @Override
    public void onResume() {
        // Every level is checked because the web view may not exist yet when onResume runs.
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
        // Any open promotion dialog is closed whenever the screen returns.
        if (promoteDialog != null && promoteDialog.isShowing()) {
            promoteDialog.dismiss();
        }
        super.onResume();
        // Started here and stopped in onStop, so progress advances only while the screen is
        // visible.
        if (maxProgress != 0 && maxProgress > progress)
            start();
        // LianMaiEvent(0) is posted on every resume and LianMaiEvent(1) on every stop.
        EventBus.getDefault().post(new LianMaiEvent(0));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the Umeng share SDK keep its state across activity recreation.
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

    @OnClick({2131364171, 2131364180, 2131364179, 2131367472, 2131365753, 2131368278, 2131368285, 2131368287,
            2131368289, 2131368291, 2131368293, 2131368294, 2131368295, 2131368296, 2131368279, 2131369914, 2131368280,
            2131368282, 2131368283, 2131368284, 2131365978, 2131366176})
    public void onViewClicked(View view) {
        // mmkv may still be null here, and the tv_ cases below write to it.
        if (mmkv == null) {
            mmkv = WrapperApplication.getMmkv();
        }
        switch (view.getId()) {
            case R.id.iv_title_left:
                // A live host gets a confirmation dialog before leaving, and a live viewer closes
                // at once. Only non-live pages post LianMaiEvent(1) before finishing.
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
            case R.id.ll_left:
                // Back walks the web history first and leaves the screen only when there is none.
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
            case R.id.tv_1: //插屏
                showPlaqueAdvertising();
                break;
            case R.id.tv_2: //横幅
                showBanner();
                break;
            case R.id.tv_4:
                // tv_4 and tv_5 both store the current time as the limit start, and tv_5 also sets
                // the tomorrow flag. tv_6 and tv_8 clear both values, while tv_7 clears only the
                // time.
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
            case R.id.rl_web_reward:
                // Returns early so no claim is attempted while isCanReceive is false.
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
        shareCallback(object.resultCode);
    }

    /**
     * 小程序回调
     */
    @Subscribe
    public void onWxXCXEvent(WxMiniProgramEvent event) {
        mAgentWeb.getUrlLoader().loadUrl(event.url);
        new StringBuilder().append("4=").append(event.url);
    }

    public void requestInterstitialAd() {
        // Ignores calls while a load is in flight. The flag is cleared only in onError and
        // onInterstitialAdLoad.
        if (isAdRequesting) {
            return;
        }
        isAdRequesting = true;
        mKsInterstitialAd = null;
        // Long.valueOf throws NumberFormatException on an empty or non-numeric key, and configsVo
        // must already be set.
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
                // Only the first ad is used. A null or empty list leaves mKsInterstitialAd null
                // and shows nothing.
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
        // Cleared first so a failed load can never show the previous ad.
        mRewardVideoAd = null;
        long posId = Long.valueOf(ad_app_key);
        KsScene scene = new KsScene.Builder(posId)
                .setBackUrl("ksad://returnback")
                .screenOrientation(screenOrientation).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // On failure the code is recorded, switchAdV2 moves to another source, and the
                // error is reported.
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
        // shareDataVo.imgUrl is filled only when empty, from imgUrl first and then
        // platform_picture.
        if (TextUtils.isEmpty(shareDataVo.imgUrl)) {
            if (!TextUtils.isEmpty(webParameterVo.imgUrl)) {
                shareDataVo.imgUrl = webParameterVo.imgUrl;
            } else if (!TextUtils.isEmpty(webParameterVo.platform_picture)) {
                shareDataVo.imgUrl = webParameterVo.platform_picture;
            }
        }
        // 0 is in-app friends, 1 to 4 are WeChat, WeChat Moments, QQ and Qzone through Umeng, 5 is
        // the link dialog, 6 copies the URL, 7 reloads, 8 files a complaint, and 9 loads platform
        // data.
        switch (shareId) {
            case 0:
                if (WrapperApplication.isLogin()) {
                    // Type 1 shares as a "shareNews" message whose author falls back to
                    // platform_num. Other types share a "sharePlatform" card, started for result
                    // with request code 23.
                    if (type == 1) {
                        ConsultingVo consultingVo = new ConsultingVo();
                        consultingVo.news_id = webParameterVo.id;
                        consultingVo.title = shareDataVo.title;
                        consultingVo.url = shareDataVo.url;
                        // The image falls back from shareDataVo.imgUrl to platform_picture, then
                        // to webParameterVo.imgUrl even when that is empty.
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
                    // Sharing to friends needs a login, so the login screen opens instead.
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
                // The complaint type is 1 for type 1 pages and 2 for all others.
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

}
