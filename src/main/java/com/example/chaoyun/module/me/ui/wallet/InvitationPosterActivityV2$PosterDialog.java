package com.example.chaoyun.module.me.ui.wallet;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.example.chaoyun.R;

/**
 * 邀请海报弹窗: 二维码, 邀请码, 关闭和保存
 */
public class InvitationPosterActivityV2$PosterDialog extends WrapperDialog {
    public final InvitationPosterActivityV2 activity;
    private final Bitmap poster;
    private final String invitationCode;

    public InvitationPosterActivityV2$PosterDialog(InvitationPosterActivityV2 activity, Bitmap poster, String invitationCode) {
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
        if (poster != null) {
            ((ImageView) helper.getView(R.id.iv_poster)).setImageBitmap(poster);
        }
        helper.setText(R.id.tv_invitation_code, invitationCode);
        helper.setOnClickListener(new InvitationPosterActivityV2$PosterDialog$PosterClickListener(this), R.id.iv_close, R.id.tv_save);
    }

    @Override
    public void setDialogParams(Dialog dialog) {
        setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }
}
