package com.example.chaoyun;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.easyder.wrapper.base.adapter.TabAdapter;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.ui.SelLiveOrVideoDialogV2;
import com.example.chaoyun.module.home.vo.NewsConfigVo;
import com.example.chaoyun.module.me.ui.RealActivity;
import com.example.chaoyun.module.me.ui.RealShowDataActivity;
import com.example.chaoyun.module.me.ui.social.ui.ReleaseSocialCircleActivity;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.tb.mob.TbManager;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdInteractionListener;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener;
import java.util.List;

import mobad.MobInterstitialAdListenerHolder;

import moberror.AdError;
import mobinterstitial.InterstitialAdWrapper;

import resutil.ColorResUtil;
import events.CityChangedEvent;
import tbconfig.TbAdConfig;
import density.DensityUtils;

/**
 * Host screen for the tab fragments in list. It keeps the app's prompts here (permission, city
 * change, real-name, release type, version update) and the interstitial ad loaders that use
 * configsVo.ad_app_index_key.
 */
public class MainActivity extends WrapperMvpActivity<CommonPresenter> implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener, PermissionUtils.PermissionCallback, ITUINotification {

    private WrapperDialog VersionUpdate;

    private TabAdapter adapter;

    private List<WrapperMvpFragment> list;

    private MMKV mmkv;
    private ConfigsVo configsVo;
    InterstitialAdWrapper mInterstitialAd;

    private void showMb() {
        // onLoaded reads mInterstitialAd. The field is assigned here, before load() is called, so
        // it is set when the callback arrives.
        mInterstitialAd = new InterstitialAdWrapper(this, configsVo.ad_app_index_key,  new MobInterstitialAdListenerHolder.Listener() {
            @Override
            public void onError(AdError adError) {
                showStatus("/MObit mobit 插排广告 onError="+adError.toString()+" 广告ID="+configsVo.ad_app_index_key);
            }

            @Override
            public void onLoaded() {
                showStatus("/MObit mobit 插排广告 onLoaded");
                // The ad is shown as soon as it loads; nothing waits for user action.
                mInterstitialAd.show(mActivity);
            }
        });
        mInterstitialAd.setAutoLoad(true);

        // The interaction listener is attached before load() so the first show, click and close
        // are all reported.
        mInterstitialAd.setListener(new InterstitialAdWrapper.InteractionListener() {
            @Override
            public void onClick() {
                showStatus("/MObit mobit 插排广告 sa_interstitialDidClick");
            }

            @Override
            public void onExposure() {
                showStatus("/MObit mobit 插排广告 sa_interstitialDidExposure");
            }

            @Override
            public void onShowFail(AdError adError) {
                showStatus("/MObit mobit 插排广告 sa_interstitialShowFail");
            }

            @Override
            public void onClose() {
                showStatus("/MObit mobit 插排广告 sa_interstitialDidClose");
            }

            @Override
            public void onSkip() {
                showStatus("/MObit mobit 插排广告 sa_interstitialDidSkip");
            }

            @Override
            public void onShow() {
                showStatus("/MObit mobit 插排广告 sa_interstitialDidShow");
            }
        });
        mInterstitialAd.load();
    }

    private static AlertDialog mPermissionDialog;

