/*
 * Turns each connectivity broadcast into one yes-or-no for a single listener. It reads the active
 * network and reports connected only when one exists and is connected.
 */
package com.example.chaoyun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener whether the network is connected each time the connectivity changes.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    /**
     * Holds one listener: setting another replaces it, and with none set a broadcast is ignored.
     */
    private NetStateListener netStateListener;

    public void setNetStateListener(NetStateListener netStateListener) {
        this.netStateListener = netStateListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and the lack of an active network both count as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (netStateListener != null) {
            netStateListener.netContent(info != null && info.isConnected());
        }
    }

    public interface NetStateListener {
        void netContent(boolean isConnected);
    }
}
