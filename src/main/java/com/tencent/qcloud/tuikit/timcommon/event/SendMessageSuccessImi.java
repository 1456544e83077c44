package com.tencent.qcloud.tuikit.timcommon.event;

/** Told when the chat input sent a message. */
public interface SendMessageSuccessImi {
    void onSendMessageSuccess();
}
