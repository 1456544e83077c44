/*
 * Prepares a host's education live broadcast: it loads the room's ready info (cover image and room
 * name), lets the host pick who may watch, change the cover through the media picker and rename
 * the room, and then requests a live URL. loadData posts the ready-info request, and
 * showContentView sends each response to its branch by matching the API path. On confirm, a
 * changed name is saved first and its success response calls getLiveUrl; otherwise getLiveUrl runs
 * directly. The live-URL response opens a web view and closes this screen. jyLiveVo,
 * look_limit_mode, mPassword and updateLiveType carry state between the click handlers and the
 * async responses.
 */
package com.example.chaoyun.module.home.ui;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperPickerActivity;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.vo.GetLiveUrl;
import com.example.chaoyun.module.home.vo.JyLiveVo;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

public class EducationLiveActivity extends WrapperPickerActivity<CommonPresenter> implements PermissionUtils.PermissionCallback {
    /**
     * Set to true when a permission request starts and to false when its result arrives. The
     * delayed task in showAuthoritysDialog reads it, so a result that comes back within 480 ms
     * keeps the explanation dialog from appearing at all.
     */
    private boolean isshowauthoritys = true;
    /**
     * Sent as update_field and stored in updateLiveType, so the update response can tell a cover
     * change from a room rename.
     */
    private static final String TYPE_COVER_IMAGE = "cover_image";
    private static final String TYPE_ROOM_NAME = "room_name";

    @BindView(R.id.iv_education_cover)
    ImageView iv_education_cover;
    @BindView(R.id.tv_education_cover_name)
    TextView tv_education_cover_name;
    @BindView(R.id.tv_education_up_cover)
    TextView tv_education_up_cover;
    @BindView(R.id.tv_education_user_type_name)
    TextView tv_education_user_type_name;

    /**
     * tv01 to tv06 show one character each of the text typed into et_set_pwd; initView puts them
     * in an array in this order.
     */
    @BindView(R.id.tv01)
    TextView tv01;
    @BindView(R.id.tv02)
    TextView tv02;
    @BindView(R.id.tv03)
    TextView tv03;
    @BindView(R.id.tv04)
    TextView tv04;
    @BindView(R.id.tv05)
    TextView tv05;
    @BindView(R.id.tv06)
    TextView tv06;
    @BindView(R.id.et_set_pwd)
    EditText et_set_pwd;

    @BindView(R.id.ll_set_pwd)
    LinearLayout ll_set_pwd;
    @BindView(R.id.ll_education_user_type_name)
    LinearLayout ll_education_user_type_name;


    /**
     * Null until the ready-info response arrives; the confirm click does nothing until then, and
     * setData and showContentView read it without a null check.
     */
    private JyLiveVo jyLiveVo;
    private MMKV mmkv;
    private WrapperDialog authoritysDialog;
    private AlertDialog mPermissionDialog;
    /**
     * 0 lets all users watch and 2 requires a password; the user-type dialog sets it and
     * getLiveUrl sends it.
     */
    private int look_limit_mode=0;
    /**
     * Copied from et_set_pwd on every edit and null until the first edit; it is sent as look_pwd.
     */
    private String mPassword;
    /**
     * Set just before each update request, so the response handler knows which update finished.
     */
    private String updateLiveType;

    public static Intent getIntent(Context context) {
        return new Intent(context, EducationLiveActivity.class);
    }


