// Stand-in for the Tencent IM SDK: group profile.
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMGroupInfo implements Serializable {
    String groupID;
    String groupType;
    String groupName;
    String notification;
    String introduction;
    String faceUrl;
    String owner;
    int memberCount;
    int recvOpt;

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    /**
     * No getter for the introduction exists here, unlike the SDK's getIntroduction, so it can be
     * set but not read back.
     */
    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getOwner() {
        return owner;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getRecvOpt() {
        return recvOpt;
    }

    V2TIMGroupInfo copy() {
        V2TIMGroupInfo c = new V2TIMGroupInfo();
        c.groupID = groupID;
        c.groupType = groupType;
        c.groupName = groupName;
        c.notification = notification;
        c.introduction = introduction;
        c.faceUrl = faceUrl;
        c.owner = owner;
        c.memberCount = memberCount;
        c.recvOpt = recvOpt;
        return c;
    }
}
