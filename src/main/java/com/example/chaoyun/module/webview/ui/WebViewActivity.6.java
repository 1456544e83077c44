package com.example.chaoyun.module.webview.ui;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import cj.mobile.CJInterstitial;
import cj.mobile.listener.CJInterstitialListener;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.vo.MemberVo;
import com.example.chaoyun.module.webview.ShareDialog;
import com.example.chaoyun.module.webview.vo.AuthCodeVo;
import com.example.chaoyun.module.webview.vo.ClickRedEnvelopesVo;
import com.example.chaoyun.module.webview.vo.FavoritesVo;
import com.example.chaoyun.module.webview.vo.ShareDataVo;
import com.example.chaoyun.module.webview.vo.ShareVo;
import com.example.chaoyun.module.webview.vo.WebViewVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.ImageCornerHelper;
import com.example.chaoyun.widget.BottomChooserDialog;
import com.google.gson.Gson;
import com.joooonho.SelectableRoundedImageView;
import com.just.agentweb.AgentWeb;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

import density.DensityUtils;

public class WebViewActivity extends WrapperMvpActivity<CommonPresenter> implements ShareDialog.ShareDialogListener, BottomChooserDialog.ChooserListener, PermissionUtils.PermissionCallback, TencentLocationListener {



    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_center)
    TextView tvTitleCenter;

    @BindView(R.id.bannerContainer_web)
    ViewGroup bannerContainer_web;
    private AgentWeb mAgentWeb;
    private WebViewVo viewVo;
    private WrapperDialog jywrapperDialog, authoritysDialog;
    private boolean isCollection;
    private ShareDataVo shareDataVo;
    private String callback_name;
    private WebParameterVo webParameterVo;
    private boolean isshowauthoritys = true;//是否显示权限说明弹框

    private KsInterstitialAd mKsInterstitialAd;
    private CJInterstitial interstitial;

    private UnifiedBannerView mBannerView;
    private int out_ad_platform;

    private int showAdTypeBanner = 0, showAdPositionBanner = -1;
    private String showBannerId = "";
    private ConfigsVo configsVo;


    /**
     * Two routes. If a banner type, position and id were all set beforehand, that banner is shown.
     * Otherwise the platform and key come from configsVo, which must then be non-null: it is read
     * before the case 3 null check.
     */
    private void showBanner() {
        if (showAdTypeBanner != 0 && showAdPositionBanner != -1 && !TextUtils.isEmpty(showBannerId)) {
            showBannerV2(showAdTypeBanner, showBannerId);
        } else {
            // Clearing and adding views must happen on the UI thread, so the configsVo branch is
            // posted there. Making the container visible and emptying it first keeps repeated
            // calls from stacking banners.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerContainer_web.setVisibility(View.VISIBLE);
                    bannerContainer_web.removeAllViews();
                    String codeId = configsVo.ad_app_qb_key;
                    int out_ad_platform = configsVo.out_ad_platform;
                    switch (out_ad_platform) {
                        case 1://优量汇广告
                            // Clearing the field makes the branch below always run, so every call
                            // builds a new banner view instead of reusing the old one.
                            mBannerView = null;
                            if (null == mBannerView) {
                                // 创建优量汇banner广告对象
                                mBannerView = getBanner(codeId);
                                // Called from the UI thread, runOnUiThread runs at once, so the
                                // view is attached before loadAD below.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        bannerContainer_web.addView(mBannerView, getUnifiedBannerLayoutParams());
                                    }
                                });
                            }
                            mBannerView.loadAD();
                            break;
                        case 10:
                            showMO(codeId, bannerContainer_web);
                            break;
                        // Platform 3 has no banner of its own. The first adconfig_ext entry on a
                        // different platform is used instead. If the list is null or every entry
                        // is also platform 3, nothing is shown. showBannerV2 has no case 3, so
                        // this cannot loop.
                        case 3:
                            // 改用扩展配置中第一个不同平台的广告
                            if (configsVo != null && configsVo.adconfig_ext != null) {
                                for (int i = 0; i < configsVo.adconfig_ext.size(); i++) {
                                    ConfigsVo.AdconfigExtDTO adconfigExtDTO = configsVo.adconfig_ext.get(i);
                                    if (adconfigExtDTO.out_ad_platform != configsVo.out_ad_platform) {
                                        showBannerV2(adconfigExtDTO.out_ad_platform, adconfigExtDTO.ad_app_qb_key);
                                        break;
                                    }
                                }
                            }
                            break;
                        case 5://领页
                            showLYBanner(codeId, bannerContainer_web);
                            break;
                        case 6:
                            showADSETBanner(codeId, bannerContainer_web);
                            break;
                        case 7:
                            showZJBanner(codeId, bannerContainer_web);
                            break;
                        case 8:
                            showQBBanner(codeId, bannerContainer_web);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Shows a banner for an explicit platform and code id. removeAllViews runs on the calling
     * thread, so callers must already be on the UI thread. Only the addView for platform 1 is
     * posted. Unknown platforms, including 3, leave the container empty.
     */
    private void showBannerV2(int out_ad_platform, String codeId) {
        bannerContainer_web.removeAllViews();
        switch (out_ad_platform) {
            case 1://优量汇广告
                mBannerView = null;
                if (null == mBannerView) {
                    // 创建优量汇banner广告对象
                    mBannerView = getBanner(codeId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bannerContainer_web.addView(mBannerView, getUnifiedBannerLayoutParams());
                        }
                    });
                }
                mBannerView.loadAD();
                break;
            case 10:
                showMO(codeId, bannerContainer_web);
                break;
            case 5://领页
                showLYBanner(codeId, bannerContainer_web);
                break;
            case 6:
                showADSETBanner(codeId, bannerContainer_web);
                break;
            case 7:
                showZJBanner(codeId, bannerContainer_web);
                break;
            case 8:
                showQBBanner(codeId, bannerContainer_web);
                break;
            default:
                break;
        }
    }

    /**
     * 显示授权码弹框
     */
    private void showAuthCode(AuthCodeVo authCode) {
        // A dialog shown over an activity that is finishing has no valid window, so it is skipped.
        if (!isFinishing()) {
            new WrapperDialog(mActivity) {
                @Override
                public int getLayoutRes() {
                    return R.layout.dialog_auth_code;
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    // Outside taps are ignored, so the user must choose cancel or allow.
                    dialog.setCanceledOnTouchOutside(false);
                    /*设置弹窗preWindow的宽高*/
                    setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                }

                @Override
                public void help(ViewHelper helper) {
                    ImageView imageView = helper.getView(R.id.iv_auth_image);
                    ImageManager.load(mActivity, imageView, authCode.platform_picture);
                    helper.setText(R.id.tv_auth_name, authCode.platform_name);
                    String userId = String.format(getString(R.string.s_personal_information_),getString(R.string.app_name));
                    helper.setText(R.id.tv_user_id, userId);
                    MemberVo memberVo = WrapperApplication.getMemberInfo();
                    if (memberVo != null) {
                        SelectableRoundedImageView imageHead = helper.getView(R.id.iv_auth_head);
                        ImageManager.load(mActivity, imageHead, memberVo.header_image);
                        ImageCornerHelper.setRadius(imageHead,4);
                        helper.setText(R.id.tv_user_name, memberVo.nick_name);
                    }
                    helper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                // Cancel steps back in the page's history if it can. Only when
                                // there is no history does it leave the screen.
                                case R.id.tv_auth_cancel:
                                    //返回上一页
                                    if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                                        mAgentWeb.getWebCreator().getWebView().goBack();
                                    } else {
                                        onBackPressedSupport();
                                    }
                                    dismiss();
                                    break;
                                // The auth data is sent twice: through shareResultsWebCallback and
                                // by calling AppSdk[callback](callback_name, json) in the page.
                                // viewVo and viewVo.value must be non-null here.
                                case R.id.tv_auth_allow:
                                    //授权
                                    String json = new Gson().toJson(authCode);
                                    shareResultsWebCallback(viewVo.callback, viewVo.value.callback_name, json);
                                    // Each argument goes through toJsString. The callback is used
                                    // as a bracket key and the JSON as a string argument, so
                                    // quotes inside them cannot end the call early.
                                    mAgentWeb.getJsAccessEntrace().quickCallJs(String.format("AppSdk[%1$s](%2$s,%3$s)",
                                            toJsString(viewVo.callback), toJsString(viewVo.value.callback_name), toJsString(json)));
                                    dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, R.id.tv_auth_cancel, R.id.tv_auth_allow);
                }
            }.show();
        }
    }

    /**
     * 转为JS字符串字面量
     */
    private static String toJsString(String value) {
        // Wraps a value as a quoted, escaped JS string literal. For example, a"b becomes "a\"b". A
        // null value becomes the string "null", not JS null, because String.valueOf turns it into
        // that text first.
        return new Gson().toJson(String.valueOf(value));
    }

    /**
     * The dialog is built now but only shown after 480 ms. Title and text are prefixed with the
     * app name and the allow wording.
     */
    private void showAuthoritysDialog(String title, String src) {
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                /*设置弹窗preWindow的宽高*/
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + title);
                helper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + src + "。");
            }
        };
        // new Handler() binds to the calling thread's Looper, so this must be called on the main
        // thread. At run time it checks the flag, the field and isFinishing again. Clearing
        // isshowauthoritys or nulling authoritysDialog within the delay therefore stops the
        // display. The field is read when the delay ends, so a later call's dialog replaces an
        // earlier one that has not shown yet.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys && authoritysDialog != null && !isFinishing()) {
                    authoritysDialog.show();
                }
            }
        }, 480);
    }


    /**
     * 退出直播间弹框
     */
    private void showCloseJyLiveDialog() {
        // Built once and reused on later calls. The host or viewer branch in the click handler is
        // checked again on every tap.
        if (jywrapperDialog == null) {
            jywrapperDialog = new WrapperDialog(mActivity) {
                @Override
                public int getLayoutRes() {
                    return R.layout.dialog_prompt_v5;
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCanceledOnTouchOutside(false);
                    /*设置弹窗preWindow的宽高*/
                    setDialogParams(dialog, DensityUtils.dpWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                }

                @Override
                public void help(ViewHelper helper) {
                    if (webParameterVo.isJyZhuBo) {
                        helper.setText(R.id.tv_prompt_title, getString(R.string.stop_live));
                        helper.setText(R.id.tv_prompt_content, getString(R.string.s_zbjs));
                    } else {
                        helper.setText(R.id.tv_prompt_title, getString(R.string.s_warm_prompt));
                        helper.setText(R.id.tv_prompt_content, getString(R.string.s_qrtcdqzbj));

                    }

                    helper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_cancel:
                                    dismiss();
                                    break;
                                // For the host, confirm calls getSaverTime(0) and leaves the
                                // dialog and screen open. A viewer dismisses and leaves the screen
                                // at once.
                                case R.id.tv_determine:
                                    if (webParameterVo.isJyZhuBo) {
                                        getSaverTime(0);
                                    } else {
                                        dismiss();
                                        finish();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, R.id.tv_cancel, R.id.tv_determine);
                }
            };
        }
        jywrapperDialog.show();
    }

    /**
     * 外部链接收藏
     *
     * @param shareVo 分享信息
     */
    private void showFillInLinkDialog(ShareVo shareVo) {
        // A collection flag posts the favorite at once with no title. Otherwise the user is asked
        // for a name first. Both paths read shareDataVo.url, so shareDataVo must be set.
        if (shareVo.isCollection) {
            presenter.postData("api/outer_favorite/add_one.html", new HeaderParams().getParams(),
                    new ParamsBuilder()
                    .put("platform_num", webParameterVo.platform_num)
                    .put("url", shareDataVo.url)
                    .build(), FavoritesVo.class);
        } else {
            new WrapperDialog(mActivity) {
                @Override
                public int getLayoutRes() {
                    return R.layout.dialog_fill_in_link_name;
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCanceledOnTouchOutside(true);
                    setDialogParams(dialog, DensityUtils.dpWidth(620), DensityUtils.dpHeight(460), Gravity.CENTER);
                }

                @Override
                public void help(ViewHelper helper) {
                    EditText linkEdit = helper.getView(R.id.et_fill_in_link);
                    // The name box starts with the current page title when there is one.
                    if (!TextUtils.isEmpty(tvTitleCenter.getText().toString())) {
                        linkEdit.setText(tvTitleCenter.getText().toString());
                    }
                    helper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.iv_close) {
                                dismiss();
                            } else if (v.getId() == R.id.tv_save_link_name) {
                                String name = linkEdit.getText().toString();
                                // An empty name shows a toast and keeps the dialog open. Nothing
                                // is posted.
                                if (TextUtils.isEmpty(name)) {
                                    showToast(getString(R.string.s_name_link));
                                    return;
                                }
                                presenter.postData("api/outer_favorite/add_one.html", new HeaderParams().getParams(),
                                        new ParamsBuilder()
                                        .put("platform_num", webParameterVo.platform_num)
                                        .put("title", name)
                                        .put("url", shareDataVo.url)
                                        .build(), FavoritesVo.class);
                                dismiss();
                            }
                        }
                    }, R.id.iv_close, R.id.tv_save_link_name);
                }
            }.show();
        }
    }


    /**
     * 打开红包弹框
     */
    private void showGroupOpenRedEnvelopeDialog(ClickRedEnvelopesVo clickRedEnvelopesVo) {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_open_consulting_red_envelope;
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, DensityUtils.dpWidth(610), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }

            @Override
            public void help(ViewHelper helper) {
                ImageView iv_head = helper.getView(R.id.con_red_envelope);
                ImageManager.load(mActivity, iv_head, clickRedEnvelopesVo.header_image);
                SelectableRoundedImageView iv_con_ja = helper.getView(R.id.iv_con_bg);
                helper.setText(R.id.tv_con_red_user, clickRedEnvelopesVo.nick_name);
                helper.setText(R.id.tv_con_red_type, clickRedEnvelopesVo.brief);
                ImageView iv_close = helper.getView(R.id.iv_con_close);
                // hb_type 0 picks the green image set and the first unit icon. Any other value
                // picks the red or yellow set and the yuan icon.
                iv_close.setImageResource(clickRedEnvelopesVo.hb_type == 0 ? R.mipmap.clos_green : R.mipmap.clos_yellow);
                if (clickRedEnvelopesVo.hb_type == 0) {
                    helper.setVisible(R.id.iv_con_danwei, true);
                    helper.setVisible(R.id.iv_danwei_yuan, false);
                } else {
                    helper.setVisible(R.id.iv_con_danwei, false);
                    helper.setVisible(R.id.iv_danwei_yuan, true);
                }
                // Only "open_hb" shows the open button. "already_open" shows the received amount.
                // Any other value leaves the state image and sections as the layout sets them.
                switch (clickRedEnvelopesVo.next_page) {
                    case "open_hb":
                        iv_con_ja.setImageResource(clickRedEnvelopesVo.hb_type == 0 ? R.mipmap.open_q : R.mipmap.open_red);
                        helper.setVisible(R.id.tv_con_open_red, true);
                        helper.setVisible(R.id.tv_con_red_des, true);
                        break;
                    case "no_hb":
                        iv_con_ja.setImageResource(clickRedEnvelopesVo.hb_type == 0 ? R.mipmap.green1 : R.mipmap.guoqi);
                        helper.setVisible(R.id.tv_con_red_des, true);
                        break;
                    case "already_open":
                        iv_con_ja.setImageResource(clickRedEnvelopesVo.hb_type == 0 ? R.mipmap.green1 : R.mipmap.guoqi);
                        helper.setVisible(R.id.ll_con_openg_red, true);
                        helper.setText(R.id.tv_con_re_amount, clickRedEnvelopesVo.money);
                        break;

                }
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            // openRedEnvelope runs before dismiss, so the request starts even
                            // though the dialog closes right away.
                            case R.id.tv_con_open_red: // 开 红包
                                openRedEnvelope();
                                dismiss();
                                break;
                            case R.id.iv_con_close:
                            case R.id.ll_con_collection_details:
                                // 关闭
                                dismiss();
                                break;
                        }

                    }
                }, R.id.tv_con_open_red, R.id.ll_con_collection_details, R.id.iv_con_close);
            }
        }.show();
    }


    /**
     * Shows the Kuaishou interstitial only if one was loaded earlier. With none loaded it only
     * reports a status.
     */
    private void showInterstitialAd(KsVideoPlayConfig config) {
        if (mKsInterstitialAd != null) {
            // 1.配置插屏广告的监听器
            mKsInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    showStatus("/快手插屏广告点击");
                }

                @Override
                public void onAdShow() {
                    showStatus("/快手插屏广告曝光");
                }

                @Override
                public void onAdClosed() {
                    showStatus("/快手用户点击插屏关闭按钮");
                }

                @Override
                public void onPageDismiss() {
                    showStatus("/快手插屏广告关闭");
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    showStatus("/插屏广告播放出错");
                }

                @Override
                public void onVideoPlayStart() {
                    showStatus("/快手插屏广告播放开始");
                }

                @Override
                public void onVideoPlayEnd() {
                    showStatus("/快手插屏广告播放完成");
                }

                @Override
                public void onSkippedAd() {
                    showStatus("/快手插屏广告播放跳过");
                }

            });

            // 2.调用广告加载接口的showInterstitialAd方法展示插屏广告
            mKsInterstitialAd.showInterstitialAd(this, config);
        } else {
            showStatus("/暂无可用插屏广告，请等待缓存加载或者重新刷新");
        }
    }


    /**
     * Each call creates a new CJInterstitial and replaces the field. It uses ad_app_index_key, not
     * the banner key, so configsVo must be non-null.
     */
    private void showLY() {
        interstitial = new CJInterstitial();
        interstitial.loadAd(mActivity, configsVo.ad_app_index_key, new CJInterstitialListener() {
            @Override
            public void onLoad() {
                showStatus("/领页插屏 onLoad");
                // The ad is shown as soon as loading finishes, with no separate show step. A load
                // error only reports a status.
                interstitial.showAd(mActivity);
            }

            @Override
            public void onShow() {
                showStatus("/领页插屏 onShow");
            }

            @Override
            public void onClick() {
                showStatus("/领页插屏 onClick");
            }

            @Override
            public void onClose() {
                showStatus("/领页插屏 onClose");
            }

            @Override
            public void onError(String s, String s1) {
                showStatus("/领页插屏 onError s=" + s + " s1=" + s1);
            }
        });
    }


}