    @Override
    public int isTitleStyle() {
        return 3;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_education_live;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.s_jyzb));
        mmkv = WrapperApplication.getMmkv();
        // Alpha 100 of 255 makes the upload label's background partly see-through over the cover
        // image.
        tv_education_up_cover.getBackground().setAlpha(100);
        // Index i of this array shows character i of the password.
        TextView[] textViews = {tv01, tv02, tv03, tv04, tv05, tv06};
        et_set_pwd.setFocusable(true);
        et_set_pwd.setFocusableInTouchMode(true);
        et_set_pwd.requestFocus();
        et_set_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Boxes at or past the new length are cleared first, then the rest are filled.
                // Example: going from "12345" to "1234" clears tv05 and rewrites tv01 to tv04.
                mPassword = editable.toString();
                for (int i = 0; i < textViews.length; i++) {
                    if (i >= editable.length()) {
                        textViews[i].setText("");
                    }
                }
                if (!TextUtils.isEmpty(mPassword)) {
                    for (int i = 0; i < mPassword.length(); i++) {
                        textViews[i].setText(mPassword.substring(i, i + 1));
                    }
                }
            }
        });
        et_set_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Moves the cursor to the end of the text, or to 0 when nothing has been
                    // typed, so new characters are always appended.
                    et_set_pwd.setSelection(TextUtils.isEmpty(mPassword) ? 0 : mPassword.length());
                }
            }
        });
        et_set_pwd.setFocusable(true);
        et_set_pwd.setFocusableInTouchMode(true);
        et_set_pwd.requestFocus();
        // Asks for the soft keyboard on the focused password field, so the host can type without
        // tapping it first.
        InputMethodManager imManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imManager.showSoftInput(et_set_pwd, 0);
        // Only the text watcher sets mPassword, so this writes text back into the field only if
        // the watcher has already run.
        if (!TextUtils.isEmpty(mPassword)) {
            et_set_pwd.setText(mPassword);
        }
    }
    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        getData();
    }
    /**
     * The response is handled in showContentView, which stores it in jyLiveVo and fills the cover
     * and name.
     */
    private void getData() {
        presenter.postData("api/v225.j_y_live/get_open_live_ready_info.html", new HeaderParams().getParams(), new ParamsBuilder().build(), JyLiveVo.class);
    }



    @OnClick({R.id.rl_iv_education_cover, R.id.ll_education_user_type_name, R.id.tv_authority_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_iv_education_cover:
                // Request code 33 is matched again in onRequestPermissionsResult, where full grant
                // leads to havePermission and the picker.
                PermissionUtils.requestPermissions(mActivity.getPackageManager(), 33, EducationLiveActivity.this, AppConstants2.STORAGE_PERMISSION);
                break;
            case R.id.ll_education_user_type_name:
                showUserTypeDialog();
                break;
            case R.id.tv_authority_ok:
                if (jyLiveVo == null) {
                    break;
                }
                // A name that differs from the server copy is saved first; the update's success
                // response then calls getLiveUrl, so going live waits for the rename.
                if (!tv_education_cover_name.getText().toString().equals(jyLiveVo.room_name)) {//改直播间名称
                    updateLiveInfo(TYPE_ROOM_NAME, tv_education_cover_name.getText().toString());
                } else {
                    getLiveUrl();
                }
                break;
        }
    }
    /**
     * The password is checked only in mode 2, which needs exactly six characters: "12345" is
     * rejected with a toast and "123456" passes.
     */
    private void getLiveUrl() {
        if (look_limit_mode== 2) {
            if (TextUtils.isEmpty(mPassword)) {
                showToast(getString(R.string.s_qing_shuru_pwd));
                return;
            }
            if (mPassword.length() != 6) {
                showToast(getString(R.string.s_input_pwd_sex));
                return;
            }
        }
        // look_pwd is sent in every mode, so in mode 0 it carries whatever was last typed, or
        // null.
        presenter.postData("api/v225.j_y_live/get_live_url.html", new HeaderParams().getParams(), new ParamsBuilder().put("look_limit_mode", look_limit_mode).put("look_pwd", mPassword).build(), GetLiveUrl.class);
    }


    /**
     * Called only after jyLiveVo has been set from the ready-info response.
     */
    private void setData() {
        ImageManager.loadImage(mActivity, iv_education_cover, jyLiveVo.cover_image);
        tv_education_cover_name.setText(jyLiveVo.room_name);
    }

    /**
     * Builds a full-screen dialog anchored to the top that cannot be closed by touching outside
     * it, titled with the app name plus title and explaining the source.
     */
    private void showAuthoritysDialog(String title, String source) {
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + title);
                helper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + source + "。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };
        // Showing it 480 ms later gives the system permission prompt time to appear. If
        // onRequestPermissionsResult has cleared isshowauthoritys by then, the dialog is never
        // shown.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isshowauthoritys && authoritysDialog != null) {
                    authoritysDialog.show();
                }
            }
        }, 480);
    }
    /**
     * A bottom sheet that can be closed by touching outside it. tv_bf_user is hidden, so only the
     * all-users and password options remain; each one sets the label, the password row's
     * visibility and look_limit_mode together.
     */
    private void showUserTypeDialog() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.sel_user_type;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setGone(R.id.tv_bf_user);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.tv_all_user) {
                            tv_education_user_type_name.setText(getString(R.string.s_all_user));
                            ll_set_pwd.setVisibility(View.GONE);
                            look_limit_mode= 0;
                            dismiss();
                        } else if (v.getId() == R.id.tv_smzb) {
                            tv_education_user_type_name.setText(getString(R.string.s_smzb));
                            ll_set_pwd.setVisibility(View.VISIBLE);
                            look_limit_mode= 2;
                            dismiss();
                        } else if (v.getId() == R.id.vp_tv_cancel) {
                            dismiss();
                        }
                    }
                }, R.id.tv_all_user, R.id.tv_bf_user, R.id.tv_smzb, R.id.vp_tv_cancel);
            }
            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        }.show();
    }
    /**
     * Reached once storage access is granted; the chosen media come back through
     * obtainMediaResult.
     */
    @Override
    public void havePermission(int requestCode) {
        showPictureSelector(1, false, false, false, false);
    }
    /**
     * When app_verify is 0 the system prompt is always requested. Otherwise, after a recorded
     * denial, a new request waits for CAMERA_PERMISSION_INTERVAL. For example, if the last denial
     * time stored in MMKV is still within that interval, only a toast is shown.
     */
    @Override
    public void applyPermission(String[] permissions, int code) {
        isshowauthoritys = true;
        if (WrapperApplication.getConfigs().app_verify == 0) {
            new PermissionRequester();
            PermissionRequester.requestPermissions(mActivity, permissions, code);
            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_save_sc_video));
        } else {
            boolean writeExternalStorageForbidden = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
            long lastClickTime = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
            if (writeExternalStorageForbidden) {
                if (System.currentTimeMillis() - lastClickTime > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(mActivity, permissions, code);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_save_sc_video));
                } else {
                    showToast(getString(R.string.s_store_permissions));
                }
            } else {
                new PermissionRequester();
                PermissionRequester.requestPermissions(mActivity, permissions, code);
                showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_save_sc_video));
            }
        }
    }

    /**
     * The compressed path is preferred, with the real path used when it is empty. The chosen image
     * is shown right away and uploaded as the new cover.
     */
    @Override
    public void obtainMediaResult(List<LocalMedia> result) {
        for (int i = 0; i < result.size(); i++) {
            // Always reads the first item, so with a single selection the loop uploads once.
            LocalMedia media = result.get(0);
            String path = media.getCompressPath();
            if (TextUtils.isEmpty(path)) {
                path = media.getRealPath();
            }
            new File(path);
            ImageManager.loadImage(mActivity, iv_education_cover, path);
            updateLiveInfo(TYPE_COVER_IMAGE, path);
        }
    }

    /**
     * The room name is sent as text, while the cover is sent as a File built from the local path.
     * presenter.setNeedDialog(true) is called before the post.
     */
    private void updateLiveInfo(String type, String msg) {//修改直播间名称或封面图
        updateLiveType = type;
        presenter.setNeedDialog(true);
        ArrayMap<String, Serializable> params = new ArrayMap<>();
        params.put("update_field", type);
        if (type.equals(TYPE_ROOM_NAME)) {
            params.put("update_room_name", msg);
        } else {
            params.put("update_cover_image", new File(msg));
        }
        presenter.postData("api/live/update_live_info.html", new HeaderParams().getParams(), params, BaseVo.class);
    }

    /**
     * Responses are told apart by a substring of their request path, so each branch must match the
     * path string used when posting.
     */
    @Override
    public void showContentView(String api, BaseVo vo) {
        if (api.contains("api/v225.j_y_live/get_open_live_ready_info.html")) {
            jyLiveVo = (JyLiveVo) vo;
            setData();
        } else if (api.contains("api/v225.j_y_live/get_live_url.html")) {
            GetLiveUrl getLiveUrl = (GetLiveUrl) vo;
            // finish() removes this screen, so going back from the live web view skips the setup
            // page.
            startWebView(jyLiveVo.room_name, getLiveUrl.live_url, getLiveUrl.live_id);
            finish();
        } else if (api.contains("api/live/update_live_info.html")) {
            // Branches on the type saved by the last updateLiveInfo call; this runs only after
            // that request has succeeded.
            if (updateLiveType == TYPE_COVER_IMAGE) {
                showToast(getString(R.string.s_modify_success));
            } else if (updateLiveType == TYPE_ROOM_NAME) {
                // Storing the new name keeps a second confirm from seeing a difference and
                // renaming the room again.
                jyLiveVo.room_name = tv_education_cover_name.getText().toString();
                getLiveUrl();
            }
        }
    }

    /**
     * Marks the web page as an education live session viewed by the host, titled with the room
     * name.
     */
    private void startWebView(String title, String loadUrl, String liveId) {
        WebParameterVo vo = new WebParameterVo();
        vo.title = title;
        vo.loadUrl = loadUrl;
        vo.jy_live_id = liveId;
        vo.isJyLive = true;
        vo.isJyZhuBo = true;
        startActivity(WebViewActivity.getIntent(mActivity, vo, 3));
    }

    /**
     * The explanation dialog is hidden and suppressed first. For codes 33 and 40, the first denied
     * entry shows either the settings dialog or a toast and then returns. The picker opens only
     * when every entry is granted and the code is 33.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        // An empty grantResults, delivered for an interrupted request, is ignored.
        if (grantResults.length == 0) {
            return;
        }
        for (int i : grantResults) {
            if (i == PackageManager.PERMISSION_DENIED) {
                String text = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_qxzbctu);
                if (requestCode == 33 || requestCode == 40) {
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(text);
                    } else {
                        // The settings dialog appears only if the last recorded denial is older
                        // than CAMERA_PERMISSION_INTERVAL; a denial inside that window gets a
                        // toast.
                        if (System.currentTimeMillis() - mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(text);
                        } else {
                            showToast(getString(R.string.s_store_permissions));
                        }
                        // These two keys are what applyPermission reads to hold back new requests,
                        // and each denial refreshes the timestamp.
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                    }
                }
                return;
            }
        }
        if (requestCode == 33) {
            havePermission(requestCode);
        }
    }
    private void showPermissionDialog(String hintMessage) {
        // The dialog is kept in a field, so any earlier instance is cancelled before it is
        // replaced. This keeps only one visible.
        if (mPermissionDialog != null)
            mPermissionDialog.cancel();
        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(hintMessage)
                .setPositiveButton(getString(R.string.s_settings),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The package: URI opens this app's own details page in system
                                // settings, where the user can grant the denied permission.
                                Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                startActivity(intent);
                                mPermissionDialog.cancel();
                            }
                        }).setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mPermissionDialog.cancel();
                            }
                        }).create();
        mPermissionDialog.show();
    }

}
