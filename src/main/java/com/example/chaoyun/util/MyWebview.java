package com.example.chaoyun.util;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view the live room builds in code for its web panel.
 */
public class MyWebview extends WebView {

    public MyWebview(Context context) {
        super(context);
    }
}
