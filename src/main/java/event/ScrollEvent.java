/*
 * A plain holder; senders fill in the template id, status, direction flag and offset.
 */
package event;

/**
 * 自定义首页组件请求滚动.
 */
public class ScrollEvent {
    public String tmpId;
    public String status;
    public boolean toBottom;
    public int offset;
}
