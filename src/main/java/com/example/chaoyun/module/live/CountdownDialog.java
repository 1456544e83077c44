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
 * The 3-2-1 shown to the host before the stream starts; at zero it closes and the host screen goes
 * live: the push starts on the room's push address and the host joins the room's chat group.
 */
public class CountdownDialog extends WrapperDialog {
    private final Activity owner;
    private final PlayInfoListVo.ListDTO startLiveVo;

    public CountdownDialog(Activity owner, Activity activity, PlayInfoListVo.ListDTO startLiveVo) {
        super(activity);
        this.owner = owner;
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
                goLive();
            }
        }.start();
    }

    private void goLive() {
        if (owner.isFinishing()) {
            return;
        }
        if (owner instanceof LiveActivityV2) {
            LiveActivityV2 live = (LiveActivityV2) owner;
            if (live.mLivePusher != null) {
                live.startLiveRet = live.mLivePusher.startPush(startLiveVo.push_url);
            }
            // the prepare panel (cover, room name, who can watch, Start live) leaves the screen, as
            // for a room that is already live (initView)
            live.llLiveCover.setVisibility(android.view.View.GONE);
            live.tv_begin_live.setVisibility(android.view.View.GONE);
            live.joinGroup(startLiveVo.room_id);
            live.getBagConfig();
            live.getGroupFriendList();
        } else if (owner instanceof LiveActivity) {
            LiveActivity live = (LiveActivity) owner;
            live.joinGroup(startLiveVo.room_id);
            live.getGroupFriendList();
        }
    }

    @Override
    public void setDialogParams(Dialog dialog) {
        dialog.setCancelable(false);
        setDialogParams(dialog, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }
}
