package com.example.chaoyun.videoplayer.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * Where uploads go (type 0/1 picks the storage) and the limits on a video.
 */
public class OssConfig extends BaseVo {
    public int type;
    public String ababcde;
    public String dbdbdbd;
    public String region_name;
    public String bucket_name;
    public long maxsize;
    public int max_time_length;
}
