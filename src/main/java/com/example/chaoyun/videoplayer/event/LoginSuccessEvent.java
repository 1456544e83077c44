package com.example.chaoyun.videoplayer.event;

/**
 * 登录状态变化: isLogin 为 true 登录成功, false 已退出. loginType 为登录方式, 默认 0.
 */
public class LoginSuccessEvent {
    public boolean isLogin;
    public int loginType;

    public LoginSuccessEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
