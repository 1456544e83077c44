/*
 * Shows the signed-in user's collection QR code and lets the user save it as an image. initView
 * reads the "typeChange" extra and, for TYPE_TZ, a wallet record. It styles the screen from the
 * wallet's theme color or from the app template, then encodes a Gson-serialized QrVo into ivQr
 * with ZXing. loadData requests user info, and showContentView routes the reply into setData for
 * the avatar and nickname. The title icon, a long press on the panel and the save button all call
 * PermissionUtils with request code 40. Either havePermission or onRequestPermissionsResult then
 * opens the save dialog, and when app_verify is nonzero, denials are stored in MMKV so repeat
 * prompts wait out an interval.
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
import com.example.chaoyun.module.me.vo.WalletVo;
import com.example.chaoyun.util.BitmapSaver;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.ImageCornerHelper;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.gyf.immersionbar.ImmersionBar;
import com.joooonho.SelectableRoundedImageView;
import com.tencent.mmkv.MMKV;

import java.util.Hashtable;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.autolayout.BaseRelativeLayout;
import me.winds.widget.autolayout.BaseTextView;
import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

import common.ColorResUtil;

import com.google.zxing.common.BitMatrix;

/**
 * 我的二维码
 */
public class QrCollectionActivity extends WrapperStatusActivity<CommonPresenter> implements PermissionUtils.PermissionCallback {

