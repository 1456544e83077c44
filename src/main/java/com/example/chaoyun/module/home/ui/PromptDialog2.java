/*
 * Centered prompt dialog that SelLiveOrVideoDialogV2 opens when a publish request is refused. The
 * type sets the confirm button's label and whether the cancel button shows, and the message fills
 * the body. Both buttons are handed to a PromptDialog2ClickListener built with this dialog.
 */
package com.example.chaoyun.module.home.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;

import density.DensityUtils;

public class PromptDialog2  extends WrapperDialog {
    public final String message;
    public final int type;
    public final SelLiveOrVideoDialogV2 fragment;

    public PromptDialog2(SelLiveOrVideoDialogV2 fragment, Context context, int type, String message) {
        super(context);
        this.fragment=fragment;
        this.type=type;
        this.message=message;

    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_prompt_v4;
    }

    @Override
    public void help(ViewHelper helper) {
        // Types 1 and 2 relabel the confirm button, and types 3 and 4 also hide cancel; any other
        // value, such as the 5 sent for disabled video, keeps the layout's labels and cancel
        // button. Labels are resolved through the fragment, so it must still be attached.
        switch (type){
            case 1:
                helper.setText(R.id.tv_determine, String.format("%1$s%2$s"
                        , fragment.getString(R.string.s_become), WrapperApplication.getConfigs().adver_name));
                break;
            case 2:
                helper.setText(R.id.tv_determine, fragment.getString(R.string.s_to_renew));
                break;
            case 3:
            case 4:
                helper.setVisible(R.id.tv_cancel,false);
                helper.setText(R.id.tv_determine, fragment.getString(com.kainuokongjian.kainuokongjian.R.string.s_determine));
                break;
        }
        helper.setText(R.id.dialog_prompt, message);
        helper.setOnClickListener(new PromptDialog2ClickListener(this), R.id.tv_cancel, R.id.tv_determine);
    }

    @Override
    public void setDialogParams(Dialog dialog) {
        dialog.setCanceledOnTouchOutside(false);
        // 620 is scaled by DensityUtils for the width, and the height wraps its content; touching
        // outside does not close the dialog.
        setDialogParams(dialog, DensityUtils.scaleWidth(620), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }
}
