// Stand-in for TUIKit tuichat: the group chat page (notice line, muting, send permission).
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import com.tencent.qcloud.tuikit.tuichat.bean.GroupChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;

public class TUIGroupChatFragment extends TUIBaseChatFragment {
    private String disableTxt;

    public TUIGroupChatFragment(ChatView.dianji host) {
        super(host);
    }

    public void setChatInfo(GroupChatInfo chatInfo) {
        bind(chatInfo);
    }

    /** Shows the group notice line; a tap opens the notice. */
    public void setGroupNotice(boolean isShow, String content, GroupNoticeOnClick onClick) {
        if (chatView != null) {
            chatView.showNotice(isShow, content, onClick::onClick, null);
        }
    }

    /** The notice in the input area: a tap opens it, a long press confirms it. */
    public void groupNotice(boolean isShow, boolean isImageDress, InputViewGroupNoticeOnClick onClick) {
        if (chatView != null) {
            chatView.showNotice(isShow, null, onClick::onClickDetails, onClick::onClickOk);
        }
    }

    /** The group is muted for everyone: no input. */
    public void fengJin(boolean banned) {
        setInputText(banned ? disableTxt != null ? disableTxt : "-" : "");
    }

    public void setDisableTxt(String disableTxt) {
        this.disableTxt = disableTxt;
    }

    /** The title's right icon (group details): the plain title always has its details button. */
    public void setRithtImage() {
    }
}
