// Stand-in for the TB ad SDK (com.tb.mob, "趣变", not served here): no ad loads; every load reports onFail("no ad").
// The ad configs come from the SDK's builders, taken as Object here.
package com.tb.mob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tb.mob.bean.RewardPosition;

public class TbManager {

    public enum Orientation {
        VIDEO_VERTICAL, VIDEO_HORIZONTAL
    }

    /** interstitial listener */
    public interface InteractionLoadListener {
        void onFail(String message);

        void getSDKID(Integer sdkId, String appId);

        void onVideoReady();

        void onVideoComplete();

        void onExposure(int position);

        void onClicked();

        void onDismiss();
    }

    /** banner listener */
    public interface BannerLoadListener {
        void onExposure(int position);

        void onClicked();

        void onDismiss();

        void onFail(String message);
    }

    /** reward video listener */
    public interface RewardVideoLoadListener {
        void onExposure(String sdkName, int code);

        void getSDKID(Integer sdkId, String appId);

        void onRewardVideoCached(RewardPosition cached);

        void onClick();

        void onClose();

        void onFail(String message);

        void onRewardVerify();

        void onSkippedVideo();
    }

    /** draw (video feed) listener */
    public interface DrawFeedListener {
        void getView(View view);

        void onFail(String message);

        void onClicked();

        void onRenderSuccess();

        void onRenderFail();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();
    }

    /** loads an interstitial */
    public static void loadInteraction(Object config, Activity activity, final InteractionLoadListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFail("no ad");
            }
        });
    }

    /** loads a banner */
    public static void loadBanner(Object config, Activity activity, final BannerLoadListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFail("no ad");
            }
        });
    }

    /** loads a reward video */
    public static void loadRewardVideo(Object config, Activity activity, final RewardVideoLoadListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFail("no ad");
            }
        });
    }

    /** loads a draw (video feed) ad */
    public static void loadDrawFeed(Object config, Activity activity, final DrawFeedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFail("no ad");
            }
        });
    }

    /** releases the SDK's ads */
    public static void destroy() {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
