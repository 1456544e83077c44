/*
 * Stand-in for the streaming cloud's callback to the app server (part of the AppServer stand-in): the push
 * stand-in reports a stream that stopped on its push address, and the room pushed there is told, as the
 * cloud's stream-end notice tells the app server.
 */
package server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LiveStreams {
    private static final Map<String, Runnable> onStop = new ConcurrentHashMap<>();

    private LiveStreams() {
    }

    /** What to do when the stream on this push address stops (one stop per address). */
    static void whenStopped(String pushUrl, Runnable action) {
        onStop.put(pushUrl, action);
    }

    /** The push on this address stopped. */
    public static void stopped(String pushUrl) {
        Runnable action = pushUrl == null ? null : onStop.remove(pushUrl);
        if (action != null) {
            action.run();
        }
    }
}
