// Stand-in for the cj.mobile ad SDK interstitial (not served here): no ad loads; loadAd reports the "no ad" error.
package cj.mobile;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cj.mobile.listener.CJInterstitialListener;

public class CJInterstitial {

    public void loadAd(Activity activity, String posId, final CJInterstitialListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError("-1", "no ad");
            }
        });
    }

    public void showAd(Activity activity) {
    }

    public void destroy() {
    }
}
