/*
 * Shows one ranked user's avatar, nickname, gender icon and a QR code, and lets a long press save
 * the whole card to storage. initView fills the views from the Intent extra and encodes a JSON
 * QrVo into a QR bitmap sized by the image view's layout params. A long press sets mmkv, then asks
 * PermissionUtils for storage access under request code 40. havePermission, applyPermission and
 * onRequestPermissionsResult then either open the save sheet or explain the denial. When the
 * config's app_verify is non-zero, a denial is stored in MMKV with its time, and requests inside
 * AppConstants2.CAMERA_PERMISSION_INTERVAL only show a toast.
 */
package com.example.chaoyun.module.me.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.vo.QrVo;
import com.example.chaoyun.module.me.vo.GetRankVo;
import com.example.chaoyun.util.BitmapSaver;
import com.example.chaoyun.util.PermissionUtils;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.gyf.immersionbar.ImmersionBar;
import com.joooonho.SelectableRoundedImageView;
import com.tencent.mmkv.MMKV;

import java.util.Hashtable;

import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

import com.google.zxing.common.BitMatrix;

/**
 * 主播二维码
 */

public class AnchorQr extends WrapperMvpActivity<CommonPresenter> implements PermissionUtils.PermissionCallback {

    @BindView(R.id.ll_ar_me)
    LinearLayout ll_ar_me;
    @BindView(R.id.iv_ar_mgc_img)
    SelectableRoundedImageView iv_ar_mgc_img;
    @BindView(R.id.et_ar_input_mgc_name)
    TextView et_ar_input_mgc_name;
    @BindView(R.id.iv_ar_qr)
    ImageView iv_ar_qr;


    @BindView(R.id.iv_ar_gender)
    ImageView iv_ar_gender;


    /**
     * Row passed in through getIntent; read once in initView and used for every displayed field
     * and for the QR payload.
     */
    private GetRankVo.ListDTO itemRankVo;

    /**
     * Assigned in the long-press handler before any permission request, so the non-zero app_verify
     * branch of applyPermission can read it; onRequestPermissionsResult assigns it again.
     */
    private MMKV mmkv;

    /**
     * The row travels under the "itemRankVo" key, which initView reads back as a Serializable.
     */
    public static Intent getIntent(Context context, GetRankVo.ListDTO itemRankVo) {
        return new Intent(context, AnchorQr.class).putExtra("itemRankVo", itemRankVo);
    }

    /**
     * Set by each request and cleared by its permission result.
     */
    private boolean isshowauthoritys = true;
    /**
     * Hint dialog from the latest showAuthoritysDialog call; onRequestPermissionsResult dismisses
     * it.
     */
    private WrapperDialog authoritysDialog;

