// Stand-in for the TUICalling demo source: the audio call screen. Calls need the camera, microphone and
// the real-time service, so no call screen opens here.
package com.tencent.liteav.ui;

import android.content.Context;

import com.tencent.liteav.login.UserModel;

import java.util.List;

public class TRTCAudioCallActivity {
    public static void startCallSomeone(Context context, List<UserModel> models) {
    }
}
