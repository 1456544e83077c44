/*
 * Lets the user file a complaint against a chat target. It shows the target's avatar, name and
 * number, and collects a text description, up to a limited number of screenshots and a set of chat
 * messages chosen on another screen, then posts everything as one form. initView reads the
 * ChatInfo and the chosen reason from the launching Intent, which getIntent builds. It also wires
 * a character counter, the screenshot list and a single activity-result launcher that both the
 * chat picker and the success screen report back through. Tapping the last list cell starts a
 * storage-permission flow: the permission helper is handed this activity as its callback, denials
 * and their times are kept in MMKV to space out repeated prompts, and a grant opens the picture
 * selector. commit refuses to send until chat evidence has been chosen, and showContentView reacts
 * to the server reply by opening the success screen.
 */
package com.example.chaoyun.module.im.ui;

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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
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
import com.example.chaoyun.module.im.vo.FeedBackVo;
import com.example.chaoyun.module.me.adapter.ApplyRefundAdapter;
import com.example.chaoyun.module.me.vo.TempPicVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.io.File;
import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

/**
 * Extends the picker base so showPictureSelector and obtainMediaResult are available, and
 * implements PermissionCallback so the permission helper can call applyPermission and
 * havePermission.
 */
public class ReportActivity extends WrapperPickerActivity<CommonPresenter> implements PermissionUtils.PermissionCallback {
    @BindView(R.id.iv_report_head)
    ImageView iv_report_head;
    @BindView(R.id.tv_report_user_name)
    TextView tv_report_user_name;
    @BindView(R.id.tv_report_user_num_)
    TextView tv_report_user_num_;
    @BindView(R.id.et_input_feed_back)
    EditText et_input_feed_back;
    @BindView(R.id.tv_report_name)
    TextView tv_report_name;
    @BindView(R.id.tv_chat_evidence)
    TextView tv_chat_evidence;
    @BindView(R.id.tv_input_number)
    TextView tv_input_number;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_screenshots)
    TextView tvScreenshots;

    /**
     * Holds the picked screenshots plus the trailing cell added by addLast; commit uploads the
     * paths returned by getUrlPathNewList.
     */
    public ApplyRefundAdapter adapter;
    /**
     * The item click handler reacts only while the list holds fewer cells than this, and
     * showPictureSelector allows this value minus the current cell count.
     */
    public int maxPicImg = 5;//最大选择图片的数量

    private ActivityResultLauncher<Intent> register;
    /**
     * Serialized chat selection returned with result code 1122; while it is empty, commit shows a
     * toast and posts nothing.
     */
    private String msg_list;
    /**
     * Kept so that an earlier settings prompt can be cancelled before a new one replaces it.
     */
    private AlertDialog mPermissionDialog;
    private AlertDialog mManagePermissionDialog;
    private static String TAG = "com.example.chaoyun.module.im.ui.ReportActivity";
    private ChatInfo chatInfo;
    private MMKV mmkv;
    /**
     * Explanation overlay scheduled next to the system permission request and dismissed when the
     * result arrives.
     */
    private WrapperDialog authoritysDialog;
    private String et_input_feed_backStr;
    /**
     * Chosen complaint reason: its val is appended to the heading and its id is sent as reason_id.
     */
    private FeedBackVo.ReasonListDTO reasonListDTO;

    /**
     * Maps the layout template type to a title style: 2 and 6 give 2, 3 and 4 give 5, and every
     * other value gives 1.
     */
    @Override
    public int isTitleStyle() {
        int design = AutoLayoutConfig.getTemplateType();
        switch (design) {
            case 2:
            case 6:
                return 2;
            case 3:
            case 4:
                return 5;
            default:
                return 1;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        mmkv = WrapperApplication.getMmkv();
        // Both extras are used without a null check, so the activity must be started with an
        // Intent built by getIntent.
        chatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        reasonListDTO = (FeedBackVo.ReasonListDTO) getIntent().getSerializableExtra("reasonListDTO");
        // Type 1 selects one pair of heading and title strings, and any other type selects the
        // other pair; commit makes the same split when it sends type.
        if (chatInfo.getType() == 1) {
            tv_report_name.setText(getString(R.string.s_jbyh)+reasonListDTO.val);
            titleView.setTitle(getString(R.string.s_jbyhs));
        } else {
            tv_report_name.setText(getString(R.string.s_jbql)+reasonListDTO.val);
            titleView.setTitle(getString(R.string.s_jbqls));
        }
        ImageManager.loadImage(mActivity, iv_report_head, chatInfo.getImgUrl());
        tv_report_user_name.setText(chatInfo.getChatName());
        tv_report_user_num_.setText(chatInfo.getAppNumber());
        // The screenshot label starts at a count of "0"; the delete handler and obtainMediaResult
        // keep it in step with the list.
        tvScreenshots.setText(String.format(getString(R.string.s_screenshot_evidence), "0"));
        // One launcher serves both ChatActivityV2 and ReportSuccessActivity, so their results are
        // told apart only by result code.
        register = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result == null) {
                    return;
                }
                switch (result.getResultCode()) {
                    // 1122 carries the chosen messages as a string plus their count, and the label
                    // then reads count followed by the suffix string. getData is read without a
                    // null check.
                    case 1122:
                        msg_list = result.getData().getStringExtra("msg_list");
                        int msg_list_number = result.getData().getIntExtra("msg_list_number", 0);
                        tv_chat_evidence.setText(msg_list_number + getString(R.string.s_chat_evidences));
                        break;
                    // Code 3 from the success screen is passed on to this activity's caller, and
                    // this screen closes.
                    case 3:
                        mActivity.setResult(3);
                        finish();
                        break;
                    default:
                        break;

                }
            }
        });

        et_input_feed_back.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows length against the 200 limit; for example, 17 characters give "17/200". An
                // empty field blanks the counter rather than showing "0/200".
                String string = editable.toString();
                if (!TextUtils.isEmpty(string)) {
                    tv_input_number.setText(String.format("%1$s/200", string.length()));
                } else {
                    tv_input_number.setText("");
                }
            }
        });
        adapter = new ApplyRefundAdapter(4);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.iv_delete);
        // Appends the trailing cell that the item click handler treats as the add button.
        adapter.addLast();
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.iv_delete) {
                    TempPicVo item = ReportActivity.this.adapter.getItem(position);
                    // Only items whose state is true can be removed; obtainMediaResult creates
                    // every picked image with state true. The label is then recounted from
                    // getUrlPathNewList.
                    if (item.state) {
                        ReportActivity.this.adapter.removeItem(position);
                        tvScreenshots.setText(String.format(getString(R.string.s_screenshot_evidence), String.valueOf(ReportActivity.this.adapter.getUrlPathNewList().size())));
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Reacts only to a tap on the last cell while the list is below maxPicImg; with
                // the default of 5, a list of 4 cells opens the request on position 3, and a list
                // of 5 cells ignores taps. Request code 33 matches the branch in
                // onRequestPermissionsResult.
                if (adapter.getData().size() < maxPicImg) {
                    if (position == adapter.getData().size() - 1) {
                        PermissionUtils.requestPermissions(mActivity.getPackageManager(), 33, ReportActivity.this, AppConstants2.STORAGE_PERMISSION);
                    }
                }
            }
        });
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {

    }

    /**
     * Builds the form in this order: to_id, reason_id, one File part per picture, content,
     * msg_list and type. Only then is it posted; the content text may be empty.
     */
    private void commit() {
        et_input_feed_backStr = et_input_feed_back.getText().toString();
        ParamsBuilder builder = new ParamsBuilder();
        builder.put("to_id", chatInfo.getId());
        builder.put("reason_id", reasonListDTO.id);
        List<String> urlPathNewList = adapter.getUrlPathNewList();
        if (urlPathNewList != null && urlPathNewList.size() != 0) {
            for (int i = 0; i < urlPathNewList.size(); i++) {
                // Keys are indexed from zero, so two pictures give pictures[0] and pictures[1].
                builder.put(String.format("pictures[%1$s]", i), new File(urlPathNewList.get(i)));
            }
        }
        builder.put("content", et_input_feed_backStr);
        // The evidence check comes after the parts are built but before posting, so a missing chat
        // selection discards the form and sends nothing.
        if (TextUtils.isEmpty(msg_list)) {
            showToast(getString(R.string.s_select_chat_content));
            return;
        }
        builder.put("msg_list",msg_list);
        // Type 1 is sent as 1, and every other chat type as 2.
        builder.put("type", chatInfo.getType() == 1 ? 1 : 2);
        presenter.postData("api/common/submit_chat_complaint.html", new HeaderParams().getParams(), builder.build(), BaseVo.class);
    }

    /**
     * Carries exactly the two extras that initView reads; both travel as Serializable extras.
     */
    public static Intent getIntent(Context context, ChatInfo chatInfo,FeedBackVo.ReasonListDTO reasonListDTO) {
        return new Intent(context, ReportActivity.class).putExtra("chatInfo", chatInfo).putExtra("reasonListDTO", reasonListDTO);
    }

    @Override
    public int getViewLayout() {
        // Passes five layouts, and the base class chooses one according to the current template
        // style.
        return getViewLayoutStyle(
                R.layout.activity_report,
                R.layout.activity_report_template_one,
                R.layout.activity_report_template_red,
                R.layout.activity_report_template_black,
                R.layout.activity_report_template_rose_red

        );
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        // Only the complaint reply is handled; the success screen is opened through register, so
        // its result code 3 can close this screen too.
        if (url.contains("api/common/submit_chat_complaint.html")) {
            showToast(getString(R.string.s_submitted_successfully));
            register.launch(ReportSuccessActivity.getIntent(mActivity, chatInfo.getType()));
        }
    }

    @OnClick({R.id.ll_chat_zj, R.id.tv_report_commit})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.tv_report_commit) {
            commit();

        } else if (i == R.id.ll_chat_zj) {
            // Resets the label to its plain text before opening the picker, so an old count is not
            // shown while the new choice is pending.
            tv_chat_evidence.setText(getString(R.string.s_chat_evidence));
            register.launch(ChatActivityV2.getIntent(mActivity, chatInfo, 1));

        }
    }

    /**
     * 显示图片选择器
     */
    private void showPictureSelector() {
        // For example, with maxPicImg 5 and 3 cells in the list, the selector allows at most 2
        // more images.
        int module = maxPicImg - adapter.getData().size();
        showPictureSelector(module, false,
                false, false, true);
    }

    @Override
    public void obtainMediaResult(List<LocalMedia> result) {
        // Each result is added by its real path with state true, which makes it deletable; the
        // label is then recounted from the adapter.
        for (int i = 0; i < result.size(); i++) {
            LocalMedia media = result.get(i);
            String path = media.getRealPath();
            adapter.addItem(new TempPicVo(0, path, true));
        }
        tvScreenshots.setText(String.format(getString(R.string.s_screenshot_evidence), String.valueOf(adapter.getUrlPathNewList().size())));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Clearing the flag first stops the delayed explanation overlay from appearing if the
        // result arrives within its 480 ms delay.
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        if (requestCode == 33) {
            // A null result array triggers a fresh check of the storage permission, and a new
            // request is made only if it is still missing.
            if (grantResults == null) {
                if (mActivity.getPackageManager().checkPermission(
                        AppConstants2.STORAGE_PERMISSION,
                        mActivity.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.requestPermissions(mActivity.getPackageManager(), 33, this, AppConstants2.STORAGE_PERMISSION);
                }
                return;
            }
            // An empty grantResults, delivered for an interrupted request, is ignored.
            if (grantResults.length == 0) {
                return;
            }
            for (int grantResult : grantResults) {
                // A single -1 (PERMISSION_DENIED) in any slot counts as a denial of the whole
                // request.
                if (grantResult == -1) {
                    String showStr = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_ckgkxsps));
                    // With app_verify 0, the settings prompt is shown on every denial and nothing
                    // is recorded. Otherwise it is shown only when more than
                    // CAMERA_PERMISSION_INTERVAL has passed since the stored denial time, and a
                    // toast is shown instead.
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(showStr);
                        return;
                    } else {

                        long time = System.currentTimeMillis();
                        long firstime = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                        if (time - firstime > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(showStr);
                        } else {
                            showToast(getString(R.string.s_store_permissions));
                        }
                    }
                    // Recording the denial makes applyPermission skip the system request until the
                    // interval has passed.
                    mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                    mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                    return;
                }
            }
            // A full grant clears the stored denial so that later requests go straight to the
            // system, then opens the picker.
            mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", false);
            mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
            havePermission(33);
        }
    }


    /**
     * 显示普通权限弹窗
     */
    private void showPermissionDialog(String showStr) {
        // Cancel any earlier dialog so only one settings prompt exists.
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
        }
        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(showStr)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                        mPermissionDialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                    }
                }).create();
        // Showing a dialog on a destroyed or finishing activity throws a window token error, so
        // the prompt is skipped in that state.
        if (!ChatFragment.isDestroy(mActivity) && !mActivity.isFinishing()) {
            mPermissionDialog.show();
        }
    }

    /**
     * 显示高权限弹窗
     */
    private void showManagePermissionDialog(String showStr) {
        // Same pattern as showPermissionDialog, but the button opens the all-files-access settings
        // page, and the prompt is shown without checking the activity state.
        if (mManagePermissionDialog != null) {
            mManagePermissionDialog.cancel();
        }
        mManagePermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(showStr)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                        startActivity(intent);
                        mManagePermissionDialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mManagePermissionDialog.cancel();
                    }
                }).create();
        mManagePermissionDialog.show();
    }

    /**
     * Gates the delayed overlay: showAuthoritysDialog sets it true and onRequestPermissionsResult
     * sets it false.
     */
    private boolean isshowauthoritys = true;


    /**
     * 展示弹框权限
     */
    private void showAuthoritysDialog(String title, String src) {
        isshowauthoritys = true;
        // Full-screen and top-aligned, and touching outside does not cancel it; it is removed only
        // when the permission result arrives.
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, ReportActivity.this.getString(R.string.app_name) + title);
                helper.setText(R.id.tv_authority_src, ReportActivity.this.getString(R.string.s_xiafanyunxu) + src + "。");

            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };
        // The 480 ms delay, together with the flag check, lets a quick result suppress the overlay
        // entirely.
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
     * 权限申请
     */
    @Override
    public void applyPermission(String[] permission, int requestCode) {
        // Three paths: with app_verify 0 the system request always runs alongside the overlay.
        // Otherwise a recorded denial allows a new request only after CAMERA_PERMISSION_INTERVAL,
        // and a toast is shown before that. Without a recorded denial, the request runs.
        if (WrapperApplication.getConfigs().app_verify == 0) {
            PermissionRequester permissionRequester = new PermissionRequester();
            permissionRequester.requestPermissions(mActivity, permission, requestCode);
            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_xcjb));
        } else {
            boolean permission_str = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
            long permission_str_time = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
            if (permission_str) {
                long time = System.currentTimeMillis();
                long firstime = permission_str_time;
                if (time - firstime > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    PermissionRequester permissionRequester = new PermissionRequester();
                    permissionRequester.requestPermissions(mActivity, permission, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_xcjb));
                } else {
                    showToast(getString(R.string.s_store_permissions));
                }
            } else {
                PermissionRequester permissionRequester = new PermissionRequester();
                permissionRequester.requestPermissions(mActivity, permission, requestCode);
                showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_xcjb));
            }
        }
    }

    /**
     * 获取权限
     */
    @Override
    public void havePermission(int requestCode) {
        // Ignores the request code and opens the picture selector.
        showPictureSelector();
    }
}
