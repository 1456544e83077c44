package com.example.chaoyun.module.webview.ui;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.vo.ConfigsVo;
import com.easyder.wrapper.vo.PlatformBaseVo;
import com.example.chaoyun.AdConfig;
import com.example.chaoyun.AppConstants;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.vo.UserInfoIdVo;
import com.example.chaoyun.module.news.ui.PlatformDetailsActivity;
import com.example.chaoyun.module.webview.ShareDialog;
import com.example.chaoyun.module.webview.vo.AuthCodeVo;
import com.example.chaoyun.module.webview.vo.CheckUrlVo;
import com.example.chaoyun.module.webview.vo.SchemeVo;
import com.example.chaoyun.module.webview.vo.VideoLink;
import com.example.chaoyun.module.webview.vo.WebViewVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.RsaDataCrypto;
import com.example.chaoyun.util.LocationHelper;
import com.example.chaoyun.widget.BottomChooserDialog;
import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import helper.ContextProvider;
import helper.MediaDownloader;

public class WebViewFragment222 extends WrapperMvpFragment<CommonPresenter> implements ShareDialog.ShareDialogListener, BottomChooserDialog.ChooserListener, PermissionUtils.PermissionCallback, TencentLocationListener {
    private ConfigsVo configsVo;
    private int saas_id;
    private MMKV mmkv;
    private int one_day_times;
    private int bannerAdType;
    private WrapperDialog promoteDialog;
    private boolean isShowAdSuccess = false;
    private String callback_name;
    private UnifiedInterstitialAD iad;
    private boolean isReward;
    private String loadUrl;
    private AgentWeb mAgentWeb;
    private WebParameterVo webParameterVo;
    private WebViewVo webViewVo;

    private RewardVideoAD mRewardVideoAD;

    private WebViewVo viewVo;

    private void checkLocationStatus() {
        // Location starts only after the check succeeds. Cancelling shows a hint and does nothing
        // else.
        new LocationHelper(_mActivity, new LocationHelper.Callback() {
            @Override
            public void onCancel() {
                showToast(getString(R.string.s_open_location2));
            }

            @Override
            public void onSuccess() {
                initLocation();
            }
        }).check();
    }

    private void checkUrl() {
        // The check is skipped when no presenter is attached.
        if (null != presenter) {
            ((CommonPresenter) presenter).postData("api/v198.common/check_url_is_black.html", new HeaderParams().getHeaders(),
                    new ParamsBuilder().put("url", loadUrl).build(), CheckUrlVo.class);
        }
    }

