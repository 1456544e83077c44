/*
 * Fetches the user's invite info, turns its share_url into a 600x600 QR bitmap and shows it in
 * PosterDialog together with the invitation code. Control runs from loadData to showContentView,
 * which fills the shared poster and posterDialog fields and opens the dialog. Tapping save asks
 * PermissionUtils for permissions with request code 33. When the grant comes back through
 * onRequestPermissionsResult, havePermission writes poster to the media store, shows a toast and
 * closes the dialog. The request code and the non-null poster must both hold for anything to be
 * saved.
 */
package com.example.chaoyun.module.me.ui.wallet;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.vo.InviteBaseInfo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.PermissionUtils;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import me.winds.widget.usage.TitleView;
import permission.PermissionRequester;

/**
 * 邀请海报: 邀请码和邀请链接的二维码, 可保存到相册
 */
public class InvitationPosterActivityV2 extends WrapperMvpActivity<CommonPresenter> {
    /**
     * QR image of share_url. It stays null before the response arrives or when encoding throws,
     * and havePermission skips saving while it is null.
     */
    Bitmap poster;
    /**
     * Kept so that a successful save can close the dialog that showed the poster. Each invite-info
     * response replaces it.
     */
    private PosterDialog posterDialog;

    public static Intent getIntent(Context context) {
        return new Intent(context, InvitationPosterActivityV2.class);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_me_blank;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.me_title_invitation_poster));
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        // Header params only, with a null body; the reply comes back through showContentView,
        // where it is matched by URL.
        presenter.postData("api/invite/get_invite_base_info.html", new HeaderParams().getParams(), null, InviteBaseInfo.class);
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        if (url.contains("api/invite/get_invite_base_info.html")) {
            InviteBaseInfo.DataBean data = ((InviteBaseInfo) vo).data;
            try {
                // Any exception from encoding leaves poster null, so the dialog still opens with
                // the code but no image, and save does nothing.
                poster = new BarcodeEncoder().encodeBitmap(data.share_url, BarcodeFormat.QR_CODE, 600, 600);
            } catch (Exception e) {
                poster = null;
            }
            posterDialog = new PosterDialog(this, poster, data.invitation_code);
            posterDialog.show();
        }
    }

    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        new PermissionRequester().requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] decides. On the API 29-and-below path, where two permissions are
        // requested, the second result is not consulted, and a denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            havePermission(requestCode);
        }
    }

    @Override
    public void havePermission(int requestCode) {
        // 33: 保存海报
        if (requestCode == 33 && poster != null) {
            // insertImage returns null when the insert fails; in that case no toast appears and
            // the dialog stays open so the user can retry.
            if (MediaStore.Images.Media.insertImage(getContentResolver(), poster, "invitation_poster", null) == null) {
                return;
            }
            showToast(getString(R.string.s_save_success));
            if (posterDialog != null) {
                posterDialog.dismiss();
            }
        }
    }

    /**
     * 邀请海报弹窗: 二维码, 邀请码, 关闭和保存
     */
    public static class PosterDialog extends WrapperDialog {
        public final InvitationPosterActivityV2 activity;
        private final Bitmap poster;
        private final String invitationCode;

        public PosterDialog(InvitationPosterActivityV2 activity, Bitmap poster, String invitationCode) {
            super(activity);
            this.activity = activity;
            this.poster = poster;
            this.invitationCode = invitationCode;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.dialog_invitation_poster;
        }

        @Override
        public void help(ViewHelper helper) {
            // With a null bitmap the image view keeps whatever the layout gives it.
            if (poster != null) {
                ((ImageView) helper.getView(R.id.iv_poster)).setImageBitmap(poster);
            }
            helper.setText(R.id.tv_invitation_code, invitationCode);
            // One listener instance serves both ids and tells them apart by view id.
            helper.setOnClickListener(new PosterClickListener(this), R.id.iv_close, R.id.tv_save);
        }

        @Override
        public void setDialogParams(Dialog dialog) {
            // Full width, height wrapping the content, centered on screen.
            setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        }

        /**
         * Handles the poster dialog's clicks. Close dismisses the dialog, save asks for permission with
         * request code 33, and any other id does nothing.
         */
        public static class PosterClickListener implements View.OnClickListener {
            public final PosterDialog posterDialog;

            public PosterClickListener(PosterDialog posterDialog) {
                this.posterDialog = posterDialog;
            }

            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id != R.id.iv_close) {
                    if (id == R.id.tv_save) {
                        // Above API 29 no write-storage permission is requested. At 29 and below,
                        // WRITE_EXTERNAL_STORAGE is added to the request.
                        if (Build.VERSION.SDK_INT > 29) {
                            // Code 33 must match the check in havePermission, or the granted save
                            // would be ignored.
                            PermissionUtils.requestPermissions(posterDialog.activity.getPackageManager(), 33, posterDialog.activity, AppConstants2.SAVE_PERMISSION);
                        } else {
                            PermissionUtils.requestPermissions(posterDialog.activity.getPackageManager(), 33, posterDialog.activity, AppConstants2.SAVE_PERMISSION, "android.permission.WRITE_EXTERNAL_STORAGE");
                        }
                    }
                } else {
                    // Close dismisses only the dialog; the blank activity behind it stays open.
                    posterDialog.dismiss();
                }
            }
        }
    }
}
