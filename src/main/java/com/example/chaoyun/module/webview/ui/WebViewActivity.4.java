package com.example.chaoyun.module.webview.ui;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.webview.ShareDialog;
import com.example.chaoyun.module.webview.vo.ClickRedEnvelopesVo;
import com.example.chaoyun.module.webview.vo.SchemeVo;
import com.example.chaoyun.module.webview.vo.ShareDataVo;
import com.example.chaoyun.module.webview.vo.VideoLink;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.videoplayer.activity.VideoViewActivityV5;
import com.example.chaoyun.widget.BottomChooserDialog;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewActivity extends WrapperMvpActivity<CommonPresenter> implements ShareDialog.ShareDialogListener, BottomChooserDialog.OnChooseListener, PermissionUtils.PermissionCallback, TencentLocationListener {
    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_center)
    TextView tvTitleCenter;
    @BindView(R.id.bannerContainer_web_top)
    ViewGroup bannerContainer_web_top;
    @BindView(me.winds.widget.R.id.iv_title_right)
    ImageView ivTitleRight;
    @BindView(R.id.ll_is_black)
    LinearLayout ll_is_black;
    @BindView(R.id.ic_loading)
    RelativeLayout ic_loading;
    @BindView(R.id.iv_loadingsss)
    ImageView iv_loadingsss;
    @BindView(R.id.layout_container)
    LinearLayout layout_container;
    @BindView(R.id.ll_wv_bottom)
    LinearLayout ll_wv_bottom;
    @BindView(R.id.ll_rlght)
    LinearLayout ll_rlght;
    private AgentWeb mAgentWeb;
    private WebParameterVo webParameterVo;
    private ShareDataVo shareDataVo;
    private UnifiedBannerView mBannerView;
    private WrapperDialog promoteDialog;
    private int type;
    private SslErrorHandler sslErrorHandler;
    private String title;
    private SchemeVo schemeVo;
    private String defaultUserAgent;
    private String defaultUserAgent2;
    private String loadUrl = "";

    private boolean istouch;
    private int errornumber;
    private List<String> shareList = new ArrayList<>();
    private long thisTime;
    private int time_len;
    private String extra;
    private String news_id;
    private boolean isPayLink = false;
    private String zhaoCaiXiongMao;
    private boolean isShowForwardAndBack;
    private int onKeyDownNumber;
    private boolean onKeyDown = false;
    private String onKeyDownUrl = "";
    private boolean issdfsdf;
    private int checkUrlType;


    private double latitude = 0.0d;//获取纬度信息
    private double longitude = 0.0d;//获取经度信息



    private void initWebView() {

        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("appgps", String.format("%1$s,%2$s", longitude, latitude));

            mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                    .setAgentWebParent(layout_container, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件。
                    .useDefaultIndicator()// 使用默认进度条
                    .setAgentWebWebSettings(new AgentWebSettingsImpl() {
                        //设置 内核的参数
                        @Override
                        public IAgentWebSettings toSetting(WebView webView) {

                            IAgentWebSettings iAgentWebSettings = super.toSetting(webView);
                            WebSettings webSettings = iAgentWebSettings.getWebSettings();

                            if (!TextUtils.isEmpty(loadUrl) && !loadUrl.startsWith("http")) {
                                webSettings.setTextZoom(250);
                            }
                            webSettings.setDatabaseEnabled(true);
                            webSettings.setGeolocationEnabled(true);//启用地理定位
                            webSettings.setAllowFileAccess(true);
                            webSettings.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());//设置定位的数据库路径
                            webSettings.setDomStorageEnabled(true);
                            //开启JavaScript支持
                            webSettings.setJavaScriptEnabled(true);
                            webSettings.setBuiltInZoomControls(true);
                            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                            webSettings.setGeolocationEnabled(true);

                            webSettings.setMixedContentMode(0);
                            defaultUserAgent2 = webSettings.getUserAgentString();

                            defaultUserAgent = defaultUserAgent2 + "app-framework-model-2 isapp_super_cloud_app " +
                                    "access_login app_share_select not_navigation";

                            String userAgentString = ruleOut(loadUrl) ? defaultUserAgent : getUserAgent(defaultUserAgent);
                            new StringBuilder().append("最终 ").append(userAgentString);
                            webSettings.setUserAgentString(userAgentString);
                            webSettings.setJavaScriptEnabled(true);
                            webSettings.setJavaScriptEnabled(true);
                            //设置是否允许js打开新窗口
                            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                            webSettings.setUseWideViewPort(true);
                            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            webSettings.setDisplayZoomControls(false);
                            webSettings.setJavaScriptEnabled(true);
                            webSettings.setAllowFileAccess(true);
                            webSettings.setBuiltInZoomControls(true);
                            webSettings.setSupportZoom(true);
                            webSettings.setLoadWithOverviewMode(true);
                            webSettings.setMediaPlaybackRequiresUserGesture(false);
                            DisplayMetrics dm = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(dm);
                            int mDensity = dm.densityDpi;
                            new StringBuilder().append("densityDpi = ").append(mDensity);

                            if (mDensity == 240) {
                                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                            } else if (mDensity == 160) {
                                webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                            } else if (mDensity == 120) {
                                webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                            } else if (mDensity == 320) {

                                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                            } else if (mDensity == 213) {

                                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                            } else {
                                webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                            }
                            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                            return iAgentWebSettings;
                        }
                    })
                    .setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onShowCustomView(View view, CustomViewCallback callback) {
                            fullScreen();
                            super.onShowCustomView(view, callback);
                        }

                        @Override
                        public void onHideCustomView() {
                            fullScreen();
                            super.onHideCustomView();
                        }

                        @Override
                        public void onPermissionRequest(PermissionRequest request) {
                            super.onPermissionRequest(request);
                        }

                        @Override
                        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                            if (PackageManager.PERMISSION_GRANTED == getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, "com.kainuokongjian.kainuokongjian")) {
                                super.onGeolocationPermissionsShowPrompt(origin, callback);
                            } else {
                                PermissionUtils.requestPermissions(mActivity.getPackageManager(), 36, WebViewActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                            }

                        }


                        @Override
                        public void onReceivedTitle(WebView view, String title) {
                            super.onReceivedTitle(view, title);
                            if (!title.contains("http")) {
                                tvTitleCenter.setText(title);
                            } else {
                                tvTitleCenter.setText("");
                            }

                            if (webParameterVo.isJyLive) {
                                tvTitleCenter.setText(webParameterVo.title);
                            }
                            // 动态设置分享数据
                            shareDataVo.title = title;
                            shareDataVo.describe = "";
                            shareList.clear();
                        }
                    })
                    .setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);

                            if (!url.contains("user_order_list")) {
                                onKeyDown = false;
                                onKeyDownNumber = 0;
                            } else {
                                if (onKeyDown) {
                                    if (onKeyDownUrl.equals(url)) {
                                        onKeyDownNumber++;
                                        if (onKeyDownNumber >= 3) {
                                            finish();
                                        }
                                    } else {
                                        onKeyDownUrl = url;
                                    }
                                }
                            }

                            // 动态设置分享数据
                            shareDataVo.url = url;
                            shareDataVo.describe = "";

                            new StringBuilder().append("加载完毕").append(url);
                            new StringBuilder().append(view.canGoBack()).append(" 尼玛 ").append(view.canGoForward());
                            if (isShowForwardAndBack || type == 2) {//显示上一个下一个
                                if (view.canGoBack()) {
                                    if (ll_wv_bottom.getVisibility() == View.GONE) {
                                        ll_wv_bottom.setVisibility(View.VISIBLE);
                                    }
                                }
                                ll_rlght.setSelected(view.canGoForward());
                            }


                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ic_loading.setVisibility(View.GONE);
                                    iv_loadingsss.setVisibility(View.GONE);
                                }
                            }, 10);
                        }

                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                            boolean b = error.getPrimaryError() == SslError.SSL_UNTRUSTED;//错误代码3
                            if (b) {
                                sslErrorHandler = handler;
                                if (sslErrorHandler != null) {
                                    showSSlDialog();//展示对话框
                                }
                            } else {
                                handler.cancel();
                            }
                        }

                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                            String url = request.getUrl().toString();
                            if (url.contains("https://ypt.hkpandaplus.com")) {
                                zhaoCaiXiongMao = url;
                            }

                            request.getRequestHeaders();
                            if (istouch) {
                                if (bannerContainer_web_top != null) {
                                    bannerContainer_web_top.removeAllViews();
                                }
                            }
                            boolean checkisLishi = checkisLishi(url);
                            if (checkisLishi) {
                                ll_is_black.setVisibility(View.VISIBLE);
                                tvTitleCenter.setVisibility(View.GONE);
                                ivTitleRight.setVisibility(View.GONE);
                                return true;
                            }
                            checkUrlType = 1;
                            checkUrl();

                            WebSettings webSettings = view.getSettings();
                            String userAgentString = webSettings.getUserAgentString();
                            if (ruleOut(url)) {
                                if (!userAgentString.equals(defaultUserAgent2)) {
                                    webSettings.setUserAgentString(defaultUserAgent2);
                                    if (!TextUtils.isEmpty(zhaoCaiXiongMao)) {
                                        Map<String, String> extraHeaders = new HashMap<>();
                                        extraHeaders.put("referer", zhaoCaiXiongMao);
                                        view.loadUrl(url, extraHeaders);
                                        zhaoCaiXiongMao = "";
                                    } else {
                                        view.loadUrl(url);
                                    }

                                    new StringBuilder().append("不包含 ").append(webSettings.getUserAgentString());
                                }

                            } else {
                                if (!userAgentString.contains("app-framework-model-2")) {
                                    userAgentString += "app-framework-model-2 isapp_super_cloud_app " +
                                            "access_login app_share_select not_navigation";
                                    String userAgentString1 = getUserAgent(userAgentString);
                                    new StringBuilder().append("最终 ").append(userAgentString1);
                                    webSettings.setUserAgentString(userAgentString1);
                                    view.loadUrl(url);
                                }
                            }

                            new StringBuilder().append("").append(url);
                            if (mBannerView != null) {
                                mBannerView.destroy();
                            }
                            if (url.contains("weixin://wap/pay")) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                                return true;
                            }

                            if (url.contains("mclient.alipay.com")) {
                                PayTask task = new PayTask(mActivity);
                                boolean intercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                                    @Override
                                    public void onPayResult(final H5PayResultModel result) {
                                        result.getResultCode();
                                        String resultCode = result.getResultCode();
                                        final String returnUrl = result.getReturnUrl();
                                        if (!TextUtils.isEmpty(returnUrl) && resultCode.equals("9000")) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    view.loadUrl(returnUrl);
                                                }
                                            });
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    view.goBack();
                                                }
                                            });
                                        }

                                    }
                                });
                                if (intercepted) {
                                    return true;
                                }
                                return super.shouldOverrideUrlLoading(view, request);
                            }

                            if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://")) {
                                isPayLink = true;
                                String appName = "";
                                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(intent1, 0);
                                for (int i = 0; i < schemeVo.data.size(); i++) {
                                    if (url.contains(schemeVo.data.get(i).android_scheme)) {
                                        appName = schemeVo.data.get(i).app_name;
                                        break;
                                    }

                                }
                                if (!resolveInfos.isEmpty()) {
                                    issdfsdf = true;
                                    startActivity(intent1);
                                } else {
                                    showToast(getString(R.string.s_qin_xian_anzhuan) + appName + "APP");
                                }
                                return true;
                            }

                            for (int i = 0; i < schemeVo.data.size(); i++) {
                                if (url.contains(schemeVo.data.get(i).android_scheme)) {
                                    if (isPayLink) {
                                        isPayLink = false;
                                        return true;
                                    }
                                    break;
                                }
                            }

                            Map<String, String> header = new HashMap<>();

                            shareDataVo.url = url;
                            shareDataVo.describe = "";
                            if (webParameterVo.isKuaiJiePay && issdfsdf) {
                                return true;
                            }

                            return super.shouldOverrideUrlLoading(view, request);
                        }
                    })
                    .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                    .additionalHttpHeader(loadUrl, extraHeaders)
                    .createAgentWeb()
                    .go(loadUrl);
            if (!TextUtils.isEmpty(loadUrl) && !loadUrl.startsWith("http")) {
                mAgentWeb.getUrlLoader().loadDataWithBaseURL(com.example.chaoyun.AppConstants.baseUrl, loadUrl,
                        "text/html;", "charset=UTF-8", null);
            }
            mAgentWeb.getJsInterfaceHolder().addJavaObject("easyder_app", new CaptchaJsBridge(this,
                    mAgentWeb));
            mAgentWeb.getWebCreator().getWebView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
                    new StringBuilder().append("type=").append(hitTestResult.getType()).append(" extra=").append(hitTestResult.getExtra());
                    switch (hitTestResult.getType()) {
                        case WebView.HitTestResult.IMAGE_TYPE:
                            hitTestResult.getExtra();
                            extra = hitTestResult.getExtra();
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                PermissionUtils.requestPermissions(mActivity.getPackageManager(), 40, WebViewActivity.this, com.example.chaoyun.AppConstants2.imageDownloadKey);
                            } else {
                                PermissionUtils.requestPermissions(mActivity.getPackageManager(), 40, WebViewActivity.this, com.example.chaoyun.AppConstants2.imageDownloadKey, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                            }
                            break;
                        case WebView.HitTestResult.EDIT_TEXT_TYPE:
                            //选中的文字类型
                            return false;
                        default:
                            break;
                    }
                    return true;
                }
            });

            mAgentWeb.getWebCreator().getWebView().removeJavascriptInterface("searchBoxJavaBridge_");
            mAgentWeb.getWebCreator().getWebView().removeJavascriptInterface("accessibility");
            mAgentWeb.getWebCreator().getWebView().removeJavascriptInterface("accessibilityTraversal");

            mAgentWeb.getWebCreator().getWebView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    istouch = true;
                    return false;
                }
            });
        }

        public static boolean isMainThread() {
            return Looper.getMainLooper().getThread() == Thread.currentThread();
        }

        private boolean loadUrl(WebView view, String url) {
            if (url.startsWith("http")) {
                return false;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }


        private void onClickConRedEnvelopes() {
            presenter.setNeedDialog(true);
            presenter.postData("api/v180.news/get_adver_redpackage_info.html"
                    , new HeaderParams().getParams()
                    , new ParamsBuilder().put("news_id", news_id).build(), ClickRedEnvelopesVo.class);
        }

        private void openAppJlAd(VideoLink videoLink) {

            if (TextUtils.isEmpty(videoLink.ad_link)) {
                errornumber = 5;
            }
            startActivityForResult(VideoViewActivityV5.getIntent(mActivity, videoLink.ad_link, videoLink, webParameterVo), 53);

            if (promoteDialog != null && promoteDialog.isShowing()) {
                promoteDialog.dismiss();
            }
        }


        private void openRedEnvelope() {
            presenter.setNeedDialog(true);
            presenter.postData("api/v180.news/open_adver_redpackage.html"
                    , new HeaderParams().getParams()
                    , new ParamsBuilder().put("news_id", news_id).put("time_len", time_len).build(), BaseVo.class);
        }

        private void postErrMsg(String msg) {

        }



        private void postAdOpen(boolean isOpen) {
            String tag = "";
            if (WrapperApplication.getUserInfo() != null) {
                tag = String.format("%1$s%2$s%3$s", WrapperApplication.getUserInfo().phone, isOpen ? "open" : "callback", thisTime);
            }
            showStatus(("tag=" + tag));
        }


    }
