/*
 * Builds a screen for filing a complaint against one of four kinds of target, where the integer
 * "type" extra picks the header layout and which id goes into the request. The user types a
 * description with a live length counter, can add an evidence link, and attaches screenshots
 * through a picker that is opened only after camera and storage permissions are checked.
 * Permission results are kept in two boolean fields and in MMKV keys that hold back repeated
 * system prompts for a set interval. Submitting posts a multipart form to
 * api/common/complaint.html, and a matching response sets result code 3 and closes the screen.
 */
package com.example.chaoyun.module.me.ui;

import android.Manifest;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.adapter.ApplyRefundAdapter;
import com.example.chaoyun.module.me.vo.ComplaintsVo;
import com.example.chaoyun.module.me.vo.TempPicVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ImageCornerHelper;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.joooonho.SelectableRoundedImageView;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

import java.io.File;
import java.util.List;

import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

import helper.KeyboardHelper;

import density.DensityUtils;

/**
 * The base class supplies showPictureSelector and the presenter, and picked media come back
 * through the overridden obtainMediaResult.
 */
public class ComplaintsSubmitActivity extends WrapperPickerActivity<CommonPresenter> {

    /**
     * Upper bound on attached items, checked against the adapter's data size both to allow a tap
     * and to size the picker, e.g. 5 - 2 items leaves room for 3.
     */
    public int maxPicImg = 5;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    public ApplyRefundAdapter adapter;
    public ComplaintsVo complaintsVo;
    public WebParameterVo webParameterVo;
    @BindView(R.id.tv_screenshots)
    TextView tvScreenshots;
    @BindView(R.id.et_input_complaints)
    EditText etInputComplaints;
    @BindView(R.id.tv_input_complaints_number)
    TextView tvInputComplaintsNumber;
    @BindView(R.id.et_input_evidence_linking)
    EditText etInputEvidenceLinking;
    private KeyboardHelper boardHelper;
    private boolean isOpenKeyboard;
    private View layoutContent;
    private View layoutBottom;

    @Override
    public int getViewLayout() {
        return R.layout.activity_complaints_submit;
    }

    /**
     * Intent for the targets described by vid, description and cover image; complaintsTypeInitView
     * and complaint read these three extras only for types 3 and 4.
     */
    public static Intent getIntent(Context context, ComplaintsVo complaintsVo, int type, String vid, String description, String coverImage) {
        return new Intent(context, ComplaintsSubmitActivity.class)
                .putExtra("complaintsVo", complaintsVo)
                .putExtra("type", type)
                .putExtra("vid", vid)
                .putExtra("description", description)
                .putExtra("cover_image", coverImage);
    }

