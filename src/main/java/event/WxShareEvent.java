package event;

/**
 * 微信回调结果, errCode 0 成功.
 */
public class WxShareEvent {
    public int errCode;
    public String code;
}
