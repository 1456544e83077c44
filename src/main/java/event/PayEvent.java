package event;

/**
 * 支付结果, code 0 成功.
 */
public class PayEvent {
    public int code;
}
