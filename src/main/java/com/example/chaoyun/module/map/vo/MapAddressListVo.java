/*
 * Serializable place record for the map picker. isSelected is a client-side flag that
 * SelectedMapAdapter sets and reads; the other fields describe the place.
 */
package com.example.chaoyun.module.map.vo;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.io.Serializable;

/**
 * A place in the picker's list.
 */
public class MapAddressListVo implements Serializable {
    public String id;
    public String title;
    public String address;
    public String category;
    public int type;
    public LatLng latLng;
    public Object ad_info;
    public double distance;
    public boolean isSelected;
}
