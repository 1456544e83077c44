package com.tencent.qcloud.tuikit.timcommon.event;

/** Group event posted on the event bus (1/2 joined, 6 left, 8 a scanned QR code to identify). */
public class ImGroupEvent {
    public int imGroup_state;
    public String groupID;
    public String groupName;
    public String qr_data;

    public ImGroupEvent(String groupID, String groupName, int imGroup_state) {
        this.groupID = groupID;
        this.groupName = groupName;
        this.imGroup_state = imGroup_state;
    }

    public ImGroupEvent(String groupID, int imGroup_state) {
        this.groupID = groupID;
        this.imGroup_state = imGroup_state;
    }

    public ImGroupEvent(int imGroup_state, String qr_data) {
        this.imGroup_state = imGroup_state;
        this.qr_data = qr_data;
    }
}
