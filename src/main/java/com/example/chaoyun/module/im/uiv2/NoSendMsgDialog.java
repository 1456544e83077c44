/*
 * On confirm it closes, and only when type is 0 does it build a new list of the selected messages
 * that are neither voice nor custom cards. It hands that list to the chat screen's send step. The
 * list keeps the selection order and can be empty if every selected message was left out.
 */
package com.example.chaoyun.module.im.uiv2;

import android.app.Activity;

import com.example.chaoyun.R;
import com.example.chaoyun.module.im.ui.BaseDialog;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Voice messages and the app's custom cards cannot be forwarded. This says so and, on confirm,
 * forwards the other selected messages when type is 0.
 */
public class NoSendMsgDialog extends BaseDialog {
    private final TUIC2CChatActivityV2 activity;
    private final List<TUIMessageBean> messages;
    private final int type;

    public NoSendMsgDialog(TUIC2CChatActivityV2 chatActivity, Activity activity, List<TUIMessageBean> messages, int type) {
        super(activity, activity.getString(R.string.s_no_send_msg_tip));
        this.activity = chatActivity;
        this.messages = messages;
        this.type = type;
    }

    @Override
    public void initDialog() {
        setTvLeftVisibility(true);
        setText(getString(R.string.s_cancel), getString(R.string.s_determine));
    }

    @Override
    public void clickRight() {
        dismiss();
        // For any type other than 0, confirm only closes the dialog.
        if (type != 0) {
            return;
        }
        List<TUIMessageBean> sendable = new ArrayList<>();
        for (TUIMessageBean bean : messages) {
            V2TIMMessage message = bean.getV2TIMMessage();
            // getCustomType gives -1 for a message that is not one of the app's cards; for
            // example, from text, voice and card, only the text is kept.
            if (message.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_SOUND && TUIC2CChatActivityV2.getCustomType(message) == -1) {
                sendable.add(bean);
            }
        }
        activity.startSendActivity(sendable);
    }
}
