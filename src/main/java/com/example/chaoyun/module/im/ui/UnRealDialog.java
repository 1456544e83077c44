/*
 * A two-button prompt on BaseDialog: initDialog shows the left button and labels the pair cancel
 * and go-to-verification, and the right button opens the verification screen, then closes the
 * prompt.
 */
package com.example.chaoyun.module.im.ui;

import android.app.Activity;
import android.content.Context;

import com.example.chaoyun.R;

/**
 * Tells the user that real-name verification is needed and offers to open it.
 */
public class UnRealDialog extends BaseDialog {
    private final Activity activity;

    public UnRealDialog(Activity activity, Context context, String msg) {
        super(context, msg);
        this.activity = activity;
    }

    @Override
    public void initDialog() {
        setTvLeftVisibility(true);
        setText(getString(R.string.s_cancel), getString(R.string.s_go_real_name));
    }

    @Override
    public void clickRight() {
        // The held activity starts the screen; the 0 and 1 go to getIntent unchanged.
        activity.startActivity(RealNameAuthenticationActivity.getIntent(activity, 0, 1));
        dismiss();
    }
}
