/*
 * Holds process-wide static headers, base parameters and a user id. Each setter replaces the whole
 * map's contents rather than merging, and the getters return the live maps themselves, so a change
 * made through a returned map is seen by every later reader.
 */
package request;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers, base parameters and user id for the requests the conversation list makes itself.
 */
public class RequestConfig {
    private static final Map<String, String> headers = new HashMap<>();
    private static final Map<String, Object> params = new HashMap<>();
    private static String userId;

    public static void setHeaders(Map<String, String> values) {
        headers.clear();
        headers.putAll(values);
    }

    public static void setParams(Map<String, ?> values) {
        params.clear();
        params.putAll(values);
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static Map<String, String> getHeaders() {
        return headers;
    }

    public static Map<String, Object> getParams() {
        return params;
    }

    public static String getUserId() {
        return userId;
    }
}
