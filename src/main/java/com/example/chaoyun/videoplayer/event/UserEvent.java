/*
 * A plain holder for a user-relation change; any int not set stays 0.
 */
package com.example.chaoyun.videoplayer.event;

/**
 * 用户关系变化: user_status 1 关注状态变化 (is_attention 1 已关注), 2 作者资料变化.
 */
public class UserEvent {
    public int user_status;
    public int is_attention;

    /**
     * Leaves user_status and is_attention at 0.
     */
    public UserEvent() {
    }

    public UserEvent(int user_status) {
        this.user_status = user_status;
    }

    public UserEvent(int user_status, int is_attention) {
        this.user_status = user_status;
        this.is_attention = is_attention;
    }
}
