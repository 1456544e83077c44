/*
 * A bottom sheet that reads the trimmed comment and, on Send, hands it to whichever room screen
 * owns it, then closes. The owner activity decides where the text goes, while the second Activity
 * only hosts the dialog; whether messageVo is null picks a plain message or a reply.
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
 * Comment box of a viewer's live room: a plain comment goes out as the room's danmaku (sendMeg); a reply to a
 * message is sent as a live_chat_reply card through the room's sendCustomMeg.
 */
public class CommentInputDialog extends WrapperDialog {
    /**
     * Receives the message; it is matched by instanceof against the two room screens, so for any
     * other activity nothing is sent.
     */
    private final Activity owner;
    private final MessageVo messageVo;

    /**
     * owner and activity may differ: the dialog is built on activity but sends through owner.
     */
    public CommentInputDialog(Activity owner, Activity activity, MessageVo messageVo) {
        super(activity);
        this.owner = owner;
        this.messageVo = messageVo;
    }

    public CommentInputDialog(Activity activity, MessageVo messageVo) {
        this(activity, activity, messageVo);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_imlive_comment_input;
    }

    @Override
    public void help(ViewHelper helper) {
        EditText etInput = helper.getView(R.id.et_imlive_comment);
        // With a target message the hint reads "@" plus its nickName; a null nickName keeps the
        // layout's own hint.
        if (messageVo != null && messageVo.nickName != null) {
            etInput.setHint("@" + messageVo.nickName);
        }
        helper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so "  hi " sends "hi"; whitespace-only input returns early and leaves
                // the dialog open.
                String content = etInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                if (messageVo == null) {
                    // A plain danmaku: the room's text message.
                    if (owner instanceof LookLiveActivityV2) {
                        ((LookLiveActivityV2) owner).sendMeg(content);
                    } else if (owner instanceof ActivityLiveActivity) {
                        ((ActivityLiveActivity) owner).sendMeg(content);
                    }
                    // Closes even when owner is neither room type, in which case nothing was sent.
                    dismiss();
                    return;
                }
                LiveChatReplyVo reply = new LiveChatReplyVo();
                reply.businessID = "live_chat_reply";
                reply.contents = content;
                // Only businessID, contents and the sender id are filled in; getUserInfo() must be
                // non-null here.
                reply.user_id = WrapperApplication.getUserInfo().user_id;
                if (owner instanceof LookLiveActivityV2) {
                    ((LookLiveActivityV2) owner).sendCustomMeg(reply);
                } else if (owner instanceof ActivityLiveActivity) {
                    ((ActivityLiveActivity) owner).sendCustomMeg(reply);
                }
                dismiss();
            }
        }, R.id.tv_imlive_comment_send);
    }

    @Override
    public void setDialogParams(Dialog dialog) {
        // Tapping outside cancels; the sheet spans the full width at the bottom, sized to its
        // content.
        dialog.setCanceledOnTouchOutside(true);
        setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }
}
