// Stand-in for the OpenSet (com.kc.openset) ad SDK draw (video feed) ad (not served here): no ad loads; showAd reports the "no ad" error.
package com.kc.openset;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class OSETDrawInformation {
    private static final OSETDrawInformation INSTANCE = new OSETDrawInformation();
    private OSETDrawInformationListener listener;

    public static OSETDrawInformation getInstance() {
        return INSTANCE;
    }

    public OSETDrawInformation setContext(Context context) {
        return this;
    }

    public OSETDrawInformation setPosId(String posId) {
        return this;
    }

    public OSETDrawInformation setDrawInformationListener(OSETDrawInformationListener listener) {
        this.listener = listener;
        return this;
    }

    public void showAd(Activity activity) {
        final OSETDrawInformationListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError("-1", "no ad");
            }
        });
    }
}
