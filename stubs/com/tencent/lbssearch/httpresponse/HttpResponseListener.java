// Stand-in for the Tencent LBS web service reply listener (com.tencent.lbssearch; not usable here).
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener<T> {
    void onSuccess(int statusCode, T result);

    void onFailure(int statusCode, String message, Throwable throwable);
}
