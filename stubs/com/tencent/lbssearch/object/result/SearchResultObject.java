// Stand-in for the Tencent LBS web service place search reply (com.tencent.lbssearch; not usable here).
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public class SearchResultObject extends BaseObject {
    public List<SearchResultData> data;

    public static class SearchResultData {
        public String id;
        public String title;
        public String address;
        public String category;
        public int type;
        public LatLng latLng;
        /** the place's administrative area, as the reply's JSON text */
        public String ad_info;
        public double distance;
    }
}
