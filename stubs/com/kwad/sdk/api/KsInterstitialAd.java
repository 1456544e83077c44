// Stand-in for the Kuaishou ad SDK interstitial ad (not served here; none is ever loaded).
package com.kwad.sdk.api;

import android.app.Activity;

public class KsInterstitialAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdClosed();

        void onAdShow();

        void onPageDismiss();

        void onSkippedAd();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
    }
}
