// Stand-in for the Tencent IM SDK: a friend request.
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMFriendApplication implements Serializable {
    public static final int V2TIM_FRIEND_APPLICATION_COME_IN = 1;
    public static final int V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD = 1;
    String userID;
    String nickname;
    String faceUrl;
    String addWording;
    long addTime;
    int type;

    public String getUserID() {
        return userID;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getAddWording() {
        return addWording;
    }

    public long getAddTime() {
        return addTime;
    }

    public int getType() {
        return type;
    }
}
