/*
 * Confirmation dialog built on WrapperDialog: getLayoutRes supplies the layout, help() wires the
 * cancel view to dismiss, and setDialogParams centers the dialog at 80 percent of the screen width
 * with wrapped height.
 */
package com.example.chaoyun.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.example.chaoyun.R;

/**
 * 确认提示框 (布局 dialog_prompt): 标题与确定按钮由调用方经 setHelperCallback 填写, 取消按钮关闭.
 */
public class PromptDialog extends WrapperDialog {

    public PromptDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_prompt;
    }

    @Override
    public void help(ViewHelper helper) {
        // Only tv_clear is wired here; the other views of the layout get their handlers from the
        // caller.
        helper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, R.id.tv_clear);
    }

    @Override
    public void setDialogParams(Dialog dialog) {
        // e.g. a 1080 px wide screen gives an 864 px wide dialog.
        setDialogParams(dialog, (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f),
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }
}
