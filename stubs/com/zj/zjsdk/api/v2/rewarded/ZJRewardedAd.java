// Stand-in for the ZJ ad SDK (com.zj.zjsdk) rewarded video ad (not served here): no ad loads; loadAd reports the
// "no ad" error.
package com.zj.zjsdk.api.v2.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ZJRewardedAd {

    public static void loadAd(Activity activity, String posId, String userId, String extra, boolean volumeOn, int timeout,
                              final ZJRewardedAdLoadListener listener) {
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

    public void setAdInteractionListener(ZJRewardedAdInteractionListener listener) {
    }

    public void show(Activity activity) {
    }
}
