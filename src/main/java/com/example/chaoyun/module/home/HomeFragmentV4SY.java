/*
 * Drives a home tab that hosts one of two video feeds, focus or recommended, in a child container,
 * and opens mall, live, search and publish screens from its header. The feed is never shown
 * straight from a tab tap: onLazyInitView, setUserVisibleHint and the focus and recommended clicks
 * all go through getStorePermissions. That method either shows the feed chosen by
 * storePermissionsType at once, or hands a storage request to PermissionUtils with this fragment
 * as its callback. After the system result arrives, havePermission waits one second and shows the
 * chosen feed whether storage was granted or not. The MMKV keys written by the result handlers
 * limit how often denied permissions are asked for again.
 */
package com.example.chaoyun.module.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperStatusFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.LoginActivity;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.ui.SelLiveOrVideoDialogV2;
import com.example.chaoyun.module.live.LookLiveActivity;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.videoplayer.activity.VideoDetailsFragmentSY;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

import permission.PermissionRequester;

/**
 * 首页四
 */
public class HomeFragmentV4SY extends WrapperStatusFragment<CommonPresenter> implements PermissionUtils.PermissionCallback {

    /**
     * Tab indicator for the focus feed; showView makes it visible for focus and hides it for
     * recommended, and viewRecommended does the reverse.
     */
    @BindView(R.id.view_focus_onss)
    View viewFocusOnss;
    @BindView(R.id.view_recommended)
    View viewRecommended;
    /**
     * Shown only when the menu entry from the arguments has a non-empty platform_web_url; ll_live
     * below is shown only when the config has open_live == 1.
     */
    @BindView(R.id.ll_mall)
    LinearLayout ll_mall;
    @BindView(R.id.ll_live)
    LinearLayout ll_live;
    @BindView(R.id.ll_recommended)
    LinearLayout llRecommended;

    //0 关注 1商城 2直播 3推荐
    private final static int TYPE_FOCUS_ONSS = 0, TYPE_MALL = 1, TYPE_LIVE = 2, TYPE_RECOMMENDED = 3;
    /**
     * Read from the arguments in onLazyInitView; only position 0 starts a storage check there.
     */
    private int tabPosition;
    /**
     * Null when built by the no-argument factory, so the mall branch of showView checks it before
     * use.
     */
    private ConfigsVo.MenusDataBean menusDataBean;
    /**
     * V11 holds the focus feed and V12 the recommended feed; showView sets one and nulls the
     * other, so after any feed switch at most one is non-null.
     */
    private VideoDetailsFragmentSY videoDetailsFragmentSYV11, videoDetailsFragmentSYV12;
    /**
     * Result of the latest storage check, forwarded to the child feeds as the "permission" extra
     * in setUserVisibleHint.
     */
    private boolean permission;
    /**
     * Rebuilt by each showAuthoritysDialog call and shown only after a delay, so it can exist
     * without being visible.
     */
    private WrapperDialog authoritysDialog;
    private AlertDialog mPermissionDialog, mManagePermissionDialog;
    private ConfigsVo configsVo;
    /**
     * Set true when applyPermission starts a request and false when a result arrives; it gates
     * both the delayed dialog show and the repeated-request skip in getStorePermissions.
     */
    private boolean isshowauthoritys = true;
    /**
     * Assigned in onLazyInitView; the permission handlers read and write their throttle keys
     * through it.
     */
    private MMKV mmkv;
    //3 推荐 0 关注
    private int storePermissionsType = 3;
    /**
     * Starts false and changes only in setUserVisibleHint; while it is false,
     * onRequestPermissionsResult returns before doing anything.
     */
    private boolean isVisibleToUser;

    public static HomeFragmentV4SY newInstance() {
        // As the first tab, without a menu entry: onLazyInitView reads both from the arguments.
        return newInstance(null, 0);
    }

