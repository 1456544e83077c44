/*
 * Shows the message in a centred, full-width prompt that uses the same layout as RealNameDialog.
 * Here the confirm button just dismisses the prompt and calls nothing else.
 */
package com.example.chaoyun.module.news;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.example.chaoyun.R;

/**
 * Tells the user that real-name authentication is needed first; the button closes it.
 */
public class AuthDialog extends WrapperDialog {
    private final MessageFragmentV3_New_Im fragment;
    private final String msg;

    /**
     * Keeps the message so help can put it into the prompt text view.
     */
    public AuthDialog(MessageFragmentV3_New_Im fragment, Context context, String msg) {
        super(context);
        this.fragment = fragment;
        this.msg = msg;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_real_name_prompt;
    }

    @Override
    public void help(ViewHelper helper) {
        helper.setText(R.id.dialog_prompt, msg);
        helper.setOnClickListener(v -> dismiss(), R.id.tv_determine);
    }

    @Override
    public void setDialogParams(Dialog dialog) {
        // The width matches the parent and the height wraps the content, so the prompt spans the
        // screen width at its natural height.
        setDialogParams(dialog, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }
}
