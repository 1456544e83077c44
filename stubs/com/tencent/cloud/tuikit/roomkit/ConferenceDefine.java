// Stand-in for TUIRoomKit (customized source): what a conference screen is opened with.
package com.tencent.cloud.tuikit.roomkit;

import java.io.Serializable;

public class ConferenceDefine {
    public static class StartConferenceParams implements Serializable {
        public String roomId;
        public String password;

        public StartConferenceParams(String roomId) {
            this.roomId = roomId;
        }
    }

    public static class JoinConferenceParams implements Serializable {
        public String roomId;

        public JoinConferenceParams(String roomId) {
            this.roomId = roomId;
        }
    }
}
