// Stand-in for TUIRoomKit (customized source): the room kit's UI events; receivers are kept per key
// (no room kit part here sends any).
package com.tencent.cloud.tuikit.roomkit.manager.eventcenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConferenceEventCenter {
    private static final ConferenceEventCenter INSTANCE = new ConferenceEventCenter();
    private final Map<String, List<RoomKitUIEventResponder>> responders = new HashMap<>();

    public interface RoomKitUIEventResponder {
        void onNotifyUIEvent(String key, Map<String, Object> data);
    }

    public static ConferenceEventCenter getInstance() {
        return INSTANCE;
    }

    public void subscribeUIEvent(String key, RoomKitUIEventResponder responder) {
        responders.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(responder);
    }

    public void unsubscribeUIEvent(String key, RoomKitUIEventResponder responder) {
        List<RoomKitUIEventResponder> list = responders.get(key);
        if (list != null) {
            list.remove(responder);
        }
    }
}
