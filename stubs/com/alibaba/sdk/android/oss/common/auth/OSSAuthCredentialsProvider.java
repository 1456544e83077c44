// Stand-in for the Aliyun OSS SDK STS credential provider (not in the build): the local store needs no credentials,
// so the STS server is never asked.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSAuthCredentialsProvider {
    private final String stsServerUrl;

    public OSSAuthCredentialsProvider(String stsServerUrl) {
        this.stsServerUrl = stsServerUrl;
    }
}
