// Stand-in for the Tencent LBS web service client (com.tencent.lbssearch; the map web service is not used here).
// Place search and nearby places are asked of the server the system property "tencent.lbs.url" points at (e.g. the
// app server stand-in): GET <url>ws/place/v1/search?keyword=..&boundary=region(city,0|1) and
// GET <url>ws/place/v1/explore?boundary=nearby(lat,lng,radius)&policy=0. The JSON reply carries "status" (or
// "code") 0 and "data": [{id, title, address, category, type, location: {lat, lng}, ad_info: {..}, _distance}].
// Without the setting every request fails.
package com.tencent.lbssearch;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.ExploreParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.ExploreResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class TencentSearch {
    public static final String SETTING = "tencent.lbs.url";
    private final Handler main = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    public void search(SearchParam param, final HttpResponseListener<BaseObject> listener) {
        String boundary = "region(" + (param.region != null ? param.region.city : "") + ","
                + (param.region != null && param.region.autoExtend ? 1 : 0) + ")";
        final String query = "ws/place/v1/search?keyword=" + Uri.encode(param.keyword) + "&boundary=" + Uri.encode(boundary);
        request(query, new Reply() {
            @Override
            public void done(JSONObject json) {
                SearchResultObject result = new SearchResultObject();
                result.status = 0;
                result.data = new ArrayList<>();
                JSONArray data = json.optJSONArray("data");
                for (int i = 0; data != null && i < data.length(); i++) {
                    SearchResultObject.SearchResultData item = new SearchResultObject.SearchResultData();
                    fill(item, data.optJSONObject(i));
                    result.data.add(item);
                }
                // The first argument is always 200 here, whatever HTTP code the reply had; the SDK
                // passes the response's status code.
                listener.onSuccess(200, result);
            }

            @Override
            public void failed(int code, String message, Throwable t) {
                listener.onFailure(code, message, t);
            }
        });
    }

    public void explore(ExploreParam param, final HttpResponseListener<ExploreResultObject> listener) {
        String boundary = "nearby(" + param.nearby.point.latitude + "," + param.nearby.point.longitude + ","
                + param.nearby.radius + ")";
        final String query = "ws/place/v1/explore?boundary=" + Uri.encode(boundary) + "&policy=" + param.policy.ordinal();
        request(query, new Reply() {
            @Override
            public void done(JSONObject json) {
                ExploreResultObject result = new ExploreResultObject();
                result.status = 0;
                result.data = new ArrayList<>();
                JSONArray data = json.optJSONArray("data");
                for (int i = 0; data != null && i < data.length(); i++) {
                    ExploreResultObject.SearchResultData item = new ExploreResultObject.SearchResultData();
                    fill(item, data.optJSONObject(i));
                    result.data.add(item);
                }
                listener.onSuccess(200, result);
            }

            @Override
            public void failed(int code, String message, Throwable t) {
                listener.onFailure(code, message, t);
            }
        });
    }

    private static void fill(SearchResultObject.SearchResultData item, JSONObject o) {
        if (o == null) {
            return;
        }
        item.id = o.optString("id");
        item.title = o.optString("title");
        item.address = o.optString("address");
        item.category = o.optString("category");
        item.type = o.optInt("type");
        JSONObject location = o.optJSONObject("location");
        if (location != null) {
            item.latLng = new LatLng(location.optDouble("lat"), location.optDouble("lng"));
        }
        JSONObject adInfo = o.optJSONObject("ad_info");
        item.ad_info = adInfo != null ? adInfo.toString() : null;
        item.distance = o.optDouble("_distance", 0);
    }

    private interface Reply {
        void done(JSONObject json);

        void failed(int code, String message, Throwable t);
    }

    private void request(final String query, final Reply reply) {
        final String base = System.getProperty(SETTING);
        if (base == null || base.isEmpty()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    reply.failed(-1, "no map web service set (" + SETTING + ")", null);
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL((base.endsWith("/") ? base : base + "/") + query);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    final int code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                        in.close();
                    }
                    conn.disconnect();
                    final JSONObject json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
                    final int status = json.has("status") ? json.optInt("status") : json.optInt("code", code < 400 ? 0 : code);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (status == 0) {
                                reply.done(json);
                            } else {
                                reply.failed(status, json.optString("message", json.optString("msg")), null);
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            reply.failed(-1, String.valueOf(e), e);
                        }
                    });
                }
            }
        }).start();
    }
}
