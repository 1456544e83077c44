// Stand-in for the QQ open SDK (com.tencent.tauth; not served here).
package com.tencent.tauth;

public class Tencent {

    public static void setIsPermissionGranted(boolean granted) {
    }
}
