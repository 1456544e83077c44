// Stand-in for the Tencent COS SDK progress listener (not served here).
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
