// Stand-in for TUIKit tuicore: the event hub between TUIKit parts. Receivers are kept per key/sub-key;
// no TUIKit part here sends events or registers screens, so startActivity finds none.
package com.tencent.qcloud.tuicore;

import android.os.Bundle;

import com.tencent.qcloud.tuicore.interfaces.ITUINotification;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TUICore {
    private static final Map<String, List<ITUINotification>> EVENTS = new HashMap<>();

    public static void registerEvent(String key, String subKey, ITUINotification notification) {
        EVENTS.computeIfAbsent(key + "/" + subKey, k -> new CopyOnWriteArrayList<>()).add(notification);
    }

    public static void unRegisterEvent(String key, String subKey, ITUINotification notification) {
        List<ITUINotification> list = EVENTS.get(key + "/" + subKey);
        if (list != null) {
            list.remove(notification);
        }
    }

    public static void startActivity(Object starter, String activityName, Bundle param, int requestCode) {
    }
}
