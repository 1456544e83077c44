// Stand-in for the LiteAV V2 global settings (com.tencent.live2; not usable here: native code). The LiteAV licence
// cannot be verified here, so a licence set is reported as not loaded.
package com.tencent.live2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class V2TXLivePremier {
    private static V2TXLivePremierObserver observer;
    private static boolean licenceSet;

    public abstract static class V2TXLivePremierObserver {
        public void onLicenceLoaded(int result, String reason) {
        }
    }

    public static void setLicence(Context context, String url, String key) {
        licenceSet = true;
        report();
    }

    public static void setObserver(V2TXLivePremierObserver premierObserver) {
        observer = premierObserver;
        report();
    }

    private static void report() {
        final V2TXLivePremierObserver o = observer;
        if (o == null || !licenceSet) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                o.onLicenceLoaded(-1, "licence not verified");
            }
        });
    }
}
