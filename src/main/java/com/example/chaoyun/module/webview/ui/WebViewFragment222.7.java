package com.example.chaoyun.module.webview.ui;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.AdConfig;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.ScanActivity;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.webview.ShareDialog;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.widget.BottomChooserDialog;
import com.google.gson.Gson;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mmkv.MMKV;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdInteractionListener;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdLoadListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import measure.ViewSizeUtils;

import permission.PermissionRequester;

import utils.BitmapLoader;
import utils.ClipboardUtils;

import scan.QrScanBuilder;

public class WebViewFragment222 extends WrapperMvpFragment<CommonPresenter> implements ShareDialog.ShareDialogListener, BottomChooserDialog.ChooserListener, PermissionUtils.PermissionCallback, TencentLocationListener {

    private boolean isReward;
    private void showZJJL(String jlId) {
        // Reset on every load so a reward verified for an earlier ad cannot mark this one as
        // rewarded.
        isReward = false;
        // Falls back to an empty user id when no user info is stored.
        String user_id = WrapperApplication.getUserInfo() != null ? WrapperApplication.getUserInfo().user_id : "";
        ZJRewardedAd.loadAd(_mActivity, jlId, user_id, "ss", true, 0, new ZJRewardedAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull ZJRewardedAd ad) {
                new StringBuilder().append("onAdLoaded: ").append(ad.isValid());
                showStatus("/众简激励广告 onAdLoaded=" + ad.isValid());
                ad.setAdInteractionListener(new ZJRewardedAdInteractionListener() {

                    @Override
                    public void onRewardedAdShow() {
                        showStatus("/众简激励广告 onRewardedAdShow");
                        // A successful show clears both stored limit values and rotates the ad
                        // source list, so the next request starts from a different source.
                        isShowAdSuccess = true;
                        mmkv.encode("ad_start_limit_time", 0);
                        mmkv.encode("ad_start_limit_time_tomorrow", false);
                        switchAdvertisingSources();
                    }

                    @Override
                    public void onRewardedAdShowError(int i, @NonNull String s) {
                        showStatus("/众简激励广告 onRewardedAdShowError ..code =" + i + " & msg = " + s);
                        postErrMsg("/众简激励广告 code=" + i + " msg=" + s);
                        // A show failure is logged and posted like a load failure, then falls
                        // through to switchAdV2 to try another source.
                        switchAdV2();

                    }

                    @Override
                    public void onRewardedAdClose() {
                        showStatus("/众简激励广告 onRewardedAdClose");
                        // isReward is true only after onRewardVerify, so a close without it
                        // reports ",7- -1" through adRewardsuccess, while a verified reward has
                        // already reported ",7-0".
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
                        // Set before adRewardsuccess so the close callback that follows sees the
                        // reward and skips the failure report.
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

                // A load failure is not sent through adRewardsuccess. Its code is appended to
                // stringBuffer as ",7-<code>" and the next source is tried.
                stringBuffer.append(",7" + "-" + i);
                switchAdV2();

            }
        });

    }

    private MMKV mmkv;
    StringBuffer stringBuffer = new StringBuffer();



    private boolean isShowAdSuccess = false;


    private ConfigsVo configsVo;




    private boolean isyou = false;

    private void showStatus(String msg) {
        new StringBuilder().append("WebViewActivity msg==").append(msg).append("当前包名")
                .append(_mActivity.getPackageName());
    }

    private UnifiedBannerView mBannerView;

    private void showZJBanner(String bannerUnitId, ViewGroup adContainer) {
        // The ad width is taken from the container's current measured width.
        ZJNativeExpressAd.loadAd(_mActivity, bannerUnitId, 1, ViewSizeUtils.getViewWidth(adContainer), 0, new ZJNativeExpressAdLoadListener() {
            @Override
            public void onError(int i, @NonNull String s) {
                showStatus("/众简 信息流广告 onZjAdError..." + "code = " + i + " & msg = " + s);
                switchAdBanner();

            }

            @Override
            public void onAdLoaded(@NonNull List<ZJNativeExpressAd> list) {
                showStatus("/众简 信息流广告 onZjAdLoaded");
                // An empty result is only logged. switchAdBanner is not called, so the container
                // stays empty.
                if (!list.isEmpty()) {
                    // Only the first returned ad is used. It is kept in the field so it stays
                    // referenced while displayed.
                    ad = list.get(0);
                    ad.setInteractionListener(new ZJNativeExpressAdInteractionListener() {
                        @Override
                        public void onNativeExpressAdShowError(int i, String s) {
                            showStatus("/众简 信息流广告 展示失败 onNativeExpressAdShowError");
                        }

                        @Override
                        public void onNativeExpressAdShow() {
                            showStatus("/众简 信息流广告 展示成功 onNativeExpressAdShow");
                            // JS is told "1" when the ad is shown and "2" when it is closed.
                            bannerJsAccess("1");
                        }

                        @Override
                        public void onNativeExpressAdRenderSuccess(View view) {
                            showStatus("/众简 信息流广告 渲染成功 onNativeExpressAdRenderSuccess");
                            // The rendered view fills the container's width (-1 is MATCH_PARENT)
                            // and wraps its height (-2 is WRAP_CONTENT).
                            adContainer.addView(view, new FrameLayout.LayoutParams(-1, -2));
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
                    ad.showAd(_mActivity, adContainer, new FrameLayout.LayoutParams(-1, -2));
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
        // The banner is created once per fragment, so a later call with a different posId gets
        // back the first banner.
        if (mBannerView == null) {
            if (mBannerView != null) {
                mBannerView.destroy();
            }
            mBannerView = new UnifiedBannerView(_mActivity, posId, getBannerAd());
            mBannerView.setLoadAdParams(AdConfig.getLoadAdParams("banner"));
        }
        // The refresh interval is reapplied on every call, including for an existing banner.
        mBannerView.setRefresh(30);
        return mBannerView;
    }

    private RewardVideoAD mRewardVideoAD;

    /**
     * 获取视频激励广告对象
     */
    public RewardVideoAD getRewardVideoAD(String ad_id) {
        RewardVideoAD mRewardVideoAD = this.mRewardVideoAD;
        if (mRewardVideoAD == null) {
            // Server-side verification is turned off in the constructor, but the verification
            // options are still set.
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

    private String user_id;

    private boolean isshowauthoritys = true;

    /**
     * 权限获取
     */
    @Override
    public void applyPermission(String[] permissions, int type) {
        isshowauthoritys = true;
        switch (type) {
            case 82:
                // With app_verify == 0 the stored refusal is ignored and the request is always
                // made.
                if (WrapperApplication.getAppConfig().app_verify == 0) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(_mActivity, permissions, type);
                    // The explanation dialog is shown after the request call, so it appears
                    // together with the system prompt.
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_bctpdxcbfx));
                } else {
                    boolean b1 = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
                    long permission_time1 = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0L);
                    // A stored refusal suppresses the request only while now - storedTime <=
                    // CAMERA_PERMISSION_INTERVAL. If nothing is stored, the flag decodes as false
                    // and the time as 0, so the first call always requests.
                    if (b1 && (System.currentTimeMillis() - permission_time1) <= AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        showToast(getString(R.string.s_store_permissions));
                    } else {
                        new PermissionRequester();
                        PermissionRequester.requestPermissions(_mActivity, permissions, type);
                        showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_bctpdxcbfx));
                    }
                }
                break;
            case 41:
                if (WrapperApplication.getAppConfig().app_verify == 0) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(_mActivity, permissions, type);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_chgghdsy));
                } else {
                    boolean b1 = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
                    long permission_time1 = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0L);
                    if (b1 && (System.currentTimeMillis() - permission_time1) <= AppConstants2.CAMERA_PERMISSION_INTERVAL) {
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
                if (WrapperApplication.getAppConfig().app_verify == 0) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(_mActivity, permissions, type);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
                } else {
                    boolean b1 = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
                    long permission_time1 = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0L);
                    if (b1 && (System.currentTimeMillis() - permission_time1) <= AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        showToast(getString(R.string.s_store_permissions));
                    } else {
                        new PermissionRequester();
                        PermissionRequester.requestPermissions(_mActivity, permissions, type);
                        showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
                    }
                }
                break;
            case 72:
                if (WrapperApplication.getAppConfig().app_verify == 0) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(_mActivity, permissions, type);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_video_xc));
                } else {
                    boolean b1 = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
                    long permission_time1 = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0L);
                    if (b1 && (System.currentTimeMillis() - permission_time1) <= AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        showToast(getString(R.string.s_store_permissions));
                    } else {
                        new PermissionRequester();
                        PermissionRequester.requestPermissions(_mActivity, permissions, type);
                        showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_video_xc));
                    }
                }
                break;
            case 54:
                // This type has no stored-refusal check and always requests.
                new PermissionRequester();
                PermissionRequester.requestPermissions(_mActivity, permissions, type);
                showAuthoritysDialog(getString(R.string.s_sqydqx), getString(R.string.s_ffydjl));
                break;
            case 36:
                //定位权限申请
                if (WrapperApplication.getAppConfig().app_verify == 0) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(_mActivity, permissions, type);
                    showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_yhqfj));
                } else {
                    // Location uses its own stored flag and time, separate from the storage keys
                    // shared by the other types.
                    boolean b1 = mmkv.decodeBool("LOCATION" + "_STR", false);
                    long permission_time1 = mmkv.decodeLong("LOCATION" + "_STR_TIME", 0L);
                    if (b1 && (System.currentTimeMillis() - permission_time1) <= AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        showToast(getString(R.string.s_disabled_location_s));
                        // Even when the location request is suppressed, getScheme() still runs, so
                        // the caller continues without location.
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

    private void startQr() {
        // QR_TYPE is stored as 1 before the scanner is launched.
        WrapperApplication.getMmkv().encode("QR_TYPE", 1);
        QrScanBuilder qscb = new QrScanBuilder(_mActivity);
        qscb.setOrientationLocked(true);
        // The scan is locked to one orientation and uses ScanActivity as its capture screen.
        qscb.setCaptureActivity(ScanActivity.class);
        qscb.initiateScan();
    }

    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;

    /**
     * 停止定位
     */
    public void deactivate() {
        // Removes this listener and drops both references, so a second call does nothing.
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
        // Rotation only happens when ad_mode is empty and isyou is false. configsVo must already
        // be set here.
        if (TextUtils.isEmpty(configsVo.ad_mode) && !isyou) {
            List<ConfigsVo.AdconfigExtDTO> adconfig_ext = configsVo.adconfig_ext;
            // A list of 0 or 1 entries is left unchanged. For [A, B, C], the result is [B, C, A].
            if (adconfig_ext.size() > 1) {
                // 将第一个广告源移到末尾
                List<ConfigsVo.AdconfigExtDTO> list = new ArrayList<>();
                list.addAll(adconfig_ext);
                list.remove(0);
                list.add(configsVo.adconfig_ext.get(0));
                configsVo.adconfig_ext = list;
                WrapperApplication.setConfigsVo(configsVo);
                String this_ad_modify_deploy = new Gson().toJson(list);
                mmkv.encode("this_ad_modify_deploy", this_ad_modify_deploy);
            }
        }
    }


    private ZJNativeExpressAd ad;


    private void showShareSystemDialog(String copyLink, String imgurl) {
        // The link is copied only when it is non-empty. The share dialog opens either way.
        if (!TextUtils.isEmpty(copyLink)) {
            ClipboardUtils.copy(copyLink);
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
                                // Loading and saving the bitmap runs off the main thread.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        File file;
                                        // Any URL starting with "http" (including https) is
                                        // downloaded. Anything else is read as a local path.
                                        // imgurl must not be null.
                                        if (imgurl.startsWith("http")) {
                                            file = BitmapLoader.saveToFile(BitmapLoader.loadFromUrl(imgurl));
                                        } else {
                                            file = BitmapLoader.saveToFile(BitmapLoader.loadFromPath(imgurl));
                                        }
                                        if (file != null) {
                                            // The authority must match the FileProvider declared
                                            // as <package>.fileprovider, or getUriForFile throws.
                                            Uri uri = FileProvider.getUriForFile(_mActivity, _mActivity.getPackageName() + ".fileprovider", file);
                                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                            shareIntent.setType("image/*");
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                            WebViewFragment222.this.startActivity(Intent.createChooser(shareIntent, "分享到"));
                                        } else {
                                            // The toast is posted back to the UI thread because
                                            // this code runs on the worker thread.
                                            _mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    WebViewFragment222.this.showToast("图片地址错误");
                                                }
                                            });
                                        }
                                    }
                                }.start();
                                // The dialog is dismissed at once, without waiting for the save to
                                // finish.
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
                // Full width, wrapped height, anchored at the bottom of the screen.
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        }.show();
    }

    @Override
    public int getViewLayout() {
        // The same layout is used for all three styles.
        return getViewLayoutStyle(R.layout.fragment_web_view_222, R.layout.fragment_web_view_222,
                R.layout.fragment_web_view_222);
    }
}
