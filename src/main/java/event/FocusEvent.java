/*
 * Carries a follow status and a creator id, both set by the constructor.
 */
package event;

/**
 * 关注状态变化: status 1 已关注.
 */
public class FocusEvent {
    public int status;
    public String creatorId;

    public FocusEvent(int status, String creatorId) {
        this.status = status;
        this.creatorId = creatorId;
    }
}
