/*
 * Carries one int type, fixed by its only constructor at creation.
 */
package events;

/**
 * 权限状态需要刷新.
 */
public class PermissionRefreshEvent {
    public int type;

    public PermissionRefreshEvent(int type) {
        this.type = type;
    }
}
