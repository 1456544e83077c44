/*
 * Holds one url string, which the sender assigns after construction.
 */
package event;

/**
 * 打开微信小程序后返回的地址.
 */
public class WxMiniProgramEvent {
    public String url;
}
