package com.example.chaoyun.module.webview.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.vo.ConfigsVo;
import com.easyder.wrapper.vo.PlatformBaseVo;
import com.example.chaoyun.AdConfig;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.module.me.vo.UserInfoIdVo;
import com.example.chaoyun.module.news.ui.PlatformDetailsActivity;
import com.example.chaoyun.module.webview.ShareDialog;
import com.example.chaoyun.module.webview.vo.AuthCodeVo;
import com.example.chaoyun.module.webview.vo.CheckUrlVo;
import com.example.chaoyun.module.webview.vo.CloseJyLiveVo;
import com.example.chaoyun.module.webview.vo.SchemeVo;
import com.example.chaoyun.module.webview.vo.WebViewVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.SignBuilder;
import com.example.chaoyun.util.RsaDataCrypto;
import com.example.chaoyun.util.LocationHelper;
import com.example.chaoyun.widget.BottomChooserDialog;
import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.pay.paytypelibrary.base.OnPayResultListener;
import com.pay.paytypelibrary.base.OrderInfo;
import com.pay.paytypelibrary.base.PayUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import common.ColorResUtil;
import common.MediaDownloader;

//web页面
public class WebViewActivity extends WrapperMvpActivity<CommonPresenter> implements ShareDialog.ShareDialogListener, BottomChooserDialog.ChooserListener, PermissionUtils.PermissionCallback ,TencentLocationListener {

    private LocationHelper locationHelper;
    private WebParameterVo webParameterVo;
    private MMKV mmkv;
    @BindView(R.id.bannerContainer_web_top)
    ViewGroup bannerContainer_web_top;
    private int saas_id;
    private AgentWeb mAgentWeb;
    private ConfigsVo configsVo;
    /**
     * The helper is created once and reused, but start runs on every call. Success continues into
     * initLocation, and cancelling shows a toast.
     */
    private void checkLocationStatus() {
        if (this.locationHelper == null) {
            this.locationHelper = new LocationHelper(this.mActivity, new LocationHelper.LocationCallback() {
                @Override
                public void onSuccess() {
                    WebViewActivity.this.initLocation();
                }

                @Override
                public void onCancel() {
                    WebViewActivity webViewActivity = WebViewActivity.this;
                    webViewActivity.showToast(webViewActivity.getString(R.string.s_open_location2));
                }
            });
        }
        this.locationHelper.start();
    }

    private int one_day_times;
    /**
     * Does nothing when presenter is null.
     */
    private void checkUrl() {
        if (presenter != null) {
            ((CommonPresenter) presenter).postData("api/v198.common/check_url_is_black.html", new HeaderParams().getParams(), new ParamsBuilder()
                    .add("url", loadUrl)
                    .build(), CheckUrlVo.class);
        }
    }
    private String loadUrl = "";
    //检查当前域名
    private boolean checkisLishi(String data1) {
        String data = data1.replace("https://", "");
        data = data.replace("http://", "");
        if (data.indexOf("/") != -1) {
            data = data.substring(0, data.indexOf("/"));
        }
        if (data.indexOf("?") != -1) {
            data = data.substring(0, data.indexOf("?"));
        }
        List<CheckUrlVo> urlList = com.alibaba.fastjson.JSON.parseArray(mmkv.decodeString("save_check_url"), CheckUrlVo.class);
        if (urlList != null && urlList.size() != 0) {
            // Walks backwards so removing an index does not shift the entries still to be checked.
            for (int i = urlList.size() - 1; i >= 0; i--) {
                // Entries older than CHECK_URL_EXPIRE_TIME milliseconds are dropped. The pruned
                // list is written back to MMKV on every call, even when nothing was removed.
                if (System.currentTimeMillis() - urlList.get(i).time > AppConstants2.CHECK_URL_EXPIRE_TIME) {
                    //删除过期的域名
                    urlList.remove(i);
                }
            }
        }
        String stringUrl = new Gson().toJson(urlList);
        mmkv.encode("save_check_url", stringUrl);

        if (urlList != null && urlList.size() != 0) {
            for (int i = 0; i < urlList.size(); i++) {

                // This is a substring match against the stored URL, so host "a.com" also matches a
                // stored "b.a.com/x".
                if (urlList.get(i).url.contains(data)) {
                    return true;
                }
            }
        }

        return false;
    }
    private WebViewVo viewVo,bannerWebViewvo;
    private int saverTimeType,bannerAdType;
    private String callback_name;
    /**
     * The live id, action and timestamp are sent together as one signed rand_str value.
     */
    private void closeJyLive(long timestamp) {
        ((CommonPresenter) presenter).postData("api/v225.j_y_live/close_live.html", new HeaderParams().getParams(), new ParamsBuilder()
                .add("rand_str", new SignBuilder()
                        .start()
                        .add("action", "close_live")
                        .add("timestamp", timestamp)
                        .add("live_id", webParameterVo.jy_live_id)
                        .build())
                .build(), CloseJyLiveVo.class);
    }

