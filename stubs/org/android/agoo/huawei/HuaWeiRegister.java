// Stand-in for the Umeng push Huawei channel (org.android.agoo.huawei; not served here): registers nothing.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {

    public static void register(Application application) {
    }
}
