package appevents;

/**
 * 应用切到后台.
 */
public class BackgroundEvent {
}
