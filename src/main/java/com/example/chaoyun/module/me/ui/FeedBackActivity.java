/*
 * Shows a text form for sending either feedback or a complaint, with optional screenshot
 * attachments, and posts it to the feedback endpoint. initView sets up a character counter and a
 * horizontal picture list whose trailing tile starts the permission flow. applyPermission and
 * onRequestPermissionsResult share the CAMERA and WRITE_EXTERNAL flags and two MMKV entries that
 * record a denial and its time. A storage grant leads to havePermission, which opens the picture
 * picker, and picked paths go into the adapter. commit sends the text plus each adapter path as a
 * file part, and showContentView closes the screen when the matching response arrives.
 */
package com.example.chaoyun.module.me.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperPickerActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.adapter.ApplyRefundAdapter;
import com.example.chaoyun.module.me.vo.TempPicVo;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

import java.io.File;
import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

/**
 * 意见反馈/投诉
 */

public class FeedBackActivity extends WrapperPickerActivity<CommonPresenter> implements PermissionUtils.PermissionCallback {

    @BindView(R.id.et_input_feed_back)
    EditText etInputFeedBack;
    @BindView(R.id.tv_input_number)
    TextView tvInputNumber;
    @BindView(R.id.tv_screenshots)
    TextView tvScreenshots;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Set from the "type" extra. Only TYPE_FEED_BACK (0) selects the feedback title and hint; any
     * other value gets the complaint strings.
     */
    private int type;
    public ApplyRefundAdapter adapter;
    /**
     * Cap on the adapter's data size, which includes the trailing add tile. The add tile stops
     * reacting once the list reaches this size, and the picker is opened for the remaining
     * difference.
     */
    public int maxPicImg = 5;
    private MMKV mmkv;
    private String etInputFeedBackStr;

    public static final int TYPE_FEED_BACK = 0;
    public static final int TYPE_COMPLAINTS = 1;
    /**
     * Permission flags that start false and are set only in onRequestPermissionsResult from the
     * real grant state. They choose the dialog and toast wording and are handed on to the picker.
     */
    public boolean CAMERA = false;
    public boolean WRITE_EXTERNAL;
    private WrapperDialog authoritysDialog;
    /**
     * Gate for the delayed explanation dialog: showAuthoritysDialog sets it when the dialog is
     * scheduled, and the permission result clears it so a late show is skipped.
     */
    private boolean isshowauthoritys = true;
    private AlertDialog mPermissionDialog;

    /**
     * The type is read back in initView, which falls back to TYPE_FEED_BACK when the extra is
     * absent.
     */
    public static Intent getIntent(Context context, int type) {
        return new Intent(context, FeedBackActivity.class).putExtra("type", type);
    }

