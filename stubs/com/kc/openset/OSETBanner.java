// Stand-in for the OpenSet (com.kc.openset) ad SDK banner (not served here): no ad loads; show reports the "no ad" error.
package com.kc.openset;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class OSETBanner {
    private static final OSETBanner INSTANCE = new OSETBanner();

    public static OSETBanner getInstance() {
        return INSTANCE;
    }

    public void setWHScale(double scale) {
    }

    public void show(Activity activity, String posId, ViewGroup container, final OSETListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError("-1", "no ad");
            }
        });
    }
}
