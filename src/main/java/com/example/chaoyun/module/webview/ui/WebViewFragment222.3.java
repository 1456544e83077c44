package com.example.chaoyun.module.webview.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.AppConstants;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.LocationUtil;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.webview.ShareDialog;
import com.example.chaoyun.module.webview.vo.AuthCodeVo;
import com.example.chaoyun.module.webview.vo.CheckUrlVo;
import com.example.chaoyun.module.webview.vo.ClickRedEnvelopesVo;
import com.example.chaoyun.module.webview.vo.ShareDataVo;
import com.example.chaoyun.module.webview.vo.VideoLink;
import com.example.chaoyun.module.webview.vo.WebViewVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.videoplayer.activity.VideoViewActivityV5;
import com.example.chaoyun.widget.BottomChooserDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shape.GradientBuilder;
import tools.ColorResUtil;
import tools.MediaDownloader;

/**
 * Web页面
 */
public class WebViewFragment222 extends WrapperMvpFragment<CommonPresenter> implements ShareDialog.ShareDialogListener, BottomChooserDialog.ChooserListener, PermissionUtils.PermissionCallback, TencentLocationListener {
    private AgentWeb mAgentWeb;
    @BindView(R.id.layout_container)
    LinearLayout layout_container;

    @BindView(R.id.tv_webview_title)
    TextView tv_webview_title;

    private MMKV mmkv;
    //共享菜单
    private List<String> shareList = new ArrayList<>();
    private String loadUrl;//加载的链接
    private int type;

    private ConfigsVo.MenusDataBean menusDataBean;//导航栏菜单
    private boolean istouch;//是否点击了页面
    private String callback_name;
    private WrapperDialog promoteDialog;

    private String news_id;
    private int time_len;
    private long thisTime;
    private WebViewVo viewVo;

    private SslErrorHandler sslErrorHandler;

    private ShareDataVo shareDataVo;

    private double latitude = 0L;
    private double longitude = 0L;
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    private WebParameterVo webParameterVo;
    private String defaultUserAgent;
    private String extra;

    private void initLocation() {
        locationManager = TencentLocationManager.getInstance(_mActivity);
        // 设置坐标系为 gcj-02
        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        locationRequest = TencentLocationRequest.create();
        locationRequest.setRequestLevel(4);
        locationRequest.setAllowGPS(true);
        locationRequest.setInterval(3000);
        locationManager.requestLocationUpdates(locationRequest, this, Looper.myLooper());
    }

    private void initShareData() {
        shareDataVo = new ShareDataVo();
        shareDataVo.url = webParameterVo.loadUrl;
        shareDataVo.title = webParameterVo.title;
        shareDataVo.drawable_imgUrl = R.mipmap.share_icon_link2;
        shareDataVo.describe = "";
    }

