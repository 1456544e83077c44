package com.tencent.qcloud.tuikit.timcommon.vo;

/** Receives what the chat input produced in mass-message mode: a picked picture/video or a text. */
public interface MessageInfoInterface {
    void onSuccess(MessageInfoV4 info);

    void setTextStr(String text);
}
