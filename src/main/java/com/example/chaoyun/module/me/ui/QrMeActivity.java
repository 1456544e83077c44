/*
 * Shows the signed-in user's QR card. It encodes a small JSON payload (type, user id, app label)
 * into a black-and-white QR bitmap at the image view's declared size, then fills the avatar,
 * nickname, region and gender once the profile request returns through showContentView. The
 * layout, title icon and status bar vary by template type and QR_LAYOUT_MODE. Saving takes two
 * routes: the save button writes the card view straight away, while a long press on the card first
 * runs the storage-permission flow (PermissionUtils, then applyPermission or havePermission, then
 * onRequestPermissionsResult) before a capture-and-save dialog. How a denial is handled depends on
 * app_verify and on a flag and timestamp kept in MMKV, which limit how often the settings prompt
 * reappears.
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
import com.easyder.wrapper.vo.UserInfoVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.vo.TextData;
import com.example.chaoyun.module.im.vo.QrVo;
import com.example.chaoyun.util.BitmapSaver;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ImageCornerHelper;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.gyf.immersionbar.ImmersionBar;
import com.joooonho.SelectableRoundedImageView;
import com.tencent.mmkv.MMKV;

import java.util.Hashtable;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.MultiFormatWriter;

import common.ColorResUtil;

/**
 * Receives havePermission and applyPermission from PermissionUtils, and the system permission
 * answer through onRequestPermissionsResult; request code 40 is the code this class sends and is
 * the only one it acts on.
 */
public class QrMeActivity extends WrapperStatusActivity<CommonPresenter> implements PermissionUtils.PermissionCallback {
    @BindView(me.winds.widget.R.id.iv_title_right)
    ImageView ivTitleRight;
    @BindView(R.id.iv_gender)
    ImageView ivGendr;
    @BindView(R.id.iv_mgc_img)
    SelectableRoundedImageView ivMgcImg;
    @BindView(R.id.et_input_mgc_name)
    TextView etInputMgcName;
    @BindView(R.id.tv_region)
    TextView tvRegion;
    @BindView(R.id.iv_mgc_img_v2)
    SelectableRoundedImageView iv_mgc_img_v2;
    @BindView(R.id.et_input_mgc_name_v2)
    TextView et_input_mgc_name_v2;
    @BindView(R.id.ll_qr)
    RelativeLayout llQr;
    @BindView(R.id.iv_qr)
    ImageView ivQr;
    @BindView(R.id.ll_name)
    LinearLayout ll_name;
    @BindView(R.id.ll_qr_name_v2)
    LinearLayout ll_qr_name_v2;
    @BindView(R.id.qr_zw)
    View qr_zw;
    @BindView(R.id.qr_zw_v2)
    View qr_zw_v2;
    @BindView(R.id.ll_qr_me)
    LinearLayout ll_qr_me;
    private MMKV mmkv;
    /**
     * Explanation dialog shown over the system permission request; kept in a field so
     * onRequestPermissionsResult can dismiss it.
     */
    private WrapperDialog authoritysDialog;
    private boolean isshowauthoritys = true;//是否需要再次弹出提示框
    /**
     * Settings prompt shown after a denial; held so its own buttons and the next
     * showPermissionDialog call can cancel it.
     */
    private AlertDialog mPermissionDialog;

    @Override
    public int getViewLayout() {
        // The first resource is the default layout and the other four are template variants; which
        // one is inflated is decided inside getViewLayoutStyle.
        return getViewLayoutStyle(R.layout.activity_qr_me,
                R.layout.activity_qr_me_template_one
                , R.layout.activity_qr_me_template_red,//剩下为多种模式下布局
                R.layout.activity_qr_me_template_black,
                R.layout.activity_qr_me_template_rose_red);
    }

