// Stand-in for the Tencent Location SDK listener (com.tencent.map.geolocation; not usable here: native code).
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
