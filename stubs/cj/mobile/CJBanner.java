// Stand-in for the cj.mobile ad SDK banner (not served here): no ad loads; loadAd reports the "no ad" error.
package cj.mobile;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import cj.mobile.listener.CJBannerListener;

public class CJBanner {

    public void loadAd(Activity activity, String posId, int width, int height, final CJBannerListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError("-1", "no ad");
            }
        });
    }

    public void showAd(ViewGroup container) {
    }

    public void destory() {
    }
}
