// Stand-in for the app's customized TUIKit (tim.uikit) module: the offline push payload (ext JSON).
package com.tencent.qcloud.tim.uikit.modules.chat.base;

public class OfflineMessageContainerBean {
    public OfflineMessageBean entity;
}
