package thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread: at once when already there, otherwise posted to it.
 */
public class MainThreadRunner {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            HANDLER.post(task);
        }
    }
}
