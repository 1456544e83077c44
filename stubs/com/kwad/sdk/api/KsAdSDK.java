// Stand-in for the Kuaishou ad SDK entry (com.kwad.sdk.api, not served here): its load manager loads no ad.
package com.kwad.sdk.api;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
