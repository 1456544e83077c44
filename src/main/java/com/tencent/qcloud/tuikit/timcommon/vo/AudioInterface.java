package com.tencent.qcloud.tuikit.timcommon.vo;

/** Receives a recorded voice clip (file path, length in ms) from the chat input. */
public interface AudioInterface {
    void sendAudio(String path, int time);
}
