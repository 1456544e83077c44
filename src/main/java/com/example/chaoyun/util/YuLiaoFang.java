package com.example.chaoyun.util;

import android.app.Activity;
import android.content.Intent;

import com.tencent.cloud.tuikit.roomkit.ConferenceDefine;
import com.tencent.cloud.tuikit.roomkit.ConferenceMainActivity;

/**
 * 语聊房: a voice room runs in the room kit's conference screen, opened the way the group
 * meeting screen opens a conference (start params for the host, join params for a listener).
 */
public class YuLiaoFang {

    public void onStartVoiceRoomClicked(Activity activity, String roomId, String roomName, String coverUrl) {
        ConferenceDefine.StartConferenceParams params = new ConferenceDefine.StartConferenceParams(roomId);
        Intent intent = new Intent(activity, ConferenceMainActivity.class);
        intent.putExtra("KEY_START_CONFERENCE_PARAMS", params);
        intent.putExtra("room_name", roomName);
        intent.putExtra("cover_image", coverUrl);
        activity.startActivity(intent);
    }

    public void onJoinVoiceRoomClicked(Activity activity, String roomId) {
        Intent intent = new Intent(activity, ConferenceMainActivity.class);
        intent.putExtra("KEY_JOIN_CONFERENCE_PARAMS", new ConferenceDefine.JoinConferenceParams(roomId));
        activity.startActivity(intent);
    }
}
