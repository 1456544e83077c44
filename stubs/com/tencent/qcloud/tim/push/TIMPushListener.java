// Stand-in for Tencent TIMPush: listener of push notification events.
package com.tencent.qcloud.tim.push;

public abstract class TIMPushListener {
    public void onNotificationClicked(String ext) {
    }
}
