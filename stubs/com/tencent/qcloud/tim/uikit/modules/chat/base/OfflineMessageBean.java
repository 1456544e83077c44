// Stand-in for the app's customized TUIKit (tim.uikit) module: what an offline push of a message shows.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

public class OfflineMessageBean {
    public String sender;
    public String nickname;
    public String faceUrl;
    public String content;
}
