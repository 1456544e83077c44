// Stand-in for AgentWeb's chrome client (com.just.agentweb, not served here): the platform's.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
