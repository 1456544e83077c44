// Stand-in for the TUICalling demo source: picking group members for a group call (no calls here).
package com.tencent.liteav;

import android.content.Context;

public class SelectContactActivity {
    public static void start(Context context, String groupId, int callType) {
    }
}
