// Stand-in for the Aliyun OSS SDK client (not in the build): a small working replacement whose upload stores the
// file under the app's files dir (files/oss/<bucket>/<key>) and hands back the stored file's file:// URL.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OSSClient {
    private final Context context;

    public OSSClient(Context context, String endpoint, OSSAuthCredentialsProvider credentialProvider,
                     ClientConfiguration configuration) {
        this.context = context.getApplicationContext();
    }

    /** uploads uploadFilePath as bucketName/objectKey (blocking: call off the main thread); returns its URL */
    public String putObject(String bucketName, String objectKey, String uploadFilePath) throws IOException {
        File target = new File(new File(new File(context.getFilesDir(), "oss"), bucketName), objectKey);
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (InputStream in = new FileInputStream(uploadFilePath); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        return Uri.fromFile(target).toString();
    }
}
