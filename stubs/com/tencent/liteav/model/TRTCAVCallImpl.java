// Stand-in for the TUICalling demo source: the call engine. Calls need the camera, microphone and the
// real-time service, so no call is ever started or answered here.
package com.tencent.liteav.model;

import android.content.Context;

import java.util.List;

public class TRTCAVCallImpl {
    private static final TRTCAVCallImpl INSTANCE = new TRTCAVCallImpl();

    public static TRTCAVCallImpl sharedInstance(Context context) {
        return INSTANCE;
    }

    public void processInvite(String inviteId, String sender, String groupId, List<String> inviteeList, String data) {
    }

    public void stopCall() {
    }
}
