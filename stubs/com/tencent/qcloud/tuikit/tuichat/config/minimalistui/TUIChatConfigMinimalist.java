// Stand-in for TUIKit tuichat: minimalist chat settings (kept; nothing records here).
package com.tencent.qcloud.tuikit.tuichat.config.minimalistui;

public class TUIChatConfigMinimalist {
    private static int maxAudioRecordDuration = 60;

    public static void setMaxAudioRecordDuration(int seconds) {
        maxAudioRecordDuration = seconds;
    }
}
