// Stand-in for TUIRoomKit (customized source): the room controller (no room is ever entered here).
package com.tencent.cloud.tuikit.roomkit.manager;

public class ConferenceController {
    private static final ConferenceController INSTANCE = new ConferenceController();

    public static ConferenceController sharedInstance() {
        return INSTANCE;
    }

    public void destroyRoom(Object callback) {
    }
}
