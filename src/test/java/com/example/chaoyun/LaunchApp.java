/*
 * Drives the app from its launcher entry in Robolectric against a local AppServer and saves a
 * screenshot of each screen it reaches with Screenshots.save. The app's base URL and the location
 * URL property both point at that server. The launcher intent is resolved and started. Then launch
 * runs eight rounds. Each round advances the main looper and handles, in this order, a showing
 * dialog, a single tap on the main screen's second tab, or the next activity the current one asked
 * for. The server is stopped in finally, so a failed assertion still frees its port.
 */
package com.example.chaoyun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import server.AppServer;

/** The start runner: the server stand-in on a loopback port, the app's base URL pointed at it, the manifest's
 *  LAUNCHER activity launched as Android would, the screens it opens followed, a screenshot of each.
 *  mvn -q test -Dtest=LaunchApp   (screenshots in target/screenshots/) */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        AppServer server = AppServer.start();
        // Set before the first activity is built, so requests made while that activity is set up
        // already go to the local server.
        AppConstants2.baseUrl = server.baseUrl();
        System.setProperty("tencent.lbs.url", server.baseUrl());
        try {
            Context ctx = RuntimeEnvironment.getApplication();
            // Resolves the launch intent the way a home screen would; null means the manifest
            // declares no MAIN/LAUNCHER activity.
            Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            if (intent == null) throw new AssertionError("no LAUNCHER activity in the manifest");
            Activity activity = start(intent);
            // n numbers screenshots in the order taken and is shared by screens and dialogs;
            // tapped keeps the tab tap to once per run.
            int n = 1;
            boolean tapped = false;
            shot(activity, n++);
            for (int step = 0; step < 8; step++) {
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);   // the splash's delays, the network's replies
                // The real sleep gives background threads wall-clock time to finish; the second
                // idle then runs whatever they posted back to the main looper.
                Thread.sleep(300);
                ShadowLooper.idleMainLooper();
                Dialog dialog = ShadowDialog.getLatestDialog();
                // A showing dialog wins over any started activity: it is saved, then agreed to or
                // dismissed, and the round ends so the next round sees the screen behind it.
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("Dialog: " + Screenshots.save(dialog.getWindow().getDecorView(), n++ + "-dialog"));
                    if (!agree(dialog)) dialog.dismiss();
                    continue;
                }
                Intent next = shadowOf(activity).getNextStartedActivity();
                // The tab is tapped only when the main screen started nothing and no tap has been
                // made yet; whatever the click starts is picked up by the next round.
                if (next == null && activity instanceof MainActivity && !tapped) {
                    tapped = tapTab(activity.getWindow().getDecorView(), 1);   // contacts: a signed-out user logs in first
                    continue;
                }
                // Intents without an explicit component cannot be built by class name, so they are
                // skipped.
                if (next == null || next.getComponent() == null) continue;
                activity = start(next);
                shot(activity, n++);
            }
            System.out.println("Requests to the server stand-in: " + server.requests);
        } finally {
            server.stop();
        }
    }

    /** Taps a tab of the main screen's tab bar. */
    private static boolean tapTab(android.view.View view, int index) {
        // Depth-first search for the first TabBar; finding one returns true even if it has no
        // child at index, which still stops the caller from trying again.
        if (view instanceof me.winds.widget.cluster.tabbar.TabBar) {
            android.view.ViewGroup bar = (android.view.ViewGroup) view;
            if (bar.getChildCount() > index) bar.getChildAt(index).performClick();
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tapTab(group.getChildAt(i), index)) return true;
            }
        }
        return false;
    }

    /** The agreement dialog: tick the box, then agree. */
    private static boolean agree(Dialog dialog) {
        // Both views must be in the dialog; for any other dialog this returns false and the caller
        // dismisses it. The box is ticked before agree is clicked.
        android.view.View tick = dialog.findViewById(R.id.ll_agreements), ok = dialog.findViewById(R.id.tv_agree);
        if (tick == null || ok == null) return false;
        tick.performClick();
        ok.performClick();
        return true;
    }

    /**
     * Builds the intent's target class with the intent and takes it through setup (create, start,
     * resume), so the returned activity is visible and ready for a screenshot.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // A class name missing from the test classpath becomes an AssertionError that names
            // it.
            throw new AssertionError("the start class " + name + " is not in the build yet");
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * The file name is the running number plus the simple class name, e.g. 3-MainActivity. The
     * saved path is printed.
     */
    private static void shot(Activity activity, int n) throws java.io.IOException {
        System.out.println("Screen " + activity.getClass().getName() + ": "
                + Screenshots.save(activity, n + "-" + activity.getClass().getSimpleName()));
    }
}
