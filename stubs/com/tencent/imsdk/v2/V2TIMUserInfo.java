// Stand-in for the Tencent IM SDK: basic user profile.
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMUserInfo implements Serializable {
    String userID;
    String nickName;
    String faceUrl;

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    @Override
    public String toString() {
        return "V2TIMUserInfo{userID='" + userID + "', nickName='" + nickName + "', faceUrl='" + faceUrl + "'}";
    }
}
