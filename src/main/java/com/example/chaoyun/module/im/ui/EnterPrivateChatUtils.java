/*
 * Builds a one-to-one ChatInfo from a user id and nickname and starts ChatActivity with it.
 */
package com.example.chaoyun.module.im.ui;

import android.app.Activity;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

/**
 * Opens a private one-to-one chat with a group member.
 */
public class EnterPrivateChatUtils {

    public static void enterPrivateChat(Activity activity, String userId, String nickName, int type) {
        ChatInfo chatInfo = new ChatInfo();
        // Always C2C, whatever type is; type only goes on to the intent.
        chatInfo.setType(V2TIMConversation.V2TIM_C2C);
        chatInfo.setId(userId);
        chatInfo.setChatName(nickName);
        activity.startActivity(ChatActivity.getIntent(activity, chatInfo, type));
    }
}
