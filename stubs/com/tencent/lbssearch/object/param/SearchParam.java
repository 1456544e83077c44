// Stand-in for the Tencent LBS web service place search request (com.tencent.lbssearch; not usable here).
package com.tencent.lbssearch.object.param;

public class SearchParam {
    public final String keyword;
    public final Region region;

    public SearchParam(String keyword, Region region) {
        this.keyword = keyword;
        this.region = region;
    }

    /** search within a city */
    public static class Region {
        public final String city;
        public boolean autoExtend = true;

        public Region(String city) {
            this.city = city;
        }

        public Region autoExtend(boolean autoExtend) {
            this.autoExtend = autoExtend;
            return this;
        }
    }
}
