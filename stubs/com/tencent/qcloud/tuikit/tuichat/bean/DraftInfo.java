// Stand-in for TUIKit tuichat: a chat's unsent draft.
package com.tencent.qcloud.tuikit.tuichat.bean;

import java.io.Serializable;

public class DraftInfo implements Serializable {
    private String draftText;
    private long draftTime;

    public void setDraftText(String draftText) {
        this.draftText = draftText;
    }

    public void setDraftTime(long draftTime) {
        this.draftTime = draftTime;
    }
}
