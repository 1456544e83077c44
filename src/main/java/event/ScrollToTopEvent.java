package event;

/**
 * 双击标签, 列表滚动到顶.
 */
public class ScrollToTopEvent {
}
