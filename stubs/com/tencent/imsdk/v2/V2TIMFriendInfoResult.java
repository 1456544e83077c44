// Stand-in for the Tencent IM SDK: result of a friend profile query.
package com.tencent.imsdk.v2;

public class V2TIMFriendInfoResult {
    V2TIMFriendInfo friendInfo;

    public V2TIMFriendInfo getFriendInfo() {
        return friendInfo;
    }
}
