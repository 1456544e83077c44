// Stand-in for StickyDecoration's PowerfulStickyDecoration (com.gavin.com.library, not served here): a small working
// replacement. Rows with the same group tag share one header view, drawn above the group's first row and kept stuck
// to the top while the group scrolls; a tap on a header is passed to the click listener. The builder has the
// library's Builder members the caller uses: init, setCacheEnable, setGroupHeight, setOnClickListener, build.
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;

public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {
    private final PowerGroupListener provider;
    private final boolean cacheEnable;
    private final int groupHeight;
    private final OnGroupClickListener clickCallback;
    private final Map<Integer, View> headerCache = new HashMap<>();
    /** header rects drawn in the last pass, by the position of their group's first row */
    private final Map<Integer, Rect> drawnHeaders = new LinkedHashMap<>();
    private RecyclerView attachedTo;

    private PowerfulStickyDecoration(Builder builder) {
        this.provider = builder.provider;
        this.cacheEnable = builder.cacheEnable;
        this.groupHeight = builder.groupHeight;
        this.clickCallback = builder.clickCallback;
    }

    /** builder */
    public static class Builder {
        private final PowerGroupListener provider;
        private boolean cacheEnable;
        private int groupHeight = 120;
        private OnGroupClickListener clickCallback;

        private Builder(PowerGroupListener provider) {
            this.provider = provider;
        }

        /** init */
        public static Builder init(PowerGroupListener provider) {
            return new Builder(provider);
        }

        /** cache header views */
        public Builder setCacheEnable(boolean cacheEnable) {
            this.cacheEnable = cacheEnable;
            return this;
        }

        /** group header height (px) */
        public Builder setGroupHeight(int groupHeight) {
            this.groupHeight = groupHeight;
            return this;
        }

        /** header click callback */
        public Builder setOnClickListener(OnGroupClickListener clickCallback) {
            this.clickCallback = clickCallback;
            return this;
        }

        /** build */
        public PowerfulStickyDecoration build() {
            return new PowerfulStickyDecoration(this);
        }
    }

    /** replaces the header view of the group at position and redraws */
    public void notifyRedraw(RecyclerView recyclerView, View header, int position) {
        headerCache.put(position, header);
        recyclerView.invalidateItemDecorations();
    }

    private boolean isGroupStart(int position) {
        if (position < 0) {
            return false;
        }
        String tag = provider.getGroupName(position);
        if (tag == null) {
            return false;
        }
        return position == 0 || !tag.equals(provider.getGroupName(position - 1));
    }

    private int groupStart(int position) {
        String tag = provider.getGroupName(position);
        while (position > 0 && tag != null && tag.equals(provider.getGroupName(position - 1))) {
            position--;
        }
        return position;
    }

    private View header(int groupStart, int width) {
        View view = headerCache.get(groupStart);
        if (view == null) {
            view = provider.getGroupView(groupStart);
            if (view == null) {
                return null;
            }
            if (cacheEnable) {
                headerCache.put(groupStart, view);
            }
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, groupHeight);
        return view;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, isGroupStart(position) ? groupHeight : 0, 0, 0);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        attachClicks(parent);
        drawnHeaders.clear();
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        int left = parent.getPaddingLeft();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || provider.getGroupName(position) == null) {
                continue;
            }
            int top;
            int start;
            if (i == 0) {
                // the first visible row's group header sticks to the top, pushed up by the next group's header
                start = groupStart(position);
                top = Math.max(parent.getPaddingTop(), child.getTop() - groupHeight);
                String tag = provider.getGroupName(position);
                if (!tag.equals(provider.getGroupName(position + 1)) && child.getBottom() < top + groupHeight) {
                    top = child.getBottom() - groupHeight;
                }
            } else if (isGroupStart(position)) {
                start = position;
                top = child.getTop() - groupHeight;
            } else {
                continue;
            }
            View header = header(start, width);
            if (header == null) {
                continue;
            }
            c.save();
            c.translate(left, top);
            header.draw(c);
            c.restore();
            drawnHeaders.put(start, new Rect(left, top, left + width, top + groupHeight));
        }
    }

    private void attachClicks(final RecyclerView parent) {
        if (attachedTo == parent || clickCallback == null) {
            return;
        }
        attachedTo = parent;
        final GestureDetector detector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (Map.Entry<Integer, Rect> entry : drawnHeaders.entrySet()) {
                    if (entry.getValue().contains((int) e.getX(), (int) e.getY())) {
                        // Every tap reports View.NO_ID as the id, while the library passes the id
                        // of the header's child view under the tap, so callers cannot tell which
                        // part of a header was tapped.
                        clickCallback.onClick(entry.getKey(), View.NO_ID);
                        return true;
                    }
                }
                return false;
            }
        });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                return detector.onTouchEvent(e);
            }
        });
    }
}
