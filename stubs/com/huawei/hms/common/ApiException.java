// Stand-in for the Huawei HMS api error (not served here).
package com.huawei.hms.common;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
