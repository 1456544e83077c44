package com.example.chaoyun.videoplayer.activity;

import android.app.Activity;
import android.content.Context;

/**
 * The interactive advert offered between videos. No advert network is served, so there is never
 * an advert to show and show() opens nothing.
 */
public class InteractiveAdDialog {

    public InteractiveAdDialog(Activity activity, Context context, String posId) {
    }

    public void show() {
    }
}
