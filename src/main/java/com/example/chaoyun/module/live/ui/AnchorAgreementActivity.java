/*
 * Shows the host agreement fetched from the server in a WebView and, once the user agrees, asks
 * for camera and microphone permission before opening a live-streaming screen. Loading posts to
 * the agreement endpoint, and the reply arrives in showContentView, which renders its HTML
 * content. Tapping agree hands both permissions to PermissionUtils with code 32; applyPermission
 * asks the system and schedules an explanation dialog, and onRequestPermissionsResult hides that
 * dialog and then either routes on through havePermission or handles the denial. When the config's
 * app_verify is nonzero, a denial is stored in MMKV under CAMERA_STR and CAMERA_STR_TIME, so a
 * repeat request inside AppConstants2.CAMERA_PERMISSION_INTERVAL only shows a toast.
 */
package com.example.chaoyun.module.live.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperStatusActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.ui.EducationLiveActivity;
import com.example.chaoyun.module.home.ui.LiveTypeActivity;
import com.example.chaoyun.module.live.LiveActivity;
import com.example.chaoyun.module.live.vo.LiveAgreementVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.tencent.mmkv.MMKV;

import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

import density.DensityUtils;

public class AnchorAgreementActivity extends WrapperStatusActivity<CommonPresenter> implements PermissionUtils.PermissionCallback {


    @BindView(R.id.mWebView)
    WebView mwebView;
    /**
     * mmkv and configsVo are filled in initView, and the permission paths read them, so those
     * paths rely on initView having run first.
     */
    private MMKV mmkv;
    private ConfigsVo configsVo;
    private WrapperDialog authoritysDialog;
    private AlertDialog mPermissionDialog;
    /**
     * Gates the delayed explanation dialog: applyPermission sets it true and
     * onRequestPermissionsResult sets it false, so a result that arrives within 480 ms keeps the
     * dialog from appearing at all.
     */
    private boolean isshowauthoritys = true;

