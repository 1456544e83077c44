// Stand-in for the Tencent COS SDK server-side error (not served here; the local store raises none).
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {

    public CosXmlServiceException(String message) {
        super(message);
    }
}