    public final static String TYPE_CHANGE = "3";
    /**
     * Only TYPE_TZ is compared in initView, and choosing it makes initView read every field of the
     * wallet record, so it must be paired with the three-argument getIntent.
     */
    public final static String TYPE_TZ = "4";
    @BindView(R.id.iv_mgc_img)
    SelectableRoundedImageView ivMgcImg;
    @BindView(R.id.iv_qr)
    ImageView ivQr;
    @BindView(R.id.et_input_mgc_name)
    TextView etInputMgcName;
    @BindView(R.id.ll_qr)
    BaseRelativeLayout llQr;
    @BindView(R.id.status_bar_view)
    View statusBarView;
    @BindView(com.dtf.face.nfc.R.id.rl_title)
    BaseRelativeLayout rl_title;
    @BindView(com.kainuokongjian.kainuokongjian.R.id.iv_title_left)
    ImageView iv_title_left;
    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_center)
    TextView tv_title_center;
    @BindView(me.winds.widget.R.id.iv_title_right)
    ImageView ivTitleRight;
    @BindView(R.id.tv_save_qr)
    TextView tv_save_qr;
    @BindView(R.id.tv_wallet_name)
    BaseTextView tv_wallet_name;
    @BindView(R.id.ll_qr_ct)
    LinearLayout ll_qr_ct;
    @BindView(R.id.tv_wallet_name_v2)
    TextView tv_wallet_name_v2;
    /**
     * Copied into QrVo.type and compared with equals in initView, so the "typeChange" extra must
     * be present.
     */
    private String typeChange;
    /**
     * Null unless passed by the three-argument getIntent; its theme_color must be a string that
     * Color.parseColor accepts.
     */
    private WalletVo.BlockchainListDTO blockchainListDTO;
    private String qianbao_id;
    /**
     * Assigned from WrapperApplication just before each permission request, because
     * applyPermission reads it inside the PermissionUtils callback.
     */
    private MMKV mmkv;
    /**
     * Replaced on each applyPermission call; onRequestPermissionsResult dismisses the latest one.
     */
    private WrapperDialog authoritysDialog;
    /**
     * Set true when a request starts and false when the system answers; the delayed runnable in
     * showAuthoritysDialog checks it so the banner cannot appear after the answer.
     */
    private boolean isshowauthoritys = true;
    private String qianbao_name;

    /**
     * Held per instance, so an open prompt can be cancelled before a new one is built. Only one
     * is held at a time.
     */
    private AlertDialog mPermissionDialog;//提示开启权限的弹框

    /**
     * Carries no wallet record, so it suits every type except TYPE_TZ.
     */
    public static Intent getIntent(Context context, String typeChange) {
        return new Intent(context, QrCollectionActivity.class)
                .putExtra("typeChange", typeChange);

    }

    /**
     * The wallet record travels as a Serializable extra and is read back by getSerializableExtra
     * in initView.
     */
    public static Intent getIntent(Context context, String typeChange, WalletVo.BlockchainListDTO model) {
        return new Intent(context, QrCollectionActivity.class)
                .putExtra("typeChange", typeChange)
                .putExtra("blockchainListDTO", model);
    }

    private void setData(UserInfoVo vo) {
        // The fourth argument is the image passed to ImageManager along with the header URL;
        // setData runs only from showContentView when the user-info reply arrives.
        ImageManager.loadImage(mActivity, ivMgcImg, vo.header_image, TextData.getImageHead());
        ImageCornerHelper.setCornerRadius(ivMgcImg, 4);
        etInputMgcName.setText(vo.nick_name);
    }

    //请求数据
    private void getData() {
        // Turns off the presenter's loading dialog; the reply comes back through showContentView,
        // matched by this URL string.
        presenter.setNeedDialog(false);
        presenter.postData("api/user/get_user_info.html", new HeaderParams().getParams(), new ParamsBuilder().withDefaults().build(), UserInfoVo.class);

    }


    /**
     * Builds the explanatory banner shown at the top while the system permission prompt is up;
     * title and src are appended to the app name and a fixed lead-in string.
     */
    private void showAuthoritysDialog(final String title, final String src) {

        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + title);
                helper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + src + "。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, -1, -1, Gravity.TOP);
            }
        };
        // Showing is delayed 480 ms and gated on isshowauthoritys. If the system answers first,
        // onRequestPermissionsResult has cleared the flag and the banner never shows; otherwise it
        // shows and is dismissed there.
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

    /**
     * 提示开启权限的弹框
     */
    private void showPermissionDialog(String message) {
        // Cancel any prompt still open, so two prompts never stack.
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
        }
        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(message)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this package's app-details screen in system settings, where a
                        // permission refused for good can still be granted by hand.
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
                })
                .create();
        // Showing a dialog on a finishing activity can fail with a bad window token, so the prompt
        // is skipped then.
        if (!isFinishing()) {
            mPermissionDialog.show();
        }

    }

    /**
     * Bottom sheet opened by both grant paths. Save captures llQr into a bitmap via BitmapSaver,
     * and the toast shows whatever string saveBitmap returns.
     */
    private void showSaveImgDialog() {
        new WrapperDialog(mActivity) {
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
                            case R.id.tv_save_img:
                                Bitmap bitmap = BitmapSaver.captureView(llQr);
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
                setDialogParams(dialog, -1, -2, Gravity.BOTTOM);
            }
        }.show();
    }

    /**
     * Same bottom-sheet layout pattern as showSaveImgDialog, but it hands the llQr view to
     * BitmapSaver.saveView instead of a captured bitmap.
     */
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
                            case R.id.tv_save_picture:
                                showToast(BitmapSaver.saveView(mActivity, llQr));
                                dismiss();

                                break;
                            case R.id.tv_cancel:
                                dismiss();

                                break;
                        }

                    }
                }, R.id.tv_save_picture, R.id.tv_cancel);

            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, -1, -2, Gravity.BOTTOM);
            }
        }.show();
    }


    /**
     * Bound to the title-right icon by the ViewBinding class; unlike the long-press and
     * save-button paths, it never adds WRITE_EXTERNAL_STORAGE, whatever the Android version.
     */
    @OnClick(me.winds.widget.R.id.iv_title_right)
    public void onViewClicked() {
        mmkv = WrapperApplication.getMmkv();
        PermissionUtils.requestPermissions(getPackageManager(), 40, this, AppConstants2.IMAGE_PERMISSIONS);

    }

    /**
     * Called by PermissionUtils when permissions are still missing. With app_verify 0 it always
     * asks the system and shows the banner. Otherwise, a stored denial younger than
     * CAMERA_PERMISSION_INTERVAL only produces a toast.
     */
    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        //用户第一次进了存储权限弹窗，有回调了，加上弹框
        isshowauthoritys = true;


        if (WrapperApplication.getConfigs().app_verify == 0) {
            new PermissionRequester();
            PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
        } else {

            // Both keys are written only by onRequestPermissionsResult after a denial. Until then
            // wasDenied is false and the request goes ahead.
            boolean wasDenied = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
            long deniedTime = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);

            if (wasDenied) {
                if (System.currentTimeMillis() - deniedTime > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
                } else {
                    showToast(getString(R.string.s_store_permissions));
                }
            } else {
                new PermissionRequester();
                PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
            }


        }


    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        getData();
    }

    /**
     * Width and height come from ivQr's layout params, so the QR bitmap matches the view's
     * declared pixel size; the layout must give ivQr fixed dimensions for them to be positive.
     */
    public Bitmap createQRImage(String url) {
        int QR_WIDTH = ivQr.getLayoutParams().width;
        int QR_HEIGHT = ivQr.getLayoutParams().height;
        //判断URL合法性
        if (url == null || "".equals(url) || url.length() < 1) {
            // The caller passes this straight to setImageBitmap, which shows no image for null.
            return null;
        }
        Hashtable<EncodeHintType, String> hints = new Hashtable<>();
        // UTF-8 is set so non-ASCII text in the JSON, such as a wallet name, encodes into the code
        // correctly.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        //图像数据转换，使用了矩阵转换
        BitMatrix bitMatrix = null;
        try {
            bitMatrix = new com.google.zxing.MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Row-major buffer: pixel (x, y) lives at y * width + x. For example, with width 200, (3,
        // 2) is index 403.
        int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
        //下面这里按照二维码的算法，逐个生成二维码的图片，
        //两个for循环是图片横列扫描的结果
        for (int y = 0; y < QR_HEIGHT; y++) {
            for (int x = 0; x < QR_WIDTH; x++) {
                if (bitMatrix.get(x, y)) {
                    // Set modules become opaque black and all others opaque white, giving full
                    // contrast for scanners.
                    pixels[y * QR_WIDTH + x] = 0xff000000;
                } else {
                    pixels[y * QR_WIDTH + x] = 0xffffffff;
                }
            }
        }
        //生成二维码图片的格式，使用ARGB_8888
        Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
        // The stride equals QR_WIDTH because each buffer row holds exactly one bitmap row.
        bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
        return bitmap;
    }

    @Override
    public int getViewLayout() {

        // Passes the base layout first and the same template layout in every other slot;
        // getViewLayoutStyle picks which slot applies.
        return getViewLayoutStyle(R.layout.activity_qr_collection, R.layout.activity_qr_collection_template_one, R.layout.activity_qr_collection_template_one, R.layout.activity_qr_collection_template_one, R.layout.activity_qr_collection_template_one);

    }

    @Override
    public void initView(final Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);


        titleView.setTitle(getString(R.string.s_qr_Collection));
        typeChange = getIntent().getStringExtra("typeChange");
        blockchainListDTO = (WalletVo.BlockchainListDTO) getIntent().getSerializableExtra("blockchainListDTO");
        ivTitleRight.setVisibility(View.VISIBLE);
        QrVo bean = new QrVo();
        bean.type = typeChange;
        // Wallet mode takes colors from the wallet record for the panel, the name tag and the
        // title bar, puts the wallet name in both name views, and adds the wallet id and name to
        // the QR payload.
        if (bean.type.equals(TYPE_TZ)) {
            ivTitleRight.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.solid));
            iv_title_left.setImageDrawable(ColorResUtil.getDrawable(me.winds.widget.R.drawable.return_white));
            tv_title_center.setTextColor(ColorResUtil.getColor(R.color.colorFore));
            qianbao_id = blockchainListDTO.qianbao_id;
            qianbao_name = blockchainListDTO.qianbao_name;
            bean.qianbao_id = qianbao_id;
            bean.qianbao_name = qianbao_name;

            tv_wallet_name.setText(qianbao_name);
            tv_wallet_name_v2.setText(qianbao_name);
            tv_wallet_name.setVisibility(View.VISIBLE);
            llQr.setBackground_color(Color.parseColor(blockchainListDTO.theme_color));
            tv_wallet_name.setBackground_color(Color.parseColor(blockchainListDTO.theme_color));
            rl_title.setBackground_color(Color.parseColor(blockchainListDTO.theme_color));
            ImmersionBar.with(this).statusBarView(statusBarView).statusBarDarkFont(false).init();

        } else {

            // Outside wallet mode, the app theme color sets the panel and name tag, then the
            // template type adjusts the rest.
            llQr.setBackground_color(Color.parseColor(AutoLayoutConfig.getThemeColor()));
            tv_wallet_name.setBackground_color(Color.parseColor(AutoLayoutConfig.getThemeColor()));
            switch (AutoLayoutConfig.getTemplateType()) {
                default:
                    ivTitleRight.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.icon_more));
                    ImmersionBar.with(this).statusBarView(statusBarView).statusBarDarkFont(false).init();
                    break;

                // Templates 2 and 6 differ only in the background image. Both use a transparent
                // title bar with dark status-bar text, and they swap tv_wallet_name for
                // tv_wallet_name_v2.
                case 2:

                    ivTitleRight.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.icon_more));
                    ImmersionBar.with(this).statusBarDarkFont(true).init();

                    llQr.setBackgroundResource(R.mipmap.wodeerweima);
                    // Alpha is out of 255, so 100 leaves the content box about 39% opaque over the
                    // image; ll_qr_ct must have a background drawable for this to work.
                    ll_qr_ct.getBackground().setAlpha(100);

                    tv_wallet_name.setVisibility(View.GONE);
                    tv_wallet_name_v2.setVisibility(View.VISIBLE);

                    rl_title.setBackground_color(ColorResUtil.getColor(R.color.colorTransparent));
                    break;

                case 6:
                    ivTitleRight.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.icon_more));
                    ImmersionBar.with(this).statusBarDarkFont(true).init();

                    llQr.setBackgroundResource(R.mipmap.wodeerweima_rose_red);
                    ll_qr_ct.getBackground().setAlpha(100);

                    tv_wallet_name.setVisibility(View.GONE);
                    tv_wallet_name_v2.setVisibility(View.VISIBLE);

                    rl_title.setBackground_color(ColorResUtil.getColor(R.color.colorTransparent));

                    break;

            }
        }


        // The QR text is the whole Gson JSON of QrVo: type, user_id, chat_id fixed to "1", and the
        // wallet fields in wallet mode. Anything that scans it must parse that shape.
        bean.user_id = WrapperApplication.getUserInfo().user_id;
        bean.chat_id = "1";
        Gson gson = new Gson();
        String qrJson = gson.toJson(bean);
        ivQr.setImageBitmap(createQRImage(qrJson));


        // Returning true consumes the long press, so no ordinary click follows it.
        llQr.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                mmkv = WrapperApplication.getMmkv();
                // Above Android Q, only the image permissions are requested; on Q and below,
                // WRITE_EXTERNAL_STORAGE is added for saving to shared storage.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    PermissionUtils.requestPermissions(getPackageManager(), 40, QrCollectionActivity.this, AppConstants2.IMAGE_PERMISSIONS);
                } else {
                    PermissionUtils.requestPermissions(getPackageManager(), 40, QrCollectionActivity.this, AppConstants2.IMAGE_PERMISSIONS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                return true;
            }
        });
        tv_save_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mmkv = WrapperApplication.getMmkv();

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    PermissionUtils.requestPermissions(getPackageManager(), 40, QrCollectionActivity.this, AppConstants2.IMAGE_PERMISSIONS);
                } else {
                    PermissionUtils.requestPermissions(getPackageManager(), 40, QrCollectionActivity.this, AppConstants2.IMAGE_PERMISSIONS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

            }
        });
        // Runs after the styling branch so the wallet color also covers the status-bar strip; the
        // empty check keeps parseColor from getting an empty string.
        if (blockchainListDTO != null && !TextUtils.isEmpty(blockchainListDTO.theme_color)) {
            statusBarView.setBackgroundColor(Color.parseColor(blockchainListDTO.theme_color));
        }

    }

    @Override
    public int isTitleStyle() {
        // Uses the same template numbers as initView: template 2 maps to style 4, template 6 to
        // style 2, and every other template to style 1.
        switch (AutoLayoutConfig.getTemplateType()) {
            case 2:
                return 4;

            case 6:
                return 2;

            default:
                return 1;

        }
    }

    @Override
    public void showContentView(String params, BaseVo baseVo) {
        super.showContentView(params, baseVo);
        // Dispatch is by substring of the request URL, since the presenter reports every reply
        // through this one method.
        if (params.contains("api/user/get_user_info.html")) {
            UserInfoVo vo = (UserInfoVo) baseVo;
            setData(vo);
        }
    }

    @Override
    public void havePermission(int requestCode) {
        // Request code 40 is shared by all three save triggers, so a grant from any of them opens
        // the same dialog.
        if (requestCode == 40) {
            showSaveImgDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Cleared before anything else so a banner still waiting in the 480 ms delay never appears
        // once the system has answered.
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }

        // An empty grantResults, which Android delivers when a request is interrupted, is ignored.
        if (grantResults.length == 0) {
            return;
        }
        // A single denied entry counts as a refusal of the whole request.
        boolean hasPermission = true;
        for (int i : grantResults) {
            if (i == PackageManager.PERMISSION_DENIED) {
                hasPermission = false;
                break;
            }

        }


        if (requestCode == 40) {
            if (hasPermission) {
                showSaveImgDialog();
            } else {
                String message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxcqx);
                // With app_verify 0, every denial opens the settings prompt and nothing is stored.
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    showPermissionDialog(message);
                } else {
                    // Assigned again here for an instance recreated while the prompt was open.
                    mmkv = WrapperApplication.getMmkv();
                    // The old timestamp is read before it is overwritten below. The first denial
                    // reads 0, so its prompt shows, and later denials within the interval get only
                    // the toast.
                    long deniedTime = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                    if (System.currentTimeMillis() - deniedTime > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        showPermissionDialog(message);
                    } else {
                        showToast(getString(R.string.s_store_permissions));
                    }
                    // Stores the flag and time that applyPermission uses on the next tap to decide
                    // between asking again and showing a toast.
                    mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                    mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                }
            }
        }


    }
}
