/*
 * Draws a horizontal progress bar as two rounded rectangles in one onDraw pass: a grey track
 * across the whole view, then a red fill whose width follows the stored progress. setProgress
 * clamps the value and requests a redraw. One Paint and one RectF are reused for both shapes.
 */
package me.winds.widget.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向圆角进度条, 进度 0..100.
 */
public class HorizontalProgressBar extends View {

    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public HorizontalProgressBar(Context context) {
        super(context);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped rather than rejected, so -5 draws as 0 and 150 draws as
        // 100.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(0xFFE5E5E5);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The fill keeps the track's left, top, bottom and corner radius and only shortens the
        // right edge: a 300 px wide view at progress 40 gives 300 * 40 / 100f = 120 px, and
        // progress 0 gives an empty fill.
        rect.right = getWidth() * progress / (float) MAX;
        paint.setColor(0xFFE8452C);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
