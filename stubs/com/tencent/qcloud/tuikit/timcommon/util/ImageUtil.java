// Stand-in for TUIKit timcommon: image helpers (the cached group conversation avatar addresses).
package com.tencent.qcloud.tuikit.timcommon.util;

import java.util.HashMap;
import java.util.Map;

public class ImageUtil {
    private static final Map<String, String> CONVERSATION_AVATARS = new HashMap<>();

    public static void setGroupConversationAvatar(String conversationId, String url) {
        CONVERSATION_AVATARS.put(conversationId, url);
    }
}
