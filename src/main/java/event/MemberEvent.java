package event;

/**
 * 会员状态变化.
 */
public class MemberEvent {
}
