package com.example.chaoyun.module.webview.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.AdConfig;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.LocationUtil;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.webview.ShareDialog;
import com.example.chaoyun.module.webview.vo.VideoLink;
import com.example.chaoyun.module.webview.vo.WebViewVo;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.StatusBarHelper;
import com.example.chaoyun.widget.BottomChooserDialog;
import com.example.chaoyun.widget.WindowHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.autolayout.BaseRelativeLayout;
import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

import helper.BitmapLoader;
import helper.ColorResUtil;
import event.StepEvent;

import cache.ImageCache;

import bus.EventBus;

/**

通用H5页面
 */
public class WebViewActivity extends WrapperMvpActivity<CommonPresenter> implements ShareDialog.ShareDialogListener, BottomChooserDialog.ChooserListener, PermissionUtils.PermissionCallback, TencentLocationListener {

    @BindView(R.id.ll_is_black)
    LinearLayout ll_is_black;

    @BindView(R.id.views)
    View views;
    @BindView(R.id.iv_title_right)
    ImageView ivTitleRight;

    @BindView(R.id.tv_title_center)
    TextView tvTitleCenter;

    @BindView(R.id.rl_title)
    BaseRelativeLayout rl_title;
    @BindView(R.id.view_web_top_lin)
    View view_web_top_lin;
    @BindView(R.id.status_bar_view)
    View status_bar_view;


