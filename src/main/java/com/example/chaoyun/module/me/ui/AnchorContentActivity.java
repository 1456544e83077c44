/*
 * Shows an anchor's profile page and lets the user replace their avatar through a permission,
 * pick, upload and save chain. Profile data comes from the anchor_info request, which is fired at
 * load time, when an AnchorRefreshEvent arrives, and when a child screen returns result code 1;
 * showContentView routes every response by URL substring. Tapping the avatar asks for camera and
 * storage access (request code 37), then opens the picker; obtainMediaResult stores the chosen
 * file in path and calls updateHead. The upload response is kept in uploadImageVo, then saved
 * through plat_user_change, which in turn triggers upChaoAHead, so path and uploadImageVo must
 * stay set until that chain ends.
 */
package com.example.chaoyun.module.me.ui;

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
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.example.chaoyun.module.home.vo.TextData;
import com.example.chaoyun.module.me.vo.MemberVo;
import com.example.chaoyun.module.me.vo.UploadImageVo;
import com.example.chaoyun.util.FileUtils;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.videoplayer.vo.AnchorInfoVo;
import com.gyf.immersionbar.ImmersionBar;
import com.joooonho.SelectableRoundedImageView;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.List;

import me.winds.widget.autolayout.AutoLinearLayout;
import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

import event.AnchorRefreshEvent;
import event.UserInfoEditEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Handles picker callbacks via WrapperPickerActivity and the camera/storage permission outcome via
 * PermissionUtils.PermissionCallback.
 */
