/*
 * Each call to playLikeAnimation() adds a small colored circle at the bottom center and animates
 * it up, sideways and to transparent over 1.5 seconds, then removes it. Calls can overlap, and
 * each circle runs its own animation.
 */
package com.example.chaoyun.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Random;

/**
 * 直播间点赞飘心: 每次 playLikeAnimation() 从底部升起一颗随机颜色的心, 上升中淡出后移除.
 */
public class ChristmasView extends FrameLayout {

    private static final int[] COLORS = {0xFFFF4D6D, 0xFFFFB300, 0xFF42A5F5, 0xFF66BB6A, 0xFFAB47BC};
    private final Random random = new Random();

    public ChristmasView(Context context) {
        super(context);
    }

    public ChristmasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playLikeAnimation() {
        // 28 dp in pixels, e.g. 84 px at density 3.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        final View heart = new View(getContext());
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(COLORS[random.nextInt(COLORS.length)]);
        heart.setBackground(shape);
        addView(heart, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // The circle rises through the full height less one circle, e.g. 500 - 84 = 416 px; before
        // layout, when the height is not larger than the circle, it rises four circle sizes
        // instead.
        float rise = getHeight() > size ? getHeight() - size : size * 4;
        heart.animate()
                .translationY(-rise)
                .translationX((random.nextFloat() - 0.5f) * size * 2)
                .alpha(0f)
                .setDuration(1500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removing the finished view keeps children from piling up with each like.
                        removeView(heart);
                    }
                })
                .start();
    }
}
