/*
 * Eager singleton; init() stores the application context of whatever it is given, so an activity
 * passed in is not retained, and the field is null before init().
 */
package com.example.chaoyun.widget;

import android.content.Context;

/**
 * 控件库的全局入口, 启动时用应用上下文初始化一次.
 */
public class WidgetManager {

    private static final WidgetManager INSTANCE = new WidgetManager();
    private Context context;

    public static WidgetManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
