// Stand-in for the Tencent IM SDK entry point (the served SDK needs native libraries): login state and the
// managers of the in-process IM (LocalIMServer). Callbacks and listeners run on the main looper.
package com.tencent.imsdk.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final V2TIMManager INSTANCE = new V2TIMManager(null);
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager(null);
    private static final V2TIMFriendshipManager FRIENDSHIP_MANAGER = new V2TIMFriendshipManager(null);
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager(null);
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager(null);

    static final List<V2TIMSimpleMsgListener> simpleMsgListeners = new CopyOnWriteArrayList<>();
    static final List<V2TIMAdvancedMsgListener> advancedMsgListeners = new CopyOnWriteArrayList<>();
    static final List<V2TIMConversationListener> conversationListeners = new CopyOnWriteArrayList<>();
    static final List<V2TIMFriendshipListener> friendshipListeners = new CopyOnWriteArrayList<>();
    static final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();

    /** The user this instance acts as; null: the logged-in user. */
    final String actor;
    volatile String loginUser;

    V2TIMManager(String actor) {
        this.actor = actor;
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return FRIENDSHIP_MANAGER;
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUP_MANAGER;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    /** The acting user of a manager: its own, or the logged-in user. */
    static String who(String actor) {
        return actor != null ? actor : INSTANCE.loginUser;
    }

    static boolean isLoggedIn(String userID) {
        return userID != null && userID.equals(INSTANCE.loginUser);
    }

    /**
     * userSig is never checked here, so any userSig, even null, logs in a non-empty userID; the
     * SDK has the server verify the signature and fails the login when it is invalid.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty()) {
            LocalIMServer.fail(callback, LocalIMServer.ERR_INVALID_PARAMETERS, "userID is empty");
            return;
        }
        synchronized (LocalIMServer.LOCK) {
            LocalIMServer.user(userID);
        }
        INSTANCE.loginUser = userID;
        LocalIMServer.ok(callback);
    }

    public void logout(V2TIMCallback callback) {
        INSTANCE.loginUser = null;
        LocalIMServer.ok(callback);
    }

    public int getLoginStatus() {
        return INSTANCE.loginUser != null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT;
    }

    public String getLoginUser() {
        return who(actor);
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        String me = who(actor);
        if (me == null) {
            LocalIMServer.fail(callback, LocalIMServer.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (LocalIMServer.LOCK) {
            V2TIMUserFullInfo p = LocalIMServer.user(me).profile;
            if (info.nickName != null) {
                p.nickName = info.nickName;
            }
            if (info.faceUrl != null) {
                p.faceUrl = info.faceUrl;
            }
            if (info.selfSignature != null) {
                p.selfSignature = info.selfSignature;
            }
            if (info.allowType != -1) {
                p.allowType = info.allowType;
            }
            p.customInfo.putAll(info.customInfo);
        }
        LocalIMServer.ok(callback);
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (listener != null && !sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null && !simpleMsgListeners.contains(listener)) {
            simpleMsgListeners.add(listener);
        }
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleMsgListeners.remove(listener);
    }

    /** Joins a group; a group nobody made yet (a live room the app server opened) is made on the way. */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        // message is ignored here, while the SDK sends it as the join application text for a group
        // that needs approval to join.
        String me = who(actor);
        if (me == null) {
            LocalIMServer.fail(callback, LocalIMServer.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        LocalIMServer.addGroupMember(groupID, me);
        LocalIMServer.ok(callback);
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        String me = who(actor);
        synchronized (LocalIMServer.LOCK) {
            LocalIMServer.Group g = LocalIMServer.groups.get(groupID);
            if (g == null || me == null || !g.members.containsKey(me)) {
                LocalIMServer.fail(callback, LocalIMServer.ERR_NOT_GROUP_MEMBER, "not a member of " + groupID);
                return;
            }
            g.members.remove(me);
        }
        LocalIMServer.ok(callback);
    }

    public void dismissGroup(String groupID, V2TIMCallback callback) {
        String me = who(actor);
        synchronized (LocalIMServer.LOCK) {
            LocalIMServer.Group g = LocalIMServer.groups.get(groupID);
            if (g == null) {
                LocalIMServer.fail(callback, LocalIMServer.ERR_GROUP_NOT_FOUND, "no group " + groupID);
                return;
            }
            if (me == null || !me.equals(g.info.owner)) {
                LocalIMServer.fail(callback, LocalIMServer.ERR_NO_PERMISSION, "only the owner dismisses a group");
                return;
            }
            LocalIMServer.groups.remove(groupID);
        }
        LocalIMServer.ok(callback);
    }

    /**
     * priority is handed on to send, which never reads it; the SDK uses it for group messages,
     * dropping low-priority ones first when a group sends faster than its limit.
     */
    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessageManager mm = new V2TIMMessageManager(actor);
        return mm.send(mm.createTextMessage(text), null, groupID, priority, callback);
    }

    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessageManager mm = new V2TIMMessageManager(actor);
        return mm.send(mm.createCustomMessage(customData), null, groupID, priority, callback);
    }
}
