package com.example.chaoyun.videoplayer.video;

import android.content.Context;

import com.example.chaoyun.videoplayer.adapter.VideoDetailsAdapter;
import com.tencent.qcloud.tim.uikit.modules.vo.VideoListVo;

import java.util.List;

/**
 * The video pages of the newer video screen; they are laid out as VideoDetailsAdapter's.
 */
public class VideoDetailsAdapterV3 extends VideoDetailsAdapter {

    public VideoDetailsAdapterV3(Context context, List<VideoListVo.ListBean> list, int screenWidth) {
        super(context, list, screenWidth);
    }
}
