// Stand-in for the Mobit ad SDK (not served here), as the app names it: no ad ever loads.
package mobreward;

import android.app.Activity;

import mobad.MobInterstitialAdListenerHolder;
import moberror.AdError;

/** A reward video ad; loading always ends in the "no ad" error, so no reward is given. */
public class MobRewardAd {
    public interface RewardListener {
        void onClick();

        void onRewardEffective(boolean effective);

        void onPlayFinish();

        void onShow();

        void onExposure();

        void onSkip();

        void onClose();

        void onShowFail(AdError error);
    }

    private final MobInterstitialAdListenerHolder.LoadListener loadListener;

    public MobRewardAd(Activity activity, String posId, MobInterstitialAdListenerHolder.LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setMute(boolean mute) {
    }

    public void setServerReward(boolean serverReward) {
    }

    public void setRewardListener(RewardListener listener) {
    }

    public void loadAd() {
        loadListener.onError(new AdError(-1, "no ad"));
    }

    public void showAd(Activity activity) {
    }
}
