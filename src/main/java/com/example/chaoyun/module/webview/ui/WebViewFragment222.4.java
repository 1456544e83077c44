package com.example.chaoyun.module.webview.ui;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.vo.MemberVo;
import com.example.chaoyun.module.webview.ShareDialog;
import com.example.chaoyun.module.webview.vo.AuthCodeVo;
import com.example.chaoyun.module.webview.vo.WebViewVo;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.ImageCornerHelper;
import com.example.chaoyun.widget.BottomChooserDialog;
import com.google.gson.Gson;
import com.joooonho.SelectableRoundedImageView;
import com.just.agentweb.AgentWeb;
import com.kc.openset.OSETBanner;
import com.kc.openset.OSETListener;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.ad.OSETInsertCache;
import com.kc.openset.ad.OSETRewardVideoCache;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.mmkv.MMKV;
import java.util.List;

public class WebViewFragment222 extends WrapperMvpFragment<CommonPresenter> implements ShareDialog.ShareDialogListener, BottomChooserDialog.ChooserListener, PermissionUtils.PermissionCallback, TencentLocationListener {
    @BindView(R.id.bannerContainer_web)
    ViewGroup bannerContainer_web;
    private ConfigsVo configsVo;
    private int thisShowRewardAdPosition;
    private WebViewVo viewVo;
    private boolean isReward;
    private AgentWeb mAgentWeb;
    private UnifiedInterstitialAD iad;
    private UnifiedBannerView mBannerView;
    private RewardVideoAD mRewardVideoAD;
    private String callback_name;
    private MMKV mmkv;
    private int out_ad_platform;
    private WrapperDialog promoteDialog;
    private boolean isshowauthoritys = true;
    private boolean isZuiHou;
    private WrapperDialog authoritysDialog;
    /**
     * Index into configsVo.adconfig_ext; thisShowRewardAdPosition indexes that entry's
     * ad_app_jili_key_android_list.
     */
    private int thisShowAdPosition = 0;
    private boolean isShowAdSuccess = false;
    private String editPosId = "";

    private void showAD() {
        // Shows only an interstitial that exists and reports itself valid.
        if (iad != null) {
            if (iad.isValid()) {
                iad.show();
            }
        }
    }

    private void showADSET() {
        OSETInsertCache
                .getInstance()
                .setUserId("bbbbbb")
                .setContext(_mActivity)
                .setPosId(configsVo.ad_app_index_key)
                .setOSETListener(new OSETListener() {
                    @Override
                    public void onClick() {
                        showStatus("ADSET插屏广告 onClick");
                    }

                    @Override
                    public void onError(String openseterrorcode, String message) {
                        showStatus("ADSET插屏广告 openseterrorcode:" + openseterrorcode + "----" + "message:" + message);
                    }

                    @Override
                    public void onShow() {
                        showStatus("ADSET插屏广告 onShow");
                    }

                    @Override
                    public void onClose() {
                        showStatus("ADSET插屏广告 onClose");
                    }

                }).showAd(_mActivity);
    }

    private void showADSETBanner(String posid, ViewGroup container) {

        // The height is width × 0.15625; for example, a 640 px wide container gives a 100 px tall
        // banner.
        OSETBanner.getInstance().setWHScale(0.15625);//设置比例

        OSETBanner.getInstance().show(_mActivity, posid, container, new OSETListener() {
            @Override
            public void onClick() {
                showStatus("ADSET Banner广告 onClick");
            }

            @Override
            public void onError(String openseterrorcode, String message) {
                showStatus("ADSET Banner广告 onError" + "code:" + openseterrorcode + "----" + "message:" + message);
                // A banner error hands over to switchAdBanner. Show and close are reported to the
                // page as "1" and "2".
                switchAdBanner();
            }

            @Override
            public void onShow() {
                showStatus("ADSET Banner广告 onShow");
                bannerJsAccess("1");
            }

            @Override
            public void onClose() {
                showStatus("ADSET Banner广告 onClose");
                bannerJsAccess("2");
            }

        });
    }

