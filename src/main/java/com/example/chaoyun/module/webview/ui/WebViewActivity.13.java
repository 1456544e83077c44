package com.example.chaoyun.module.webview.ui;
import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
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
import com.czp.library.OnImageCenter;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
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
import com.example.chaoyun.util.DpUtil;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.DateUtil;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import image.BitmapLoader;
import event.RefreshPageEvent;

import oOo0o.OooO_2;

public class WebViewActivity extends WrapperMvpActivity<CommonPresenter> implements ShareDialog.ShareDialogListener, BottomChooserDialog.ChooserListener, PermissionUtils.PermissionCallback, TencentLocationListener {
    @BindView(R.id.my_web_progress)
    ArcProgress myWebProgress;
    @BindView(me.winds.widget.R.id.iv_title_right)
    ImageView ivTitleRight;
    @BindView(R.id.ll_con_link)
    LinearLayout llConLink;
    @BindView(R.id.tv_con_link_name)
    TextView tvConLinkName;
    @BindView(R.id.iv_con_sv_link)
    ImageView ivConSvLink;
    @BindView(R.id.bannerContainer_web_top)
    ViewGroup bannerContainer_web_top;

    @BindView(R.id.rl_web_reward)
    RelativeLayout RlWebReward;
    private WebParameterVo webParameterVo; // 传入参数vo
    private ShareDataVo shareDataVo;
    private WebViewVo bannerWebViewvo;
    private WebViewVo chinaUnionpayViewVo;

    private int out_ad_platform;
    private ConfigsVo configsVo;
    private WebViewVo viewVo;
    private int bannerAdType;
    private UnifiedBannerView mBannerView;

    private boolean isSetShare = false;
    private boolean isShowPromote;
    private List<String> shareList = new ArrayList<>();

    private WebParameterVo consultingRedEnvelope;
    private String callback_link;
    private boolean isCollection;
    private WebViewVo webViewVo;

    private int time_len;

    private MMKV mmkv;
    private int one_day_times;
    private String callback_name;
    private String user_id;
    private int maxProgress;
    private int progress;
    private String news_id;
    private boolean isCanReceive;
    private String loadUrl = "";
    private int type;
    private double latitude = 0.00;
    private double longitude = 0.00;
    private String title;

    public class CaptchaJsBridge {
        public WebViewActivity activity;
        public AgentWeb agentWeb;


        @JavascriptInterface
        public void test(final String str) {
            str.replace("\\\"", "\"").replace("\"{\"", "{\"").replace("\"}\"", "\"}");
            WebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ivTitleRight.setVisibility(View.VISIBLE);

                    if (mmkv == null) {
                        mmkv = WrapperApplication.getMMKV();
                    }
                    webViewVo = new Gson().fromJson(str, WebViewVo.class);
                    if (!TextUtils.isEmpty(webViewVo.event)) {
                        switch (webViewVo.event) {
                            case "setH5PayCallbackLink":
                                viewVo = new Gson().fromJson(str, WebViewVo.class);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPayResult();
                                    }
                                }, 8000);
                                break;

                            case "openMap":
                                startActivity(MapActivity.getIntent(activity, webViewVo.value.latitude, webViewVo.value.longitude, webViewVo.value.scale, webViewVo.value.name, webViewVo.value.address));
                                break;

                            case "getAuthCode":
                                viewVo = new Gson().fromJson(str, WebViewVo.class);
                                mmkv.encode("login_repeat", 5);
                                if (WrapperApplication.isLogin()) {
                                    getAuthCode(viewVo.value.platform_num);
                                } else {
                                    startActivityForResult(LoginActivity.getIntent(activity), 8);
                                }
                                break;
                            case "startRealNameAuth":
                                viewVo = new Gson().fromJson(str, WebViewVo.class);
                                callback_link = viewVo.value.callback_link;
                                if (WrapperApplication.isLogin()) {
                                    if (!TextUtils.isEmpty(viewVo.value.mode) && viewVo.value.mode.equals("system"))
                                        getWhetherRealName();
                                    else
                                        getAutoInfo();
                                } else {
                                    startActivityForResult(LoginActivity.getIntent(activity), 8);
                                }
                                break;

                            case "goToLive":
                                if (!TextUtils.isEmpty(webViewVo.value.user_id)) {
                                    startActivity(LookLiveActivity.getIntent(activity, Integer.valueOf(webViewVo.value.user_id), 1));
                                } else {
                                    startActivity(LookLiveActivity.getIntent(activity));
                                }

