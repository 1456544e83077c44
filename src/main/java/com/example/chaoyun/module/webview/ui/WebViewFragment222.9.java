package com.example.chaoyun.module.webview.ui;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.LoginActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.vo.HomeCustomVo;
import com.example.chaoyun.module.im.ui.SendFriendActivity;
import com.example.chaoyun.module.me.ui.ComplaintsActivity;
import com.example.chaoyun.module.webview.ShareDialog;
import com.example.chaoyun.module.webview.vo.ShareDataVo;
import com.example.chaoyun.module.webview.vo.ShareVo;
import com.example.chaoyun.module.webview.vo.WebViewVo;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.widget.BottomChooserDialog;
import com.just.agentweb.AgentWeb;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.vo.ConsultingVo;
import com.tencent.qcloud.tuikit.timcommon.vo.ShareFriendVo;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.BaseView;

import helper.ClipboardHelper;
import event.WxMiniProgramEvent;
import event.PermissionResultEvent;
import event.WxShareEvent;

import eventbus.Subscribe;

/**
 * Web page fragment that handles sharing, reward and interstitial ads, test switches for the ad
 * time limit, and permission results passed in through events.
 */
public class WebViewFragment222 extends WrapperMvpFragment<CommonPresenter> implements ShareDialog.ShareDialogListener, BottomChooserDialog.ChooserListener, PermissionUtils.PermissionCallback, TencentLocationListener {
    private boolean isCanReceive;
    private HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content;
    private boolean isVisibleToUser;
    private MMKV mmkv;

    @BindView(R.id.status_bar_view)
    BaseView statusBarView;
    @BindView(R.id.rl_webview_title)
    RelativeLayout rl_webview_title;
    @BindView(R.id.rl_web_tops)
    LinearLayout rl_web_tops;
    private AgentWeb mAgentWeb;
    private String loadUrl;
    private int shareId;
    private WebViewVo viewVo;
    private ShareDataVo shareDataVo;
    private int type;
    private ConfigsVo.MenusDataBean menusDataBean;

    StringBuffer stringBuffer = new StringBuffer();
    private WebParameterVo webParameterVo;
    private boolean isLogin;
    private ConfigsVo configsVo;
    private boolean isAdRequesting = false;
    private int screenOrientation = 0;
    private KsRewardVideoAd mRewardVideoAd;
    private KsInterstitialAd mKsInterstitialAd;

