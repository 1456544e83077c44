// Stand-in for the Mobit ad SDK (not served here), as the app names it: no ad ever loads.
package mobad;

import moberror.AdError;

/** The load listener of the ad classes: loaded, or an error. */
public class MobInterstitialAdListenerHolder {
    public interface LoadListener {
        void onLoaded();

        void onError(AdError error);
    }
}
