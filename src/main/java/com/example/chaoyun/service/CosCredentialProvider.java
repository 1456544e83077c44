package com.example.chaoyun.service;

import com.example.chaoyun.videoplayer.vo.OssConfig;

/**
 * The COS credentials of an upload: the storage config the server handed out for it.
 */
public class CosCredentialProvider {
    private final OssConfig ossConfig;

    public CosCredentialProvider(OssConfig ossConfig) {
        this.ossConfig = ossConfig;
    }
}
