/*
 * Shows a group's QR code and lets a group owner or manager switch whether that code is open. The
 * code's payload is a download-page URL that carries RSA-encrypted JSON with the current user, the
 * group and a timestamp. initView builds the code and the group avatar, and loadData fetches the
 * open state. showContentView then handles each server reply: a state fetch sets isOpenGraphic and
 * what is visible, a toggle starts a new fetch, and an avatar upload deletes its temporary file.
 * Saving the QR code (request codes 40 and 33) and uploading the avatar (41) first ask for storage
 * permission through PermissionUtils.
 */
package com.example.chaoyun.module.im.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperStatusActivity;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.vo.GroupQrcodeStateVo;
import com.example.chaoyun.module.im.vo.QrVo;
import com.example.chaoyun.util.BitmapSaver;
import com.example.chaoyun.util.DateUtil;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.RsaDataCrypto;
import com.example.chaoyun.util.SignBuilder;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.security.MessageDigest;
import java.util.Hashtable;

import me.winds.widget.autolayout.AutoConstraintLayout;
import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.usage.TitleView;

import recognition.RecognitionState;

import permission.PermissionRequester;

import com.google.zxing.common.BitMatrix;

import avatar.GroupAvatarBuilder;

import avatar.GroupAvatarBuilder.OnProgressListener;
import avatar.GroupAvatarBuilder.OnSubItemClickListener;

import density.DensityUtils;

/**
 * 群二维码页面
 */