                                break;
                            case "getRsaEncryptParam":
                                getRsaEncryptParam(webViewVo.value.str);
                                break;
                            case "openNewsBannerAd":
                                viewVo = new Gson().fromJson(str, WebViewVo.class);
                                bannerAdType = 2;
                                if (DateUtil.isToday(mmkv.decodeLong("ad_app_news_next_time"))) {
                                    one_day_times = viewVo.value.one_day_times;
                                    if (viewVo.value.one_day_times != 0) {
                                        // 是否超过了允许的最大次数
                                        if (!(viewVo.value.one_day_times > mmkv.decodeInt("ad_app_news_one_day_times"))) {
                                            return;
                                        }
                                        if (!(System.currentTimeMillis() - WrapperApplication.getMMKV().decodeLong("ad_app_news_next_time") > viewVo.value.next_time * 1000L)) {
                                            return;
                                        }
                                    } else {
                                        mmkv.encode("ad_app_news_one_day_times", 0);
                                        if (!(System.currentTimeMillis() - WrapperApplication.getMMKV().decodeLong("ad_app_news_next_time") > viewVo.value.next_time * 1000L)) {
                                            return;
                                        }
                                    }
                                    showBanner();
                                } else {
                                    mmkv.encode("ad_app_news_next_time", 0);
                                    mmkv.encode("ad_app_news_one_day_times", 0);
                                    showBanner();
                                }
                                break;

