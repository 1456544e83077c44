package com.example.chaoyun.module.webview.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.R;
import com.example.chaoyun.ScanActivity;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.webview.ShareDialog;
import com.example.chaoyun.module.webview.vo.ShareDataVo;
import com.example.chaoyun.module.webview.vo.VideoLink;
import com.example.chaoyun.module.webview.vo.WebViewVo;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.widget.BottomChooserDialog;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdInteractionListener;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdLoadListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import utils.BitmapLoader;
import utils.ClipboardHelper;

import scan.QrScanBuilder;
import display.DensityUtils;
import sizing.ContainerSize;

public class WebViewActivity extends WrapperMvpActivity<CommonPresenter> implements ShareDialog.ShareDialogListener, BottomChooserDialog.ChooserListener, PermissionUtils.PermissionCallback, TencentLocationListener {

    private ShareDataVo shareDataVo;
    private WebParameterVo webParameterVo;
    private boolean isCollection;
    private List<String> shareList = new ArrayList<>();
    private SslErrorHandler sslErrorHandler;

    //是否显示广告成功了
    private boolean isShowAdSuccess = false;

    private KsRewardVideoAd mRewardVideoAd;
    private boolean isReward;
    private ZJNativeExpressAd ad;


    private String appJLId="";
    private ConfigsVo configsVo;
    private MMKV mmkv;
    private String user_id;
    private WrapperDialog promoteDialog;
    private WebViewVo viewVo;
    private int errornumber;
    private VideoLink videoLink;
    private int out_ad_platform;





    StringBuffer stringBuffer = new StringBuffer();

    private void showRewardVideoAd(KsVideoPlayConfig videoPlayConfig) {
        isReward = false;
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
                if (!isReward) {
                    adRewardsuccess(",3- -1");
                }
                // 广告关闭
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                if (promoteDialog != null) {
                    promoteDialog.dismiss();
                }
                stringBuffer.append(",3-" + code);
                switchAdV2();
                showToast(getString(R.string.s_please_again_later));
                postErrMsg("/快手广告异常code=" + code + " extra=" + extra);
                // 视频播放出错
            }

            @Override
            public void onVideoPlayEnd() {
                if (promoteDialog != null) {
                    promoteDialog.dismiss();
                }
                showStatus("/快手激励视频广告播放完成");
                // 广告视频播放结束
            }

