// Stand-in for the Tencent IM SDK: video element (the local files stand for the uploaded ones).
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;

public class V2TIMVideoElem implements Serializable {
    String videoPath;
    String videoType;
    int duration;
    String snapshotPath;

    public String getVideoPath() {
        return videoPath;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public int getDuration() {
        return duration;
    }

    public void getVideoUrl(final V2TIMValueCallback<String> callback) {
        // Posts the local path and never fails; the SDK fetches a download URL.
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(videoPath));
    }

    public void getSnapshotUrl(final V2TIMValueCallback<String> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(snapshotPath));
    }
}
