package me.winds.widget.autolayout;

/**
 * 聊天界面版本: 1 为 2.0 聊天页 (TUIC2CChatActivityV2), 其它为 1.0 聊天页. 本版本用 2.0.
 */
public class AutoLayoutConfig2 {

    private static final int CHAT_VERSION = 1;

    public static int getMode() {
        return CHAT_VERSION;
    }
}
