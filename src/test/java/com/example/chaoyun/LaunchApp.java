package com.example.chaoyun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start runner: launches the manifest's LAUNCHER activity as Android would.
 *  mvn -q test -Dtest=LaunchApp   (screenshots in target/screenshots/) */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        if (intent == null) throw new AssertionError("no LAUNCHER activity in the manifest");
        String start = intent.getComponent().getClassName();
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(start).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("the start class " + start + " is not in the build yet");
        }
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        System.out.println("Launched " + cls.getName() + ", screenshot: " + Screenshots.save(activity, "launch"));
    }
}
