// Stand-in for the Tencent IM SDK: result of a friend relation check.
package com.tencent.imsdk.v2;

public class V2TIMFriendCheckResult {
    public static final int V2TIM_FRIEND_RELATION_TYPE_NONE = 0;
    public static final int V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST = 1;
    public static final int V2TIM_FRIEND_RELATION_TYPE_IN_OTHER_FRIEND_LIST = 2;
    public static final int V2TIM_FRIEND_RELATION_TYPE_BOTH_WAY = 3;
    String userID;
    int resultType;

    public String getUserID() {
        return userID;
    }

    public int getResultType() {
        return resultType;
    }
}
