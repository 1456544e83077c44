package events;

/**
 * 视频已发布.
 */
public class ReleasedVideoEvent {
}
