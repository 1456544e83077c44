// Stand-in for TUIKit tuichat: the logged-in user as a member of a group.
package com.tencent.qcloud.tuikit.tuichat.bean;

public class GroupMemberBean {
    String userId;
    int role;

    public GroupMemberBean(String userId, int role) {
        this.userId = userId;
        this.role = role;
    }
}
