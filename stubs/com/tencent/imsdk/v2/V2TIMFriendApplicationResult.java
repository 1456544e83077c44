// Stand-in for the Tencent IM SDK: the friend request list.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMFriendApplicationResult {
    List<V2TIMFriendApplication> friendApplicationList = new ArrayList<>();

    public List<V2TIMFriendApplication> getFriendApplicationList() {
        return friendApplicationList;
    }
}
