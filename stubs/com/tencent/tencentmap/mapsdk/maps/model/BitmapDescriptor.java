// Stand-in for the Tencent Map SDK marker image (not usable here: native code).
package com.tencent.tencentmap.mapsdk.maps.model;

public class BitmapDescriptor {
}
