package network;

import java.util.Map;

/**
 * One request: the path (or a whole address), the reply class, the method, headers and form
 * parameters. A raw request takes the whole reply body as the reply object instead of the
 * server's data field.
 */
public class RequestBuilder2 {
    public static final int GET = 16;
    public static final int POST = 32;
    public static final int PUT = 64;

    public final boolean raw;
    public final String url;
    public final Class<?> voClass;
    public int method = POST;
    public Map<String, ?> params;
    public Map<String, String> headers;

    public RequestBuilder2(boolean raw, String url, Class<?> voClass) {
        this.raw = raw;
        this.url = url;
        this.voClass = voClass;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setParams(Map<String, ?> params) {
        this.params = params;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
