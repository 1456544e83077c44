package com.example.chaoyun.module.webview.ui;
import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.czp.library.ArcProgress;
import com.czp.library.OooO0O0_2;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.LoginActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.live.LookLiveActivity;
import com.example.chaoyun.module.map.MapActivity;
import com.example.chaoyun.module.me.ui.UserHomeActivity;
import com.example.chaoyun.module.webview.ShareDialog;
import com.example.chaoyun.module.webview.vo.FavoritesVo;
import com.example.chaoyun.module.webview.vo.ShareDataVo;
import com.example.chaoyun.module.webview.vo.WebViewVo;
import com.example.chaoyun.util.DateUtil;
import com.example.chaoyun.util.DpUtil;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.widget.BottomChooserDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.just.agentweb.AgentWeb;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import com.unionpay.UPPayAssistEx;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import event.RefreshEvent;

import eventbus.EventBus;

import imageloader.BitmapLoader;

public class WebViewFragment222 extends WrapperMvpFragment<CommonPresenter> implements ShareDialog.ShareDialogListener, BottomChooserDialog.ChooserListener, PermissionUtils.PermissionCallback, TencentLocationListener {
    private int type;
    private int maxProgress;
    private int progress;

    private MMKV mmkv;
    private String news_id;
    private int time_len;
    private String user_id;
    private String callback_name;
    private String callback_link;
    private UnifiedBannerView mBannerView;
    @BindView(R.id.bannerContainer_web_top)
    ViewGroup bannerContainer_web_top;

    private WebViewVo viewVo;
    private WebViewVo webViewVo;
    private List<String> shareList = new ArrayList<>();
    private ConfigsVo configsVo;
    private WebViewVo bannerWebViewvo;
    private int bannerAdType;
    private String loadUrl;
    private WebParameterVo webParameterVo;
    private double latitude = 0, longitude = 0;
    private ShareDataVo shareDataVo;
    private int out_ad_platform;
    private boolean isSetShare;
    private WebViewVo chinaUnionpayViewVo;
    private WebParameterVo consultingRedEnvelope;
    private int one_day_times;
    private boolean isCollection;
    private boolean isShowPromote;

    @BindView(R.id.iv_con_sv_link)
    ImageView ivConSvLink;
    @BindView(R.id.tv_con_link_name)
    TextView tvConLinkName;
    @BindView(R.id.ll_con_link)
    LinearLayout llConLink;
    @BindView(R.id.my_web_progress)
    ArcProgress myWebProgress;
    @BindView(R.id.rl_web_reward)
    RelativeLayout RlWebReward;
    private boolean isCanReceive;


