/*
 * Host-side comment sheet: on Send the trimmed text goes to the LiveActivityV2 owner as a plain
 * message or as a reply card, then the sheet closes. Sending always goes through owner, while
 * activity only hosts the dialog.
 */
package com.example.chaoyun.module.live;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.module.live.vo.LiveChatReplyVo;
import com.example.chaoyun.module.live.vo.MessageVo;

/**
 * Comment box of the host's live room: a plain comment goes out as the room's danmaku (sendMeg); a reply to a
 * message is sent as a live_chat_reply card through the room's sendCustomMeg.
 */
public class InputCommentDialog extends WrapperDialog {
    /**
     * Typed as LiveActivityV2, so unlike the viewer sheet no instanceof check picks the target.
     */
    private final LiveActivityV2 owner;
    private final MessageVo messageVo;

    public InputCommentDialog(LiveActivityV2 owner, Activity activity, MessageVo messageVo) {
        super(activity);
        this.owner = owner;
        this.messageVo = messageVo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_imlive_comment_input;
    }

    @Override
    public void help(ViewHelper helper) {
        EditText etInput = helper.getView(R.id.et_imlive_comment);
        // Replying to a message shows "@" plus its nickName as the hint.
        if (messageVo != null && messageVo.nickName != null) {
            etInput.setHint("@" + messageVo.nickName);
        }
        helper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input returns early and leaves the sheet open; "  ok " sends
                // "ok".
                String content = etInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                if (messageVo == null) {
                    // A plain danmaku: the room's text message.
                    owner.sendMeg(content, false);
                    // Closes right after handing the text off; the false argument goes to sendMeg
                    // unchanged.
                    dismiss();
                    return;
                }
                LiveChatReplyVo reply = new LiveChatReplyVo();
                reply.businessID = "live_chat_reply";
                reply.contents = content;
                // Only businessID, contents and the sender id are set; getUserInfo() must not
                // return null.
                reply.user_id = WrapperApplication.getUserInfo().user_id;
                owner.sendCustomMeg(reply);
                dismiss();
            }
        }, R.id.tv_imlive_comment_send);
    }

    @Override
    public void setDialogParams(Dialog dialog) {
        // Outside taps cancel; full width, content height, pinned to the bottom.
        dialog.setCanceledOnTouchOutside(true);
        setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }
}