    @Override
    public int getViewLayout() {
        // Hands both layouts to the base class, which picks one of them.
        return getViewLayoutStyle(R.layout.activity_feed_back,
                R.layout.activity_feed_back_template_one);
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView title, Intent intent) {
        mmkv = WrapperApplication.getMmkv();
        type = getIntent().getIntExtra("type", TYPE_FEED_BACK);
        title.setTitle(getString(type == TYPE_FEED_BACK ? R.string.s_feedback : R.string.s_complaints));
        etInputFeedBack.setHint(getString(type == TYPE_FEED_BACK ? R.string.s_please_feedback : R.string.s_complaints_feedback));
        etInputFeedBack.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String feedback = s.toString();
                // Shows the live length against 200; for example, 37 typed characters display as
                // "37/200".
                tvInputNumber.setText(String.format("%1$s/200", feedback.length()));
            }
        });

        // The count starts at zero and is refreshed from getUrlPathNewList after each add or
        // delete.
        tvScreenshots.setText(String.format(getString(R.string.s_screenshot_evidence), "0"));
        adapter = new ApplyRefundAdapter(4);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mRecyclerView.setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.iv_delete);
        //添加最后一个多出来的"add"
        adapter.addLast();

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.iv_delete) {
                    TempPicVo tempPicVo = FeedBackActivity.this.adapter.getItem(position);
                    // Only items whose state is true can be deleted, and pictures added from the
                    // picker are always created with state true.
                    if (tempPicVo.state) {
                        FeedBackActivity.this.adapter.removeItem(position);
                        tvScreenshots.setText(String.format(getString(R.string.s_screenshot_evidence), String.valueOf(FeedBackActivity.this.adapter.getUrlPathNewList().size())));
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Reacts only to the last position while the list is below maxPicImg, which is the
                // add tile. Request code 37 asks for camera and storage together and is matched
                // again in onRequestPermissionsResult.
                if (adapter.getData().size() < maxPicImg && position == adapter.getData().size() - 1) {
                    PermissionUtils.requestPermissions(getPackageManager(), 37, FeedBackActivity.this, Manifest.permission.CAMERA, AppConstants2.STORAGE_PERMISSION);
                }
            }
        });
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {

    }

    private void commit() {
        etInputFeedBackStr = etInputFeedBack.getText().toString();
        // Empty text blocks submission and shows the hint message; pictures alone are not enough
        // to submit.
        if (TextUtils.isEmpty(etInputFeedBackStr)) {
            showToast(getString(R.string.s_please_feedback));
            return;
        }
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.put("content", etInputFeedBackStr);
        List<String> mData = adapter.getUrlPathNewList();
        if (mData != null && mData.size() != 0) {
            for (int i = 0; i < mData.size(); i++) {
                // Each local path becomes a file part keyed by its index; for example, two
                // pictures give pictures[0] and pictures[1].
                paramsBuilder.put(String.format("pictures[%1$s]", i), new File(mData.get(i)));
            }
        }
        // The success path is handled in showContentView, which matches on this same URL.
        presenter.postData("api/common/submit_feedback.html", new HeaderParams().getParams(), paramsBuilder.build(), BaseVo.class);
    }

    @Override
    public void obtainMediaResult(List<LocalMedia> list) {
        // Each picked item is added by its real path as a deletable entry.
        for (int i = 0; i < list.size(); i++) {
            String path = list.get(i).getRealPath();
            adapter.addItem(new TempPicVo(0, path, true));
        }
        tvScreenshots.setText(String.format(getString(R.string.s_screenshot_evidence), String.valueOf(adapter.getUrlPathNewList().size())));
    }

    @Override
    public int isTitleStyle() {
        // Template type 2 maps to title style 3; every other template uses style 1.
        return AutoLayoutConfig.getTemplateType() != 2 ? 1 : 3;
    }

    @Override
    public void showContentView(String tag, BaseVo vo) {
        // Matched by substring on the request tag, so only the feedback submission shows the
        // success toast and closes the screen.
        if (tag.contains("api/common/submit_feedback.html")) {
            showToast(getString(R.string.s_submitted_successfully));
            finish();
        }
    }

    @OnClick({R.id.tv_feed_commit, R.id.tv_jbxz})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_feed_commit) {
            commit();
        } else if (viewId == R.id.tv_jbxz) { // 举报需知
            startWebView(getString(R.string.s_jbxz), "/mobile/aboutus/complaint_reporting.html");
        }
    }

    @Override
    public void havePermission(int requestCode) {
        // Asks for as many picks as there are free slots. For example, with 3 entries in the data
        // and a cap of 5, the picker allows 2. The CAMERA flag from the last permission result is
        // passed along.
        showPictureSelector(maxPicImg - adapter.getData().size(), true, CAMERA, false, true);
    }

    /**
     * When app_verify is 0, every call requests the permissions and schedules the explanation
     * dialog. Otherwise a recorded denial is honoured: a new request is made only after
     * CAMERA_PERMISSION_INTERVAL has passed since the stored time, and inside that window a toast
     * naming the missing permission is shown instead. With no recorded denial, it behaves like the
     * app_verify 0 case.
     */
    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        //相机权限
        if (WrapperApplication.getConfigs().app_verify == 0) {
            //申请相机权限
            new PermissionRequester();
            PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
            //显示权限提示弹框
            showAuthoritysDialog();
        } else {
            //获取是否拒绝过
            boolean CAMERA_STR = mmkv.decodeBool("CAMERA_STR", false);
            //获取时间统计
            long CameraTime = mmkv.decodeLong("CAMERA_STR_TIME", 0L);
            if (CAMERA_STR) {//拒绝
                //超过间隔时间
                if ((System.currentTimeMillis() - CameraTime) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    //申请相机权限
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                } else {   //间隔时间内
                    // The wording follows the flags from the last result: both missing, camera
                    // only, or storage only. With both granted, no toast appears.
                    if (!CAMERA && !WRITE_EXTERNAL) {
                        showToast(getString(R.string.s_open_camera_chunchu_permissions));
                    } else {
                        if (!CAMERA) {
                            showToast(getString(R.string.s_camera_permissions));
                        } else {
                            if (!WRITE_EXTERNAL) {
                                showToast(getString(R.string.s_store_permissions));
                            }
                        }
                    }
                }
            } else {   //未拒绝过
                //申请相机权限
                new PermissionRequester();
                PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                //显示权限提示弹框
                showAuthoritysDialog();
            }
        }
    }

    /**
     * Builds the explanation dialog now but shows it 480 ms later, and only if no permission
     * result has cleared isshowauthoritys in the meantime. A fast answer therefore never shows it.
     */
    private void showAuthoritysDialog() {
        isshowauthoritys = true;
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                // The title and body name whichever permissions the flags still mark as missing.
                if (!CAMERA && !WRITE_EXTERNAL) {
                    helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + getString(R.string.s_sqhqxjhccqx));
                    helper.setText(R.id.tv_authority_src, getString(R.string.s_zxfyjfk));
                } else {
                    if (!CAMERA) {
                        helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + getString(R.string.s_sqhqxjqx));
                        helper.setText(R.id.tv_authority_src, getString(R.string.s_zxfyjfks));
                    } else {
                        if (!WRITE_EXTERNAL) {
                            helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + getString(R.string.s_sqhqcuqx));
                            helper.setText(R.id.tv_authority_src, getString(R.string.s_zxfyjfkss));
                        }
                    }
                }
            }

            @Override
            public void setDialogParams(Dialog mDialog) {
                // The dialog is full-screen, top-aligned and cannot be closed by touching outside.
                // It goes away when the permission result arrives.
                mDialog.setCanceledOnTouchOutside(false);
                setDialogParams(mDialog, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isshowauthoritys) {
                    if (authoritysDialog != null) {
                        authoritysDialog.show();
                    }
                }
            }
        }, 480);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This is cleared before dismissing so that a still-pending delayed show does nothing.
        // showAuthoritysDialog sets it back for the next request.
        isshowauthoritys = false;
        //消掉权限的dialog
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        //请求权限回调
        if (grantResults != null) {
            // Each flag is taken from the package's actual permission state for each requested
            // name, not from grantResults, so a permission that is already held counts as granted.
            for (int i = 0; i < permissions.length; i++) {
                if (getPackageManager().checkPermission(permissions[i], mActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                    //同意授权
                    if (permissions[i].equals(Manifest.permission.CAMERA)) {
                        CAMERA = true;
                    } else if (permissions[i].equals(AppConstants2.STORAGE_PERMISSION)) {
                        WRITE_EXTERNAL = true;
                    }
                } else {
                    //拒绝授权
                    if (permissions[i].equals(Manifest.permission.CAMERA)) {
                        CAMERA = false;
                    } else if (permissions[i].equals(AppConstants2.STORAGE_PERMISSION)) {
                        WRITE_EXTERNAL = false;
                    }
                }
            }
        }
        if (requestCode == 37) {
            // Storage alone decides whether the picker opens. A storage grant clears the stored
            // denial and calls havePermission even if the camera was refused.
            if (WRITE_EXTERNAL) { //同意存储权限
                mmkv.encode("CAMERA_STR", false);
                mmkv.encode("CAMERA_STR_TIME", 0);
                havePermission(37);
            } else {
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    showPermissionDialog();
                } else {
                    // With nothing recorded, the stored time is 0, so the elapsed time is the full
                    // clock value. The first denial therefore normally falls past the interval and
                    // shows the settings dialog.
                    long CameraTime = mmkv.decodeLong("CAMERA_STR_TIME", 0L);
                    //超过间隔时间
                    if ((System.currentTimeMillis() - CameraTime) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        showPermissionDialog();
                    } else {   //间隔时间内
                        if (!CAMERA && !WRITE_EXTERNAL) {
                            showToast(getString(R.string.s_open_camera_chunchu_permissions));
                        } else {
                            if (!CAMERA) {
                                showToast(getString(R.string.s_camera_permissions));
                            } else {
                                if (!WRITE_EXTERNAL) {
                                    showToast(getString(R.string.s_store_permissions));
                                }
                            }
                        }
                    }
                    // The denial and its time are recorded after either branch, which restarts the
                    // window that applyPermission checks.
                    mmkv.encode("CAMERA_STR", true);
                    mmkv.encode("CAMERA_STR_TIME", System.currentTimeMillis());
                }
            }
        }
    }

    //显示权限
    private void showPermissionDialog() {
        // The message names the missing permissions in the same three cases as the toasts, with a
        // shared prefix and the app name.
        String content = "";
        if (!CAMERA && !WRITE_EXTERNAL) {
            content = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_qxzpzxqtpsc);
        } else {
            if (!CAMERA) {
                content = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_qxzpzsc);
            } else {
                if (!WRITE_EXTERNAL) {
                    content = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_qxzxtosc);
                }
            }
        }
        // The dialog is held in a field, which the button listeners use to cancel it.
        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(content)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                        // Opens this app's system details page through a package: URI, where the
                        // user can grant the permissions by hand.
                        Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        mActivity.startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                    }
                }).create();

        // Skips showing the dialog when the activity is already finishing, so nothing is shown on
        // a closing window.
        if (!mActivity.isFinishing()) {
            mPermissionDialog.show();
        }
    }

    /**
     * 开启WebActivity
     *
     * @param title   标题
     * @param webPath web路径
     */
    private void startWebView(String title, String webPath) {
        WebParameterVo webParameterVo = new WebParameterVo();
        webParameterVo.title = title;
        // Joins baseUrl and the path with no separator, so the path must start with "/", as the
        // only caller's path does.
        webParameterVo.loadUrl = String.format("%1$s%2$s", AppConstants2.baseUrl, webPath);
        startActivity(WebViewActivity.getIntent(mActivity, webParameterVo, 3));
    }


}
