// Stand-in for Tencent TIMPush: no push service here; registration is kept in memory and answered at once.
package com.tencent.qcloud.tim.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TIMPushManager {
    private static final TIMPushManager INSTANCE = new TIMPushManager();
    private final List<TIMPushListener> listeners = new ArrayList<>();
    private String registrationID = "";

    public static TIMPushManager getInstance() {
        return INSTANCE;
    }

    public void registerPush(Context context, int sdkAppId, String appKey, TIMPushCallback callback) {
        // Answers at once with the stored ID without registering with any push channel, as TIMPush
        // would; added listeners are never called here.
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(registrationID));
    }

    public void setRegistrationID(String registrationID, TIMPushCallback callback) {
        this.registrationID = registrationID;
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(null));
    }

    public void getRegistrationID(TIMPushCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(registrationID));
    }

    public void addPushListener(TIMPushListener listener) {
        listeners.add(listener);
    }
}