public class AnchorContentActivity extends WrapperPickerActivity<CommonPresenter> implements PermissionUtils.PermissionCallback {
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.iv_head_sy)
    SelectableRoundedImageView ivHeadSy;
    @BindView(R.id.tv_anchor_name_c)
    TextView tvAnchorNameC;
    @BindView(R.id.tv_anchor_id)
    TextView tvAnchorId;
    @BindView(R.id.iv_leve_img)
    ImageView ivLeveImg;
    @BindView(R.id.tv_anchor_score)
    TextView tv_anchor_score;//主播分
    @BindView(R.id.tv_leve_name)
    TextView tvLeveName;
    @BindView(R.id.tv_mcn_name)
    TextView tv_mcn_name;
    @BindView(R.id.rl_anchor_lever)
    RelativeLayout rl_anchor_lever;
    @BindView(R.id.tv_won_praise_anchor)
    TextView tvWonPraiseAnchor;
    @BindView(R.id.tv_anchor_fans)
    TextView tvAnchorFans;
    @BindView(R.id.tv_focus_onss)
    TextView tvFocusOnss;
    @BindView(R.id.ll_ac_top)
    AutoLinearLayout llAcTop;
    /**
     * Seeded from the launching intent in initView, then replaced by each anchor_info response, so
     * its user_id must be present before getData runs.
     */
    private AnchorInfoVo anchorInfo;
    /**
     * Local file of the picked avatar, read by both updateHead and upChaoAHead, which run one
     * after the other in the upload chain.
     */
    String path;
    @BindView(R.id.tv_common_tip)
    TextView tv_common_tip;
    @BindView(R.id.ll_anchor_dj)
    LinearLayout llAnchorDj;
    private AlertDialog mPermissionDialog;
    private WrapperDialog authoritysDialog;//首次安装应用 掉取相机和文件读取弹框；
    /**
     * Gate checked by the delayed runnable in showAuthoritysDialog; true means the permission
     * result has not yet arrived.
     */
    private boolean isshowauthoritys = true;
    /**
     * Holds the upload response between the upImg and plat_user_change steps; the latter's handler
     * reads show_url from it.
     */
    private UploadImageVo uploadImageVo;
    /**
     * Persists the CAMERA_STR flag and CAMERA_STR_TIME timestamp that throttle repeat camera
     * permission prompts across launches.
     */
    private MMKV mmkv;

    /**
     * Requests profile data for anchorInfo.user_id; showContentView handles the reply and calls
     * setAnchorInfo.
     */
    private void getData() {
        ParamsBuilder builder = new ParamsBuilder();
        builder.reset();
        builder.put("anchor_id", anchorInfo.user_id);
        presenter.setNeedDialog(false);
        presenter.postData(true, "siyu_video/api/index.php?m=anchor&a=anchor_info", null, builder.build(), AnchorInfoVo.class);
    }

    /**
     * The extra key "anchorInfo" must match the key read in initView.
     */
    public static Intent getIntent(Context context, AnchorInfoVo anchorInfo) {
        return new Intent(context, AnchorContentActivity.class)
                .putExtra("anchorInfo", anchorInfo);
    }

    /**
     * Second step of the avatar chain, sending the up_url returned by upImg; its reply makes
     * showContentView call upChaoAHead.
     */
    private void saveUserImg(String headimgurl) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.reset();
        builder.put("headimgurl", headimgurl);
        presenter.setNeedDialog(false);
        presenter.postData(true, "siyu_video/api/index.php?m=video&a=plat_user_change", null, builder.build(), AnchorInfoVo.class);
    }

    @Override
    public boolean isUserTitle() {
        return false;
    }

    /**
     * Checks each response URL in turn; upImg and plat_user_change chain into the next request, so
     * a change to one endpoint breaks the steps after it.
     */
    @Override
    public void showContentView(String url, BaseVo t) {
        if (url.contains("siyu_video/api/index.php?m=anchor&a=anchor_info")) {
            anchorInfo = (AnchorInfoVo) t;
            setAnchorInfo();
        } else if (url.contains("siyu_video/api/index.php?m=video&a=upImg")) {
            uploadImageVo = (UploadImageVo) t;
            saveUserImg(uploadImageVo.up_url);
        } else if (url.contains("siyu_video/api/index.php?m=video&a=plat_user_change")) {
            showToast(getString(R.string.s_modify_success));
            // Shows the new avatar from show_url only after the save succeeds, not straight after
            // the upload.
            ImageManager.loadImage(mActivity, ivHeadSy, uploadImageVo.show_url, TextData.getImageHead());
            upChaoAHead();
        } else if (url.contains("api/user/edit_header_image.html")) {//更换头像
            MemberVo memberVo = WrapperApplication.getMemberVo();
            // The response's dataStr becomes the cached member's header_image and is also carried
            // in a UserInfoEditEvent with code 1, which onEditorUserInformation here ignores
            // because it only acts on code 0.
            memberVo.header_image = t.dataStr;
            WrapperApplication.setMember(memberVo);
            EventBus.getDefault().post(new UserInfoEditEvent(1, t.dataStr));
        }
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_anchor_content;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        mmkv = WrapperApplication.getMmkv();
        anchorInfo = (AnchorInfoVo) getIntent().getSerializableExtra("anchorInfo");
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * Fills the header from anchorInfo; does nothing if no profile is loaded yet.
     */
    private void setAnchorInfo() {
        if (anchorInfo != null) {
            ImageManager.loadImage(mActivity, ivHeadSy, anchorInfo.user_img, TextData.getImageHead());
            tvAnchorNameC.setText(anchorInfo.user_name);
            tvAnchorId.setText("ID:" + anchorInfo.user_id);

            ImageManager.loadImage(mActivity, ivLeveImg, "", TextData.getAnchorLevel(anchorInfo.level_id));

            // A score flag of "0" hides the score view; any other value shows it, and the text is
            // set in either case.
            if (anchorInfo.isshow_score.equals("0")) {
                tv_anchor_score.setVisibility(View.GONE);
            } else {
                tv_anchor_score.setVisibility(View.VISIBLE);
            }

            tv_anchor_score.setText(String.format(getString(R.string.s_zbff), anchorInfo.anchor_score));


            // Level id "-1" hides the whole level row; otherwise the badge background, text and
            // colour all come from the same level id.
            if (anchorInfo.level_id.equals("-1")) {
                rl_anchor_lever.setVisibility(View.GONE);
            } else {
                rl_anchor_lever.setVisibility(View.VISIBLE);
                tvLeveName.setBackgroundResource(TextData.getAnchorLevelDrawable(anchorInfo.level_id));
                tvLeveName.setText(anchorInfo.level_name);
                tvLeveName.setTextColor(Color.parseColor(TextData.getAnchorLevelColor(anchorInfo.level_id)));
            }
            if (!TextUtils.isEmpty(anchorInfo.mcn_name)) {
                tv_mcn_name.setVisibility(View.VISIBLE);
                // Html.fromHtml renders "MCN" in bold followed by the name in dark grey, e.g.
                // mcn_name "Star" shows as bold MCN then " Star".
                tv_mcn_name.setText(Html.fromHtml(String.format("<b>MCN</b><font color='#333333'> %1$s</font>", anchorInfo.mcn_name)));
            } else {
                tv_mcn_name.setVisibility(View.GONE);
            }
            tvWonPraiseAnchor.setText(anchorInfo.dianzan_num);
            tvAnchorFans.setText(anchorInfo.fans_num);
            tvFocusOnss.setText(anchorInfo.attention_num);
            // Status "0" shows the llAnchorDj banner, and its tip text changes only when the
            // anchor is the logged-in user; status "1" hides it, and any other value leaves its
            // visibility as it was.
            if (anchorInfo.status.equals("0")) {
                llAnchorDj.setVisibility(View.VISIBLE);
                if (anchorInfo.user_id.equals(WrapperApplication.getUserInfo().user_id)) {
                    tv_common_tip.setText(getString(R.string.s_ybdj));
                }
            } else if (anchorInfo.status.equals("1")) {
                llAnchorDj.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        getData();
    }

    /**
     * Targets opened with request code 1 can make onActivityResult reload the profile; plain
     * startActivity targets never do.
     */
    @OnClick({R.id.rl_head_sy, R.id.iv_return, R.id.ll_task_enter, R.id.llwork_anagement, R.id.ll_anchor_focus,
            R.id.ll_delivery_order, R.id.ll_anchor_fans,
            R.id.ll_my_collection, R.id.ll_update_user_name, R.id.ll_publish_works
    })
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.ll_anchor_focus:
                // Uses anchorInfo.user_id directly, so it needs anchorInfo set from the intent or
                // a response.
                startActivityForResult(AnchorFocusActivity.getIntent(mActivity, anchorInfo.user_id), 1);
                break;
            case R.id.ll_anchor_fans:
                if (anchorInfo == null) return;
                startActivityForResult(AnchorFansActivity.getIntent(mActivity, anchorInfo.user_id), 1);
                break;
            case R.id.ll_my_collection:
                //我的收藏
                intent = AnchorCollectionActivity.getIntent(mActivity);
                startActivity(intent);
                break;
            case R.id.rl_head_sy:
                // Request code 37 is the code onRequestPermissionsResult checks before acting;
                // PermissionUtils either calls havePermission or applyPermission on this activity.
                PermissionUtils.requestPermissions(getPackageManager(),
                        37, this, Manifest.permission.CAMERA,
                        AppConstants2.STORAGE_PERMISSION);
                break;
            case R.id.ll_task_enter:
                //交单任务
                intent = AnchorTaskEnterActivity.getIntent(mActivity, anchorInfo);
                startActivityForResult(intent, 1);
                break;
            case R.id.llwork_anagement:
                intent = AnchorWorkManagerActivity.getIntent(mActivity);
                startActivity(intent);
                break;
            case R.id.ll_delivery_order:
                intent = AnchorDeliveryOrderActivity.getIntent(mActivity, anchorInfo);
                startActivity(intent);
                break;
            case R.id.ll_update_user_name://修改用户名称
                startActivity(EditorAnchorUsernameActivity.getIntent(mActivity, anchorInfo.user_name));
                break;
            case R.id.ll_publish_works://发布作品
                startActivity(AnchorPublishTaskActivity.getIntent(mActivity));
                break;
        }
    }

    @Override
    public void havePermission(int requestCode) {
        showPictureSelector(1, true, true, true, true);
    }

    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        if (WrapperApplication.getConfigs().app_verify == 0) {
            // The requester is created but requestPermissions is called statically, so the
            // instance is not used.
            new PermissionRequester();
            PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
            // Runs after the system prompt is requested; the explanation dialog itself waits 480
            // ms and may never show.
            showAuthoritysDialog();
        } else {
            boolean camera_str = mmkv.decodeBool("CAMERA_STR", false);
            long camera_str_time = mmkv.decodeLong("CAMERA_STR_TIME", 0);
            if (camera_str) {//重复点击了取消
                if (System.currentTimeMillis() - camera_str_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                    showAuthoritysDialog();
                } else {
                    showToast(getString(R.string.s_camera_permissions));
                }
            } else {
                new PermissionRequester();
                PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                showAuthoritysDialog();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Cleared before dismissing, so a result that arrives within the 480 ms delay stops the
        // explanation dialog from showing; showAuthoritysDialog sets it back for the next request.
        isshowauthoritys = false;
        if (authoritysDialog != null)
            authoritysDialog.dismiss();
        // An empty grantResults array means the request was cancelled, so nothing further happens.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        // Any single denied entry marks the whole request denied, e.g. results {GRANTED, DENIED}
        // yield false.
        boolean permission = true;
        if (grantResults != null) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    permission = false;
                    break;
                }
            }
        }

        if (requestCode == 37) {
            if (permission) {
                // A grant clears both MMKV keys so later prompts are no longer throttled.
                mmkv.encode("CAMERA_STR", false);
                mmkv.encode("CAMERA_STR_TIME", 0);
                havePermission(requestCode);
            } else {
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    showPermissionDialog();
                } else {
                    // On the first denial the stored time is still its default 0, so the
                    // difference equals the current epoch time in milliseconds; a later denial
                    // inside the interval gets a toast instead of the settings dialog.
                    long time = mmkv.decodeLong("CAMERA_STR_TIME", 0);
                    if (System.currentTimeMillis() - time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        showPermissionDialog();
                    } else {
                        showToast(getString(R.string.s_qkapzccqx));
                    }
                    // Every denial with app_verify not 0 refreshes the flag and timestamp,
                    // restarting the interval that applyPermission checks.
                    mmkv.encode("CAMERA_STR", true);
                    mmkv.encode("CAMERA_STR_TIME", System.currentTimeMillis());
                }

            }
        }
    }

    /**
     * 第一次安装应用 点击权限请求弹框 提示用户添加权限
     */
    private void showAuthoritysDialog() {
        // Reset to true on each request so that the runnable below can show the dialog.
        isshowauthoritys = true;
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, AnchorContentActivity.this.getString(R.string.app_name) + AnchorContentActivity.this.getString(R.string.s_sqhqxjhccqx));
                helper.setText(R.id.tv_authority_src, "在下方弹窗中选择允许后，你可以使用相机拍摄照片或相册选取照片上传头像。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                // Arguments -1, -1 and Gravity.TOP are passed to the base dialog's params helper,
                // pinning it to the top above the system prompt.
                setDialogParams(dialog, -1, -1, Gravity.TOP);
            }
        };
        // A no-argument Handler posts to the current thread's looper, so the dialog is shown on
        // the UI thread after 480 ms, e.g. a result at 300 ms has already cleared the flag and
        // nothing shows.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isshowauthoritys && authoritysDialog != null) {
                    authoritysDialog.show();
                }
            }
        }, 480);
    }

    private void showPermissionDialog() {
        String bodyText =
                getString(R.string.s_this_app_setting) + getString(R.string.app_name) + "-权限中开启相机和存储权限,以正常使用拍照、选取图片上传头像功能";
        mPermissionDialog = new AlertDialog.Builder(mActivity).setMessage(bodyText)//提示消息
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                        // The package: URI opens this app's own details page in system settings,
                        // where the user can grant the denied permissions by hand.
                        Uri packageUri = Uri.parse("package:" + mActivity.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                        mActivity.startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                    }
                }).create();   //创建Dialog并设置

        // Showing a dialog for a finishing activity would fail because its window is being torn
        // down.
        if (!mActivity.isFinishing()) {
            mPermissionDialog.show();
        }
    }


    /**
     * Only the first selected item is used; an empty or null list does nothing.
     */
    @Override
    public void obtainMediaResult(List<LocalMedia> result) {
        if (result != null && result.size() != 0) {
            LocalMedia media = result.get(0);
            // Prefers the compressed file, then the cropped one; if either exists it is uploaded
            // as is.
            path = media.getCompressPath();
            if (TextUtils.isEmpty(path)) {
                path = media.getCutPath();
            }
            if (TextUtils.isEmpty(path)) {
                // This local variable shadows the field; with compress and cut paths empty it
                // falls back to the real path.
                String path = media.getCompressPath();
                if (TextUtils.isEmpty(path)) {
                    path = media.getRealPath();
                }
                File file = new File(path);
                // Swaps the extension for jpg by keeping everything up to and including the last
                // dot, e.g. "/dcim/a.png" becomes "/dcim/a.jpg".
                String substring = path.substring(0, path.lastIndexOf('.') + 1);
                String lastName = substring + "jpg";
                boolean renamefile = FileUtils.renameFile(path, lastName);
                // Upload starts only if the rename succeeded; otherwise the pick is silently
                // dropped.
                if (renamefile) {
                    this.path = path.substring(0, path.lastIndexOf('.') + 1) + "jpg";
                    updateHead();
                }
            } else {
                updateHead();
            }
        }
    }

    /**
     * 上传头像图片
     */
    private void updateHead() {
        // First step of the avatar chain, posting the file at path to upImg; the UploadImageVo
        // reply is handled in showContentView.
        ParamsBuilder builder = new ParamsBuilder();
        builder.reset();
        builder.put("img", new File(path));
        presenter.postData(true, "siyu_video/api/index.php?m=video&a=upImg", null, builder.build(), UploadImageVo.class);
    }

    private void upChaoAHead() {//换头像接口
        // Sends the same file again to edit_header_image as multipart with header params, so path
        // must still hold the uploaded file.
        HeaderParams headerParams = new HeaderParams();
        presenter.postData("api/user/edit_header_image.html", headerParams.getParams(), new ParamsBuilder()
                .asMultipart()
                .put("header_image", new File(path))
                .build(), BaseVo.class);
    }

    @Subscribe
    public void onEditorUserInformation(UserInfoEditEvent event) {
        // Code 0 carries a new user name, applied to anchorInfo and the name view without
        // refetching.
        if (event.code == 0) {
            anchorInfo.user_name = event.userName;
            tvAnchorNameC.setText(anchorInfo.user_name);
        }
    }


    @Subscribe
    public void onAnchorRefreshEvent(AnchorRefreshEvent end_task_msg) {
        getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the result code, not the request code, so any child that finishes with code 1
        // triggers a reload.
        if (resultCode == 1) {
            getData();
        }
    }
}
