package com.example.chaoyun.module.me.ui.social.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

import me.winds.widget.usage.TitleView;

/**
 * 社交圈动态详情 (scid)
 */
public class SocialCircleNoticeDetailsActivity extends WrapperMvpActivity<CommonPresenter> {
    /** 待保存的大图, 权限 33 通过后保存 */
    String largerImagePath;

    public static Intent setIntent(Context context, String scid, int type) {
        return new Intent(context, SocialCircleNoticeDetailsActivity.class)
                .putExtra("scid", scid)
                .putExtra("type", type);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_me_blank;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.me_title_social_circle_notice_details));
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }

    /**
     * 长按图片: 保存 / 取消
     */
    static class ImageOptionsDialog extends WrapperDialog {
        final SocialCircleNoticeDetailsActivity detailsActivity;
        final String imagePath;

        ImageOptionsDialog(SocialCircleNoticeDetailsActivity detailsActivity, String imagePath) {
            super(detailsActivity);
            this.detailsActivity = detailsActivity;
            this.imagePath = imagePath;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.dialog_me_save_image;
        }

        @Override
        public void help(ViewHelper helper) {
            helper.setOnClickListener(new NoticeImageSaveClickListener(this), R.id.tv_save_img, R.id.tv_cancel);
        }

        @Override
        public void setDialogParams(Dialog dialog) {
            setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        }
    }
}
