// Stand-in for the ZJ ad SDK (com.zj.zjsdk) native express (banner) ad (not served here): no ad loads; loadAd reports
// the "no ad" error.
package com.zj.zjsdk.api.v2.express;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class ZJNativeExpressAd {

    // adSize: the container size the caller measured (its own helper's type)
    public static void loadAd(Activity activity, String posId, int count, Object adSize, int timeout,
                              final ZJNativeExpressAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(-1, "no ad");
            }
        });
    }

    public void setInteractionListener(ZJNativeExpressAdInteractionListener listener) {
    }

    public void showAd(Activity activity, ViewGroup container, ViewGroup.LayoutParams params) {
    }
}
