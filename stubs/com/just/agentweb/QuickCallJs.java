// Stand-in for AgentWeb's JS caller (com.just.agentweb, not served here): runs the given JavaScript in the page.
package com.just.agentweb;

public interface QuickCallJs {
    void quickCallJs(String js);
}
