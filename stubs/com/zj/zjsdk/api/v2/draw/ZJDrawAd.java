// Stand-in for the ZJ ad SDK (com.zj.zjsdk) draw (video feed) ad (not served here): no ad loads; loadAd reports the
// "no ad" error.
package com.zj.zjsdk.api.v2.draw;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ZJDrawAd {

    // adSize: the container size the caller measured (its own helper's type)
    public static void loadAd(String posId, int count, Object adSize, int timeout, final ZJDrawAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(-1, "no ad");
            }
        });
    }

    public void setInteractionListener(ZJDrawAdInteractionListener listener) {
    }

    public void isVolumeOn(boolean on) {
    }

    public void render(Activity activity) {
    }
}
