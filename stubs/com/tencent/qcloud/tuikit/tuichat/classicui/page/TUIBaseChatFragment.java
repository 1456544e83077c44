// Stand-in for TUIKit tuichat: the base of the chat pages, a fragment showing a ChatView.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageAdapter;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageRecyclerView;

public abstract class TUIBaseChatFragment extends Fragment {
    protected final ChatView.dianji host;
    protected ChatView chatView;
    protected ChatInfo chatInfo;

    /** The group notice line's action. */
    public interface GroupNoticeOnClick {
        void onClick();
    }

    /** The notice shown in the input area: open it, or confirm it. */
    public interface InputViewGroupNoticeOnClick {
        void onClickDetails();

        void onClickOk();
    }

    protected TUIBaseChatFragment(ChatView.dianji host) {
        this.host = host;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (chatView == null) {
            chatView = new ChatView(requireContext(), host);
            if (chatInfo != null) {
                chatView.setChatInfo(chatInfo);
            }
        }
        return chatView;
    }

    protected void bind(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        if (chatView != null) {
            chatView.setChatInfo(chatInfo);
        }
    }

    public MessageAdapter getAdapter() {
        return chatView == null ? null : chatView.getAdapterForHost();
    }

    public MessageRecyclerView getRecyclerView() {
        return chatView == null ? null : chatView.getRecyclerViewForHost();
    }

    /** Loads count more older messages. */
    public void getMessagePl(int count) {
        if (chatView != null) {
            chatView.loadOlder(count);
        }
    }

    public void sendMsg(String text) {
        if (chatView != null && text != null && !text.isEmpty()) {
            chatView.sendText(text);
        }
    }

    /** Sends what the voice recognizer holds; with nothing recorded there is nothing to send. */
    public void sendAuto() {
    }

    /** Closes the input's "+" panel (the plain panel is a popup that closes itself). */
    public void performClickLeftGroup() {
    }

    /** The chat background: a drawable resource, or nothing for a picture address. */
    public void setBg(int resId, String url) {
        if (chatView != null && resId != 0) {
            chatView.setBackgroundResource(resId);
        }
    }

    public void setInputText(String text) {
        if (chatView != null) {
            chatView.setInputText(text);
        }
    }

    public void setTitle(String title, ITitleBarLayout.Position position) {
        if (chatView != null) {
            chatView.setTitleText(title);
        }
    }
}
