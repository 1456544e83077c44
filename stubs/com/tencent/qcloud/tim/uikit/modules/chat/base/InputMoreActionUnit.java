// Stand-in for the app's customized TUIKit (tim.uikit) module: one entry of the chat input's "more" panel.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

public class InputMoreActionUnit {
    int iconResId;
    int titleId;

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public int getTitleId() {
        return titleId;
    }

    /** Called when the entry is tapped, with the chat id and the entry's place in the panel. */
    public void onAction(String chatId, int position) {
    }
}
