/*
 * Keeps the device's last fix in the app's key-value store so any screen can read it without
 * waiting. refresh() checks the fine-location permission, asks the Tencent location SDK for
 * updates on the main looper, drops the listener at the first callback and writes the coordinates
 * and address fields. The getters then read those keys back. An error or a null fix stores
 * nothing, so readers keep the previous values.
 */
package com.example.chaoyun;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mmkv.MMKV;

/**
 * The device's last known place, kept in the key-value store: coordinates under "latitude" and
 * "longitude", the rest under "location_*". refresh() asks for a new fix.
 */
public class LocationUtil {

    /**
     * MMKV returns 0.0 for a key never written, so this is 0 before the first stored fix.
     */
    public static double getLatitude() {
        return WrapperApplication.getMmkv().decodeDouble("latitude");
    }

    public static double getLongitude() {
        return WrapperApplication.getMmkv().decodeDouble("longitude");
    }

    public static String getProvince() {
        return WrapperApplication.getMmkv().decodeString("location_province", "");
    }

    public static String getCity() {
        return WrapperApplication.getMmkv().decodeString("location_city", "");
    }

    public static String getCityCode() {
        return WrapperApplication.getMmkv().decodeString("location_city_code", "");
    }

    /**
     * The string getters default to "", so callers need no null check before a fix exists.
     */
    public static String getAddress() {
        return WrapperApplication.getMmkv().decodeString("location_address", "");
    }

    /** Whether a fix has been stored. */
    public static boolean hasLocation() {
        // Both coordinates must be nonzero. With nothing stored both read 0, so this stays false
        // until refresh() has stored a fix once.
        return getLatitude() != 0 && getLongitude() != 0;
    }

    public static boolean hasLocationPermission() {
        Context context = WrapperApplication.getContext();
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the device's location service is on. */
    public static boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) WrapperApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
        // True when either the GPS or the network provider is on. A missing manager counts as off.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Asks for one fix (when the permission is granted) and stores it.
     */
    public static void refresh() {
        // Without the permission no request is made, and the stored values stay as they are.
        if (!hasLocationPermission()) {
            return;
        }
        TencentLocationManager manager = TencentLocationManager.getInstance(WrapperApplication.getContext());
        manager.requestLocationUpdates(TencentLocationRequest.create(), new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation location, int error, String reason) {
                // Removing the listener at the first callback, whether it succeeded or not, turns
                // the continuous request into a single fix.
                manager.removeUpdates(this);
                // An error or a missing fix leaves every key unchanged.
                if (error != TencentLocation.ERROR_OK || location == null) {
                    return;
                }
                MMKV mmkv = WrapperApplication.getMmkv();
                mmkv.encode("latitude", location.getLatitude());
                mmkv.encode("longitude", location.getLongitude());
                mmkv.encode("location_province", location.getProvince());
                mmkv.encode("location_city", location.getCity());
                mmkv.encode("location_city_code", location.getCityCode());
                mmkv.encode("location_address", location.getAddress());
            }

            @Override
            public void onStatusUpdate(String name, int status, String desc) {
            }
        }, Looper.getMainLooper());
    }
}
