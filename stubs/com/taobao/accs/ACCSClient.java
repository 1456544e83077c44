// Stand-in for the Umeng push ACCS channel (com.taobao.accs; not usable here: native code): opens no channel.
package com.taobao.accs;

import android.content.Context;

public class ACCSClient {

    public static void init(Context context, AccsClientConfig config) {
    }
}
