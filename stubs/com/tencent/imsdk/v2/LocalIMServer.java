// Stand-in for the Tencent IM service behind the SDK: an in-process IM kept in memory (users and profiles,
// friends and requests, groups and members, conversations with unread counts, messages).
// The app reaches it through V2TIMManager and its managers, acting as the logged-in user. Tests and the
// app server's stand-in play the other users through the same managers: messageManagerOf("u2"),
// friendshipManagerOf("u2"), groupManagerOf("u2"), conversationManagerOf("u2"), as("u2") (joinGroup,
// sendGroupTextMessage ...), and set what the app server would set through the IM's REST API:
// setUserProfile, setUserCustomInfo, createGroup, addGroupMember, setGroupMemberRole, recallGroupMessage. signInElsewhere(userID)
// signs the account in on another device, which kicks the client here offline.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LocalIMServer {
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_NOT_GROUP_MEMBER = 10007;
    static final int ERR_NO_PERMISSION = 10004;
    static final int ERR_WAIT_CONFIRM = 30539;

    static class User {
        final V2TIMUserFullInfo profile = new V2TIMUserFullInfo();
        final LinkedHashMap<String, String> friends = new LinkedHashMap<>(); // userID -> remark
        final List<V2TIMFriendApplication> applications = new ArrayList<>();
        final LinkedHashMap<String, Conv> convs = new LinkedHashMap<>();

        User(String userID) {
            profile.userID = userID;
            profile.allowType = 1;
        }
    }

    static class Conv {
        String conversationID;
        int type;
        String userID;
        String groupID;
        final List<V2TIMMessage> messages = new ArrayList<>();
        int unread;
        int recvOpt;
    }

    static class Member {
        String userID;
        int role = V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER;
        long joinTime;
        String nameCard;
    }

    static class Group {
        final V2TIMGroupInfo info = new V2TIMGroupInfo();
        final LinkedHashMap<String, Member> members = new LinkedHashMap<>();
    }

    static final Object LOCK = new Object();
    static final Map<String, User> users = new HashMap<>();
    static final Map<String, Group> groups = new LinkedHashMap<>();
    private static long counter;
    private static long seq;

    private LocalIMServer() {
    }

    // ---- the other users' side (tests, the app server's stand-in) ----

    public static V2TIMMessageManager messageManagerOf(String userID) {
        return new V2TIMMessageManager(userID);
    }

    public static V2TIMFriendshipManager friendshipManagerOf(String userID) {
        return new V2TIMFriendshipManager(userID);
    }

    public static V2TIMGroupManager groupManagerOf(String userID) {
        return new V2TIMGroupManager(userID);
    }

    public static V2TIMConversationManager conversationManagerOf(String userID) {
        return new V2TIMConversationManager(userID);
    }

    /** A V2TIMManager acting as userID for its instance calls (joinGroup, quitGroup, sendGroup*Message ...). */
    public static V2TIMManager as(String userID) {
        return new V2TIMManager(userID);
    }

    public static void setUserProfile(String userID, String nickName, String faceUrl) {
        synchronized (LOCK) {
            User u = user(userID);
            u.profile.nickName = nickName;
            u.profile.faceUrl = faceUrl;
        }
    }

    public static void setUserCustomInfo(String userID, String key, byte[] value) {
        synchronized (LOCK) {
            user(userID).profile.customInfo.put(key, value);
        }
    }

    /** The account signs in on another device: the client here signed in as it is kicked offline. */
    public static void signInElsewhere(String userID) {
        V2TIMManager client = V2TIMManager.getInstance();
        if (userID.equals(client.loginUser)) {
            client.loginUser = null;
            for (V2TIMSDKListener l : V2TIMManager.sdkListeners) {
                post(l::onKickedOffline);
            }
        }
    }

    /** Creates a group the way the app server does (REST); the owner may be null (a live room). */
    public static void createGroup(String groupID, String groupType, String groupName, String ownerID) {
        synchronized (LOCK) {
            Group g = groups.get(groupID);
            if (g == null) {
                g = newGroup(groupID, groupType, groupName);
            }
            if (ownerID != null) {
                g.info.owner = ownerID;
                addMember(g, ownerID).role = V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER;
            }
        }
    }

    public static void addGroupMember(String groupID, String userID) {
        synchronized (LOCK) {
            Group g = groups.get(groupID);
            if (g == null) {
                g = newGroup(groupID, "Public", groupID);
            }
            addMember(g, userID);
        }
    }

    public static void setGroupMemberRole(String groupID, String userID, int role) {
        synchronized (LOCK) {
            Group g = groups.get(groupID);
            Member m = g == null ? null : g.members.get(userID);
            if (m != null) {
                m.role = role;
            }
        }
    }

    /** A group's profile as the IM's REST API reads it (owner, name, face, member count), or null. */
    public static V2TIMGroupInfo getGroupInfo(String groupID) {
        synchronized (LOCK) {
            Group g = groups.get(groupID);
            return g == null ? null : groupInfo(g, null);
        }
    }

    /** A member's role in the group, or 0 when the user is not a member. */
    public static int getMemberRole(String groupID, String userID) {
        synchronized (LOCK) {
            Group g = groups.get(groupID);
            Member m = g == null ? null : g.members.get(userID);
            return m == null ? 0 : m.role;
        }
    }

    /** Recalls a group message as the IM's REST API does: every member's copy with that seq goes; false when none had it. */
    public static boolean recallGroupMessage(String groupID, long seq) {
        List<String> owners = new ArrayList<>();
        synchronized (LOCK) {
            for (User u : users.values()) {
                Conv c = u.convs.get(groupConvID(groupID));
                if (c != null && c.messages.removeIf(m -> m.seq == seq)) owners.add(u.profile.userID);
            }
        }
        for (String owner : owners) {
            V2TIMMessageManager.conversationChanged(owner, groupConvID(groupID));
        }
        return !owners.isEmpty();
    }

    /** Forgets everything (between tests). */
    public static void reset() {
        synchronized (LOCK) {
            users.clear();
            groups.clear();
        }
        V2TIMManager.getInstance().loginUser = null;
        V2TIMManager.simpleMsgListeners.clear();
        V2TIMManager.advancedMsgListeners.clear();
        V2TIMManager.conversationListeners.clear();
        V2TIMManager.friendshipListeners.clear();
        V2TIMManager.sdkListeners.clear();
    }

    // ---- shared helpers for the managers ----

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void ok(V2TIMCallback cb) {
        if (cb != null) {
            post(cb::onSuccess);
        }
    }

    static void fail(V2TIMCallback cb, int code, String desc) {
        if (cb != null) {
            post(() -> cb.onError(code, desc));
        }
    }

    static <T> void ok(V2TIMValueCallback<T> cb, T value) {
        if (cb != null) {
            post(() -> cb.onSuccess(value));
        }
    }

    static void fail(V2TIMValueCallback<?> cb, int code, String desc) {
        if (cb != null) {
            post(() -> cb.onError(code, desc));
        }
    }

    static User user(String userID) {
        User u = users.get(userID);
        if (u == null) {
            u = new User(userID);
            users.put(userID, u);
        }
        return u;
    }

    static String nextId(String prefix) {
        synchronized (LOCK) {
            counter++;
            return prefix + System.currentTimeMillis() + "-" + counter;
        }
    }

    static long nextSeq() {
        synchronized (LOCK) {
            return ++seq;
        }
    }

    static Group newGroup(String groupID, String groupType, String groupName) {
        Group g = new Group();
        g.info.groupID = groupID;
        g.info.groupType = groupType;
        g.info.groupName = groupName;
        groups.put(groupID, g);
        return g;
    }

    static Member addMember(Group g, String userID) {
        Member m = g.members.get(userID);
        if (m == null) {
            m = new Member();
            m.userID = userID;
            m.joinTime = System.currentTimeMillis() / 1000;
            g.members.put(userID, m);
        }
        return m;
    }

    static String c2cID(String userID) {
        return "c2c_" + userID;
    }

    static String groupConvID(String groupID) {
        return "group_" + groupID;
    }

    static Conv conv(User owner, int type, String peer) {
        String id = type == V2TIMConversation.V2TIM_C2C ? c2cID(peer) : groupConvID(peer);
        Conv c = owner.convs.get(id);
        if (c == null) {
            c = new Conv();
            c.conversationID = id;
            c.type = type;
            if (type == V2TIMConversation.V2TIM_C2C) {
                c.userID = peer;
            } else {
                c.groupID = peer;
            }
            owner.convs.put(id, c);
        }
        return c;
    }

    static V2TIMGroupMemberFullInfo memberInfo(String groupID, String userID, String viewer) {
        V2TIMGroupMemberFullInfo info = new V2TIMGroupMemberFullInfo();
        User u = user(userID);
        info.userID = userID;
        info.nickName = u.profile.nickName;
        info.faceUrl = u.profile.faceUrl;
        if (viewer != null) {
            info.friendRemark = user(viewer).friends.get(userID);
        }
        Group g = groups.get(groupID);
        Member m = g == null ? null : g.members.get(userID);
        if (m != null) {
            info.nameCard = m.nameCard;
            info.role = m.role;
            info.joinTime = m.joinTime;
        }
        return info;
    }

    static V2TIMGroupInfo groupInfo(Group g, String viewer) {
        V2TIMGroupInfo info = g.info.copy();
        info.memberCount = g.members.size();
        Conv c = viewer == null ? null : user(viewer).convs.get(groupConvID(g.info.groupID));
        info.recvOpt = c == null ? 0 : c.recvOpt;
        return info;
    }

    static V2TIMConversation snapshot(User owner, Conv c) {
        V2TIMConversation v = new V2TIMConversation();
        v.conversationID = c.conversationID;
        v.type = c.type;
        v.userID = c.userID;
        v.groupID = c.groupID;
        v.unreadCount = c.unread;
        v.recvOpt = c.recvOpt;
        v.lastMessage = c.messages.isEmpty() ? null : c.messages.get(c.messages.size() - 1);
        if (c.type == V2TIMConversation.V2TIM_C2C) {
            User peer = user(c.userID);
            String remark = owner.friends.get(c.userID);
            v.showName = remark != null && !remark.isEmpty() ? remark
                    : peer.profile.nickName != null ? peer.profile.nickName : c.userID;
            v.faceUrl = peer.profile.faceUrl;
        } else {
            Group g = groups.get(c.groupID);
            v.showName = g != null && g.info.groupName != null ? g.info.groupName : c.groupID;
            v.faceUrl = g == null ? null : g.info.faceUrl;
        }
        return v;
    }

    static long lastTime(Conv c) {
        return c.messages.isEmpty() ? 0 : c.messages.get(c.messages.size() - 1).seq;
    }
}
