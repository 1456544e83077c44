// Stand-in for the Tencent IM SDK: friendship listener (new friend requests to the logged-in user).
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMFriendshipListener {
    public void onFriendApplicationListAdded(List<V2TIMFriendApplication> applicationList) {
    }
}
