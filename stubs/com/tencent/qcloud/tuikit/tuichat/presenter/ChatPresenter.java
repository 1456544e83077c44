// Stand-in for the app's customized TUIKit chat presenter: whether a user is on do-not-disturb or shielded.
// Nothing in this app sets a user's do-not-disturb or shield, so the answer is always "no".
package com.tencent.qcloud.tuikit.tuichat.presenter;

import android.os.Handler;
import android.os.Looper;

public class ChatPresenter {

    public interface BooleanCallback {
        void onResult(boolean aBoolean);
    }

    public void getIsDisturbAndIfShield(String userId, BooleanCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(false));
    }
}
