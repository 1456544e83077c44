// Stand-in for TUIKit timcommon: a group's profile as the group screens show it.
package com.tencent.qcloud.tuikit.timcommon.bean;

public class GroupProfileBean {
    int recvOpt;

    public GroupProfileBean(int recvOpt) {
        this.recvOpt = recvOpt;
    }

    public int getRecvOpt() {
        return recvOpt;
    }
}
