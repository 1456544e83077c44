/*
 * Lets the user capture one image, preview it, and publish it as a group notice. Tapping the image
 * asks for camera and storage permissions, and a granted storage permission opens the picture
 * selector. obtainMediaResult stores the chosen file path, and the send button uploads that file.
 * Server responses then arrive in showContentView, which chains them in a fixed order: upload,
 * server time, then creating the notice, after which a MessageEvent is posted and the screen
 * closes. Permission results are kept in the CAMERA and WRITE_EXTERNAL fields and in the MMKV keys
 * "CAMERA_STR" and "CAMERA_STR_TIME", which limit repeated prompts when app_verify is nonzero.
 */
package com.example.chaoyun.module.im.ui.groupnotice;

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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperPickerActivity;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.module.note.vo.ImageVo;
import com.example.chaoyun.util.FileUtils;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.SignBuilder;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.List;

import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

import event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 发送群通知图片
 */
public class SentImageMsgActivity extends WrapperPickerActivity<CommonPresenter> implements PermissionUtils.PermissionCallback {

    @BindView(R.id.iv_send_img)
    ImageView iv_send_img;
    @BindView(me.winds.widget.R.id.iv_title_right)
    ImageView iv_title_right;
    @BindView(R.id.tv_s_img_s)
    TextView tv_s_img_s;
    /**
     * Holds the upload response; sendImageMsg reads its img_url, so it must be set by the upload
     * reply before the notice request is built.
     */
    ImageVo imageVo;
    private MMKV mmkv;
    /**
     * Read from the "groupID" extra set by getIntent(Context, String); it is null if the activity
     * was started without that extra.
     */
    private String groupID;
    /**
     * Local file of the chosen image; it stays empty until obtainMediaResult finds a usable path,
     * and the send button checks it before uploading.
     */
    private String path;
    /**
     * Explanation dialog shown while the system permission prompt is open;
     * onRequestPermissionsResult dismisses it.
     */
    private WrapperDialog authoritysDialog;

