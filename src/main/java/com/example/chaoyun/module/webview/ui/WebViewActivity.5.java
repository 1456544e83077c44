package com.example.chaoyun.module.webview.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSON;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.AppConstants;
import com.example.chaoyun.LocationUtil;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.webview.ShareDialog;
import com.example.chaoyun.module.webview.vo.AuthCodeVo;
import com.example.chaoyun.module.webview.vo.CheckUrlVo;
import com.example.chaoyun.module.webview.vo.WebViewVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.widget.BottomChooserDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.kc.openset.OSETBanner;
import com.kc.openset.OSETListener;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.ad.OSETInsertCache;
import com.kc.openset.ad.OSETRewardVideoCache;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import drawable.RoundDrawable;
import common.DownloadUtil;
import common.UIUtils;

import network.HttpManager;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Hosts an AgentWeb page and answers its AppSdk calls: auth codes, share results, banner state,
 * video saving and rotating reward ads across configured platforms.
 */
public class WebViewActivity extends WrapperMvpActivity<CommonPresenter> implements
        ShareDialog.ShareDialogListener,
        BottomChooserDialog.ChooserListener,
        PermissionUtils.PermissionCallback,
        TencentLocationListener {


    private WebViewVo viewVo;
    private String callback_name;
    /**
     * Set only in onReward. onClose reads it to decide whether to report a missed reward.
     */
    private boolean isReward = false;
    private UnifiedInterstitialAD iad;
    private RewardVideoAD mRewardVideoAD;
    private ConfigsVo configsVo;
    private WebParameterVo webParameterVo;
    /**
     * Cursor over configsVo.adconfig_ext, persisted in MMKV: the entry index here, and the key
     * index inside that entry's reward key list below.
     */
    private int thisShowAdPosition = 0;
    private int thisShowRewardAdPosition = 0;
    private boolean isShowAdSuccess = false;
    private String editPosId = "";
    private boolean isyou = false;
    /**
     * Collects ",platform-code" segments from ad failures.
     */
    StringBuffer stringBuffer = new StringBuffer();
    private int out_ad_platform;

    private AgentWeb mAgentWeb;
    private WrapperDialog promoteDialog;
    private MMKV mmkv;
    private double latitude = 0;
    private double longitude = 0;
    private boolean isZuiHou;
    private int errornumber;


    private void promoteDialog() {


        if (promoteDialog == null) {
            promoteDialog = new WrapperDialog(mActivity) {
                @Override
                public int getLayoutRes() {
                    return com.kainuokongjian.kainuokongjian.R.layout.dialog_loading_v2;
                }

                @Override
                public void help(ViewHelper helper) {
                    helper.setBackground(com.alipay.R.id.loading_view, new RoundDrawable(Color.parseColor("#FFFFFF")).setRadius(UIUtils.dp(5), UIUtils.dp(5)));


                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    // Not cancelable, so the user cannot dismiss it by back press or outside touch
                    // while an ad loads.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    setDialogParams(dialog, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                }
            };

        }
        // Showing a dialog on a finishing activity fails with a bad window token, and a second
        // show on an already visible dialog is skipped.
        if (!promoteDialog.isShowing() && !isFinishing()) {
            promoteDialog.show();
        }
    }


    private void requestImageStoragePermission() {
        // 41: request code of the image permission request
        PermissionUtils.requestImages(getPackageManager(), 41,
                this);
    }

    /**
     * user-agent排除指定ua
     */
    private boolean ruleOut(String userAgent) {
        String[] userAgentNotSupport = UIUtils.getStringArray(R.array.user_agent_no_set);
        // A missing or empty exclusion list excludes nothing. Otherwise any configured substring
        // found in userAgent, which must not be null, excludes it.
        if (userAgentNotSupport == null || userAgentNotSupport.length == 0) {
            return false;
        }
        for (int j = 0; j < userAgentNotSupport.length; j++) {
            if (userAgent.contains(userAgentNotSupport[j])) {
                return true;
            }
        }
        return false;
    }


    private void saveCheckLishi(String url) {

        url = url.replace("https://", "");
        url = url.replace("http://", "");

        if (url.indexOf("/") != -1) {
            url = url.substring(0, url.indexOf("/"));
        }
        if (url.indexOf("?") != -1) {
            url = url.substring(0, url.indexOf("?"));
        }


        String str = mmkv.decodeString("save_check_url");
        List<CheckUrlVo> timS = JSON.parseArray(str, CheckUrlVo.class);
        CheckUrlVo vo = new CheckUrlVo();
        vo.url = url;
        vo.time = System.currentTimeMillis();

        // With nothing stored yet, start a new list. Entries are never merged, so each call
        // appends one record, duplicates included.
        if (timS == null) {
            timS = new ArrayList<>();


        }
        timS.add(vo);

        Gson gson = new Gson();
        String timestamp = gson.toJson(timS);
        mmkv.encode("save_check_url", timestamp);


    }

    private void saveVideo() {
        showToast(getString(R.string.s_shiping_baocun_zhong));

        if (viewVo != null && viewVo.value != null) {
            if (!TextUtils.isEmpty(viewVo.value.video_url)) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DownloadUtil.get().download(viewVo.value.video_url, new DownloadUtil.DownloadCallback() {


                            @Override
                            public void onDownloadSuccess(String path) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(getString(R.string.s_shiping_baocun_zai) + path);
                                    }
                                });

                                File file = new File(path);
                                Uri uri = Uri.fromFile(file);
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                                UIUtils.getContext().sendBroadcast(intent);         //这个广播的目的就是更新图库，发了这个广播进入相册就可以找到保存的文件


                            }

                            @Override
                            public void onDownloadFailed() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(getString(R.string.s_shiping_baocun_error));
                                    }
                                });


                            }

                            @Override
                            public void onDownloading(int i) {
                            }
                        });
                    }
                }).start();


            }


        }

        if (viewVo != null && viewVo.value != null) {
            if (!TextUtils.isEmpty(viewVo.value.video_list_url)) {

                // The list is parsed on the calling thread before the download thread starts, so
                // malformed JSON throws here. The single-URL and list paths are independent, and
                // both run when both fields are set.
                viewVo.value.video_list_url_str = new Gson().fromJson(viewVo.value.video_list_url, new TypeToken<List<String>>() {
                }.getType());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < viewVo.value.video_list_url_str.size(); i++) {
                            DownloadUtil.get().download(viewVo.value.video_list_url_str.get(i), new DownloadUtil.DownloadCallback() {


                                @Override
                                public void onDownloadSuccess(String path) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast(getString(R.string.s_shiping_baocun_zai) + path);
                                                }
                                            });

                                            File file = new File(path);
                                            Uri uri = Uri.fromFile(file);
                                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                                            UIUtils.getContext().sendBroadcast(intent);         //这个广播的目的就是更新图库，发了这个广播进入相册就可以找到保存的文件

                                        }
                                    });


                                }

                                @Override
                                public void onDownloadFailed() {
                                    // 4 is the code appended to the toast for a failed list
                                    // download.
                                    errornumber = 4;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(getString(R.string.s_advertising_exception) + errornumber);
                                        }
                                    });
                                    if (promoteDialog != null && promoteDialog.isShowing()) {
                                        promoteDialog.dismiss();
                                    }


                                }

                                @Override
                                public void onDownloading(int i) {
                                }
                            });
                        }
                    }
                }).start();

            }


        }


    }

    private void setAuthCode(AuthCodeVo authCodeVo) {
        if (authCodeVo.show_confirm == 0) {
            String str = new Gson().toJson(authCodeVo);
            // The JSON is passed as a quoted JS string, so the page receives text to parse, not an
            // object. The confirm path is delayed by 500 ms.
            mAgentWeb.getJsAccessEntrace().quickCallJs(String.format("AppSdk[%1$s](%2$s,%3$s)", jsString(viewVo.callback), jsString(viewVo.value.callback_name), jsString(str)));
        } else {
            if (!isFinishing()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAuthCode(authCodeVo);
                    }
                }, 500);
            }
        }
    }


    /**
     * 设置cookie
     */
    private void setCookie() {
        try {
            List<Cookie> cookies = HttpManager.getInstance().getCookieJar().getCookieStore().getCookie(HttpUrl.parse(AppConstants.baseUrl));
            //同步cookie
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Session cookies are cleared before the app's HTTP cookies for baseUrl are copied in,
            // so the page shares the app's session.
            cookieManager.removeSessionCookie();

            for (Cookie cookie : cookies) {
                AgentWebConfig.syncCookie(AppConstants.baseUrl, String.format("%s=%s", cookie.name(), cookie.value()));
            }


        } catch (Exception e) {

        }


    }

    private void setDeviceToken() {
        ((CommonPresenter) presenter).postData("api/common/update_um_token.html", new HeaderParams().getParams(), new ParamsBuilder().withDefaults().put("system", "android").put("um_token", WrapperApplication.getUmToken()).build(), BaseVo.class);

    }

    private void setIsCollection() {
        // Enables the presenter's loading dialog for the favorite request on webParameterVo.id.
        presenter.setNeedDialog(true);
        ((CommonPresenter) presenter).postData("api/news/news_favorite.html", new HeaderParams().getParams(), new ParamsBuilder().put("news_id", webParameterVo.id).withDefaults().build(), BaseVo.class);
    }

    private void setLocation() {
        latitude = LocationUtil.getLatitude();
        // The coordinates are read before getScheme so it sees current values.
        longitude = LocationUtil.getLongitude();
        getScheme();
    }


    private void shareResultsWebCallback(String callback, String status, String data) {
        if (mAgentWeb != null && mAgentWeb.getJsAccessEntrace() != null) {
            // callback and status are quoted, but data is inserted as raw script and must already
            // be a valid JS expression. Example: ("share", "1", "true") runs
            // AppSdk["share"]("1",{status:true}).
            mAgentWeb.getJsAccessEntrace().quickCallJs(String.format("AppSdk[%1$s](%2$s,{status:%3$s})", jsString(callback), jsString(status), data));
        }
    }

    /**
     * Encodes a value as a JavaScript string literal.
     */
    private static String jsString(String value) {
        // Gson quotes and escapes the value, e.g. a"b becomes "a\"b". A null value becomes the JS
        // string "null", not JS null.
        return new Gson().toJson(value == null ? "null" : value);
    }


    //展示广告
    private void showAD() {
        // Show only an interstitial that has loaded and is still valid.
        if (iad != null && iad.isValid()) {
            iad.show();
        }
    }

    private void showADSET() {
        OSETInsertCache.getInstance().setUserId("bbbbbb").setContext(mActivity).setPosId(configsVo.ad_app_index_key)
                .setOSETListener(new OSETListener() {
                    @Override
                    public void onClick() {
                        showStatus("ADSET插屏广告 onClick");

                    }

                    @Override
                    public void onClose() {
                        showStatus("ADSET插屏广告 onClose");

                    }

                    @Override
                    public void onError(String code, String msg) {
                        showStatus("ADSET插屏广告 openseterrorcode:" + code + "----message:" + msg);

                    }

                    @Override
                    public void onShow() {
                        showStatus("ADSET插屏广告 onShow");

                    }
                }).showAd(this);
    }

    private void showADSETBanner(String adid, ViewGroup container) {
        OSETBanner.getInstance().setWHScale(0.15625);
        OSETBanner.getInstance().show(mActivity, adid, container, new OSETListener() {
            @Override
            public void onClick() {
                showStatus("ADSET Banner广告 onClick");

            }

            @Override
            public void onClose() {
                showStatus("ADSET Banner广告 onClose");
                // The page is told "1" when the banner shows and "2" when it closes. An error
                // moves on to the next banner source.
                bannerJsAccess("2");

            }

            @Override
            public void onError(String code, String msg) {
                showStatus("ADSET Banner广告 onErrorcode:" + code + "----message:" + msg);
                switchAdBanner();
            }

            @Override
            public void onShow() {
                showStatus("ADSET Banner广告 onShow");
                bannerJsAccess("1");
            }
        });
    }

    private void showADSETJL(String editPosId) {
        // Reset before loading so a reward from an earlier ad cannot suppress this ad's no-reward
        // report on close.
        isReward = false;
        OSETRewardVideoCache.getInstance().setContext(this).setPosId(editPosId).setUserId("bbbbbb").startLoad();
        OSETRewardVideoCache.getInstance().setOSETVideoListener(new OSETVideoListener() {
            @Override
            public void onClick() {
                showStatus("ADSET广告 激励视频 onClick");

            }

            @Override
            public void onClose(String id) {
                showStatus("ADSET广告 激励视频 onClose");
                // onClose also follows a completed reward, so the no-reward result is reported
                // only when onReward did not run first.
                if (!isReward) {
                    adRewardsuccess(",6- -1");
                }
            }

            @Override
            public void onError(String code, String msg) {
                showStatus("ADSET广告 激励视频 onError =" + code + " s1=" + msg);

                postErrMsg("ADSET广告 code=" + code + " msg=" + msg);

                // Each ADSET failure appends ",6-" and its code, and the next source is tried.
                stringBuffer.append(",6-" + code);

                switchAdV2();


            }

            @Override
            public void onLoad() {
                showStatus("ADSET广告 激励视频 onLoad");
                isShowAdSuccess = true;
                // A successful load or start clears the stored start limit and its next-day flag.
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);

            }

            @Override
            public void onReward(String id, int i) {
                showStatus("ADSET广告 激励视频 onReward");
                OSETRewardVideoCache.getInstance().verify(id, result -> {
                });
                isReward = true;
                adRewardsuccess(",6-0");
            }

            @Override
            public void onServiceResponse(int code) {
                showStatus("ADSET广告 激励视频 onServiceResponse");

            }

            @Override
            public void onShow(String id) {
                showStatus("ADSET广告 激励视频 onShow");
                switchAdvertisingSources();

            }

            @Override
            public void onVideoEnd(String id) {
                showStatus("ADSET广告 激励视频 onVideoEnd s=" + id);

            }

            @Override
            public void onVideoStart() {
                showStatus("ADSET广告 激励视频 onVideoStart");
                isShowAdSuccess = true;
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);

            }
        }).showAd(this);
    }

    private void showAdPlatform() {
        String adid = viewVo.value.adid;
        isyou = false;
        if (!TextUtils.isEmpty(adid)) {
            if ("3".equals(configsVo.ad_mode) || TextUtils.isEmpty(configsVo.ad_mode)) {
                if (configsVo.adconfig_ext != null && configsVo.adconfig_ext.size() != 0) {


                    int out_p = -1;
                    for (int i = 0; i < configsVo.adconfig_ext.size(); i++) {
                        ConfigsVo.AdconfigExtDTO adconfigExtDTO = configsVo.adconfig_ext.get(i);
                        // This break leaves only the inner loop; the check below leaves the outer
                        // one.
                        for (int i1 = 0; i1 < adconfigExtDTO.ad_app_jili_key_android_list.size(); i1++) {
                            if (adconfigExtDTO.ad_app_jili_key_android_list.get(i1).equals(adid)) {
                                isyou = true;
                                out_p = adconfigExtDTO.out_ad_platform;
                                break;
                            }
                        }
                        if (isyou && out_p != -1) {
                            break;
                        }
                    }


                    // When the page's adid is a known reward key, narrow the config in place to
                    // entries on that key's platform, and trim the first remaining entry to that
                    // one key. configsVo itself is changed, so later calls in this activity see
                    // only the narrowed list.
                    if (isyou && out_p != -1) {

                        // Walk backwards so removing an entry does not shift the next unchecked
                        // one into the current index.
                        for (int i = configsVo.adconfig_ext.size() - 1; i >= 0; i--) {
                            if (configsVo.adconfig_ext.get(i).out_ad_platform != out_p) {
                                configsVo.adconfig_ext.remove(i);
                            }
                        }


                        if (configsVo.adconfig_ext != null && configsVo.adconfig_ext.size() != 0) {
                            ConfigsVo.AdconfigExtDTO adconfigExtDTO = configsVo.adconfig_ext.get(0);
                            for (int i = adconfigExtDTO.ad_app_jili_key_android_list.size() - 1; i >= 0; i--) {
                                if (!adconfigExtDTO.ad_app_jili_key_android_list.get(i).equals(adid)) {
                                    adconfigExtDTO.ad_app_jili_key_android_list.remove(i);
                                }
                            }
                        }
                    }
                }
            }
        }


        // Stop before the loading dialog and timer start when no ad entry is available.
        if (configsVo.adconfig_ext.size() == 0) {
            showToast(getString(R.string.s_meiyou_disanfang_guanggao));
            return;
        }

        {
            isZuiHou = false;
            promoteDialog();
            startTimer();
            thisShowAdPosition = mmkv.decodeInt("this_show_ad_position", 0);
            thisShowRewardAdPosition = mmkv.decodeInt("this_show_reward_ad_position", 0);


            // The stored cursor may point past the current config, since the list can be shorter
            // than on an earlier run or narrowed below. Either index out of range resets both to
            // 0.
            if (thisShowAdPosition > configsVo.adconfig_ext.size() - 1) {
                thisShowAdPosition = 0;
                thisShowRewardAdPosition = 0;

            } else {
                ConfigsVo.AdconfigExtDTO adconfigExtDTO = configsVo.adconfig_ext.get(thisShowAdPosition);
                if (thisShowRewardAdPosition > adconfigExtDTO.ad_app_jili_key_android_list.size() - 1) {
                    thisShowAdPosition = 0;
                    thisShowRewardAdPosition = 0;

                }
            }


            ConfigsVo.AdconfigExtDTO adconfigExtDTO = configsVo.adconfig_ext.get(thisShowAdPosition);

            if (adconfigExtDTO.ad_app_jili_key_android_list != null && adconfigExtDTO.ad_app_jili_key_android_list.size() != 0) {


                editPosId = adconfigExtDTO.ad_app_jili_key_android_list.get(thisShowRewardAdPosition);
                out_ad_platform = configsVo.adconfig_ext.get(thisShowAdPosition).out_ad_platform;


                // Advance the persisted cursor: the key index moves first and, when it passes the
                // end of the entry's list, wraps to 0 and carries into the entry index.
                if (++thisShowRewardAdPosition > adconfigExtDTO.ad_app_jili_key_android_list.size() - 1) {
                    thisShowRewardAdPosition = 0;
                    // The outer index wraps only when it goes past size, so it can come to rest
                    // equal to size. Example: with 2 entries of 1 key each and a cursor of (1,0),
                    // the key is taken, the cursor becomes (2,0), isZuiHou turns true, and the
                    // next call resets to (0,0) at the range check.
                    if (++thisShowAdPosition > configsVo.adconfig_ext.size()) {
                        thisShowAdPosition = 0;
                    }
                    if ((thisShowAdPosition) >= configsVo.adconfig_ext.size()) {
                        isZuiHou = true;
                    }
                }


                // The cursor is saved before the load starts, so the next call moves on to the
                // following key whatever this load does.
                mmkv.encode("this_show_ad_position", thisShowAdPosition);
                mmkv.encode("this_show_reward_ad_position", thisShowRewardAdPosition);

                // The platform code picks the loader. Codes not listed start no load.
                switch (out_ad_platform) {
                    case 1: { //优量汇

                        mRewardVideoAD = getRewardVideoAD(editPosId);
                        mRewardVideoAD.loadAD();
                        break;
                    }
                    case 3: {

                        requestRewardAd(editPosId);

                        break;
                    }
                    case 5: {

                        showLyJl(editPosId);

                        break;
                    }
                    case 6: { //ADSET

                        showADSETJL(editPosId);

                        break;
                    }
                    case 7: {

                        showZJJL(editPosId);

                        break;
                    }
                    case 8: {

                        showQBJL(editPosId);

                        break;
                    }
                    case 10: {
                        showMO(editPosId);
                        break;
                    }
                    default: {


                        break;
                    }
                }
            } else {
                // An entry with no reward keys shows a toast and rewinds the saved cursor to the
                // first entry.
                showToast(getString(R.string.s_ad_date));
                mmkv.encode("this_show_ad_position", 0);
                mmkv.encode("this_show_reward_ad_position", 0);
            }
        }


    }

}