    /**
     * The raw ids here must match the R.id constants in the switch below, or a click reaches the
     * method and falls through every case.
     */
    @OnClick({2131367472, 2131365753, 2131368278, 2131368285, 2131368287, 2131368289, 2131368291, 2131368293,
            2131368294, 2131368295, 2131368296, 2131368279, 2131369914, 2131368280, 2131368282, 2131368283, 2131365978,
            2131366176})
    public void onViewClicked(View view) {
        // tv_4 through tv_8 write to mmkv, so it is fetched before the switch rather than inside
        // each case.
        if (mmkv == null) {
            mmkv = WrapperApplication.getMmkv();
        }

        switch (view.getId()) {
            case R.id.ll_left:
                // Back steps through the page history first and leaves the fragment only when the
                // page has no history.
                if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                    mAgentWeb.getWebCreator().getWebView().goBack();
                } else {
                    onBackPressedSupport();
                }
                break;

            case R.id.ll_rlght:
                mAgentWeb.getWebCreator().getWebView().goForward();
                break;

            case R.id.rl_web_reward:
                // Returning here skips the red envelope flow completely until isCanReceive is set.
                if (!isCanReceive) {
                    showNoReceiveMsg();
                    return;
                }
                onClickConRedEnvelopes();
                break;
            case R.id.tv_1:
                showPlaqueAdvertising();
                break;
            case R.id.tv_2:
                showBanner();
                break;
            case R.id.tv_4:
                mmkv.encode("ad_start_limit_time", System.currentTimeMillis());
                showStatus(getString(R.string.s_shez_xian_yixiaos));
                break;
            // Unlike tv_4, this also sets the tomorrow flag, so both keys are written together.
            case R.id.tv_5:
                showStatus(getString(R.string.s_shez_xian_yitian));
                mmkv.encode("ad_start_limit_time", System.currentTimeMillis());
                mmkv.encode("ad_start_limit_time_tomorrow", true);
                break;
            case R.id.tv_6:
                // tv_6 and tv_8 clear both keys, but only tv_6 shows a message. tv_7 clears only
                // the time and leaves the tomorrow flag as it is.
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);
                showStatus(getString(R.string.s_quxiao_xianzhi));
                break;
            case R.id.tv_7:
                mmkv.encode("ad_start_limit_time", 0);
                break;
            case R.id.tv_8:
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);
                break;
            case R.id.tv_10:
                switchAdBanner();
                break;
            case R.id.tv_11:
                postAdOpen(false);
                break;
            case R.id.tv_12:
                postErrMsg("/测试");
                break;
        }
    }

    @Subscribe
    public void onWebViewFragment222Location(PermissionResultEvent event) {
        // Only a visible instance forwards the permission result, so a hidden fragment does not
        // act on a request it did not make.
        if (isVisibleToUser) {
            onRequestPermissionsResult(event.requestCode, event.permissions, event.grantResults);
        }
    }

    @Subscribe
    public void onWxEvent(WxShareEvent event) {
        shareCallback(event.errCode);
    }

    @Subscribe
    public void onWxXCXEvent(WxMiniProgramEvent event) {
        mAgentWeb.getUrlLoader().loadUrl(event.url);
        // built but never used
        new StringBuilder().append("4=").append(event.url);
    }

    public void requestInterstitialAd() {
        // Guards against overlapping loads. The flag is cleared in onError and
        // onInterstitialAdLoad, but not in onRequestResult.
        if (isAdRequesting) {
            return;
        }
        isAdRequesting = true;

        // The old ad is dropped first, so a failed or empty load leaves nothing to show.
        mKsInterstitialAd = null;
        // Long.valueOf throws NumberFormatException unless ad_app_index_key is a decimal long.
        KsScene scene = new KsScene.Builder(Long.valueOf(configsVo.ad_app_index_key)).setBackUrl("ksad://returnback").build();

        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                showStatus("/快手插屏广告请求失败" + code + msg);
                isAdRequesting = false;
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                isAdRequesting = false;
                // An empty or null list clears the in-flight flag but shows no ad and reports
                // nothing.
                if (list != null && list.size() > 0) {
                    mKsInterstitialAd = list.get(0);
                    showStatus("/快手插屏广告请求成功");
                    // The ad follows the activity's requested orientation and is landscape only
                    // when that is exactly SCREEN_ORIENTATION_LANDSCAPE.
                    KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().videoSoundEnable(true).showLandscape(_mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE).build();
                    showInterstitialAd(config);
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
                showStatus("/快手插屏广告请求填充个数 " + adNumber);
            }
        });
    }

    /**
     * There is no in-flight guard here, so repeated calls start parallel loads.
     */
    public void requestRewardAd(String ksId) {
        mRewardVideoAd = null;
        // ksId must parse as a long, and screenOrientation keeps its field value of 0 unless it is
        // set elsewhere.
        KsScene scene = new KsScene.Builder(Long.valueOf(ksId)).setBackUrl("ksad://returnback").screenOrientation(screenOrientation).build();

        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Each failure adds a marker to stringBuffer. For example, code 40003 adds
                // ",3-40003".
                stringBuffer.append(",3-" + code);
                switchAdV2();
                showStatus("/快手 激励视频广告请求失败" + code + msg);
                postErrMsg("/快手广告异常code=" + code + " msg=" + msg);
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // An empty list does not fall back to switchAdV2. Only onError does.
                if (list != null && list.size() > 0) {
                    mRewardVideoAd = list.get(0);
                    showStatus("/快手 激励视频广告请求成功");
                    showRewardVideoAd(null);
                }
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {
            }
        });
    }

    @Override
    public void selectedItem(ShareVo vo) {
        // shareId is kept so that shareCallback can later choose the matching per-channel web
        // callback.
        shareId = vo.id;

        // Every channel below sees the filled-in image. webParameterVo.imgUrl is used first, then
        // platform_picture.
        if (TextUtils.isEmpty(shareDataVo.imgUrl)) {
            if (!TextUtils.isEmpty(webParameterVo.imgUrl)) {
                shareDataVo.imgUrl = webParameterVo.imgUrl;
            } else if (!TextUtils.isEmpty(webParameterVo.platform_picture)) {
                shareDataVo.imgUrl = webParameterVo.platform_picture;
            }
        }

        switch (shareId) {
            case 1: {
                BottomChooserDialog.share(_mActivity, shareDataVo, SHARE_MEDIA.WEIXIN);
                break;
            }
            case 2: {
                BottomChooserDialog.share(_mActivity, shareDataVo, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            }
            case 3: {
                BottomChooserDialog.share(_mActivity, shareDataVo, SHARE_MEDIA.QQ);
                break;
            }
            case 4: {
                BottomChooserDialog.share(_mActivity, shareDataVo, SHARE_MEDIA.QZONE);
                break;
            }
            case 0: {
                // Sending to friends needs a login. type 1 sends a news card, and any other type
                // sends a platform card whose result comes back under request code 23.
                if (WrapperApplication.isLogin()) {
                    if (type == 1) {
                        ConsultingVo tConsultingVo = new ConsultingVo();
                        tConsultingVo.news_id = webParameterVo.id;
                        tConsultingVo.title = shareDataVo.title;
                        tConsultingVo.url = shareDataVo.url;
                        if (!TextUtils.isEmpty(shareDataVo.imgUrl)) {
                            tConsultingVo.img = shareDataVo.imgUrl;
                        } else if (!TextUtils.isEmpty(webParameterVo.platform_picture)) {
                            tConsultingVo.img = webParameterVo.platform_picture;
                        } else {
                            tConsultingVo.img = webParameterVo.imgUrl;
                        }
                        // When there is no author name, the platform number is shown in its place.
                        if (!TextUtils.isEmpty(webParameterVo.author_name)) {
                            tConsultingVo.author_name = webParameterVo.author_name;
                        } else {
                            tConsultingVo.author_name = webParameterVo.platform_num;
                        }
                        tConsultingVo.messageType = "shareNews";
                        tConsultingVo.platform_num = webParameterVo.platform_num;
                        List<ConsultingVo> dataList = new ArrayList<>();
                        dataList.add(tConsultingVo);
                        startActivity(SendFriendActivity.getIntent(_mActivity, dataList, 5));
                    } else {
                        ShareFriendVo vo1 = new ShareFriendVo();
                        vo1.title = shareDataVo.title;
                        if (!TextUtils.isEmpty(shareDataVo.imgUrl)) {
                            vo1.imgUrl = shareDataVo.imgUrl;
                        } else if (!TextUtils.isEmpty(webParameterVo.platform_picture)) {
                            vo1.imgUrl = webParameterVo.platform_picture;
                        } else {
                            vo1.imgUrl = webParameterVo.imgUrl;
                        }
                        vo1.url = shareDataVo.url;
                        vo1.id = webParameterVo.id;
                        vo1.platform_number = webParameterVo.platform_num;
                        vo1.platform_name = webParameterVo.platform_name;
                        vo1.platform_img = webParameterVo.platform_picture;
                        vo1.is_cps = webParameterVo.is_cps;
                        vo1.messageType = "sharePlatform";
                        vo1.describe = "";
                        startActivityForResult(SendFriendActivity.getIntent(_mActivity, vo1, 1), 23);
                    }
                } else {
                    startActivity(LoginActivity.getIntent(_mActivity));
                }
                break;
            }
            case 5:
                if (WrapperApplication.isLogin()) {
                    showFillInLinkDialog(vo);
                } else {
                    LoginActivity.startIntent(_mActivity);
                }
                break;
            case 6: {
                ClipboardHelper.copy(shareDataVo.url);
                break;
            }
            case 7: {
                mAgentWeb.getWebCreator().getWebView().reload();
                break;
            }
            case 8: {
                // The complaint kind follows the fragment type: 1 for type 1 and 2 for every other
                // type.
                if (type == 1) {
                    startActivity(ComplaintsActivity.getIntent(_mActivity, webParameterVo, 1));
                } else {
                    startActivity(ComplaintsActivity.getIntent(_mActivity, webParameterVo, 2));
                }
                break;
            }
            case 9: {
                getPlatformData();
                break;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            // A set loadUrl, or views that are not yet bound, counts as a return visit. Other
            // visits run first-time setup.
            if (!TextUtils.isEmpty(loadUrl) || statusBarView == null) {
                isLogin = WrapperApplication.isLogin();
                if (!isLogin) {
                    getScheme();
                }
                if (mAgentWeb != null && mAgentWeb.getWebCreator() != null && mAgentWeb.getWebCreator().getWebView() != null) {
                    // While is_webveiw_qr is true, the page keeps its state instead of reloading.
                    boolean is_webveiw_qr = WrapperApplication.getMmkv().decodeBool("is_webveiw_qr");
                    if (!is_webveiw_qr) {
                        mAgentWeb.getWebCreator().getWebView().reload();
                    }
                }
            } else {
                webParameterVo = new WebParameterVo();
                // content holds the component configuration, so its margins and padding are
                // applied to the web container.
                if (content != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, content.margin_top, 0, content.margin_bottom);
                    rl_web_tops.setLayoutParams(layoutParams);
                    rl_web_tops.setPadding(0, content.padding_top, 0, content.padding_bottom);
                    // The chained assignment keeps the field and the parameter object on the same
                    // URL.
                    loadUrl = webParameterVo.loadUrl = content.web_url;
                    webParameterVo.is_cps = content.platform_is_cps;
                    webParameterVo.platform_num = content.platform_num;
                    webParameterVo.platform_name = content.platform_name;
                    webParameterVo.platform_picture = content.platform_picture;
                } else {
                    // Without content, menusDataBean must be non-null, because it is read here
                    // without a check.
                    if (type == 1) {
                        loadUrl = menusDataBean.web_url;
                        statusBarView.setVisibility(View.VISIBLE);
                        rl_webview_title.setVisibility(View.VISIBLE);
                    }
                    // When type is not 1, loadUrl keeps its earlier value, which may be null or
                    // empty.
                    webParameterVo.loadUrl = loadUrl;
                    webParameterVo.platform_num = menusDataBean.platform_num;
                    webParameterVo.platform_name = menusDataBean.platform_name;
                    webParameterVo.platform_picture = menusDataBean.platform_picture;
                }
                // The null check matters on the content path, where menusDataBean may be absent.
                if (menusDataBean != null && !TextUtils.isEmpty(menusDataBean.target) && menusDataBean.target.equals("self")) {
                    getScheme();
                }
            }
        }
    }

    @Override
    public void shareCallback(int code) {
        WebViewVo.ValueBean value;

        // With no web call data there is nothing to report back, so the result is dropped.
        if (viewVo == null || viewVo.value == null) {
            return;
        }

        value = viewVo.value;
        // Only shares 1 to 4 have web callbacks. All other ids, including the in-app share 0,
        // produce no callback.
        switch (shareId) {
            case 1:
                // The share result code is passed to the page as a string.
                shareResultsWebCallback(viewVo.callback, value.weixin_callback, String.valueOf(code));
                break;
            case 2:
                shareResultsWebCallback(viewVo.callback, value.weixin_pyq_callback, String.valueOf(code));
                break;
            case 3:
                shareResultsWebCallback(viewVo.callback, value.qq_callback, String.valueOf(code));
                break;
            case 4:
                shareResultsWebCallback(viewVo.callback, value.qzone_callback, String.valueOf(code));
                break;
        }
    }
}
