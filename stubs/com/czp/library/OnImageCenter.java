// Stand-in for czp ArcProgress's image centre (com.czp.library, not served here; the app's copy of the library also
// takes a view): draws a view, or a drawable resource, in the middle of the ring.
package com.czp.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

public class OnImageCenter implements ArcProgress.OnCenterDraw {
    private final Context context;
    private final View view;
    private final int drawableRes;

    public OnImageCenter(Context context, View view) {
        this.context = context;
        this.view = view;
        this.drawableRes = 0;
    }

    public OnImageCenter(Context context, int drawableRes) {
        this.context = context;
        this.view = null;
        this.drawableRes = drawableRes;
    }

    @Override
    public void draw(Canvas canvas, RectF rect, float x, float y, float strokeWidth, int progress) {
        int inner = (int) (Math.min(rect.width(), rect.height()) - 2 * strokeWidth);
        if (inner <= 0) {
            return;
        }
        int left = (int) (x - inner / 2f);
        int top = (int) (y - inner / 2f);
        if (view != null) {
            view.measure(View.MeasureSpec.makeMeasureSpec(inner, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(inner, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, inner, inner);
            canvas.save();
            canvas.translate(left, top);
            view.draw(canvas);
            canvas.restore();
        } else if (drawableRes != 0) {
            Drawable drawable = context.getResources().getDrawable(drawableRes, context.getTheme());
            drawable.setBounds(left, top, left + inner, top + inner);
            drawable.draw(canvas);
        }
    }
}
