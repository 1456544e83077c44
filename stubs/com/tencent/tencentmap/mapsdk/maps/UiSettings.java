// Stand-in for the Tencent Map SDK controls settings (not usable here: native code; no controls are drawn).
package com.tencent.tencentmap.mapsdk.maps;

public class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setLogoPosition(int position, int[] margins) {
    }
}