    /**
     * The reply comes back through showContentView, which matches on this same path string.
     */
    private void getData() {
        presenter.postData("api/live/get_live_agreement.html", new HeaderParams().getParams()
                , new ParamsBuilder().build(), LiveAgreementVo.class);
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, AnchorAgreementActivity.class);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_anchor_agreement;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle(getString(R.string.s_host_agreement));
        mmkv = WrapperApplication.getMmkv();
        configsVo = WrapperApplication.getConfigs();

    }

    @Override
    public void loadData(Bundle bundle, Intent intent) {
        getData();
    }


    /**
     * 权限申请说明提示框
     */
    private void showAuthoritysDialog(final String titleName, final String srcName) {
        // The title is the app name followed by titleName, and the body is a fixed string plus
        // srcName and a full stop; the dialog fills the screen from the top and ignores touches
        // outside it.
        authoritysDialog = new WrapperDialog(mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, AnchorAgreementActivity.this.getString(R.string.app_name) + titleName);
                helper.setText(R.id.tv_authority_src, AnchorAgreementActivity.this.getString(R.string.s_xiafanyunxu) + srcName + "。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.TOP);
            }
        };

        // Showing is deferred by 480 ms and re-checks isshowauthoritys when it fires, so the
        // handling in onRequestPermissionsResult covers both a dialog already on screen and one
        // not yet shown.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys && authoritysDialog != null) {
                    authoritysDialog.show();
                }
            }
        }, 480);
    }

    private void showPermissionDialog(String message, final int requestCode) {
        // A dialog left by an earlier call is cancelled before a new one replaces it.
        if (null != mPermissionDialog) {
            mPermissionDialog.cancel();
        }
        // The settings button opens this app's details page in system settings so the user can
        // grant the permissions there; the cancel button closes the dialog and finishes this
        // activity.
        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(message)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                        startActivity(intent);
                        mPermissionDialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        mPermissionDialog.cancel();
                        finish();

                    }
                }).create();
        if (!isFinishing())
            mPermissionDialog.show();
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        super.showContentView(url, vo);
        // Other responses go only to the superclass; the cast assumes this path always yields a
        // LiveAgreementVo.
        if (url.contains("api/live/get_live_agreement.html")) {
                LiveAgreementVo liveAgreementVo = (LiveAgreementVo) vo;
                initWebView(mwebView, liveAgreementVo.content);

        }
    }

    private void initWebView(WebView webView, String content) {
        WebSettings webSettings = webView.getSettings();
        //设定支持viewport
        webSettings.setUseWideViewPort(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        // setTextZoom takes a percentage, so with a scale of 1.0 the text is drawn at 180 percent,
        // and at 2.0 at 360 percent.
        int fontsize = (int) (180 * DensityUtils.getScale());
        webSettings.setTextZoom(fontsize);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setFocusable(true);
        // Links tapped in the agreement load inside this same WebView rather than in an outside
        // app; returning true marks the load as handled here.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);//调用loadUrl方法为WebView加入链接
                return true;
            }
        });
        webView.requestFocus();
        webView.setFocusableInTouchMode(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The server's HTML string is loaded directly as UTF-8 with no base URL.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    /**
     * 申请权限并显示权限说明
     */
    @Override
    public void applyPermission(final String[] permissionArr, final int requestCode) {
        // Re-arms the explanation dialog for this new request.
        isshowauthoritys = true;
        // With app_verify 0 the system prompt is always requested; otherwise a stored denial still
        // inside the interval blocks it.
        if (WrapperApplication.getConfigs().app_verify == 0) {
                new PermissionRequester().requestPermissions(mActivity, permissionArr, requestCode);
                showAuthoritysDialog(getString(R.string.s_s1pyds), getString(R.string.s_sq_pzvideo));

        } else {
            boolean camera = mmkv.decodeBool("CAMERA_STR", false);
            long camera_time = mmkv.decodeLong("CAMERA_STR_TIME", 0);
            if (camera) {
                // Example: a denial stored at time T means a request made before T plus the
                // interval only shows a toast, while one made after it brings the prompt back.
                if (System.currentTimeMillis() - camera_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        new PermissionRequester().requestPermissions(mActivity, permissionArr, requestCode);
                        showAuthoritysDialog(getString(R.string.s_s1pyds), getString(R.string.s_sq_pzvideo));
                } else {
                    showToast(getString(R.string.s_camera_permissions));
                }
            } else {
                    new PermissionRequester().requestPermissions(mActivity, permissionArr, requestCode);
                    showAuthoritysDialog(getString(R.string.s_s1pyds), getString(R.string.s_sq_pzvideo));
            }
        }
    }

    /**
     * 已获得授权：进入直播页面
     *
     * @param requestCode 标识，32
     */
    @Override
    public void havePermission(int requestCode) {
        // Both switches at 1 open a type chooser, only open_live opens the live screen, and only
        // open_jy_live opens the education live screen; with both at 0 nothing opens, but this
        // activity still finishes.
        if (configsVo.open_live == 1 && configsVo.open_jy_live == 1) {
            startActivity(LiveTypeActivity.getIntent(mActivity));
        } else if (configsVo.open_live == 1 && configsVo.open_jy_live == 0) {
            startActivity(LiveActivity.getIntent(mActivity));
        }
        else if (configsVo.open_live == 0 && configsVo.open_jy_live == 1){
            startActivity(EducationLiveActivity.getIntent(mActivity));
        }
        finish();
    }

    @OnClick(R.id.tv_agree)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_agree:

                    // Both permissions must be granted for onRequestPermissionsResult to treat the
                    // request as a success, and 32 is the request code it checks.
                    String[] permission = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
                    PermissionUtils.requestPermissions(mActivity.getPackageManager(), 32, this, permission);

                break;
        }
    }


    /**
     * 权限申请的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isAudioRecording;
        // Cleared before anything else so that a delayed dialog still pending will not show.
        isshowauthoritys = false;
        if (authoritysDialog != null) authoritysDialog.dismiss();
        // An empty grantResults, delivered for an interrupted request, is ignored.
        if (grantResults.length == 0) return;
        // Stays true only when no entry is denied; for example, granted plus denied gives false.
        isAudioRecording = true;
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                isAudioRecording = false;
                break;
            }
        }
            if (requestCode == 32) {
                if (isAudioRecording) {
                    // Success clears the stored denial, so a later request is not blocked.
                    mmkv.encode("CAMERA_STR", false);
                    mmkv.encode("CAMERA_STR_TIME", 0);

                    havePermission(requestCode);
                } else {
                    String message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_shooting_audio);
                    // With app_verify 0 the settings dialog is always offered and nothing is
                    // recorded.
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(message, 32);
                    } else {
                        // This reads the previous denial time before it is overwritten below; on a
                        // first denial it is 0, so the difference exceeds the interval and the
                        // settings dialog appears.
                        long camera_time = mmkv.decodeLong("CAMERA_STR_TIME", 0);
                        if (System.currentTimeMillis() - camera_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(message, 32);
                        } else {
                            showToast(getString(R.string.s_camera_permissions));
                            finish();
                        }

                        // The denial and its time are stored on either branch, which restarts the
                        // interval.
                        mmkv.encode("CAMERA_STR", true);
                        mmkv.encode("CAMERA_STR_TIME", System.currentTimeMillis());
                    }
                }
            }

    }
}
