/*
 * Inflates the title bar layout into this FrameLayout and wires its left icon and left text to a
 * back action. Callers then set the centred title, show or hide any child by id, or put text into
 * a text child, which also makes that child visible. Lookups go through findViewById on this bar,
 * so only ids inside the inflated layout have any effect.
 */
package me.winds.widget.usage;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.winds.widget.R;

/**
 * 标题栏: 左返回键/左文字, 居中标题, 右文字/右图标 (布局 view_title).
 * 左返回键/左文字默认关闭所在的 Activity; 设了文字的文字控件随即显示.
 */
public class TitleView extends FrameLayout {

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title, this, true);
        OnClickListener back = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap goes back only when the view's context is itself an Activity; with any
                // other context the tap does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        };
        findViewById(R.id.iv_title_left).setOnClickListener(back);
        findViewById(R.id.tv_title_left).setOnClickListener(back);
    }

    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.tv_title_center)).setText(title);
    }

    public void setViewVisible(int id, boolean visible) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setRightText(int id, CharSequence text) {
        View view = findViewById(id);
        // An id that is missing or not a TextView leaves the bar unchanged, and an empty text
        // still makes the view visible.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