            @Override
            public void onVideoPlayStart() {
                isShowAdSuccess = true;
                showStatus("/快手激励视频广告播放开始");
                // 视频开始播放
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);
                //切换广告平台
                switchAdvertisingSources();
            }

            @Override
            public void onVideoSkipToEnd(long l) {
                showStatus("/快手激励视频广告跳过播放完成");
                // 用户跳过了视频
            }

            @Override
            public void onRewardVerify() {
                showStatus("/快手激励视频广告获取激励");
                isReward = true;
                // 达到激励条件

            }

            @Override
            public void onRewardVerify(Map<String, Object> map) {
                showStatus("/快手激励视频广告onRewardVerify");
            }

            @Override
            public void onExtraRewardVerify(int i) {
                showStatus("onExtraRewardVerify：");
            }

            @Override
            public void onRewardStepVerify(int i, int i1) {
                showStatus("/快手激励视频广告分阶段获取激励" + "，当前任务类型为：" + getTaskStatusStr(i)
                        + "，当前完成任务类型为：" + getTaskStatusStr(i1));
                isReward = true;
                adRewardsuccess(",3-0");
            }
        });
        mRewardVideoAd.showRewardVideoAd(this, videoPlayConfig);

    }

    private void showRewardVideoAdV3() {
        if (configsVo.app_verify == 1) {
            showToast(getString(R.string.s_zwkf));
            return;
        }
        configsVo = WrapperApplication.getConfigs();
        if (configsVo.ad_mode.equals("1")) {
            appJLId = configsVo.ad_mode_1_ad_id;
            requestImageStoragePermission();
        } else if (configsVo.ad_mode.equals("2")) {//指定
            if (configsVo.ad_mode_2_type != 0) {
                //排除不是指定的类型
                for (int i = configsVo.adconfig_ext.size() - 1; i >= 0; i--) {
                    if (configsVo.adconfig_ext.get(i).out_ad_platform != configsVo.ad_mode_2_type) {
                        configsVo.adconfig_ext.remove(i);
                    }
                }
            }
            showAdPlatform();
        } else {
            //传什么就播放什么
            if (viewVo == null || viewVo.value == null || configsVo.ad_jili_customer_ids == null || configsVo.ad_jili_customer_ids.size() < 1) {
                showAdPlatform();
                return;
            }
            String adid = viewVo.value.adid;
            boolean isCustom = false;
            for (int i = 0; i < configsVo.ad_jili_customer_ids.size(); i++) {
                if (configsVo.ad_jili_customer_ids.get(i).equals(adid)) {
                    appJLId = adid;
                    isCustom = true;
                    break;
                }
            }
            videoLink = null;
            if (!TextUtils.isEmpty(viewVo.value.ad_link)) {
                errornumber = 1;
                videoLink = new VideoLink();
                videoLink.ad_link = viewVo.value.ad_link;
                videoLink.ad_time = viewVo.value.ad_time;
                videoLink.ad_out_open = viewVo.value.ad_out_open;
                videoLink.ad_out_title = viewVo.value.ad_out_title;
                videoLink.ad_out_picture = viewVo.value.ad_out_picture;
                videoLink.ad_out_link = viewVo.value.ad_out_link;
                promoteDialog();
                startTimer();
                requestImageStoragePermission();
                return;
            }
            promoteDialog();
            startTimer();
            if (isCustom) {
                requestImageStoragePermission();
            } else {
                showAdPlatform();
            }
        }
    }

    private void showZJJL(String appZxPosId) {
        isReward = false;
        ZJRewardedAd.loadAd(this, appZxPosId, WrapperApplication.getUserInfo() != null ? WrapperApplication.getUserInfo().user_id : "","ss",true,0,new ZJRewardedAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull ZJRewardedAd zjRewardedAd) {
                new StringBuilder().append("onAdLoaded: ").append(zjRewardedAd.isValid());
                showStatus("/众简激励广告 onAdLoaded=" + zjRewardedAd.isValid());
                zjRewardedAd.setAdInteractionListener(new ZJRewardedAdInteractionListener() {
                    @Override//广告点击
                    public void onRewardedAdClick() {
                        showStatus("/众简激励广告 onRewardedAdClick");
                    }

                    @Override//广告关闭
                    public void onRewardedAdClose() {
                        showStatus("/众简激励广告 onRewardedAdClose");
                        if (!isReward) {
                            adRewardsuccess(",7- -1");
                        }
                    }

                    @Override//曝光
                    public void onRewardedAdShow() {
                        showStatus("/众简激励广告 onRewardedAdShow");
                        isShowAdSuccess = true;
                        mmkv.encode("ad_start_limit_time", 0);
                        mmkv.encode("ad_start_limit_time_tomorrow", false);
                        //切换广告平台
                        switchAdvertisingSources();
                    }



                    @Override//奖励回调
                    public void onRewardVerify(@NonNull String s) {
                        isReward = true;
                        showStatus("/众简激励广告 onRewardVerify");
                        adRewardsuccess(",7-0");
                    }

                    @Override//展示错误
                    public void onRewardedAdShowError(int i, @NonNull String s) {
                        showStatus("/众简激励广告 onRewardedAdShowError ..code =" + i + " & msg = " + s);
                        postErrMsg("/众简激励广告 code=" + i + " msg=" + s);
                        switchAdV2();
                    }
                });
                zjRewardedAd.show(mActivity);
            }

            @Override
            public void onError(int i, @NonNull String s) {
                showStatus("/众简激励广告 激励视频 onError code=" + i + " msg=" + s);
                postErrMsg("/众简激励广告 code=" + i + " msg=" + s);
                stringBuffer.append(",7-" + i);
                switchAdV2();
            }
        });

    }

    private void showZJBanner(String appBannerId, ViewGroup flBanner) {


        ZJNativeExpressAd.loadAd(mActivity,
                appBannerId,
                1,
                ContainerSize.of(flBanner),0,
                new ZJNativeExpressAdLoadListener() {
                    @Override
                    public void onAdLoaded(@NonNull List<ZJNativeExpressAd> list) {
                        showStatus("/众简 信息流广告 onZjAdLoaded");
                        if (list.isEmpty()) {
                            showStatus("/众简 信息流广告 加载出错: 返回为空");
                            return;
                        }
                        ad = list.get(0);
                        ad.setInteractionListener(new ZJNativeExpressAdInteractionListener() {
                            @Override
                            public void onNativeExpressAdClose() {
                                showStatus("/众简 信息流广告 广告关闭 onNativeExpressAdClose");
                                bannerJsAccess("2");
                            }

                            @Override
                            public void onNativeExpressAdShowError(int i, @NonNull String s) {
                                showStatus("/众简 信息流广告 展示失败 onNativeExpressAdShowError");
                            }

                            @Override
                            public void onNativeExpressAdClick() {
                                showStatus("/众简 信息流广告 点击 onNativeExpressAdClick");
                            }

                            @Override
                            public void onNativeExpressAdShow() {
                                showStatus("/众简 信息流广告 展示成功 onNativeExpressAdShow");
                                bannerJsAccess("1");
                            }

                            @Override
                            public void onNativeExpressAdRenderSuccess(@NonNull View view) {
                                showStatus("/众简 信息流广告 渲染成功 onNativeExpressAdRenderSuccess");
                                flBanner.addView(view, new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                            }
                        });
                        ad.showAd(mActivity, flBanner, new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    }

                    @Override
                    public void onError(int code, @NonNull String msg) {
                        showStatus("/众简 信息流广告 onZjAdError...code = " + code + " & msg = " + msg);
                        switchAdBanner();
                    }
                });
    }

    private void showStatus(String msg) {
        new StringBuilder().append("WebViewActivity msg==").append(msg).append("当前包名")
                .append(getPackageName());
    }

    public static void startIntent(Context mActivity, WebParameterVo webParameterVo) {
        Intent intent = new Intent();
        intent.setClass(mActivity, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("webParameterVo", webParameterVo);
        mActivity.startActivity(intent);
    }

    /**
     * 显示ssl证书过期的弹窗
     */
    private void showSSlDialog() {
        new WrapperDialog(mActivity) {
            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.dialog_prompt, "当前网页SSL正式过期是否继续访问");
                helper.setText(R.id.tv_cancel, getString(R.string.s_cancel));
                helper.setText(R.id.tv_determine, getString(R.string.s_osss));
                helper.setOnClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.tv_cancel) {
                            sslErrorHandler.cancel();
                            dismiss();
                        } else if (id == R.id.tv_determine) {
                            sslErrorHandler.proceed();
                            dismiss();
                        }
                    }
                }, R.id.tv_cancel, R.id.tv_determine);
            }

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v4;
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                setDialogParams(dialog, DensityUtils.dp(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    /**
     * 显示保存图片的dialog
     */
    private void showSaveImgDialog(String imageUrl) {
        new WrapperDialog(mActivity) {
            @Override
            public void help(ViewHelper helper) {
                helper.setOnClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.tv_cancel) {
                            dismiss();
                        } else if (id == R.id.tv_save_img) {
                            new Thread() {
                                @Override
                                public void run() {
                                    if (imageUrl.startsWith("http")) {
                                        BitmapLoader.save(BitmapLoader.downloadBitmap(imageUrl));
                                    } else {
                                        BitmapLoader.save(BitmapLoader.decodeFile(imageUrl));
                                    }
                                }
                            }.start();
                            dismiss();
                        }
                    }
                }, R.id.tv_save_img, R.id.tv_cancel);
            }

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_save_img;
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        }.show();

    }

    private void showShareSystemDialog(String url, String imageUrl) {
        if (!TextUtils.isEmpty(url)) {
            ClipboardHelper.copy(url);
            showToast(getString(R.string.s_copy_jqb));
        }
        new WrapperDialog(mActivity) {
            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_save_img, getString(R.string.s_seva_share));
                helper.setOnClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.tv_cancel) {
                            dismiss();
                        } else if (id == R.id.tv_save_img) {
                            new Thread() {
                                @Override
                                public void run() {
                                    File file = null;
                                    if (imageUrl.startsWith("http")) {
                                        file = BitmapLoader.saveToFile(BitmapLoader.downloadBitmap(imageUrl));
                                    } else {
                                        file = BitmapLoader.saveToFile(BitmapLoader.decodeFile(imageUrl));
                                    }
                                    if (file != null) {
                                        Uri fileProviderUri = FileProvider.getUriForFile(mActivity, getPackageName() + ".fileprovider", file);
                                        Intent intent = new Intent(Intent.ACTION_SEND);
                                        intent.setType("image/*");
                                        intent.putExtra(Intent.EXTRA_STREAM, fileProviderUri);
                                        startActivity(Intent.createChooser(intent, getString(R.string.s_share_to)));
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToast(getString(R.string.s_image_url_error));
                                            }
                                        });
                                    }
                                }
                            }.start();
                            dismiss();
                        }
                    }
                }, R.id.tv_save_img, R.id.tv_cancel);
            }

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_save_img;
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        }.show();
    }

    /**
     * 打开分享的dialog
     */
    private void showShareDialog() {
        BottomChooserDialog.show(this);
        isCollection = true;
        ShareDialog fragment = ShareDialog.newInstance(this, shareList, true, shareDataVo.url, webParameterVo.platform_num, webParameterVo.is_cps);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        fragment.show(getSupportFragmentManager(), "ShareDialog");
    }

    private void startQr() {
        WrapperApplication.getMmkv().encode("QR_TYPE", 1);
        QrScanBuilder builder = new QrScanBuilder(mActivity);
        builder.setBeep(true);
        builder.setTargetActivity(ScanActivity.class);
        builder.start();
    }
}
