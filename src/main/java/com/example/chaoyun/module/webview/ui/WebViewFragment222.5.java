package com.example.chaoyun.module.webview.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cj.mobile.CJBanner;
import cj.mobile.CJInterstitial;
import cj.mobile.CJRewardVideo;
import cj.mobile.listener.CJBannerListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJRewardListener;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.webview.ShareDialog;
import com.example.chaoyun.module.webview.vo.ClickRedEnvelopesVo;
import com.example.chaoyun.module.webview.vo.FavoritesVo;
import com.example.chaoyun.module.webview.vo.ShareDataVo;
import com.example.chaoyun.module.webview.vo.ShareVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.widget.BottomChooserDialog;
import com.joooonho.SelectableRoundedImageView;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

import adload.MobInterstitialAdListenerHolder;

import aderror.MobAdError;

import adshow.InterstitialAdWrapper;

import imagesave.BitmapLoader;

import dimens.DimenUtils;

public class WebViewFragment222 extends WrapperMvpFragment<CommonPresenter> implements ShareDialog.ShareDialogListener, BottomChooserDialog.ChooserListener, PermissionUtils.PermissionCallback, TencentLocationListener {

    private WrapperDialog loadingDialgo;
    @BindView(R.id.tv_webview_title)
    TextView tv_webview_title;
    //是否收藏
    private boolean isCollection;
    private WebParameterVo webParameterVo;
    private ShareDataVo shareDataVo;
    private ConfigsVo configsVo;
    private MMKV mmkv;
    private static AlertDialog mManagePermissionDialog;
    private String extra;
    private CJBanner banner;
    private CJInterstitial interstitial;
    private KsInterstitialAd mKsInterstitialAd;
    /**
     * Set once the current reward video has been shown or rewarded, so a later onLoad does not
     * show it again.
     */
    private boolean isshowLYJL;
    /**
     * True once onReward has fired for the current video. onClose reads it to decide whether to
     * report -1.
     */
    private boolean isReward;
    InterstitialAdWrapper mInterstitialAd;
    private boolean isShowAdSuccess = false;
    /**
     * Collects one ",5-<code>" entry per failed source for the current ad request.
     */
    StringBuffer stringBuffer = new StringBuffer();

