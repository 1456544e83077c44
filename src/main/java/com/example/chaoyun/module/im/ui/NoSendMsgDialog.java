package com.example.chaoyun.module.im.ui;

import android.app.Activity;

import com.example.chaoyun.R;
import com.tencent.qcloud.tuikit.timcommon.vo.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Voice, file and call messages (types 48, 128 and 136) cannot be forwarded or reported. This
 * says so and, on confirm, goes on with the other selected messages: type 0 forwards them, type 1
 * reports them.
 */
public class NoSendMsgDialog extends BaseDialog {
    private final ChatFragment fragment;
    private final List<MessageInfo> messageInfo;
    private final int type;

    public NoSendMsgDialog(ChatFragment fragment, Activity activity, List<MessageInfo> messageInfo, int type) {
        super(activity, activity.getString(R.string.s_no_send_msg_tip));
        this.fragment = fragment;
        this.messageInfo = messageInfo;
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
        List<MessageInfo> sendable = new ArrayList<>();
        for (MessageInfo info : messageInfo) {
            int msgType = info.getMsgType();
            if (msgType != 48 && msgType != 128 && msgType != 136) {
                sendable.add(info);
            }
        }
        if (type == 0) {
            fragment.startSendActivity(sendable);
        } else {
            fragment.resultReportActivity(sendable);
        }
    }
}
