/*
 * A plain holder for a type and a message id, assigned after construction.
 */
package events;

/**
 * 群公告消息.
 */
public class GroupNoticeEvent {
    public int type;
    public String msgId;
}
