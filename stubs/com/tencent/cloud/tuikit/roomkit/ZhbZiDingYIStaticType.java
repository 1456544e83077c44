// Stand-in for TUIRoomKit (customized source): state the app shares with the room kit.
package com.tencent.cloud.tuikit.roomkit;

public class ZhbZiDingYIStaticType {
    public static String room_id;
    public static boolean show_Live_over;
    public static boolean show_likai_fangj;
}