    /**
     * The "groupID" key here must match the one initView reads back.
     */
    public static Intent getIntent(Context context, String groupID) {
        return new Intent(context, SentImageMsgActivity.class).putExtra("groupID", groupID);
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    public int isTitleStyle() {
        return getTitleStyle();
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.s_fbtz));
        mmkv = WrapperApplication.getMmkv();
        groupID = getIntent().getStringExtra("groupID");
        iv_title_right.setVisibility(View.VISIBLE);
        iv_title_right.setImageResource(R.mipmap.hei_sd);
        iv_send_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0x25 is the one onRequestPermissionsResult checks before it opens
                // the picker.
                PermissionUtils.requestPermissions(getPackageManager(), 0x25, SentImageMsgActivity.this,
                        Manifest.permission.CAMERA,
                        AppConstants2.WRITE_EXTERNAL_PERMISSION);
            }
        });
        tv_s_img_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a chosen image there is nothing to upload, so a toast is shown and no
                // request is sent.
                if (TextUtils.isEmpty(path)) {
                    showToast(getString(R.string.s_selec_picture_s));
                    return;
                } else {
                    releaseImage(path);
                }
            }
        });
    }

    /**
     * Reached from onRequestPermissionsResult once storage is granted; it passes the current
     * CAMERA field value to the selector.
     */
    @Override
    public void havePermission(int requestCode) {
        // Camera
        showPictureSelector(1, true, CAMERA, false, false);
    }

    /**
     * When app_verify is 0, the system prompt and explanation dialog are shown on every call.
     * Otherwise they are shown only if no denial is stored, or if the stored denial is older than
     * CAMERA_PERMISSION_INTERVAL; inside that window only a toast names what is missing. For
     * example, with a denial stored at time T and interval I, a tap at T + I/2 gives a toast,
     * while a tap at T + I + 1 prompts again.
     */
    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        long nowTime = System.currentTimeMillis();
        if (WrapperApplication.getConfigs().app_verify == 0) {
            new PermissionRequester().requestPermissions(mActivity, permissions, requestCode);
            showAuthoritysDialog();
        } else {
            boolean STR = mmkv.decodeBool("CAMERA_STR", false);
            long CAMERA_STR_TIME = mmkv.decodeLong("CAMERA_STR_TIME", 0);
            if (!STR) {
                new PermissionRequester().requestPermissions(mActivity, permissions, requestCode);
                showAuthoritysDialog();
            } else {
                if (nowTime - CAMERA_STR_TIME > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester().requestPermissions(mActivity, permissions, requestCode);
                    showAuthoritysDialog();
                } else {
                    // The flags are instance fields that start false, so in a new activity with a
                    // stored denial the combined camera-and-storage toast is the one shown.
                    if (!CAMERA && !WRITE_EXTERNAL) {
                        showToast(getString(R.string.s_open_camera_chunchu_permissions));
                    } else if (!CAMERA) {
                        showToast(getString(R.string.s_plase_xiangji));
                    } else if (!WRITE_EXTERNAL) {
                        showToast(getString(R.string.s_store_permissions));
                    }
                }
            }
        }
    }

    /**
     * Set only by onRequestPermissionsResult; WRITE_EXTERNAL defaults to false like CAMERA, and
     * both start false for each new instance.
     */
    public boolean WRITE_EXTERNAL;
    public boolean CAMERA = false;
    /**
     * Kept in a field so the button listeners can cancel the same dialog they belong to.
     */
    private AlertDialog mPermissionDialog;

    /**
     * Builds the message from whichever permission is missing; if both flags are true, info stays
     * empty. The positive button opens this app's system settings page.
     */
    private void showPermissionDialog() {
        String info = "";
        if (!CAMERA && !WRITE_EXTERNAL) {
            info = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_qxzpzxqtpsc);
        } else if (!CAMERA) {
            info = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_qxzpzsc);
        } else if (!WRITE_EXTERNAL) {
            info = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_qxzxtosc);
        }
        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(info)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                        // ACTION_APPLICATION_DETAILS_SETTINGS takes a "package:" URI that selects
                        // which app's page to open.
                        Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        mActivity.startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mPermissionDialog.cancel();
                            }
                        }).create();
        // Showing a dialog on a finishing activity can throw a window token error, so the dialog
        // is skipped in that case.
        if (!mActivity.isFinishing()) {
            mPermissionDialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Clearing this flag stops the 480 ms delayed show in showAuthoritysDialog when the result
        // arrives first.
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        // Each permission is checked again with checkPermission rather than read from
        // grantResults, so the flags reflect the current state; names other than camera and
        // storage leave both flags unchanged.
        if (grantResults != null) {
            for (int i = 0; i < permissions.length; i++) {
                //表示有权限
                if (getPackageManager().checkPermission(permissions[i], getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                    if (permissions[i].equals(Manifest.permission.CAMERA)) {
                        CAMERA = true;
                    } else if (permissions[i].equals(AppConstants2.WRITE_EXTERNAL_PERMISSION)) {
                        WRITE_EXTERNAL = true;
                    }
                } else {//表示没权限
                    if (permissions[i].equals(Manifest.permission.CAMERA)) {
                        CAMERA = false;
                    } else if (permissions[i].equals(AppConstants2.WRITE_EXTERNAL_PERMISSION)) {
                        WRITE_EXTERNAL = false;
                    }
                }
            }
        }
        long nowTime = System.currentTimeMillis();
        if (requestCode == 0x25) {
            if (WRITE_EXTERNAL) {
                // A grant clears the stored denial, so a later denial starts a fresh interval.
                mmkv.encode("CAMERA_STR", false);
                mmkv.encode("CAMERA_STR_TIME", 0);
                //有权限，去开启相机
                havePermission(0x25);
            } else {
                // When app_verify is 0, the settings dialog appears after every denial. Otherwise
                // it appears only once the interval since the last stored denial has passed, and a
                // toast is shown in between.
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    showPermissionDialog();
                } else {
                    long CAMERA_STR_TIME = mmkv.decodeLong("CAMERA_STR_TIME", 0);
                    if (nowTime - CAMERA_STR_TIME > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        showPermissionDialog();
                    } else {
                        if (!CAMERA && !WRITE_EXTERNAL) {
                            showToast(getString(R.string.s_open_camera_chunchu_permissions));
                        } else if (!CAMERA) {
                            showToast(getString(R.string.s_camera_permissions));
                        } else if (!WRITE_EXTERNAL) {
                            showToast(getString(R.string.s_store_permissions));
                        }
                    }
                    // The denial time is written after the check, so every denial, including one
                    // that showed the dialog, restarts the interval.
                    mmkv.encode("CAMERA_STR", true);
                    mmkv.encode("CAMERA_STR_TIME", System.currentTimeMillis());
                }
            }
        }
    }


    @Override
    public int getViewLayout() {
        return R.layout.activity_sent_image_msg;
    }

    /**
     * Responses are told apart by a substring of their URL, and each step starts the next; replies
     * for any other URL are ignored.
     */
    @Override
    public void showContentView(String url, BaseVo model) {
        if (url.contains("api/user/upload_temp_img.html")) {
            imageVo = (ImageVo) model;
            getSaverTime();
        } else if (url.contains("api/common/get_server_time.html")) {//获取时间戳
            // The server's timestamp, not the device clock, goes into the signed parameters.
            sendImageMsg(((GetServerVo) model).timestamp);
        } else if (url.contains("api/v227.im_group_message/create_group_notice.html")) {//通知发布成功
            showToast(getString(R.string.s_release_success));
            // Subscribers receive event code 3 before this screen closes.
            EventBus.getDefault().post(new MessageEvent(3));
            finish();
        }
    }

    /**
     * The reply comes back through showContentView, which passes its timestamp to sendImageMsg.
     */
    private void getSaverTime() {
        presenter.setNeedDialog(true);//设置显示进度条
        presenter.postData("api/common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);
    }

    /**
     * Only the first result is used. The path is taken from the compressed file, then the cropped
     * file, then the real path, in that order, stopping at the first non-empty one.
     */
    @Override
    public void obtainMediaResult(List<LocalMedia> result) {
        if (result != null && result.size() != 0) {
            LocalMedia media = result.get(0);
            path = media.getCompressPath();
            if (TextUtils.isEmpty(path)) {
                path = media.getCutPath();
            }
            if (TextUtils.isEmpty(path)) {
                path = media.getRealPath();
            }
            // When getRealPath() gives no path, the file is copied beside the original with a "jpg"
            // extension. For example, "/x/img.png" becomes "/x/img.jpg".
            if (TextUtils.isEmpty(path)) {
                String originalPath = media.getCompressPath();
                if (TextUtils.isEmpty(originalPath)) {
                    originalPath = media.getRealPath();
                }
                File file = new File(originalPath);
                //新文件路径
                String updatePath = originalPath.substring(0, originalPath.lastIndexOf('.') + 1) + "jpg";
                //转换图片格式
                boolean copyFile = FileUtils.copyFile(originalPath, updatePath);
                // If the copy fails, path stays empty and no preview is loaded, so the send button
                // shows the select-a-picture toast.
                if (copyFile) {
                    // This recomputes the same string as updatePath, swapping the text after the
                    // last dot for "jpg".
                    path = originalPath.substring(0, originalPath.lastIndexOf('.') + 1) + "jpg";
                    //显示图片
                    ImageManager.loadImage(mActivity, iv_send_img, path);
                }
            } else {
                //显示图片
                ImageManager.loadImage(mActivity, iv_send_img, path);
            }
        }
    }

    /**
     * Sends the file under the "images" field; the ImageVo reply is stored by showContentView,
     * which then asks for the server time.
     */
    private void releaseImage(String path) {
        presenter.setNeedDialog(true);
        presenter.postData("api/user/upload_temp_img.html",
                new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("images", new File(path))
                        .build(), ImageVo.class);
    }

    /**
     * 发布图片群通知
     * 步骤
     * 1.调用获取时间戳接口，获取time
     * 2.组装rand_str，图片地址为已上传图片的地址
     */
    private void sendImageMsg(long timestamp) {
        // All notice fields, including the uploaded image URL and the server timestamp, are folded
        // into one signed rand_str by SignBuilder; only msg_text is sent outside it. imageVo must
        // be non-null here.
        presenter.setNeedDialog(true);
        presenter.postData("api/v227.im_group_message/create_group_notice.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("rand_str", new SignBuilder()
                        .put("user_id", WrapperApplication.getUserInfo().user_id)
                        .put("group_id", groupID)
                        .put("msg_type", "2")
                        .put("msg_pic_url", imageVo.img_url)
                        .put("msg_video_name", "")
                        .put("oss_type", "")
                        .put("timestamp", timestamp)
                        .put("action", "create_group_notice")
                        .sign())
                .put("msg_text", "")
                .build(), BaseVo.class);
    }

    /**
     * Gates the delayed show. It starts true, is set true by showAuthoritysDialog, and is set
     * false by onRequestPermissionsResult.
     */
    private boolean isshowauthoritys = true;

    /**
     * Builds a full-screen, top-aligned dialog whose texts depend on the permission flags. It is
     * shown 480 ms later, and only if no permission result has arrived by then. For example, a
     * result at 200 ms clears the flag and the dialog never appears, while a later result
     * dismisses it.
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
                // If both flags are true, neither text is set and the layout's own texts remain.
                if (!CAMERA && !WRITE_EXTERNAL) {
                    helper.setText(R.id.tv_authority_title, SentImageMsgActivity.this.getString(R.string.app_name) + SentImageMsgActivity.this.getString(R.string.s_sqhqxjhccqx));
                    helper.setText(R.id.tv_authority_src, SentImageMsgActivity.this.getString(R.string.s_xfyxgsctx));
                } else if (!CAMERA) {
                    helper.setText(R.id.tv_authority_title, SentImageMsgActivity.this.getString(R.string.app_name) + SentImageMsgActivity.this.getString(R.string.s_sqhqxjqx));
                    helper.setText(R.id.tv_authority_src, SentImageMsgActivity.this.getString(R.string.s_xfyxgsctxss));
                } else if (!WRITE_EXTERNAL) {
                    helper.setText(R.id.tv_authority_title, SentImageMsgActivity.this.getString(R.string.app_name) + SentImageMsgActivity.this.getString(R.string.s_sqhqcuqx));
                    helper.setText(R.id.tv_authority_src, SentImageMsgActivity.this.getString(R.string.s_xfyxgsctxsctx));
                }
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // The inherited overload sizes the dialog to match the parent in both directions
                // and pins it to the top.
                dialog.setCanceledOnTouchOutside(false);//点击可否取消
                setDialogParams(dialog, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };
        // The Handler is bound to the calling thread's looper, so the show runs on the same thread
        // that built the dialog.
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
}
