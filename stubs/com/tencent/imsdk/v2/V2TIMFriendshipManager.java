// Stand-in for the Tencent IM SDK friendship manager: friends, friend requests and profiles of the in-process
// IM (LocalIMServer) for its acting user.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMFriendshipManager {
    public static final int V2TIM_FRIEND_TYPE_SINGLE = 1;

    final String actor;

    V2TIMFriendshipManager(String actor) {
        this.actor = actor;
    }

    private String me(V2TIMValueCallback<?> callback) {
        String me = V2TIMManager.who(actor);
        if (me == null) {
            LocalIMServer.fail(callback, LocalIMServer.ERR_SDK_NOT_LOGGED_IN, "not logged in");
        }
        return me;
    }

    private static V2TIMFriendInfo friendInfo(LocalIMServer.User owner, String userID) {
        V2TIMFriendInfo info = new V2TIMFriendInfo();
        info.userID = userID;
        info.friendRemark = owner.friends.get(userID);
        info.userProfile = LocalIMServer.user(userID).profile.copy();
        return info;
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        String me = me(callback);
        if (me == null) {
            return;
        }
        List<V2TIMFriendInfo> list = new ArrayList<>();
        synchronized (LocalIMServer.LOCK) {
            LocalIMServer.User u = LocalIMServer.user(me);
            for (String id : u.friends.keySet()) {
                list.add(friendInfo(u, id));
            }
        }
        LocalIMServer.ok(callback, list);
    }

    public void addFriendListener(V2TIMFriendshipListener listener) {
        if (listener != null && !V2TIMManager.friendshipListeners.contains(listener)) {
            V2TIMManager.friendshipListeners.add(listener);
        }
    }

    /** Sets the remark of one of my friends. */
    public void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
        String me = V2TIMManager.who(actor);
        if (me == null) {
            LocalIMServer.fail(callback, LocalIMServer.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (LocalIMServer.LOCK) {
            LocalIMServer.User u = LocalIMServer.user(me);
            if (!u.friends.containsKey(info.userID)) {
                LocalIMServer.fail(callback, LocalIMServer.ERR_INVALID_PARAMETERS, info.userID + " is not a friend");
                return;
            }
            u.friends.put(info.userID, info.friendRemark);
        }
        LocalIMServer.ok(callback);
    }

    public void getFriendsInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        String me = me(callback);
        if (me == null) {
            return;
        }
        List<V2TIMFriendInfoResult> list = new ArrayList<>();
        synchronized (LocalIMServer.LOCK) {
            LocalIMServer.User u = LocalIMServer.user(me);
            for (String id : userIDList) {
                V2TIMFriendInfoResult r = new V2TIMFriendInfoResult();
                // Any ID gets a friend info here, friend or not, and the result carries no
                // relation or result code, both of which the SDK's V2TIMFriendInfoResult reports.
                r.friendInfo = friendInfo(u, id);
                list.add(r);
            }
        }
        LocalIMServer.ok(callback, list);
    }

    private static int relation(String me, String other) {
        boolean mine = LocalIMServer.user(me).friends.containsKey(other);
        boolean theirs = LocalIMServer.user(other).friends.containsKey(me);
        if (mine && theirs) {
            return V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_BOTH_WAY;
        }
        return mine ? V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST
                : theirs ? V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_IN_OTHER_FRIEND_LIST
                : V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_NONE;
    }

    public void checkFriend(List<String> userIDList, int checkType, V2TIMValueCallback<List<V2TIMFriendCheckResult>> callback) {
        String me = me(callback);
        if (me == null) {
            return;
        }
        List<V2TIMFriendCheckResult> list = new ArrayList<>();
        synchronized (LocalIMServer.LOCK) {
            for (String id : userIDList) {
                V2TIMFriendCheckResult r = new V2TIMFriendCheckResult();
                r.userID = id;
                r.resultType = relation(me, id);
                if (checkType == V2TIM_FRIEND_TYPE_SINGLE && r.resultType == V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_IN_OTHER_FRIEND_LIST) {
                    r.resultType = V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_NONE;
                }
                list.add(r);
            }
        }
        LocalIMServer.ok(callback, list);
    }

    /**
     * Adds a friend at once when the other user allows anyone (allowType 0); otherwise leaves a request
     * (result 30539) that the other user accepts.
     */
    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        String me = me(callback);
        if (me == null) {
            return;
        }
        String other = application.userID;
        V2TIMFriendOperationResult result = new V2TIMFriendOperationResult();
        result.userID = other;
        synchronized (LocalIMServer.LOCK) {
            LocalIMServer.User target = LocalIMServer.user(other);
            LocalIMServer.User self = LocalIMServer.user(me);
            // Any allowType other than 0 leaves a pending request here, even one set to refuse
            // everyone, which the SDK's service rejects outright.
            if (target.profile.allowType == 0) {
                self.friends.put(other, null);
                target.friends.put(me, null);
            } else {
                target.applications.removeIf(a -> a.userID.equals(me));
                V2TIMFriendApplication request = new V2TIMFriendApplication();
                request.userID = me;
                request.nickname = self.profile.nickName;
                request.faceUrl = self.profile.faceUrl;
                request.addWording = application.addWording;
                request.addTime = System.currentTimeMillis() / 1000;
                request.type = V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN;
                target.applications.add(request);
                result.resultCode = LocalIMServer.ERR_WAIT_CONFIRM;
                if (V2TIMManager.isLoggedIn(other)) {
                    List<V2TIMFriendApplication> added = java.util.Collections.singletonList(request);
                    // Every listener registered in this process hears of the request, including
                    // any added through the sender's manager, while in the SDK only the receiving
                    // user's client is told.
                    for (V2TIMFriendshipListener l : V2TIMManager.friendshipListeners) {
                        LocalIMServer.post(() -> l.onFriendApplicationListAdded(added));
                    }
                }
            }
        }
        LocalIMServer.ok(callback, result);
    }

    public void getFriendApplicationList(V2TIMValueCallback<V2TIMFriendApplicationResult> callback) {
        String me = me(callback);
        if (me == null) {
            return;
        }
        V2TIMFriendApplicationResult result = new V2TIMFriendApplicationResult();
        synchronized (LocalIMServer.LOCK) {
            result.friendApplicationList.addAll(LocalIMServer.user(me).applications);
        }
        LocalIMServer.ok(callback, result);
    }

    public void acceptFriendApplication(V2TIMFriendApplication application, int responseType,
                                        V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        String me = me(callback);
        if (me == null) {
            return;
        }
        String other = application.userID;
        boolean both = responseType == V2TIMFriendApplication.V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD;
        synchronized (LocalIMServer.LOCK) {
            LocalIMServer.User self = LocalIMServer.user(me);
            if (!self.applications.removeIf(a -> a.userID.equals(other))) {
                LocalIMServer.fail(callback, LocalIMServer.ERR_INVALID_PARAMETERS, "no request from " + other);
                return;
            }
            LocalIMServer.user(other).friends.put(me, null);
            if (both) {
                self.friends.put(other, null);
            }
        }
        V2TIMFriendOperationResult result = new V2TIMFriendOperationResult();
        result.userID = other;
        LocalIMServer.ok(callback, result);
    }
}
