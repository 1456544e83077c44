/*
 * Runs a QR scan screen. The camera scanner view is driven by a CaptureManager, which receives the
 * activity's lifecycle, save-state and permission callbacks. A gallery button starts a
 * storage-permission request with code 33 through PermissionUtils; applyPermission asks the system
 * and, after a 480 ms delay, shows an explanation dialog. onRequestPermissionsResult hides that
 * dialog, keeps denials with a timestamp in MMKV and, once everything is granted, opens the image
 * picker. The picked image is decoded off the main thread by DecodeTask, and handleQrCode posts
 * the text on EventBus and closes the screen.
 */
package com.example.chaoyun;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperPickerActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.ui.ChatFragment;
import com.example.chaoyun.util.PermissionUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.event.ImGroupEvent;

import java.lang.ref.WeakReference;
import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

import utils.QrDecoder;

import org.greenrobot.eventbus.EventBus;

public class ScanActivity extends WrapperPickerActivity<CommonPresenter> implements PermissionUtils.PermissionCallback{

    public static final int TYPE_ORDINARY_QR = 1;
    public static final int TYPE_FRIEND_QR = 0;
    @BindView(R.id.status_bar_view)
    View statusBarView;
    @BindView(R.id.dbv)
    DecoratedBarcodeView dbv;
    @BindView(R.id.button_led)
    ImageButton buttonLed;
    /**
     * Same view as dbv, looked up again by initializeContent; every scanner call in this class
     * goes through this field.
     */
    private DecoratedBarcodeView barcodeScannerView;
    private CaptureManager capture;
    /**
     * Mirrors the torch state reported by the listener set in initView, so the LED button knows
     * which way to toggle.
     */
    private boolean bTorch = false;
    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_center)
    TextView titleName;
    @BindView(R.id.iv_choose_qr)
    ImageView ivChooseQr;
    private MMKV mmkv;
    /**
     * Explanation dialog rebuilt for each request; isshowauthoritys gates its delayed show and is
     * cleared when a permission result arrives, so a late timer does not open it.
     */
    private WrapperDialog authoritysDialog;
    private boolean isshowauthoritys=true;
    /**
     * File path of the last image picked from the gallery.
     */
    private String path;
    /**
     * Each show method cancels the previous dialog before replacing it.
     */
    private AlertDialog mManagePermissionDialog;

    private AlertDialog mPermissionDialog;
    @Override
    public int getViewLayout() {
        return R.layout.activity_scan;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView mTitleView, Intent intent) {
        mmkv = WrapperApplication.getMmkv();
        // Must be assigned before the listeners and the CaptureManager below, which all use this
        // field.
        barcodeScannerView = initializeContent();
        // Template type 2 gets dark status-bar text, any other type light text; isTitleStyle
        // branches on the same value.
        if (AutoLayoutConfig.getTemplateType() != 2) {
            ImmersionBar.with(this)
                    .statusBarView(statusBarView)
                    .statusBarDarkFont(false)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .statusBarView(statusBarView)
                    .statusBarDarkFont(true)
                    .init();
        }

        ivTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText(getString(R.string.s_scan_code));
        // Empty status text leaves no prompt shown under the scanner.
        barcodeScannerView.setStatusText("");
        barcodeScannerView.setTorchListener(new DecoratedBarcodeView.TorchListener() {
            @Override
            public void onTorchOn() {
                bTorch = true;
            }

            @Override
            public void onTorchOff() {
                bTorch = false;
            }
        });
        // Toggles against bTorch, which the torch listener keeps in step with the real torch
        // state.
        buttonLed.setOnClickListener(v -> {
            if (bTorch) {
                barcodeScannerView.setTorchOff();
            } else {
                barcodeScannerView.setTorchOn();
            }
        });
        // CaptureManager owns the scanning session: initializeFromIntent reads options from the
        // launching intent and the saved state, and decode starts scanning. For this reason the
        // lifecycle and permission overrides below forward to it.
        capture = new CaptureManager(this, barcodeScannerView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
        // QR_TYPE defaults to 0 when unset; value 1, the same as TYPE_ORDINARY_QR, hides the
        // gallery button so only camera scanning is offered.
        int qrtype = WrapperApplication.getMmkv().decodeInt("QR_TYPE", 0);
        if (qrtype==1){
            ivChooseQr.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    public void showContentView(String s, BaseVo baseVo) {

    }

    public  @NonNull
    DecoratedBarcodeView initializeContent() {
        // @NonNull holds only because activity_scan contains the dbv view.
        return findViewById(R.id.dbv);
    }

    @Override
    public int isTitleStyle() {
        // Returns 3 for template type 2 and 1 otherwise, matching the status-bar branch in
        // initView.
        int screenMode = AutoLayoutConfig.getTemplateType();
        if (screenMode != 2) {
            return 1;
        } else {
            return 3;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        capture.onPause();
     // Turns the torch off on pause so the LED does not stay lit while the screen is hidden.
     barcodeScannerView.setTorchOff();

    }

    @Override
    public void onDestroy() {
        // Dialogs are dismissed before super.onDestroy so that no dialog window stays attached to
        // a destroyed activity.
        if (mPermissionDialog != null) mPermissionDialog.dismiss();
        if (mManagePermissionDialog != null) mManagePermissionDialog.dismiss();
        super.onDestroy();
        capture.onDestroy();
    }

    public void handleQrCode(String result) {
        // Receives the text that DecodeTask decoded from a picked image. Null or empty text counts
        // as no result: the user is asked to pick again and the screen stays open.
        if (TextUtils.isEmpty(result)) {
            showToast(getString(R.string.s_please_select_again_qr));
        } else {

                // Sends the decoded text as an ImGroupEvent with code 8 to EventBus subscribers,
                // then closes the scanner.
                ImGroupEvent imEvent = new ImGroupEvent(8, result);
                EventBus.getDefault().post(imEvent);
                finish();

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        capture.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the key first; only keys it does not handle fall through to the
        // default activity behaviour.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        // When app_verify is 0, every call sends the request and shows the explanation. Otherwise
        // a stored denial blocks new requests until CAMERA_PERMISSION_INTERVAL ms have passed
        // since the stored time. For example, with an interval of 1000 and a denial at 5000, a
        // call at 5500 shows only a toast and a call at 6001 asks again.
        if(WrapperApplication.getConfigs().app_verify==0){
            PermissionRequester requester = new PermissionRequester();
            requester.requestPermissions(mActivity, permissions, requestCode);
            showAuthoritysDialog(getString(R.string.s_sqhqcuqx),getString(R.string.s_ycgxqbdewmtu));
        }else {
            // The defaults false and 0 mean no denial is recorded, so a first call takes the
            // request branch below.
            boolean isDeny = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR",false);
            long failTime = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME",0);
            if(isDeny){
                if((System.currentTimeMillis()-failTime)>AppConstants2.CAMERA_PERMISSION_INTERVAL){
                    PermissionRequester requester = new PermissionRequester();
                    requester.requestPermissions(mActivity, permissions, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx),getString(R.string.s_ycgxqbdewmtu));
                }else{
                    showToast(getString(R.string.s_store_permissions));
                }
            }else{
                PermissionRequester requester = new PermissionRequester();
                requester.requestPermissions(mActivity, permissions, requestCode);
                showAuthoritysDialog(getString(R.string.s_sqhqcuqx),getString(R.string.s_ycgxqbdewmtu));
            }
        }

    }
    /**
     * 是否有权限，选择图片了
     */
    @Override
    public void havePermission(int requestCode) {
        // Opens the image picker; obtainMediaResult below handles the returned media list.
        showPictureSelector(1, true, false,false,false);

    }
    /**
     * 存储权限申请
     * @param title
     * @param content
     */
    private void showAuthoritysDialog(String title,String content){
        // Re-arms the gate so this request's dialog may appear; onRequestPermissionsResult clears
        // it.
        isshowauthoritys=true;
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                // The title is the app name followed by title; the body is a fixed lead-in, then
                // content, then a closing full stop.
                helper.setText(R.id.tv_authority_title, getString(R.string.app_name)+title);
                helper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu)+content+"。");

            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // Outside touches do not close it, and it fills the window from the top; it is
                // removed when the permission result arrives.
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,Gravity.TOP);
            }
        };
        // Waiting 480 ms lets a permission result that arrives sooner clear isshowauthoritys
        // first, so a quick answer never shows the explanation. The no-argument Handler posts to
        // the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isshowauthoritys) {
                    if (authoritysDialog != null)
                        authoritysDialog.show();
                }
            }
        }, 480);
    }
    @Override
    public void obtainMediaResult(List<LocalMedia> result) {
        // Only the first item is used, and a null or empty list is ignored; getRealPath gives the
        // file path that QrDecoder reads.
        if (result != null && result.size() != 0) {
            path = result.get(0).getRealPath();
            parsePhoto(path);
        }
    }
    /**
     * 解析图片二维码
     *
     * @param path 二维码路径
     */
    private void parsePhoto(String path) {
        // The path is stored in the task and also passed to execute; doInBackground reads the
        // stored copy and ignores params.
        DecodeTask task = new DecodeTask(this, path);
        task.execute(path);
    }

    /**
     * Runs the decode on AsyncTask's background thread and delivers the result on the main thread.
     * It is a static class holding a WeakReference, so a pending decode does not keep the activity
     * alive; if the activity is collected, the result is dropped. The activity passed in must be a
     * ScanActivity, because onPostExecute casts it.
     */
    public static class DecodeTask extends AsyncTask<String, Integer, String> {
        public WeakReference<Activity> activityRef;
        public String imagePath;

        public DecodeTask(Activity activity, String path) {
            this.activityRef = new WeakReference<>(activity);
            this.imagePath = path;
        }

        @Override
        public String doInBackground(String... params) {
            return QrDecoder.decode(imagePath);
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            ScanActivity activity = (ScanActivity) activityRef.get();
            if (activity != null) {
                activity.handleQrCode(result);
            }
        }
    }
    /**
     * 拒绝后显示提示语:
     */
    private void showPermissionDialog(String message) {
        // Cancels the previous dialog before the field is overwritten, so only one is
        // showing.
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
        }

        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(message)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system app-details page for this package, where the user can
                        // grant the denied permission by hand.
                        Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                        mPermissionDialog.cancel();
                    }
                })

                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                    }
                })
                .create();
        // Skips showing when the activity is finishing or ChatFragment.isDestroy reports it
        // destroyed, because showing a dialog on such a window can fail.
        if (!ChatFragment.isDestroy(mActivity) && !mActivity.isFinishing()) {
            mPermissionDialog.show();
        }
    }
    /**
     * Follows the same cancel-then-replace pattern as showPermissionDialog, but its settings
     * button opens the all-files-access page for this package.
     */
    private void showManagePermissionDialog(String message) {
        if (mManagePermissionDialog != null) {
            mManagePermissionDialog.cancel();
        }
        mManagePermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(message)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        Uri uri = Uri.parse("package:" + mActivity.getPackageName());
                        intent.setData(uri);
                        startActivity(intent);
                        mManagePermissionDialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mManagePermissionDialog.cancel();
                    }
                })
                .create();
        mManagePermissionDialog.show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result, whatever its code, goes to CaptureManager first so it can react to its own
        // requests; then the pending explanation dialog is stopped and hidden.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
        isshowauthoritys=false;
        if(authoritysDialog!=null)authoritysDialog.dismiss();
        switch (requestCode) {
            case 33:
                if(grantResults==null){
                    if(mActivity.getPackageManager().checkPermission(AppConstants2.MANAGE_STORAGE_PERMISSION,"com.kainuokongjian.kainuokongjian")!= PackageManager.PERMISSION_GRANTED){
                        PermissionUtils.requestPermissions(getPackageManager(), 33,
                                ScanActivity.this,
                                AppConstants2.MANAGE_STORAGE_PERMISSION);//用户手动允许所有文件管理权限
                    }
                    return;
                }

                // An empty array means the request was interrupted, so nothing is recorded.
                if(grantResults.length==0)return;
                // A single denied entry is enough to take the denied path.
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_DENIED) {
                        String appinfo = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting),
                                getString(R.string.app_name),getString(R.string.s_xqewm));
                        // When app_verify is 0, the settings dialog shows at once and the denial
                        // is not stored. Otherwise the dialog shows only if the last stored denial
                        // is older than CAMERA_PERMISSION_INTERVAL, and a toast shows if not.
                        // Either way the flag and the current time are saved, which restarts the
                        // interval.
                        if(WrapperApplication.getConfigs().app_verify==0){
                            showPermissionDialog(appinfo);
                            return;
                        }else{
                            if(System.currentTimeMillis()-mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME",0)>AppConstants2.CAMERA_PERMISSION_INTERVAL){
                                showPermissionDialog(appinfo);
                            }else{
                                showToast(getString(R.string.s_store_permissions));
                            }
                        }
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR",true);
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME",System.currentTimeMillis());
                        return;
                    }
                }
                // Everything was granted: the stored denial is cleared so applyPermission requests
                // freely next time, and then the picker opens.
                mmkv.encode("WRITE_EXTERNAL_STORAGE_STR",false);
                mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME",0);
                havePermission(33);
                break;
            default:
                break;
        }
    }


    @OnClick({R.id.iv_choose_qr, R.id.mTitleView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_choose_qr:
                // 33 is the request code that onRequestPermissionsResult checks.
                PermissionUtils.requestPermissions(getPackageManager(), 33,
                        ScanActivity.this,
                        AppConstants2.MANAGE_STORAGE_PERMISSION);//用户手动允许所有文件管理权限

                break;
        }
    }

}
