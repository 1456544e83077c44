/*
 * Draws 27 index entries spaced evenly down the view, with the chosen one in red, and maps the
 * touch height to an entry. Each change of entry goes first to the onLetterChosen() hook for
 * subclasses, then to the listener, and lifting or cancelling clears the choice.
 */
package com.example.chaoyun.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧的字母索引条 A-Z 和 #. 手指按住或滑动时回调所在字母, 抬起时回调 onNoChooseLetter().
 */
public class SideBar extends View {

    public interface OnChooseLetterChangedListener {
        void onChooseLetter(String s);

        void onNoChooseLetter();
    }

    protected static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnChooseLetterChangedListener listener;
    private int choose = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnChooseLetterChangedListener(OnChooseLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // e.g. a 540 px tall bar gives 20 px rows, with each letter's baseline three quarters down
        // its row, at 15, 35 and so on.
        float itemHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#E8452C") : Color.parseColor("#666666"));
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + itemHeight * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // e.g. y = 100 on a 540 px bar gives (int)(5.0) = 5, "F"; a y below the bar gives 27 or
        // more and is ignored, while a y just above it truncates to 0, "A".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Skipping the current index means moving within one row fires no repeated
                // callbacks.
                if (index >= 0 && index < LETTERS.length && index != choose) {
                    choose = index;
                    onLetterChosen(LETTERS[index]);
                    if (listener != null) {
                        listener.onChooseLetter(LETTERS[index]);
                    }
                    invalidate();
                }
                // Consuming ACTION_DOWN keeps the later MOVE and UP events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to -1 lets the next press report a letter even when it is the same
                // one.
                choose = -1;
                onLetterChosen(null);
                if (listener != null) {
                    listener.onNoChooseLetter();
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 选中的字母变化时调用, 松手时为 null.
     */
    protected void onLetterChosen(String letter) {
    }
}
