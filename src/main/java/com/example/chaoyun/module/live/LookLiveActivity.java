package com.example.chaoyun.module.live;

import android.content.Context;
import android.content.Intent;

/**
 * Entry to watching live streams. The viewer screen is LookLiveActivityV2; these open it on the
 * room list, or on one room (live_id) with a type.
 */
public class LookLiveActivity {

    public static Intent getIntent(Context context) {
        return new Intent(context, LookLiveActivityV2.class);
    }

    public static Intent getIntent(Context context, int liveId, int type) {
        return new Intent(context, LookLiveActivityV2.class)
                .putExtra("live_id", liveId)
                .putExtra("type", type);
    }
}
