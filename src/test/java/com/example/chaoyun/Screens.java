package com.example.chaoyun;

import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowLooper;

/** Lets the main looper and the network run until a condition holds (10 s at most). */
final class Screens {
    private Screens() {}

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
