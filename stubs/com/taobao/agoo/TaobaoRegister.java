// Stand-in for the Umeng push agoo register (com.taobao.agoo; not usable here: native code).
package com.taobao.agoo;

import android.content.Context;

public class TaobaoRegister {

    public static void setAccsConfigTag(Context context, String tag) {
    }
}