    private void showADSETJL(String posid) {

        // Reset before loading so that onClose can tell whether onReward fired for this video.
        isReward = false;
        OSETRewardVideoCache.getInstance()
                .setContext(_mActivity)
                .setPosId(posid)
                .setUserId("bbbbbb")//用户的唯一标识
                .startLoad();
        OSETRewardVideoCache.getInstance().setOSETVideoListener(new OSETVideoListener() {
            @Override
            public void onLoad() {
                showStatus("ADSET广告 激励视频 onLoad");
                isShowAdSuccess = true;
                // A successful load or video start clears the stored ad start limit and its
                // next-day flag.
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);
            }

            @Override
            public void onError(String code, String msg) {
                showStatus("ADSET广告 激励视频 onError =" + code + " s1=" + msg);
                postErrMsg("ADSET广告 code=" + code + " msg=" + msg);
                // Failure codes accumulate in stringBuffer as ",6-<code>" before falling back via
                // switchAdV2.
                stringBuffer.append(",6-" + code);
                switchAdV2();
            }

            @Override
            public void onServiceResponse(int i) {
                showStatus("ADSET广告 激励视频 onServiceResponse");
            }

            @Override
            public void onClick() {
                showStatus("ADSET广告 激励视频 onClick");
            }

            @Override
            public void onReward(String extraParam, int isComplete) {
                showStatus("ADSET广告 激励视频 onReward");
                OSETRewardVideoCache.getInstance().verify(extraParam, isverify -> {
                });
                // Set before onClose runs, so the ",6- -1" report below is sent only when no
                // reward was given.
                isReward = true;
                adRewardsuccess(",6-0");
            }

            @Override
            public void onClose(String extraParam) {
                showStatus("ADSET广告 激励视频 onClose");
                if (!isReward) {
                    adRewardsuccess(",6- -1");
                }
            }

            @Override
            public void onShow(String extraParam) {
                showStatus("ADSET广告 激励视频 onShow");
                switchAdvertisingSources();
            }

            @Override
            public void onVideoStart() {
                showStatus("ADSET广告 激励视频 onVideoStart");
                isShowAdSuccess = true;
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);
            }

            @Override
            public void onVideoEnd(String extraParam) {
                showStatus("ADSET广告 激励视频 onVideoEnd s=" + extraParam);
            }

        }).showAd(_mActivity);
    }

    private void showAdPlatform() {

        String adid = viewVo.value.adid;
        //有广告id传过来，是否存在 ，有 重新排列可以截至的广告
        //先看当前的广告平台是否有包括还是不包括adid
        //有这个平台就以这个为主平台
        isyou = false;
        // When the page passes an adid that appears in some entry's reward key list, and ad_mode
        // is "3" or empty, the config is narrowed to that platform. This mutates
        // configsVo.adconfig_ext in place, so later calls see the narrowed list.
        if (!TextUtils.isEmpty(adid)) {
            if ("3".equals(configsVo.ad_mode) || TextUtils.isEmpty(configsVo.ad_mode)) {
                if (configsVo.adconfig_ext != null && configsVo.adconfig_ext.size() != 0) {
                    int fromtype = -1;

                    for (int i = 0; i < configsVo.adconfig_ext.size(); i++) {
                        ConfigsVo.AdconfigExtDTO adconfigExtDTO = configsVo.adconfig_ext.get(i);
                        for (int i1 = 0; i1 < adconfigExtDTO.ad_app_jili_key_android_list.size(); i1++) {
                            if (adconfigExtDTO.ad_app_jili_key_android_list.get(i1).equals(adid)) {
                                isyou = true;
                                fromtype = adconfigExtDTO.out_ad_platform;
                                // Only leaves the key loop; the check below stops the entry loop
                                // at the first entry that holds adid.
                                break;
                            }
                        }
                        //包含，立即发生切换广告平台，以这个为主平台
                        if (isyou && fromtype != -1) {
                            break;
                        }
                    }
                    if (isyou && fromtype!=-1) {
                        // Walks backwards so that remove(i) does not shift the indices still to be
                        // visited.
                        for (int i = configsVo.adconfig_ext.size() - 1; i >= 0; i--) {
                            ConfigsVo.AdconfigExtDTO adconfigExtDTO = configsVo.adconfig_ext.get(i);
                            if (adconfigExtDTO.out_ad_platform != fromtype) {
                                configsVo.adconfig_ext.remove(i);
                            }
                        }


                        if (configsVo.adconfig_ext != null && configsVo.adconfig_ext.size() != 0) {
                            // Only the first remaining entry is trimmed to adid. If that entry
                            // does not hold adid, its list ends up empty, and the empty-list check
                            // below shows s_ad_date and resets the stored positions.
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




        // Stops before the dialog and timer start when no third-party entry is configured.
        if (configsVo.adconfig_ext.size() == 0){
            showToast(getString(R.string.s_meiyou_disanfang_guanggao));
            return;
        }
        isZuiHou = false;
        promoteDialog();
        startTimer();
        thisShowAdPosition = mmkv.decodeInt("this_show_ad_position", 0);
        thisShowRewardAdPosition = mmkv.decodeInt("this_show_reward_ad_position", 0);
        // The two indices are persisted in MMKV and the list may have been filtered above, so a
        // stored position past the end resets both to the first key of the first entry.
        if (thisShowAdPosition > configsVo.adconfig_ext.size() - 1) {
            thisShowAdPosition = 0;
            thisShowRewardAdPosition = 0;

        } else {
            ConfigsVo.AdconfigExtDTO adconfigExtDTO = configsVo.adconfig_ext.get(thisShowAdPosition);
            // A reward index past the end of this entry's key list also restarts the rotation from
            // the first entry.
            if (thisShowRewardAdPosition > adconfigExtDTO.ad_app_jili_key_android_list.size() - 1) {
                thisShowAdPosition = 0;
                thisShowRewardAdPosition = 0;

            }
        }
        ConfigsVo.AdconfigExtDTO adconfigExtDTO = configsVo.adconfig_ext.get(thisShowAdPosition);
        if (adconfigExtDTO.ad_app_jili_key_android_list == null || adconfigExtDTO.ad_app_jili_key_android_list.size() == 0) {
            showToast(getString(R.string.s_ad_date));
            mmkv.encode("this_show_ad_position", 0);
            mmkv.encode("this_show_reward_ad_position", 0);
            return;
        }
        editPosId = adconfigExtDTO.ad_app_jili_key_android_list.get(thisShowRewardAdPosition);
        out_ad_platform = configsVo.adconfig_ext.get(thisShowAdPosition).out_ad_platform;

        StringBuilder builder = new StringBuilder();
        builder.append("\n");
        builder.append("thisShowAdPosition=");
        builder.append(thisShowAdPosition);
        builder.append("\n");
        builder.append("thisShowRewardAdPosition");
        builder.append(thisShowRewardAdPosition);
        builder.append("\n");
        builder.append("editPosId");
        builder.append(editPosId);

        // Advances the rotation for the next call. With two entries holding 2 and 1 keys, the
        // stored pairs go (0,0), (0,1), (1,0). After (1,0) the pair becomes (2,0) with isZuiHou
        // set, and the next call's range check resets it to (0,0).
        thisShowRewardAdPosition++;
        if (thisShowRewardAdPosition > adconfigExtDTO.ad_app_jili_key_android_list.size() - 1) {
            thisShowRewardAdPosition = 0;
            thisShowAdPosition = thisShowAdPosition + 1;
            // An index equal to size is not reset here. It is stored as is and marks the last
            // entry via isZuiHou below.
            if (thisShowAdPosition > configsVo.adconfig_ext.size()) {
                thisShowAdPosition = 0;
            }
            if (thisShowAdPosition >= configsVo.adconfig_ext.size()) {
                isZuiHou = true;
            }
        }

        mmkv.encode("this_show_ad_position", thisShowAdPosition);
        mmkv.encode("this_show_reward_ad_position", thisShowRewardAdPosition);

        // Platforms without a case here load nothing, though the rotation indices have already
        // been advanced and saved.
        switch (out_ad_platform) {
            case 1:
                mRewardVideoAD = getRewardVideoAD(editPosId);
                mRewardVideoAD.loadAD();
                break;
            case 3:
                requestRewardAd(editPosId);
                break;
            case 5:
                showLyJl(editPosId);
                break;
            case 6:
                showADSETJL(editPosId);
                break;
            case 7:
                showZJJL(editPosId);
                break;
            case 8:
                showQBJL(editPosId);
                break;
            case 10:
                showMO(editPosId);
                break;
        }
    }


    private void showAuthCode(final AuthCodeVo authCodeVo) {
        // Showing a dialog on a finishing activity throws BadTokenException, so nothing is built.
        if (_mActivity.isFinishing()) return;
        new WrapperDialog(_mActivity) {


            @Override
            public int getLayoutRes() {
                return R.layout.dialog_auth_code;
            }

            @Override
            public void help(ViewHelper helper) {
                ImageView ivAuthImage = (ImageView) helper.getView(R.id.iv_auth_image);
                ImageManager.load(_mActivity,ivAuthImage,authCodeVo.platform_picture);
                helper.setText(R.id.tv_auth_name , authCodeVo.platform_name);
                helper.setText(R.id.tv_user_id , String.format(WebViewFragment222.this.getString(R.string.s_personal_information_) ,WebViewFragment222.this.getString(R.string.app_name)));

                MemberVo memberVo = WrapperApplication.getMemberVo();
                if (memberVo != null) {
                    SelectableRoundedImageView ivAuthHead = (SelectableRoundedImageView) helper.getView(R.id.iv_auth_head);
                    ImageManager.load(_mActivity ,ivAuthHead ,memberVo.header_image);
                    ImageCornerHelper.setCornerRadius(ivAuthHead, 4);
                    helper.setText(R.id.tv_user_name , memberVo.nick_name);
                }

                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_auth_cancel:
                                // Cancel steps back in the WebView history when possible.
                                // Otherwise it leaves the fragment.
                                if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                                    mAgentWeb.getWebCreator().getWebView().goBack(); //返回web上一页面
                                } else {
                                    onBackPressedSupport();
                                }
                                dismiss();
                                break;
                            case R.id.tv_auth_allow:
                                // The auth result is sent twice: through shareResultsWebCallback,
                                // and as a direct AppSdk call whose three arguments are escaped
                                // because they sit inside single quotes.
                                String callback = new Gson().toJson(authCodeVo);
                                shareResultsWebCallback(viewVo.callback, viewVo.value.callback_name, callback);
                                mAgentWeb.getJsAccessEntrace().quickCallJs(String.format("AppSdk['%1$s']('%2$s','%3$s')", escapeJsString(viewVo.callback), escapeJsString(viewVo.value.callback_name), escapeJsString(callback)));
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_auth_cancel, R.id.tv_auth_allow);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        }.show();
    }

    private void showAuthoritysDialog(String title, String messageTitle) {
        authoritysDialog = new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, WebViewFragment222.this.getString(R.string.app_name) + title);
                helper.setText(R.id.tv_authority_src, WebViewFragment222.this.getString(R.string.s_xiafanyunxu) + messageTitle + "。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };
        // The dialog is built now but shown 80 * 6 = 480 ms later. It is shown only if
        // isshowauthoritys is still true and the activity is alive, so clearing the flag in
        // between suppresses it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys && authoritysDialog != null && !_mActivity.isFinishing()) {
                    authoritysDialog.show();
                }
            }
        }, 80 * 6);
    }

    /**
     * Escapes a value for use inside a single-quoted JS literal passed to quickCallJs. A null
     * input returns null, which String.format renders as the text "null".
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                // U+2028 and U+2029 count as line terminators in older JS engines and would end
                // the string literal early.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private boolean isyou=false;
    StringBuffer stringBuffer = new StringBuffer();

    private int showAdTypeBanner=0;
    /**
     * -1 means no banner position has been chosen yet.
     */
    private int showAdPositionBanner=-1;
    private String showBannerId="";
    private void showBanner() {

        // Once showAdTypeBanner, showAdPositionBanner and showBannerId are all set, that choice is
        // reused instead of reading configsVo again.
        if (showAdTypeBanner!=0 && showAdPositionBanner!=-1 && !TextUtils.isEmpty(showBannerId)){
            showBannerV2(showAdTypeBanner,showBannerId);
            return;
        }

        _mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerContainer_web.setVisibility(View.VISIBLE);
                bannerContainer_web.removeAllViews();
                // Each case below except 3 shows configsVo.ad_app_qb_key in bannerContainer_web,
                // which is made visible and emptied first.
                String bannerId = configsVo.ad_app_qb_key;
                switch (configsVo.out_ad_platform) {

                    case 1:
                        mBannerView = null;
                        if (mBannerView == null) {
                            mBannerView = getBanner(bannerId);
                            // This runs inside runOnUiThread already, so the nested call executes
                            // at once and the view is added before loadAD.
                            _mActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    bannerContainer_web.addView(mBannerView, getUnifiedBannerLayoutParams());
                                }
                            });

                        }
                        mBannerView.loadAD();
                        break;
                    case 3:
                        // Platform 3 shows no banner of its own. The first adconfig_ext entry on a
                        // different platform supplies the banner instead, and if there is none the
                        // container stays empty.
                        if (configsVo!=null && configsVo.adconfig_ext!=null){
                            for (int i = 0; i < configsVo.adconfig_ext.size(); i++) {
                                ConfigsVo.AdconfigExtDTO adconfigExtDTO = configsVo.adconfig_ext.get(i);
                                if (adconfigExtDTO.out_ad_platform != configsVo.out_ad_platform){
                                    showBannerV2(adconfigExtDTO.out_ad_platform,adconfigExtDTO.ad_app_qb_key);
                                    break;
                                }
                            }
                        }
                        break;
                    case 5:
                        showLYBanner(bannerId, bannerContainer_web);
                        break;
                    case 6:
                        showADSETBanner(bannerId, bannerContainer_web);
                        break;
                    case 7:
                        showZJBanner(bannerId, bannerContainer_web);
                        break;
                    case 8:
                        showQBBanner(bannerId, bannerContainer_web);
                        break;
                    case 10:
                        showMO(bannerId, bannerContainer_web);
                        break;
                }
            }
        });

    }

    private void showBannerV2(int platform,String bannerId) {
        // Unlike showBanner, this is not wrapped in runOnUiThread and does not set the container
        // visible, so callers must be on the UI thread with it already shown.
        bannerContainer_web.removeAllViews();
        switch (platform) {
            case 1:
                mBannerView = null;
                mBannerView = getBanner(bannerId);
                _mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        bannerContainer_web.addView(mBannerView, getUnifiedBannerLayoutParams());
                    }
                });
                mBannerView.loadAD();
                break;
            case 5:
                showLYBanner(bannerId, bannerContainer_web);
                break;
            case 6:
                showADSETBanner(bannerId, bannerContainer_web);
                break;
            case 7:
                showZJBanner(bannerId, bannerContainer_web);
                break;
            case 8:
                showQBBanner(bannerId, bannerContainer_web);
                break;
            case 10:
                showMO(bannerId, bannerContainer_web);
                break;
        }
    }
}
