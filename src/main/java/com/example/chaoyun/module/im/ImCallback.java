package com.example.chaoyun.module.im;

/**
 * Told when a profile refresh has finished.
 */
public interface ImCallback {
    void onRefreshSuccess();
}
