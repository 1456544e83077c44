package com.example.chaoyun.util;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

/**
 * Checks that the device's location service is on before a screen asks for a fix: onSuccess
 * when it is, onCancel when it isn't.
 */
public class LocationHelper {
    private final Activity activity;
    private final LocationCallback callback;

    public LocationHelper(Activity activity, LocationCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void start() {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        if (enabled) {
            callback.onSuccess();
        } else {
            callback.onCancel();
        }
    }

    public interface LocationCallback {
        void onSuccess();

        void onCancel();
    }
}