    /**
     * Intent for the targets described by a WebParameterVo, whose id, title, imgUrl and
     * platform_num are read for types 1 and 2.
     */
    public static Intent getIntent(Context context, ComplaintsVo complaintsVo, WebParameterVo webParameterVo, int type) {
        return new Intent(context, ComplaintsSubmitActivity.class)
                .putExtra("complaintsVo", complaintsVo)
                .putExtra("webParameterVo", webParameterVo)
                .putExtra("type", type);
    }


    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.s_complaints_platform));

        // Assigned here because the permission callback and onRequestPermissionsResult both read
        // and write the permission throttle keys through this field.
        mmkv = WrapperApplication.getMmkv();
        layoutContent = findViewById(R.id.layout_content);
        layoutBottom = findViewById(R.id.layout_bottom);

        boardHelper = new KeyboardHelper(this);
        boardHelper.init();
        // The listener field is set by its initializer when the activity is constructed, so it
        // already exists when registered here.
        boardHelper.setOnKeyBoardStatusChangeListener(onKeyBoardStatusChangeListener);

        // Posted so the height is read after layout; before the first layout pass getHeight()
        // returns 0. The value is kept in pixels.
        layoutBottom.post(new Runnable() {
            @Override
            public void run() {
                bottomHeight = layoutBottom.getHeight();
            }
        });

        // The screenshot counter starts at zero and is refreshed from getUrlPathNewList after each
        // add or delete.
        tvScreenshots.setText(String.format(getString(R.string.s_screenshot_evidence), "0"));

        complaintsVo = (ComplaintsVo) getIntent().getSerializableExtra("complaintsVo");
        webParameterVo = (WebParameterVo) getIntent().getSerializableExtra("webParameterVo");
        // With no "type" extra the screen falls back to type 2.
        type = getIntent().getIntExtra("type", 2);
        vid = getIntent().getStringExtra("vid");
        description = getIntent().getStringExtra("description");
        cover_image = getIntent().getStringExtra("cover_image");

        // Must run after the extras are read, because the switch reads type and the fields filled
        // from the intent.
        complaintsTypeInitView();

        etInputComplaints.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (!TextUtils.isEmpty(text)) {
                    // Shows the current length against 200, e.g. 37 characters gives "37/200"; the
                    // 200 is only displayed here and is not enforced by this watcher, and an
                    // emptied field clears the counter.
                    tvInputComplaintsNumber.setText(String.format("%1$s/200", text.length()));
                } else {
                    tvInputComplaintsNumber.setText("");
                }

            }
        });

        adapter = new ApplyRefundAdapter(4);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(adapter);
        // Registering iv_delete as a child click id is what makes the delete listener below fire
        // for that view.
        adapter.addChildClickViewIds(R.id.iv_delete);
        adapter.addLast();
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                int id = view.getId();
                if (id == R.id.iv_delete) {
                    TempPicVo itemVo = ComplaintsSubmitActivity.this.adapter.getItem(position);
                    // Only items with state true can be removed; obtainMediaResult adds every
                    // picked image with state true.
                    if (itemVo.state) {
                        ComplaintsSubmitActivity.this.adapter.removeItem(position);
                        tvScreenshots.setText(String.format(getString(R.string.s_screenshot_evidence), String.valueOf(ComplaintsSubmitActivity.this.adapter.getUrlPathNewList().size())));
                    }
                }
            }
        });

        // Decides whether to show the system prompt when permissions are missing. When app_verify
        // is 0 it always asks and schedules the explanation dialog. Otherwise "CAMERA_STR" marks
        // an earlier refusal stamped with "CAMERA_STR_TIME": if less than
        // CAMERA_PERMISSION_INTERVAL has passed since that stamp, no prompt is shown and only a
        // toast names what is missing; once the interval has passed, the prompt is shown again.
        PermissionUtils.PermissionCallback permissionCallback = new PermissionUtils.PermissionCallback() {
            @Override
            public void applyPermission(String[] permissions, int requestCode) {
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    new PermissionRequester().requestPermissions(mActivity, permissions, requestCode);
                    showAuthoritysDialog();
                } else {
                    boolean CAMERA_STR = mmkv.decodeBool("CAMERA_STR", false);
                    long CAMERA_STR_TIME = mmkv.decodeLong("CAMERA_STR_TIME", 0);
                    if (CAMERA_STR) {
                        if (System.currentTimeMillis() - CAMERA_STR_TIME > (AppConstants2.CAMERA_PERMISSION_INTERVAL)) {
                            new PermissionRequester().requestPermissions(mActivity, permissions, requestCode);
                            showAuthoritysDialog();
                        } else {
                            // These flags hold the outcome of the last onRequestPermissionsResult;
                            // on a fresh screen both are false, so the combined toast is chosen.
                            if (!CAMERA && !WRITE_EXTERNAL) {
                                showToast(getString(R.string.s_open_camera_chunchu_permissions));
                            } else if (!CAMERA) {
                                showToast(getString(R.string.s_plase_xiangji));
                            } else if (!WRITE_EXTERNAL) {
                                showToast(getString(R.string.s_store_permissions));
                            }
                        }
                    } else {
                        new PermissionRequester().requestPermissions(mActivity, permissions, requestCode);
                        showAuthoritysDialog();
                    }
                }
            }

            @Override
            public void havePermission(int requestCode) {
                // The picker limit is the room left, computed the same way as after a grant in
                // onRequestPermissionsResult.
                showPictureSelector(maxPicImg - adapter.getData().size(), false, true, false, false);
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (adapter.getData().size() < maxPicImg) {
                    // Only a tap on the last item, and only while the list is below the limit,
                    // starts the permission check; request code 37 is the one
                    // onRequestPermissionsResult handles.
                    if (position == (adapter.getData().size() - 1)) {
                        PermissionUtils.requestPermissions(getPackageManager(), 37, permissionCallback, Manifest.permission.CAMERA, AppConstants2.WRITE_EXTERNAL_PERMISSION);
                    }
                }
            }
        });

        // The keyboard listener moves the layout only while this evidence-link field has focus, so
        // the description field never triggers the shift.
        etInputEvidenceLinking.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isOpenKeyboard = true;
                } else {
                    isOpenKeyboard = false;
                }
            }
        });

    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        // Responses are matched by URL substring; result code 3 tells the caller a complaint was
        // filed.
        if (url.contains("api/common/complaint.html")) {
            showToast(getString(R.string.s_submitted_successfully));
            setResult(3);
            finish();
        }
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }

    /**
     * Both flags change only in onRequestPermissionsResult, from the package manager's answer for
     * each requested permission.
     */
    public boolean WRITE_EXTERNAL = false;
    public boolean CAMERA = false;

    /**
     * Stops with a toast if the description is empty. Otherwise the id comes from webParameterVo
     * for types 1 and 2 (type 2 also sends platform_num) and from vid for types 3 and 4; any other
     * type sends no id. Category, link text and description are always added.
     */
    private void complaint() {
        if (TextUtils.isEmpty(etInputComplaints.getText().toString())) {
            showToast(getString(R.string.s_description));
            return;
        }
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.put("type", type);
        if (type == 1) {
            paramsBuilder.put("id", webParameterVo.id);
        } else if (type == 2) {
            paramsBuilder.put("id", webParameterVo.id);
            paramsBuilder.put("platform_num", webParameterVo.platform_num);
        } else if (type == 3) {
            paramsBuilder.put("id", vid);
        } else if (type == 4) {
            paramsBuilder.put("id", vid);
        }
        paramsBuilder.put("category", complaintsVo.id);
        paramsBuilder.put("rel_url", etInputEvidenceLinking.getText().toString());
        paramsBuilder.put("content",etInputComplaints.getText().toString());

        List<String> urlPathNewList = adapter.getUrlPathNewList();
        int size = urlPathNewList.size();
        // Each path is sent as an indexed file field, e.g. two screenshots become pictures[0] and
        // pictures[1].
        for (int i = 0; i < urlPathNewList.size(); i++) {
            paramsBuilder.put(String.format("pictures[%1$s]", i), new File(urlPathNewList.get(i)));
        }
        // The reply arrives in showContentView, which acts only on this same path.
        presenter.postData("api/common/complaint.html", new HeaderParams().getParams(), paramsBuilder.build(), BaseVo.class);
    }

    @Override
    public void obtainMediaResult(List<LocalMedia> resultList) {
        for (int i = 0; i < resultList.size(); i++) {
            LocalMedia localMedia = resultList.get(i);
            // The real path is stored, and complaint later wraps it in a File for upload.
            String cutPath = localMedia.getRealPath();
            adapter.addItem(new TempPicVo(0, cutPath, true));
        }
        tvScreenshots.setText(String.format(getString(R.string.s_screenshot_evidence), String.valueOf(adapter.getUrlPathNewList().size())));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Clearing this before the delayed show runs stops the explanation dialog from appearing
        // after the system prompt has already returned. showAuthoritysDialog sets it back.
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        if (grantResults != null) {
            for (int i = 0; i < permissions.length; i++) {
                // Each flag is set by asking the package manager for the current state rather than
                // by reading grantResults, and only permissions named in this request change their
                // flag.
                if (getPackageManager().checkPermission(permissions[i], getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                    if (permissions[i].equals(Manifest.permission.CAMERA)) {
                        CAMERA = true;
                    } else if (permissions[i].equals(AppConstants2.WRITE_EXTERNAL_PERMISSION)) {
                        WRITE_EXTERNAL = true;
                    }
                } else {
                    if (permissions[i].equals(Manifest.permission.CAMERA)) {
                        CAMERA = false;
                    } else if (permissions[i].equals(AppConstants2.WRITE_EXTERNAL_PERMISSION)) {
                        WRITE_EXTERNAL = false;
                    }
                }
            }
        }
        if (requestCode == 37) {
            // Opening the picker depends on the storage flag alone; a grant also clears the
            // refusal marker so later taps prompt normally.
            if (WRITE_EXTERNAL) {
                mmkv.encode("CAMERA_STR", false);
                mmkv.encode("CAMERA_STR_TIME", 0);
                showPictureSelector(maxPicImg - adapter.getData().size(), false, true, false, false);
            } else {
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    showPermissionDialog();
                } else {
                    // Compares against the stamp left by the previous refusal; once the interval
                    // has passed, the settings dialog is offered instead of a toast.
                    if ((System.currentTimeMillis() - mmkv.decodeLong("CAMERA_STR_TIME", 0)) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        showPermissionDialog();
                    } else {
                        if (!CAMERA && !WRITE_EXTERNAL) {
                            showToast(R.string.s_open_camera_chunchu_permissions);
                        } else if (!CAMERA) {
                            showToast(R.string.s_plase_xiangji);
                        } else if (!WRITE_EXTERNAL) {
                            showToast(R.string.s_store_permissions);
                        }
                    }
                    // The refusal is stamped after the decision above, so the next tap within the
                    // interval only gets a toast from applyPermission.
                    mmkv.encode("CAMERA_STR", true);
                    mmkv.encode("CAMERA_STR_TIME", System.currentTimeMillis());
                }
            }
        }
    }

    private MMKV mmkv;

    /**
     * 无权限弹窗
     */
    private android.app.AlertDialog mPermissionDialog;

    private void showPermissionDialog() {
        // The message is picked by which flags are false; with both granted it is empty.
        String message = CAMERA == false && WRITE_EXTERNAL == false ? (getString(R.string.s_this_app_setting) + getString(R.string.app_name) + "-权限中开启相机和存储权限,以正常使用拍照、选取图片上传头像功能") :
                (CAMERA == false ? (getString(R.string.s_this_app_setting) + getString(R.string.app_name) + "-权限中开启相机,以正常使用拍照上传头像功能") :
                        (WRITE_EXTERNAL == false ? (getString(R.string.s_this_app_setting) + getString(R.string.app_name) + "-权限中开启存储权限,以正常使用选取图片上传头像功能") : ""));

        // Both buttons cancel through the field rather than through their dialog argument.
        mPermissionDialog = new android.app.AlertDialog.Builder(mActivity)
                .setMessage(message)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                        String packName = mActivity.getPackageName();
                        // The "package:" URI makes the settings screen open on this app's own
                        // details page.
                        Uri packageURI = Uri.parse("package:" + packName);
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        mActivity.startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        mPermissionDialog.cancel();
                    }
                }).create();
        // Skipped while the activity is finishing, so no dialog is attached to a closing window.
        if (!mActivity.isFinishing()) {
            mPermissionDialog.show();
        }
    }

    private WrapperDialog authoritysDialog;

    /**
     * Gate read by the delayed show in showAuthoritysDialog; onRequestPermissionsResult clears it
     * so a late show is dropped.
     */
    private boolean isshowauthoritys = true;

    /**
     * Called right after a permission request. The dialog text follows the flags in the same order
     * as showPermissionDialog, and it is shown 480 ms later only if no result has cleared
     * isshowauthoritys by then; a result that arrives after the show dismisses it instead.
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
                if (CAMERA == false && WRITE_EXTERNAL == false) {
                    helper.setText(R.id.tv_authority_title, ComplaintsSubmitActivity.this.getString(R.string.app_name) + "申请获取相机和存储权限");
                    helper.setText(R.id.tv_authority_src, "在下方弹窗中选择允许后，你可以使用相机拍摄照片或相册选取照片上传举报。");
                } else if (CAMERA == false) {
                    helper.setText(R.id.tv_authority_title, ComplaintsSubmitActivity.this.getString(R.string.app_name) + "申请获取相机权限");
                    helper.setText(R.id.tv_authority_src, "在下方弹窗中选择允许后，你可以使用相机拍摄照片上传举报。");
                } else if (WRITE_EXTERNAL == false) {
                    helper.setText(R.id.tv_authority_title, ComplaintsSubmitActivity.this.getString(R.string.app_name) + "申请获取存储权限");
                    helper.setText(R.id.tv_authority_src, "在下方弹窗中选择允许后，你可以使用相册选取照片上传举报。");
                }
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // Touching outside does not close it, so it stays up until a permission result
                // dismisses it.
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, -1, -1, Gravity.TOP);
            }

        };

        // Handler with no looper argument binds to the calling thread's looper, here the main
        // thread that runs initView callbacks.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys) {
                    if (authoritysDialog != null) {
                        authoritysDialog.show();
                    }
                }
            }
        }, 480);

    }

    /**
     * The submit button goes straight to complaint, which does its own check for an empty
     * description.
     */
    @OnClick({R.id.tv_submit_complaint})
    public void onViewClicked() {
        complaint();
    }

    /**
     * 键盘监听
     */
    private KeyboardHelper.KeyboardStatusListener onKeyBoardStatusChangeListener = new KeyboardHelper.KeyboardStatusListener() {
        @Override
        public void onKeyboardShown(int keyboardHeight) {
            if (isOpenKeyboard) {
                if (bottomHeight > keyboardHeight) {
                    layoutBottom.setVisibility(View.GONE);
                    return;
                }
                int i = bottomHeight - keyboardHeight;
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutContent.getLayoutParams();
                lp.topMargin = i;
                layoutContent.setLayoutParams(lp);
            }
        }

        @Override
        public void onKeyboardHidden(int i) {
            // The checks avoid relayout when the view is already visible and the margin is already
            // 0.
            if (layoutBottom.getVisibility() != View.VISIBLE) {
                layoutBottom.setVisibility(View.VISIBLE);
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutContent.getLayoutParams();
            if (lp.topMargin != 0) {
                lp.topMargin = 0;
                layoutContent.setLayoutParams(lp);
            }

        }
    };

    /**
     * Stays 0 until the posted runnable in initView reads the measured height of layoutBottom.
     */
    private int bottomHeight;

    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_id)
    TextView tvUserId;
    @BindView(R.id.iv_logo)
    SelectableRoundedImageView ivLogo;

    @BindView(R.id.tv_user_name_v2)
    TextView  tvUsernameV2;
    @BindView(R.id.iv_logo_v2)
    SelectableRoundedImageView  ivLogoV2;

    /**
     * Header for type 2, which also shows the id line.
     */
    @BindView(R.id.ll_personalIn_formation)
    LinearLayout llPersonalInFormation;
    /**
     * Header for types 1, 3 and 4, showing a title and image only.
     */
    @BindView(R.id.ll_personalIn_formation_v2)
    LinearLayout llPersonalInFormationV2;

    private String description;
    private String cover_image;
    public int type;
    private String vid;

    /**
     * Shows exactly one of the two headers for types 1 to 4; any other type leaves both as the
     * layout declares them.
     */
    private void complaintsTypeInitView() {
        switch (type) {
            case 1:
                llPersonalInFormation.setVisibility(View.GONE);
                llPersonalInFormationV2.setVisibility(View.VISIBLE);
                // Types 1 and 2 take title and image from webParameterVo, while types 3 and 4 take
                // them from the description and cover_image extras.
                tvUsernameV2.setText(webParameterVo.title);
                ImageManager.loadImage(mActivity, ivLogoV2, webParameterVo.imgUrl);
                ImageCornerHelper.roundCorners(ivLogoV2);
                break;
            case 2:
                llPersonalInFormation.setVisibility(View.VISIBLE);
                llPersonalInFormationV2.setVisibility(View.GONE);
                ImageManager.loadImage(mActivity, ivLogo, webParameterVo.imgUrl);
                ImageCornerHelper.roundCorners(ivLogo);
                tvUserName.setText(webParameterVo.title);
                // The target's id is shown through the s_app_number format string.
                tvUserId.setText(String.format(getString(R.string.s_app_number), webParameterVo.id));
                break;
            case 3:
                llPersonalInFormation.setVisibility(View.GONE);
                llPersonalInFormationV2.setVisibility(View.VISIBLE);
                tvUsernameV2.setText(description);
                ImageManager.loadImage(mActivity, ivLogoV2, cover_image);
                ImageCornerHelper.roundCorners(ivLogoV2);
                break;
            case 4:
                llPersonalInFormation.setVisibility(View.GONE);
                llPersonalInFormationV2.setVisibility(View.VISIBLE);
                tvUsernameV2.setText(description);
                ImageManager.loadImage(mActivity, ivLogoV2, cover_image);
                ImageCornerHelper.roundCorners(ivLogoV2);
                break;
        }

    }

}
