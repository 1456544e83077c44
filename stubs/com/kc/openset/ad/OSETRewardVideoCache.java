// Stand-in for the OpenSet (com.kc.openset) ad SDK reward video (not served here): no ad loads; startLoad reports the
// "no ad" error to the listener set by then (callers set it right after startLoad).
package com.kc.openset.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kc.openset.OSETVideoListener;

public class OSETRewardVideoCache {
    private static final OSETRewardVideoCache INSTANCE = new OSETRewardVideoCache();
    private OSETVideoListener listener;

    public interface OnVerifyListener {
        void onVerify(boolean verified);
    }

    public static OSETRewardVideoCache getInstance() {
        return INSTANCE;
    }

    public OSETRewardVideoCache setContext(Context context) {
        return this;
    }

    public OSETRewardVideoCache setPosId(String posId) {
        return this;
    }

    public OSETRewardVideoCache setUserId(String userId) {
        return this;
    }

    public OSETRewardVideoCache setOSETVideoListener(OSETVideoListener listener) {
        this.listener = listener;
        return this;
    }

    public void startLoad() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError("-1", "no ad");
                }
            }
        });
    }

    public void showAd(Activity activity) {
    }

    public void verify(String extraParam, OnVerifyListener listener) {
        listener.onVerify(false);
    }

    public void destroy() {
        listener = null;
    }
}
