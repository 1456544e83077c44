// Stand-in for AgentWeb's WebView client (com.just.agentweb, not served here): the platform's.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
