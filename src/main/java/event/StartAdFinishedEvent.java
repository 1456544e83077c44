package event;

/**
 * 开屏广告结束.
 */
public class StartAdFinishedEvent {
}
