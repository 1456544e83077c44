// Stand-in for the Tencent COS SDK service (com.tencent.cos.xml, not served here): the uploads it carries store the
// file under the app's files dir (files/cos/<bucket>/<key>) instead of a COS bucket.
package com.tencent.cos.xml;

import android.content.Context;

import java.io.File;

public class CosXmlService {
    private final Context context;

    /** credentialProvider: the app's COS credential provider; the local store needs no credentials */
    public CosXmlService(Context context, CosXmlServiceConfig config, Object credentialProvider) {
        this.context = context.getApplicationContext();
    }

    /** where an object is kept */
    public File objectFile(String bucket, String key) {
        return new File(new File(new File(context.getFilesDir(), "cos"), bucket), key);
    }
}
