package com.example.chaoyun.module.live;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.example.chaoyun.R;
import com.example.chaoyun.module.live.vo.PlayInfoListVo;

/**
 * The 3-2-1 shown to the host before the stream starts; it closes itself at zero.
 */
public class CountdownDialog extends WrapperDialog {
    private final PlayInfoListVo.ListDTO startLiveVo;

    public CountdownDialog(Activity owner, Activity activity, PlayInfoListVo.ListDTO startLiveVo) {
        super(activity);
        this.startLiveVo = startLiveVo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_imlive_countdown;
    }

    @Override
    public void help(ViewHelper helper) {
        TextView tvCount = helper.getView(R.id.tv_imlive_countdown);
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCount.setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        }.start();
    }

    @Override
    public void setDialogParams(Dialog dialog) {
        dialog.setCancelable(false);
        setDialogParams(dialog, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }
}
