/*
 * A pull-to-refresh container that treats its first child as the content and moves it with
 * translationY. A drag starts only when the finger moves down past the touch slop while the
 * content cannot scroll further up. The content then follows the finger at half speed; on release
 * it either parks at the refresh height and calls the listener, or animates back to 0. The
 * refreshing flag blocks new drags until refreshFinish() resets it.
 */
package me.winds.widget.cluster.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 下拉刷新容器: 内容已在顶部时向下拉, 超过刷新高度松手即回调 onRefresh(),
 * 内容停在刷新高度, 直到 refreshFinish() 收回.
 */
public class NestedRefreshLayout extends FrameLayout {

    public interface RefreshListener {
        void onRefresh();
    }

    public interface NestedPreScrollListener {
        void OnNestedPreScrollS(int dy);
    }

    private final int touchSlop;
    /**
     * This is 60 dp in pixels, for example 180 px at density 3; a drag is capped at twice this
     * value.
     */
    private final int refreshHeight;
    private RefreshListener refreshListener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private int xx;

    public NestedRefreshLayout(Context context) {
        this(context, null);
    }

    public NestedRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public void refreshFinish() {
        refreshing = false;
        View content = getContent();
        if (content != null) {
            content.animate().translationY(0).setDuration(200).start();
        }
    }

    /**
     * 最近一次按下的屏幕横坐标.
     */
    public int getXx() {
        return xx;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records the raw x of every press before any child sees the event; getXx() returns it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            xx = (int) ev.getRawX();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        // No drag can start without a child, while a refresh is pending, or when there is no
        // listener to call.
        if (content == null || refreshing || refreshListener == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // canScrollVertically(-1) returning false means the content is already at its top,
                // so a downward pull belongs to this layout.
                if (ev.getY() - downY > touchSlop && !content.canScrollVertically(-1)) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (!dragging || content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moves the content by half the finger distance, clamped to 0..2*refreshHeight.
                // For example, a 300 px pull gives 150 px; at density 3 the cap is 360 px.
                content.setTranslationY(Math.max(0, Math.min((ev.getY() - downY) / 2, refreshHeight * 2)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // If released at or beyond the refresh height, the content is held there and
                // refreshing starts; otherwise it springs back to 0.
                if (content.getTranslationY() >= refreshHeight) {
                    refreshing = true;
                    content.animate().translationY(refreshHeight).setDuration(200).start();
                    refreshListener.onRefresh();
                } else {
                    content.animate().translationY(0).setDuration(200).start();
                }
                break;
        }
        return true;
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }
}
