// Stand-in for the Mobit ad SDK (not served here), as the app names it: no ad ever loads.
package mobinterstitial;

import android.app.Activity;

import mobad.MobInterstitialAdListenerHolder;
import moberror.AdError;

/** An interstitial ad; loading always ends in the "no ad" error. */
public class InterstitialAdWrapper {
    public interface InteractionListener {
        void onClick();

        void onExposure();

        void onShowFail(AdError error);

        void onClose();

        void onSkip();

        void onShow();
    }

    private final MobInterstitialAdListenerHolder.LoadListener loadListener;

    public InterstitialAdWrapper(Activity activity, String posId, MobInterstitialAdListenerHolder.LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setAutoLoad(boolean autoLoad) {
    }

    public void setMute(boolean mute) {
    }

    public void setListener(InteractionListener listener) {
    }

    public void load() {
        loadListener.onError(new AdError(-1, "no ad"));
    }

    public void show(Activity activity) {
    }
}
