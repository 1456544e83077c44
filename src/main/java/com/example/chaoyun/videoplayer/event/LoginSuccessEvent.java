package com.example.chaoyun.videoplayer.event;

/**
 * 登录状态变化: isLogin 为 true 登录成功, false 已退出. loginType 为登录方式: LoginActivity 的 type (1: 网页切换账号),
 * 其余 -1 (H5 页签此时不重取 scheme).
 */
public class LoginSuccessEvent {
    public boolean isLogin;
    public int loginType = -1;

    public LoginSuccessEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
