// Stand-in for the Tencent GDT/YLH ad SDK native ad data (not served here; none is ever loaded).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;

import java.util.List;

public class NativeUnifiedADData {

    /**
     * All methods here do nothing; the SDK binds, plays and releases the ad.
     */
    public void bindAdToView(Context context, ViewGroup container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews, List<View> customClickViews) {
    }

    public void setNativeAdEventListener(NativeADEventListenerWithClickInfo listener) {
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
    }

    public void setVideoMute(boolean mute) {
    }

    public void startVideo() {
    }

    public void stopVideo() {
    }

    public void pauseVideo() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
