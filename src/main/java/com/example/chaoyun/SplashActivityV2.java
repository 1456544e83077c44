/*
 * Runs the app's startup gate from a splash screen to the first real screen. After the stored
 * version and host are checked, a splash fragment shows; the user must accept the agreement, then
 * area settings are fetched. Depending on the area state, the location permission is requested and
 * one location fix sets areaStat, which goes with the app-configs request. The configs response,
 * routed through showContentView, decides whether to log into IM (which also clears chat history
 * from a server-supplied list) or open the main or advertising screen. Presenter callbacks, the
 * areaStat and position fields and MMKV flags carry state between steps.
 */
package com.example.chaoyun;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.easyder.wrapper.vo.GetAreaSetVo;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.basic.DataCleanManager;
import com.example.chaoyun.module.im.vo.C2CHistoryMessageListVo;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.LocationHelper;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.DateUtil;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.push.TIMPushCallback;
import com.tencent.qcloud.tim.push.TIMPushManager;
import com.tencent.qcloud.tim.tuikit.live.TUIKitLive;
import com.tencent.qcloud.tim.uikit.TUIKitImpl;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuikit.timcommon.TuiConversationApplications;
import com.tencent.qcloud.tuikit.timcommon.vo.DeleteChatRecordVo;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.winds.widget.usage.TitleView;

import network.ApiError;

import recognition.RecognitionState;

import permission.PermissionRequester;

import common.SharedPrefsUtil;
import codec.ByteDecoder;

import density.DensityUtils;

/**
 * 闪屏界面
 */
