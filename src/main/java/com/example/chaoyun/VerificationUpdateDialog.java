/*
 * Shows an app-update prompt built from an UpdateCodeVo and then runs the update: confirming asks
 * for storage permission, downloads the package and hands it to the system installer. Permission
 * outcomes arrive through applyPermission, havePermission and onRequestPermissionsResult, with
 * request code 41 covering storage and download and 71 covering installation. Before downloading,
 * all-files access on API 30 and up and the install-unknown-apps permission are checked, and each
 * missing one opens its own AlertDialog leading to a settings screen. Storage denials are kept in
 * MMKV with a timestamp, so that when app_verify is nonzero the system request is not repeated
 * within AppConstants2.CAMERA_PERMISSION_INTERVAL. Download progress swaps the button row for a
 * progress bar, and the saved file path lets installation start at once or later from a tap on the
 * progress text.
 */
package com.example.chaoyun;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperDialogFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.util.PermissionUtils;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.vo.UpdateCodeVo;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import me.winds.widget.component.HorizontalProgressBar;

import net.TabState;

import permission.PermissionRequester;

import download.DownloadManager;
import download.DownloadObserver;
import download.DownloadProgress;

import presenter.SyVideoPresenter;

import density.DensityUtils;

public class VerificationUpdateDialog extends WrapperDialogFragment<SyVideoPresenter> implements PermissionUtils.PermissionCallback {
    @BindView(R.id.tv_version_name)
    TextView tv_version_name;
    @BindView(R.id.tv_up_text)
    TextView tv_up_text;
    @BindView(R.id.ll_update_btn)
    LinearLayout ll_update_btn;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.ll_update_jindu)
    LinearLayout ll_update_jindu;
    @BindView(R.id.pb_version)
    HorizontalProgressBar pb_version;
    @BindView(R.id.tv_jindu)
    TextView tv_jindu;
    /**
     * Read from the fragment arguments in initView; supplies the version text, the forced-update
     * flag and the download URL, size and file name.
     */
    private UpdateCodeVo updateCodeVo;
    /**
     * Explanatory overlay shown while the system permission prompt is up;
     * onRequestPermissionsResult dismisses it.
     */
    private WrapperDialog authoritysDialog;
    /**
     * Cleared when a permission result arrives, so an overlay still waiting on its 480 ms delay is
     * never shown.
     */
    private boolean isshowauthoritys = true;


    /**
     * 判断Activity是否仍有效
     *
     * @return true:未结束且未销毁
     */
    private boolean getContentEffective() {
        // The dialog's context wraps the context it was built with, so the base context is
        // unwrapped to reach the Activity. mPermissionDialog must be non-null here, which every
        // caller checks first.
        Context context = ((ContextWrapper) mPermissionDialog.getContext()).getBaseContext();
        if (context instanceof Activity) {
            Activity activity = (Activity)context;

            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return false;
    }



    /**
     * Key-value store holding the dismissal time and the storage-denial flag and timestamp.
     */
    private MMKV mmkv;
    /**
     * Path of the finished download, set in onComplete; installation (code 71) needs it non-null,
     * so the tv_jindu tap checks it is non-empty first.
     */
    private String filePath;

    /**
     * The vo travels in the argument Bundle rather than a field, so it is still there when the
     * system recreates the fragment.
     */
    public static VerificationUpdateDialog newInstance(UpdateCodeVo vo) {

        VerificationUpdateDialog fragment = new VerificationUpdateDialog();
        Bundle args = new Bundle();
        args.putSerializable("updateCodeVo", vo);
        fragment.setArguments(args);
        return fragment;
    }


    private void sdf(String apkPath) {
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = new byte[1024];
            int byteCount;
            FileInputStream in = new FileInputStream(new File(apkPath));
            while ((byteCount = in.read(bytes)) > 0) {
                messagedigest.update(bytes, 0, byteCount);
            }
            BigInteger bi = new BigInteger(1, messagedigest.digest());
            String result = bi.toString(16);

            in.close();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getViewLayout() {
        return R.layout.dialog_version_update;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mmkv = WrapperApplication.getMmkv();
        updateCodeVo = (UpdateCodeVo) getArguments().getSerializable("updateCodeVo");
        // The view fields are bound by this point, so the texts can be filled before the dialog is
        // shown.
        tv_version_name.setText("V" + updateCodeVo.version_name);
        tv_up_text.setText(updateCodeVo.brief);
        // Only the exact string "1" marks a forced update; INVISIBLE hides cancel but keeps its
        // layout space so the buttons do not shift.
        if (updateCodeVo.is_qiangzi.equals("1")) {
            tv_cancel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
    }

    @Override
    public void showContentView(String tag, BaseVo data) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both outside taps and back are blocked, so the dialog closes only through the cancel
        // button.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        Window window = getDialog().getWindow();
        window.setLayout(DensityUtils.scaleWidth(562), DensityUtils.scaleHeight(772));
        window.setGravity(Gravity.CENTER);
    }

    @OnClick({R.id.tv_confirm, R.id.tv_cancel, R.id.tv_jindu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The progress text doubles as a retry button: once a file exists, a tap installs it,
            // or asks again for the install permission if it is still missing.
            case R.id.tv_jindu:
                if (!TextUtils.isEmpty(filePath)) {
                    if (getActivity().getPackageManager().canRequestPackageInstalls()) {
                        havePermission(71);
                    } else {
                        String tip = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_cxbapp));
                        showPermissionDialog(tip);
                    }
                }
                break;
            case R.id.tv_cancel:
                // Records when the user postponed the update; the value is in epoch milliseconds.
                mmkv.encode("verification_update_time", System.currentTimeMillis());
                dismiss();
                break;
            case R.id.tv_confirm:
                // Starts the download path: request code 41 is the one havePermission and
                // onRequestPermissionsResult treat as storage and download.
                PermissionUtils.requestImagesWith(getActivity().getPackageManager(), 41, this, AppConstants2.STORAGE_PERMISSIONS);
                break;
        }
    }

    @Override
    public void applyPermission(String[] requestStr, int requestCode) {
        //需要申请权限
        if (WrapperApplication.getConfigs().app_verify == 0) {
            new PermissionRequester();
            PermissionRequester.requestPermissions(getActivity(),
                    requestStr, requestCode);
            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_ckgkxspcg));
        } else {
            // The flag and time are written by onRequestPermissionsResult on denial and cleared on
            // grant.
            boolean storePermissions = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
            long storePermissionsTime = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
            if (storePermissions) {
                // Example: a denial stored at time T is asked again only when now minus T is
                // greater than the interval, both in milliseconds; until then only a toast
                // appears.
                long timeD = System.currentTimeMillis() - storePermissionsTime;
                if (timeD > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(getActivity(),
                            requestStr, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_ckgkxspcg));
                } else {
                    showToast(getActivity(), getString(R.string.s_store_permissions));
                }
            } else {
                new PermissionRequester();
                PermissionRequester.requestPermissions(getActivity(),
                        requestStr, requestCode);
                showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_ckgkxspcg));
            }
        }
    }

    @Override
    public void havePermission(int requestCode) {
        //已授权
        switch (requestCode) {
            case 41:
                // The target folder is created up front; mkdirs failing is not checked here.
                File file = new File(Environment.getExternalStorageDirectory() + TabState.DOWNLOAD_DIR);
                if (!file.exists()) {
                    file.mkdirs();
                }


                // On API 30 and up, all-files access is also needed; without it the user is sent
                // to settings and the download only starts on a later confirm once both checks
                // pass.
                if (Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager()) {
                    showManagePermissionDialog(getString(R.string.s_please_authorizexapp));
                    return;
                }

                // Install permission is checked before downloading, so a finished file can be
                // installed without a further prompt.
                if (!getActivity().getPackageManager().canRequestPackageInstalls()) {
                    String tip = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_cxbapp));
                    showPermissionDialog(tip);
                    return;
                }

                showToast(getContext(), "程序准备中即将开始更新...");
                // The file is named after the version, so each version downloads to its own name.
                String fileHash = updateCodeVo.version + ".apk";
                DownloadManager downloadManager = DownloadManager.getInstance();
                downloadManager.download(updateCodeVo.down_url, fileHash, updateCodeVo.size, new DownloadObserver() {
                    @Override
                    public void onNext(DownloadProgress downloadProgress) {
                        super.onNext(downloadProgress);
                        double max = downloadProgress.getMax();
                        double progress = downloadProgress.getProgress();
                        // Example: max 2000 and progress 500 give 0.25, so 25. When progress
                        // reaches or passes max the value is forced to 100, which also covers max
                        // 0, where the division gives no usable number.
                        double fraction = progress / max;
                        int percent = (int)(fraction * 100);
                        if (max <= progress) {
                            percent = 100;
                        }
                        int finalPercent = percent;
                        // The dialog may have gone while the download runs; its reports are then dropped.
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        // View changes are posted to the main thread, and the activity is checked
                        // again inside because the fragment can detach between posting and
                        // running.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) {
                                    return;
                                }
                                pb_version.setProgress(finalPercent);
                                // The first report that finds the progress row GONE swaps it in
                                // place of the buttons; later reports only update the bar and
                                // text.
                                if (ll_update_jindu.getVisibility() == View.GONE) {
                                    ll_update_btn.setVisibility(View.GONE);
                                    ll_update_jindu.setVisibility(View.VISIBLE);
                                }
                                tv_jindu.setText(getString(R.string.s_zheng_zai_gegnxiangzhong) + finalPercent + "%");
                            }
                        });
                    }


                    @Override
                    public void onComplete() {
                        if (getActivity() == null) {
                            return;
                        }
                        tv_jindu.setText(getString(R.string.s_update_jijiang_wangc));
                        // Without a last progress report there is no file path, so nothing is
                        // installed and filePath stays unset.
                        if (lastProgress != null) {
                            filePath = lastProgress.getFilePath();

                            // Same check as the tv_jindu tap: install at once when allowed,
                            // otherwise explain and offer the settings screen.
                            if (getActivity().getPackageManager().canRequestPackageInstalls()) {
                                havePermission(71);
                            } else {
                                String tip = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_cxbapp));
                                showPermissionDialog(tip);
                            }
                        }

                    }
                });

                break;
            case 71:
                //安装下载好的安装包
                Intent intentx = new Intent(Intent.ACTION_VIEW);
                intentx.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri;


                // A content URI from FileProvider is used instead of a file URI, and the read
                // grant below lets the installer open it.
                uri = FileProvider.getUriForFile(getContext(), "com.kainuokongjian.kainuokongjian.fileprovider", new File(filePath));

                intentx.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The package-archive MIME type makes the system route the intent to its package
                // installer.
                intentx.setDataAndType(uri, "application/vnd.android.package-archive");
                startActivity(intentx);

                break;
        }
    }

    /**
     * Kept so an earlier all-files-access prompt is cancelled before a new one is created, leaving
     * at most one on screen.
     */
    private AlertDialog mManagePermissionDialog;

    @RequiresApi(api = Build.VERSION_CODES.R)
    private void showManagePermissionDialog(String message) {

        // Cancelling the previous instance stops prompts stacking up when confirm is pressed
        // again.
        if (mManagePermissionDialog != null) {
            mManagePermissionDialog.cancel();
        }

        mManagePermissionDialog = new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳转所有文件访问授权页面
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        // The package URI opens the all-files-access page for this app directly
                        // instead of the general list.
                        intent.setData(Uri.parse("package:" + getContext().getPackageName()));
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

    /**
     * Prompt for the install-unknown-apps permission; shared by the download check, the completion
     * handler and the retry tap.
     */
    private AlertDialog mPermissionDialog;

    /**
     * 显示提示对话框
     */
    private void showPermissionDialog(String message) {

        // The old dialog is cancelled only while its activity is still alive, since touching a
        // dialog of a finished activity can fail.
        if (null != mPermissionDialog && getContentEffective()) {
            mPermissionDialog.cancel();
        }

        mPermissionDialog = new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                        //注意就是"package",不用改成自己的包名
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                        startActivity(intent);
                        if (getContentEffective()) {
                            mPermissionDialog.cancel();
                        }
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getContentEffective()) {
                            mPermissionDialog.cancel();
                        }
                    }
                }).create();

        // Shown only for a live activity; any exception from show is swallowed, so the prompt
        // silently does not appear.
        if (!getActivity().isFinishing() && null != mPermissionDialog && getContentEffective()) {
            try {
                mPermissionDialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds a top-of-screen overlay titled with the app name plus quanxian and a body with
     * cidSrc, shown alongside the system permission prompt.
     */
    private void showAuthoritysDialog(String quanxian, String cidSrc) {
        // Reset on every call so a new request can show its overlay even after an earlier result
        // cleared the flag.
        isshowauthoritys = true;
        authoritysDialog = new WrapperDialog(getActivity()) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper viewHelper) {

                viewHelper.setText(R.id.tv_authority_title, getString(R.string.app_name) + quanxian);
                viewHelper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + cidSrc + "。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, -1, -1, Gravity.TOP);
            }
        };
        Handler handler = new Handler();
        // The 480 ms delay lets a fast permission result, which clears the flag, prevent the
        // overlay from appearing at all.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 要执行的操作
                if (isshowauthoritys && authoritysDialog != null) {
                    authoritysDialog.show();
                }
            }
        }, 480);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        boolean isGranted = true;//授权全部通过
        // Dismisses any visible overlay and stops a pending one from showing, before the results
        // are even read.
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        // An empty result array returns with no denial recorded and no dialog shown.
        if (grantResults.length == 0) {
            return;
        }
        // A single denied entry makes the whole request count as denied.
        for (int grantedResult : grantResults) {
            if (grantedResult == PackageManager.PERMISSION_DENIED) {
                isGranted = false;
                break;
            }
        }

        if (requestCode == 41) {

            String tip = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_ckgkxspssss));
            if (isGranted) {
                // A grant clears the stored denial so later requests are not held back by the
                // interval.
                mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", false);
                mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                // Calls straight back into the download path, so the user does not have to press
                // confirm again.
                havePermission(41);
            } else {

                if (WrapperApplication.getConfigs().app_verify == 0) {
                    // With app_verify 0 a denial always offers the settings screen and nothing is
                    // stored.
                    showPermissionDialog(tip);
                } else {

                    long storePermissionsTime = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                    // The timestamp is read before it is overwritten below, so the interval is
                    // measured from the previous denial; on the first denial the stored 0 makes
                    // the difference large and the settings dialog appears.
                    if (System.currentTimeMillis() - storePermissionsTime > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        showPermissionDialog(tip);
                    } else {
                        showToast(getContext(), getString(R.string.s_store_permissions));
                    }
                    // Every denial with app_verify nonzero restarts the interval from now, which
                    // applyPermission then uses to hold back the system prompt.
                    mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                    mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                }
            }
        }
    }
}
