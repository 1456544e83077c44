/*
 * Shows a running lucky bag with a once-a-second countdown, started in onStart and cancelled in
 * onDestroy, and joins the bag on confirm through the join endpoint. When the count runs out, the
 * countdown listener hears first and then the sheet dismisses itself. A successful join reports
 * the bag id that was sent.
 */
package com.example.chaoyun.module.live.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.easyder.wrapper.base.presenter.ResponseCallback;
import com.easyder.wrapper.core.manager.RequestManager;

import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.module.im.dialog.SheetDialog;
import com.example.chaoyun.module.live.vo.AnchorBagPopupVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;

import network.ApiError;
import network.RequestBuilder2;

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
        // A positive remaining_time wins: a remaining_time of 45 with an argument of 60 gives 45,
        // while 0 or a null bagData gives 60.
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
        // onStart runs each time the sheet returns to the foreground, and keeping the first timer
        // stops the count from starting over.
        if (timer != null) {
            return;
        }
        // The 1000L keeps the product in long. A count of zero or less finishes at once, so the
        // listener fires and the sheet closes as soon as it starts.
        timer = new CountDownTimer(countdownSeconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (message != null) {
                    // Integer division means 44 990 ms left shows 44.
                    message.setText(getString(R.string.s_lucky_bag_time_left, millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                if (countdownListener != null) {
                    countdownListener.onCountdownFinished();
                }
                // The timer can finish after the host has saved its state, where a plain dismiss
                // would throw.
                dismissAllowingStateLoss();
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks and keeps onFinish from running on a destroyed sheet.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Joins the bag the popup describes (bagData.bag_id) in the room given at creation (its rid).
     * The request outlives the sheet, which closes on confirm; a refusal is shown.
     */
    @Override
    protected void onConfirm() {
        // The id is bagData's bag_id when that is non-empty, else bagId; with neither, no request
        // is sent.
        String id = bagData != null && bagData.bag_id != null && bagData.bag_id.length() > 0 ? bagData.bag_id : bagId;
        if (id == null || id.length() == 0) {
            return;
        }
        // The callback holds only the application context and a copy of the listener, because the
        // sheet may be gone when the response arrives.
        final Context context = requireContext().getApplicationContext();
        final JoinBagSuccessListener l = joinListener;
        RequestBuilder2 request = new RequestBuilder2(false, "apis/live/join_bag.html", BaseVo.class);
        request.setMethod(RequestBuilder2.POST);
        request.setHeaders(new HeaderParams().getParams());
        request.setParams(new ParamsBuilder().put("bag_id", id).put("live_rid", bagId).build());
        RequestManager.getInstance().execute(request, new ResponseCallback() {
            @Override
            public void onSuccess(ApiError result) {
                if (l != null) {
                    l.onJoinBagSuccess(id);
                }
            }

            @Override
            public void onError(ApiError error) {
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
