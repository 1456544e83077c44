package event;

/**
 * 页面需要刷新.
 */
public class RefreshPageEvent {
}
