// Stand-in for the app's customized TUIKit (tim.uikit) module: the chat view (title, group notice line,
// message list, input), a small working replacement over the in-process IM: it loads the history, marks
// it read, shows new messages as they come (her own too when sent from elsewhere) and sends what the input builds.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tuikit.timcommon.event.SendMessageSuccessImi;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;
import com.tencent.qcloud.tuikit.timcommon.vo.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatLayout extends LinearLayout {
    static final int PAGE = 20;
    private TitleBarLayout titleBar;
    private TextView noticeLine;
    private MessageLayout messageLayout;
    private MessageListAdapter adapter;
    private InputLayout inputLayout;
    private ChatInfo chatInfo;
    private SendMessageSuccessImi sendMessageSuccessImi;
    private final ChatManager chatManager = new ChatManager();
    private final V2TIMAdvancedMsgListener newMessages = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (isThisChat(msg)) {
                adapter.append(MessageInfoUtil.createMessageInfo(msg));
                messageLayout.scrollToPosition(adapter.getItemCount() - 1);
                markRead();
            }
        }
    };

    /** The user's own messages sent from elsewhere (the app server sends money messages on her behalf) show as received ones do. */
    private final V2TIMConversationListener sentElsewhere = new V2TIMConversationListener() {
        @Override
        public void onConversationChanged(List<V2TIMConversation> conversations) {
            for (V2TIMConversation c : conversations) {
                V2TIMMessage last = c.getLastMessage();
                if (last != null && last.isSelf() && !adapter.isShown(last)) {
                    newMessages.onRecvNewMessage(last);
                }
            }
        }
    };

    /** The group notice line's action. */
    public interface GroupNoticeOnClick {
        void onClick();
    }

    /** The chat's message operations. */
    public class ChatManager {
        private MessageListAdapter.CurrentPageMessageListInterface currentPage;

        public void setCurrentPageMessageListInterface(MessageListAdapter.CurrentPageMessageListInterface currentPage) {
            this.currentPage = currentPage;
        }

        public void deleteMessage(List<MessageInfo> messages) {
            List<V2TIMMessage> timMessages = new ArrayList<>();
            for (MessageInfo info : messages) {
                timMessages.add(info.getTimMessage());
            }
            V2TIMManager.getMessageManager().deleteMessages(timMessages, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    for (MessageInfo info : messages) {
                        adapter.remove(info);
                    }
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
        }
    }

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initDefault();
    }

    /** Builds the title, notice line, list and input (at once, so the host can bind the input by id). */
    public void initDefault() {
        if (titleBar != null) {
            return;
        }
        titleBar = new TitleBarLayout(getContext());
        addView(titleBar);
        noticeLine = new TextView(getContext());
        noticeLine.setVisibility(GONE);
        addView(noticeLine);
        messageLayout = new MessageLayout(getContext());
        adapter = new MessageListAdapter();
        messageLayout.setAdapter(adapter);
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        inputLayout = new InputLayout(getContext());
        inputLayout.setId(R.id.chat_input_layout);
        inputLayout.messageHandler = this::send;
        addView(inputLayout);
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        initDefault();
        titleBar.setVisibility(VISIBLE);
        setFriendData(chatInfo.getChatName(), chatInfo.getId());
        V2TIMManager.getMessageManager().addAdvancedMsgListener(newMessages);
        V2TIMManager.getConversationManager().addConversationListener(sentElsewhere);
        loadMessages(null, PAGE);
        markRead();
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public MessageListAdapter getMessageListAdapter() {
        return adapter;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    public ChatManager getChatManager() {
        return chatManager;
    }

    public void setSendMessageSuccessImi(SendMessageSuccessImi sendMessageSuccessImi) {
        this.sendMessageSuccessImi = sendMessageSuccessImi;
    }

    public void setFriendData(String name, String id) {
        if (titleBar != null) {
            titleBar.setTitle(name != null ? name : id);
        }
    }

    /** The group members, for the names shown on messages. */
    public void setGroupFriendVo(List<FriendVo> groupFriendVoList) {
        MessageInfoUtil.setGroupFriendVoList(groupFriendVoList);
        adapter.notifyDataSetChanged();
    }

    public void setGroupNotice(boolean isShow, String content, GroupNoticeOnClick onClick) {
        noticeLine.setVisibility(isShow ? VISIBLE : GONE);
        noticeLine.setText(content);
        noticeLine.setOnClickListener(v -> onClick.onClick());
    }

    /** The chat background: a drawable resource, or nothing for a picture address. */
    public void setBg(int resId, String url) {
        if (resId != 0) {
            messageLayout.setBackgroundResource(resId);
        }
    }

    /** Loads count messages older than lastMessage in front of the list. */
    public void loadChatMessagesV2(MessageInfo lastMessage, int count) {
        if (count > 0) {
            loadMessages(lastMessage == null ? null : lastMessage.getTimMessage(), count);
        }
    }

    public void exitChat() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(newMessages);
        V2TIMManager.getConversationManager().removeConversationListener(sentElsewhere);
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(newMessages);
        V2TIMManager.getConversationManager().removeConversationListener(sentElsewhere);
    }

    private boolean isGroup() {
        return chatInfo.getType() == V2TIMConversation.V2TIM_GROUP;
    }

    private boolean isThisChat(V2TIMMessage msg) {
        if (chatInfo == null) {
            return false;
        }
        return isGroup() ? chatInfo.getId().equals(msg.getGroupID())
                : msg.getGroupID() == null && chatInfo.getId().equals(msg.isSelf() ? msg.getUserID() : msg.getSender());
    }

    private void markRead() {
        if (isGroup()) {
            V2TIMManager.getMessageManager().markGroupMessageAsRead(chatInfo.getId(), null);
        } else {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(chatInfo.getId(), null);
        }
    }

    private void loadMessages(V2TIMMessage before, int count) {
        V2TIMValueCallback<List<V2TIMMessage>> callback = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                List<MessageInfo> page = new ArrayList<>();
                for (int i = messages.size() - 1; i >= 0; i--) {
                    page.add(MessageInfoUtil.createMessageInfo(messages.get(i)));
                }
                adapter.prepend(page);
                if (before == null) {
                    messageLayout.scrollToPosition(adapter.getItemCount() - 1);
                }
                if (chatManager.currentPage != null) {
                    chatManager.currentPage.onCurrentPageMessageList(page);
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        };
        if (isGroup()) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(chatInfo.getId(), count, before, callback);
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.getId(), count, before, callback);
        }
    }

    /** Sends message to this chat and shows it (the in-process IM fills in sender and status at once). */
    private void send(V2TIMMessage message) {
        if (chatInfo == null) {
            return;
        }
        V2TIMManager.getMessageManager().sendMessage(message, isGroup() ? null : chatInfo.getId(), isGroup() ? chatInfo.getId() : null,
                V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        if (sendMessageSuccessImi != null) {
                            sendMessageSuccessImi.onSendMessageSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
        adapter.append(MessageInfoUtil.createMessageInfo(message));
        messageLayout.scrollToPosition(adapter.getItemCount() - 1);
    }
}
