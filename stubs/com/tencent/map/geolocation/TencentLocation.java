// Stand-in for the Tencent Location SDK fix (com.tencent.map.geolocation; not usable here: native code).
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;

    String getProvider();

    double getLatitude();

    double getLongitude();

    float getAccuracy();

    String getName();

    String getAddress();

    String getNation();

    String getProvince();

    String getCity();

    String getCityCode();

    /** 0: mainland China, 1: elsewhere */
    Integer getAreaStat();
}
