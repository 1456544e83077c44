// Stand-in for AgentWeb's cookie helper (com.just.agentweb, not served here): puts a cookie for a URL into the
// WebView cookie store.
package com.just.agentweb;

import android.webkit.CookieManager;

public class AgentWebConfig {

    public static void syncCookie(String url, String cookie) {
        CookieManager.getInstance().setCookie(url, cookie);
        CookieManager.getInstance().flush();
    }
}
