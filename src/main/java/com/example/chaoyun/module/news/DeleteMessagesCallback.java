package com.example.chaoyun.module.news;

import com.example.chaoyun.module.news.vo.DeleteChatVo;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

/**
 * Deletes a conversation's history page by page: when a full page was deleted (more), the next
 * page before its last message is fetched and deleted in turn.
 */
public class DeleteMessagesCallback implements V2TIMCallback {
    private final MessageFragmentV3_New_Im fragment;
    private final List<V2TIMMessage> messages;
    private final boolean more;
    private final DeleteChatVo deleteChatVo;

    public DeleteMessagesCallback(MessageFragmentV3_New_Im fragment, List<V2TIMMessage> messages, boolean more, DeleteChatVo deleteChatVo) {
        this.fragment = fragment;
        this.messages = messages;
        this.more = more;
        this.deleteChatVo = deleteChatVo;
    }

    @Override
    public void onSuccess() {
        if (more && messages.size() > 0) {
            fragment.getC2CHistoryMessageListIm(deleteChatVo, messages.get(messages.size() - 1));
        }
    }

    @Override
    public void onError(int code, String desc) {
    }
}
