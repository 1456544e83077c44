/*
 * Reads the user id from the application's stored user info, and returns null when no user info is
 * held.
 */
package me.winds.widget.autolayout;

import com.easyder.wrapper.vo.UserInfoVo;
import com.example.chaoyun.WrapperApplication;

/**
 * 当前登录用户的 id, 未登录时为 null.
 */
public class UserIdProvider {

    public static String getUserId() {
        UserInfoVo user = WrapperApplication.getUserInfo();
        return user == null ? null : user.user_id;
    }
}
