/*
 * Replaces the covered text with a rounded colored block. getSize() and draw() use the same width,
 * the text width plus 0.6 times the text size, so the space reserved in the line matches what is
 * painted.
 */
package com.example.chaoyun.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 圆角底色标签 (如"置顶"): 所覆盖的文字画在圆角色块上, 用给定的文字颜色.
 */
public class RoundBackgroundSpan extends ReplacementSpan {

    private final int backgroundColor;
    private final int textColor;

    public RoundBackgroundSpan(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) (paint.measureText(text, start, end) + paint.getTextSize() * 0.6f);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int oldColor = paint.getColor();
        // e.g. 40 px text and an 80 px wide word give padding 12 and a block 104 px wide with 12
        // px corners, with the text starting 12 px in.
        float padding = paint.getTextSize() * 0.3f;
        RectF rect = new RectF(x, top, x + paint.measureText(text, start, end) + padding * 2, bottom);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, padding, padding, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding, y, paint);
        // The paint is shared with the rest of the line, so its color is put back after drawing.
        paint.setColor(oldColor);
    }
}