    // 权限弹窗
    private void showAuthoritysDialog(String content, String type) {
        // Re-arms the flag so this hint can appear even after an earlier result cleared it.
        isshowauthoritys = true;
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper viewHelper) {
                // The title is the app name followed by content; the body is a fixed prefix
                // string, then type, then a full stop.
                viewHelper.setText(R.id.tv_authority_title, AnchorQr.this.getString(R.string.app_name) + content);
                viewHelper.setText(R.id.tv_authority_src, AnchorQr.this.getString(R.string.s_xiafanyunxu) + type + "。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                // Full screen, anchored to the top, and an outside touch does not close it, so it
                // stays until the permission result dismisses it.
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };
        // Shows the hint after 800 / 10 * 6 = 480 ms, and only if no permission result has cleared
        // isshowauthoritys in the meantime, so an answer given within 480 ms means the hint never
        // appears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys) {
                    if (null != authoritysDialog) {
                        authoritysDialog.show();
                    }
                }
            }
        }, 800 / 10 * 6);
    }

    /**
     * One slot per instance. An earlier dialog is cancelled before the slot is replaced.
     */
    private AlertDialog mPermissionDialog;

    //跳出权限开启弹窗
    private void showPermissionDialog(String msg) {
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
        }
        // The positive button opens this app's details page in system settings so the user can
        // grant the permission there; both buttons close the dialog.
        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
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
        if (!isFinishing()) { //修复 Activity 已结束，调用 Dialog.show() 报错。
            mPermissionDialog.show();
        }
    }

    // 保存图片
    private void showSaveImgDialog() {
        // Bottom sheet with save and cancel actions; saving captures ll_ar_me, so the stored image
        // is the card as currently drawn, QR code included.
        new WrapperDialog(mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_save_img;
            }

            @Override
            public void help(ViewHelper mHelper) {
                mHelper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_save_img:
                                Bitmap bitmap = BitmapSaver.captureView(ll_ar_me);
                                // The toast shows whatever message string saveBitmap returns for
                                // this attempt.
                                showToast(BitmapSaver.saveBitmap(mActivity, bitmap));
                                dismiss();
                                break;
                            case R.id.tv_cancel:
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_save_img, R.id.tv_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                // 这里可以设置显示位置
                setDialogParams(dialog, -1, -2, Gravity.BOTTOM);
            }
        }.show();
    }

    @Override
    public void applyPermission(String[] permissions, int requestCode) { //申请权限
        // With app_verify 0 the system prompt is always requested and the hint scheduled;
        // otherwise the MMKV flag and the time of the last denial gate the request.
        if (WrapperApplication.getConfigs().app_verify == 0) {
            PermissionRequester requester = new PermissionRequester();
            // The system prompt is requested first and the hint is scheduled 480 ms later, so it
            // appears over a prompt the user has not yet answered.
            PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
            // 在权限弹窗之前先弹出提示弹窗
            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
        } else {
            // A true flag means a denial was recorded earlier; the stored time is when that denial
            // happened.
            boolean show = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR");
            long t_long = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME");
            if (show) {
                // Example: if the interval were 48 hours and the last denial was 10 hours ago, the
                // difference is below it, so only the toast is shown and no system prompt appears.
                if (System.currentTimeMillis() - t_long > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    //申请
                    PermissionRequester requester = new PermissionRequester();
                    PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
                } else {
                    showToast(getString(R.string.s_store_permissions));
                }
            } else {
                PermissionRequester requester = new PermissionRequester();
                PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                // 在权限弹窗之前先弹出提示弹窗
                showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 隐藏权限提示弹窗
        isshowauthoritys = false;
        // The result ends the hint's life: the flag stops a pending delayed show, and dismiss
        // removes a hint that is already visible.
        if (null != authoritysDialog) {
            authoritysDialog.dismiss();
        }
        // An empty grantResults, which Android delivers for a cancelled request, is ignored.
        if (grantResults.length == 0) {
            return;
        }
        boolean granted = true;
        // granted only if no result is PERMISSION_DENIED
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                granted = false;
                break;
            }
        }
        //根据权限的类型进行处理
        switch (requestCode) {
            // 40 is the code the long-press handler passes to PermissionUtils.
            case 40:
                if (granted) {
                    showSaveImgDialog();
                } else {
                    // The denial message places the app name between two fixed strings.
                    String msg = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxcqx);
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(msg);
                    } else {
                        mmkv = WrapperApplication.getMmkv();
                        long t_long = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME");
                        // Compares with the previous denial's time before it is overwritten below,
                        // so denials inside the interval only toast, and each denial restarts the
                        // window.
                        if (System.currentTimeMillis() - t_long > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(msg);
                        } else {
                            showToast(getString(R.string.s_store_permissions));
                        }
                        // Records this denial and its time; applyPermission reads both on the next
                        // long press.
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                    }

                }
                break;

        }

    }

    @Override
    public void havePermission(int requestCode) { //允许授权操作
        // Request 40 opens the save sheet directly, with no hint dialog and no MMKV check.
        switch (requestCode) {
            case 40:
                showSaveImgDialog();
                break;
        }
    }

    /**
     * 创建二维码
     */
    public Bitmap createQRImage(String url) {
        //判断URL合法性
        if (url == null || "".equals(url) || url.length() < 1) {
            return null;
        }
        // Encodes the payload's characters as UTF-8 bytes, so non-ASCII text in the JSON survives.
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix bitMatrix = null;
        try {
            //图像数据转换，使用了矩阵转换
            bitMatrix = new com.google.zxing.MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE,
                    iv_ar_qr.getLayoutParams().width, iv_ar_qr.getLayoutParams().height, hints);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        int[] pixels = new int[iv_ar_qr.getLayoutParams().width * iv_ar_qr.getLayoutParams().height];
        //下面这里按照二维码的算法，逐个生成二维码的图片，
        //两个for循环是图片横列扫描的结果
        for (int y = 0; y < iv_ar_qr.getLayoutParams().height; y++) {
            for (int x = 0; x < iv_ar_qr.getLayoutParams().width; x++) {
                // Pixels are stored row by row: with a width of 300, module (x=5, y=2) lands at
                // index 2 * 300 + 5 = 605.
                if (bitMatrix.get(x, y)) {
                    // Opaque black for set modules, opaque white for all others.
                    pixels[y * iv_ar_qr.getLayoutParams().width + x] = 0xff000000;
                } else {
                    pixels[y * iv_ar_qr.getLayoutParams().width + x] = 0xffffffff;
                }
            }
        }
        //生成二维码图片的格式，使用ARGB_8888
        Bitmap bitmap = Bitmap.createBitmap(iv_ar_qr.getLayoutParams().width, iv_ar_qr.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        // The stride equals the width, matching the row-by-row layout of pixels.
        bitmap.setPixels(pixels, 0, iv_ar_qr.getLayoutParams().width, 0, 0,
                iv_ar_qr.getLayoutParams().width, iv_ar_qr.getLayoutParams().height);
        return bitmap;
    }


    @Override
    public int getViewLayout() {
        return R.layout.activity_anchor_qr;
    }

    @Override
    public boolean isUserTitle() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent _Intent) {
        // The row must have been put in by getIntent; every line below dereferences it.
        itemRankVo = (GetRankVo.ListDTO) getIntent().getSerializableExtra("itemRankVo");
        ImageManager.loadImage(mActivity, iv_ar_mgc_img, itemRankVo.header_image);
        et_ar_input_mgc_name.setText(itemRankVo.nick_name);

        // The icon is enabled only for gender "2"; gender "0" also hides it.
        iv_ar_gender.setEnabled(itemRankVo.gender.equals("2"));

        if (itemRankVo.gender.equals("0")) {
            iv_ar_gender.setVisibility(View.GONE);
        }

        //设置状态栏
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        // The QR payload is the JSON of a QrVo with type "1", this user's id as chat_id and the
        // app label from config.
        QrVo qrVo = new QrVo();
        qrVo.type = "1";
        qrVo.chat_id = itemRankVo.user_id;
        qrVo.app_label = WrapperApplication.getConfigs().app_label;
        Gson gson = new Gson();
        String codeStr = gson.toJson(qrVo);

        Bitmap bitmap = createQRImage(codeStr);
        iv_ar_qr.setImageBitmap(bitmap);


        ll_ar_me.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Set here because applyPermission reads mmkv, and no earlier code assigns it.
                mmkv = WrapperApplication.getMmkv();
                // Above Android 10 (API 29) only AppConstants2.STORAGE_PERMISSION is requested; on
                // 10 and below WRITE_EXTERNAL_STORAGE is added.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    PermissionUtils.requestPermissions(getPackageManager(), 40, AnchorQr.this, AppConstants2.STORAGE_PERMISSION);
                } else {
                    PermissionUtils.requestPermissions(getPackageManager(), 40, AnchorQr.this,
                            AppConstants2.STORAGE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    );
                }

                // Returning true consumes the long press, so no click fires after it.
                return true;
            }
        });
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent _Intent) {

    }

    @Override
    public void showContentView(String action, BaseVo vo) {

    }
}
