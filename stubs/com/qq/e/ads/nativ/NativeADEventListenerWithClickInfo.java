// Stand-in for the Tencent GDT/YLH ad SDK native ad event listener (not served here).
package com.qq.e.ads.nativ;

import android.view.View;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListenerWithClickInfo {
    void onADExposed();

    void onADClicked(View clickView);

    void onADError(AdError error);

    void onADStatusChanged();
}
