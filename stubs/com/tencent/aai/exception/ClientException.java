// Stand-in for the Tencent ASR (aai) SDK client-side error (not served here).
package com.tencent.aai.exception;

public class ClientException extends Exception {

    public ClientException(String message) {
        super(message);
    }
}