public class SplashActivityV2 extends WrapperMvpActivity<CommonPresenter> implements TestingFragment.OnSelHostListener,
        PermissionUtils.PermissionCallback {

    /**
     * Starts at 0. An IM login failure sets it to 1, so the next startActivity pass skips imLogin
     * and navigates straight on.
     */
    public int position;
    /**
     * Explains the permission being requested. It is shown 480 ms after the system request and
     * dismissed once the permission result arrives.
     */
    private WrapperDialog authoritysDialog;
    public ImmersionBar immersionBar;

    /**
     * Lets onStatusUpdate reset areaStat only on the first status update the location listener
     * receives.
     */
    boolean islocat = true;

    private MMKV mmkv;

    /**
     * Holds the last area-settings response. A state of "0" skips the location step entirely.
     */
    GetAreaSetVo getAreaSetVo;

    /**
     * Non-null only while location updates are registered. It is cleared after the first fix, and
     * onDestroy clears it too if no fix arrived.
     */
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    private TencentLocationListener locationListener;

    /**
     * Sent as the "areaStat" parameter of the configs request. It stays "0" unless a location fix
     * sets it to "1".
     */
    private String areaStat = "0";
    private AlertDialog mPermissionDialog;

    /**
     * Set to true when a permission request starts and to false when its result arrives. A result
     * that comes back within 480 ms therefore stops the delayed explanation dialog from ever
     * showing.
     */
    private boolean isshowauthoritys = true;

    @Override
    public int getViewLayout() {
        return R.layout.fragment_splash;
    }

    @Override
    public boolean isUserTitle() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // Must be assigned before the permission callbacks run, since applyPermission and
        // onRequestPermissionsResult read and write it.
        mmkv = WrapperApplication.getMmkv();

        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.colorFore).init();

        // An instance that is not the first activity in its task finishes at once, so the startup
        // chain does not run again on top of a running task.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        //首次安装赋值操作
        int version_code = (int) com.example.chaoyun.util.PrefsUtil.get("version_code", 0);
        String app_host = (String) com.example.chaoyun.util.PrefsUtil.get("app_host", "");
        Integer VERSION_CODE = 254004;
        // Has three cases. A first install (no stored version and an empty host) records the
        // current version and host. A matching install (stored version 0 or 254004 and host equal
        // to baseUrl) changes nothing. Anything else, for example a stored version of 254003,
        // wipes app data, both preference stores and the user info, then records the current
        // values.
        if (version_code == 0 && TextUtils.isEmpty(app_host)) {
            com.example.chaoyun.util.PrefsUtil.put("version_code", VERSION_CODE);
            com.example.chaoyun.util.PrefsUtil.put("app_host", AppConstants2.baseUrl);
        } else if ((version_code == 0 || version_code == VERSION_CODE) && app_host.equals(AppConstants2.baseUrl)) {
        } else {
            DataCleanManager.cleanApplicationData(WrapperApplication.getContext());
            SharedPrefsUtil.clear(mActivity);
            WrapperApplication.setUserInfo(null);
            WrapperApplication.setUserInfo(null);
            SharedPrefsUtil.clear(WrapperApplication.getContext());
            com.example.chaoyun.util.PrefsUtil.put("version_code", VERSION_CODE);
            com.example.chaoyun.util.PrefsUtil.put("app_host", AppConstants2.baseUrl);
        }

        loadView();

    }

    private void loadView() {
        loadSplashPage();
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }

    /**
     * 加载选择页面
     */
    public void loadSelHost() {
        // TestingFragment receives this activity as its OnSelHostListener and calls onSelHost once
        // a host is chosen.
        loadRootFragment(cj.mobile.R.id.container, TestingFragment.newInstance(this), false, false);
    }

    /**
     * 加载启动页
     */
    public void loadSplashPage() {
        loadRootFragment(cj.mobile.R.id.container, SplashFragment.newInstance(), false, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 86 re-runs the location-service check whatever resultCode comes back, so
        // returning from that screen resumes the flow.
        if (requestCode == 86) {
            checkLocationStatus();

        }

    }

    @Override
    public void onDestroy() {
        // Unregisters a listener that is still waiting for a fix, so no callback reaches a
        // destroyed activity.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
            locationManager = null;
        }
        super.onDestroy();
    }


    private void onPermissionGain() {
        //10毫秒后进入
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                enterHome();
            }
        }, 10);
        mActivity.getContentResolver();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Whatever the result, the explanation dialog is dismissed, and the flag stops a pending
        // delayed show.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (authoritysDialog != null) {
            isshowauthoritys = false;
            authoritysDialog.dismiss();
        }

        switch (requestCode) {

            case 36:
                // An empty grantResults array (an interrupted request) is ignored. Any single
                // denial falls back to fetching configs without location.
                if (grantResults.length == 0) {
                    return;
                }
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        getConfigs();
                        return;
                    }
                }
                // After a full grant, the cooldown flag and its timestamp are reset, so the next
                // applyPermission call requests the permission without the interval check.
                mmkv.encode("LOCATION_STR", false);
                mmkv.encode("LOCATION_STR_TIME", 0);
                // Passes control to havePermission, which checks the real grant state before
                // starting location.
                havePermission(requestCode);

        }

    }

    @Override
    public void onSelHost() {
        // Reads the host and list selection that TestingFragment saved before calling back.
        String host = SharedPrefsUtil.getString(mActivity, TestingFragment.PRE_INPUT, null);
        Integer selected = SharedPrefsUtil.getInt(mActivity, TestingFragment.PRE_SELECTED, -1);
        selected.intValue();
        int version_code = (int) com.example.chaoyun.util.PrefsUtil.get("version_code", 0);
        String app_host = (String) com.example.chaoyun.util.PrefsUtil.get("app_host", "");
        Integer VERSION_CODE = 254004;
        // Uses the same three-way check as initView but compares against the chosen host instead
        // of baseUrl. Clearing the SharedPrefsUtil store also erases the saved input and
        // selection, so both are written back after the wipe.
        if (version_code == 0 && TextUtils.isEmpty(app_host)) {
            com.example.chaoyun.util.PrefsUtil.put("version_code", VERSION_CODE);
            com.example.chaoyun.util.PrefsUtil.put("app_host", host);
        } else if ((version_code == 0 || version_code == VERSION_CODE) && app_host.equals(host)) {
        } else {
            SharedPrefsUtil.clear(mActivity);
            WrapperApplication.setUserInfo(null);
            WrapperApplication.setUserInfo(null);
            SharedPrefsUtil.clear(WrapperApplication.getContext());
            com.example.chaoyun.util.PrefsUtil.put("version_code", VERSION_CODE);
            com.example.chaoyun.util.PrefsUtil.put("app_host", host);
            DataCleanManager.cleanApplicationData(WrapperApplication.getContext());
            SharedPrefsUtil.put(mActivity, TestingFragment.PRE_INPUT, host);
            SharedPrefsUtil.put(mActivity, TestingFragment.PRE_SELECTED, selected);
        }
        loadView();
        setScheme();
    }

    @Override
    public void applyPermission(String[] permissions, int requestCode) {

        // Re-arms the explanation dialog for this request, in case an earlier result cleared the
        // flag.
        isshowauthoritys = true;
        if (36 == requestCode) {
            // When app_verify is 0, the permission is always requested and the cooldown below is
            // not checked.
            if (WrapperApplication.getConfigs().app_verify == 0) {
                new PermissionRequester();
                PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_yhqfj));
                return;
            }
            // The LOCATION_STR flag and its timestamp form a cooldown. While the flag is set and
            // less than CAMERA_PERMISSION_INTERVAL has passed since the timestamp, only a toast is
            // shown and no system request is made.
            boolean islocation = mmkv.decodeBool("LOCATION_STR", false);
            long is_location_time = mmkv.decodeLong("LOCATION_STR_TIME", 0);
            if (islocation) {
                if (System.currentTimeMillis() - is_location_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_yhqfj));
                } else {
                    showToast(getString(R.string.s_location_permissions));
                }
            } else {
                new PermissionRequester();
                PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_yhqfj));
            }



        }
    }

    @Override
    public void havePermission(int requestCode) {

        final PackageManager pckManager = mActivity.getPackageManager();
        if (36 == requestCode) {

            // Checks the permission granted to the package itself instead of trusting the caller.
            // Without a grant the method does nothing, and the flow stays at this step.
            int permission = pckManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, BuildInfo.APPLICATION_ID);
            // The flow continues only on a grant.
            if (permission == PackageManager.PERMISSION_GRANTED) {
                checkLocationStatus();
            }

        }
    }

    private void checkLocationStatus() {
        // LocationHelper reports whether location can be used. Success starts a single location
        // fix; cancel skips location and fetches configs with the current areaStat.
        LocationHelper locationHelper = new LocationHelper(mActivity, new LocationHelper.LocationCallback() {
            @Override
            public void onSuccess() {
                initLocation();


            }

            @Override
            public void onCancel() {
                getConfigs();
            }
        });

        locationHelper.start();
    }

    public void enterHome() {
        // The agreement flag is stored only when the user accepts in the dialog, so the dialog
        // appears on each launch until it is accepted.
        Boolean agreement = (Boolean) com.example.chaoyun.util.PrefsUtil.get("agreement", false);
        if (!agreement) {
            showAgreement();
        } else {
            getAreaSet();
        }
    }

    private void showAgreement() {
        // Avoids showing a dialog on an activity that is already finishing.
        if (isFinishing()) {
            return;
        }

        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_agreement;
            }

            @Override
            public void help(ViewHelper viewHelper) {
                // Builds the prompt text with two anchors. setLinkClickable tells them apart by
                // whether the href contains the character "1", which only the second anchor
                // (privacy policy) does.
                String string = mActivity.getString(R.string.s_we_will_pass) + "<a href=\"http://www.baidu.com.2\">" + getString(R.string.s_user_agreement) + "</a>" + getString(R.string.s_with) + "<a href=\"http://www.baidu.com.1\">" + getString(R.string.s_privacy_policy) + "</a>" + getString(R.string.s_hellp_you);
                WebView mWebView = (WebView) viewHelper.getView(R.id.mWebViews);
                viewHelper.setTextColor(R.id.iv_disagree_exit, (android.graphics.Color.parseColor(me.winds.widget.autolayout.AutoLayoutConfig.getThemeColor())));

                TextView textView = (TextView) viewHelper.getView(R.id.iv_agreement);
                textView.setText(getClickableHtml(string));
                textView.setMovementMethod(LinkMovementMethod.getInstance());

                ImageView iv_t_agreements = (ImageView) viewHelper.getView(R.id.iv_t_agreements);

                viewHelper.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clicks are dispatched by view id. Agreeing needs the checkbox image to
                        // be selected. Agreeing saves the flag and starts the area-settings
                        // request before the dialog closes, while disagreeing closes the splash
                        // activity.
                        switch (v.getId()) {
                            case R.id.ll_agreements: {
                                iv_t_agreements.setSelected(!iv_t_agreements.isSelected());
                                break;
                            }
                            case R.id.iv_disagree_exit: {
                                SplashActivityV2.this.finish();
                                break;
                            }
                            case R.id.tv_agree: {

                                if (iv_t_agreements.isSelected()) {
                                    com.example.chaoyun.util.PrefsUtil.put("agreement", true);
                                    getAreaSet();
                                    dismiss();
                                } else {
                                    showToast(getString(R.string.s_please_agreement));
                                }
                                break;
                            }
                            case R.id.tv_user_agreemens: {
                                startWebView(getString(R.string.s_user_agreement), "mobile/aboutus/app_user_agreement.html");

                                break;
                            }
                            case R.id.tv_privacy_policys: {

                                startWebView(getString(R.string.s_privacy_policy), "mobile/aboutus/app_privacy_agreement.html");
                                break;
                            }

                        }
                    }
                }, R.id.ll_agreements, R.id.iv_disagree_exit, R.id.tv_agree, R.id.tv_privacy_policys, R.id.tv_user_agreemens);

            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // The dialog cannot be cancelled, so the user must either agree or exit.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                // The width is scaled from 680 design units; the height wraps the content.
                setDialogParams(dialog, DensityUtils.scaleWidth(680), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

            }
        }.show();
    }

    /**
     * Html.fromHtml turns the anchors into URLSpans. Each one then gets a ClickableSpan over the
     * same range and flags, while the original URLSpan stays in place.
     */
    private CharSequence getClickableHtml(String html) {
        CharSequence spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                // Picks the page by the href text: an href containing "1" opens the privacy
                // policy, and any other opens the user agreement.
                if (urlSpan.getURL().contains("1")) {
                    startWebView(getString(R.string.s_privacy_policy), "mobile/aboutus/app_privacy_agreement.html");
                } else {
                    startWebView(getString(R.string.s_user_agreement), "mobile/aboutus/app_user_agreement.html");
                }


            }

            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                // Draws link text in the theme colour with no underline, instead of the default
                // link style.
                ds.setColor(Color.parseColor(me.winds.widget.autolayout.AutoLayoutConfig.getThemeColor()));
                ds.setUnderlineText(false); // set to false to remove underline
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }


    // 判断是否为模拟器
    public static boolean isRunningOnEmulator() {
        // The non-short-circuit | evaluates every check. The result is true if any single
        // fingerprint, model, manufacturer, brand/device or product test matches.
        boolean result = Build.FINGERPRINT.startsWith("generic")
                | Build.FINGERPRINT.startsWith("unknown")
                | Build.MODEL.contains("google_sdk")
                | Build.MODEL.contains("Emulator")
                | Build.MODEL.contains("Android SDK built for x86")
                | Build.MANUFACTURER.contains("Genymotion")
                | (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                | "google_sdk".equals(Build.PRODUCT);
        return result;
    }


    private void getAreaSet() {

        // Runs without a loading dialog. The response arrives in showContentView; a failure
        // arrives in onError, which shows the blocking error dialog.
        presenter.setNeedDialog(false);
        presenter.postData("api/common/get_area_set.html", new HeaderParams().getParams(), null, GetAreaSetVo.class);

    }


    private void imLogin() {


        WrapperApplication.getImManager();
        // Falls back to an empty user id when no user info is stored. The signature comes from the
        // "im_user_sig" preference.
        String userId = WrapperApplication.getUserInfo() != null ? WrapperApplication.getUserInfo().user_id : "";
        String userSig = (String) com.example.chaoyun.util.PrefsUtil.get("im_user_sig", "");

        V2TIMManager imManager = WrapperApplication.getImManager();
        // Copies the credentials into the kit's general config before login, so kit components use
        // the same identity.
        TUIKitConfigs.getConfigs().getGeneralConfig().setUserId(userId);
        TUIKitConfigs.getConfigs().getGeneralConfig().setUsers_id(userId);
        TUIKitConfigs.getConfigs().getGeneralConfig().setUserSig(userSig);

        // On failure, position becomes 1 before startActivity runs. That pass therefore skips the
        // IM branch and navigates to the next screen.
        imManager.login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                position = 1;
                startActivity();
                onBackPressedSupport();
            }

            @Override
            public void onSuccess() {
                // After a successful login, this registers the push token and navigates. It then
                // sets the profile allow type, applies the locale, logs into the live kit and
                // starts clearing chat history.
                setDeviceToken();
                startActivity();
                setAddFriendConfirm();
                setLocale(TUIKitLive.getAppContext());
                TUIKitImpl.loginTUIKitLive(TUIKitConfigs.getConfigs().getGeneralConfig().getSDKAppId(),userId, userSig);

                getC2CHistoryMessageList();
                String userId2 = userId;
                TuiConversationApplications.setLoginUsers_id(userId2);
                // The push registration id is set to the same user id used for the IM login; both
                // callbacks only call through to super.
                TIMPushManager.getInstance().setRegistrationID(userId2, new TIMPushCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                    }

                    @Override
                    public void onError(int code, String errMsg, Object data1) {
                        super.onError(code, errMsg, data1);
                    }
                });
            }
        });
        ActivityUtil.init(mActivity);
        // This second login runs alongside the V2TIM login rather than after it. Only success is
        // recorded, as the TUI_LOGIN_SUCCESS flag in MMKV.
        TUILogin.login(WrapperApplication.getContext(), WrapperApplication.getConfigs().im_sdkappid, userId, userSig, new TUICallback() {
            @Override
            public void onError(int errorCode, final String errorMessage) {
            }

            @Override
            public void onSuccess() {
                WrapperApplication.getMmkv().encode("TUI_LOGIN_SUCCESS", true);
            }
        });
    }

    private void setLocale(Context context) {

        ByteDecoder.applyLocale(WrapperApplication.getMmkv(), context);
    }


    private void setAddFriendConfirm() {

        V2TIMUserFullInfo userFullInfo = new V2TIMUserFullInfo();
        // Sets the user's own profile allow type to 1. Success and failure both end with
        // onBackPressedSupport.
        userFullInfo.setAllowType(1);
        WrapperApplication.getImManager();
        V2TIMManager.getInstance().setSelfInfo(userFullInfo, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                // 修改个人资料失败
                onBackPressedSupport();
            }

            @Override
            public void onSuccess() {
                onBackPressedSupport();
                // 修改个人资料成功
            }
        });

    }


    @Override
    public void showContentView(String url, BaseVo baseVo) {

        // Responses are routed by URL substring. An area state of "0" goes straight to configs.
        // Any other state marks the IM helper ready and requests fine location with code 36, and
        // the answer comes back through applyPermission or havePermission.
        if (url.contains("api/common/get_area_set.html")) {
            getAreaSetVo = (GetAreaSetVo) baseVo;
            if (getAreaSetVo.state.equals("0")) {
                getConfigs();
            } else {
                WrapperApplication.getImHelper().setReady(true);
                PermissionUtils.requestPermissions(mActivity.getPackageManager(), 36, this, Manifest.permission.ACCESS_FINE_LOCATION);
            }

        } else if (url.contains("api/v209.common/get_app_configs.html")) {
            // The transfer names are copied into RecognitionState and the configs are stored
            // app-wide before startActivity, because startActivity reads them back through
            // WrapperApplication.getConfigs.
            if (baseVo != null) {
                ConfigsVo configsVo = (ConfigsVo) baseVo;

                RecognitionState.tzName = configsVo.tz_name;
                RecognitionState.gwbTransferName = configsVo.gwb_transfer_name;
                RecognitionState.jfTransferName = configsVo.jf_transfer_name;
                RecognitionState.ypMoneyTransferName = configsVo.ypt_money_transfer_name;
                WrapperApplication.setConfigs(configsVo);
                startActivity();
            }
            String versionName = getVersionName(mActivity);

        } else if (url.contains("api/im/get_clear_send_msg_list.html")) {


            // Each listed peer starts its own paging chain, so several peers can be cleared at the
            // same time. An empty or missing list does nothing.
            C2CHistoryMessageListVo c2CHistoryMessageListVo = (C2CHistoryMessageListVo) baseVo;
            List<C2CHistoryMessageListVo.DataDTO> data = c2CHistoryMessageListVo.data;

            if (null == data || data.size() == 0) {
            } else {
                for (int i = 0; i < c2CHistoryMessageListVo.data.size(); i++) {
                    getC2CHistoryMessageListIm(c2CHistoryMessageListVo.data.get(i), null);
                }
            }
        }
    }

    public void getC2CHistoryMessageList() {

        // The request runs without a loading dialog. Its response is the list handled by the
        // clear-list branch of showContentView.
        presenter.setNeedDialog(false);
        presenter.postData("api/im/get_clear_send_msg_list.html", new HeaderParams().getParams(), new ParamsBuilder().build(), C2CHistoryMessageListVo.class);

    }

    public void getC2CHistoryMessageListIm(C2CHistoryMessageListVo.DataDTO dataDTO, V2TIMMessage last) {

        // Pages are fetched 20 messages at a time, starting at the anchor message. A null anchor
        // starts from the newest message.
        int count = 20;

        V2TIMManager.getMessageManager().getC2CHistoryMessageList(dataDTO.user_id, count, last, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messageList) {
                List<V2TIMMessage> pageMessages = new ArrayList<>();
                for (int i = 0; i < messageList.size(); i++) {
                    V2TIMMessage v2TIMMessage = messageList.get(i);
                    // Messages at or before the entry's create_time are deleted. A newer message
                    // is deleted only if its custom payload parses to businessID "clear_msg". For
                    // example, with a create_time of 1000, a message at 900 is deleted, while a
                    // plain message at 1200 is kept.
                    if (v2TIMMessage.getTimestamp() <= dataDTO.create_time) {

                        pageMessages.add(v2TIMMessage);

                    } else {
                        if (v2TIMMessage.getCustomElem() != null && v2TIMMessage.getCustomElem().getData() != null) {
                            String jsonData = new String(v2TIMMessage.getCustomElem().getData());
                            if (TextUtils.isEmpty(jsonData)) {
                                continue;
                            }
                            DeleteChatRecordVo orderEntity = new Gson().fromJson(jsonData, DeleteChatRecordVo.class);
                            if (orderEntity != null && !TextUtils.isEmpty(orderEntity.businessID)
                                    && orderEntity.businessID.equals("clear_msg")) {

                                pageMessages.add(v2TIMMessage);
                            }
                        }
                    }
                }
                boolean hasMore;
                // A full page of 20 is taken to mean more may follow. A history of exactly 20
                // messages therefore costs one extra, empty fetch before the chain ends.
                if (messageList.size() == 20) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }

                // Passes both the filtered list to delete and the full fetched page, which
                // deleteMsg uses as its pageMessages anchor source.
                deleteMsg(pageMessages, dataDTO, hasMore,messageList);

            }

            // A failed fetch ends this peer's chain without reporting the clear to the server.
            @Override
            public void onError(int code, String desc) {

            }
        });


    }

    private  void deleteMsg(List<V2TIMMessage> deleteMessageList,C2CHistoryMessageListVo.DataDTO dataDTO,boolean hasMore ,List<V2TIMMessage> pageMessages ){
        // Success and failure continue the same way, so one failed delete neither stops the paging
        // nor skips the final report.
        V2TIMManager.getMessageManager().deleteMessages(deleteMessageList, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (!hasMore) {

                    // After the last page, the server is told that this peer's history has been
                    // cleared.
                    receiveClearMsg(dataDTO.user_id);
                } else {

                    // The next page is anchored at the oldest message fetched on this page.
                    getC2CHistoryMessageListIm(dataDTO, pageMessages.get(pageMessages.size() - 1));

                }
            }

            @Override
            public void onError(int code, String desc) {

                if (!hasMore) {

                    receiveClearMsg(dataDTO.user_id);
                } else {

                    getC2CHistoryMessageListIm(dataDTO, pageMessages.get(pageMessages.size() - 1));

                }
            }
        });
    }
    private void initLocation() {
        locationManager = TencentLocationManager.getInstance(mActivity);
        // Sets coordinate type 1 and request level 4, and asks for updates every 3000 ms on the
        // current thread's looper.
        locationManager.setCoordinateType(1);
        locationRequest = TencentLocationRequest.create();
        locationRequest.setRequestLevel(4);
        locationRequest.setAllowGPS(true);
        locationRequest.setInterval(3000);
        int err = locationManager.requestLocationUpdates(locationRequest, locationListener = new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
                // A fix with a nation and an area stat of 0 sets areaStat to "1" when the joined
                // province and city names contain any of the three listed region names, and to "0"
                // otherwise. Any other fix sets "1".
                if (!TextUtils.isEmpty(tencentLocation.getNation()) && tencentLocation.getAreaStat() == 0) {
                    String province = tencentLocation.getProvince() + tencentLocation.getCity();
                    if (province.contains("澳门") || province.contains("香港") || province.contains("台湾")) {
                        areaStat = "1";
                    } else {
                        areaStat = "0";
                    }

                } else {
                    areaStat = "1";
                }
                // Configs are fetched and the listener is removed at once, so only the first fix
                // triggers a configs request.
                getConfigs();

                if (locationManager != null) {
                    locationManager.removeUpdates(this);
                    locationManager = null;
                }

            }

            @Override
            public void onStatusUpdate(String s, int i, String s1) {
                // Only the first status update resets areaStat to "0"; later updates leave it
                // unchanged.
                if (islocat) {
                    islocat = false;
                    areaStat = "0";
                }
            }
        }, Looper.myLooper());

        // A non-zero return code means the updates were not registered. Configs are then fetched
        // with the current areaStat so startup does not stall.
        if (err != 0) {
            getConfigs();
        }

    }

    private void getConfigs() {
        // Without a network, only a toast is shown and the flow stops at this point.
        if (ByteDecoder.isNetworkConnected()) {
            getConfigs(false);
        } else {
            showToast(getString(R.string.s_open_network));
        }
    }

    private void getConfigs(boolean needDialog) {
        if (presenter != null) {
            presenter.setNeedDialog(needDialog);
            // Sends the areaStat decided by the location step, which stays "0" if location was
            // skipped or cancelled.
            presenter.postData("api/v209.common/get_app_configs.html", new HeaderParams().getParams(), new ParamsBuilder().put("areaStat", areaStat).build(), ConfigsVo.class);
        }
    }


    private void setDeviceToken() {
        // Registers the push token together with the default parameters and the system name
        // "android".
        presenter.postData("api/common/update_um_token.html", new HeaderParams().getParams(), new ParamsBuilder().withDefaults().put("system", "android").put("um_token", WrapperApplication.getUmToken()).build(), BaseVo.class);
    }


    @Override
    public void onError(ApiError apiError) {
        // A missing URL, or a failed configs or area-settings request, blocks startup. Failures of
        // any other request, including the token update and the clear list, fall through without a
        // dialog.
        super.onError(apiError);
        // A missing or empty URL, or a failed configs or area settings request, shows the blocking
        // error dialog, whose only button finishes the activity.
        if (apiError == null
                || apiError.getUrl() == null
                || TextUtils.isEmpty(apiError.getUrl())) {
            showServerException();
        } else if (apiError.getUrl().contains("api/v209.common/get_app_configs.html")) {
            showServerException();
        } else if (apiError.getUrl().contains("api/common/get_area_set.html")) {
            showServerException();
        } else if (apiError.getUrl().contains("api/common/submit_user_active.html")) {
        }

    }

    private void showServerException() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v2;
            }

            @Override
            public void help(ViewHelper viewHelper) {
                viewHelper.setText(R.id.dialog_prompt, getString(R.string.s_network_anomalies));
                viewHelper.setText(R.id.tv_determine, getString(R.string.s_i_know));
                viewHelper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_determine: {
                                SplashActivityV2.this.finish();
                                dismiss();
                                break;
                            }
                        }
                    }
                }, R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                // A touch outside the dialog does not dismiss it; its only button finishes the
                // activity.
                setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

            }
        }.show();
    }


    private void startActivity() {


        // Startup preparation runs before the stored configs are read and applied.
        WrapperApplication.prepareStartup();

        ConfigsVo configsVo = WrapperApplication.getConfigs();
        if (configsVo.im_open_status == 1) {
            WrapperApplication.getImHelper().enableIm();
        }
        if (configsVo.app_verify == 0) {
            WrapperApplication.getImHelper().initVerify();
        }

        if (!TextUtils.isEmpty(configsVo.siyu_domain)) {
            // Adds a trailing slash to the domain, so paths can be appended to it directly.
            AppConstants2.siyuDomain = configsVo.siyu_domain+"/";
        }
        WrapperApplication.getImHelper().setReady(true);
        WrapperApplication.onStartup();


        // The IM branch runs only when IM is enabled, no login has failed in this session
        // (position 0) and the IM manager's login status equals 3. In that case navigation waits
        // for the login callback.
        if ((configsVo.im_open_status == 1) && (position == 0) && (WrapperApplication.getImManager().getLoginStatus()==3)) {

            imLogin();

        } else {
            if (configsVo.app_verify != 1) {
                LocationUtil.refresh();
            }
            // Keeps a daily splash-ad record. If the stored time is not today, both the time and
            // the opening count are reset, so the count starts again each day.
            if (configsVo.ad_app_start_one_day_times == 0) {
                //不需要处理

            } else {
                Long thisOpenTime = (Long) com.example.chaoyun.util.PrefsUtil.get("this_ad_time", 0L);
                boolean today = DateUtil.isToday(thisOpenTime);
                if (today) {
                    int thisopening = (int) com.example.chaoyun.util.PrefsUtil.get("this_ad_opening", 0);

                } else {
                    com.example.chaoyun.util.PrefsUtil.put("this_ad_time", System.currentTimeMillis());
                    com.example.chaoyun.util.PrefsUtil.put("this_ad_opening", 0);
                }
            }

            // A splash ad comes first when app_verify is not 1 and ads are on. Otherwise,
            // non-empty links open the advertising screen and no links open the main screen. The
            // splash finishes either way.
            if (configsVo.app_verify != 1 && configsVo.ad_app_start_status == 1) {
                startActivity(SplashAdvertisingActivity.getIntent(mActivity));
                finish();
            } else {
                List<ConfigsVo.LinksBean> linksBeans = configsVo.links;
                if (linksBeans == null || linksBeans.size() == 0) {
                    startActivity(MainActivity.getIntent(mActivity));

                } else {
                    startActivity(AdvertisingActivity.getIntent(mActivity));
                }

                finish();
            }

        }
    }

    private void startWebView(String title, String path) {
        WebParameterVo webParameterVo = new WebParameterVo();
        webParameterVo.title = title;
        // The relative path is appended directly to baseUrl, so baseUrl has to supply the
        // separating slash.
        webParameterVo.loadUrl = String.format("%1$s%2$s", AppConstants2.baseUrl, path);
        startActivity(WebViewActivity.getIntent(mActivity, webParameterVo, 3));
    }

    private void showAuthoritysDialog(String s_sqdw, String s_wj) {
        // The dialog fills the screen from the top, with the app name before the title and the
        // reason text in its body.
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper viewHelper) {

                String url_title = s_sqdw;
                String url_src = s_wj;

                viewHelper.setText(R.id.tv_authority_title, getString(R.string.app_name) + url_title);
                viewHelper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + url_src + "。");

            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }

        };

        // The dialog shows only if no permission result has arrived within 480 ms and the dialog
        // still exists.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys && authoritysDialog != null) {
                    authoritysDialog.show();
                }
            }
        }, 480);


    }


    /**
     * Configures scripting, zoom, storage and geolocation on the given view, keeps link navigation
     * inside that view, and loads the privacy agreement page from baseUrl.
     */
    private void initWebView(final WebView mWebView) {
        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
        settings.setDisplayZoomControls(false);//隐藏网页缩放的按钮
        settings.setJavaScriptEnabled(true); //支持js
        settings.setAllowFileAccess(true); //设置可以访问文件
        settings.setBuiltInZoomControls(true);//设置是否出现缩放工具
        settings.setSupportZoom(true);//支持缩放
        settings.setLoadWithOverviewMode(true);//缩放度，设置布局宽度，适应屏幕大小
        settings.setDatabaseEnabled(true);// 数据库开启
        settings.setGeolocationEnabled(true);
        settings.setAllowFileAccess(true);
        String appDir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath(); // 获取本地存储目录，位置 /data/data/<应用包名>/app_database。
        settings.setGeolocationDatabasePath(appDir);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true); // 此处要支持js
        settings.setBuiltInZoomControls(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setGeolocationEnabled(true);

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setFocusable(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 返回值是true的时候控制去WebView打开，为false调用系统浏览器活第三方浏览器
                return true;
            }
        });
        mWebView.requestFocus();
        mWebView.setFocusableInTouchMode(true);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.loadUrl(String.format("%1$s%2$s", AppConstants2.baseUrl, "mobile/aboutus/app_privacy_agreement.html"));


    }
    private boolean getContentEffective() {
        // Unwraps the dialog's context to reach its activity. True means the activity is neither
        // finishing nor destroyed, so cancelling or showing the dialog is allowed.
        Context activity_context = ((ContextWrapper) mPermissionDialog.getContext()).getBaseContext();
        if (activity_context instanceof Activity) {
            Activity activity = (Activity) activity_context;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }


    private void showPermissionDialog(String pkg_name, int requestCode) {

        // Cancels a previous permission dialog before building a new one, so two are never
        // stacked.
        if (mPermissionDialog != null && getContentEffective()) {
            mPermissionDialog.cancel();
        }


        String message = pkg_name;
        mPermissionDialog = new AlertDialog.Builder(mActivity)

                .setMessage(message)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Before the app-details settings screen opens, request code 33 sets the
                        // storage flag and any other code sets the location flag.
                        if (requestCode == 33) {
                            mmkv.encode("is_write_external_storage", true);
                        } else {
                            mmkv.encode("is_location", true);
                        }
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                        if (getContentEffective()) {
                            mPermissionDialog.cancel();
                        }


                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getContentEffective()) {
                            mPermissionDialog.cancel();
                        }

                        // Cancelling skips the permission and continues startup with a configs
                        // request.
                        getConfigs();
                    }
                }).create();
        // The dialog is shown only while this activity is still alive.
        if (!isFinishing()) {

            if (mPermissionDialog != null && getContentEffective()) {

                try {

                    mPermissionDialog.show();
                } catch (Exception e) {

                }
            }
        }


    }



    public static String getVersionName(Context context) {

        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            // Returns null if the package lookup throws.
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public void setScheme() {
        Uri data = getIntent().getData();
        // Launches without a data URI skip the parsing below.
        if (data == null) {
            return;
        }
        // The value is read but not used.
        String id = data.getQueryParameter("id"); // 名称为id的值,比如:1
    }


    private static void deleteFilesByDirectory(File directory) {
        // Deletes only the directory's direct entries; File.delete does not recurse, so a
        // non-empty subdirectory stays.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            for (File item : files) {
                item.delete();
            }
        }
    }


    private void receiveClearMsg(String userId) {

        // Posts the report to the UI thread whatever thread the IM callback runs on. It sends the
        // peer as from_user_id and the logged-in IM user as to_user_id.
        runOnUiThread(
                new Runnable() {

                    @Override

                    public void run() {
                        if (null != presenter) {
                            presenter.postData("api/im/receive_clear_msg.html", new HeaderParams().getParams(),
                                    new ParamsBuilder().put("from_user_id", userId).put("to_user_id", WrapperApplication.getImManager().getLoginUser()).build(), BaseVo.class);
                        }

                    }

                });

    }


}