    @Override
    public void initView(Bundle savedInstanceState, final TitleView titleView, Intent mIntent) {
        super.initView(savedInstanceState, titleView, mIntent);
        titleView.setTitle(getString(R.string.s_my_qr_code));
        ivTitleRight.setVisibility(View.VISIBLE);

        // Template types 1, 2, 3, 4 and 6 set the right title icon and dim the card background to
        // alpha 100 of 255. Any other value keeps the icon and opacity from the XML.
        switch (AutoLayoutConfig.getTemplateType()) {
            case 1:
                ivTitleRight.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.solid));
                ll_qr_me.getBackground().setAlpha(100);
                break;
            case 2:
                ivTitleRight.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.icon_more));
                ll_qr_me.getBackground().setAlpha(100);
                break;
            case 3:
            case 4:
                ivTitleRight.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.solid));
                ll_qr_me.getBackground().setAlpha(100);
                break;
            case 6:
                ivTitleRight.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.icon_more));
                ll_qr_me.getBackground().setAlpha(100);
                break;
        }

        // Type 4 gets light status bar text and every other type gets dark text. Type 0 also binds
        // the status_bar_view placeholder, and its ImmersionBar is then initialised a second time
        // in the else branch.
        if (AutoLayoutConfig.getTemplateType() == 0) {
            ImmersionBar.with(this).statusBarView(R.id.status_bar_view).statusBarDarkFont(true).init();
        }
        if (AutoLayoutConfig.getTemplateType() == 4) {
            ImmersionBar.with(this).statusBarDarkFont(false).init();
        } else {
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }
        // Mode "0" shows the first name row and hides the v2 row and both spacer views; mode "1"
        // does the reverse. Any other value leaves visibility as declared in the layout.
        if (AppConstants2.QR_LAYOUT_MODE.equals("0")) {  //布局一
            ll_name.setVisibility(View.VISIBLE);
            ll_qr_name_v2.setVisibility(View.GONE);
            qr_zw.setVisibility(View.GONE);
            qr_zw_v2.setVisibility(View.GONE);
        } else if (AppConstants2.QR_LAYOUT_MODE.equals("1")) {  //布局二
            ll_name.setVisibility(View.GONE);
            ll_qr_name_v2.setVisibility(View.VISIBLE);
            qr_zw.setVisibility(View.VISIBLE);
            qr_zw_v2.setVisibility(View.VISIBLE);
        }
        // Gson serialises the QrVo fields, so the encoded text is a JSON object carrying type "1",
        // the cached user id as chat_id and the configured app label. It uses the cached user
        // info, not the profile request, so the code appears before getData returns.
        Gson gson = new Gson();
        QrVo qrVo = new QrVo();
        qrVo.type = "1";
        qrVo.chat_id = WrapperApplication.getUserInfo().user_id;
        qrVo.app_label = WrapperApplication.getConfigs().app_label;
        String qrJson = gson.toJson(qrVo);
        // A null result from createQRImage leaves the image view empty.
        ivQr.setImageBitmap(createQRImage(qrJson));
        llQr.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // mmkv is assigned here and in onRequestPermissionsResult. The app_verify != 0
                // branch of applyPermission reads it, so that branch depends on this long press
                // having run first.
                mmkv = WrapperApplication.getMmkv();
                // On API levels above 29 only STORAGE_PERMISSION is requested; up to API 29
                // WRITE_EXTERNAL_STORAGE is added. Code 40 is matched later in havePermission and
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT > 29) {//手机版本
                    PermissionUtils.requestPermissions(getPackageManager(), 40, QrMeActivity.this, AppConstants2.STORAGE_PERMISSION);
                } else {
                    PermissionUtils.requestPermissions(getPackageManager(), 40, QrMeActivity.this, AppConstants2.STORAGE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });

    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent mIntent) {
        // Starts the profile request; its response comes back through showContentView.
        getData();
    }

    @Override
    public int isTitleStyle() {
        // Template types 2 and 6 map to title style 2, types 3 and 4 map to 5, and everything else
        // falls through to 1.
        switch (AutoLayoutConfig.getTemplateType()) {
            case 2:
                return 2;
            case 3:
            case 4:
                return 5;
            case 6:
                return 2;
        }
        return 1;
    }

    @Override
    public boolean isImmersionBarEnable() {
        // ImmersionBar is configured by hand in initView, and this returns false for every
        // template.
        return false;
    }

    private void getData() {
        // Asks the presenter to skip its loading dialog for this background profile fetch.
        presenter.setNeedDialog(false);
        presenter.postData("api/user/get_user_info.html", new HeaderParams().getParams(), new ParamsBuilder()
                        .withDefaults()
                        .build()

                , UserInfoVo.class);
    }

    public static Intent getIntent(Context ctx) {
        return new Intent(ctx, QrMeActivity.class);
    }

    @Override
    public void showContentView(String url, BaseVo rawVo) {
        super.showContentView(url, rawVo);
        // Responses are routed by a substring match on the URL. Only the profile call reaches
        // setData; any other response gets just the base handling.
        if (url.contains("api/user/get_user_info.html")) {
            setData((UserInfoVo) rawVo);
        }
    }

    /**
     * Both the first-layout views and the v2 views are filled whatever QR_LAYOUT_MODE is, so
     * either layout is ready once it is made visible.
     */
    private void setData(UserInfoVo userInfoVo) {
        ImageManager.loadImage(mActivity, ivMgcImg, userInfoVo.header_image, TextData.getImageHead());
        ImageCornerHelper.setCornerRadius(ivMgcImg, 4);

        ImageManager.loadImage(mActivity, iv_mgc_img_v2, userInfoVo.header_image, TextData.getImageHead());
        ImageCornerHelper.setCornerRadius(iv_mgc_img_v2, 4);

        etInputMgcName.setText(userInfoVo.nick_name);
        et_input_mgc_name_v2.setText(userInfoVo.nick_name);
        // Joins province and city with a single space, e.g. "Zhejiang Hangzhou".
        tvRegion.setText(String.format("%1$s %2$s", userInfoVo.province, userInfoVo.city));
        // Gender 0 hides the icon. 1 shows it unselected and anything above 1 shows it selected,
        // e.g. gender 2 gives setSelected(true); the drawable state decides the image.
        if (userInfoVo.gender == 0) {
            ivGendr.setVisibility(View.GONE);
        } else {
            ivGendr.setVisibility(View.VISIBLE);
            ivGendr.setSelected(userInfoVo.gender > 1);
        }

    }


    /**
     * The save button skips the permission flow and goes straight to the save dialog that calls
     * saveView.
     */
    @OnClick(R.id.tv_save_qr)
    public void onViewClicked() {
        showSaveQrDialog();
    }
    /**
     * 保存二维码到相册
     */
    private void showSaveImgDialog() {
        // Reached only after storage access is confirmed (havePermission or a full grant). Saving
        // draws llQr into a bitmap, hands it to BitmapSaver.saveBitmap, and shows the returned
        // string as a toast.
        WrapperDialog wrapperDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_save_img;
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
                            case R.id.tv_save_img:
                                Bitmap bitmap = BitmapSaver.captureView(llQr);  //生成bitmap
                                String result = BitmapSaver.saveBitmap(mActivity, bitmap);
                                showToast(result);
                                dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                }, R.id.tv_save_img, R.id.tv_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // Outside taps do not close the sheet. It spans the full width, wraps its height
                // and sits at the bottom of the screen.
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            }
        };
        wrapperDialog.show();
    }

    /**
     * 保存二维码到相册
     */
    private void showSaveQrDialog() {
        // Same bottom sheet as showSaveImgDialog, but saving goes through BitmapSaver.saveView on
        // llQr instead of an explicit capture.
        WrapperDialog wrapperDialog = new WrapperDialog(mActivity) {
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
                            case R.id.tv_save_picture:
                                String result = BitmapSaver.saveView(mActivity, llQr);
                                showToast(result);
                                dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                }, R.id.tv_save_picture, R.id.tv_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            }
        };
        wrapperDialog.show();
    }

    /**
     * Width and height come straight from ivQr's layout params, so the view needs fixed positive
     * sizes in XML. A null or empty text returns null, and so does a WriterException, which is
     * only logged.
     */
    public Bitmap createQRImage(String url) {
        int width = ivQr.getLayoutParams().width;
        int height = ivQr.getLayoutParams().height;
        //判断URL合法性
        if (url == null || "".equals(url) || url.length() < 1) {
            return null;
        }
        Hashtable<EncodeHintType, String> hints = new Hashtable();
        // The UTF-8 hint lets non-ASCII characters in the payload be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix bitMatrix = null;
        try {
            bitMatrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE,
                    width, height, hints);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        if (bitMatrix == null) {
            return null;
        }
        // One ARGB int per pixel in row-major order. For a 200×200 view the array holds 40000
        // entries, and module (x=5, y=2) lands at index 2*200+5 = 405, painted opaque black when
        // set and opaque white otherwise.
        int[] pixels = new int[width * height];
        //下面这里按照二维码的算法，逐个生成二维码的图片，
        //两个for循环是图片横列扫描的结果
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (bitMatrix.get(x, y))
                    pixels[y * width + x] = 0xff000000;
                else
                    pixels[y * width + x] = 0xffffffff;
            }
        }
        //生成二维码图片的格式，使用ARGB_8888
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because the rows in pixels are packed with no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }


    @Override
    public void havePermission(int requestCode) {
        if (requestCode == 40) {
            showSaveImgDialog();

        }
    }


    /**
     * @param requestCode  请求码
     * @param permissions  权限字符串数组
     * @param grantResults 权限授权结果数组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean grantedAll = true;
        // Cleared before the permission result is handled so the explanation dialog, which
        // showAuthoritysDialog shows only after a 480 ms delay, stays hidden if the answer arrives
        // first. showAuthoritysDialog sets the flag back to true.
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        // An empty grantResults array, which Android delivers when the request is interrupted,
        // is ignored.
        if (grantResults.length == 0) {
            return;
        }
        // A single denied entry is enough to treat the whole request as refused.
        for (int res : grantResults) {
            if (res == PackageManager.PERMISSION_DENIED) {
                grantedAll = false;
                break;
            }
        }
        if (requestCode == 40) {
            if (grantedAll) {
                showSaveImgDialog();

            } else {
                String applicationName = getString(R.string.app_name);
                // The prompt text is the app name placed between two string resources.
                String msg = getString(R.string.s_this_app_setting) + applicationName + getString(R.string.s_kaxcqx);

                // With app_verify 0 every denial shows the settings prompt. Otherwise the prompt
                // appears only when more than CAMERA_PERMISSION_INTERVAL ms have passed since the
                // stored time, and a toast is shown instead. For example, a second denial soon
                // after the first only gets the toast.
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    showPermissionDialog(msg);

                } else {
                    mmkv = WrapperApplication.getMmkv();
                    long timeCamera = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                    if (System.currentTimeMillis() - timeCamera > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        showPermissionDialog(msg);
                    } else {
                        //show not authority warning
                        showToast(getString(R.string.s_store_permissions));
                    }
                    // The time is stored after both branches, so each denial restarts the
                    // interval. applyPermission reads these same two keys to decide whether to ask
                    // again.
                    mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                    mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                }

            }
        }
    }

    private void showPermissionDialog(String msg) {
        // At most one settings prompt exists at a time. Any earlier one is cancelled before a new
        // one is built.
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
        }
        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The "package:" URI opens this app's own details page in system settings,
                        // where the user can grant storage access by hand.
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        //注意就是"package",不用改成自己的包名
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
                })
                .create();
        // Skips show() while the activity is finishing, because the dialog would have no window to
        // attach to.
        if (!isFinishing()) {
            mPermissionDialog.show();
        }
    }

    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        if (WrapperApplication.getConfigs().app_verify == 0) {
            PermissionRequester requester;
            requester = new PermissionRequester();
            requester.requestPermissions(mActivity, permissions, requestCode);
            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));

        } else {
            boolean hasPermission = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
            long timeCamera = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
            if (hasPermission) {
                if (System.currentTimeMillis() - timeCamera > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    PermissionRequester requester;
                    requester = new PermissionRequester();
                    requester.requestPermissions(mActivity, permissions, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));

                } else {
                    //show not authority warning
                    showToast(getString(R.string.s_store_permissions));
                }
            } else {
                PermissionRequester requester;
                requester = new PermissionRequester();
                requester.requestPermissions(mActivity, permissions, requestCode);
                showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));

            }

        }

    }

    /**
     * Builds a full-screen, top-anchored explanation. The title is the app name followed by the
     * title argument, and the body is a prefix string, the second argument and a full-width
     * period. Every call replaces the authoritysDialog field with a new instance.
     */
    private void showAuthoritysDialog(final String title, final String s_savs_xc) {
        isshowauthoritys = true;

        authoritysDialog = new WrapperDialog(mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + title);
                helper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + s_savs_xc + "。");

            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.TOP);
            }
        };
        // The dialog shows after 480 ms only if the flag is still true and no permission answer
        // has cleared it, so a quick answer leaves nothing on screen. A slower one shows the
        // dialog, and onRequestPermissionsResult then dismisses it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys && authoritysDialog != null) {
                    authoritysDialog.show();
                }
            }
        }, 480);
    }
}