public class QrGroupActivity extends WrapperStatusActivity<CommonPresenter> implements
        PermissionUtils.PermissionCallback {


    @BindView(R.id.tv_share_qr)
    TextView tv_share_qr;
    @BindView(R.id.iv_qr)
    ImageView ivQr;
    @BindView(R.id.tv_code_will)
    TextView tvCodeWill;
    @BindView(R.id.iv_mgc_img)
    ImageView ivMgcImg;
    @BindView(R.id.et_input_mgc_name)
    TextView etInputMgcName;
    @BindView(R.id.tv_close_qr)
    TextView tv_close_qr;
    @BindView(R.id.ll_qr_group_btm)
    LinearLayout ll_qr_group_btm;
    @BindView(R.id.rl_qr_group_top)
    RelativeLayout rl_qr_group_top;
    @BindView(R.id.iv_graphic)
    ImageView ivGraphic;
    @BindView(R.id.al_graphic)
    AutoConstraintLayout alGraphic;

    private String groupID;
    private String groupName;
    /**
     * Member avatar URLs, used to draw a grid avatar only when faceUrlThis is empty.
     */
    private String[] friendUrl;
    private String faceUrlThis;
    /**
     * Either flag being true shows the open/close toggle and lets the user change the state; with
     * both false the page is view-only.
     */
    private boolean isGroupMain;
    private boolean is_manager;
    /**
     * Cleared when a permission result arrives, so the explanation dialog, which is shown after a
     * delay, is skipped if the system answer comes first.
     */
    private boolean isshowauthoritys = true;
    private WrapperDialog authoritysDialog;
    private MMKV mmkv;
    private AlertDialog mPermissionDialog;

    private GroupQrcodeStateVo groupQrcodeStateVo;
    @BindView(R.id.ll_qr)
    LinearLayout llQr;

    /**
     * True when the server reports state 1. It sets the slider's end position and is inverted when
     * the next toggle request is sent.
     */
    private boolean isOpenGraphic;
    /**
     * These two widths come from isSwitch after layout. Their difference, minus a small margin, is
     * how far the toggle knob slides.
     */
    private int selectLayoutWidth;
    private int selectBgWidth;
    private int axialMotion;
    /**
     * Composite grid avatar delivered by GroupAvatarBuilder; it stays null when a face URL exists
     * or before the build completes, and that disables the avatar upload.
     */
    private Bitmap bitmapss;

    /**
     * Width is zero before layout, so each width is read in a posted runnable that runs after the
     * view has been measured.
     */
    private void isSwitch() {
        alGraphic.post(new Runnable() {
            @Override
            public void run() {
                selectLayoutWidth = alGraphic.getWidth();
            }
        });
        ivGraphic.post(new Runnable() {
            @Override
            public void run() {
                selectBgWidth = ivGraphic.getWidth();
            }
        });
    }


    /**
     * Cached file path of the captured QR card, so that saving and sharing write the image only
     * once per page.
     */
    private String path;

    /**
     * Maps the layout template to a title style: templates 3 and 4 give 5, 2 and 6 give 2, and any
     * other gives 1.
     */
    @Override
    public int isTitleStyle() {
        int style = AutoLayoutConfig.getTemplateType();
        switch (style) {
            case 3:
            case 4:
                return 5;
            case 2:
            case 6:
                return 2;
            default:
                return 1;
        }
    }

    @Override
    public int getViewLayout() {
        return getViewLayoutStyle(R.layout.activity_qr_group,
                R.layout.activity_qr_group_template_one,
                R.layout.activity_qr_group_template_red,
                R.layout.activity_qr_group_template_black,
                R.layout.activity_qr_group_template_rose_red);
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent getIntent) {
        super.initView(savedInstanceState, titleView, getIntent);
        // These extra keys must match those written by the static getIntent below.
        groupID = getIntent().getStringExtra("groupID");
        groupName = getIntent().getStringExtra("groupName");
        friendUrl = getIntent().getStringArrayExtra("friendUrl");
        faceUrlThis = getIntent().getStringExtra("faceUrlThis");
        isGroupMain = getIntent().getBooleanExtra("isGroupMain",false);
        is_manager = getIntent().getBooleanExtra("is_manager",false);
        titleView.setTitle(getString(R.string.s_group_qr));
        etInputMgcName.setText(groupName);
        isSwitch();
        // Templates 2, 3 and 6 show an expiry date; the others show a scan hint with the app name
        // and tint the share text with the theme colour.
        switch (AutoLayoutConfig.getTemplateType()) {
            case 2:
            case 3:
            case 6:
                // 604800000 ms is seven days, so a page opened on March 1 shows an expiry of
                // 03月08日.
                String format = DateUtil.format(System.currentTimeMillis() + 604800000, "MM月dd日");
                tvCodeWill.setText(String.format(getString(R.string.s_qryxq),format));
                break;
            default:
                tvCodeWill.setText(String.format(getString(R.string.s_qsysm),getString(R.string.app_name)));
                tv_share_qr.setTextColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                break;
        }
            //{f_user_id}{group_id}{timestamp}
        long timestamplong = System.currentTimeMillis()/1000;
        // Type "2" and the timestamp in seconds go into the payload, and the MD5 in rndstr covers
        // the user id, group id and that same timestamp.
        QrVo qrVo = new QrVo();
        qrVo.f_user_id = WrapperApplication.getUserInfo().user_id;
        qrVo.group_id = groupID;
        qrVo.type = "2";
        qrVo.timestamp = timestamplong;
        qrVo.rndstr = MD5(String.format("f_user_id=%1$s&group_id=%2$s&timestamp=%3$s&key=SIGN_KEY_PLACEHOLDER",
                qrVo.f_user_id ,groupID,timestamplong));
        String rsadata = new Gson().toJson(qrVo);
        SignBuilder signBuilder = new SignBuilder();
        signBuilder.put("rsadata", rsadata);
        signBuilder.sign();
        String base64;
        // The JSON is encrypted with the RSA public key, and the result is appended to the
        // download URL, which becomes the QR content.
        base64 = RsaDataCrypto.encrypt(RsaDataCrypto.getPublicKey(RsaDataCrypto.PUBLIC_KEY), rsadata);
        String content = AppConstants2.baseUrl + "mobile/user/downapp.html?type=2&rsadata=" + base64;
        Bitmap qrImage = createQRImage(content);
        ivQr.setImageBitmap(qrImage);

        // A stored group face is loaded directly; otherwise a 180-size grid of member avatars with
        // 5-unit grey gaps is composed into ivMgcImg.
        if (!TextUtils.isEmpty(faceUrlThis)) {
            ImageManager.loadImage(mActivity,ivMgcImg,faceUrlThis);
        }else{
            GroupAvatarBuilder.with(mActivity)
                    .setLayout(new GroupAvatarBuilder.GridLayout())
                    .setSize(180)
                    .setGap(5)
                    .setGapColor(Color.parseColor("#E8E8E8"))
                    .setUrls(friendUrl)
                    .setImageView(ivMgcImg)
                    .setOnSubItemClickListener(new OnSubItemClickListener() {
                        @Override
                        public void onSubItemClick(int index) {
                        }
                    })
                    .setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onComplete(Bitmap bitmap) {
                            // Kept so that opening the code can upload this composed image as the
                            // group face.
                            bitmapss = bitmap;
                        }

                        @Override
                        public void onStart() {

                        }
                    })
                    .build();
        }


        // Owners and managers see the top toggle bar; for anyone else both the bar and the bottom
        // actions are hidden.
        if (isGroupMain || is_manager) {
            isOpenGraphic();
            rl_qr_group_top.setVisibility(View.VISIBLE);
        } else {
            rl_qr_group_top.setVisibility(View.GONE);
            ll_qr_group_btm.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the 32-character lowercase hex MD5 of str, or an empty string if the MD5 algorithm
     * cannot be obtained.
     */
    public static String MD5(String str){
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        // Each char is cast to one byte, so only characters below 256 hash as their own byte
        // value.
        char[] charArray = str.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++) {
            byteArray[i] = (byte) charArray[i];
        }
        byte[] md5Bytes = md.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();

        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking with 0xff turns a signed byte such as -1 into 255 before it is formatted as
            // hex.
            int val = ((int) md5Bytes[i]) & 0xff;
            // Pads single hex digits, so the byte 0x0a becomes "0a" and every byte adds exactly
            // two characters.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    /**
     * Writes the composed avatar to a file and uploads it as the group face; this runs after
     * permission is granted for request code 41.
     */
    private void saveHeadImage() {
        Bitmap bitmap= bitmapss;
        String savePhotoPath = BitmapSaver.saveBitmap(mActivity,bitmap);
        uploadGroupFace(savePhotoPath);
    }

    private void saveImg() {
        showSaveQrDialog();
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent getIntent) {
        // The page content is shown only after this state request returns in showContentView.
        getGroupQrcodeState();

    }

    //获取群二维码状态
    private void getGroupQrcodeState() {
        // The initial fetch runs without a progress dialog, while the user-triggered toggle below
        // shows one.
        presenter.setNeedDialog(false);
        presenter.postData(
                "api/im/get_group_qrcode_state.html",
                new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("group_id", groupID)
                        .build()
                , GroupQrcodeStateVo.class);
    }


    //改变群二维码状态
    private void setGroupQrcodeState() {
        // The timestamp is in seconds and goes both into the request and into the signed rand_str,
        // so the two values must match.
        long timestamplong = System.currentTimeMillis()/1000;
        presenter.setNeedDialog(true);
        presenter.postData(
                "api/im/set_group_qrcode_state.html",
                new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("group_id", groupID)
                        .put("state", isOpenGraphic ? 0 : 1)
                        .put("timestamp", timestamplong)
                        .put("rand_str",new SignBuilder()
                                .put("group_id", groupID)
                                .put("state", isOpenGraphic ? 0 : 1)
                                .put("timestamp", timestamplong)
                                .sign()
                        )
                        .build()
                , GroupQrcodeStateVo.class);
    }

    /**
     * Holds the uploaded temp file, so that showContentView can delete it once the upload reply
     * arrives.
     */
    File file;

    /**
     * 上传群头像图片
     * @param savePhotoPath 本地图片路径
     */
    private void uploadGroupFace(String savePhotoPath) {
        file = new File(savePhotoPath);
        presenter.postData(
                "api/im/upload_group_face.html",
                new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("picture", file)
                        .put("group_id", groupID)
                        .build()
                , BaseVo.class);
    }

    private void isOpenGraphic() {
        // Example: a 120-px track, a 40-px knob and a 7-unit margin scaling to 7 px give a slide
        // of 73 px.
        int pathWidth = selectLayoutWidth - selectBgWidth;
        axialMotion = pathWidth - DensityUtils.scaleWidth(7);
        // Opening animates translationX from 0 to axialMotion, and closing animates it back from
        // axialMotion to 0, over 200 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivGraphic, "translationX", isOpenGraphic ? 0 : axialMotion, isOpenGraphic ? axialMotion : 0);
        animator.setDuration(200);
        animator.start();
        alGraphic.setOpen(isOpenGraphic);
        // Opening the code also asks for storage permission with code 41 so the composed avatar
        // can be uploaded; this happens only when a composed avatar exists.
        if (isOpenGraphic && bitmapss != null) {
            mmkv = WrapperApplication.getMmkv();
            PermissionUtils.requestPermissions(getPackageManager(), 41, this, AppConstants2.STORAGE_PERMISSIONS);
        }
    }

    @OnClick({R.id.iv_title_right, R.id.iv_graphic, R.id.al_graphic,R.id.tv_share_qr, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping either the knob or the track only sends the request; the UI changes after
            // the refetched state comes back.
            case R.id.iv_graphic://切换群二维码开放状态
            case R.id.al_graphic:
                setGroupQrcodeState();
                break;
            case R.id.tv_save:
                mmkv = WrapperApplication.getMmkv();
                // Code 40 leads to the save dialog once permission is granted.
                PermissionUtils.requestPermissions(getPackageManager(), 40, this, AppConstants2.STORAGE_PERMISSIONS);
                break;
            case R.id.tv_share_qr:
                // The view is captured only the first time; later shares reuse the saved file.
                if (TextUtils.isEmpty(path)) {
                    Bitmap bitmap = BitmapSaver.captureView(llQr);
                    path = BitmapSaver.saveBitmap(mActivity, bitmap);
                }
                Intent wrapperIntent = new Intent(String.format("%1$s%2$s", RecognitionState.APP_PACKAGE, ".SendFriendActivity.action.ENTER"));
                // Drops any text before the first slash; for "file:/sdcard/a.png" it passes
                // "/sdcard/a.png".
                wrapperIntent.putExtra("path", path.substring(path.indexOf("/")));
                wrapperIntent.putExtra("sendType", 11);
                startActivity(wrapperIntent);
                break;
        }
    }

    @Override
    public void applyPermission(String[] permission, int requestCode) {
        // When app_verify is 0, permission is always requested together with the explanation
        // overlay, and the stored denial record is skipped.
        if (WrapperApplication.getConfigs().app_verify == 0){
            new PermissionRequester().requestPermissions(mActivity, permission, requestCode);
            showAuthoritysDialog(getString(R.string.s_sqhqcuqx),getString(R.string.s_savs_xc));
            return;
        }
        // A stored denial with its time limits how often the request repeats: within
        // CAMERA_PERMISSION_INTERVAL of the last denial, only a toast is shown.
        boolean denied = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
        long deniedTime = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
        if (denied) {
            long elapsed = System.currentTimeMillis() - deniedTime;
            boolean timeEnable = elapsed > AppConstants2.CAMERA_PERMISSION_INTERVAL;
            if (timeEnable) {
                new PermissionRequester().requestPermissions(mActivity, permission, requestCode);
                showAuthoritysDialog(getString(R.string.s_sqhqcuqx),getString(R.string.s_savs_xc));
            } else {
                showToast(getString(R.string.s_store_permissions));
            }
            return;
        }
        new PermissionRequester().requestPermissions(mActivity, permission, requestCode);
        showAuthoritysDialog(getString(R.string.s_sqhqcuqx),getString(R.string.s_savs_xc));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stops the delayed explanation dialog from appearing and closes it if it is already
        // shown.
        isshowauthoritys = false;
        if (authoritysDialog != null){
            authoritysDialog.dismiss();
        }
        // An empty grantResults, delivered for an interrupted request, is ignored.
        if (grantResults.length == 0) {
            return;
        }
        boolean hasPermission = true;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                hasPermission = false;
                break;
            }
        }
        // Only the three request codes from this page are handled; 40 and 33 save the QR code, and
        // 41 uploads the avatar.
        if (requestCode == 40 || requestCode == 41 || requestCode == 33) {
            if (hasPermission){
                if (requestCode == 40 || requestCode == 33) {
                    saveImg();
                }else{
                    saveHeadImage();
                }

            }else {
                String tipstr = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxcqx);
                if (WrapperApplication.getConfigs().app_verify == 0){
                    showPermissionDialog(tipstr);
                    return;
                }
                // This reads the previous denial time before the new one is written, so on the
                // first denial (time 0) the settings dialog appears.
                boolean timeEnable = System.currentTimeMillis() - mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0) > AppConstants2.CAMERA_PERMISSION_INTERVAL;
                if (timeEnable) {//拒绝权限一次后再次申请。强制到设置中打开。
                    showPermissionDialog(tipstr);
                } else {
                    showToast(getString(R.string.s_store_permissions));
                }
                // Records the denial and its time; applyPermission uses both to throttle later
                // requests.
                mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());

            }
        }
    }

    @Override
    public void havePermission(int requestCode) {
        // The same routing as the granted branch of onRequestPermissionsResult.
        if (requestCode == 40 || requestCode == 33) {
            saveImg();
        } else if (requestCode == 41) {
            saveHeadImage();
        }
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        if (url.contains("api/im/get_group_qrcode_state.html")) {
            groupQrcodeStateVo = (GroupQrcodeStateVo) vo;
            // Only state 1 counts as open; any other value is treated as closed.
            isOpenGraphic = groupQrcodeStateVo.state == 1;
            if (isGroupMain || is_manager) {
                // For managers, a closed code hides the QR card and the bottom actions, and
                // isOpenGraphic then moves the knob to match.
                if (groupQrcodeStateVo.state == 1){//已开放
                    isOpenGraphic = true;
                    llQr.setVisibility(View.VISIBLE);
                    ll_qr_group_btm.setVisibility(View.VISIBLE);
                }else{//已禁止
                    isOpenGraphic = false;
                    llQr.setVisibility(View.GONE);
                    ll_qr_group_btm.setVisibility(View.GONE);
                }
                isOpenGraphic();
            } else {//非群主页面

                llQr.setVisibility(View.VISIBLE);
                // Non-managers can long-press an open code to save it with code 33; a closed code
                // stays visible under a semi-transparent "closed" overlay instead.
                if (groupQrcodeStateVo.state == 1){
                    ivQr.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            mmkv = WrapperApplication.getMmkv();
                            // On API 29 and lower, WRITE_EXTERNAL_STORAGE is requested in addition
                            // to the storage permission set.
                            if (Build.VERSION.SDK_INT > 29) {
                                PermissionUtils.requestPermissions(getPackageManager(), 33, QrGroupActivity.this, AppConstants2.STORAGE_PERMISSIONS);
                            } else {
                                PermissionUtils.requestPermissions(getPackageManager(), 33, QrGroupActivity.this, AppConstants2.STORAGE_PERMISSIONS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                            return true;
                        }
                    });
                }else{//二维码已禁止
                    // An alpha of 155 out of 255 makes the overlay background about 61% opaque.
                    tv_close_qr.getBackground().setAlpha(155);
                    tv_close_qr.setVisibility(View.VISIBLE);
                }
            }

            //开放关闭动画与展现面的延时效果错开
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The 200 ms delay matches the knob animation. The check skips showing content
                    // when the activity is already closing.
                    if (!isFinishing()) {
                        QrGroupActivity.super.showContentView(url, vo);
                    }
                }
            }, 200);
        }else if (url.contains("api/im/set_group_qrcode_state.html")){
            // The returned state is ignored; the state is fetched again so that the UI and
            // isOpenGraphic follow the server.
            getGroupQrcodeState();
            super.showContentView(url, vo);
        }else if (url.contains("api/im/upload_group_face.html")){
            // The temp avatar file is removed once the upload reply arrives.
            file.delete();
            super.showContentView(url, vo);
        }
    }

    /**
     * Builds the launch intent with the same extra keys that initView reads.
     */
    public static Intent getIntent(Context mActivity, String groupID,String groupName,String[] friendUrl,String faceUrlThis,boolean isGroupMain,boolean is_manager) {
        return new Intent(mActivity, QrGroupActivity.class).putExtra("groupID", groupID).putExtra("groupName", groupName)
                .putExtra("friendUrl",friendUrl).putExtra("faceUrlThis",faceUrlThis)
                .putExtra("isGroupMain",isGroupMain).putExtra("is_manager",is_manager);
    }

    /**
     * 显示前往设置开启权限的Dialog
     */
    private void showPermissionDialog(String permissionStr) {
        // Cancels any earlier dialog, so at most one settings prompt is shown at a time.
        if (null != mPermissionDialog) {
            mPermissionDialog.cancel();
        }
        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(permissionStr)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's system details screen, where the user can grant the
                        // permission by hand.
                        Uri packageURI = Uri.parse("package:" + getPackageName());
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
        if (!isFinishing()){
            mPermissionDialog.show();
        }
    }

    private void showSaveQrDialog() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_save_qr;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_cancel:
                                dismiss();
                                break;
                            case R.id.tv_save_picture://保存图片到相册
                                // Reuses the cached capture if sharing already created it, then
                                // shows the saved path as a toast.
                                if (TextUtils.isEmpty(path)) {
                                    Bitmap bitmap = BitmapSaver.captureView(llQr);
                                    path = BitmapSaver.saveBitmap(mActivity,bitmap);
                                }
                                showToast(path);

                                // Saving also uploads the composed avatar when one exists.
                                if (bitmapss != null) {
                                    String savePhotoPath = BitmapSaver.saveBitmap(mActivity,bitmapss);
                                    uploadGroupFace(savePhotoPath);
                                }
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_save_picture, R.id.tv_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                // -1 and -2 give a full-width, wrap-height sheet pinned to the bottom.
                setDialogParams(dialog, -1, -2, Gravity.BOTTOM);

            }
        }.show();
    }

    private void showAuthoritysDialog(String tv_authority_title,String tv_authority_src) {
        // Set before each request so that the delayed show below can go ahead unless a permission
        // result clears it first.
        isshowauthoritys = true;
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + tv_authority_title);
                helper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + tv_authority_src + "。");
            }
            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                // Full-width, full-height dialog aligned to the top, shown over the system
                // permission prompt.
                setDialogParams(dialog, -1, -1, Gravity.TOP);
            }
        };
        // After 480 ms the dialog is shown only if no permission result has arrived in the
        // meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys && authoritysDialog != null) {
                    authoritysDialog.show();
                }
            }
        },480);
    }

    /**
     * 生成二维码图片
     *
     * @param url   连接
     * @return Bitmap 位图
     */
    public Bitmap createQRImage(String url) {
        // The bitmap uses ivQr's layout-params size, so the code matches the view's declared
        // dimensions.
        int expectHeight = ivQr.getLayoutParams().height;
        int expectWidth = ivQr.getLayoutParams().width;
        // Null or empty content gives a null bitmap instead of an encoded one.
        if (url == null || "".equals(url) || url.length() < 1) {
            return null;
        }
        BitMatrix bitMatrix = null;
        // UTF-8 is set explicitly so that non-ASCII characters in the URL encode the same on every
        // device.
        Hashtable<EncodeHintType, String> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");// 字符转码格式设置
        try {
            // 生成二维码
            com.google.zxing.MultiFormatWriter writer = new com.google.zxing.MultiFormatWriter();
            bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE,expectWidth, expectHeight, hints);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        int w = expectWidth;
        int h = expectHeight;
        int[] data = new int[w * h];

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The pixels are stored row by row, so with w = 300 the module at (5, 2) is stored
                // at index 2*300+5 = 605.
                if (bitMatrix.get(x, y))
                    data[y * w + x] = 0xff000000;// 黑色
                else
                    data[y * w + x] = 0xffffffff;// 白色
            }
        }
        // ARGB_8888 keeps the opaque black and white values exactly as written.
        Bitmap qrimages = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // 通过像素数组生成bitmap
        qrimages.setPixels(data, 0, w, 0, 0, w, h);
        return qrimages;
    }

}
