// Stand-in for the app's customized TUIKit (timcommon): event "show who read this group message".
package com.tencent.qcloud.tuikit.timcommon;

import com.tencent.imsdk.v2.V2TIMMessage;

public class UnreadReadListEvent {
    public V2TIMMessage v2TIMMessage;
    public int unreadCount;
    public int readCount;
}