    /**
     * Marks the current page as a favourite. When shareVo.isCollection is true it posts straight
     * away without a title. Otherwise it asks the user for a name and posts that name with the
     * page URL.
     */
    private void showFillInLinkDialog(ShareVo shareVo) {
        if (shareVo.isCollection) {
            presenter.postData("api/outer_favorite/add_one.html", new HeaderParams().getParams(), new ParamsBuilder().put("platform_num", webParameterVo.platform_num).put("url", shareDataVo.url).build(), FavoritesVo.class);
        } else {
            new WrapperDialog(_mActivity) {

                @Override
                public int getLayoutRes() {
                    return R.layout.dialog_fill_in_link_name;
                }

                @Override
                public void help(ViewHelper helper) {
                    EditText editText = (EditText) helper.getView(R.id.et_fill_in_link);
                    // The name field is prefilled with the page title only when there is one.
                    // Otherwise it stays empty for the user to fill in.
                    if (!TextUtils.isEmpty(tv_webview_title.getText().toString())) {
                        editText.setText(tv_webview_title.getText().toString());
                    }
                    helper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.iv_close) {
                                dismiss();
                            } else if (v.getId() == R.id.tv_save_link_name) {
                                String trim = editText.getText().toString();
                                // An empty name shows a hint and returns without dismissing, so
                                // the user can correct it in place.
                                if (TextUtils.isEmpty(trim)) {
                                    showToast(getString(R.string.s_name_link));
                                    return;
                                }
                                presenter.postData("api/outer_favorite/add_one.html", new HeaderParams().getParams(), new ParamsBuilder().put("platform_num", webParameterVo.platform_num).put("title", trim).put("url", shareDataVo.url).build(), FavoritesVo.class);
                                dismiss();
                            }


                        }
                    }, R.id.iv_close, R.id.tv_save_link_name);
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCanceledOnTouchOutside(true);
                    setDialogParams(dialog, DimenUtils.scaleWidth(620), DimenUtils.scaleHeight(460), Gravity.CENTER);
                }
            }.show();
        }
    }

    /**
     * 开启分享群的红包
     *
     * @param clickRedEnvelopesVo
     */
    private void showGroupOpenRedEnvelopeDialog(ClickRedEnvelopesVo clickRedEnvelopesVo) {
        new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_open_consulting_red_envelope;
            }

            @Override
            public void help(ViewHelper helper) {
                ImageManager.loadImage(_mActivity, (ImageView) helper.getView(R.id.con_red_envelope), clickRedEnvelopesVo.header_image);
                SelectableRoundedImageView activity_open_button_image = (SelectableRoundedImageView) helper.getView(R.id.iv_con_bg);
                helper.setText(R.id.tv_con_red_user, clickRedEnvelopesVo.nick_name);
                helper.setText(R.id.tv_con_red_type, clickRedEnvelopesVo.brief);
                //这里得设置动态改变图片
                ImageView imageView = (ImageView) helper.getView(R.id.iv_con_close);
                imageView.setImageResource(clickRedEnvelopesVo.hb_type == 0 ? R.mipmap.clos_green : R.mipmap.clos_yellow);
                if (clickRedEnvelopesVo.hb_type == 0) {//绿色展示
                    helper.setVisible(R.id.iv_con_danwei, true);
                    helper.setVisible(R.id.iv_danwei_yuan, false);
                } else {//黄色展示
                    helper.setVisible(R.id.iv_con_danwei, false);
                    helper.setVisible(R.id.iv_danwei_yuan, true);
                }
                // Only these three next_page values change the dialog. Any other value leaves the
                // layout's default visibility and image.
                switch (clickRedEnvelopesVo.next_page) {
                    case "no_hb":
                        activity_open_button_image.setImageResource(clickRedEnvelopesVo.hb_type == 0 ? R.mipmap.green1 : R.mipmap.guoqi);

                        helper.setVisible(R.id.tv_con_red_des, true);
                        break;
                    case "already_open":
                        activity_open_button_image.setImageResource(clickRedEnvelopesVo.hb_type == 0 ? R.mipmap.green1 : R.mipmap.guoqi);

                        helper.setVisible(R.id.ll_con_openg_red, true);
                        helper.setText(R.id.tv_con_re_amount, clickRedEnvelopesVo.money);
                        break;
                    case "open_hb":
                        activity_open_button_image.setImageResource(clickRedEnvelopesVo.hb_type == 0 ? R.mipmap.open_q : R.mipmap.open_red);//开红包

                        helper.setVisible(R.id.tv_con_open_red, true);
                        helper.setVisible(R.id.tv_con_red_des, true);
                        break;
                }
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = v.getId();
                        if (i == R.id.iv_con_close) {
                            dismiss();
                        } else if (i == R.id.ll_con_collection_details) {
                            dismiss();
                        } else if (i == R.id.tv_con_open_red) {
                            openRedEnvelope();//开红包
                            dismiss();
                        }
                    }
                }, R.id.tv_con_open_red, R.id.ll_con_collection_details, R.id.iv_con_close);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, DimenUtils.scaleWidth(610), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    /**
     * The interaction listener is attached before showInterstitialAd so no callback from this show
     * is missed. With no cached ad, only a status message is shown.
     */
    private void showInterstitialAd(KsVideoPlayConfig ksVideoPlayConfig) {
        if (mKsInterstitialAd != null) {
            mKsInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {//广告包含视频和视频尾帧的点击事件
                    showStatus("/快手插屏广告点击");
                }

                @Override
                public void onAdClosed() {//用户点击接口，关闭广告
                    showStatus("/快手用户点击插屏关闭按钮");
                }

                @Override
                public void onAdShow() {//插屏广告展现
                    showStatus("/快手插屏广告曝光");
                }

                @Override
                public void onPageDismiss() {//插屏广告落地页关闭
                    showStatus("/快手插屏广告关闭");
                }

                @Override
                public void onSkippedAd() {//插屏广告播放跳过
                    showStatus("/快手插屏广告播放跳过");
                }

                @Override
                public void onVideoPlayEnd() {//插屏视频播放完成
                    showStatus("/快手插屏广告播放完成");
                }

                @Override
                public void onVideoPlayError(int i, int i2) {//插屏视频播放失败
                    showStatus("/插屏广告播放出错");
                }

                @Override
                public void onVideoPlayStart() {//插屏视频播放开始
                    showStatus("/快手插屏广告播放开始");
                }
            });
            mKsInterstitialAd.showInterstitialAd(_mActivity, ksVideoPlayConfig);
        } else {
            showStatus("/暂无可用插屏广告，请等待缓存加载或者重新刷新");
        }
    }

    /**
     * A new interstitial is created on every call and shown as soon as it loads. Errors are only
     * reported and do not fall back to another source.
     */
    private void showLY() {
        interstitial = new CJInterstitial();
        interstitial.loadAd(_mActivity, configsVo.ad_app_index_key, new CJInterstitialListener() {
            @Override
            public void onClick() { // 插屏广告点击回调
                showStatus("/领页插屏 onClick");
            }

            @Override
            public void onClose() { // 插屏广告关闭回调
                showStatus("/领页插屏 onClose");
            }

            @Override
            public void onError(String s, String s1) { // 加载或播放失败
                showStatus("/领页插屏 onError s=" + s + " s1=" + s1);
            }

            @Override
            public void onLoad() { // 插屏广告加载
                showStatus("/领页插屏 onLoad");
                interstitial.showAd(_mActivity);
            }

            @Override
            public void onShow() { // 插屏广告展示回调
                showStatus("/领页插屏 onShow");
            }
        });
    }


    private void showLYBanner(String id, ViewGroup bannerView) {
        banner = new CJBanner();
        // The height keeps a fixed 3.4:1 ratio to the container's width, for example 1020 px wide
        // gives 300 px high. getWidth() is 0 until the container has been laid out, so this needs
        // a measured view.
        banner.loadAd(_mActivity, id, bannerView.getWidth(), (int) (bannerView.getWidth() / 3.4), new CJBannerListener() {
            @Override
            public void onClick() { // banner广告点击回调
                showStatus("/领页 Banner广告 onClick");
            }

            @Override
            public void onClose() { // banner广告关闭回调
                showStatus("/领页 Banner广告 onClose");
                // "2" tells the page the banner closed. "1" in onShow tells it the banner is
                // visible.
                bannerJsAccess("2");
            }

            @Override
            public void onError(String s, String s1) { // 加载或播放失败
                showStatus("/领页 Banner广告 onError code=" + s + " e=" + s1);
                // A load or play error hands over to the next banner source instead of retrying
                // this one.
                switchAdBanner();
            }

            @Override
            public void onLoad() { // banner广告加载回调
                showStatus("/领页 Banner广告 onLoad");
                banner.showAd(bannerView);
            }

            @Override
            public void onShow() { // banner广告展示回调
                showStatus("/领页 Banner广告 onShow");
                bannerJsAccess("1");
            }
        });
    }

    /**
     * The dialog is built once and reused on later calls. It can't be cancelled by back or an
     * outside touch, so only its two buttons close it.
     */
    private void showLoading() {
        if (loadingDialgo == null) {
            loadingDialgo = new WrapperDialog(_mActivity) {
                @Override
                public int getLayoutRes() {
                    return R.layout.dialog_loading;
                }

                @Override
                public void help(ViewHelper helper) {
                    helper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.tv_cancel) {
                                dismiss();
                            } else if (v.getId() == R.id.tv_save_img) {
                                // Loading from a URL or file runs on a worker thread, off the main
                                // thread. The dialog is dismissed at once without waiting for the
                                // save.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        // extra must be set before save is tapped. Anything
                                        // starting with "http", including "https", is fetched as a
                                        // URL, and everything else is read as a local file path.
                                        if (extra.startsWith("http")) {
                                            BitmapLoader.save(BitmapLoader.loadUrl(extra));
                                        } else {
                                            BitmapLoader.save(BitmapLoader.loadFile(extra));
                                        }
                                    }
                                }.start();
                                dismiss();
                            }
                        }
                    }, R.id.tv_save_img, R.id.tv_cancel);
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                }
            };
        }
        loadingDialgo.show();
    }

    /**
     * Starts the reward video and reports its outcome. Both flags are reset here so a new load
     * starts clean. isReward decides whether closing counts as a reward, and isshowLYJL keeps
     * showAd from being called twice.
     */
    private void showLyJl(String key) {
        isReward = false;
        isshowLYJL = false;
        CJRewardVideo.getInstance().setListener(new CJRewardListener() {
            @Override
            public void onClick() {//激励视频点击回调/跳出时回调
                showStatus("/领页广告 激励视频 onClick");
                postAdOpen(false);
            }

            @Override
            public void onClose() {//激励视频关闭回调
                showStatus("/领页广告 激励视频 onClose");
                // Closing without any onReward reports code -1 for source 5. A closed video that
                // already rewarded sends nothing more here.
                if (!isReward) {
                    adRewardsuccess(",5- -1");
                }
            }

            @Override
            public void onError(String s, String s1) {//加载或播放失败回调
                showStatus("/领页广告 激励视频 onError =" + s + " s1=" + s1);
                postErrMsg("ADSET广告 code=" + s + " msg=" + s1);
                // Each failure adds one ",5-<code>" entry to the shared buffer before falling
                // through to the next source. A failed code "40001" adds ",5-40001".
                stringBuffer.append(",5-" + s);
                switchAdV2();
            }

            @Override
            public void onLoad() {//激励视频加载完成回调
                showStatus("/领页广告 激励视频 onLoad");
                isShowAdSuccess = true;
                // A load or start counts as a successful show. Both calls clear the stored start
                // limit and the "tomorrow" flag so the limit does not carry over.
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);
                // onLoad may fire more than once. The flag lets only the first load show the ad,
                // and stops a load that arrives after a reward from reopening it.
                if (!isshowLYJL) {
                    isshowLYJL = true;
                    CJRewardVideo.getInstance().showAd(_mActivity);
                }
            }

            @Override
            public void onReward(String s) {//激励视频达到激励条件回调
                showStatus("/领页广告 激励视频 onReward");
                // Source 5 with code 0 marks a success. isReward is set after this, so the close
                // that follows skips the -1 report.
                adRewardsuccess(",5-" + 0);
                isshowLYJL = true;
                isReward = true;
            }

            @Override
            public void onShow() {//激励视频展示回调
                showStatus("/领页广告 激励视频 onShow");
            }

            @Override
            public void onVideoEnd() {//激励视频播放完成回调
                showStatus("/领页广告 激励视频 onVideoEnd");
                postAdOpen(false);
            }

            @Override
            public void onVideoStart() { // 激励视频开始播放回调
                showStatus("/领页广告 激励视频 onVideoStart");
                isShowAdSuccess = true;
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);
                switchAdvertisingSources();
            }
        });
        // The listener is set first and preload is turned off before loadAd. Callbacks from this
        // load therefore reach the listener above, and onLoad leads straight to showAd.
        CJRewardVideo.getInstance().setIsPreLoad(false);
        CJRewardVideo.getInstance().setUserId("bbbbbb").setExtend("123");
        CJRewardVideo.getInstance().setMainActivity(_mActivity).loadAd(key);
    }

    /**
     * The dialog field is static, so one dialog is shared by every instance. Any earlier one is
     * cancelled first so two never stack.
     */
    private void showManagePermissionDialog(String msg) {
        if (mManagePermissionDialog != null) {
            mManagePermissionDialog.cancel();
        }
        mManagePermissionDialog = new AlertDialog.Builder(_mActivity).setMessage(msg).setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The "package:" URI opens this app's own all-files-access settings page rather
                // than the general list.
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + _mActivity.getPackageName());
                intent.setData(uri);
                startActivity(intent);
                mManagePermissionDialog.cancel();
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mManagePermissionDialog.cancel();
            }
        }).create();
        mManagePermissionDialog.show();
    }

    private void showMb() {
        // The ad is shown as soon as onLoaded fires. Load errors are only reported, using the same
        // ad key as showLY.
        mInterstitialAd = new InterstitialAdWrapper(_mActivity, configsVo.ad_app_index_key, new MobInterstitialAdListenerHolder.AdListener() {
            @Override
            public void onError(MobAdError mobAdError) {
                showStatus("/MObit mobit 插排广告 onError=" + mobAdError.toString() + " 广告ID=" + configsVo.ad_app_index_key);
            }

            @Override
            public void onLoaded() {
                showStatus("/MObit mobit 插排广告 onLoaded");
                mInterstitialAd.show(_mActivity);
            }
        });
        // Preload and the interaction listener are both set before load(), so they apply to this
        // load.
        mInterstitialAd.setPreLoad(true);
        mInterstitialAd.setInterstitialListener(new InterstitialAdWrapper.InterstitialListener() {
            @Override
            public void onAdClicked() {
                showStatus("/MObit mobit 插排广告 sa_interstitialDidClick");
            }

            @Override
            public void onAdExposure() {
                showStatus("/MObit mobit 插排广告 sa_interstitialDidExposure");
            }

            @Override
            public void onAdShowFail(MobAdError mobAdError) {
                showStatus("/MObit mobit 插排广告 sa_interstitialShowFail");
            }

            @Override
            public void onAdClose() {
                showStatus("/MObit mobit 插排广告 sa_interstitialDidClose");
            }

            @Override
            public void onAdSkip() {
                showStatus("/MObit mobit 插排广告 sa_interstitialDidSkip");
            }

            @Override
            public void onAdShow() {
                showStatus("/MObit mobit 插排广告 sa_interstitialDidShow");
            }
        });
        mInterstitialAd.load();
    }


}
