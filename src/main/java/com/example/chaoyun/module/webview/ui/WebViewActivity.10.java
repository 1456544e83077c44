package com.example.chaoyun.module.webview.ui;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import cj.mobile.CJInterstitial;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.webview.ShareDialog;
import com.example.chaoyun.module.webview.vo.WebViewVo;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.videoplayer.event.LoginSuccessEvent;
import com.example.chaoyun.widget.BottomChooserDialog;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.QuickCallJs;
import com.just.agentweb.filechooser.FileEvent;
import com.kc.openset.ad.OSETRewardVideoCache;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import com.umeng.socialize.UMShareAPI;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lianmai.LianMaiEvent;

import network.ApiError;

import scan.ScanResult;
import scan.QrScanBuilder;

import eventbus.EventBus;
import eventbus.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends WrapperMvpActivity<CommonPresenter> implements ShareDialog.ShareDialogListener, BottomChooserDialog.ChooserListener, PermissionUtils.PermissionCallback, TencentLocationListener {

    private WrapperDialog authoritysDialog;
    private String callback_link;
    private String callback_name;
    private int checkUrlType;
    private WebViewVo chinaUnionpayViewVo;
    private ConfigsVo configsVo;
    private int errornumber;
    private CJInterstitial interstitial;
    @BindView(R.id.ll_is_black)
    LinearLayout ll_is_black;
    private AgentWeb mAgentWeb;
    private UnifiedBannerView mBannerView;
    private MMKV mmkv;
    private WrapperDialog promoteDialog;
    private TimerTask task;
    private int thisShowRewardAdPosition;
    private Timer time;
    private WebViewVo viewVo;
    private WebParameterVo webParameterVo;
    private String loadUrl = "";
    private boolean isPayLink = false;
    private boolean isshowauthoritys = true;
    private boolean onKeyDown = false;
    private int thisShowAdPosition = 0;
    private double latitude = 0.0;
    private double longitude = 0.0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ScanResult handScanResult = QrScanBuilder.parseActivityResult(requestCode, resultCode, data);
        String result = data + "";
        if (data != null && data.getExtras() != null) {
            String pay_result = data.getExtras().getString("pay_result"); //银联支付返回类
            if (!TextUtils.isEmpty(pay_result)) {
                result = "";
                if (pay_result.equalsIgnoreCase("success")) {
                    // 支付成功后，extra中如果存在result_data，取出校验
                    if (data.hasExtra("result_data")) {
                        String result_data = data.getExtras().getString("result_data");
                        try {
                            JSONObject resultJson = new JSONObject(result_data); //解析返回的数据
                            String sign = resultJson.getString("sign");
                            String dataOrg = resultJson.getString("data");
                            showToast("调用后台接口 验证是否支付成功");
                            verify(dataOrg, sign, "00");// 验签
                        } catch (JSONException ignored) {
                        }
                    }
                    result = "支付成功！";
                } else if (pay_result.equalsIgnoreCase("fail")) {
                    result = "支付失败！";
                } else if (pay_result.equalsIgnoreCase("cancel")) {
                    result = "用户取消了支付";
                }
                new StringBuilder().append("中国银联 云闪付").append(result);

                //创建一个回调通知 让其回调
                String s = String.format("AppSdk.%1$s('%2$s')", chinaUnionpayViewVo.callback, chinaUnionpayViewVo.value.callback_name);
                QuickCallJs jsAccessEntrace = mAgentWeb.getJsAccessEntrace();
                jsAccessEntrace.quickCallJs(String.format("AppSdk.%1$s('%2$s')", chinaUnionpayViewVo.callback, chinaUnionpayViewVo.value.callback_name));
                return;
            }
        }

        if (handScanResult != null && !TextUtils.isEmpty(handScanResult.getContents())) {
            String onDataResult = handScanResult.getContents();
            result = onDataResult + "";
            String ss = escapeJsString(result);
            ss = ss + "";
            result = String.format("AppSdk.%1$s('%2$s',\"{'result':'%3$s'}\")", viewVo.callback, viewVo.value.callback_name, ss) + "";
            //创建一个回调通知 让其回调
            QuickCallJs jsAccessEntrace = mAgentWeb.getJsAccessEntrace();
            jsAccessEntrace.quickCallJs(String.format("AppSdk.%1$s('%2$s',\"{'result':'%3$s'}\")", viewVo.callback, viewVo.value.callback_name, ss));
        }

        if (resultCode == 21 || resultCode == 65) {
            if (!TextUtils.isEmpty(callback_link)) {
                mAgentWeb.getWebCreator().getWebView().loadUrl(callback_link);
            }
        } else if (resultCode == 23) {
            shareResultsWebCallback(viewVo.callback, viewVo.value.friend_callback, "1");
        } else if (requestCode == 8) {
            if (data != null && data.getBooleanExtra("login", false)) {
                if (!TextUtils.isEmpty(callback_link)) {
                    mAgentWeb.getWebCreator().getWebView().loadUrl(callback_link);
                } else {
                    mAgentWeb.getWebCreator().getWebView().reload();
                }
            }
        } else if (resultCode == 53) {
            //创建一个回调通知 让其回调
            if (viewVo != null && viewVo.value != null && !TextUtils.isEmpty(viewVo.value.callback_name) && !TextUtils.isEmpty(viewVo.value.callback_name)) {
                QuickCallJs jsAccessEntrace = mAgentWeb.getJsAccessEntrace();
                jsAccessEntrace.quickCallJs(String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\",\"msg\":\"88-0\"}')", viewVo.callback, viewVo.value.callback_name, 1));
                showStatus("app 自己廣告关闭1:" + String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\",\"msg\":\"88-0\"}')", viewVo.callback, viewVo.value.callback_name, 1));
            }
            new Handler().postDelayed(() -> {
                // 延迟打开返回数据中携带的页面
                WebParameterVo webParameterVo = null;
                if (data != null) {
                    webParameterVo = (WebParameterVo) data.getSerializableExtra("webParameterVo");
                }
                if (webParameterVo != null)
                    WebViewActivity.startIntent(mActivity, webParameterVo);
            }, 1000);
        } else {
            try {
                UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {

            }
        }
        if (requestCode == 86) {//定位
            checkLocationStatus();
        }
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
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

    @Override
    public void onBackPressedSupport() {
        if (webParameterVo != null && webParameterVo.isJyLive) {
            showCloseJyLiveDialog();
            return;
        }
        EventBus.getDefault().post(new LianMaiEvent(1));
        setResult(51);
        super.onBackPressedSupport();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE://横屏
                status_bar_view.setVisibility(View.GONE);
                view_web_top_lin.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT://竖屏
                status_bar_view.setVisibility(View.VISIBLE);
                view_web_top_lin.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        try {
            if (mAgentWeb != null && mAgentWeb.getWebLifeCycle() != null) {
                mAgentWeb.getWebLifeCycle().onDestroy();
            }
        } catch (Exception e) {
        }
        if (time != null && task != null) {
            time.cancel();
            task.cancel();
            time = null;
            task = null;
        }
        if (configsVo != null && configsVo.adconfig_ext != null) {
            if (thisShowAdPosition < configsVo.adconfig_ext.size() - 1) {
                thisShowAdPosition += 1;
            } else {
                thisShowAdPosition = 0;
            }
            mmkv.encode("this_show_ad_position", thisShowAdPosition);
            thisShowRewardAdPosition = 0;
            mmkv.encode("this_show_reward_ad_position", thisShowRewardAdPosition);
        }
        if (interstitial != null) {
            interstitial.destroy();
        }
        OSETRewardVideoCache.getInstance().destroy();
        super.onDestroy();
    }

    @BindView(R.id.status_bar_view)
    View status_bar_view;
    @BindView(R.id.view_web_top_lin)
    View view_web_top_lin;

    @Override
    public void onError(ApiError error) {
        super.onError(error);
        if (error == null || TextUtils.isEmpty(error.getUrl())) {
            return;
        }
        if (error.getUrl().contains("api/v161.platform/get_outer_app_scheme.html")) {
            showToast(getString(R.string.s_restart_your_App));
        } else if (error.getUrl().contains("api/common/get_video_link_by_ad_id.html")) {
            if (promoteDialog != null) {
                promoteDialog.dismiss();
            }
            errornumber = 3;
            QuickCallJs jsAccessEntrace = mAgentWeb.getJsAccessEntrace();
            jsAccessEntrace.quickCallJs(String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\",\"msg\":\"88- -1\"}')", viewVo.callback, viewVo.value.callback_name, -3));
            showStatus("app 自己廣告关闭2:" + String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\",\"msg\":\"88- -1\"}')", viewVo.callback, viewVo.value.callback_name, -3));
            // 字符串资源 id 按错误编号偏移
            showToast(getString(errornumber + 2131953953));
        } else if (error.getUrl().contains("api/v198.common/check_url_is_black.html")) {
            if (checkUrlType == 1) {
                checkUrlType = 0;
            } else {
                getScheme();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        isPayLink = false;
        if (mBannerView != null) {
            mBannerView.destroy();
        }
        if (mAgentWeb == null) {
            return super.onKeyDown(keyCode, event);
        }
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            onKeyDown = true;
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Subscribe
    public void onFileEvent(FileEvent event) {
        if (event.permissionType == 0) {
            switch (event.isYouPermissions) {
                case 0:
                    isshowauthoritys = true;
                    showAuthoritysDialog(getString(R.string.s_camera_permissions), getString(R.string.s_selecete_zp_kf));
                    break;
                case 1:
                    if (authoritysDialog != null) {
                        authoritysDialog.dismiss();
                    }
                    break;
                case 2:
                    if (mmkv.decodeBool("CAMERA_STR")) {
                        String permission_desc = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxcqxpz);
                        if (System.currentTimeMillis() - mmkv.decodeLong("CAMERA_STR_TIME", 0) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(37, permission_desc);
                            mmkv.encode("CAMERA_STR_TIME", System.currentTimeMillis());
                        } else {
                            showToast(getString(R.string.s_camera_permissions));
                        }
                    }
                    mmkv.encode("CAMERA_STR", true);
                    break;

            }
        } else if (event.permissionType == 1) {
            switch (event.isYouPermissions) {
                case 0:
                    isshowauthoritys = true;
                    showAuthoritysDialog(getString(R.string.s_wenjian_permissions), getString(R.string.s_kaxcqxpzwj));
                    break;
                case 1:
                    if (authoritysDialog != null) {
                        authoritysDialog.dismiss();
                    }
                    break;
                case 2:
                    if (mmkv.decodeBool("READ_EXTERNAL_STORAGE_STR")) {
                        String permission_desc = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxcqxpzwj);
                        if (System.currentTimeMillis() - mmkv.decodeLong("READ_EXTERNAL_STORAGE_STR_TIME", 0) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(37, permission_desc);
                            mmkv.encode("READ_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                        } else {
                            showToast(getString(R.string.s_camera_permissions));
                        }
                    }
                    mmkv.encode("READ_EXTERNAL_STORAGE_STR", true);
                    break;
            }
        }
    }

    @Subscribe
    public void onLianMaiEvent(LianMaiEvent event) {
        if (event.type == 2) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscribe
    public void onMemberEvent(LoginSuccessEvent event) {
        if (viewVo.event.equals("getAuthCode")) {
            if (mmkv == null) {
                mmkv = WrapperApplication.getMmkv();
            }
            if (mmkv.decodeInt("login_repeat") == 5) {
                finish();
            } else {
                finish();
                startActivity(getIntent(mActivity, webParameterVo, 1));
            }
        } else if (event.isLogin) {
            if (event.loginType != 1) {
                finish();
                startActivity(getIntent(mActivity, webParameterVo, 1));
            }

        }
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int errorNo, String reason) {
        latitude = tencentLocation.getLatitude();
        longitude = tencentLocation.getLongitude();
        if (loadUrl.contains(AppConstants2.SCHEME_URL)) {
            getScheme();
        } else if (checkisLishi(loadUrl)) {
            ll_is_black.setVisibility(View.VISIBLE);
        } else {
            checkUrl();
        }
        deactivate();
    }
}
