/*
 * Dialog that shows a given message with cancel and confirm buttons; confirm closes it and opens
 * the real-name screen. That screen is started from the passed fragment, not the activity. Its
 * result, under request code 21, therefore comes back to that fragment.
 */
package com.example.chaoyun.module.me.ui.social.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.module.me.ui.RealActivity;

/**
 * 社交圈发布前需要实名认证: 显示原因, "去认证" 打开实名认证页
 */
public class RealNameAuthDialog extends WrapperDialog {
    private final Fragment fragment;
    private final String content;

    public RealNameAuthDialog(Fragment fragment, Activity activity, String content) {
        super(activity);
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_real_name_authentication;
    }

    @Override
    public void help(ViewHelper helper) {
        helper.setText(R.id.tv_content, content);
        helper.setOnClickListener(v -> dismiss(), R.id.tv_cancel);
        helper.setOnClickListener(v -> {
            dismiss();
            // The current user's auth_status is passed into RealActivity.getIntent.
            fragment.startActivityForResult(RealActivity.getIntent(getContext(), WrapperApplication.getUserInfo().auth_status), 21);
        }, R.id.tv_confirm);
    }

    @Override
    public void setDialogParams(Dialog dialog) {
        // Full width, height fitted to the content, centered.
        setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }
}
