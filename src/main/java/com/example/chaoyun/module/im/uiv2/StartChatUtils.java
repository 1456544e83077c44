/*
 * Holds one activity and uses it to start screens: getSingleSid builds a one-to-one ChatInfo for
 * the user and opens the chat screen, and getFriendDetails passes its arguments to the profile
 * page.
 */
package com.example.chaoyun.module.im.uiv2;

import android.app.Activity;

import com.example.chaoyun.module.im.ui.AddFriendActivity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

/**
 * Opens a one-to-one chat with a user, or that user's profile page.
 */
public class StartChatUtils {
    private final Activity activity;

    public StartChatUtils(Activity activity) {
        this.activity = activity;
    }

    public void getSingleSid(String userId, int isYinsi) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(V2TIMConversation.V2TIM_C2C);
        chatInfo.setId(userId);
        // The user id doubles as the chat title, since no nickname is given here.
        chatInfo.setChatName(userId);
        activity.startActivity(TUIC2CChatActivityV2.getIntent(activity, chatInfo, 1));
    }

    public void getFriendDetails(int type, String userId, int isYinsi) {
        activity.startActivity(AddFriendActivity.getIntent(activity, type, userId, isYinsi));
    }
}
