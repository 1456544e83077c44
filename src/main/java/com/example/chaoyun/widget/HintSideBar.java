/*
 * Adds a popup to SideBar's letter hook. The first chosen letter builds a 72 dp square TextView
 * popup, later letters only change its text, and lifting the finger dismisses it so it can be
 * shown again.
 */
package com.example.chaoyun.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 带提示的字母索引条: 按住时在屏幕中央显示当前字母.
 */
public class HintSideBar extends SideBar {

    private PopupWindow hintWindow;
    private TextView hintView;

    public HintSideBar(Context context) {
        super(context);
    }

    public HintSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLetterChosen(String letter) {
        // Null means the finger was lifted or the gesture cancelled; the popup is only hidden, and
        // it is kept for the next press.
        if (letter == null) {
            if (hintWindow != null) {
                hintWindow.dismiss();
            }
            return;
        }
        if (hintWindow == null) {
            int size = (int) (72 * getResources().getDisplayMetrics().density);
            hintView = new TextView(getContext());
            hintView.setGravity(Gravity.CENTER);
            hintView.setTextSize(32);
            hintView.setTextColor(Color.WHITE);
            hintView.setBackgroundColor(0x99000000);
            hintWindow = new PopupWindow(hintView, size, size);
        }
        hintView.setText(letter);
        // It is shown once per press and only while the bar is attached to a window, since
        // showAtLocation needs a window token; a letter chosen before attachment only updates the
        // text.
        if (!hintWindow.isShowing() && getWindowToken() != null) {
            hintWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
        }
    }
}