    /**
     * 判断链接的域名是否在未过期的检查记录中，同时清理过期记录
     */
    private boolean checkisLishi(String url) {
        String host = url.replace("https://", "").replace("http://", "");
        if (host.indexOf("/") != -1) {
            host = host.substring(0, host.indexOf("/"));
        }
        if (host.indexOf("?") != -1) {
            host = host.substring(0, host.indexOf("?"));
        }
        // The list is null when nothing has been stored yet. Both loops below guard for that.
        List<CheckUrlVo> list = JSON.parseArray(mmkv.decodeString("save_check_url"), CheckUrlVo.class);
        if (list != null && list.size() != 0) {
            // Walks backwards so that removing an expired entry does not shift entries that have
            // not been checked yet.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (System.currentTimeMillis() - list.get(i).time > AppConstants.CHECK_URL_EXPIRE_TIME) {
                    list.remove(i);
                }
            }
        }
        // Expired entries are written back before matching, so the stored list is pruned even when
        // no host matches.
        mmkv.encode("save_check_url", new Gson().toJson(list));
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                // Matching is by substring. Any stored url containing the host counts as a recent
                // check.
                if (list.get(i).url.contains(host)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void downloadFiles() {
        showToast(getString(R.string.s_wjxzz));
        // The download runs off the main thread. The success callback returns to the UI thread
        // before showing a toast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaDownloader.getInstance().download(
                        webViewVo.value.file_url,
                        webViewVo.value.file_name,
                        webViewVo.value.file_type
                        , new MediaDownloader.DownloadCallback() {
                            @Override
                            public void onDownloading(int progress) {
                            }

                            @Override
                            public void onDownloadSuccess(final String filePath) {
                                _mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //下载完成会得到文件地址
                                        showToast(getString(R.string.s_wenjian_baocun_zai) + filePath);
                                        // Only mp4, jpg and png files are sent to the media
                                        // scanner so they show in the gallery. Progress and
                                        // failure are ignored.
                                        if (webViewVo.value.file_type.equals("mp4") || webViewVo.value.file_type.equals("jpg") || webViewVo.value.file_type.equals("png")) {
                                            //刷新相册
                                            Uri uri = Uri.fromFile(new File(filePath));
                                            ContextProvider.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onDownloadFailed() {
                            }
                        });
            }
        }).start();
    }

    /**
     * Output uses Base64.DEFAULT and so contains line breaks. Callers that need a single line must
     * remove them. Returns "" only if UTF-8 is unsupported, which Java platforms do not allow.
     */
    public static String encodeToString(String text) {
        try {
            byte[] encodedBinaryData = text.getBytes("UTF-8");
            text = Base64.encodeToString(encodedBinaryData, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return text;
    }

    private UnifiedInterstitialADListener getAd() {
        return new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                showStatus("/插屏广告 onADReceive");
            }

            @Override
            public void onVideoCached() {
                showStatus("/插屏广告 onVideoCached");
            }

            @Override
            public void onNoAD(AdError adError) {
                showStatus("/插屏广告 adError");
            }

            @Override
            public void onADOpened() {
                showStatus("/插屏广告 onADOpened");
            }

            @Override
            public void onADExposure() {
                showStatus("/插屏广告 onADExposure");
            }

            @Override
            public void onADClicked() {
                showStatus("/插屏广告 onADClicked");
            }

            @Override
            public void onADLeftApplication() {
                showStatus("/插屏广告 onRenderSuccess");
            }

            @Override
            public void onADClosed() {
                showStatus("/插屏广告 onADClosed");
                // The page is called back only when a callback name exists. The call takes the
                // form AppSdk.<callback>('<name>','{"isComplete":"1"}'). This uses viewVo, not
                // webViewVo.
                if (!TextUtils.isEmpty(viewVo.value.callback_name))
                {
                    mAgentWeb.getJsAccessEntrace().quickCallJs(String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\"}')", viewVo.callback, viewVo.value.callback_name, 1));
                }
                // Logged even when no callback was made.
                showStatus("/弹窗广告关闭:"+String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\"}')", viewVo.callback, viewVo.value.callback_name,1));
            }

            @Override
            public void onRenderSuccess() {
                showStatus("/插屏广告 onRenderSuccess");
                // MMKV returns 0 for a missing int, so the first render stores 1. Count and time
                // are saved before showAD.
                WrapperApplication.getMMKV().encode("this_ad_plaque", WrapperApplication.getMMKV().decodeInt("this_ad_plaque")+1);
                WrapperApplication.getMMKV().encode("this_ad_plaque_last_open_time", System.currentTimeMillis());

                showStatus("onRenderSuccess");
                showAD();
            }

            @Override
            public void onRenderFail() {
                showStatus("/插屏广告 onRenderFail");
            }
        };
    }

    private void getAuthCode(String platform_num) {
        if (null != presenter) {
            ((CommonPresenter) presenter).setNeedDialog(false);
            ((CommonPresenter) presenter).postData("api/auth/get_auth_code.html", new HeaderParams().getHeaders(), new ParamsBuilder().withDefaults().put("platform_num", platform_num).build(),
                    AuthCodeVo.class);
        }
    }

    private void getAutoInfo() {
        presenter.setNeedDialog(false);
        ((CommonPresenter) presenter).postData("api/v200.user_auth/get_user_extend_auto_info.html", new HeaderParams().getHeaders(), new ParamsBuilder().build(), UserInfoIdVo.class);
    }

    private UnifiedBannerADListener getBannerAd() {
        return new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                showStatus("Banner广告 onADReceive");
                // The page is told "1" when a banner is received and "2" when it closes.
                bannerJsAccess("1");
            }

            @Override
            public void onADExposure() {
                showStatus("Banner广告 onADExposure");
            }

            @Override
            public void onADClosed() {
                showStatus("Banner广告 onADClosed");
                // Only banner type 1 updates the news-ad counters. When one_day_times is 0, the
                // counter is reset to 0 rather than incremented.
                if (bannerAdType == 1) {
                    mmkv.encode("ad_app_news_next_time", System.currentTimeMillis());
                    if (one_day_times != 0) {
                        mmkv.encode("ad_app_news_one_day_times", mmkv.decodeInt("ad_app_news_one_day_times") + 1);
                    } else {
                        mmkv.encode("ad_app_news_one_day_times", 0);
                    }
                }
                bannerJsAccess("2");
            }

            @Override
            public void onADClicked() {
                showStatus("Banner广告 onADClicked");
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onNoAD(AdError adError) {
                showStatus("Banner广告 onNoAD");
                // With no fill, the next banner source is tried.
                switchAdBanner();
            }
        };
    }

    private UnifiedInterstitialAD getIAD() {
        // Closes and destroys the previous interstitial so that only one instance is held by this
        // fragment.
        if (iad != null) {
            iad.close();
            iad.destroy();
        }
        String key = configsVo.ad_app_index_key;
        iad = new UnifiedInterstitialAD(_mActivity, key, getAd());
        iad.setMediaListener(getMedia());
        iad.setLoadAdParams(AdConfig.getLoadAdParams("interstitial"));
        return iad;
    }

    /**
     * 插屏广告视频回调
     */
    private UnifiedInterstitialMediaListener getMedia() {
        return new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {
                showStatus("/插屏广告 视频 onVideoInit");
            }

            @Override
            public void onVideoLoading() {
                showStatus("/插屏广告 视频 onVideoLoading");
            }

            @Override
            public void onVideoReady(long l) {
                showStatus("/插屏广告 视频 onVideoReady");
            }

            @Override
            public void onVideoStart() {
                showStatus("/插屏广告 视频 onVideoStart");
            }

            @Override
            public void onVideoPause() {
                showStatus("/插屏广告 视频 onVideoPause");
            }

            @Override
            public void onVideoComplete() {
                showStatus("/插屏广告 视频 onVideoComplete");
            }

            @Override
            public void onVideoError(AdError adError) {
                showStatus("/插屏广告 视频 onVideoError");
            }

            @Override
            public void onVideoPageOpen() {
                showStatus("/插屏广告 视频 onVideoPageOpen");
            }

            @Override
            public void onVideoPageClose() {
                showStatus("/插屏广告 视频 onVideoPageClose");
            }
        };
    }

    private void getPlatformData() {
        saas_id = webParameterVo.saas_id;
        String platform_num = "";
        // A platform number from the page call takes priority. Otherwise the one from the launch
        // parameters is used.
        if (viewVo!=null&&viewVo.value!=null&&!TextUtils.isEmpty(viewVo.value.platform_num)) {
            platform_num = viewVo.value.platform_num;
        } else {
            platform_num = webParameterVo.platform_num;
        }
        if (!TextUtils.isEmpty(platform_num)) {
            presenter.setNeedDialog(true);
            ((CommonPresenter) presenter).postData("api/message/get_platform_base_info.html", new HeaderParams().getHeaders(),
                    new ParamsBuilder().withDefaults().put("platform_num", platform_num)
                            .put("saas_id", saas_id).build(),
                    PlatformBaseVo.class);
        } else {
            //无平台号,跳转自建平台
            PlatformBaseVo platformBaseVo = new PlatformBaseVo();
            // "-1" marks a self-built platform when no number is available. The result returns
            // with request code 2.
            platformBaseVo.platform_num = "-1";
            startActivityForResult(PlatformDetailsActivity.getIntent(_mActivity, platformBaseVo, saas_id),
                    2);
        }
    }

    private void getRsaEncryptParam(String data) {
        String dataJm = RsaDataCrypto.encrypt(RsaDataCrypto.getPublicKey(RsaDataCrypto.PUBLIC_KEY), data);
        // The RSA-encrypted data goes back to the page as the "sign" field of a JSON string.
        mAgentWeb.getJsAccessEntrace().quickCallJs(String.format("AppSdk.%1$s('%2$s','{\"sign\":\"%3$s\"}')", webViewVo.callback, webViewVo.value.callback_name, dataJm));
    }

    private void getScheme() {
        if (null != presenter) {
            ((CommonPresenter) presenter).setNeedDialog(false);
            ((CommonPresenter) presenter).postData("api/v161.platform/get_outer_app_scheme.html", new HeaderParams().getHeaders(), null,
                    SchemeVo.class);
        }
    }

    private String getTaskStatusStr(int timer_type) {
        // Unknown timer types give an empty string.
        String type = "";
        switch (timer_type) {
            case 0:
                type = "观看视频";
                break;
            case 1:
                type = "浏览落地页";
                break;
            case 2:
                type = "使用APP";
                break;
        }
        return type;
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        _mActivity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Full screen width with height at width/6.4, rounded. For example, 1080 px wide gives
        // 168.75, which becomes 169 px high.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    StringBuffer stringBuffer = new StringBuffer();

    /**
     * Builds the user agent sent to the page: request params joined as key=value with "&", then
     * "&platform_num=" appended, the whole string Base64 encoded and wrapped in "___" after the
     * old agent. For example, "a=1&platform_num=7" gives "<oldUA> ___YT0xJnBsYXRmb3JtX251bT03___".
     */
    private String getUserAgent(String oldUA) {// 返回UA

        // This local buffer shadows the field of the same name, so the field used for ad error
        // codes is not touched here.
        StringBuffer stringBuffer = null;
        RequestParams requestParams = new RequestParams();
        for (Map.Entry<String, String> stringStringEntry : requestParams.getParams().entrySet()) {

            if (stringBuffer == null) {
                stringBuffer = new StringBuffer();
                stringBuffer.append(stringStringEntry.getKey());
                stringBuffer.append("=");
                stringBuffer.append(stringStringEntry.getValue());
            } else {
                stringBuffer.append("&");
                stringBuffer.append(stringStringEntry.getKey());
                stringBuffer.append("=");
                stringBuffer.append(stringStringEntry.getValue());
            }

        }
        stringBuffer.append("&");
        stringBuffer.append("platform_num=");
        stringBuffer.append(webParameterVo.platform_num);
        stringBuffer = new StringBuffer(encodeToString(stringBuffer.toString()));

        // Base64.DEFAULT wraps lines and ends with a newline, so newlines are stripped to keep the
        // user agent on one line.
        String newUa = String.format("%1$s ___%2$s___", oldUA, stringBuffer.toString().replaceAll("\n", ""));
        return newUa;
    }


    private RewardVideoADListener getVideoAd() {
        // Reset each time a new listener is built, so a reward from an earlier video does not
        // carry over.
        isReward = false;
        return new RewardVideoADListener() {
            /**
             * 激励视频广告页面展示
             */
            @Override
            public void onADShow() {
                showStatus("/腾讯激励视频广告 onADShow");
                // A successful show clears the start limit time and the "tomorrow" flag.
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);
                isShowAdSuccess = true;
                switchAdvertisingSources();
            }

            /**
             * 激励视频广告曝光
             */
            @Override
            public void onADExpose() {
                showStatus("/腾讯激励视频广告 onADExpose");
            }

            /**
             * 广告奖励信息回调
             */
            @Override
            public void onReward(Map<String, Object> map) {
                showStatus("腾讯激励视频广告 onReward");
            }

            /**
             * 激励视频广告被点击
             */
            @Override
            public void onADClick() {
                showStatus("/腾讯激励视频广告 onADClick");
            }

            /**
             * 激励视频广告被关闭
             */
            @Override
            public void onADClose() {
                showStatus("/腾讯激励视频广告被关闭 onADClose");
                // A close without a completed video reports ",1- -1". postAdOpen(false) runs after
                // either outcome.
                if(!isReward){
                    adRewardsuccess(",1- -1");
                }
                postAdOpen(false);

            }

            /**
             * 广告流程出错
             */
            @Override
            public void onError(AdError adError) {
                // Appends to the field buffer, not the local one in getUserAgent. The ",1-<code>"
                // entries accumulate across errors before switching to the next source.
                stringBuffer.append(",1-" + adError.getErrorCode());
                switchAdV2();
                showStatus("/优量汇 onError msg=" + adError.getErrorMsg() + "/code=" + adError.getErrorCode());
                postErrMsg("/优量汇 onError msg=" + adError.getErrorMsg() + "/code=" + adError.getErrorCode());
            }

            /**
             * 激励视频加载完成，表示一段视频被下载到了本地
             */
            @Override
            public void onVideoCached() {
                showStatus("/腾讯激励视频广告 onVideoCached");
            }

            /**
             * 视频播放完成
             */
            @Override
            public void onVideoComplete() {
                showStatus("腾讯激励视频广告 onVideoComplete");
                // Set before reporting so that onADClose does not report again as incomplete.
                isReward = true;
                adRewardsuccess(",1-0");
            }

            /**
             * 广告数据加载成功回调，加载完成后直接展示广告
             */
            @Override
            public void onADLoad() {
                // The ad is shown as soon as it loads, with no separate show step.
                mRewardVideoAD.showAD();
                showStatus("/腾讯激励视频广告 onADLoad");
            }
        };
    }

    private void getVideoLink(String ad_id) {
        promoteDialog();
        ((CommonPresenter) presenter).postData("api/common/get_video_link_by_ad_id.html", new HeaderParams().getHeaders(),
                new ParamsBuilder().put("ad_id", ad_id).build(), VideoLink.class);

    }

    private void getWhetherRealName() {
        presenter.setNeedDialog(false);
        ((CommonPresenter) presenter).postData("api/user/get_user_info", new HeaderParams().getHeaders(),
                new ParamsBuilder().build(), UserInfoIdVo.class);
    }

}
