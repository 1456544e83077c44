package com.example.chaoyun.videoplayer.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.util.List;

/**
 * Video categories, with whether the follow, city, recommended and cat-eye tabs show.
 */
public class VideoVoV2 extends BaseVo {
    public List<VideoVo.DataBean> cate_list;
    public int cate_video_follow_show;
    public int cate_video_city_show;
    public int cate_video_tuijian_show;
    public int cate_video_maoyan_show;
}
