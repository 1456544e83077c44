// Stand-in for the OpenSet (com.kc.openset) ad SDK interstitial (not served here): no ad loads; showAd reports the "no ad" error.
package com.kc.openset.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kc.openset.OSETListener;

public class OSETInsertCache {
    private static final OSETInsertCache INSTANCE = new OSETInsertCache();
    private OSETListener listener;

    public static OSETInsertCache getInstance() {
        return INSTANCE;
    }

    public OSETInsertCache setUserId(String userId) {
        return this;
    }

    public OSETInsertCache setContext(Context context) {
        return this;
    }

    /**
     * The position id is ignored, although the SDK uses it to pick the ad slot; no request is
     * made.
     */
    public OSETInsertCache setPosId(String posId) {
        return this;
    }

    public OSETInsertCache setOSETListener(OSETListener listener) {
        this.listener = listener;
        return this;
    }

    public void showAd(Activity activity) {
        final OSETListener l = listener;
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