    public class CaptchaJsBridge {
        public WebViewFragment222 fragment;
        public AgentWeb agentWeb;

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
                    webViewVo = new Gson().fromJson(ss, WebViewVo.class);
                    if (!TextUtils.isEmpty(webViewVo.event)) {
                        switch (webViewVo.event) {
                            case "hideShare":
                                viewVo = new Gson().fromJson(ss, WebViewVo.class);
                                break;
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

                                String msg1 = "{\"time\":" + "\"" + WrapperApplication.getMmkv().decodeLong("Watch_duration") / 1000 + "\"" + "}";
                                String js1 = String.format("AppSdk.%1$s('%2$s','%3$s')", viewVo.callback, callback_name, msg1);

                                agentWeb.getJsAccessEntrace().quickCallJs(js1);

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
                                IWXAPI api = WXAPIFactory.createWXAPI(WrapperApplication.getContext(), webViewVo.value.appId);
                                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                req.userName = webViewVo.value.userName;
                                req.path = webViewVo.value.path;
                                int miniprogramType = webViewVo.value.miniProgramType;//可选打开开发版，体验版和正式版
                                req.miniprogramType = miniprogramType;
                                api.sendReq(req);
                                break;

                            case "setShare":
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
                                        WebViewFragment222.this, AppConstants2.LOCATION_PERMISSIONS);
                                break;
                            case "openWechatAndroidPay":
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
                                if (viewVo.value.type.equals("1")) {
                                    showPlaqueAdvertising();
                                } else if (viewVo.value.type.equals("2")) {
                                    if (mmkv == null) {
                                        mmkv = WrapperApplication.getMmkv();
                                    }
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
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {//10.0系统
                                    PermissionUtils.requestPermissions(fragment._mActivity.getPackageManager(), 82,
                                            WebViewFragment222.this, AppConstants2.LOCATION_PERMISSIONS);
                                } else {
                                    PermissionUtils.requestPermissions(fragment._mActivity.getPackageManager(), 82,
                                            WebViewFragment222.this, AppConstants2.LOCATION_PERMISSIONS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                                break;

                            case "openMap":
                                getOuter().startActivity(MapActivity.getIntent(fragment._mActivity, webViewVo.value.latitude, webViewVo.value.longitude, webViewVo.value.scale, webViewVo.value.name, webViewVo.value.address));
                                break;

                            case "refreshPreviousPage":
                                EventBus.getDefault().post(new RefreshEvent());
                                break;
                            case "saveImage":
                                viewVo = new Gson().fromJson(ss, WebViewVo.class);
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {//10.0系统
                                    PermissionUtils.requestPermissions(fragment._mActivity.getPackageManager(), 81,
                                            WebViewFragment222.this, AppConstants2.LOCATION_PERMISSIONS);
                                } else {
                                    PermissionUtils.requestPermissions(fragment._mActivity.getPackageManager(), 81,
                                            WebViewFragment222.this, AppConstants2.LOCATION_PERMISSIONS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                                break;
                            case "goToLive":
                                if (!TextUtils.isEmpty(webViewVo.value.user_id)) {
                                    getOuter().startActivity(LookLiveActivity.getIntent(fragment._mActivity, Integer.valueOf(webViewVo.value.user_id), 1));
                                } else {
                                    getOuter().startActivity(LookLiveActivity.getIntent(fragment._mActivity));
                                }
                                break;
                            case "saveImageList":
                                viewVo = new Gson().fromJson(ss, WebViewVo.class);
                                if (viewVo != null && viewVo.value != null && !TextUtils.isEmpty(viewVo.value.img_list_url)) {
                                    Type listType = new TypeToken<List<String>>() {
                                    }.getType();
                                    viewVo.value.img_list_url_str = new Gson().fromJson(viewVo.value.img_list_url, listType);
                                    for (int i = 0; i < viewVo.value.img_list_url_str.size(); i++) {
                                        Bitmap bitmap = BitmapLoader.loadBitmap(viewVo.value.img_url);
                                        BitmapLoader.saveBitmap(bitmap);
                                    }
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
                                            WebViewFragment222.this, AppConstants2.LOCATION_PERMISSIONS);
                                } else {
                                    PermissionUtils.requestPermissions(fragment._mActivity.getPackageManager(), 83,
                                            WebViewFragment222.this, AppConstants2.LOCATION_PERMISSIONS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                                break;
                            case "openSandeMiniProgram":
                                WebViewVo.ValueBean.PayDataDTO payData = webViewVo.value.pay_data;
                                String str = new Gson().toJson(payData);
                                asdf(str, payData);
                                break;
                            case "openAlipayAppPay":
                                String applySendA = webViewVo.value.pre_pay_data;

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

                                RlWebReward.setVisibility(View.VISIBLE);
                                if (user_id.equals(WrapperApplication.getUserManager().getLoginUser())) {
                                    isCanReceive = true;
                                    myWebProgress.setOnCenterDraw(new OooO0O0_2(fragment._mActivity, DpUtil.DP_SIZES[0]));
                                    myWebProgress.setMax(0);
                                    myWebProgress.OooO0OO();
                                } else {
                                    progress = 0;
                                    maxProgress = (time_len * 1000) / 20;
                                    myWebProgress.setMax(maxProgress);
                                    myWebProgress.setOnCenterDraw(new OooO0O0_2(fragment._mActivity, DpUtil.DP_SIZES[0]));

                                    start();
                                }
                                break;
                            case "openNewsBannerAd"://打开新闻业banner广告

                                viewVo = new Gson().fromJson(ss, WebViewVo.class);
                                bannerAdType = 2;

                                if (DateUtil.isSameDay(mmkv.decodeLong("ad_app_news_next_time"))) {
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

        final WebViewFragment222 getOuter() {
            return WebViewFragment222.this;
        }

    }
}
