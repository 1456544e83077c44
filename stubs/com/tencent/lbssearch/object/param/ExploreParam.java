// Stand-in for the Tencent LBS web service nearby places request (com.tencent.lbssearch; not usable here).
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class ExploreParam {
    public final Nearby nearby;
    public Policy policy = Policy.DEFAULT;

    public enum Policy {
        DEFAULT
    }

    public ExploreParam(Nearby nearby) {
        this.nearby = nearby;
    }

    public ExploreParam policy(Policy policy) {
        this.policy = policy;
        return this;
    }

    /** a circle around a point, radius in metres */
    public static class Nearby {
        public final LatLng point;
        public final int radius;

        public Nearby(LatLng point, int radius) {
            this.point = point;
            this.radius = radius;
        }
    }
}
