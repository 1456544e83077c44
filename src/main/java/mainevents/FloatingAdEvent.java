package mainevents;

/**
 * 首页滑动, 悬浮广告收起.
 */
public class FloatingAdEvent {
}
