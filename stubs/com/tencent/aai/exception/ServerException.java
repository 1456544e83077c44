// Stand-in for the Tencent ASR (aai) SDK server-side error (not served here).
package com.tencent.aai.exception;

public class ServerException extends Exception {

    public ServerException(String message) {
        super(message);
    }
}
