/*
 * Carries one int status, fixed by its only constructor at creation.
 */
package event;

/**
 * 入群申请的处理结果.
 */
public class StatusEvent {
    public int status;

    public StatusEvent(int status) {
        this.status = status;
    }
}
