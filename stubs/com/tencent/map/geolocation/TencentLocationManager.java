// Stand-in for the Tencent Location SDK manager (com.tencent.map.geolocation; not usable here: native code). There
// is no positioning here: a location is reported only when the system property "tencent.location" gives one, as
// "latitude,longitude[,nation,province,city,cityCode,address]" (e.g. -Dtencent.location=31.23,121.47,中国,上海市,
// 上海市,310000,上海市黄浦区); it is reported once per requestLocationUpdates. Without the setting no fix ever comes.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TencentLocationManager {
    public static final int COORDINATE_TYPE_WGS84 = 0;
    public static final int COORDINATE_TYPE_GCJ02 = 1;
    public static final String SETTING = "tencent.location";

    private static TencentLocationManager instance;
    private final List<TencentLocationListener> listeners = new ArrayList<>();

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /**
     * Ignored here: the setting's coordinates come back as written, whereas the real manager gives
     * fixes in the chosen coordinate system.
     */
    public void setCoordinateType(int coordinateType) {
    }

    /** 0: request accepted */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener, Looper looper) {
        final TencentLocation fix = fixedLocation();
        if (fix == null) {
            return 0;
        }
        listeners.add(listener);
        new Handler(looper != null ? looper : Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A removeUpdates that runs before this post drops the fix. Otherwise the listener
                // stays in the list after it is called, until removeUpdates.
                if (listeners.contains(listener)) {
                    listener.onLocationChanged(fix, TencentLocation.ERROR_OK, "OK");
                }
            }
        });
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Accuracy is always 0 and the provider always "gps", unlike real measured fixes. The setting
     * 31.23,121.47 has no nation field, so getAreaStat gives 1. A setting with one field, or one
     * whose first two fields do not parse as numbers, gives no fix at all.
     */
    private static TencentLocation fixedLocation() {
        String setting = System.getProperty(SETTING);
        if (setting == null || setting.trim().isEmpty()) {
            return null;
        }
        final String[] f = setting.split(",");
        final double latitude;
        final double longitude;
        try {
            latitude = Double.parseDouble(f[0].trim());
            longitude = Double.parseDouble(f[1].trim());
        } catch (RuntimeException e) {
            return null;
        }
        return new TencentLocation() {
            private String field(int i) {
                return f.length > i ? f[i].trim() : "";
            }

            @Override
            public String getProvider() {
                return "gps";
            }

            @Override
            public double getLatitude() {
                return latitude;
            }

            @Override
            public double getLongitude() {
                return longitude;
            }

            @Override
            public float getAccuracy() {
                return 0;
            }

            @Override
            public String getName() {
                return field(6);
            }

            @Override
            public String getAddress() {
                return field(6);
            }

            @Override
            public String getNation() {
                return field(2);
            }

            @Override
            public String getProvince() {
                return field(3);
            }

            @Override
            public String getCity() {
                return field(4);
            }

            @Override
            public String getCityCode() {
                return field(5);
            }

            @Override
            public Integer getAreaStat() {
                return "中国".equals(field(2)) ? 0 : 1;
            }
        };
    }
}
