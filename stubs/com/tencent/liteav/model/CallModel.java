// Stand-in for the TUICalling demo source: a call invitation carried by an IM signalling message. The
// in-process IM carries no signalling, so no message turns into one.
package com.tencent.liteav.model;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.Serializable;
import java.util.List;

public class CallModel implements Serializable {
    public String callId;
    public String groupId;
    public String sender;
    public List<String> invitedList;
    public String data;
    public int action;

    public static CallModel convert2VideoCallData(V2TIMMessage message) {
        return null;
    }
}
