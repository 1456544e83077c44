// Stand-in for the Tencent IM SDK conversation manager: the acting user's conversations in the in-process IM
// (LocalIMServer), newest first, with their unread counts.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversationManager {
    final String actor;

    V2TIMConversationManager(String actor) {
        this.actor = actor;
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !V2TIMManager.conversationListeners.contains(listener)) {
            V2TIMManager.conversationListeners.add(listener);
        }
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        V2TIMManager.conversationListeners.remove(listener);
    }

    /** Conversations that hold messages, the most recent first; nextSeq is the index to go on from. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String me = V2TIMManager.who(actor);
        if (me == null) {
            LocalIMServer.fail(callback, LocalIMServer.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        V2TIMConversationResult result = new V2TIMConversationResult();
        synchronized (LocalIMServer.LOCK) {
            LocalIMServer.User u = LocalIMServer.user(me);
            List<LocalIMServer.Conv> convs = new ArrayList<>();
            for (LocalIMServer.Conv c : u.convs.values()) {
                if (!c.messages.isEmpty()) {
                    convs.add(c);
                }
            }
            convs.sort((a, b) -> Long.compare(LocalIMServer.lastTime(b), LocalIMServer.lastTime(a)));
            int from = (int) Math.min(nextSeq, convs.size());
            int to = Math.min(from + count, convs.size());
            for (LocalIMServer.Conv c : convs.subList(from, to)) {
                result.conversationList.add(LocalIMServer.snapshot(u, c));
            }
            result.nextSeq = to;
        }
        LocalIMServer.ok(callback, result);
    }

    /** Removes the conversation and its messages for the acting user only. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        String me = V2TIMManager.who(actor);
        if (me == null) {
            LocalIMServer.fail(callback, LocalIMServer.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (LocalIMServer.LOCK) {
            LocalIMServer.user(me).convs.remove(conversationID);
        }
        LocalIMServer.ok(callback);
    }
}
