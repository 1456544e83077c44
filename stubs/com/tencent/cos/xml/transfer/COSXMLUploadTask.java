// Stand-in for the Tencent COS SDK upload task (not served here): copies the source file to the service's local
// store on a worker thread and reports progress, state and the result (accessUrl: the stored file's file:// URL)
// on the main thread, after the caller has set its listeners.
package com.tencent.cos.xml.transfer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class COSXMLUploadTask extends COSXMLTask {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final CosXmlRequest request;

    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }

    COSXMLUploadTask(final CosXmlService service, String bucket, String cosPath, final String srcPath) {
        this.request = new CosXmlRequest(bucket, cosPath);
        final File target = service.objectFile(bucket, cosPath);
        // started once the caller's code that set the listeners has run
        main.post(new Runnable() {
            @Override
            public void run() {
                state(TransferState.IN_PROGRESS);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        copy(new File(srcPath), target);
                    }
                }).start();
            }
        });
    }

    private void copy(File src, final File target) {
        try {
            final long total = src.length();
            File dir = target.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long done = 0;
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[64 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                }
            }
            final long complete = done;
            // Progress is reported once, after the whole copy, where the real SDK reports it
            // repeatedly as the upload proceeds; an empty source reports 0 of 1.
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (progressListener != null) {
                        progressListener.onProgress(complete, total > 0 ? total : 1);
                    }
                    COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
                    result.accessUrl = Uri.fromFile(target).toString();
                    state(TransferState.COMPLETED);
                    if (resultListener != null) {
                        resultListener.onSuccess(request, result);
                    }
                }
            });
        } catch (final IOException e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    state(TransferState.FAILED);
                    if (resultListener != null) {
                        // Only a client exception is ever passed, never a service exception, since
                        // no server answers here.
                        resultListener.onFail(request, new CosXmlClientException("upload failed", e), null);
                    }
                }
            });
        }
    }

    private void state(TransferState state) {
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }
}
