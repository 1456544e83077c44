// Stand-in for the Tencent LBS web service nearby places reply (com.tencent.lbssearch; not usable here).
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

import java.util.List;

public class ExploreResultObject extends BaseObject {
    public List<SearchResultData> data;

    public static class SearchResultData extends SearchResultObject.SearchResultData {
    }
}
