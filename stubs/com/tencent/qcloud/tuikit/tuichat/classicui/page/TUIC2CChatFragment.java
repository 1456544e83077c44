// Stand-in for TUIKit tuichat: the one-to-one chat page.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import com.tencent.qcloud.tuikit.tuichat.bean.C2CChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;

public class TUIC2CChatFragment extends TUIBaseChatFragment {
    public TUIC2CChatFragment(ChatView.dianji host) {
        super(host);
    }

    public void setChatInfo(C2CChatInfo chatInfo) {
        bind(chatInfo);
    }

    /**
     * A new presenter per call; TUIKit returns the page's own one.
     */
    public C2CChatPresenter getPresenter() {
        return new C2CChatPresenter(() -> {
            if (chatView != null) {
                chatView.stopListening();
            }
        });
    }
}