    private void showPermissionDialog(String sg, final int requestCode) {
        // Only one permission dialog exists at a time. The field is static, so an older dialog is
        // cancelled before a new one is built.
        if (null != mPermissionDialog) {
            mPermissionDialog.cancel();
            mPermissionDialog = null;
        }
        mPermissionDialog = new AlertDialog.Builder(mActivity).setMessage(sg).setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri packageURI;
                // The "package:" URI makes the settings screen open on this app's own details
                // page.
                packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
                mPermissionDialog.cancel();
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPermissionDialog.cancel();
                // Cancelling request code 33 closes this activity; cancelling any other code only
                // closes the dialog.
                if (requestCode == 33) {
                    finish();
                }
            }
        }).create();
        // A window cannot be added for an activity that is finishing, so the dialog is created but
        // not shown then.
        if (!isFinishing()) {
            mPermissionDialog.show();
        }
    }

    private void showPositioningDialog(int position, String cityName, String cityCode) {
        // TextUtils.isEmpty is true for null as well as "", so a half-filled location never
        // reaches MMKV.
        if (TextUtils.isEmpty(cityName) || TextUtils.isEmpty(cityCode)) {
            return;
        }
        // The stored city is read before it is overwritten below, so that confirm can keep the
        // previous positioning city as this_address.
        String cityName2 = mmkv.decodeString("positioning_city");
        String cityCode2 = mmkv.decodeString("positioning_city_code");
        WrapperDialog dialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_show_positioning;
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // The user has to choose a button: back and touches outside are both ignored.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                setDialogParams(dialog, DensityUtils.dpWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_positioning_txt, MainActivity.this.getString(R.string.s_switch_city) + "\"" + cityName + "\"");
                helper.setOnClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_cancel:
                                mmkv.encode("positioning_city", cityName);
                                mmkv.encode("positioning_city_code", cityCode);
                                // position must be a valid index into list, or get throws. The
                                // fragment is told to refresh through requestCode 0 and resultCode
                                // 20.
                                list.get(position).onActivityResult(0, 20, null);
                                dismiss();
                                break;
                            case R.id.tv_confirm:
                                mmkv.encode("positioning_city", cityName);
                                mmkv.encode("positioning_city_code", cityCode);
                                // Confirm, unlike cancel, also makes the previous positioning city
                                // the current address and clears any manual selection to "", then
                                // passes a CityChangedEvent(1) on.
                                mmkv.encode("this_address_name", cityName2);
                                mmkv.encode("this_address_code", cityCode2);
                                mmkv.encode("selected_address_name", "");
                                mmkv.encode("selected_address_code", "");
                                list.get(position).onActivityResult(0, 20, null);
                                oOo0o.OooO_2.OooO0o().OooOOOO(new CityChangedEvent(1));
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_cancel, R.id.tv_confirm);
            }
        };
        dialog.show();
    }

    private void showQB() {
        // The ad is requested with the same ad_app_index_key as the other interstitial loaders, so
        // configsVo must be set before any of them runs.
        TbManager.OooOoO(new TbAdConfig.Builder().setAdId(configsVo.ad_app_index_key).setTimeout(600).build(), this, new TbManager.o0ooOOo_2() {
            @Override
            public void onFail(String s) {
                showStatus("/趣变插屏 onFail s" + s);
            }

            @Override
            public void OooO0OO(Integer integer, String s) {
                showStatus("/趣变插屏 getSDKID s" + s);
            }

            @Override
            public void onVideoReady() {
                showStatus("/趣变插屏 onVideoReady");
            }

            @Override
            public void onVideoComplete() {
                showStatus("/趣变插屏 onVideoComplete");
            }

            @Override
            public void OooO0O0(int position) {
            }

            @Override
            public void OooO00o() {
                showStatus("/趣变插屏 onClicked");
            }

            @Override
            public void onDismiss() {
                showStatus("/趣变插屏 onDismiss");
            }
        });
    }

    private void showRealAuthentication(String lable) {
        WrapperDialog dialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_pwd_error;
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                setDialogParams(dialog, DensityUtils.dpWidth(620), DensityUtils.dpHeight(290), Gravity.CENTER);
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_payment_password_error, lable);
                helper.setText(R.id.tv_forget_passwords, MainActivity.this.getString(R.string.s_cancel));
                helper.setText(R.id.tv_retry, MainActivity.this.getString(com.easyder.wrapper.R.string.s_go_to_certification));
                helper.setOnClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_forget_passwords:
                                dismiss();
                                break;
                            case R.id.tv_retry://申请实名
                                // Status 2 and 3 open the form for a result with request code 21
                                // and no transition animation. Status 4 only shows a toast. Any
                                // value outside 0 to 4 just closes the dialog.
                                int status = WrapperApplication.getInstance().auth_status;
                                switch (status) {
                                    case 0:
                                        startActivity(RealActivity.getIntent(mActivity, status));
                                        break;
                                    case 1:
                                        startActivity(RealShowDataActivity.getIntent(mActivity));
                                        break;
                                    case 2:
                                    case 3:
                                        startActivityForResult(RealActivity.getIntent(mActivity, status), 21);
                                        mActivity.overridePendingTransition(0, 0);
                                        break;
                                    case 4:
                                        showToast(MainActivity.this.getString(R.string.s_verification_progress));
                                        break;
                                }
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_forget_passwords, R.id.tv_retry);
            }
        };
        dialog.show();
    }

    private void showRealDialog(String idCardTel) {
        new RealNameDialog(this, mActivity, idCardTel).show();//申请实名提示
    }

    private void showReleaseType(String dynamicTel) {
        WrapperDialog dialog = new WrapperDialog(mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_release_type;
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, sheet height, at the
                // bottom of the screen.
                setDialogParams(dialog, -1, -2, Gravity.BOTTOM);
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setOnClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_release_information:
                                // The request is sent with the presenter's loading dialog.
                                presenter.setNeedDialog(true);
                                presenter.postData("api/v181.news/get_submit_news_config.html", new HeaderParams().getParams(), new ParamsBuilder().build(), NewsConfigVo.class);
                                break;
                            case R.id.tv_issued_by:
                                startActivity(ReleaseSocialCircleActivity.getIntent(mActivity, dynamicTel, 1,true));//发布动态
                                break;
                            case R.id.tv_released_video:
                                startActivity(ReleaseSocialCircleActivity.getIntent(mActivity, dynamicTel, 2,true));//发布动态
                                break;
                            case R.id.tv_cancel:
                                break;
                        }
                        // Every button, cancel included, closes the sheet after its action.
                        dismiss();
                    }
                }, R.id.tv_release_information, R.id.tv_issued_by, R.id.tv_released_video, R.id.tv_cancel);
            }
        };
        dialog.show();
    }

    //直播弹窗
    private SelLiveOrVideoDialogV2 fragment;

    private void showSelectedLiveOrVideoDialog() {
        fragment = SelLiveOrVideoDialogV2.newInstance(0);
        // Style 1 is DialogFragment.STYLE_NO_TITLE. Each call makes a new instance and replaces
        // the field.
        fragment.setStyle(1, R.style.BottomDialogTheme);
        fragment.show(getSupportFragmentManager(), "MainActivity");
    }

    private void showStatus(String msg) {
        String pageName = "msg==" + msg + "当前包名" + getPackageName();
    }

    private void showVersionUpdate(ConfigsVo configsVo) {
        long timeOut = WrapperApplication.getMmkv().decodeLong("time_out");//毫秒值
        int version = WrapperApplication.getMmkv().decodeInt("version_number");
        // The prompt is held back only while three things hold together: the stored version equals
        // the server version, a skip time was stored, and now is before it. MMKV returns 0 for a
        // missing key, so on first run timeOut is 0 and the dialog shows. A new server version
        // also shows it at once, whatever the stored time.
        if (configsVo.android_app_version == version && timeOut != 0) {
            if (System.currentTimeMillis() < timeOut) {
                return;
            }
        }

        if (VersionUpdate == null) {
            // The dialog is built only once and kept in VersionUpdate, which showVersionUpdateV2
            // shares. Whichever of the two methods runs first fixes the layout text, the buttons
            // and the configsVo its listeners read. Later calls only show the existing dialog
            // again, even when they pass a different ConfigsVo.
            VersionUpdate = new WrapperDialog(mActivity) {
                @Override
                public int getLayoutRes() {
                    return R.layout.dialog_version_update_old;
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    setDialogParams(dialog, DensityUtils.dpWidth(620), DensityUtils.dpHeight(772), Gravity.CENTER);
                }

                @Override
                public void help(ViewHelper helper) {
                    TextView viewById = (TextView) helper.findView(R.id.tv_cancel);
                    if (configsVo.is_mandatory > 0) {
                        viewById.setTextColor(ColorResUtil.getColor(R.color.textLesser));
                    }

                    helper.setOnClickListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_cancel:
                                    // Skipping an optional update silences the prompt for an hour
                                    if (configsVo.is_mandatory == 0) {
                                        long l = System.currentTimeMillis();
                                        // One hour is 60 * 60 * 1000 = 3,600,000 ms. Skipping at
                                        // 1,000,000 ms stores 4,600,000, and showVersionUpdate
                                        // stays quiet until that moment for this version.
                                        long time = l + 60 * 60 * 1000;
                                        WrapperApplication.getMmkv().encode("time_out", time);
                                        WrapperApplication.getMmkv().encode("version_number", configsVo.android_app_version);
                                        dismiss();
                                    }
                                    break;
                                // Confirm opens the download link but does not dismiss, so the
                                // dialog is still there when the user comes back.
                                case R.id.tv_confirm:
                                    Uri uri = Uri.parse(configsVo.android_app_download_url);
                                    Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(downloadIntent);
                                    break;
                            }
                        }
                    }, R.id.tv_cancel, R.id.tv_confirm);
                }
            };
        }

        if (!VersionUpdate.isShowing()) {
            VersionUpdate.show();
        }

    }

    private void showVersionUpdateV2(ConfigsVo configsVo) {
        if (VersionUpdate == null) {
            VersionUpdate = new WrapperDialog(mActivity) {
                @Override
                public int getLayoutRes() {
                    return R.layout.dialog_version_update_old;
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    setDialogParams(dialog, DensityUtils.dpWidth(620), DensityUtils.dpHeight(772), Gravity.CENTER);
                }

                @Override
                public void help(ViewHelper helper) {
                    ((TextView) helper.findView(R.id.tv_up_title)).setText(MainActivity.this.getString(R.string.s_prompt));
                    ((TextView) helper.findView(R.id.tv_up_text)).setText(MainActivity.this.getString(R.string.s_latest_version_news));
                    TextView viewById = (TextView) helper.findView(R.id.tv_cancel);
                    viewById.setTextColor(ColorResUtil.getColor(R.color.textLesser));
                    // This variant offers only the confirm button. With cancel gone and the dialog
                    // not cancellable, it stays on screen; confirm opens the download link without
                    // dismissing.
                    viewById.setVisibility(View.GONE);

                    TextView viewById2 = (TextView) helper.findView(R.id.tv_confirm);
                    viewById2.setText(MainActivity.this.getString(R.string.s_i_know));
                    viewById2.setBackground(null);

                    helper.setOnClickListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_cancel:

                                    break;
                                case R.id.tv_confirm:
                                    //下载
                                    Uri uri = Uri.parse(configsVo.android_app_download_url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                    break;
                            }
                        }
                    }, R.id.tv_cancel, R.id.tv_confirm);
                }
            };
        }

        if (!VersionUpdate.isShowing()) {
            VersionUpdate.show();
        }

    }

    private void showVideoStateDialog() {

        WrapperDialog dialog = new WrapperDialog(mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_failure;
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // This notice can be dismissed by a touch outside as well as by the button.
                dialog.setCanceledOnTouchOutside(true);//点击空白处取消弹框
                setDialogParams(dialog, DensityUtils.dpWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_prompt_title, MainActivity.this.getString(R.string.s_no_permission));
                helper.setText(R.id.tv_prompt_name, MainActivity.this.getString(R.string.s_broadcast));
                helper.setGone(R.id.tv_forget_passwords);
                helper.setGone(R.id.view_failure);
                helper.setOnClickListeners(new View.OnClickListener() {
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
        };
        dialog.show();
    }

    private void showZJ() {
        ZJInterstitialAd.loadAd(this, configsVo.ad_app_index_key, System.currentTimeMillis() + "", true, 0, new ZJInterstitialAdLoadListener() {
            @Override
            public void onError(int i, @NonNull String s) {
                showStatus("/众简插屏 onError msg=" + s + " code=" + i);
            }

            @Override
            public void onAdLoaded(@NonNull ZJInterstitialAd zjInterstitialAd) {
                showStatus("/众简插屏 onAdLoaded:" + zjInterstitialAd.isValid());
                //设置交互回调
                zjInterstitialAd.setAdInteractionListener(new ZJInterstitialAdInteractionListener() {
                    @Override
                    public void onInterstitialAdClose() {
                        showStatus("/众简插屏 onInterstitialAdClose");
                    }

                    @Override
                    public void onInterstitialAdShow() {
                        showStatus("/众简插屏 onInterstitialAdShow");
                    }

                    @Override
                    public void onInterstitialAdShowError(int code, @NonNull String msg) {
                        showStatus("/众简插屏 onInterstitialAdShowError  code = " + code + " & msg = " + msg);
                    }

                    @Override
                    public void onInterstitialAdClick() {
                        showStatus("/众简插屏 onInterstitialAdClick");
                    }
                });

                //展示广告
                zjInterstitialAd.show(mActivity);
            }
        });
    }

}
