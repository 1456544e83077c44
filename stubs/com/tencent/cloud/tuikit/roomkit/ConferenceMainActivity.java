// Stand-in for TUIRoomKit (customized source): the conference screen. Conferences need the camera,
// microphone and the real-time service, so the screen closes at once.
package com.tencent.cloud.tuikit.roomkit;

import android.app.Activity;
import android.os.Bundle;

public class ConferenceMainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
