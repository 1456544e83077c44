package com.easyder.wrapper.base.presenter;

import network.ApiError;

/**
 * Result of one request run by RequestManager; on success ApiError.data holds the parsed reply.
 */
public interface ResponseCallback {
    void onSuccess(ApiError result);

    void onError(ApiError error);
}
