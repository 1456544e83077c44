// Stand-in for the cj.mobile ad SDK video feed listener (not served here).
package cj.mobile.listener;

import android.view.View;

public interface CJVideoFlowListener {
    void onClick(View view);

    void onError(String code, String message);

    void onLoad(View view);

    void onShow(View view);

    void onVideoCompleted(View view);

    void onVideoPaused(View view);

    void onVideoResume(View view);

    void onVideoStart(View view);
}
