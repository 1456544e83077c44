// Stand-in for the app's customized TUIKit (tim.uikit) module: a video list and where it was fetched
// from, handed between the video screens.
package com.tencent.qcloud.tim.uikit.modules.vo;

import java.io.Serializable;
import java.util.List;

public class VideoListEncapsulation implements Serializable {
    public List<VideoListVo.ListBean> list;
    public int position;
    public int page;
    public int has_more_data;
    public int max_vid;
    public int vid;
    public int aid;
    public int next_aid;
    public String next_clid;
    public String clid;
    public int category_id;
    public String keyword;
    public String city_code;
    public String userId;
}
