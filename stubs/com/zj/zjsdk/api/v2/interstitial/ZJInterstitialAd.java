// Stand-in for the ZJ ad SDK (com.zj.zjsdk) interstitial ad (not served here): no ad loads; loadAd reports the
// "no ad" error.
package com.zj.zjsdk.api.v2.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ZJInterstitialAd {

    public static void loadAd(Activity activity, String posId, String userId, boolean volumeOn, int timeout,
                              final ZJInterstitialAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(-1, "no ad");
            }
        });
    }

    public boolean isValid() {
        return false;
    }

    public void setAdInteractionListener(ZJInterstitialAdInteractionListener listener) {
    }

    public void show(Activity activity) {
    }
}
