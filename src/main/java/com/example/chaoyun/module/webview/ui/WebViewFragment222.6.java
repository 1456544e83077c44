package com.example.chaoyun.module.webview.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.widget.RelativeLayout;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.webview.ShareDialog;
import com.example.chaoyun.module.webview.vo.WebViewVo;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.widget.BottomChooserDialog;
import com.just.agentweb.AgentWeb;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.tb.mob.TbManager;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.mmkv.MMKV;
import java.util.Map;

import me.winds.widget.autolayout.AutoLayoutConfig;
import density.DensityUtils;

import imageloader.BitmapLoader;

public class WebViewFragment222 extends WrapperMvpFragment<CommonPresenter> implements
        ShareDialog.ShareDialogListener, BottomChooserDialog.ChooserListener, PermissionUtils.PermissionCallback,
        TencentLocationListener {
    private MMKV mmkv;
    private UnifiedInterstitialAD iad;
    private KsRewardVideoAd mRewardVideoAd;
    StringBuffer stringBuffer = new StringBuffer();
    private ConfigsVo configsVo;
    private SslErrorHandler sslErrorHandler;
    private WrapperDialog promoteDialog;
    private boolean refresh;
    private boolean isShowAdSuccess = false;
    private String appJLId = "";
    private boolean isReward;
    private String loadUrl;
    private AgentWeb mAgentWeb;
    private int maxProgress;
    private int out_ad_platform;
    private int progress;
    private String user_id;
    private WebViewVo viewVo;


    private void showNoReceiveMsg() {
        new WrapperDialog(_mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v2;
            }

            @Override
            public void help(ViewHelper helper) {
                // Integer division of the remaining progress by 50: maxProgress 300 and progress
                // 100 give 200 * 20 / 1000 = 4. A gap under 50, or a negative gap, gives 0 or
                // less, and the text then shows 1 instead.
                int result = (maxProgress - progress) * 20 / 1000;
                helper.setText(R.id.dialog_prompt, Html.fromHtml(String.format("<font color='#333333'>%1$s</font><font color='%2$s'>%3$s</font><font color='#333333'>%4$s</font>",
                        getString(R.string.s_watch), AutoLayoutConfig.getThemeColor(), result <= 0 ? 1 : result, getString(R.string.s_envelope_after_seconds))));
                helper.setText(R.id.tv_determine, getString(com.kainuokongjian.kainuokongjian.R.string.s_determine));

                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_determine:
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, DensityUtils.getScaledSize(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    private void showPayResult() {
        new WrapperDialog(_mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_show_pay_result;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(com.kainuokongjian.kainuokongjian.R.id.tv_title_center, getString(R.string.s_ddzf));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == com.kainuokongjian.kainuokongjian.R.id.iv_title_left || id == R.id.tv_is_no_pay
                                || id == R.id.tv_is_pay) {
                            // All three buttons, back, paid and not paid, load the same cb_url, so
                            // the page decides the outcome and not the button pressed.
                            // viewVo.value must be non-null.
                            mAgentWeb.getWebCreator().getWebView().loadUrl(viewVo.value.cb_url);
                            dismiss();
                        }
                    }
                }, com.kainuokongjian.kainuokongjian.R.id.iv_title_left, R.id.tv_is_pay, R.id.tv_is_no_pay);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                // Back and outside touches are blocked, so the dialog can only close through a
                // button that loads cb_url.
                dialog.setCancelable(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            }
        }.show();
    }


    /**
     * These dialogs are static and are cancelled before a new one is built, so at most one of each
     * is shown at a time.
     */
    private static AlertDialog mPermissionDialog;
    private static AlertDialog mPermissionDialogV2;

    private void showPermissionDialog(final int requestCode, String mess) {
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
        }
        mPermissionDialog = new AlertDialog.Builder(_mActivity)
                .setMessage(mess)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri packageURI = Uri.parse("package:" + _mActivity.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                        mPermissionDialog.cancel();
                        // Request code 36 only sets refresh when the user goes to settings.
                        // Cancelling calls getScheme directly instead.
                        if (requestCode == 36) {
                            refresh = true;
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                        if (requestCode == 36) {
                            getScheme();
                        }
                    }
                }).create();
        // Showing a dialog on a finishing activity throws WindowManager.BadTokenException, so the
        // dialog is built but not shown in that case.
        if (!_mActivity.isFinishing()) {
            mPermissionDialog.show();
        }
    }

    private void showPermissionDialogV2(String mess) {
        if (mPermissionDialogV2 != null) {
            mPermissionDialogV2.cancel();
        }
        mPermissionDialogV2 = new AlertDialog.Builder(_mActivity)
                .setMessage(mess)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This settings action exists only from API 30, so callers must be on API
                        // 30 or higher.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + _mActivity.getPackageName()));
                        startActivity(intent);
                        mPermissionDialogV2.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialogV2.cancel();
                    }
                }).create();
        if (!_mActivity.isFinishing()) {
            mPermissionDialogV2.show();
        }
    }


    private void showPlaqueAdvertising() {
        // Platform values other than 1, 3, 5, 6 and 10 show nothing.
        switch (configsVo.out_ad_platform) {
            case 1://GDT
                iad = getIAD();
                iad.loadAD();
                break;
            case 3:
                requestInterstitialAd();
                break;
            case 5:
                showLY();
                break;
            case 6://ADSET
                showADSET();
                break;
            case 10:
                showMb();
                break;
        }
    }

    private void showQBBanner(String id, ViewGroup group) {
        // The height of 300 is in raw pixels and is not passed through DensityUtils. The banner is
        // pinned to the parent's bottom edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                300);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        group.setLayoutParams(params);

        TbManager.OooOo0o(new o0OOoo0.OooOo00_2.OooO00o_2().OooO0Oo(id).OooO0oo(350).OooO0oO(54).OooO0o0(group).OooO00o(), _mActivity, new TbManager.o00Ooo() {
            @Override
            public void OooO0O0(int i) {

            }

            @Override
            public void onDismiss() {
                // Tells the page with "2" that the banner was closed.
                bannerJsAccess("2");
                showStatus("/趣变 Banner广告 onDismiss");
            }

            @Override
            public void OooO00o() {
                showStatus("/趣变 Banner广告 onClicked");
            }

            @Override
            public void onFail(String s) {
                showStatus("/趣变 Banner广告 onFail s=" + s);
                // A banner failure moves on to the next banner source.
                switchAdBanner();
            }
        });
    }

    private void showQBJL(String id) {
        // Reset before each show so onClose reports the no-reward entry only when onRewardVerify
        // did not run for this ad.
        isReward = false;
        // WrapperApplication.getUser() must be non-null here, because its user_id is passed to the
        // ad request.
        TbManager.OooOoo0(new o0OOoo0.o00Oo0_2.OooO00o_2().OooO0o0(id).OooO(WrapperApplication.getUser().user_id).OooO0O0("").OooO0oO(TbManager.Orientation.VIDEO_VERTICAL).OooO00o(),
                _mActivity, new TbManager.o0O0O00_2() {
            @Override
            public void OooO00o(String message, int code) {

            }

            @Override
            public void OooO0OO(Integer code, String s) {
                showStatus("/趣变 激励广告  getSDKID integer=" + code + " s=" + s);
            }


            @Override
            public void OooO0O0(com.tb.mob.bean.OooOO0_2 ad) {
                showStatus("/趣变 激励广告  onRewardVideoCached ");
            }

            @Override
            public void onClick() {
                showStatus("/趣变 激励广告  onClick ");
            }

            @Override
            public void onClose() {
                showStatus("/趣变 激励广告  onClose ");
                if (!isReward) {
                    adRewardsuccess(",8- -1");
                }
            }

            @Override
            public void onFail(String s) {
                showStatus("/趣变 激励广告  onFail s=" + s);
                postErrMsg("/趣变 激励广告 s=" + s);
                // The failure text is appended before switching sources, so it is included in
                // whatever the next source reports.
                stringBuffer.append(",8-" + s);

                switchAdV2();
            }

            @Override
            public void onRewardVerify() {
                showStatus("/趣变 激励广告  onRewardVerify ");
                // Set before reporting success so the later onClose does not also report ",8- -1".
                isReward = true;
                isShowAdSuccess = true;
                adRewardsuccess(",8-0");
            }

            @Override
            public void onSkippedVideo() {
                showStatus("/趣变 激励广告 跳过 onRewardVideoCached ");
            }
        });
    }

    private void showRewardVideoAd(KsVideoPlayConfig ksVideoPlayConfig) {
        // Reset before the availability check, so an early return also leaves the flag cleared.
        isReward = false;
        // No loaded ad, or one the SDK reports as disabled, means nothing is shown and no listener
        // is attached.
        if (mRewardVideoAd == null || !mRewardVideoAd.isAdEnable()) {
            showStatus("/快手暂无可用激励视频广告，请等待缓存加载或者重新刷新");
            return;
        }

        mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdClicked() {
                showStatus("/快手激励视频广告点击");
            }

            @Override
            public void onPageDismiss() {
                // Reports the no-reward entry only if onRewardVerify did not fire before the page
                // was dismissed.
                if (!isReward) {
                    adRewardsuccess(",3- -1");
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                if (promoteDialog != null) {
                    promoteDialog.dismiss();
                }
                // The error code is recorded before falling back to the next source.
                stringBuffer.append(",3-" + code);

                switchAdV2();
                showToast(getString(R.string.s_please_again_later));
                postErrMsg("/快手广告异常code=" + code + " extra=" + extra);
            }

            @Override
            public void onVideoPlayEnd() {
                if (promoteDialog != null) {
                    promoteDialog.dismiss();
                }
                showStatus("/快手激励视频广告播放完成");
            }

            @Override
            public void onVideoPlayStart() {
                isShowAdSuccess = true;
                showStatus("/快手激励视频广告播放开始");
                // Clears the stored start-limit keys as soon as a video actually starts playing.
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);
                switchAdvertisingSources();
            }

            @Override
            public void onVideoSkipToEnd(long l) {
                showStatus("/快手激励视频广告跳过播放完成");

            }

            @Override
            public void onRewardVerify() {
                showStatus("/快手激励视频广告获取激励");
                // Only marks the reward so dismissal is not reported as a failure. Success itself
                // is reported from onRewardStepVerify.
                isReward = true;
            }

            @Override
            public void onRewardVerify(Map<String, Object> map) {
                showStatus("/快手激励视频广告获取激励onRewardVerify");
            }

            @Override
            public void onExtraRewardVerify(int i) {
                showStatus("onExtraRewardVerify：");
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                //taskType:当前任务类型
                //currentTaskStatus:当前任务状态
                showStatus("/快手激励视频广告分阶段获取激励，当前任务类型为：" + getTaskStatusStr(taskType) + "，当前完成任务类型为：" + getTaskStatusStr(currentTaskStatus));
                // Called on every step callback, so several steps produce several ",3-0" reports.
                adRewardsuccess(",3-0");
            }
        });

        mRewardVideoAd.showRewardVideoAd(_mActivity, ksVideoPlayConfig);
    }


    private void showRewardVideoAdV3() {
        if (configsVo.app_verify == 1) {
            showToast(getString(R.string.s_zwkf));
            return;
        }
        // configsVo is reloaded from the application here, before ad_mode is read. The app_verify
        // check above still reads the earlier field, so configsVo must already be non-null when
        // this method is entered.
        if ((configsVo = WrapperApplication.getConfigs()).ad_mode.equals("1")) {
            appJLId = configsVo.ad_mode_1_ad_id;
            // On SDK 33 and above the storage permission is left out of the request, and only the
            // reward-ad permissions are asked for.
            if (Build.VERSION.SDK_INT >= 33) {
                PermissionUtils.requestVideo(_mActivity.getPackageManager(), 41, this, AppConstants2.REWARD_AD_PERMISSION);
            } else {
                PermissionUtils.requestVideo(_mActivity.getPackageManager(), 41, this, AppConstants2.REWARD_AD_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            if (configsVo.ad_mode.equals("2")) {
                if (configsVo.ad_mode_2_type != 0) {
                    // Walks backwards so that removing an entry does not shift the indices still
                    // to be visited. This filters configsVo.adconfig_ext in place, keeping only
                    // entries whose out_ad_platform equals ad_mode_2_type. A type of 0 keeps the
                    // whole list.
                    for (int i = configsVo.adconfig_ext.size() - 1; i >= 0; i--) {
                        if (configsVo.adconfig_ext.get(i).out_ad_platform != configsVo.ad_mode_2_type) {
                            configsVo.adconfig_ext.remove(i);
                        }
                    }
                }
                showAdPlatform();
            } else {
                if (viewVo != null && viewVo.value != null) {
                    // A null or empty id list, or a page adid not found in it, falls through to
                    // showAdPlatform. Only the first matching id is used, then the method returns.
                    if (configsVo.ad_jili_customer_ids != null && configsVo.ad_jili_customer_ids.size() >= 1) {
                        String adid = viewVo.value.adid;
                        for (int i = 0; i < configsVo.ad_jili_customer_ids.size(); i++) {
                            // The list element's equals is called, so a null adid never matches.
                            if (configsVo.ad_jili_customer_ids.get(i).equals(adid)) {
                                // 执行激励广告
                                appJLId = adid;
                                PermissionUtils.requestVideo(_mActivity.getPackageManager(), 41, this, AppConstants2.REWARD_AD_PERMISSION);
                                return;
                            }
                        }
                        // 执行广告平台
                        showAdPlatform();
                    } else {
                        // 执行广告平台
                        showAdPlatform();
                    }
                } else {
                    // 执行广告平台
                    showAdPlatform();
                }
            }
        }
    }


    private void showSSlDialog() {
        new WrapperDialog(_mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v4;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.dialog_prompt, "当前网页SSL正式过期是否继续访问");
                helper.setText(R.id.tv_cancel, getString(R.string.s_cancel));
                helper.setText(R.id.tv_determine, getString(R.string.s_osss));

                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_cancel:
                                // Each button must call either cancel or proceed on the handler,
                                // because the WebView request stays pending until one of them is
                                // called.
                                sslErrorHandler.cancel();
                                dismiss();
                                break;
                            case R.id.tv_determine:
                                sslErrorHandler.proceed();
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_cancel, R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                // Non-cancelable, so the dialog cannot close without a decision being sent to
                // sslErrorHandler.
                dialog.setCancelable(false);
                setDialogParams(dialog, DensityUtils.getScaledSize(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    /**
     * 保存相册
     */
    private void showSaveImgDialog(String url) {
        new WrapperDialog(_mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_save_img;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_save_img:
                                // Loading runs off the main thread, because network I/O there
                                // throws NetworkOnMainThreadException. The dialog closes at once
                                // and does not wait for the save to finish.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        // "http" also matches "https". Anything else is treated as
                                        // a local file path.
                                        if (url.startsWith("http")) {
                                            BitmapLoader.saveImage(BitmapLoader.loadFromUrl(url));
                                        } else {
                                            BitmapLoader.saveImage(BitmapLoader.loadFromFile(url));
                                        }
                                    }
                                }.start();

                                dismiss();
                                break;
                            case R.id.tv_cancel:
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_save_img, R.id.tv_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        }.show();
    }

}
