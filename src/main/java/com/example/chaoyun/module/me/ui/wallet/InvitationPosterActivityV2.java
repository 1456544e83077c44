package com.example.chaoyun.module.me.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.vo.InviteBaseInfo;
import com.example.chaoyun.util.HeaderParams;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import me.winds.widget.usage.TitleView;
import permission.PermissionRequester;

/**
 * 邀请海报: 邀请码和邀请链接的二维码, 可保存到相册
 */
public class InvitationPosterActivityV2 extends WrapperMvpActivity<CommonPresenter> {
    Bitmap poster;
    private InvitationPosterActivityV2$PosterDialog posterDialog;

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
        presenter.postData("api/invite/get_invite_base_info.html", new HeaderParams().getParams(), null, InviteBaseInfo.class);
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        if (url.contains("api/invite/get_invite_base_info.html")) {
            InviteBaseInfo.DataBean data = ((InviteBaseInfo) vo).data;
            try {
                poster = new BarcodeEncoder().encodeBitmap(data.share_url, BarcodeFormat.QR_CODE, 600, 600);
            } catch (Exception e) {
                poster = null;
            }
            posterDialog = new InvitationPosterActivityV2$PosterDialog(this, poster, data.invitation_code);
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
        if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            havePermission(requestCode);
        }
    }

    @Override
    public void havePermission(int requestCode) {
        // 33: 保存海报
        if (requestCode == 33 && poster != null) {
            if (MediaStore.Images.Media.insertImage(getContentResolver(), poster, "invitation_poster", null) == null) {
                return;
            }
            showToast(getString(R.string.s_save_success));
            if (posterDialog != null) {
                posterDialog.dismiss();
            }
        }
    }
}
