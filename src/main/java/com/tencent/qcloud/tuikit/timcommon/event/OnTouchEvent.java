package com.tencent.qcloud.tuikit.timcommon.event;

/** Touch on the voice input button (Action is the MotionEvent action; isOnTouch1..3 the zones). */
public class OnTouchEvent {
    public int Action;
    public boolean isOnTouch1;
    public boolean isOnTouch2;
    public boolean isOnTouch3;
}
