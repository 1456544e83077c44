/*
 * Shows the given message in a centred, full-width prompt. Subclasses supply onConfirm, which runs
 * after the dialog is dismissed when the confirm button is tapped.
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
 * Asks for real-name authentication with the given message; confirming calls onConfirm.
 */
public abstract class RealNameDialog extends WrapperDialog {
    private final String msg;

    public RealNameDialog(Context context, String msg) {
        super(context);
        this.msg = msg;
    }

    /**
     * Runs once per tap on the confirm button, always after dismiss.
     */
    public abstract void onConfirm();

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_real_name_prompt;
    }

    @Override
    public void help(ViewHelper helper) {
        helper.setText(R.id.dialog_prompt, msg);
        helper.setOnClickListener(v -> {
            // Dismissing first means onConfirm can open another screen or dialog without this
            // prompt staying on top of it.
            dismiss();
            onConfirm();
        }, R.id.tv_determine);
    }

    @Override
    public void setDialogParams(Dialog dialog) {
        setDialogParams(dialog, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }
}
