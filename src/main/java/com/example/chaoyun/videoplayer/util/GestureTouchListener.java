/*
 * Feeds every touch on the view into a GestureDetector and turns its confirmed single taps and its
 * double taps into the callback's two methods. Both methods do nothing unless they are overridden.
 */
package com.example.chaoyun.videoplayer.util;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells single taps from double taps on a view.
 */
public class GestureTouchListener implements View.OnTouchListener {

    public interface GestureCallback {
        default void onSingleTap() {
        }

        default void onDoubleTap() {
        }
    }

    private final GestureCallback callback;
    private GestureDetector detector;

    public GestureTouchListener(GestureCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Built on the first touch because the detector needs the view's Context.
        if (detector == null) {
            detector = new GestureDetector(v.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    callback.onSingleTap();
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    callback.onDoubleTap();
                    return true;
                }
            });
        }
        return detector.onTouchEvent(event);
    }
}
