package event;

/**
 * 用户资料已修改.
 */
public class UserInfoChangeEvent {
    public int code;
    public String userName;

    public UserInfoChangeEvent(int code, String userName) {
        this.code = code;
        this.userName = userName;
    }
}
