package appevents;

/**
 * 音视频通话状态变化.
 */
public class CallEvent {
}
