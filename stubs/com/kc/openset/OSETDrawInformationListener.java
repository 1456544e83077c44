// Stand-in for the OpenSet (com.kc.openset) ad SDK draw (video feed) listener (not served here).
package com.kc.openset;

import android.view.View;

public interface OSETDrawInformationListener {
    void loadSuccess(View view);

    void onAdClicked(View view);

    void onAdShow(View view);

    void onError(String code, String message);

    void onVideoAdComplete();

    void onVideoAdContinuePlay();

    void onVideoAdPaused();

    void onVideoAdStartPlay();
}
