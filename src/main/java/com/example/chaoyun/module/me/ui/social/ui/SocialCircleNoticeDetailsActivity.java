/*
 * Shows one social-circle post, fetched by the scid passed in the intent, and lets the user save
 * its images. loadData posts the scid. showContentView binds the reply into the single-post layout
 * through SocialCircleAdapter.bind and attaches a long-press handler that opens
 * ImageOptionsDialog. Storage permission is requested from this activity directly, and a grant
 * with code 33 hands largerImagePath to SocialCircleFragment.saveImage.
 */
package com.example.chaoyun.module.me.ui.social.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.ui.social.adapter.SocialCircleAdapter;
import com.example.chaoyun.module.me.vo.SocialCircleVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;

import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

/**
 * 社交圈动态详情 (scid): 长按图片可保存
 */
public class SocialCircleNoticeDetailsActivity extends WrapperMvpActivity<CommonPresenter> {
    /** The stand-in's own name (no path in the code names it). */
    static final String INFO_URL = "api/social_circle/get_social_circle_info.html";
    /** 待保存的大图, 权限 33 通过后保存 */
    String largerImagePath;

    /**
     * The feed fragment and the notice list both build their launch intent here; scid selects the
     * post, and type is put alongside it.
     */
    public static Intent setIntent(Context context, String scid, int type) {
        return new Intent(context, SocialCircleNoticeDetailsActivity.class)
                .putExtra("scid", scid)
                .putExtra("type", type);
    }

    @Override
    public int getViewLayout() {
        // Uses the list-item layout as the whole screen; showContentView fills its ll_sc_post
        // view.
        return R.layout.item_social_circle;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.me_title_social_circle_notice_details));
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        // Only scid is sent; the reply is parsed as SocialCircleVo.
        presenter.postData(INFO_URL, new HeaderParams().getParams(), new ParamsBuilder().put("scid", intent.getStringExtra("scid")).build(), SocialCircleVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        if (url.contains(INFO_URL)) {
            // The long-pressed view's tag is the image path; returning true marks the long press
            // as handled.
            SocialCircleAdapter.bind(findViewById(R.id.ll_sc_post), (SocialCircleVo) vo, v -> {
                new ImageOptionsDialog(this, (String) v.getTag()).show();
                return true;
            });
        }
    }

    @Override
    public void applyPermission(String[] permissions, int callbackCode) {
        // Requested from this activity itself, so the result comes to onRequestPermissionsResult
        // below.
        PermissionRequester.requestPermissions(this, permissions, callbackCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result decides; a denial or an empty array leaves nothing to do.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            havePermission(requestCode);
        }
    }

    @Override
    public void havePermission(int callbackCode) {
        if (callbackCode == 33 && largerImagePath != null) {
            // Reuses the fragment's static save routine, which loads and stores the image off the
            // main thread and toasts the outcome.
            SocialCircleFragment.saveImage(this, largerImagePath);
        }
    }

    /**
     * 长按图片: 保存 / 取消
     */
    static class ImageOptionsDialog extends WrapperDialog {
        /**
         * Kept so the save click listener can reach both the activity and the pressed image path.
         */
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
            // Full width, content height, shown at the bottom of the screen.
            setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        }
    }
}
