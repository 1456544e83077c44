/*
 * Tracks one gesture from down to up. Movement past a small threshold turns the gesture into a
 * slide that is reported on every move, and lifting ends either the slide or a tap. With no
 * listener set, touches go to FrameLayout as usual.
 */
package com.example.chaoyun.videoplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A layer over the video that reports horizontal slides (as a share of its width, for seeking),
 * the end of a slide, and plain taps.
 */
public class VideoTouchView extends FrameLayout {

    public interface TouchSlideListener {
        default void onSlide(float proportion) {
        }

        default void onSlideEnd() {
        }

        default void onClick() {
        }
    }

    private TouchSlideListener listener;
    private float downX;
    private boolean sliding;

    public VideoTouchView(Context context) {
        super(context);
    }

    public VideoTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchSlideListener(TouchSlideListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                sliding = false;
                // Claiming the down event is what brings the move and up events here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // The threshold is a fiftieth of the width, about 21.6 px on a 1080 px view. Once
                // it is passed, every later move is reported, even back inside it.
                if (sliding || Math.abs(dx) > getWidth() / 50f) {
                    sliding = true;
                    // The share is signed and measured from the down point: 270 px to the left on
                    // a 1080 px view gives -0.25. Math.max avoids dividing by zero before layout.
                    listener.onSlide(dx / Math.max(1, getWidth()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    listener.onSlideEnd();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    listener.onClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
