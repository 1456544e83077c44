package event;

/**
 * 主播资料需要刷新.
 */
public class AnchorRefreshEvent {
}
