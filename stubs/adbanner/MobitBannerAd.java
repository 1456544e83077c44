// Stand-in for the Mobit ad SDK (not served here), as the app names it: no ad ever loads.
package adbanner;

import android.app.Activity;
import android.view.View;

import mobad.MobInterstitialAdListenerHolder;
import mobitad.AdSize;
import moberror.AdError;

/** A banner ad; loading always ends in the "no ad" error. */
public class MobitBannerAd {
    public interface BannerListener {
        void onClose();

        void onShow();

        void onExposure();

        void onClick();

        void onRenderSuccess();

        void onRenderFailure(AdError error);

        void onShowFailure(AdError error);
    }

    private final Activity activity;
    private MobInterstitialAdListenerHolder.LoadListener loadListener;

    public MobitBannerAd(String posId, Activity activity) {
        this.activity = activity;
    }

    public void setLoadListener(MobInterstitialAdListenerHolder.LoadListener listener) {
        this.loadListener = listener;
    }

    public void loadAd() {
        if (loadListener != null) {
            loadListener.onError(new AdError(-1, "no ad"));
        }
    }

    public void setBannerListener(BannerListener listener) {
    }

    public void setAdSize(AdSize size) {
    }

    public void render() {
    }

    public View getBannerView() {
        return new View(activity);
    }

    public void destroy() {
    }
}
