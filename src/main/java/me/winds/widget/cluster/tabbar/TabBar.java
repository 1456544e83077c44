/*
 * A horizontal bar of equal-width tabs. addItem wires each tab's click to its index. A click goes
 * through onItemClick, which lets the listener report a reselection or veto the change; select()
 * then updates every tab's selected state and calls onTabShown. The first added tab is selected
 * immediately, so a listener set afterwards gets no onTabShown for it.
 */
package me.winds.widget.cluster.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部标签栏: 等分排列的 NormalTabItem, 点击切换选中项.
 */
public class TabBar extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int index, int prevIndex);

        void onTabReselected(int index);

        void onTabShown(int index);

        /**
         * 返回 true 时不切换到该标签.
         */
        boolean onInterceptTabSelect(int index, int prevIndex);
    }

    private final List<NormalTabItem> items = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int currentIndex = -1;

    public TabBar(Context context) {
        this(context, null);
    }

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public TabBar addItem(final NormalTabItem item) {
        // The index captured here stays the tab's position, because this class only appends items.
        final int index = items.size();
        items.add(item);
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(index);
            }
        });
        if (currentIndex < 0) {
            select(0);
        }
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Out-of-range indexes are ignored; an in-range index triggers only onTabShown, not
     * onTabSelected.
     */
    public void setCurrentItem(int index) {
        if (index >= 0 && index < items.size()) {
            select(index);
        }
    }

    public NormalTabItem getItem(int index) {
        return items.get(index);
    }

    public int getCount() {
        return items.size();
    }

    private void onItemClick(int index) {
        // Without a listener, a click just selects the tab, including a re-click on the current
        // tab.
        if (listener == null) {
            select(index);
            return;
        }
        if (index == currentIndex) {
            listener.onTabReselected(index);
            return;
        }
        int prevIndex = currentIndex;
        // A veto leaves currentIndex and every tab's state unchanged.
        if (listener.onInterceptTabSelect(index, prevIndex)) {
            return;
        }
        select(index);
        // onTabSelected runs after select(), so onTabShown fires first.
        listener.onTabSelected(index, prevIndex);
    }

    private void select(int index) {
        currentIndex = index;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == index);
        }
        if (listener != null) {
            listener.onTabShown(index);
        }
    }
}
