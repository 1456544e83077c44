// Stand-in for the cj.mobile ad SDK video feed (not served here): no ad loads; loadAd reports the "no ad" error.
package cj.mobile;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cj.mobile.listener.CJVideoFlowListener;

public class CJVideoFlow {

    public void loadAd(Activity activity, String posId, int width, int height, final CJVideoFlowListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError("-1", "no ad");
            }
        });
    }
}
