// Stand-in for Tencent TIMPush (com.tencent.qcloud.tim.push): callback of a push call.
package com.tencent.qcloud.tim.push;

public abstract class TIMPushCallback {
    public void onSuccess(Object data) {
    }

    public void onError(int errCode, String errMsg, Object data) {
    }
}
