// Stand-in for the ZJ ad SDK (com.zj.zjsdk) native express ad interaction listener (not served here).
package com.zj.zjsdk.api.v2.express;

import android.view.View;

public interface ZJNativeExpressAdInteractionListener {
    void onNativeExpressAdClick();

    void onNativeExpressAdClose();

    void onNativeExpressAdRenderSuccess(View view);

    void onNativeExpressAdShow();

    void onNativeExpressAdShowError(int code, String message);
}