    private WebParameterVo webParameterVo;
    private WebViewVo webViewVo;
    private MMKV mmkv;

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        // The GPS flag is checked before the URL, so a page that asks for GPS never takes the
        // scheme, history-style or checkUrl paths in this method.
        if (webParameterVo != null && webParameterVo.is_open_gps == 1) {
            // 设置定位监听
            isApplyLocation = true;
            if (LocationUtil.isLocationEnabled()) {
                setLocation();
            } else {
                // Request code 36 is the location request. applyPermission and havePermission both
                // branch on this same number, so all three must change together.
                PermissionUtils.requestPermissions(mActivity.getPackageManager(), 36, this, Manifest.permission.ACCESS_FINE_LOCATION);
            }
        } else if (loadUrl.contains(AppConstants2.SCHEME_MARK)) {
            getScheme();
        } else if (checkisLishi(loadUrl)) {
            ll_is_black.setVisibility(View.VISIBLE);
            tvTitleCenter.setVisibility(View.GONE);
            ivTitleRight.setVisibility(View.GONE);
        } else {
            checkUrl();
        }

    }


    /**
     * loadUrl starts as an empty string so the contains() and URL checks in loadData do not meet
     * null when no parameters were passed.
     */
    private String loadUrl = "";
    private String title;

    private boolean isApplyLocation;
    private TencentLocationManager locationManager; // 腾讯位置
    private TencentLocationRequest locationRequest; // 定位request


    /**
     * 停止位置监听
     */
    public void deactivate() {
        // Updates are removed before the manager is dropped. A second call finds it null and
        // leaves only the request to clear.
        if (null != locationManager) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
        locationRequest = null;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // The store is fetched once and kept, so later calls reuse the same handle.
        if (mmkv == null) {

            mmkv = WrapperApplication.getMmkv();
        }
        // login_repeat is reset to 0 each time the view is built.
        mmkv.encode("login_repeat", 0);
        configsVo = WrapperApplication.getConfigsVo();
        adsfdf();
        WindowHelper.applyWindow(this);
        // type falls back to 2 when the intent does not carry it.
        type = getIntent().getIntExtra("type", 2);
        isShowForwardAndBack = getIntent().getBooleanExtra("isShowForwardAndBack", false);
        if (webParameterVo != null) {
            if (webParameterVo.isJyLive) {
                StatusBarHelper.setStatusBar(mActivity);
                status_bar_view.setBackgroundColor(ColorResUtil.getColor(R.color.textSuper70));
                view_web_top_lin.setBackgroundColor(ColorResUtil.getColor(R.color.textSuper70));
                rl_title.setBackgroundColor(ColorResUtil.getColor(R.color.textSuper70));
                // This is applied only for pages with isJyLive set, after the status bar, top line
                // and title bar have been given the same color.
                ImmersionBar.with(this)
                        .o00O0o00(status_bar_view)
                        .oo0oOO0(false)
                        .o0000OOo();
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
        views.setBackgroundColor(Color.parseColor(AutoLayoutConfig.getBackgroundColor()));

        // The saved state is passed so an auth result that was pending across recreation can be
        // delivered. Every callback is empty, so the result is not acted on here.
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
        // Rotation runs only when ad_mode is empty and isyou is false. A list of zero or one
        // source is left as it is. With sources [A, B, C], the saved order becomes [B, C, A].
        if (TextUtils.isEmpty(configsVo.ad_mode) && !isyou) {
            List<ConfigsVo.AdconfigExtDTO> adconfig_ext = configsVo.adconfig_ext;
            if (adconfig_ext.size() > 1) {
                // The rotated order is built in a new list and then assigned, so the old list
                // object is not reordered in place.
                List<ConfigsVo.AdconfigExtDTO> m1 = new ArrayList<>();
                m1.addAll(adconfig_ext);
                m1.remove(0);
                m1.add(configsVo.adconfig_ext.get(0));
                configsVo.adconfig_ext = m1;
                // The new order is kept twice: in the app configs and as JSON under
                // "this_ad_modify_deploy". Both copies have to be read the same way.
                WrapperApplication.saveConfigs(configsVo);
                String s = new Gson().toJson(m1);
                mmkv.encode("this_ad_modify_deploy", s);
            }
        }
    }

    private boolean verify(String mobile, String accessKeyId, String accessSecret) {
        return true;
    }

    @Override
    public void applyPermission(String[] permission, int requestCode) {
        // This flag is set to true on every request, whatever the code.
        isshowauthoritys = true;
        switch (requestCode) {
            case 36:
                // Each storage and location case follows the same rule. When app_verify is 0 the
                // system request and explanation dialog always run. Otherwise the stored flag and
                // time decide: with the flag set, the request is repeated only once more than
                // CAMERA_PERMISSION_INTERVAL milliseconds have passed since the stored time. For a
                // stored time T, a call at T + interval + 1 asks again, while a call at T +
                // interval shows a toast instead.
                if (WrapperApplication.getAppConfig().app_verify == 0) {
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
                            // After the location request is held back, the scheme path still runs,
                            // so the page goes on without a location.
                            getScheme();
                        }
                    } else {
                        new PermissionRequester().requestPermissions(mActivity, permission, requestCode);
                        showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_yhqfj));
                    }
                }
                break;
            case 54:
                // The step-permission request has no app_verify check and no interval, so it is
                // asked for every time.
                new PermissionRequester().requestPermissions(mActivity, permission, requestCode);
                showAuthoritysDialog(getString(R.string.s_sqydqx), getString(R.string.s_ffydjl));
                break;
            case 40:
                if (WrapperApplication.getAppConfig().app_verify == 0) {
                    new PermissionRequester().requestPermissions(mActivity, permission, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
                } else {
                    // Codes 40, 72, 41, 82, 83 and 81 all read the same WRITE_EXTERNAL_STORAGE_STR
                    // keys, so a stored refusal from any one of them holds back all of them until
                    // the interval has passed.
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
                if (WrapperApplication.getAppConfig().app_verify == 0) {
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
                if (WrapperApplication.getAppConfig().app_verify == 0) {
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
                if (WrapperApplication.getAppConfig().app_verify == 0) {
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
                if (WrapperApplication.getAppConfig().app_verify == 0) {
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
                if (WrapperApplication.getAppConfig().app_verify == 0) {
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

    @Override
    public void havePermission(int requestCode) {
        switch (requestCode) {
            case 36:
                // Location starts only when the grant is confirmed and the activity is not
                // finishing, so a callback that arrives after the page closes starts nothing.
                if (mActivity.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, "com.kainuokongjian.kainuokongjian") == PackageManager.PERMISSION_GRANTED) {
                    // 开启定位
                    if (!isFinishing()) {
                        checkLocationStatus();
                    }
                }
                break;
            case 54:
                // The step flag is stored before the event is posted, so anything that handles
                // StepEvent can already read it as true.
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
                    if (viewVo.value != null && !TextUtils.isEmpty(viewVo.value.img_url)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = BitmapLoader.fetchBitmap(viewVo.value.img_url);
                                BitmapLoader.saveBitmap(bitmap);
                            }
                        }).start();
                    }
                }
                if (viewVo != null) {
                    if (viewVo.value != null && !TextUtils.isEmpty(viewVo.value.img_list_url)) {
                        // 解析json数据，然后添加到集合
                        Gson gson = new Gson();
                        // img_list_url is expected to hold a JSON array of strings, for example
                        // ["a.jpg","b.jpg"]. It is parsed into img_list_url_str before the thread
                        // reads it.
                        viewVo.value.img_list_url_str = gson.fromJson(viewVo.value.img_list_url, new TypeToken<List<String>>() {
                        }.getType());
                        // lastUrl is cleared before a new batch starts saving.
                        ImageCache.lastUrl = "";
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < viewVo.value.img_list_url_str.size(); i++) {
                                    Bitmap bitmap = BitmapLoader.fetchBitmap(viewVo.value.img_list_url_str.get(i));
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

    private int type;
    private String extra;
    private WebViewVo viewVo;
    private boolean isShowForwardAndBack;
    private boolean isshowauthoritys = true;

    public boolean isAlipayInstalled() {
        // This returns true only when that package name appears in the list the package manager
        // returns, and false otherwise.
        for (PackageInfo info : mActivity.getPackageManager().getInstalledPackages(0)) {
            if (info.packageName.equals("com.eg.android.AlipayGphone")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isShowBottomView() {
        // This page never shows the bottom view.
        return false;
    }

    private ConfigsVo configsVo;
    private VideoLink videoLink;
    private String appJLId = "";
    private UnifiedBannerView mBannerView;//banner广告

    public UnifiedBannerView getBanner(String adId) {
        // The banner is built once and reused on later calls, whatever adId is passed then. The
        // refresh value of 30 is applied on every call.
        if (mBannerView == null) {
            if (mBannerView != null) {
                mBannerView.destroy();
            }
            mBannerView = new UnifiedBannerView(this, adId, getBannerAd());
            mBannerView.setLoadAdParams(AdConfig.createLoadParams("banner"));
        }
        mBannerView.setRefresh(30);
        return mBannerView;
    }

    private RewardVideoAD mRewardVideoAD;

    private boolean isyou = false;

    public RewardVideoAD getRewardVideoAD(String adId) {
        // When no reward ad is held yet, a new one is built with server-side verification options
        // and the "reward_video" load params.
        RewardVideoAD rewardVideoAD = mRewardVideoAD;
        if (rewardVideoAD == null) {
            rewardVideoAD = new RewardVideoAD(this, adId, getVideoAd(), false);
            rewardVideoAD.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                    .setCustomData("APP's custom data")
                    .setUserId("APP's user id for server verify")
                    .build());
            rewardVideoAD.setLoadAdParams(AdConfig.createLoadParams("reward_video"));
        }
        return rewardVideoAD;
    }


    @Override
    public int getViewLayout() {
        // The first two layout choices are the same file, so only the last three styles use a
        // different layout.
        return getViewLayoutStyle(R.layout.fragment_web_view, R.layout.fragment_web_view, R.layout.fragment_web_view_red, R.layout.fragment_web_view_black, R.layout.fragment_web_view_rote_red);
    }

    @Override
    public int isTitleStyle() {
        // Config style 2 maps to 3, 3 to 5, 4 to 4 and 6 to 2. Every other value, including 1 and
        // 5, maps to 1.
        int titleStyleType = AutoLayoutConfig.getTitleStyleType();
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

}
