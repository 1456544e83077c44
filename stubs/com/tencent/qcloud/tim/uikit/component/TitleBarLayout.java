// Stand-in for the app's customized TUIKit (tim.uikit) module: the chat title bar (a plain title line).
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarLayout extends LinearLayout {
    final TextView title;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        title.setPadding(24, 16, 24, 16);
        addView(title);
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
