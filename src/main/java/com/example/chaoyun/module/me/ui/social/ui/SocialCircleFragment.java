package com.example.chaoyun.module.me.ui.social.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

/**
 * 社交圈的一页 (type 1 广场, 2 好友圈), 没有数据时为空
 */
public class SocialCircleFragment extends WrapperMvpFragment<CommonPresenter> {
    /** 待保存的大图, 权限 33 通过后保存 */
    String largerImagePath;

    public static SocialCircleFragment newInstance(String social_circle_name, int type) {
        SocialCircleFragment fragment = new SocialCircleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("social_circle_name", social_circle_name);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_me_blank;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
    }

    /**
     * 长按图片: 保存 / 取消
     */
    static class ImageOptionsDialog extends WrapperDialog {
        final SocialCircleFragment fragment;
        final String imagePath;

        ImageOptionsDialog(SocialCircleFragment fragment, String imagePath) {
            super(fragment._mActivity);
            this.fragment = fragment;
            this.imagePath = imagePath;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.dialog_me_save_image;
        }

        @Override
        public void help(ViewHelper helper) {
            helper.setOnClickListener(new SaveImageClickListener(this), R.id.tv_save_img, R.id.tv_cancel);
        }

        @Override
        public void setDialogParams(Dialog dialog) {
            setDialogParams(dialog, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        }
    }
}
