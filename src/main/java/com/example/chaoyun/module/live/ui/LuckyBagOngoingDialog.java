package com.example.chaoyun.module.live.ui;

import android.os.CountDownTimer;

import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.module.im.dialog.SheetDialog;
import com.example.chaoyun.module.live.vo.AnchorBagPopupVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;

/**
 * A lucky bag that is still running: the time left counts down, and a viewer can join with
 * confirm. The end of the countdown and a successful join are reported to the room.
 */
public class LuckyBagOngoingDialog extends SheetDialog {
    private String bagId;
    private AnchorBagPopupVo bagData;
    private int countdownSeconds;
    private CountdownFinishedListener countdownListener;
    private JoinBagSuccessListener joinListener;
    private CountDownTimer timer;

    public interface CountdownFinishedListener {
        void onCountdownFinished();
    }

    public interface OnCountdownFinishedListener extends CountdownFinishedListener {
    }

    public interface JoinBagSuccessListener {
        void onJoinBagSuccess(String bagId);
    }

    public static LuckyBagOngoingDialog newInstance(String bagId, AnchorBagPopupVo bagData, int countdownSeconds) {
        LuckyBagOngoingDialog dialog = new LuckyBagOngoingDialog();
        dialog.bagId = bagId;
        dialog.bagData = bagData;
        dialog.countdownSeconds = bagData != null && bagData.remaining_time > 0 ? bagData.remaining_time : countdownSeconds;
        return dialog;
    }

    public void setOnCountdownFinishedListener(CountdownFinishedListener listener) {
        this.countdownListener = listener;
    }

    public void setOnJoinBagSuccessListener(JoinBagSuccessListener listener) {
        this.joinListener = listener;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.s_lucky_bag);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (timer != null) {
            return;
        }
        timer = new CountDownTimer(countdownSeconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (message != null) {
                    message.setText(getString(R.string.s_lucky_bag_time_left, millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                if (countdownListener != null) {
                    countdownListener.onCountdownFinished();
                }
                dismissAllowingStateLoss();
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onConfirm() {
        if (bagId != null && bagId.length() > 0) {
            presenter.postData("apis/live/join_bag.html", new HeaderParams().getParams(),
                    new ParamsBuilder().put("bag_id", bagId).build(), BaseVo.class);
        }
    }

    @Override
    public <T extends BaseVo> void showContentView(String url, T data) {
        if (url.contains("join_bag") && joinListener != null) {
            joinListener.onJoinBagSuccess(bagId);
        }
    }
}
