// Stand-in for the Tencent IM SDK message manager: creates, sends, lists, reads, deletes and revokes the
// messages of the in-process IM (LocalIMServer) for its acting user.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMessageManager {
    final String actor;

    V2TIMMessageManager(String actor) {
        this.actor = actor;
    }

    private static V2TIMMessage create(int elemType) {
        V2TIMMessage m = new V2TIMMessage();
        m.msgID = LocalIMServer.nextId("msg-");
        m.elemType = elemType;
        m.timestamp = System.currentTimeMillis() / 1000;
        return m;
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage m = create(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
        m.textElem = new V2TIMTextElem();
        m.textElem.text = text;
        return m;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage m = create(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM);
        m.customElem = new V2TIMCustomElem();
        m.customElem.data = data;
        return m;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage m = create(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE);
        m.imageElem = new V2TIMImageElem(imagePath);
        return m;
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMMessage m = create(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND);
        m.soundElem = new V2TIMSoundElem();
        m.soundElem.path = soundPath;
        m.soundElem.duration = duration;
        return m;
    }

    public V2TIMMessage createVideoMessage(String videoFilePath, String type, int duration, String snapshotPath) {
        V2TIMMessage m = create(V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO);
        m.videoElem = new V2TIMVideoElem();
        m.videoElem.videoPath = videoFilePath;
        m.videoElem.videoType = type;
        m.videoElem.duration = duration;
        m.videoElem.snapshotPath = snapshotPath;
        return m;
    }

    public V2TIMMessage createFileMessage(String filePath, String fileName) {
        V2TIMMessage m = create(V2TIMMessage.V2TIM_ELEM_TYPE_FILE);
        m.fileElem = new V2TIMFileElem();
        m.fileElem.path = filePath;
        m.fileElem.fileName = fileName;
        return m;
    }

    /**
     * onlineUserOnly is ignored, so the message is stored and counted unread for every receiver;
     * the SDK keeps such a message out of history and unread counts and delivers it only to users
     * online at that moment.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        message.offlinePushInfo = offlinePushInfo;
        return send(message, receiver, groupID, priority, callback);
    }

    /** Delivers message from the acting user to receiver (one-to-one) or to every member of groupID. */
    String send(V2TIMMessage message, String receiver, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        String me = V2TIMManager.who(actor);
        boolean toGroup = groupID != null && !groupID.isEmpty();
        if (me == null) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            LocalIMServer.fail(callback, LocalIMServer.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return message.msgID;
        }
        if (!toGroup && (receiver == null || receiver.isEmpty())) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            LocalIMServer.fail(callback, LocalIMServer.ERR_INVALID_PARAMETERS, "no receiver");
            return message.msgID;
        }
        List<String> delivered = new ArrayList<>();
        synchronized (LocalIMServer.LOCK) {
            LocalIMServer.User sender = LocalIMServer.user(me);
            List<String> targets = new ArrayList<>();
            if (toGroup) {
                LocalIMServer.Group g = LocalIMServer.groups.get(groupID);
                if (g == null || !g.members.containsKey(me)) {
                    message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
                    LocalIMServer.fail(callback, g == null ? LocalIMServer.ERR_GROUP_NOT_FOUND : LocalIMServer.ERR_NOT_GROUP_MEMBER,
                            "cannot send to group " + groupID);
                    return message.msgID;
                }
                targets.addAll(g.members.keySet());
                targets.remove(me);
            } else {
                targets.add(receiver);
            }
            message.sender = me;
            message.nickName = sender.profile.nickName;
            message.faceUrl = sender.profile.faceUrl;
            message.groupID = toGroup ? groupID : null;
            message.userID = toGroup ? null : receiver;
            message.timestamp = System.currentTimeMillis() / 1000;
            message.seq = LocalIMServer.nextSeq();
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
            if (toGroup) {
                LocalIMServer.Member m = LocalIMServer.groups.get(groupID).members.get(me);
                message.nameCard = m.nameCard;
            }
            LocalIMServer.conv(sender, toGroup ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C,
                    toGroup ? groupID : receiver).messages.add(message);
            for (String target : targets) {
                LocalIMServer.User u = LocalIMServer.user(target);
                V2TIMMessage copy = copyFor(message, u);
                if (!toGroup) {
                    copy.userID = me;
                }
                LocalIMServer.Conv c = LocalIMServer.conv(u, toGroup ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C,
                        toGroup ? groupID : me);
                c.messages.add(copy);
                c.unread++;
                if (V2TIMManager.isLoggedIn(target)) {
                    delivered.add(target);
                    received(copy, u, c);
                }
            }
        }
        if (V2TIMManager.isLoggedIn(me)) {
            conversationChanged(me, toGroup ? LocalIMServer.groupConvID(groupID) : LocalIMServer.c2cID(receiver));
        }
        LocalIMServer.ok(callback, message);
        return message.msgID;
    }

    private static V2TIMMessage copyFor(V2TIMMessage m, LocalIMServer.User owner) {
        V2TIMMessage c = new V2TIMMessage();
        c.msgID = m.msgID;
        c.timestamp = m.timestamp;
        c.seq = m.seq;
        c.sender = m.sender;
        c.nickName = m.nickName;
        c.faceUrl = m.faceUrl;
        c.friendRemark = owner.friends.get(m.sender);
        c.nameCard = m.nameCard;
        c.groupID = m.groupID;
        c.status = m.status;
        c.elemType = m.elemType;
        c.cloudCustomData = m.cloudCustomData;
        c.offlinePushInfo = m.offlinePushInfo;
        c.textElem = m.textElem;
        if (m.customElem != null) {
            c.customElem = new V2TIMCustomElem();
            c.customElem.data = m.customElem.data;
        }
        c.imageElem = m.imageElem;
        c.soundElem = m.soundElem;
        c.videoElem = m.videoElem;
        c.fileElem = m.fileElem;
        c.groupTipsElem = m.groupTipsElem;
        return c;
    }

    /** A message arrived for the logged-in user: tell the listeners. */
    private static void received(V2TIMMessage msg, LocalIMServer.User owner, LocalIMServer.Conv c) {
        V2TIMUserInfo userInfo = new V2TIMUserInfo();
        userInfo.userID = msg.sender;
        userInfo.nickName = msg.nickName;
        userInfo.faceUrl = msg.faceUrl;
        V2TIMGroupMemberInfo memberInfo = msg.groupID == null ? null : LocalIMServer.memberInfo(msg.groupID, msg.sender, owner.profile.userID);
        for (V2TIMSimpleMsgListener l : V2TIMManager.simpleMsgListeners) {
            LocalIMServer.post(() -> {
                if (msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                    // A one-to-one text message reaches no simple listener here, only the advanced
                    // listeners below; the SDK also hands it to the simple listener's
                    // onRecvC2CTextMessage.
                    if (msg.groupID != null) {
                        l.onRecvGroupTextMessage(msg.msgID, msg.groupID, memberInfo, msg.textElem.text);
                    }
                } else if (msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                    if (msg.groupID == null) {
                        l.onRecvC2CCustomMessage(msg.msgID, userInfo, msg.customElem.data);
                    } else {
                        l.onRecvGroupCustomMessage(msg.msgID, msg.groupID, memberInfo, msg.customElem.data);
                    }
                }
            });
        }
        for (V2TIMAdvancedMsgListener l : V2TIMManager.advancedMsgListeners) {
            LocalIMServer.post(() -> l.onRecvNewMessage(msg));
        }
        conversationChanged(owner.profile.userID, c.conversationID);
    }

    static void conversationChanged(String owner, String conversationID) {
        if (!V2TIMManager.isLoggedIn(owner) || V2TIMManager.conversationListeners.isEmpty()) {
            return;
        }
        List<V2TIMConversation> changed = new ArrayList<>();
        synchronized (LocalIMServer.LOCK) {
            LocalIMServer.User u = LocalIMServer.user(owner);
            LocalIMServer.Conv c = u.convs.get(conversationID);
            if (c != null) {
                changed.add(LocalIMServer.snapshot(u, c));
            }
        }
        for (V2TIMConversationListener l : V2TIMManager.conversationListeners) {
            LocalIMServer.post(() -> l.onConversationChanged(changed));
        }
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !V2TIMManager.advancedMsgListeners.contains(listener)) {
            V2TIMManager.advancedMsgListeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        V2TIMManager.advancedMsgListeners.remove(listener);
    }

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(LocalIMServer.c2cID(userID), count, lastMsg, callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(LocalIMServer.groupConvID(groupID), count, lastMsg, callback);
    }

    /** Up to count messages older than lastMsg (or the newest), newest first. */
    private void history(String conversationID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String me = V2TIMManager.who(actor);
        if (me == null) {
            LocalIMServer.fail(callback, LocalIMServer.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMMessage> page = new ArrayList<>();
        synchronized (LocalIMServer.LOCK) {
            LocalIMServer.Conv c = LocalIMServer.user(me).convs.get(conversationID);
            if (c != null) {
                for (int i = c.messages.size() - 1; i >= 0 && page.size() < count; i--) {
                    V2TIMMessage m = c.messages.get(i);
                    if (lastMsg == null || m.seq < lastMsg.seq) {
                        page.add(m);
                    }
                }
            }
        }
        LocalIMServer.ok(callback, page);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        markRead(LocalIMServer.c2cID(userID), callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        markRead(LocalIMServer.groupConvID(groupID), callback);
    }

    private void markRead(String conversationID, V2TIMCallback callback) {
        String me = V2TIMManager.who(actor);
        if (me == null) {
            LocalIMServer.fail(callback, LocalIMServer.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (LocalIMServer.LOCK) {
            LocalIMServer.Conv c = LocalIMServer.user(me).convs.get(conversationID);
            if (c != null) {
                c.unread = 0;
                if (c.type == V2TIMConversation.V2TIM_C2C) {
                    LocalIMServer.Conv peer = LocalIMServer.user(c.userID).convs.get(LocalIMServer.c2cID(me));
                    if (peer != null) {
                        for (V2TIMMessage m : peer.messages) {
                            if (me.equals(m.userID)) {
                                m.peerRead = true;
                            }
                        }
                    }
                }
            }
        }
        conversationChanged(me, conversationID);
        LocalIMServer.ok(callback);
    }

    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        String me = V2TIMManager.who(actor);
        if (me == null) {
            LocalIMServer.fail(callback, LocalIMServer.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<String> touched = new ArrayList<>();
        synchronized (LocalIMServer.LOCK) {
            for (LocalIMServer.Conv c : LocalIMServer.user(me).convs.values()) {
                for (V2TIMMessage gone : messages) {
                    for (int i = c.messages.size() - 1; i >= 0; i--) {
                        if (c.messages.get(i).msgID.equals(gone.msgID)) {
                            c.messages.remove(i);
                            gone.status = V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED;
                            if (!touched.contains(c.conversationID)) {
                                touched.add(c.conversationID);
                            }
                        }
                    }
                }
            }
        }
        for (String id : touched) {
            conversationChanged(me, id);
        }
        LocalIMServer.ok(callback);
    }

    public void setGroupReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
        String me = V2TIMManager.who(actor);
        if (me == null) {
            LocalIMServer.fail(callback, LocalIMServer.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (LocalIMServer.LOCK) {
            LocalIMServer.conv(LocalIMServer.user(me), V2TIMConversation.V2TIM_GROUP, groupID).recvOpt = opt;
        }
        LocalIMServer.ok(callback);
    }
}
