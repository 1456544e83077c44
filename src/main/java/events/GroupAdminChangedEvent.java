package events;

/**
 * 群管理员变动.
 */
public class GroupAdminChangedEvent {
}
