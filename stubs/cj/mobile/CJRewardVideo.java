// Stand-in for the cj.mobile ad SDK reward video (not served here): no ad loads; loadAd reports the "no ad" error.
package cj.mobile;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cj.mobile.listener.CJRewardListener;

/**
 * loadAd only posts a "no ad" error to the last set listener on the main looper; the other setters
 * and showAd ignore their arguments.
 */
public class CJRewardVideo {
    private static final CJRewardVideo INSTANCE = new CJRewardVideo();
    private CJRewardListener listener;

    public static CJRewardVideo getInstance() {
        return INSTANCE;
    }

    public CJRewardVideo setListener(CJRewardListener listener) {
        this.listener = listener;
        return this;
    }

    public CJRewardVideo setIsPreLoad(boolean preLoad) {
        return this;
    }

    public CJRewardVideo setUserId(String userId) {
        return this;
    }

    public CJRewardVideo setExtend(String extend) {
        return this;
    }

    public CJRewardVideo setMainActivity(Activity activity) {
        return this;
    }

    public void loadAd(String posId) {
        final CJRewardListener l = listener;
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

    public void showAd(Activity activity) {
    }
}
