package push;

/**
 * Umeng push keys (the app's Umeng app key and message secret), placeholders like the other
 * push keys of this build.
 */
public class AppConfig {
    public static final String appKey = "YOUR_UMENG_APP_KEY";
    public static final String messageSecret = "YOUR_UMENG_MESSAGE_SECRET";
}
