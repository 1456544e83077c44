package com.tencent.qcloud.tuikit.timcommon.vo;

/** Payload of a call signalling message; data holds a DataClass as JSON. */
public class AudioVideoVo {
    public String data;

    public static class DataClass {
        public int call_type;
    }
}
