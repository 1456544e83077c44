// Stand-in for the Tencent COS SDK multipart upload start (not served here).
package com.tencent.cos.xml.model.tag;

public class InitiateMultipartUpload {
    public String uploadId;
}