    private WebViewVo webViewVo;
    private void downloadFiles() {
        showToast(getString(R.string.s_wjxzz));
        // The download runs on a new thread. The success toast and the media-scan broadcast are
        // posted back to the UI thread. Failures produce no message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaDownloader.getInstance().download(webViewVo.value.file_url, webViewVo.value.file_name, webViewVo.value.file_type, new MediaDownloader.DownloadCallback() {
                    @Override
                    public void onDownloadSuccess(String path) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(getString(R.string.s_wenjian_baocun_zai) + path);
                                //添加到相册刷新
                                if (webViewVo.value.file_type.equals("mp4") || webViewVo.value.file_type.equals("jpg") || webViewVo.value.file_type.equals("png")) {
                                    Uri localUri = Uri.fromFile(new File(path));
                                    Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
                                    ColorResUtil.getContext().sendBroadcast(localIntent);
                                }
                            }
                        });


                    }

                    @Override
                    public void onDownloadFailed() {

                    }

                    @Override
                    public void onDownloading(int progress) {
                    }
                });

            }
        }).start();
    }

    private void fullScreen() {
        // Toggles orientation based on the current one: portrait switches to landscape, and
        // anything else switches to portrait.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //切换为横屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private UnifiedInterstitialAD iad;

    private UnifiedInterstitialADListener getAd() {
        return new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                showStatus( "/插屏广告 onADReceive" );
            }

            @Override
            public void onVideoCached() {
                showStatus( "/插屏广告 onVideoCached" );
            }

            @Override
            public void onNoAD(AdError error) {
                showStatus( "/插屏广告 adError" );
            }

            @Override
            public void onADOpened() {
                showStatus( "/插屏广告 onADOpened" );
            }

            @Override
            public void onADExposure() {
                showStatus( "/插屏广告 onADExposure" );
            }

            @Override
            public void onADClicked() {
                showStatus( "/插屏广告 onADClicked" );
            }

            @Override
            public void onADLeftApplication() {
                showStatus( "/插屏广告 onRenderSuccess" );
            }

            @Override
            public void onADClosed() {
                showStatus( "/插屏广告 onADClosed" );
                // The page is told the interstitial finished, with isComplete 1, only when it
                // supplied a callback_name. viewVo must be set by the time the ad closes.
                if (!TextUtils.isEmpty(viewVo.value.callback_name)) {
                    mAgentWeb.getJsAccessEntrace().
                            quickCallJs(String.format("AppSdk['%1$s']('%2$s','{\"isComplete\":\"%3$s\"}')",
                                    escapeJsString(viewVo.callback), escapeJsString(viewVo.value.callback_name), 1));
                }
                showStatus( "/弹窗广告关闭:" + String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\"}')",
                        viewVo.callback, viewVo.value.callback_name, 1));
            }

            @Override
            public void onRenderSuccess() {
                showStatus( "/插屏广告 onRenderSuccess" );
                // Each successful render bumps the interstitial counter and stores the render
                // time, before showAD is called. MMKV returns 0 for a key that is missing, so the
                // first render stores 1.
                Integer ad_plaque =WrapperApplication.getMmkv().decodeInt("this_ad_plaque");
                ad_plaque=ad_plaque+1;
                WrapperApplication.getMmkv().encode("this_ad_plaque",ad_plaque);
                WrapperApplication.getMmkv().encode("this_ad_plaque_last_open_time",System.currentTimeMillis());
                showStatus( "onRenderSuccess" );
                showAD();
            }

            @Override
            public void onRenderFail() {
                showStatus( "/插屏广告 onRenderFail" );
            }
        };
    }

    private UnifiedInterstitialMediaListener getMedia() {
        return new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {
                showStatus( "/插屏广告 视频 onVideoInit" );
            }

            @Override
            public void onVideoLoading() {
                showStatus( "/插屏广告 视频 onVideoLoading" );
            }

            @Override
            public void onVideoReady(long l) {
                showStatus( "/插屏广告 视频 onVideoReady" );
            }

            @Override
            public void onVideoStart() {
                showStatus( "/插屏广告 视频 onVideoStart" );
            }

            @Override
            public void onVideoPause() {
                showStatus( "/插屏广告 视频 onVideoPause" );
            }

            @Override
            public void onVideoComplete() {
                showStatus( "/插屏广告 视频 onVideoComplete" );
            }

            @Override
            public void onVideoError(AdError error) {
                showStatus( "/插屏广告 视频 onVideoError" );
            }

            @Override
            public void onVideoPageOpen() {
                showStatus( "/插屏广告 视频 onVideoPageOpen" );
            }

            @Override
            public void onVideoPageClose() {
                showStatus( "/插屏广告 视频 onVideoPageClose" );
            }
        };
    }

    /**
     * 获取插屏广告位实例
     */
    private UnifiedInterstitialAD getIAD() {
        // Any previous interstitial is closed and destroyed before it is replaced, so only one
        // instance is held.
        if (iad != null) {
            iad.close();
            iad.destroy();
        }
        iad = new UnifiedInterstitialAD(this, configsVo.ad_app_index_key, getAd());
        iad.setMediaListener(getMedia());
        iad.setLoadAdParams(AdConfig.getLoadParams("interstitial"));
        return iad;
    }

    private void getAuthCode(String platform_num) {
        if (presenter != null) {
            // The request runs without the loading dialog.
            presenter.setNeedDialog(false);
            ((CommonPresenter) presenter).postData("api/auth/get_auth_code.html", new HeaderParams().getParams(), new ParamsBuilder()
                    .withCommon()
                    .add("platform_num", platform_num)
                    .build(), AuthCodeVo.class);
        }
    }

    private void getAutoInfo() {
        presenter.setNeedDialog(false);
        ((CommonPresenter) presenter).postData("api/v200.user_auth/get_user_extend_auto_info.html", new HeaderParams().getParams(), new ParamsBuilder()
                .build(), UserInfoIdVo.class);
    }

    private UnifiedBannerADListener getBannerAd() {
        return new UnifiedBannerADListener() {

            @Override
            public void onADReceive() {
                showStatus( "Banner广告 onADReceive" );
                bannerJsAccess("1");
            }

            @Override
            public void onNoAD(AdError adError) {
                showStatus( "Banner广告 onNoAD" );
                switchAdBanner();
            }

            @Override
            public void onADExposure() {
                showStatus( "Banner广告 onADExposure" );
            }

            @Override
            public void onADClosed() {
                showStatus( "Banner广告 onADClosed" );

                // Only banner type 1 updates the frequency data. The close time is always stored.
                // The daily counter is incremented only when one_day_times is nonzero; otherwise
                // it is reset to 0.
                if (bannerAdType==1){
                    mmkv.encode("ad_app_news_next_time", System.currentTimeMillis());
                    if (one_day_times != 0) {
                        int times = mmkv.decodeInt("ad_app_news_one_day_times");
                        times++;
                        mmkv.encode("ad_app_news_one_day_times", times);
                    }else{
                        mmkv.encode("ad_app_news_one_day_times",0);
                    }
                }

                bannerJsAccess("2");

            }

            @Override
            public void onADClicked() {
                showStatus( "Banner广告 onADClicked" );
            }

            @Override
            public void onADLeftApplication() {

            }
        };
    }

    private void bannerJsAccess(String type) {
        if (bannerWebViewvo != null) {
            mAgentWeb.getJsAccessEntrace()
                    .quickCallJs(String.format("AppSdk['%1$s']('%2$s','{\"tag\":\"%3$s\"}')",
                            escapeJsString(bannerWebViewvo.callback), escapeJsString(bannerWebViewvo.value.callback_name), type));
        }
        // Type "1" shows the banner container and any other type empties it. The page is told
        // about either event only when bannerWebViewvo is set.
        if (type.equals("1")){
            bannerContainer_web_top.setVisibility(View.VISIBLE);
        }else{
            bannerContainer_web_top.removeAllViews();

        }
    }

    private void getPlatformData() {
        saas_id = webParameterVo.saas_id;
        String platform_num;
        // The platform number from viewVo takes precedence over the one in webParameterVo.
        if (viewVo != null && viewVo.value != null && !TextUtils.isEmpty(viewVo.value.platform_num)) {
            platform_num = viewVo.value.platform_num;
        } else {
            platform_num = webParameterVo.platform_num;
        }
        if (!TextUtils.isEmpty(platform_num)) {
            // This request shows the loading dialog, unlike the auth-code and scheme requests.
            presenter.setNeedDialog(true);
            ((CommonPresenter) presenter).postData("api/message/get_platform_base_info.html", new HeaderParams().getParams(), new ParamsBuilder()
                    .withCommon()
                    .add("platform_num", platform_num)
                    .add("saas_id", saas_id)
                    .build(), PlatformBaseVo.class);
        } else {
            //没有平台号时直接打开平台详情
            PlatformBaseVo vo = new PlatformBaseVo();
            // With no platform number, the details screen is opened directly with "-1" and request
            // code 2, and no request is made.
            vo.platform_num = "-1";
            startActivityForResult(PlatformDetailsActivity.getIntent(mActivity, vo, saas_id), 2);
        }
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Banner takes the full screen width, with its height derived from a 6.4:1 ratio. For
        // example, a width of 1080 gives round(168.75) = 169.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    /**
     * The data is encrypted with the public key, and the result is returned to the page as "sign".
     */
    private void getRsaEncryptParam(String data) {
        String encrypt = (RsaDataCrypto.encrypt(RsaDataCrypto.decodeKey(RsaDataCrypto.PUBLIC_KEY), data));
        mAgentWeb.getJsAccessEntrace().
                quickCallJs(String.format("AppSdk['%1$s']('%2$s','{\"sign\":\"%3$s\"}')",
                        escapeJsString(webViewVo.callback), escapeJsString(webViewVo.value.callback_name), encrypt));
    }

    private void getSaverTime(int type) {
        // The type is stored in a field so it is still available when the server-time response
        // arrives.
        saverTimeType = type;
        presenter.setNeedDialog(true);
        ((CommonPresenter) presenter).postData("api/common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);

    }

    private void getScheme() {
        presenter.setNeedDialog(false);
        ((CommonPresenter) presenter).postData("api/v161.platform/get_outer_app_scheme.html", new HeaderParams().getParams(), null, SchemeVo.class);
    }

    /**
     * Maps task codes 0, 1 and 2 to labels. Any other code gives an empty string.
     */
    private String getTaskStatusStr(int data) {
        String state = "";
        switch (data) {
            case 0:
                return "观看视频";
            case 1:
                return "浏览落地页";
            case 2:
                return "使用APP";
        }
        return state;
    }

    /**
     * Builds the custom user agent as the original agent followed by ___<base64>___. The Base64
     * text encodes "k1=v1&k2=v2&platform_num=...". The values are joined as they are, without
     * URL-encoding.
     */
    private String getUserAgent(String userAgent) {
        StringBuffer stringBuffer = null;
        for (Map.Entry<String, String> entry : new RequestParams().getParams().entrySet()) {
            if (stringBuffer == null) {
                stringBuffer = new StringBuffer();
                stringBuffer.append(entry.getKey())
                        .append("=")
                        .append(entry.getValue());
            } else {
                stringBuffer
                        .append("&")
                        .append(entry.getKey())
                        .append("=")
                        .append(entry.getValue());
            }
        }
        stringBuffer
                .append("&")
                .append("platform_num=")
                .append(webParameterVo.platform_num);

        // Base64.DEFAULT inserts a line break every 76 characters, so newlines are stripped to
        // keep the agent on one line.
        String s = encodeToString(stringBuffer.toString());
        return String.format("%1$s ___%2$s___", userAgent, s.replaceAll("\n", ""));
    }
    /**
     * UTF-8 Base64. Returns an empty string only if the encoding throws.
     */
    public static String encodeToString(String data) {
        try {
            return Base64.encodeToString(data.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
    private void asdf(String roleid, WebViewVo.ValueBean.PayDataDTO payDataDTO) {
        String orderId = roleid;
        // roleid is passed to the cashier as the order id.
        PayUtil.CashierPaySingle(this, orderId, new OnPayResultListener() {

            @Override
            public void onSuccess(OrderInfo orderInfo) {
                // The returned order info is handed to startWxpay before the product code is
                // checked.
                startWxpay(orderInfo);
                if ("02010005".equals(payDataDTO.product_code)
                    || "02030001".equals(payDataDTO.product_code)
                    || "02040001".equals(payDataDTO.product_code)
                    || "02000002".equals(payDataDTO.product_code)) {
                } else if ("02010007".equals(payDataDTO.product_code)) {

                }

            }

            @Override
            public void onError(String error) {
                showToast(error + "111");
            }

        });
    }

}