    /**
     * Stores the menu entry as a Serializable argument, which may be null, together with the tab
     * position read back in onLazyInitView.
     */
    public static HomeFragmentV4SY newInstance(ConfigsVo.MenusDataBean menusDataBean, int tabPos) {
        HomeFragmentV4SY fragment = new HomeFragmentV4SY();
        Bundle args = new Bundle();
        args.putSerializable("menusDataBean", menusDataBean);
        args.putInt("tabPosition", tabPos);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unwraps the dialog's context one level and returns true only if the base context is an
     * Activity that is neither finishing nor destroyed. It dereferences mPermissionDialog, so it
     * needs that field to be non-null, and the cast requires the dialog context to be a
     * ContextWrapper.
     */
    private boolean getContentEffective() {
        Context context = ((ContextWrapper) mPermissionDialog.getContext()).getBaseContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return false; //Activity 已经销毁
            } else {
                return true;  //Activity 有效
            }
        }
        return false;
    }

    /**
     * Reapplies the status bar style each time the fragment becomes visible; an exception from the
     * styling call is caught and ignored, so showing the fragment continues.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        try {
            ImmersionBar.with(this)
                    .fitsSystemWindows(false)
                    .statusBarColor(R.color.colorFore)
                    .statusBarDarkFont(false)
                    .init();
        } catch (Exception e) {

        }

    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_home_v4;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    /**
     * Lazy loading is on, and setup happens in onLazyInitView, while initView and loadData are
     * left empty.
     */
    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Both values are held in fields for the permission handlers, which run later and read the
        // config's app_verify.
        mmkv = WrapperApplication.getMmkv();
        configsVo = WrapperApplication.getConfigs();
        ll_live.setVisibility(WrapperApplication.getConfigs().open_live == 1 ? View.VISIBLE : View.GONE);
        // Both factories set the arguments. Only tab position 0 checks storage on
        // first load; other positions wait until setUserVisibleHint reports them visible.
        tabPosition = getArguments().getInt("tabPosition");
        if (tabPosition == 0) getStorePermissions();
        // With a null entry or an empty URL the mall tab keeps its layout visibility.
        menusDataBean = (ConfigsVo.MenusDataBean) getArguments().getSerializable("menusDataBean");
        if (menusDataBean != null && !TextUtils.isEmpty(menusDataBean.platform_web_url)) {
            ll_mall.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取存储权限
     */
    private void getStorePermissions() {
        // Records the check in the field so setUserVisibleHint can pass it to the child feeds.
        permission = (_mActivity.getPackageManager().checkPermission(AppConstants2.STORAGE_PERMISSION, _mActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        if (permission) {//有权限
            if (storePermissionsType == 3) {//推荐可以直接显示
                showView(TYPE_RECOMMENDED);
            } else if (storePermissionsType == 0) {
                showView(TYPE_FOCUS_ONSS);
            }
        } else {//获取存储权限
            // While a request is pending and its explanation dialog is on screen, nothing happens,
            // so a second request is not started over the first.
            if (isshowauthoritys && authoritysDialog != null && authoritysDialog.isShowing()) {

            } else {
                // Request code 33 is the storage code matched in onRequestPermissionsResult,
                // applyPermission and havePermission.
                PermissionUtils.requestPermissions(getActivity().getPackageManager(), 33, this, AppConstants2.STORAGE_PERMISSION);
            }
        }
    }

    /**
     * 页面显示
     */
    private void showView(int selected) {
        // Each call for the focus or recommended tab stops both players and puts a new
        // VideoDetailsFragmentSY in fl_fragment_v4 in place of the one shown, whose field is
        // cleared. commitAllowingStateLoss lets this run after state is saved, but the change
        // may then be lost on restore.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Only the focus and recommended cases commit the transaction; for mall, live and unknown
        // values it is left uncommitted and the container is unchanged.
        switch (selected) {
            case TYPE_MALL: //商城
                if (menusDataBean == null || TextUtils.isEmpty(menusDataBean.platform_web_url)) {
                    showToast(getString(R.string.s_open_shangc));
                } else {
                    WebParameterVo webParameterVo = new WebParameterVo();
                    // Both id and platform_num take the menu's platform_num; the 2 passed to
                    // getIntent is handed to WebViewActivity as is.
                    webParameterVo.platform_num = webParameterVo.id = menusDataBean.platform_num;
                    webParameterVo.title = menusDataBean.platform_name;
                    webParameterVo.loadUrl = menusDataBean.platform_web_url;
                    webParameterVo.imgUrl = menusDataBean.platform_picture;
                    startActivity(WebViewActivity.getIntent(_mActivity, webParameterVo, 2));
                }
                break;
            case TYPE_FOCUS_ONSS: //关注
                if (videoDetailsFragmentSYV11 != null) videoDetailsFragmentSYV11.aaa();
                if (videoDetailsFragmentSYV12 != null) videoDetailsFragmentSYV12.aaa();
                videoDetailsFragmentSYV12 = null;
                // The visibility is captured at creation; later changes reach the fragment through
                // setUserVisibleHint.
                videoDetailsFragmentSYV11 = VideoDetailsFragmentSY.newInstance(isVisibleToUser, 0, false);
                viewFocusOnss.setVisibility(View.VISIBLE);
                viewRecommended.setVisibility(View.GONE);
                transaction.replace(R.id.fl_fragment_v4, videoDetailsFragmentSYV11);  //视频详情页面展示

                transaction.commitAllowingStateLoss();

                break;
            case TYPE_LIVE: //直播
                startActivity(LookLiveActivity.getIntent(_mActivity));
                // Passing 0 for both animations opens the live screen without a transition.
                _mActivity.overridePendingTransition(0, 0);
                break;
            case TYPE_RECOMMENDED: //推荐
                if (videoDetailsFragmentSYV11 != null) videoDetailsFragmentSYV11.aaa();
                if (videoDetailsFragmentSYV12 != null) videoDetailsFragmentSYV12.aaa();
                videoDetailsFragmentSYV11 = null;
                videoDetailsFragmentSYV12 = VideoDetailsFragmentSY.newInstance(isVisibleToUser, 1, true);

                viewFocusOnss.setVisibility(View.GONE);
                viewRecommended.setVisibility(View.VISIBLE);
                transaction.replace(R.id.fl_fragment_v4, videoDetailsFragmentSYV12);  //视频详情页面展示
                transaction.commitAllowingStateLoss();
                break;
            default:
                break;
        }
    }


    /**
     * Focus and recommended only record the wanted feed and run the permission check, so their
     * feed appears at once if storage is granted, or about one second after the request result
     * otherwise.
     */
    @OnClick({R.id.iv_release, R.id.iv_search, R.id.ll_focus_onss, R.id.ll_recommended, R.id.ll_mall, R.id.ll_live})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_focus_onss:  //关注
                storePermissionsType = 0;
                getStorePermissions();
                break;
            case R.id.ll_recommended: //推荐
                storePermissionsType = 3;
                getStorePermissions();
                break;
            case R.id.ll_mall: //商城
                showView(TYPE_MALL);
                break;
            case R.id.ll_live: //直播
                showView(TYPE_LIVE);
                break;
            case R.id.iv_search:
                startActivity(SearchSYVideoActivity.getIntent(_mActivity));
                break;
            case R.id.iv_release: //发布
                // Publishing needs a login; without one the login screen opens instead of the
                // chooser.
                if (!WrapperApplication.isLogin()) {
                    startActivity(LoginActivity.getIntent(_mActivity));
                } else {
                    showSelectedLiveOrVideoDialog();
                }
                break;

            default:
                break;
        }
    }

    private void showSelectedLiveOrVideoDialog() {  //选择发布直播还是视频 dialog
        SelLiveOrVideoDialogV2 selLiveOrVideoDialog = SelLiveOrVideoDialogV2.newInstance(2);
        selLiveOrVideoDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        selLiveOrVideoDialog.show(getChildFragmentManager(), "HomeFragmentV3");
    }


    @Override
    public void loadData(Bundle savedInstanceState) {
    }

    // 权限回调


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This matches the result code, not the request code, and reruns the whole storage check.
        if (resultCode == 33) {
            getStorePermissions();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Clearing the flag first means a dialog still waiting on its 480 ms delay in
        // showAuthoritysDialog will not appear after the result.
        isshowauthoritys = false;
        if (authoritysDialog != null) authoritysDialog.dismiss();
        // Results that arrive while the tab is hidden are dropped, so no feed is shown for that
        // request.
        if (isVisibleToUser == false) {
            return;
        }
        if (requestCode == 36) {//定位权限
            // Any single denial decides the result. An empty grantResults array, as when the
            // request is interrupted, is ignored.
            if (grantResults.length == 0) {
                return;
            }
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    // With app_verify 0, every denial opens the settings dialog. Otherwise the
                    // dialog appears only if more than CAMERA_PERMISSION_INTERVAL has passed since
                    // the stored time, and a toast appears instead. The time is rewritten on every
                    // denial, so denials closer together than the interval keep extending the
                    // window.
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(getString(R.string.s_disabled_location), 36);
                    } else {
                        if (System.currentTimeMillis() - mmkv.decodeLong("LOCATION_STR_TIME", 0) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(getString(R.string.s_disabled_location), 36);
                        } else {
                            showToast(getString(R.string.s_location_permissions));
                        }
                        mmkv.encode("LOCATION_STR", true);
                        mmkv.encode("LOCATION_STR_TIME", System.currentTimeMillis());
                    }
                    return;
                }
            }
            // A full grant clears the throttle state, so a later denial gets the settings dialog
            // again.
            mmkv.encode("LOCATION_STR", false);
            mmkv.encode("LOCATION_STR_TIME", 0);
            havePermission(36);
        } else if (requestCode == 33) {//存储权限
            // Denial and grant both end in havePermission(33), so the feed is shown either way;
            // only a grant resets the storage throttle keys.
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    havePermission(33);
                    return;
                }
            }
            mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", false);
            mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
            havePermission(33);
        }
    }

    /**
     * 应用权限
     */
    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        // With app_verify 0, any request code is requested at once with the explanation dialog.
        // Otherwise only code 33 is handled, and other codes do nothing.
        isshowauthoritys = true;
        if (WrapperApplication.getConfigs().app_verify == 0) {
            PermissionRequester permissionRequester = new PermissionRequester();
            permissionRequester.requestPermissions(getActivity(), permissions, requestCode);
            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_ylook_video_xiayitiao));
        } else {
            if (requestCode == 33) {//请求存储权限
                if (WrapperApplication.getConfigs().app_verify == 0) {//直接请求权限
                    PermissionRequester permissionRequester = new PermissionRequester();
                    permissionRequester.requestPermissions(_mActivity, permissions, requestCode);
                } else {//间隔一定时间才再次请求
                    boolean decodeBoolean = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
                    long lastTime = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                    // Example: if the flag is true and the stored time is less than
                    // CAMERA_PERMISSION_INTERVAL ago, only a toast appears and no request is made,
                    // so no result arrives and no feed is shown by this path. A false flag or an
                    // elapsed interval requests again and shows the dialog.
                    if (decodeBoolean) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastTime > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            PermissionRequester permissionRequester = new PermissionRequester();
                            permissionRequester.requestPermissions(_mActivity, permissions, requestCode);
                            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_ylook_video_xiayitiao));
                        } else {
                            showToast(getString(R.string.s_store_permissions));
                        }
                    } else {
                        PermissionRequester permissionRequester = new PermissionRequester();
                        permissionRequester.requestPermissions(_mActivity, permissions, requestCode);
                        showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_ylook_video_xiayitiao));
                    }
                }
            }
        }
    }

    /**
     * 权限显示弹框
     */
    private void showAuthoritysDialog(String strTitle, String strSrc) {
        // The title is the app name followed by strTitle, and the body is a fixed prefix, then
        // strSrc, then a full stop. Touching outside does not close the dialog.
        authoritysDialog = new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, HomeFragmentV4SY.this.getString(R.string.app_name) + strTitle);
                helper.setText(R.id.tv_authority_src, HomeFragmentV4SY.this.getString(R.string.s_xiafanyunxu) + strSrc + "。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, -1, -1, Gravity.TOP);
            }
        };
        // The 480 ms delay lets a fast result clear isshowauthoritys first, so the dialog never
        // flashes up; otherwise it stays until onRequestPermissionsResult dismisses it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys && authoritysDialog != null) {
                    authoritysDialog.show();
                }
            }
        }, 480);

    }

    @Override
    public void havePermission(int requestCode) {
        // After one second it checks storage again and refreshes the field passed to the child
        // feeds. Then it shows the feed for storePermissionsType; codes other than 33, such as 36,
        // do nothing here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //检测是否有权限
                PackageManager pm = _mActivity.getPackageManager();
                if (requestCode == 33) {
                    permission = (pm.checkPermission(AppConstants2.STORAGE_PERMISSION, _mActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED);
                    if (permission) {//有权限
                        if (storePermissionsType == 3) {//推荐可以直接显示
                            showView(TYPE_RECOMMENDED);
                        } else if (storePermissionsType == 0) {
                            showView(TYPE_FOCUS_ONSS);
                        }
                    } else {//无权限时同样显示
                        if (storePermissionsType == 3) {//推荐可以直接显示
                            showView(TYPE_RECOMMENDED);
                        } else if (storePermissionsType == 0) {
                            showView(TYPE_FOCUS_ONSS);
                        }
                    }

                }
            }
        }, 1000);
    }

    /**
     * @param msg         弹窗显示内容
     * @param requestCode 权限类型
     **/
    private void showPermissionDialog(String msg, int requestCode) {
        // An older dialog is cancelled only while its activity is still alive, before the field is
        // replaced.
        if (mPermissionDialog != null && getContentEffective()) {
            mPermissionDialog.cancel();
        }
        mPermissionDialog = new AlertDialog.Builder(_mActivity)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到系统设置权限页面
                        if (requestCode == 33) {
                            // Records that the user was sent to settings, under a key chosen by
                            // request code: 33 for storage, any other code for location.
                            mmkv.encode("is_write_external_storage", true);
                        } else {
                            mmkv.encode("is_location", true);
                        }
                        // 启动系统的设置权限管理页面
                        Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                        startActivity(intent);
                        if (getContentEffective())
                            mPermissionDialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getContentEffective())
                            mPermissionDialog.cancel();
                    }
                })
                .create();
        // The dialog is shown only if the hosting activity is not finishing and the dialog's own
        // context passes getContentEffective; an exception from show is caught and ignored.
        if (!getActivity().isFinishing()) {
            if (null != mPermissionDialog) {
                if (!getContentEffective())
                    return;
                try {
                    mPermissionDialog.show();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 显示管理所有文件权限的弹出框
     **/
    private void showManagePermissionDialog(String msg) {
        // Cancels any earlier dialog, then offers a button that opens the system screen for
        // all-files access for this package and records the storage key in MMKV.
        if (mManagePermissionDialog != null) {
            mManagePermissionDialog.cancel();
        }
        mManagePermissionDialog = new AlertDialog.Builder(_mActivity)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到系统设置权限页面
                        mmkv.encode("is_write_external_storage", true);
                        // 启动系统的设置权限管理页面
                        Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                        intent.setData(Uri.parse("package:" + _mActivity.getPackageName()));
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showContentView(String tag, BaseVo baseVo) {
        super.showContentView(tag, baseVo);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (videoDetailsFragmentSYV11 != null) {
            videoDetailsFragmentSYV11.onActivityResult(0, 1, new Intent().putExtra("isVisibleToUser", isVisibleToUser).putExtra("permission", permission));
        }
        if (videoDetailsFragmentSYV12 != null) {
            videoDetailsFragmentSYV12.onActivityResult(0, 1, new Intent().putExtra("isVisibleToUser", isVisibleToUser).putExtra("permission", permission));
        }
        if (isVisibleToUser && _mActivity != null) {
            getStorePermissions();
        }
    }

}
