/*
 * Carries one message's display state beside the V2TIMMessage it was built from, filled through
 * plain setters and read back through getters.
 */
package com.tencent.qcloud.tuikit.timcommon.vo;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.Serializable;

/**
 * One chat message as the chat screens show it: the IM message and what was read off it
 * (msgType 2 text, 32 image, 48 voice, 64 video, 80 file, 128 custom, 133 location, 136 call).
 */
public class MessageInfo implements Serializable {
    /**
     * Every setter stores its argument as given, without checks, so a null or out-of-range value
     * stays until it is replaced.
     */
    private String id;
    private String fromUser;
    private String nickName;
    /**
     * Read against the type codes listed on the class; any other int is stored as it is.
     */
    private int msgType;
    private int status;
    private boolean self;
    private boolean read;
    private boolean peerRead;
    private boolean openAudioPlayer;
    private int customInt;
    /**
     * Typed as Object, so a reader must cast to whatever type the writer stored, and a wrong cast
     * fails at runtime with ClassCastException.
     */
    private Object extra;
    private String dataPath;
    /**
     * getTimMessage returns the same instance that was set, so changes made through it are seen by
     * every holder of this MessageInfo.
     */
    private V2TIMMessage timMessage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isPeerRead() {
        return peerRead;
    }

    public void setPeerRead(boolean peerRead) {
        this.peerRead = peerRead;
    }

    public void setOpenAudioPlayer(boolean openAudioPlayer) {
        this.openAudioPlayer = openAudioPlayer;
    }

    public int getCustomInt() {
        return customInt;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    public void setTimMessage(V2TIMMessage timMessage) {
        this.timMessage = timMessage;
    }
}
