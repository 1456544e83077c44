// Stand-in for czp's ArcProgress (com.czp.library, not served here): a small working replacement, a ring with the
// progress drawn as an arc and a centre drawer inside. showFinished() and setColors(..) come from the app's modified
// copy of the library.
package com.czp.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgress extends View {
    private int max = 100;
    private int progress;
    private boolean finished;
    private OnCenterDraw centerDraw;
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    /** draws the ring's centre */
    public interface OnCenterDraw {
        void draw(Canvas canvas, RectF rect, float x, float y, float strokeWidth, int progress);
    }

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No XML attributes are read here, so stroke width stays fixed at 3 dp and the colours
        // stay at these defaults until setColors is called, whereas the library takes them from
        // its own styleable attributes.
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#EEB026"));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(stroke);
        backgroundPaint.setColor(Color.parseColor("#80000000"));
    }

    public void setMax(int max) {
        this.max = max;
        if (max > 0) {
            finished = false;
        }
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setOnCenterDraw(OnCenterDraw centerDraw) {
        this.centerDraw = centerDraw;
        invalidate();
    }

    /** show finished: the whole ring in the progress colour */
    public void showFinished() {
        finished = true;
        invalidate();
    }

    /** progress colour and ring background colour, "#RRGGBB" / "#AARRGGBB" */
    public void setColors(String progressColor, String backgroundColor) {
        progressPaint.setColor(Color.parseColor(progressColor));
        backgroundPaint.setColor(Color.parseColor(backgroundColor));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = progressPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + stroke / 2;
        float top = (getHeight() - size) / 2 + stroke / 2;
        rect.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(rect, 0, 360, false, backgroundPaint);
        float sweep = finished ? 360 : (max > 0 ? 360f * Math.min(progress, max) / max : 0);
        if (sweep > 0) {
            canvas.drawArc(rect, -90, sweep, false, progressPaint);
        }
        if (centerDraw != null) {
            centerDraw.draw(canvas, rect, rect.centerX(), rect.centerY(), stroke, progress);
        }
    }
}
