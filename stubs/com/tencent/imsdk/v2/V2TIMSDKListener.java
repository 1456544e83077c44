// Stand-in for the Tencent IM SDK: SDK listener (the logged-in user was signed in on another device).
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {
    public void onKickedOffline() {
    }
}