                            case "closeWebView":
                                setResult(88);
                                finish();
                                break;
                            case "openSandeMiniProgram":
                                WebViewVo.ValueBean.PayDataDTO payData = webViewVo.value.pay_data;
                                String payDataStr = new Gson().toJson(payData);
                                asdf(payDataStr, payData);
                                break;
                            case "openJuheAd":
                                viewVo = new Gson().fromJson(str, WebViewVo.class);
                                if (viewVo.value.type.equals("1")) {
                                    showPlaqueAdvertising();
                                } else if (viewVo.value.type.equals("2")) {
                                    if (mmkv == null) {
                                        mmkv = WrapperApplication.getMMKV();
                                    }
                                    if (TextUtils.isEmpty(configsVo.ad_mode) || configsVo.ad_mode.equals("3")) {
                                        mmkv.encode("this_show_ad_position", 0);
                                        mmkv.encode("this_show_reward_ad_position", 0);
                                    }
                                    showRewardVideoAdV3();
                                } else if (viewVo.value.type.equals("3")) {
                                    bannerAdType = 2;

                                    WebViewActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showBanner();
                                        }
                                    });
                                }
                                break;

                            case "saveImage":
                                viewVo = new Gson().fromJson(str, WebViewVo.class);
                                if (Build.VERSION.SDK_INT > 29) {
                                    PermissionUtils.requestPermissions(getPackageManager(), 81, WebViewActivity.this, AppConstants2.STORAGE_PERMISSION);
                                } else {
                                    PermissionUtils.requestPermissions(getPackageManager(), 81, WebViewActivity.this, AppConstants2.STORAGE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }

                                break;

                            case "openQrCode":
                                mmkv.encode("is_webveiw_qr", true);
                                viewVo = new Gson().fromJson(str, WebViewVo.class);
                                startQr();

                                break;
                            case "toLogin":
                                viewVo = new Gson().fromJson(str, WebViewVo.class);
                                startActivity(LoginActivity.getIntent(activity));

                                break;


                            case "saveVideo":
                                viewVo = new Gson().fromJson(str, WebViewVo.class);
                                PermissionUtils.requestPermissions(getPackageManager(), 72, WebViewActivity.this, AppConstants2.STORAGE_PERMISSION);
                                break;

                            case "setShare":
                                webViewVo = new Gson().fromJson(str, WebViewVo.class);
                                isSetShare = true;
                                if (webViewVo.value.show_btns != null) {
                                    shareList.clear();
                                    shareList.addAll(webViewVo.value.show_btns);
                                    isCollection = webViewVo.value.is_collection == 1;
                                }
                                if (!TextUtils.isEmpty(webViewVo.value.url)) {
                                    shareDataVo.url = !TextUtils.isEmpty(webViewVo.value.url) ? webViewVo.value.url : "";
                                    shareDataVo.title = !TextUtils.isEmpty(webViewVo.value.title) ? webViewVo.value.title : "";
                                    shareDataVo.imgUrl = !TextUtils.isEmpty(webViewVo.value.album) ? webViewVo.value.album : "";
                                    shareDataVo.describe = !TextUtils.isEmpty(webViewVo.value.description) ? webViewVo.value.description : "";
                                } else {
                                    isSetShare = false;
                                }
                                break;
                            case "openWebPage":
                                viewVo = new Gson().fromJson(str, WebViewVo.class);
                                WebParameterVo vo = new WebParameterVo();
                                vo.loadUrl = viewVo.value.url;
                                startActivity(getIntent(activity, vo, 3));
                                break;
                            case "hideShare":
                                viewVo = new Gson().fromJson(str, WebViewVo.class);
                                ivTitleRight.setVisibility(View.GONE);
                                break;

                            case "getUserLookVideoTime":
                                viewVo = new Gson().fromJson(str, WebViewVo.class);
                                callback_name = viewVo.value.callback_name;
                                String varlue = "{\"time\":" + "\"" + WrapperApplication.getMMKV().decodeLong("Watch_duration") / 1000 + "\"}";
                                String cope = String.format("AppSdk.%1$s('%2$s','%3$s')", viewVo.callback, callback_name, varlue);
                                agentWeb.getJsAccessEntrace().quickCallJs(cope);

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

                            case "showTuiGuang":
                                if (isShowPromote) {
                                    llConLink.setVisibility(View.VISIBLE);
                                }
                                break;
                            case "hideTuiGuang":
                                llConLink.setVisibility(View.GONE);
                                break;

                            case "setNewsAdverHb":
                                WebViewVo newsVo = new Gson().fromJson(str, WebViewVo.class);

                                isCanReceive = false;
                                news_id = newsVo.value.news_id;
                                time_len = newsVo.value.time_len;
                                user_id = newsVo.value.user_id;
                                RlWebReward.setVisibility(View.VISIBLE);
                                if (user_id.equals(WrapperApplication.getUserManager().getLoginUser())) {
                                    isCanReceive = true;
                                    myWebProgress.setOnCenterDraw(new OnImageCenter(activity, DpUtil.IMAGE_RES[0]));
                                    myWebProgress.setMax(0);
                                    myWebProgress.OooO0OO();
                                } else {
                                    progress = 0;
                                    maxProgress = newsVo.value.time_len * 1000 / 20;

                                    myWebProgress.setMax(maxProgress);
                                    myWebProgress.setOnCenterDraw(new OnImageCenter(activity, DpUtil.IMAGE_RES[0]));
                                    start();
                                }

                                break;

                            case "toUserIndex":
                                viewVo = new Gson().fromJson(str, WebViewVo.class);
                                UserHomeActivity.startIntent(activity, viewVo.value.user_id);
                                overridePendingTransition(0, 0);
                                break;

                            case "openAlipay":
                                if (isAlipayInstalled()) {
                                    Intent intent1 = new Intent();
                                    intent1.setAction(Intent.ACTION_VIEW);
                                    intent1.setData(Uri.parse(webViewVo.value.url));
                                    startActivity(intent1);
                                }else {
                                    showToast(R.string.s_qxazzfb);
                                }
                                break;
                            case "downloadFile":
                                if (Build.VERSION.SDK_INT > 29) {
                                    PermissionUtils.requestPermissions(activity.getPackageManager(), 83, WebViewActivity.this, AppConstants2.STORAGE_PERMISSION);
                                } else {
                                    PermissionUtils.requestPermissions(activity.getPackageManager(), 83, WebViewActivity.this, AppConstants2.STORAGE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                                break;
                            case "openWechatAndroidPay":
                                String packagex = JSON.parseObject(JSON.parseObject(str).getString("value")).getString("package");
                                if (!TextUtils.isEmpty(packagex)) {
                                    webViewVo.value.packagex = packagex;

                                }
                                IWXAPI iwxapi1 = WXAPIFactory.createWXAPI(activity, webViewVo.value.appid, false);
                                iwxapi1.registerApp(webViewVo.value.appid);
                                //装载对应的接口
                                PayReq req1 = new PayReq();
                                //应用ID
                                req1.appId = webViewVo.value.appid;
                                //商户ID
                                req1.partnerId = webViewVo.value.partnerid;
                                //预付ID
                                req1.prepayId = webViewVo.value.prepayid;
                                //包装值
                                req1.packageValue = webViewVo.value.packagex;
                                //随机字符串
                                req1.nonceStr = webViewVo.value.noncestr;
                                //时间戳
                                req1.timeStamp = webViewVo.value.timestamp;
                                //签名
                                req1.sign = webViewVo.value.sign;
                                iwxapi1.sendReq(req1);


                                break;
                            case "openMiniProgram":
                                IWXAPI iwxapi2 = WXAPIFactory.createWXAPI(WrapperApplication.getContext(), webViewVo.value.appId);
                                WXLaunchMiniProgram.Req req2 = new WXLaunchMiniProgram.Req();
                                req2.userName = webViewVo.value.userName; // 填小程序原始id

                                req2.path = webViewVo.value.path; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                                req2.miniprogramType = webViewVo.value.miniProgramType;
                                iwxapi2.sendReq(req2);
                                break;
                            case "changeAccount":
                                callback_link = webViewVo.value.successUrl;
                                setDeviceToken();
                                break;

                            case "refreshPreviousPage":
                                OooO_2.OooO0o().OooOOOO(new RefreshPageEvent());
                                break;

                            case "addFavorite":
                                presenter.postData("api/outer_favorite/add_one.html",
                                        new HeaderParams().getParams(),
                                        new ParamsBuilder()
                                                .put("platform_num", webParameterVo.platform_num)
                                                .put("title", webViewVo.value.titles)
                                                .put("url", webViewVo.value.link).build(),
                                        FavoritesVo.class);
                                break;
                            case "systemShare":
                                if (Build.VERSION.SDK_INT > 29) {
                                    PermissionUtils.requestPermissions(getPackageManager(), 82, WebViewActivity.this, AppConstants2.STORAGE_PERMISSION);
                                } else {
                                    PermissionUtils.requestPermissions(getPackageManager(), 82, WebViewActivity.this, AppConstants2.STORAGE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                                break;
                            case "openSEPay":
                                chinaUnionpayViewVo = new Gson().fromJson(str, WebViewVo.class);
                                String tns = chinaUnionpayViewVo.value.tn;
                                String serverMode1 = chinaUnionpayViewVo.value.mode;

                                final PackageManager pm1 = getPackageManager();
                                final List<ApplicationInfo> apps1 = pm1.getInstalledApplications(0);
                                for (ApplicationInfo packageInfo : apps1) {
                                    final String pkgName = packageInfo.packageName;
                                    if (pkgName.contains("com.unionpay")) {
                                        break;
                                    }
                                }
                                UPPayAssistEx.startPay(activity, null, null, tns, serverMode1);
                                break;
                            case "sendEquipmentSteps":
                                PermissionUtils.requestPermissions(activity.getPackageManager(), 54, WebViewActivity.this, Manifest.permission.ACTIVITY_RECOGNITION);
                                break;

                            case "openJuheBannerAd":
                                bannerWebViewvo = new Gson().fromJson(str, WebViewVo.class);
                                WebViewActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        bannerContainer_web_top.removeAllViews();
                                        String ad_app_qb_key = configsVo.ad_app_qb_key;
                                        int out_ad_platform = configsVo.out_ad_platform;
                                        switch (out_ad_platform) {
                                            case 1:
                                                mBannerView = null;
                                                if (mBannerView == null) {
                                                    mBannerView = getBanner(ad_app_qb_key);
                                                    bannerContainer_web_top.addView(mBannerView, getUnifiedBannerLayoutParams());
                                                }
                                                mBannerView.loadAD();
                                                break;
                                            case 3:
                                                // 使用另一个平台的广告位
                                                if (configsVo != null && configsVo.adconfig_ext != null) {
                                                    for (int i = 0; i < configsVo.adconfig_ext.size(); i++) {
                                                        ConfigsVo.AdconfigExtDTO dto = configsVo.adconfig_ext.get(i);
                                                        if (dto.out_ad_platform != configsVo.out_ad_platform) {
                                                            showBannerV2(dto.out_ad_platform, dto.ad_app_qb_key);
                                                            return;
                                                        }
                                                    }
                                                }
                                                break;
                                            case 5:
                                                showLYBanner(ad_app_qb_key, bannerContainer_web_top);
                                                break;
                                            case 6:
                                                showADSETBanner(ad_app_qb_key, bannerContainer_web_top);
                                                break;
                                            case 7:
                                                showZJBanner(ad_app_qb_key, bannerContainer_web_top);
                                                break;
                                            case 8:
                                                showQBBanner(ad_app_qb_key, bannerContainer_web_top);
                                                break;
                                            case 10:
                                                showMO(ad_app_qb_key, bannerContainer_web_top);
                                                break;
                                        }
                                    }
                                });
                                break;

                            case "saveImageList":
                                viewVo = new Gson().fromJson(str, WebViewVo.class);
                                if (viewVo != null && viewVo.value != null && !TextUtils.isEmpty(viewVo.value.img_list_url)) {
                                    viewVo.value.img_list_url_str = new Gson().fromJson(viewVo.value.img_list_url, new TypeToken<List<String>>() {}.getType());
                                    for (int i = 0; i < viewVo.value.img_list_url_str.size(); i++) {
                                        BitmapLoader.save(BitmapLoader.load(viewVo.value.img_list_url_str.get(i)));
                                    }
                                }
                                break;

                            case "openAlipayAppPay":
                                String pre_pay_data = webViewVo.value.pre_pay_data;
                                // 支付宝支付需在子线程中调用
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        Map<String, String> result = new PayTask(activity).payV2(webViewVo.value.pre_pay_data, true);
                                        Message message = new Message();
                                        message.what = 1;
                                        message.obj = result;
                                        mHandler.sendMessage(message);
                                    }
                                };
                                new Thread(payRunnable).start();
                                break;

                            default:
                                break;
                        }
                    }
                }
            });
        }


    }

}
