package events;

/**
 * 首页频道已清空, 需重新加载.
 */
public class ChannelClearedEvent {
}
