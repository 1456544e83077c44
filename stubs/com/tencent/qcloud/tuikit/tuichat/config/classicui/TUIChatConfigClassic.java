// Stand-in for TUIKit tuichat: classic chat settings (kept; the plain chat view shows no receipts).
package com.tencent.qcloud.tuikit.tuichat.config.classicui;

public class TUIChatConfigClassic {
    private static boolean messageReadReceiptNeeded;
    private static int timeIntervalForAllowedMessageRecall = 120;

    public static void setMessageReadReceiptNeeded(boolean needed) {
        messageReadReceiptNeeded = needed;
    }

    public static void setTimeIntervalForAllowedMessageRecall(int seconds) {
        timeIntervalForAllowedMessageRecall = seconds;
    }
}
