/*
 * Carries which field changed and the new user name, both set at construction.
 */
package event;

/**
 * 用户资料已修改: code 0 昵称, 1 头像.
 */
public class UserInfoEditEvent {
    public int code;
    public String userName;

    public UserInfoEditEvent(int code, String userName) {
        this.code = code;
        this.userName = userName;
    }
}
