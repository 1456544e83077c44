// Stand-in for the Alipay/ZOLOZ face verification SDK (not served here): installs nothing; no face check runs.
package com.alipay.face.api;

import android.content.Context;

public class ZIMFacade {

    public static void install(Context context) {
    }
}
