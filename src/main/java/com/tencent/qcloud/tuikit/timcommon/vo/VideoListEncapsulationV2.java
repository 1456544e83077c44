package com.tencent.qcloud.tuikit.timcommon.vo;

import java.io.Serializable;
import java.util.List;

/** A video list handed to the video detail screens. */
public class VideoListEncapsulationV2 implements Serializable {
    public List<VideoListVoV2.ListBean> list;
}
