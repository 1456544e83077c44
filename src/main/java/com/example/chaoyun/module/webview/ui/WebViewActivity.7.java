package com.example.chaoyun.module.webview.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cj.mobile.CJBanner;
import cj.mobile.CJRewardVideo;
import cj.mobile.listener.CJBannerListener;
import cj.mobile.listener.CJRewardListener;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.webview.ShareDialog;
import com.example.chaoyun.module.webview.vo.WebViewVo;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.widget.BottomChooserDialog;
import com.just.agentweb.AgentWeb;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.tb.mob.TbManager;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.mmkv.MMKV;

import adlistener.MobInterstitialAdListenerHolder;

import aderror.AdError;

import interstitial.InterstitialAdWrapper;

/**
 * This is the web view screen. Besides the page, it loads banner, interstitial and reward-video
 * ads from several platforms, and it handles share, chooser, permission and location callbacks.
 */
public class WebViewActivity extends WrapperMvpActivity<CommonPresenter> implements ShareDialog.ShareDialogListener, BottomChooserDialog.ChooserListener,
        PermissionUtils.PermissionCallback, TencentLocationListener {
    private WebViewVo viewVo;
    private ConfigsVo configsVo;
    private String loadUrl = "";
    private UnifiedInterstitialAD iad;
    private CJBanner banner;
    private boolean isShowAdSuccess = false;
    StringBuffer stringBuffer = new StringBuffer();
    private MMKV mmkv;
    /**
     * These dialogs are static, so they are shared by every instance of this activity. Each show
     * method cancels the previous dialog before building a new one, so at most one of each kind is
     * open.
     */
    private static AlertDialog mManagePermissionDialog;                            //全部文件权限
    private static AlertDialog mPermissionDialog;                                  //自定义弹框
    private static AlertDialog mPermissionDialogV2;
    private AgentWeb mAgentWeb;
    private String user_id;
    private void showLYBanner(String posId, ViewGroup mContent) {
        banner = new CJBanner();
        // The banner height is width / 3.4, truncated to an int; for example a width of 1080 gives
        // 317. The width is read now, so a container that has not been laid out yet passes 0.
        banner.loadAd(this, posId, mContent.getWidth(), (int) (mContent.getWidth() / 3.4), new CJBannerListener() {
            @Override
            public void onLoad() {
                showStatus("/领页 Banner广告 onLoad");
                banner.showAd(mContent);
            }

            @Override
            public void onShow() {
                showStatus("/领页 Banner广告 onShow");
                // The page is told "1" when a banner shows and "2" when it closes. The same codes
                // are sent by the other banner source.
                bannerJsAccess("1");
            }

            @Override
            public void onClick() {
                showStatus("/领页 Banner广告 onClick");
            }

            @Override
            public void onError(String s, String s1) {
                showStatus("/领页 Banner广告 onError code=" + s + " e=" + s1);
                // A failed banner falls back to another source through switchAdBanner.
                switchAdBanner();
            }

            @Override
            public void onClose() {
                showStatus("/领页 Banner广告 onClose");
                bannerJsAccess("2");
            }
        });
    }

    private boolean isReward;

    private boolean isshowLYJL = false;

    private void showLyJl(String posId) {
        // Both flags are cleared here so that a reward or show from the previous load cannot
        // suppress this load's close report or its showAd.
        isReward = false;
        isshowLYJL = false;
        CJRewardVideo.getInstance().setListener(new CJRewardListener() {

            @Override
            public void onLoad() {
                showStatus("/领页广告 激励视频 onLoad");
                isShowAdSuccess = true;
                // A successful load resets both start-limit keys, and onVideoStart resets them the
                // same way.
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);
                // onLoad may fire more than once for a single load; this flag makes sure showAd
                // runs only once, and showLyJl clears it before each new load.
                if (!isshowLYJL) {
                    isshowLYJL = true;
                    CJRewardVideo.getInstance().showAd(mActivity);
                }
            }

            @Override
            public void onShow() {
                showStatus("/领页广告 激励视频 onShow");
            }

            @Override
            public void onVideoStart() {
                showStatus("/领页广告 激励视频 onVideoStart");
                isShowAdSuccess = true;
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);
                switchAdvertisingSources();
            }

            @Override
            public void onVideoEnd() {
                showStatus("/领页广告 激励视频 onVideoEnd");
                // Both the end of the video and a click report the ad as opened.
                postAdOpen(false);
            }

            @Override
            public void onClose() {
                showStatus("/领页广告 激励视频 onClose");
                // When the ad closes without onReward having fired, a ",5- -1" result is reported
                // instead of ",5-0", so each load reports exactly one result.
                if (!isReward) {
                    adRewardsuccess(",5- -1");
                }
            }

            @Override
            public void onClick() {
                showStatus("/领页广告 激励视频 onClick");
                postAdOpen(false);
            }

            @Override
            public void onError(String message, String message2) {
                showStatus("/领页广告 激励视频 onError =" + message + " s1=" + message2);
                postErrMsg("ADSET广告 code=" + message + " msg=" + message2);
                // Error codes collect in stringBuffer as ",<source>-<code>" across fallbacks, and
                // then the next source is tried.
                stringBuffer.append(",5-" + message);
                switchAdV2();

            }

            @Override
            public void onReward(String message) {
                showStatus("领页广告 激励视频 onReward");
                // Setting the show flag here as well keeps a late onLoad from showing the video
                // again after the reward.
                isshowLYJL = true;
                isReward = true;
                adRewardsuccess(",5-0");
            }
        });
        CJRewardVideo.getInstance().setIsPreLoad(false);
        CJRewardVideo.getInstance().setUserId("bbbbbb").setExtend("123");
        // The listener and options are set before loadAd, so no early callback is lost.
        CJRewardVideo.getInstance().setMainActivity(mActivity).loadAd(posId);
    }

    private void showManagePermissionDialog(String msg) {
        if (null != mManagePermissionDialog) {
            mManagePermissionDialog.cancel();
        }
        mManagePermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                        startActivity(intent);
                        mManagePermissionDialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mManagePermissionDialog.cancel();
                    }
                })
                .create();
        mManagePermissionDialog.show();
    }

    InterstitialAdWrapper mInterstitialAd;

    /**
     * 展示MObit插屏广告
     */
    private void showMb() {
        // The load listener reads mInterstitialAd, which is assigned before loadAd runs further
        // down. loadAd is called last, so muting and the interaction listener are already in place
        // when onLoaded shows the ad.
        mInterstitialAd = new InterstitialAdWrapper(this, configsVo.ad_app_index_key, new MobInterstitialAdListenerHolder.LoadListener() {
            @Override
            public void onError(AdError error) {
                showStatus("/MObit mobit 插排广告 onError=" + error.toString() + " 广告ID=" + configsVo.ad_app_index_key);
            }

            @Override
            public void onLoaded() {
                showStatus("/MObit mobit 插排广告 onLoaded");
                mInterstitialAd.showAd(mActivity);
            }
        });
        mInterstitialAd.setMute(true);
        mInterstitialAd.setInteractionListener(new InterstitialAdWrapper.InteractionListener() {
            @Override
            public void onClick() {
                showStatus("/MObit mobit 插排广告 sa_interstitialDidClick");
            }

            @Override
            public void onSkip() {
                showStatus("/MObit mobit 插排广告 sa_interstitialDidSkip");
            }

            @Override
            public void onShowFail(AdError error) {
                showStatus("/MObit mobit 插排广告 sa_interstitialShowFail");
            }

            @Override
            public void onShow() {
                showStatus("/MObit mobit 插排广告 sa_interstitialDidShow");
            }

            @Override
            public void onClose() {
                showStatus("/MObit mobit 插排广告 sa_interstitialDidClose");
            }

            @Override
            public void onExposure() {
                showStatus("/MObit mobit 插排广告 sa_interstitialDidExposure");
            }
        });
        mInterstitialAd.loadAd();
    }

    private int progress;
    private int maxProgress;

    private void showNoReceiveMsg() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v2;
            }

            @Override
            public void help(ViewHelper helper) {
                // 剩余观看秒数
                int time = (maxProgress - progress) * 20 / 1000;
                // The remaining seconds are (maxProgress - progress) * 20 / 1000, so each progress
                // unit counts as 20 ms; for example 500 - 200 = 300 units gives 6 seconds. Integer
                // division truncates, so 40 units gives 0, and any result of 0 or below is shown
                // as 1.
                helper.setText(R.id.dialog_prompt, Html.fromHtml(String.format("<font color='#333333'>%1$s</font><font color='%2$s'>%3$s</font><font color='#333333'>%4$s</font>", getString(R.string.s_watch), me.winds.widget.autolayout.AutoLayoutConfig.getThemeColor(), time <= 0 ? 1 : time, getString(R.string.s_envelope_after_seconds))));
                helper.setText(R.id.tv_determine, getString(com.kainuokongjian.kainuokongjian.R.string.s_determine));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.tv_determine) {
                            dismiss();
                        }
                    }
                }, R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // Touching outside does nothing; only the confirm button dismisses this dialog.
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, autosize.DensityUtils.scaleSize(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    private void showPayResult() {
        new WrapperDialog(mActivity) {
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
                            // Back, "paid" and "not paid" all load the same cb_url and close the
                            // dialog. Since the dialog cannot be cancelled, one of these buttons
                            // is the only way out.
                            mAgentWeb.getWebCreator().getWebView().loadUrl(viewVo.value.cb_url);
                            dismiss();
                        }
                    }
                }, com.kainuokongjian.kainuokongjian.R.id.iv_title_left, R.id.tv_is_pay, R.id.tv_is_no_pay);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                setDialogParams(dialog, -1, -1, Gravity.CENTER);
            }
        }.show();
    }

    private void showPermissionDialog(final int requestType, final String msg) {
        if (null != mPermissionDialog) {
            mPermissionDialog.cancel();
        }
        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                        mPermissionDialog.cancel();
                        // Only for request type 0x24: opening settings sets refresh, while
                        // cancelling calls getScheme right away.
                        if (requestType == 0x24) {
                            refresh = true;
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                        if (requestType == 0x24) {
                            getScheme();
                        }
                    }
                })
                .create();
        // Showing a dialog on a finishing activity can throw WindowManager.BadTokenException, so
        // the dialog is only shown while the activity is alive.
        if (!isFinishing()) {
            mPermissionDialog.show();
        }
    }

    private void showPermissionDialogV2(final String msg) {
        if (null != mPermissionDialogV2) {
            mPermissionDialogV2.cancel();
        }
        mPermissionDialogV2 = new AlertDialog.Builder(mActivity)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                        mPermissionDialogV2.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialogV2.cancel();
                    }
                })
                .create();
        if (!isFinishing()) {
            mPermissionDialogV2.show();
        }
    }

    private void showPlaqueAdvertising() {
        // 按配置的广告平台加载插屏广告
        switch (configsVo.out_ad_platform) {
            case 1:
                iad = getIAD();
                iad.loadAD();
                break;
            case 3:
                requestInterstitialAd();
                break;
            case 10:
                showMb();
                break;
            case 5:
                showLY();
                break;
            case 6:
                showADSET();
                break;
        }
    }

    private void showQBBanner(String posId, ViewGroup mContainer) {
        // The container is given new RelativeLayout params of full width and 300 px height. The
        // cast below depends on that, and the bottom-align rule is added to that same object.
        mContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 300));
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) mContainer.getLayoutParams());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        TbManager.OooOo0o(new tbconfig.BannerConfig.Builder()
                .setCodeId(posId)
                .setViewWidth(350)
                .setViewHeight(54)
                .setContainer(mContainer) // banner container
                .build(), mActivity, new TbManager.o00Ooo() {
            @Override
            public void OooO0O0(int i) {

            }

            @Override
            public void OooO00o() {
                showStatus("/趣变 Banner广告 onClicked");

            }

            @Override
            public void onDismiss() {
                bannerJsAccess("2");
                showStatus("/趣变 Banner广告 onDismiss");
            }

            @Override
            public void onFail(String msg) {
                showStatus("/趣变 Banner广告 onFail s=" + msg);
                switchAdBanner();
            }
        });
    }

    private void showQBJL(String posId) {
        // This clears the reward flag so a reward from an earlier video cannot hide this one's
        // close report.
        isReward = false;
        TbManager.OooOoo0(new tbconfig.RewardVideoConfig.Builder()
                .setCodeId(posId) // 激励视频ID
                .setUserId(WrapperApplication.getUserInfo().user_id)
                .setCallExtraData("")
                .setOrientation(TbManager.Orientation.VIDEO_VERTICAL) // 视频方向
                .build(), this, new TbManager.o0O0O00_2() {

            @Override
            public void OooO0OO(Integer sdkId, String appId) {
                showStatus("/趣变 激励广告  getSDKID integer=" + sdkId + " s=" + appId);
            }

            @Override
            public void OooO00o(String sdkName, int msg) {
            }

            @Override
            public void onFail(String msg) {
                showStatus("/趣变 激励广告  onFail s=" + msg);
                postErrMsg("/趣变 激励广告 s=" + msg);
                stringBuffer.append(",8-" + msg);
                switchAdV2();
            }

            @Override
            public void onRewardVerify() {
                showStatus("/趣变 激励广告  onRewardVerify ");
                isReward = true;
                isShowAdSuccess = true;
                adRewardsuccess(",8-0");
            }

            @Override
            public void OooO0O0(com.tb.mob.bean.OooOO0_2 callBack) {
                showStatus("/趣变 激励广告  onRewardVideoCached ");
            }

            @Override
            public void onClick() {
                showStatus("/趣变 激励广告  onClick ");
            }

            @Override
            public void onSkippedVideo() {
                showStatus("/趣变 激励广告 跳过 onRewardVideoCached ");
            }

            @Override
            public void onClose() {
                showStatus("/趣变 激励广告  onClose ");
                // As with the other reward source, a close without onRewardVerify reports ",8-
                // -1", and a verified reward reports ",8-0".
                if (!isReward) {
                    adRewardsuccess(",8- -1");
                }
            }
        });
    }

    private boolean refresh;
}
