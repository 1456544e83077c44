// Stand-in for the ZJ ad SDK (com.zj.zjsdk) draw ad interaction listener (not served here).
package com.zj.zjsdk.api.v2.draw;

import android.view.View;

public interface ZJDrawAdInteractionListener {
    void onDrawAdClick();

    void onDrawAdClose();

    void onDrawAdRenderFailed(int code, String message);

    void onDrawAdRenderSuccess(View view);

    void onDrawAdShow();
}