    private void initWebView() {
        Map<String, String> map = new HashMap<>();
        map.put("appgps", String.format("%1$s,%2$s", longitude, latitude));
        if (mAgentWeb != null && mAgentWeb.getWebLifeCycle() != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        mAgentWeb = null;
        layout_container.removeAllViews();
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(layout_container, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数应该对应。
                .closeIndicator()
                .setAgentWebWebSettings(new AgentWebSettingsImpl() {
                    @Override
                    public IAgentWebSettings toSetting(WebView webView) {
                        IAgentWebSettings settings = super.toSetting(webView);
                        WebSettings webSetting = settings.getWebSettings();
                        webSetting.setJavaScriptEnabled(true); // 设置JS可用
                        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
                        webSetting.setAllowFileAccess(true);//用来设置是否支持访问文件地址。
                        webSetting.setAllowContentAccess(true);//设置为true才能启用URL的内容访问功能
                        webSetting.setDomStorageEnabled(true);//是否开启H5（ Web Storage ）存储技术
                        webSetting.setDatabaseEnabled(true);
                        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
                        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                        String ua = webSetting.getUserAgentString() + " app-framework-model-2 isapp_super_cloud_app access_login app_share_select not_navigation";
                        defaultUserAgent = ua;
                        webSetting.setUserAgentString(ruleOut(loadUrl) ? defaultUserAgent : getUserAgent(ua));
                        webSetting.setUseWideViewPort(true);
                        webSetting.setLoadWithOverviewMode(true);
                        // 下面这三行代码支持双击 缩放手势
                        webSetting.setSupportZoom(true);
                        webSetting.setBuiltInZoomControls(true);
                        webSetting.setDisplayZoomControls(false);
                        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                        //允许使用定位
                        webSetting.setGeolocationEnabled(true);
                        //设置定位的数据库路径
                        String dir = _mActivity.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
                        webSetting.setGeolocationDatabasePath(dir);
                        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        if (!TextUtils.isEmpty(loadUrl) && !loadUrl.startsWith("http")) {
                            webSetting.setTextZoom(250);
                        }
                        return settings;
                    }
                })
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                        boolean hasPermission = _mActivity.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, "com.example.appspace") == PackageManager.PERMISSION_GRANTED;
                        if (hasPermission) {
                            super.onGeolocationPermissionsShowPrompt(origin, callback);
                        } else {
                            if (latitude != 0L && longitude != 0L) {
                                //不用重复获取
                            } else {
                                //申请权限
                                PermissionUtils.requestPermissions(_mActivity.getPackageManager(), 36, WebViewFragment222.this, Manifest.permission.ACCESS_FINE_LOCATION);
                            }
                        }
                    }

                    @Override
                    public void onHideCustomView() {
                        super.onHideCustomView();
                    }

                    @Override
                    public void onPermissionRequest(PermissionRequest permissionRequest) {
                        super.onPermissionRequest(permissionRequest);
                    }

                    @Override
                    public void onReceivedTitle(WebView webView, String s) {
                        super.onReceivedTitle(webView, s);
                        if (!s.contains("http")) {
                            tv_webview_title.setText(s);
                        } else {
                            tv_webview_title.setText("");
                        }
                        shareDataVo.title = s;
                        shareDataVo.describe = "";
                        shareList.clear();
                    }


                    @Override
                    public void onShowCustomView(View view, CustomViewCallback callback) {
                        super.onShowCustomView(view, callback);
                    }

                })
                .setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
                        if (sslError.getPrimaryError() == SslError.SSL_UNTRUSTED) {
                            WebViewFragment222.this.sslErrorHandler = sslErrorHandler;
                            if (WebViewFragment222.this.sslErrorHandler != null) {
                                showSSlDialog();
                            }
                        } else {
                            sslErrorHandler.cancel();
                        }
                    }

                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        if (istouch) {
                            istouch = false;
                            String url = request.getUrl().toString();
                            if (!TextUtils.isEmpty(url)) {
                                webParameterVo.loadUrl = url;
                                startActivity(WebViewActivity.getIntent(_mActivity, webParameterVo, 2));
                                return true;
                            }
                        }
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .additionalHttpHeader(loadUrl, map)
                .createAgentWeb()
                .go(loadUrl);

        if (!TextUtils.isEmpty(loadUrl) && !loadUrl.startsWith("http")) {

            //加载html　格式
            mAgentWeb.getUrlLoader().loadDataWithBaseURL(AppConstants.BASE_URL, loadUrl, "text/html;", "charset=UTF-8", null);
        }
        mAgentWeb.getJsInterfaceHolder().addJavaObject("easyder_app", new CaptchaJsBridge(WebViewFragment222.this, mAgentWeb));
        WebView webView = mAgentWeb.getWebCreator().getWebView();
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                String msgi = "type=" + result.getType() + " extra=" + result.getExtra();
                switch (result.getType()) {
                    default:
                        return true;
                    case WebView.HitTestResult.IMAGE_TYPE:
                        msgi = result.getExtra();
                        extra = result.getExtra();
                        if (Build.VERSION.SDK_INT > 29) {
                            //安卓10以上不需要
                            PermissionUtils.requestPermissions(_mActivity.getPackageManager(), 40, WebViewFragment222.this, AppConstants2.STORAGE_PERMISSION);
                        } else {
                            PermissionUtils.requestPermissions(_mActivity.getPackageManager(), 40, WebViewFragment222.this, AppConstants2.STORAGE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                        break;
                    case WebView.HitTestResult.EDIT_TEXT_TYPE:
                        return false;
                }
                return true;
            }

        });
        webView.removeJavascriptInterface("searchBoxJavaBridge_");// 很重要 安全漏洞
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        webView.setOnTouchListener(new View.OnTouchListener() {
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

    public static WebViewFragment222 newInstance(ConfigsVo.MenusDataBean menusDataBean) {
        WebViewFragment222 fragment = new WebViewFragment222();
        fragment.menusDataBean = menusDataBean;
        fragment.type = 1;
        return fragment;
    }

    private void onClickConRedEnvelopes() {
        presenter.setNeedDialog(true);
        presenter.postData("api/v180.news/get_adver_redpackage_info.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("news_id", news_id)
                .build(), ClickRedEnvelopesVo.class);
    }

    private void openAppJlAd(VideoLink vo) {
        startActivityForResult(VideoViewActivityV5.getIntent(_mActivity, vo.ad_link, vo, webParameterVo), 53);
        if (promoteDialog != null && promoteDialog.isShowing()) {
            promoteDialog.dismiss();
        }
    }

    private void openRedEnvelope() {
        presenter.setNeedDialog(true);
        presenter.postData("api/v180.news/open_adver_redpackage.html", new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("news_id", news_id)
                        .put("time_len", time_len)
                        .build(), BaseVo.class);
    }

    private void postAdOpen(boolean isOpen) {
        String openStr = "tag=" + (WrapperApplication.getUserInfo() != null ? String.format("%1$s%2$s%3$s", WrapperApplication.getUserInfo().phone, isOpen ? "open" : "callback", thisTime) : "");
        showStatus(openStr);
    }

    private void postErrMsg(String errmsg) {
    }

    private void promoteDialog() {
        if (promoteDialog == null) {
            promoteDialog = new WrapperDialog(_mActivity) {
                @Override
                public int getLayoutRes() {
                    return com.kainuokongjian.kainuokongjian.R.layout.dialog_loading_v2;
                }

                @Override
                public void help(ViewHelper helper) {
                    helper.setBackground(com.alipay.R.id.loading_view, new GradientBuilder(Color.parseColor("#FFFFFF")).build(ColorResUtil.dpToPx(5), ColorResUtil.dpToPx(5)));
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    setDialogParams(dialog, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                }
            };
        }
        if (!promoteDialog.isShowing() && !_mActivity.isFinishing()) {
            promoteDialog.show();
        }
    }

    /**
     * 排除设置UA
     */
    private boolean ruleOut(String url) {
        boolean ruleOut = false;
        String[] user_agent_no_set = ColorResUtil.getStringArray(R.array.user_agent_no_set);
        if (user_agent_no_set != null && user_agent_no_set.length != 0) {
            for (int i = 0; i < user_agent_no_set.length; i++) {
                if (url.contains(user_agent_no_set[i])) {
                    ruleOut = true;
                    break;
                }
            }
        }
        return ruleOut;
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

        String jsonStr = mmkv.decodeString("save_check_url");
        List<CheckUrlVo> checkUrlVos = JSON.parseArray(jsonStr, CheckUrlVo.class);
        CheckUrlVo vo = new CheckUrlVo();
        vo.url = url;
        vo.time = System.currentTimeMillis();
        if (checkUrlVos == null) {
            checkUrlVos = new ArrayList<>();
        }
        checkUrlVos.add(vo);
        Gson gson = new Gson();
        jsonStr = gson.toJson(checkUrlVos);
        mmkv.encode("save_check_url", jsonStr);
    }

    private void saveVideo() {
        showToast(getString(R.string.s_shiping_baocun_zhong));
        if (viewVo != null && viewVo.value != null && !TextUtils.isEmpty(viewVo.value.video_url)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MediaDownloader.getInstance().download(viewVo.value.video_url, new MediaDownloader.DownloadCallback() {
                        @Override
                        public void onDownloadFailed() {
                            _mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(getString(R.string.s_shiping_baocun_error));
                                }
                            });
                        }

                        @Override
                        public void onDownloadSuccess(String path) {
                            _mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(getString(R.string.s_shiping_baocun_zai) + path);
                                }
                            });
                            Uri localUri = Uri.fromFile(new File(path));
                            //发送更新相册广播
                            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
                            ColorResUtil.getContext().sendBroadcast(localIntent);
                        }

                        @Override
                        public void onDownloading(int progress) {
                            String msg = "进度=" + progress;
                        }
                    });
                }
            }).start();
        }
        if (viewVo != null && viewVo.value != null && !TextUtils.isEmpty(viewVo.value.video_list_url)) {
            viewVo.value.video_list_url_str = new Gson().fromJson(viewVo.value.video_list_url, new TypeToken<List<String>>() {
            }.getType());

            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < viewVo.value.video_list_url_str.size(); i++) {
                        MediaDownloader.getInstance().download(viewVo.value.video_list_url_str.get(i), new MediaDownloader.DownloadCallback() {
                            @Override
                            public void onDownloadFailed() {
                                _mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(getString(R.string.s_advertising_exception));
                                    }
                                });
                                if (promoteDialog != null && promoteDialog.isShowing()) {
                                    promoteDialog.dismiss();
                                }
                            }

                            @Override
                            public void onDownloadSuccess(String path) {
                                _mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        _mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToast(getString(R.string.s_shiping_baocun_zai) + path);
                                            }
                                        });
                                        Uri localUri = Uri.fromFile(new File(path));
                                        //发送更新相册广播
                                        Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
                                        ColorResUtil.getContext().sendBroadcast(localIntent);
                                    }
                                });
                            }

                            @Override
                            public void onDownloading(int progress) {
                            }
                        });
                    }
                }
            }).start();
        }

    }

    private void setAuthCode(AuthCodeVo authCodeVo) {
        if (authCodeVo.show_confirm == 0) {
            String jsonStr = new Gson().toJson(authCodeVo);
            // 1. 拼接 JS 方法，传入参数
            String jsFun = String.format("AppSdk[%1$s](%2$s,%3$s)", toJsString(viewVo.callback), toJsString(viewVo.value.callback_name), toJsString(jsonStr));
            // 2. 发起 JS 调用
            mAgentWeb.getJsAccessEntrace().quickCallJs(jsFun);
        } else {
            if (_mActivity.isFinishing()) {
                return;
            }
            android.os.Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String last = isMainThread() ? "1" : "2";
                    showAuthCode(authCodeVo);
                }
            }, 500);
        }
    }

    /**
     * 设备注册
     */
    private void setDeviceToken() {
        presenter.postData("api/common/update_um_token.html",
                new HeaderParams().getParams(),
                new ParamsBuilder()
                        .withDefaults()
                        .put("system", "android")
                        .put("um_token", WrapperApplication.getUmToken())
                        .build(),
                BaseVo.class);
    }

    private void setLocation() {
        latitude = LocationUtil.getLatitude();
        longitude = LocationUtil.getLongitude();
        getScheme();
    }

    private void shareResultsWebCallback(String share_callback, String callbackName, String json2) {
        if (mAgentWeb != null && mAgentWeb.getJsAccessEntrace() != null) {
            // 1. 拼接 JS 方法，传入参数
            String.format("AppSdk.%1$s('%2$s',{status:%3$s})", share_callback, callbackName, json2);
            // 2. 发起 JS 调用
            mAgentWeb.getJsAccessEntrace().quickCallJs(String.format("AppSdk[%1$s](%2$s,{status:%3$s})", toJsString(share_callback), toJsString(callbackName), json2));
        }

    }

    private static String toJsString(String value) {
        return new Gson().toJson(value);
    }

}
