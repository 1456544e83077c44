// Stand-in for the Aliyun OSS SDK log switch (not in the build).
package com.alibaba.sdk.android.oss.common;

public class OSSLog {

    public static void enableLog() {
    }
}
