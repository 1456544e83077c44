package network;

import android.content.Context;

/**
 * The network settings the main screen applies at start: server, WeChat and log addresses,
 * the app key and the network config string.
 */
public class NetworkClient {
    private static final NetworkClient INSTANCE = new NetworkClient();

    private Context context;
    private String baseUrl;
    private String wechatUrl;
    private String logUrl;
    private String appKey;
    private String config;
    private boolean started;

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    public NetworkClient with(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return this;
    }

    public NetworkClient setBaseUrl(String url) {
        this.baseUrl = url;
        return this;
    }

    public NetworkClient setWechatUrl(String url) {
        this.wechatUrl = url;
        return this;
    }

    public NetworkClient setLogUrl(String url) {
        this.logUrl = url;
        return this;
    }

    public NetworkClient setAppKey(String key) {
        this.appKey = key;
        return this;
    }

    /** Keeps what was set; nothing else to default. */
    public NetworkClient applyDefaults() {
        return this;
    }

    public NetworkClient build() {
        return this;
    }

    /** Takes the network config; the two flags (log, debug) stay off here. */
    public void start(String config, boolean log, boolean debug) {
        this.config = config;
        this.started = true;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public boolean isStarted() {
        return started;
    }
}
