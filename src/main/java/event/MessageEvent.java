/*
 * Carries a single int type, fixed by its only constructor.
 */
package event;

/**
 * 群公告消息已发出.
 */
public class MessageEvent {
    public int type;

    public MessageEvent(int type) {
        this.type = type;
    }
}
